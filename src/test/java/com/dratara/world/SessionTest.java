/*
 * Robolectric tests of sign-in and session handling against the tracking server's store. They
 * cover choosing a domain, logging in for each theme, resuming from the splash with a stored phone
 * id, refreshing an expired access token, being sent back to login when the refresh is refused,
 * logging out, and the update dialog. Tests read the app's side through Preferences and the
 * server's side through its sessions, tokens, users and settings. They change server state only
 * under the store's monitor, for instance moving its clock forward to expire a session. nextScreen
 * and resume report which screen the app opens next.
 */
package com.dratara.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.database.DatabaseHelper;
import com.dratara.world.them1.activities.DashboardActivity;
import com.dratara.world.them1.activities.DomainUrlCheckActivity;
import com.dratara.world.them1.activities.LoginActivity;
import com.dratara.world.them1.activities.SplashActivity;
import com.dratara.world.theme2.Activities.DashboardTheme2Activity;
import com.dratara.world.theme2.Activities.LoginTheme2Activity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.time.Clock;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import trackingserver.Store;

public class SessionTest extends AppTest {

    /**
     * The Robolectric application, shared by the preference readers and the intents these tests
     * build.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private String pref(String key) {
        return Preferences.getPreference(app, key);
    }

    private int prefInt(String key) {
        return Preferences.getPreference_int(app, key);
    }

    /**
     * Enters the domain, submits it, and opens the screen that is started, which is the login of
     * the domain's theme.
     */
    private Activity loginScreen(String domain) {
        DomainUrlCheckActivity domainScreen = start(DomainUrlCheckActivity.class);
        type((TextView) domainScreen.findViewById(R.id.url_txt), domain);
        click(domainScreen.findViewById(R.id.submit_btn));
        return open(nextStarted(domainScreen));
    }

