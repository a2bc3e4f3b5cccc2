/*
 * Checks the app's push alerts end to end under Robolectric: how an alert message is stored,
 * notified, spoken and shown, and how the inbox lists, filters and details stored alerts on both
 * themes. Most tests build the messaging service with fcm, hand it a message made by alert, and
 * then read the results through the notification manager's shadow, the local database, the dialogs
 * and the texts a screen shows. The rules tests switch an alert type off on the rules screen and
 * count the notifications that later messages post. Helpers find rows and views by the texts they
 * show, so lists must be laid out and visible when they are read.
 */
package com.dratara.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.Services.FireBaseMessaging;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.database.DatabaseHelper;
import com.dratara.world.database.GPSIndiaData;
import com.dratara.world.them1.Adapters.NotificationListAdapter;
import com.dratara.world.them1.Fragments.AllNotificationFragment;
import com.dratara.world.them1.Fragments.BottomSheetFragment;
import com.dratara.world.them1.activities.DashboardActivity;
import com.dratara.world.them1.activities.OneNotificationDetail;
import com.dratara.world.theme2.Activities.DashboardTheme2Activity;
import com.dratara.world.theme2.Adapters.CustomNotificationData;
import com.dratara.world.theme2.Adapters.NotificationListAdapterTheme2;
import com.dratara.world.theme2.Adapters.CustomNotificationDataList;
import com.dratara.world.theme2.Fragments.SettingsFragmentTheme2;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** A tall screen, so that a list shows all its rows. */
@Config(qualifiers = "h1600dp")
public class NotificationsTest extends AppTest {

    /**
     * The application whose notification manager, preferences and database the tests read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The push host's part: builds the service as the host does and hands it a message. */
    private static FireBaseMessaging fcm() {
        // A fresh service is built for each call through Robolectric's create, so no service state
        // is shared between messages.
        return Robolectric.buildService(FireBaseMessaging.class).create().get();
    }

    private static RemoteMessage alert(int deviceId, String vehicleNo, int type, String body, boolean calling) {
        // Every alert carries the same date and a duration of 0, and is voiced, so tests tell
        // alerts apart by vehicle, type and body.
        return new RemoteMessage.Builder("x@fcm").addData("deviceId", String.valueOf(deviceId))
                .addData("vehicleNo", vehicleNo).addData("title", "Alert").addData("body", body)
                .addData("date", "2024-05-06T07:08:09").addData("duration", "0").addData("alertType", String.valueOf(type))
                .addData("isVoice", "true").addData("isCalling", String.valueOf(calling)).build();
    }

