package com.dratara.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.ImagePickerActivity;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.them1.activities.ChangePasswordActivity;
import com.dratara.world.them1.activities.DashboardActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import trackingserver.Store;

/**
 * Robolectric tests of the account screens in both themes, run against a test server whose store
 * is checked after each action. Each test logs in as the owner on a theme 1 or theme 2 domain
 * through dashboard(), opens a tab or drawer entry, and drives the views with the base class's
 * click and type helpers. It then asserts on the views, the started intents, the stored
 * preferences and the server's user record.
 */
public class AccountSettingsTest extends AppTest {

    /** Opens the dashboard after a login and shows tab (theme 1) or drawer item (theme 2) `which`. */
    private Activity dashboard(String domain, int which) {
        Activity dash = open(logIn(domain, "owner", "owner@123"));
        // The theme is told apart by the layout: only theme 1 has the tab bar, so there `which` is
        // a tab index, and otherwise it is a drawer menu item id.
        if (dash.findViewById(R.id.tabBar) != null) {
            ((TabLayout) dash.findViewById(R.id.tabBar)).getTabAt(which).select();
        } else {
            ((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(which, 0);
        }
        waitUntil(() -> true);
        return dash;
    }

    private Store.User owner() {
        return server.store().userByLogin("owner");
    }

    /**
     * True only when the bitmap is wider than 8 px and its pixel at (1,1) is strongly red with
     * little green. The test photo is 8 by 8, so a match needs the red photo drawn larger than its
     * source size.
     */
    private static boolean isRed(Bitmap b) {
        int px = b.getPixel(1, 1);
        return b.getWidth() > 8 && Color.red(px) > 200 && Color.green(px) < 50;
    }

    /**
     * Tab 1 of theme 1 is the profile. Save is the changeDriver button here, and the header joins
     * first and last name, so the new first name shows with the surname kept.
     */
    @Test
    public void profileIsShownEditedAndSavedInTheme1() {
        Activity dash = dashboard("theme1.example", 1);
        waitUntil(() -> text(dash, R.id.profile_name).equals("Ravi Kumar"));
        assertEquals("9876543210", text(dash, R.id.mobile));
        assertEquals("owner", text(dash, R.id.login_id));
        click(dash.findViewById(R.id.img_edit));
        assertTrue(dash.findViewById(R.id.first_name).isEnabled());
        type((EditText) dash.findViewById(R.id.first_name), "Ravindra");
        type((EditText) dash.findViewById(R.id.mobile), "9123456780");
        type((EditText) dash.findViewById(R.id.email), "ravindra@kumar.example");
        click(dash.findViewById(R.id.changeDriver));
        waitUntil(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> text(dash, R.id.profile_name).equals("Ravindra Kumar"));
        // Read from the server's store, so these prove the edit was sent and saved, not only
        // shown.
        assertEquals("9123456780", owner().mobileNo);
        assertEquals("ravindra@kumar.example", owner().emailId);
        assertEquals("Ravindra", owner().firstName);
    }

    /**
     * Follows the whole photo path: the edit icon, the source dialog's gallery choice, the
     * ImagePickerActivity started for a result, its ACTION_PICK to the gallery, and back. The test
     * plays the gallery with an 8 by 8 red PNG written to the cache directory and hands the
     * picker's result on to the dashboard itself.
     */
    @Test
    public void aNewPhotoIsUploadedAndShownInTheme2() throws Exception {
        Activity dash = dashboard("theme2.example", R.id.nav_profile);
        waitUntil(() -> text(dash, R.id.profile_name).equals("Ravi Kumar"));
        click(dash.findViewById(R.id.userIcon_edit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.gallery));
        Intent toPicker = shadowOf(dash).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker).setup().get();
        Intent toGallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, toGallery.getAction());
        File photo = new File(dash.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(picker.isFinishing());
        shadowOf(dash).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ImageView icon = dash.findViewById(R.id.userIcon);
        click(dash.findViewById(R.id.update_btn));
        waitUntil(() -> isRed(((BitmapDrawable) icon.getDrawable()).getBitmap()));
        // The PNG is expected to reach the server as JPEG; reading the first stored image assumes
        // the store holds only this one.
        assertTrue(owner().imageProfile.endsWith(".jpeg"));
        assertEquals("image/jpeg", server.store().images.values().iterator().next().type);
        // Tapping the icon opens the full-screen dialog, which must show the same red picture.
        click(icon);
        ImageView zoom = ShadowDialog.getLatestDialog().findViewById(R.id.img_fullSrceen);
        assertTrue(isRed(((BitmapDrawable) zoom.getDrawable()).getBitmap()));
    }

    /**
     * Both field errors are expected in the dialog together, and the store keeps the old values,
     * so nothing is partly saved.
     */
    @Test
    public void anInvalidProfileFieldIsRefusedWithTheServersMessages() {
        Activity dash = dashboard("theme1.example", 1);
        waitUntil(() -> text(dash, R.id.profile_name).equals("Ravi Kumar"));
        click(dash.findViewById(R.id.img_edit));
        type((EditText) dash.findViewById(R.id.first_name), "");
        type((EditText) dash.findViewById(R.id.mobile), "98765");
        click(dash.findViewById(R.id.changeDriver));
        waitUntil(() -> latestDialogText().contains("MobileNo must be 10 digits"));
        assertTrue(latestDialogText().contains("FirstName is required"));
        assertEquals("Ravi", owner().firstName);
        assertEquals("9876543210", owner().mobileNo);
    }

    /**
     * Tab 0 of theme 1 is support. Each button must start an intent on the shown number: dial,
     * SMS, a chooser wrapping an SMS intent aimed at a messaging app's package, and a view of the
     * dealer's site.
     */
    @Test
    public void supportShowsTheDealersContactsAndOpensCallSmsWhatsAppAndWeb() {
        Activity dash = dashboard("theme1.example", 0);
        waitUntil(() -> text(dash, R.id.contact_number).equals("+91 8040001111"));
        assertEquals("support@theme1.example", text(dash, R.id.emil_id));
        assertEquals("09:30 AM : 06:30 PM", text(dash, R.id.support_time));
        click(dash.findViewById(R.id.call_btn));
        Intent call = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+91 8040001111", call.getDataString());
        click(dash.findViewById(R.id.msg_btn));
        assertEquals("smsto:+91 8040001111", shadowOf(dash).getNextStartedActivity().getDataString());
        click(dash.findViewById(R.id.what_btn));
        Intent whatsApp = shadowOf(dash).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("smsto:+91 8040001111", whatsApp.getDataString());
        click(dash.findViewById(R.id.website_link));
        Intent web = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://theme1.example", web.getDataString());
    }

    /** Theme-1 settings, after a login with remember-me kept on from before, to the change-password screen. */
    private ChangePasswordActivity changePasswordScreen() {
        // Set before login so it behaves as a login with remember-me kept on, which keeps the
        // password stored for the change to update.
        Preferences.setPreference(RuntimeEnvironment.getApplication(), Constants.URL, "theme1.example");
        Preferences.setPreference(RuntimeEnvironment.getApplication(), Constants.LOGEDIN, true);
        Activity dash = dashboard("theme1.example", 4);
        click(dash.findViewById(R.id.lr_changePassword));
        // Tab 4 of theme 1 is settings; the tapped row starts the change-password screen.
        return (ChangePasswordActivity) follow(dash);
    }

    private static void fill(Activity screen, String old, String next, String confirm) {
        type((EditText) screen.findViewById(R.id.oldPassword), old);
        type((EditText) screen.findViewById(R.id.newPassword), next);
        type((EditText) screen.findViewById(R.id.confirmPassword), confirm);
        click(screen.findViewById(R.id.reset_btn));
    }

    @Test
    public void changePasswordStoresTheNewOneForTheNextLogin() {
        ChangePasswordActivity screen = changePasswordScreen();
        fill(screen, "owner@123", "fresh@456", "fresh@456");
        waitUntil(() -> latestDialogText().contains("Password changed successfully"));
        assertEquals("fresh@456", owner().password);
        // A successful change clears the form and, with remember-me on, replaces the stored
        // password.
        assertEquals("", text(screen, R.id.oldPassword));
        assertEquals("fresh@456", Preferences.getPreference(screen, Constants.PASSWORD));
        // Empties the queue of started activities so nothing older lies ahead of the next login's
        // start.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the dashboard's location-permission request, left from the first login
        }
        assertEquals(DashboardActivity.class.getName(), logIn("theme1.example", "owner", "fresh@456").getComponent().getClassName());
    }