    /** The next app screen started (intents for other apps, such as the location settings, are passed over). */
    private static Intent nextScreen(Activity from) {
        // Each poll advances the clock 200 ms so pending work runs, then takes the next intent
        // started from the activity. An intent with no component, such as an implicit one, fails
        // the check, and the next poll carries on.
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            advance(200);
            Intent i = shadowOf(from).getNextStartedActivity();
            return i != null && (next[0] = i).getComponent() != null;
        });
        return next[0];
    }

    /** The splash with the stored phone id: the screen it opens after the start check. */
    private String resume() {
        // Launching the splash replays the app's start check with whatever phone id is stored in
        // preferences.
        return nextScreen(start(SplashActivity.class)).getComponent().getClassName();
    }

    /**
     * The server keeps sessions by phone id, the value the app stored under PHONEID.
     */
    private Store.Session session() {
        return server.store().sessions.get(prefInt(Constants.PHONEID));
    }

    /**
     * Offsetting the store's clock moves the server's now forward; 31 days is used below to expire
     * sessions.
     */
    private void moveServerClock(Duration by) {
        Store store = server.store();
        synchronized (store) {
            store.clock = Clock.offset(store.clock, by);
        }
    }

    /**
     * Writes a named server setting, such as storeVersion or minAppVersion, under the store's
     * monitor.
     */
    private void setting(String name, String value) {
        Store store = server.store();
        synchronized (store) {
            store.settings.addProperty(name, value);
        }
    }

    /**
     * theme1.example maps to dealer 1 and theme category 1; the logo URL is checked only by its
     * ending.
     */
    @Test
    public void aKnownDomainStoresItsDealerAndOpensItsThemesLogin() {
        Activity login = loginScreen("theme1.example");
        assertTrue(login instanceof LoginActivity);
        assertEquals(1, prefInt(Constants.DEALERID));
        assertEquals(1, prefInt(Constants.THEME_CATEGORY));
        assertEquals("theme1.example", pref(Constants.URL));
        assertTrue(pref(Constants.LOGOURL).endsWith("/images/logo-1.png"));
    }

    /**
     * Nothing is started and no dealer is stored, so DEALERID keeps its default of 0.
     */
    @Test
    public void anUnknownDomainShowsTheServersMessage() {
        DomainUrlCheckActivity domain = start(DomainUrlCheckActivity.class);
        type((TextView) domain.findViewById(R.id.url_txt), "nowhere.example");
        click(domain.findViewById(R.id.submit_btn));
        waitUntil(() -> latestDialogText().contains("This domain is not registered with us"));
        assertNull(shadowOf(domain).getNextStartedActivity());
        assertEquals(0, prefInt(Constants.DEALERID));
    }

    /**
     * The app keeps the session's refresh token and an access token the store knows. It stores
     * 86400 (24 × 3600) as the expiry and 3 as the owner's role.
     */
    @Test
    public void themeOneLogInRemembersTheUserAndStoresTheSession() {
        Intent dashboard = logIn("theme1.example", "owner", "owner@123");
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        Store.Session session = session();
        assertEquals(server.store().userByLogin("owner").id, session.userId);
        assertEquals(session.refreshToken, pref(Constants.REFRESHED_TOKEN));
        assertTrue(server.store().tokens.containsKey(pref(Constants.ACCESS_TOKEN)));
        assertEquals(86400, prefInt(Constants.ACCEXPIRE_DATE));
        assertEquals(3, prefInt(Constants.ROLE));
        // remember-me is ticked from the start: the next login screen is filled in
        LoginActivity again = start(LoginActivity.class);
        assertEquals("owner", ((TextView) again.findViewById(R.id.user_id)).getText().toString());
        assertEquals("owner@123", ((TextView) again.findViewById(R.id.password)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.radio_remember)).isChecked());
    }

    /**
     * A single click unchecks remember-me, which starts checked. After login, LOGEDIN is false and
     * the next login screen's password is empty.
     */
    @Test
    public void oneTapOnRememberMeTurnsItOffAndTheLoginForgetsTheUser() {
        DomainUrlCheckActivity domain = start(DomainUrlCheckActivity.class);
        type((TextView) domain.findViewById(R.id.url_txt), "theme1.example");
        click(domain.findViewById(R.id.submit_btn));
        Activity login = open(nextStarted(domain));
        RadioButton remember = login.findViewById(R.id.radio_remember);
        click(remember);
        assertFalse(remember.isChecked());
        type((TextView) login.findViewById(R.id.user_id), "owner");
        type((TextView) login.findViewById(R.id.password), "owner@123");
        click(login.findViewById(R.id.login_btn));
        nextStarted(login);
        assertFalse(Preferences.getPreference_boolean(login, Constants.LOGEDIN));
        // the next login screen is left empty
        LoginActivity again = start(LoginActivity.class);
        assertEquals("", ((TextView) again.findViewById(R.id.password)).getText().toString());
    }

    /**
     * The viewer's role is stored as 5, and USERID keeps the login name rather than a numeric id.
     */
    @Test
    public void themeTwoLogInOpensTheThemeTwoDashboard() {
        Intent dashboard = logIn("theme2.example", "viewer", "viewer@123");
        assertEquals(DashboardTheme2Activity.class.getName(), dashboard.getComponent().getClassName());
        assertEquals(server.store().userByLogin("viewer").id, session().userId);
        assertTrue(server.store().tokens.containsKey(pref(Constants.ACCESS_TOKEN)));
        assertEquals(5, prefInt(Constants.ROLE));
        assertEquals("viewer", pref(Constants.USERID));
    }

    /**
     * A failed login stores no token, so ACCESS_TOKEN reads as empty, and the store holds no
     * session.
     */
    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        Activity login = loginScreen("theme1.example");
        type((TextView) login.findViewById(R.id.user_id), "owner");
        type((TextView) login.findViewById(R.id.password), "wrong");
        click(login.findViewById(R.id.login_btn));
        waitUntil(() -> latestDialogText().contains("The user name or password is incorrect."));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", pref(Constants.ACCESS_TOKEN));
        assertTrue(server.store().sessions.isEmpty());
    }

    /**
     * With the phone id stored by the login, the splash goes straight to the theme-1 dashboard.
     */
    @Test
    public void aStoredPhoneIdResumesIntoTheThemesDashboard() {
        logIn("theme1.example", "owner", "owner@123");
        assertEquals(DashboardActivity.class.getName(), resume());
    }

    /**
     * Thirty-one days on the server clock expire the phone session, and a theme-3 dealer is sent
     * to the theme-2 login.
     */
    @Test
    public void anExpiredPhoneSessionResumesIntoTheThemeTwoLoginForThemeThree() {
        logIn("theme3.example", "owner", "owner@123");
        moveServerClock(Duration.ofDays(31));
        assertEquals(LoginTheme2Activity.class.getName(), resume());
    }

    /**
     * A past CUURENTTIMESTAMP makes the dashboard refresh its token. Once the dashboard shows its
     * total of 6, the access token has changed, the new one is in the store, and the refresh token
     * still matches the session.
     */
    @Test
    public void anExpiredTokenIsRefreshedAndTheDashboardCallReplayed() {
        logIn("theme1.example", "owner", "owner@123");
        String old = pref(Constants.ACCESS_TOKEN);
        Preferences.setPreference(app, Constants.CUURENTTIMESTAMP, "2020-01-01 00:00:00");
        Activity dashboard = open(new Intent(app, DashboardActivity.class));
        TextView total = dashboard.findViewById(R.id.txt_total);
        waitUntil(() -> total.getText().toString().equals("6"));
        assertNotEquals(old, pref(Constants.ACCESS_TOKEN));
        assertTrue(server.store().tokens.containsKey(pref(Constants.ACCESS_TOKEN)));
        assertEquals(session().refreshToken, pref(Constants.REFRESHED_TOKEN));
    }

    /**
     * Shared body: the past timestamp forces a refresh, and 31 days on the server clock make it
     * fail. The dashboard must then start the theme's login, finish itself and clear CHECKLOGIN.
     */
    private void refusedRefreshOpens(String domain, Class<? extends Activity> dashboardType, Class<? extends Activity> loginType) {
        logIn(domain, "owner", "owner@123");
        Preferences.setPreference(app, Constants.CUURENTTIMESTAMP, "2020-01-01 00:00:00");
        moveServerClock(Duration.ofDays(31));
        Activity dashboard = open(new Intent(app, dashboardType));
        assertEquals(loginType.getName(), nextStarted(dashboard).getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        assertFalse(Preferences.getPreference_boolean(app, Constants.CHECKLOGIN));
    }

    @Test
    public void aRefusedRefreshSendsTheUserToLogin() {
        refusedRefreshOpens("theme1.example", DashboardActivity.class, LoginActivity.class);
    }

    @Test
    public void aRefusedRefreshSendsAThemeTwoUserToTheThemeTwoLogin() {
        refusedRefreshOpens("theme2.example", DashboardTheme2Activity.class, LoginTheme2Activity.class);
    }

    private void confirmAndLogOut(Activity dashboard) {
        // A note is inserted first so that the empty note table afterwards shows logout cleared
        // it.
        new DatabaseHelper(app).insertNote(101, "Ignition on", "Alert", "0", "0", "KA01AB1234", "", "", "", "", 0, 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(latestDialogText().contains(app.getString(R.string.are_you_sure_to_logout)));
        click(confirm.findViewById(R.id.ok_btn));
        // Confirming must open the domain screen, end the server session, drop every token and
        // clear CHECKLOGIN.
        assertEquals(DomainUrlCheckActivity.class.getName(), nextScreen(dashboard).getComponent().getClassName());
        assertFalse(session().active);
        assertTrue(server.store().tokens.isEmpty());
        assertTrue(new DatabaseHelper(app).getAllNotes().isEmpty());
        assertFalse(Preferences.getPreference_boolean(app, Constants.CHECKLOGIN));
    }

    @Test
    public void themeOneLogsOutFromSettings() {
        DashboardActivity dashboard = (DashboardActivity) open(logIn("theme1.example", "owner", "owner@123"));
        ((TabLayout) dashboard.findViewById(R.id.tabBar)).getTabAt(4).select();
        // Idling the main looper lets the selected settings tab lay out, so lr_logout is present
        // before it is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(dashboard.findViewById(R.id.lr_logout));
        confirmAndLogOut(dashboard);
    }

    @Test
    public void themeTwoLogsOutFromTheDrawerAndTheNextStartAsksForTheDomain() {
        Activity dashboard = open(logIn("theme2.example", "viewer", "viewer@123"));
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        confirmAndLogOut(dashboard);
        // After logout, the splash goes back to asking for the domain.
        assertEquals(DomainUrlCheckActivity.class.getName(), resume());
    }

    /**
     * With the store and installed versions both at 5.2.0, no shown dialog may carry the Update
     * Available title.
     */
    @Test
    public void anInstalledVersionAsNewAsTheStoresOffersNoUpdate() {
        setting("storeVersion", "5.2.0");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "5.2.0";
        open(logIn("theme1.example", "owner", "owner@123"));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView title = shown.findViewById(R.id.title);
            assertFalse(title != null && title.getText().toString().equals("Update Available"));
        }
    }

    /** Visibility of Later on the latest update dialog (the dashboard's billing warning may come after it). */
    private static int laterOnTheUpdateDialog() {
        Dialog update = null;
        // Every shown dialog is scanned and the last one titled Update Available is kept, so a
        // dialog of another kind shown later does not hide it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView title = d.findViewById(R.id.title);
            if (title != null && title.getText().toString().equals("Update Available")) {
                update = d;
            }
        }
        return update.findViewById(R.id.cancel_btn).getVisibility();
    }

    /**
     * The installed version is left as it is here, so a store version of 5.2.0 offers the update
     * with Later shown and FORCEUPDATE1 at 0. Raising minAppVersion to 5.2.0 and restarting from
     * the splash makes the start check store FORCEUPDATE1 as 1, and the update dialog then hides
     * Later.
     */
    @Test
    public void theUpdateDialogOffersLaterUnlessTheStartCheckForcesTheUpgrade() {
        setting("storeVersion", "5.2.0");
        open(logIn("theme1.example", "owner", "owner@123"));
        assertEquals(View.VISIBLE, laterOnTheUpdateDialog());
        assertEquals(0, prefInt(Constants.FORCEUPDATE1));

        setting("minAppVersion", "5.2.0");
        // Clearing the dialog record means only dialogs from the restart are scanned.
        ShadowDialog.reset();
        open(nextScreen(start(SplashActivity.class)));
        assertEquals(1, prefInt(Constants.FORCEUPDATE1));
        assertEquals(View.GONE, laterOnTheUpdateDialog());
    }
}