    private List<Notification> posted() {
        // Notifications cancelled with cancelAll are no longer returned here, which is what
        // postedFor relies on.
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The texts a view shows, joined. */
    private static String shown(View view) {
        StringBuilder text = new StringBuilder();
        // Only views that are shown are read, so a text whose view or any ancestor is hidden is
        // left out.
        if (view instanceof TextView && view.isShown()) {
            // Each text is followed by a newline: a row showing "Alert" and then "Main power Off"
            // gives "Alert\nMain power Off\n".
            text.append(((TextView) view).getText()).append('\n');
        }
        // Children are read in order and depth first, so the result follows the layout's order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** Clicks the given row of a list, scrolled into view. */
    private static void clickRow(RecyclerView list, int position, int viewId) {
        list.scrollToPosition(position);
        // A holder exists only once the row has been bound after the scroll, so it is awaited
        // before its view is clicked.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId));
    }

    /** The switch of one alert type on the rules screen. */
    private static SwitchCompat ruleSwitch(Activity rules, int position) {
        RecyclerView list = rules.findViewById(R.id.recyclerView);
        // The rules list loads its rows after the screen opens, so the row's holder is awaited.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.switch_ignition);
    }

    /** The view with the given id whose shown texts hold the given text. */
    private static View find(View root, int id, String text) {
        // The root is tested before its children, so the outermost view with that id whose shown
        // text holds the text is returned.
        if (root.getId() == id && shown(root).contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view matches; the callers pass this to click or compare it with null.
        return null;
    }

    @Test
    public void anAlertIsStoredNotifiedSpokenAndShownOnTheOpenDashboard() {
        FireBaseMessaging service = fcm();
        // The token is given before logging in, so the login can send it to the server.
        service.onNewToken("token-1");
        Intent dashboardIntent = logIn("theme1.example", "owner", "owner@123");
        synchronized (server.store()) {
            // The sessions are read under the store's lock, since the server's threads may write
            // them.
            assertTrue(server.store().sessions.values().stream().anyMatch(s -> "token-1".equals(s.regId)));
        }
        open(dashboardIntent);
        Preferences.setPreference_int(app, Constants.SOUND, 1);

        service.onMessageReceived(alert(101, "KA01AB1234", 1, "Ignition On", false));
        // The alert shows as a dialog on the open dashboard.
        waitUntil(() -> latestDialogText().contains("Ignition On"));

        assertTrue(latestDialogText().contains("KA01AB1234"));
        List<GPSIndiaData> stored = new DatabaseHelper(app).getAllNotes();
        assertEquals(1, stored.size());
        // The stored date replaces the message's 'T' with a space.
        assertEquals("2024-05-06 07:08:09", stored.get(0).getDate());
        assertEquals("Ignition On", posted().get(0).extras.getString(Notification.EXTRA_TEXT));
        Intent badge = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())).reduce((a, b) -> b).get();
        assertEquals(1, badge.getIntExtra("badge_count", 0));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance(); // the engine reports ready
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The body is spoken once the engine reports ready.
        assertEquals("Ignition On", shadowOf(tts).getLastSpokenText());

        // Opening the notification's saved intent does what a tap on it would.
        Activity tapped = open(shadowOf(posted().get(0).contentIntent).getSavedIntent());
        waitUntil(() -> shown(tapped.findViewById(R.id.recyclerView)).contains("KA01AB1234"));
        assertTrue(shown(tapped.findViewById(R.id.recyclerView)).contains("07:08:09"));
    }

    @Test
    public void aCallingAlertOpensTheDashboardWithoutANotification() {
        // Unlike the next test, the owner is logged in before the alert comes; no screen is opened
        // here either.
        logIn("theme2.example", "owner", "owner@123");
        FireBaseMessaging service = fcm();
        service.onMessageReceived(alert(102, "KA02CD5678", 7, "SOS pressed", true));
        // A calling alert starts the theme-2 dashboard itself instead of posting a notification.
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(DashboardTheme2Activity.class.getName(), call.getComponent().getClassName());
        assertTrue(posted().isEmpty());
        Activity dashboard = open(call);
        assertEquals(dashboard.getString(R.string.dashboard), dashboard.getTitle().toString());
    }

    @Test
    public void aCallingAlertWhileNoScreenIsOpenComesAsAFullScreenNotificationForTheDashboard() {
        FireBaseMessaging service = fcm();
        service.onMessageReceived(alert(102, "KA02CD5678", 7, "SOS pressed", true));
        // Without a login no activity is started; the call comes as a notification whose
        // full-screen intent opens the dashboard.
        assertNull(shadowOf(service).getNextStartedActivity());
        Notification call = posted().stream().filter(n -> n.fullScreenIntent != null).findFirst().get();
        Intent opens = shadowOf(call.fullScreenIntent).getSavedIntent();
        assertEquals(DashboardTheme2Activity.class.getName(), opens.getComponent().getClassName());
        assertEquals("SOS pressed", call.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void theInboxTabListsStoredAlertsByTypeWithTheirDetail() {
        Intent dashboardIntent = logIn("theme1.example", "owner", "owner@123");
        // Both alerts are stored before the dashboard opens, so the inbox must load them from the
        // store.
        fcm().onMessageReceived(alert(101, "KA01AB1234", 1, "Ignition On", false));
        fcm().onMessageReceived(alert(102, "KA02CD5678", 3, "Over speed 92 km/h", false));
        DashboardActivity dashboard = (DashboardActivity) open(dashboardIntent);
        ((TabLayout) dashboard.findViewById(R.id.tabBar)).getTabAt(3).select();
        waitUntil(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.rl_fragment_container) instanceof AllNotificationFragment);
        View inbox = dashboard.getSupportFragmentManager().findFragmentById(R.id.rl_fragment_container).getView();
        RecyclerView list = inbox.findViewById(R.id.recyclerView);
        waitUntil(() -> shown(list).contains("Over speed 92 km/h") && shown(list).contains("Ignition On"));

        // The inbox's own type bar is a list too; tapping its fourth entry filters the list so
        // that only the over-speed alert of type 3 remains.
        clickRow(inbox.findViewById(R.id.tabBar), 3, R.id.text_title);
        waitUntil(() -> !shown(list).contains("Ignition On"));
        assertTrue(shown(list).contains("Over speed 92 km/h"));
        clickRow(list, 0, R.id.lr_notification);
        // The detail dialog gives the date, the plate and the body on separate lines.
        assertTrue(latestDialogText().contains("2024-05-06 07:08:09\nKA02CD5678\nOver speed 92 km/h"));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aHolderReusedForAPowerAlertIsUntintedAndTheThemeTwoFilterKeepsTheInbox() {
        ArrayList<GPSIndiaData> inbox = new ArrayList<>();
        // Two rows for one vehicle: the first ends in 1, the second in 4; filter(4) keeps one of
        // them.
        inbox.add(new GPSIndiaData(1, 101, "Ignition Off", "Alert", "false", "false", "KA01AB1234", "", "2024-05-06 07:08:09", "", "2024/05/06 07:08:09", 0, 1));
        inbox.add(new GPSIndiaData(2, 101, "Power Off", "Alert", "false", "false", "KA01AB1234", "", "2024-05-06 07:09:09", "", "2024/05/06 07:09:09", 0, 4));
        NotificationListAdapter one = new NotificationListAdapter(app);
        // Filtering with 0 lists every row.
        one.filter(0, inbox);
        NotificationListAdapterTheme2 two = new NotificationListAdapterTheme2(app);
        two.filter(0, inbox);
        two.filter(4, inbox);
        assertEquals(1, two.getItemCount());
        // Filtering does not change the list passed in: it still holds both rows.
        assertEquals(2, inbox.size());
        // Filter 0 again, so the holder below can be bound to both rows.
        two.filter(0, inbox);
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[] {one, two}) {
            // One holder is bound to row 0 and then reused for row 1, the power alert, as a
            // scrolling list would reuse it.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app), 0);
            adapter.bindViewHolder(holder, 0);
            adapter.bindViewHolder(holder, 1);
            // Any tint set for the first row must be cleared when the holder is bound to the power
            // row.
            assertNull(((ImageView) holder.itemView.findViewById(R.id.image_icon)).getColorFilter());
        }
    }

    @Test
    public void anEmptyInboxSaysSoAndSurvivesARecreation() {
        ActivityController<DashboardActivity> screen = Robolectric.buildActivity(DashboardActivity.class, logIn("theme1.example", "owner", "owner@123")).setup();
        ((TabLayout) screen.get().findViewById(R.id.tabBar)).getTabAt(3).select();
        waitUntil(() -> screen.get().getSupportFragmentManager().findFragmentById(R.id.rl_fragment_container) instanceof AllNotificationFragment);
        View inbox = screen.get().getSupportFragmentManager().findFragmentById(R.id.rl_fragment_container).getView();
        // No alert has come in, so the inbox shows its empty view.
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.no_data_found).getVisibility());
        DashboardActivity before = screen.get();
        // as a turn of the phone does: the inbox is made again from its saved state
        screen.recreate();
        assertTrue(screen.get() != before);
    }