    @Test
    public void afterALoginWithoutRememberMeThePasswordIsChangedAndStillNotKept() {
        ChangePasswordActivity screen = changePasswordScreen();
        // as a login with remember-me off leaves it
        Preferences.setPreference(screen, Constants.PASSWORD, null);
        // With the stored password removed beforehand, the change must succeed on the server yet
        // leave the preference reading back as empty.
        fill(screen, "owner@123", "fresh@456", "fresh@456");
        waitUntil(() -> latestDialogText().contains("Password changed successfully"));
        assertEquals("fresh@456", owner().password);
        assertEquals("", Preferences.getPreference(screen, Constants.PASSWORD));
    }

    /**
     * Both refusals set an EditText error from the string resources; the wrong old password is
     * caught on its own field, the mismatch on the confirm field.
     */
    @Test
    public void aWrongOldPasswordOrAMismatchIsRefusedBeforeSending() {
        ChangePasswordActivity screen = changePasswordScreen();
        fill(screen, "guess", "fresh@456", "fresh@456");
        assertEquals(screen.getString(R.string.wrong_old_password), ((EditText) screen.findViewById(R.id.oldPassword)).getError().toString());
        fill(screen, "owner@123", "fresh@456", "fresh@789");
        assertEquals(screen.getString(R.string.new_confirm_pass), ((EditText) screen.findViewById(R.id.confirmPassword)).getError().toString());
        // Time is moved on so any request that had been sent would have been handled; the server
        // password staying the same shows neither attempt was sent.
        advance(1000);
        assertEquals("owner@123", owner().password);
    }