    @Test
    public void theThemeTwoDrawerInboxListsStoredAlertsWithTheirDetail() {
        Intent dashboardIntent = logIn("theme2.example", "owner", "owner@123");
        fcm().onMessageReceived(alert(103, "KA03EF9012", 8, "Parked at depot", false));
        DashboardTheme2Activity dashboard = (DashboardTheme2Activity) open(dashboardIntent);
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_notification, 0);
        waitUntil(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof AllNotificationFragment);
        RecyclerView list = dashboard.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getView().findViewById(R.id.recyclerView);
        waitUntil(() -> shown(list).contains("Parked at depot"));
        clickRow(list, 0, R.id.lr_notification);
        assertTrue(latestDialogText().contains("2024-05-06 07:08:09\nKA03EF9012\nParked at depot"));
    }

    @Test
    public void anAlertThatComesWhileTheThemeTwoInboxIsStoppedShowsWhenItStartsAgain() {
        ActivityController<DashboardTheme2Activity> screen = Robolectric.buildActivity(DashboardTheme2Activity.class, logIn("theme2.example", "owner", "owner@123")).setup();
        ((NavigationView) screen.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_notification, 0);
        waitUntil(() -> screen.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof AllNotificationFragment);
        // The alert comes while the screen is stopped, so the inbox cannot show it until it starts
        // again.
        screen.pause().stop();
        fcm().onMessageReceived(alert(104, "KA04GH3456", 8, "Parked at office", false));
        // 100 ms lets the handling of the alert finish before the screen restarts.
        advance(100);
        screen.start().resume();
        waitUntil(() -> shown(screen.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getView()).contains("Parked at office"));
    }

    @Test
    public void alertRulesFromThemeTwoSettingsStoreTheSwitchAndTimeWindow() {
        DashboardTheme2Activity dashboard = (DashboardTheme2Activity) open(logIn("theme2.example", "owner", "owner@123"));
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        waitUntil(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof SettingsFragmentTheme2);
        // Row 9 of the settings list opens the alert rules screen.
        clickRow(dashboard.findViewById(R.id.recyclerSettings), 9, R.id.lr_items);
        Activity rules = follow(dashboard);

        // Row 2 is the over-speed rule, on at first.
        SwitchCompat overSpeed = ruleSwitch(rules, 2);
        assertTrue(overSpeed.isShown() && overSpeed.isChecked());
        // Switching a type off shows its time fields next to the switch.
        click(overSpeed);
        View from = ((View) overSpeed.getParent()).findViewById(R.id.ignition_from);
        assertTrue(overSpeed.isShown() && from.isShown());
        click(from);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Only the start time is set, to 22:05; the end keeps 23:59.
        picker.updateTime(22, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));

        // The rules are kept as JSON in preferences, and index 2 matches the row on the screen.
        CustomNotificationData stored = new Gson().fromJson(Preferences.getPreference(app, Constants.NOTIFICATION_RULE),
                CustomNotificationDataList.class).getCustomNotificationData().get(2);
        assertEquals(false, stored.isEnabled());
        assertEquals("22:05-23:59", stored.getFromTime() + "-" + stored.getToTime());
    }

    /** Picks a time on the rule's time field, an hour count from now. */
    private static void pick(SwitchCompat rule, int field, int hoursFromNow) {
        click(((View) rule.getParent()).findViewById(field));
        // The time is taken from the wall clock, so an hour past 23:00 wraps to the next day: at
        // 23:30, one hour from now sets 00:30.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, hoursFromNow);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The notifications a message posts: a member and the group summary when it is shown. */
    private int postedFor(RemoteMessage message) {
        ((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).cancelAll();
        fcm().onMessageReceived(message);
        advance(100); // the open dashboard's own alert comes up before the test goes on
        return posted().size();
    }

    @Test
    public void aSwitchedOffTypeIsShownOnlyInsideItsTimeWindowAndAnotherTypeOnce() {
        DashboardActivity dashboard = (DashboardActivity) open(logIn("theme1.example", "owner", "owner@123"));
        ((TabLayout) dashboard.findViewById(R.id.tabBar)).getTabAt(4).select();
        waitUntil(() -> dashboard.findViewById(R.id.custom_notification) != null);
        click(dashboard.findViewById(R.id.custom_notification));
        SwitchCompat overSpeed = ruleSwitch(follow(dashboard), 2);
        // The switch is turned off, keeping the all-day window it had.
        click(overSpeed);
        RemoteMessage alert = alert(102, "KA02CD5678", 3, "Over speed 92 km/h", false);
        assertEquals(2, postedFor(alert)); // the window kept from the switch: all day
        // The window now runs from one hour to two hours from now, so the current time falls
        // outside it.
        pick(overSpeed, R.id.ignition_from, 1);
        pick(overSpeed, R.id.ignition_to, 2);
        // Outside its window the switched-off type posts nothing.
        assertEquals(0, postedFor(alert));
        // Type 1 has no rule switched off, so it still posts a member and the summary.
        assertEquals(2, postedFor(alert(101, "KA01AB1234", 1, "Ignition On", false)));
    }

    @Test
    public void theNotificationTileOfAVehicleWithAlertsOpensOnlyItsAlerts() {
        DashboardActivity dashboard = (DashboardActivity) open(logIn("theme1.example", "owner", "owner@123"));
        // Two alerts for two vehicles: the tile must list only the tapped vehicle's alert.
        fcm().onMessageReceived(alert(101, "KA01AB1234", 1, "Ignition On", false));
        fcm().onMessageReceived(alert(106, "KA51MN2468", 3, "Over speed 92 km/h", false));
        // The total tile may not be shown before the dashboard's data loads, so the wait checks
        // that it exists and is shown.
        waitUntil(() -> dashboard.findViewById(R.id.rl_total) != null && dashboard.findViewById(R.id.rl_total).isShown());
        click(dashboard.findViewById(R.id.rl_total));
        // The card is found by the plate it shows, since the order of cards is not fixed by this
        // test.
        waitUntil(() -> find(dashboard.findViewById(R.id.recyclerView), R.id.rl_parent, "KA01AB1234") != null);
        click(find(dashboard.findViewById(R.id.recyclerView), R.id.rl_parent, "KA01AB1234"));
        // The sheet is the first BottomSheetFragment in the manager; get fails if the tap opened
        // none.
        View sheet = ((BottomSheetFragment) dashboard.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomSheetFragment).findFirst().get()).getView();
        click(find(sheet, R.id.lr_icon, dashboard.getString(R.string.notification)));

        Activity history = follow(dashboard);
        String listed = shown(history.findViewById(R.id.recyclerView));
        assertTrue(listed.contains("Ignition On"));
        assertFalse(listed.contains("Over speed"));
        // The history's title names the vehicle whose card was tapped.
        assertTrue(history.getTitle().toString().contains("KA01AB1234"));
    }

    @Test
    public void oneNotificationDetailShowsAStoredAlert() {
        fcm().onMessageReceived(alert(104, "KA04GH3456", 4, "Main power Off", false));
        // get(0) is this alert only when the database held no earlier row.
        GPSIndiaData stored = new DatabaseHelper(app).getAllNotes().get(0);
        Activity detail = start(OneNotificationDetail.class, new Intent(app, OneNotificationDetail.class).putExtra("notification", stored));
        // The detail shows the title, body and date in that order.
        assertTrue(shown(detail.getWindow().getDecorView()).contains("Alert\nMain power Off\n2024-05-06 07:08:09\n"));
        click(detail.findViewById(R.id.back_btn));
        // The back button finishes the screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theLocalStoreCountsAVehiclesAlertsByNumberAndClearsThemAll() {
        fcm().onMessageReceived(alert(101, "KA01AB1234", 1, "Ignition On", false));
        fcm().onMessageReceived(alert(101, "KA01AB1234", 3, "Over speed 92 km/h", false));
        fcm().onMessageReceived(alert(102, "KA02CD5678", 1, "Ignition Off", false));
        DatabaseHelper db = new DatabaseHelper(app);
        // Two alerts share plate KA01AB1234, so the count for it is 2; the alert for KA02CD5678 is
        // not counted.
        assertEquals(2, db.getVehicleNumber("KA01AB1234"));
        // Deleting every row leaves the store empty.
        db.deleteAllRow();
        assertTrue(db.getAllNotes().isEmpty());
    }
}