    /** Opens a settings row's choice dialog and picks option `radio`. */
    private static void choose(Activity dash, int row, int radio) {
        click(dash.findViewById(row));
        click(ShadowDialog.getLatestDialog().findViewById(radio));
    }

    /**
     * Sets map type, refresh, theme and date format through their dialogs, checks the labels and
     * the refresh time stored as 60000 ms for one minute, then the plans screen's date as a
     * two-digit day, a three-letter month and a two-digit year. Picking the second language
     * finishes the dashboard and starts a new one in Hindi.
     */
    @Test
    public void theme1PreferencesAreStoredShownAndFollowedAndTheLanguageRestartsTheDashboard() {
        Activity dash = dashboard("theme1.example", 4);
        choose(dash, R.id.lr_mapType, R.id.radio_button2);
        choose(dash, R.id.lr_refresh, R.id.radio_button4);
        choose(dash, R.id.lr_themes, R.id.radio_button4);
        choose(dash, R.id.lr_date_format, R.id.radio_button2);
        assertEquals(dash.getString(R.string.satellite), text(dash, R.id.map_type));
        assertEquals(dash.getString(R.string.one_minute), text(dash, R.id.refresh_time));
        assertEquals(60000, Preferences.getPreference_int(dash, Constants.REFRESHTIME));
        assertEquals(dash.getString(R.string.battery_saver), text(dash, R.id.theme_type_txt));
        click(dash.findViewById(R.id.lr_subscription));
        Activity plans = follow(dash);
        waitUntil(() -> plans.findViewById(R.id.recharge_date) != null);
        assertTrue(text(plans, R.id.recharge_date).matches("\\d\\d-[A-Z][a-z]{2}-\\d\\d"));
        choose(dash, R.id.lr_language, R.id.radio_button2);
        assertTrue(dash.isFinishing());
        Activity hindi = follow(dash);
        assertEquals("डैशबोर्ड", text(hindi, R.id.tool_title));
        assertEquals("सहायता", ((TabLayout) hindi.findViewById(R.id.tabBar)).getTabAt(0).getText().toString());
    }

    /** Taps row `position` of the theme-2 settings list. */
    private static void row(Activity dash, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only rows
        // on screen can be tapped this way.
        RecyclerView list = dash.findViewById(R.id.recyclerSettings);
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lr_items));
    }

    /**
     * Row 1 is the tone setting: its first option opens the system ringtone picker, whose returned
     * URI is stored as a string under TONE_URI, and its second stores 1 under SOUND and shows
     * checked when the dialog opens again. Row 0 is language; the third option restarts the
     * dashboard in Marathi, read from the activity title in theme 2.
     */
    @Test
    public void theme2ToneFromThePickerVoiceAndLanguageAreStoredAndReadBack() {
        Activity dash = dashboard("theme2.example", R.id.nav_settings);
        row(dash, 1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.radio_button1));
        Intent picker = shadowOf(dash).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(dash).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        // read as FireBaseMessaging.toneUri() reads it
        assertEquals(tone, Uri.parse(Preferences.getPreference(dash, Constants.TONE_URI)));
        row(dash, 1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.radio_button2));
        row(dash, 1);
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio_button2)).isChecked());
        assertEquals(1, Preferences.getPreference_int(dash, Constants.SOUND));
        row(dash, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.radio_button3));
        assertTrue(dash.isFinishing());
        Activity marathi = follow(dash);
        assertEquals("डॅशबोर्ड", marathi.getTitle().toString());
        assertEquals("मदत", ((NavigationView) marathi.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_support).getTitle().toString());
    }

    @Test
    public void onThemeTwoTheSharedAppNamesTheSupportNumber() {
        Activity dash = dashboard("theme2.example", R.id.nav_settings);
        advance(100);
        // Row 6 shares the app; the shared text must carry the support number on its own line.
        row(dash, 6);
        Intent share = shadowOf(dash).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("contact: +91 2240002222\n"));
    }

    /**
     * In theme 1, sharing starts a chooser around a plain-text ACTION_SEND whose text holds the
     * app's store listing link.
     */
    @Test
    public void shareTheAppSendsTheStoreLink() {
        Activity dash = dashboard("theme1.example", 4);
        click(dash.findViewById(R.id.lr_shareApp));
        Intent chooser = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.dratara.world"));
    }
}
