/*
 * Drives the second-theme dashboard, and the third theme that opens the same activity for its own
 * domain, against the shared tracking server. Tests log in as the owner with the phone placed in
 * Bengaluru. They then check the drawer screens, the status pie with its percentages, the slice
 * lists with their search, map view and bottom sheet, and the support screen. They also check
 * password changes stored by the server and a push notification that opens the dashboard. Server
 * changes are made on the Store under its lock and reach the app when the clock advances 30
 * seconds to the next timer refresh, while waitUntil polls the views.
 */
package com.dratara.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.Services.FireBaseMessaging;
import com.dratara.world.them1.Fragments.AllNotificationFragment;
import com.dratara.world.them1.Fragments.SupportFragment;
import com.dratara.world.them1.activities.ChangePasswordActivity;
import com.dratara.world.theme2.Activities.DashboardTheme2Activity;
import com.dratara.world.theme2.Adapters.AllVehicleAdapterTheme3;
import com.dratara.world.theme2.Fragments.BottomSheetFragmentTheme2;
import com.dratara.world.theme2.Fragments.HomeFragmentTheme2;
import com.dratara.world.theme2.Fragments.ProfileFragmentTheme2;
import com.dratara.world.theme2.Fragments.SettingsFragmentTheme2;
import com.dratara.world.theme2.Fragments.VehicleListOnMapFragment;
import com.dratara.world.theme2.Fragments.VehilcesOnMapFragment;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import trackingserver.Store;

/**
 * Every test gets the geocoder shadow, so the phone's position resolves to the state used for the
 * fuel price line.
 */
@Config(shadows = AppTest.KarnatakaGeocoder.class)
public class DashboardTheme2Test extends AppTest {

    /** Logs in on the domain as the owner, the phone in Bengaluru, and opens the dashboard. */
    private DashboardTheme2Activity dashboard(String domain) {
        placePhone(12.9756, 77.605);
        DashboardTheme2Activity dashboard = (DashboardTheme2Activity) open(logIn(domain, "owner", "owner@123"));
        TextView running = dashboard.findViewById(R.id.txt_running);
        // A non-empty running count means the first status load has been shown, so later reads see
        // server data.
        waitUntil(() -> running.getText().length() > 0);
        return dashboard;
    }

    private static Fragment shown(DashboardTheme2Activity dashboard) {
        // The fragment in the navigation host is the screen that the drawer last chose.
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    private static void drawer(DashboardTheme2Activity dashboard, int item) {
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        // This acts as a tap on the drawer item, and the 100 ms advance lets the fragment change
        // and the title update run.
        nav.getMenu().performIdentifierAction(item, 0);
        advance(100);
    }

    private static MenuItem search(DashboardTheme2Activity dashboard) {
        // Lets pending main-thread work run before the toolbar menu is read, so the search item's
        // visibility is current.
        advance(100);
        return ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
    }

    /** The latest dialog still showing, or null. */
    private static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks back from the newest dialog, so a later dialog that is still up wins over older
        // ones.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static void layOut(RecyclerView list) {
        // An exact size of 1080 by 20000 pixels leaves room for every card, so each card is bound
        // as a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** The vehicle numbers on the list's cards, laid out as on a phone screen. */
    private static List<String> cards(RecyclerView list) {
        layOut(list);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            numbers.add(((TextView) list.getChildAt(i).findViewById(R.id.vehicle_number)).getText().toString());
        }
        return numbers;
    }

    /**
     * Highlighting a slice acts as a tap on it. In these tests slice 0 is the running group and
     * slice 4 is the expired one.
     */
    private static RecyclerView openList(DashboardTheme2Activity dashboard, int slice) {
        ((PieChart) dashboard.findViewById(R.id.pieChart)).highlightValue(slice, 0);
        advance(100);
        return dashboard.findViewById(R.id.recyclerView);
    }

    /** Opens the list of all six vehicles by the given control. */
    private static RecyclerView allVehicles(DashboardTheme2Activity dashboard, int control) {
        // control is either the all-vehicles button or the pie chart itself, and both open the
        // full list of six.
        click(dashboard.findViewById(control));
        advance(100);
        RecyclerView list = dashboard.findViewById(R.id.recyclerView);
        assertEquals(6, cards(list).size());
        return list;
    }

    @Test
    public void theDrawerOpensEachScreenAndTheSearchStaysHiddenOffTheList() {
        DashboardTheme2Activity dashboard = dashboard("theme2.example");
        assertTrue(shown(dashboard) instanceof HomeFragmentTheme2);
        // Search is hidden on the home screen and is shown only over a vehicle list.
        assertFalse(search(dashboard).isVisible());
        drawer(dashboard, R.id.nav_notification);
        assertTrue(shown(dashboard) instanceof AllNotificationFragment);
        assertEquals(dashboard.getString(R.string.notification), dashboard.getTitle().toString());
        drawer(dashboard, R.id.nav_profile);
        assertTrue(shown(dashboard) instanceof ProfileFragmentTheme2);
        drawer(dashboard, R.id.nav_settings);
        assertTrue(shown(dashboard) instanceof SettingsFragmentTheme2);
        assertEquals(dashboard.getString(R.string.setting), dashboard.getTitle().toString());
        drawer(dashboard, R.id.nav_dashboard);
        assertTrue(shown(dashboard) instanceof HomeFragmentTheme2);
        assertEquals(dashboard.getString(R.string.dashboard), dashboard.getTitle().toString());
        drawer(dashboard, R.id.nav_logout);
        // Logout asks for confirmation before doing anything.
        assertTrue(latestDialogText().contains(dashboard.getString(R.string.are_you_sure_to_logout)));
    }

    @Test
    public void homeShowsTheStatusPieWithPercentagesFuelPricesAndTheBillingWarning() {
        DashboardTheme2Activity dashboard = dashboard("theme2.example");
        assertEquals("2", text(dashboard, R.id.txt_running));
        // Each percentage is its count over the six vehicles, to two places: 2/6 gives 33.33% and
        // 1/6 gives 16.67%.
        assertEquals("33.33%", text(dashboard, R.id.running_percent));
        assertEquals("1", text(dashboard, R.id.txt_stopped));
        assertEquals("16.67%", text(dashboard, R.id.stopped_percent));
        assertEquals("1", text(dashboard, R.id.text_no_data));
        PieChart pie = dashboard.findViewById(R.id.pieChart);
        // There are five entries, one per status group, and the centre shows the total above the
        // all-vehicles label.
        assertEquals(5, pie.getData().getDataSet().getEntryCount());
        assertEquals("6\n" + dashboard.getString(R.string.all_vehicles), pie.getCenterText().toString());
        // the billing warning: vehicle 102 is due soon, then 105 has expired
        Dialog warning = dialog();
        assertEquals("KA02CD5678", ((TextView) warning.findViewById(R.id.vehicle_number)).getText().toString());
        click(warning.findViewById(R.id.next));
        // The second page covers the expired vehicle and carries a different title.
        assertTrue(((TextView) warning.findViewById(R.id.title)).getText().toString().startsWith("Subscription expired"));
        assertEquals("KA05IJ7890", ((TextView) warning.findViewById(R.id.vehicle_number)).getText().toString());
        click(warning.findViewById(R.id.next));
        assertFalse(warning.isShowing());
        TextView fuel = dashboard.findViewById(R.id.petrolDesel);
        waitUntil(() -> fuel.getText().length() > 0);
        assertEquals("Petrol Price: Rs 102.86 Diesel Price: Rs 88.94 in Karnataka", fuel.getText().toString());
        // The fuel lookup ran off the main thread.
        assertFalse(AppTest.KarnatakaGeocoder.askedOnMainThread);
        // vehicle 104 reports again: the next refresh counts it as running
        Store store = server.store();
        synchronized (store) {
            store.addPoint(104, new Store.Point(store.now(), 12.9756, 77.605, 30, 1));
        }
        advance(30000);
        waitUntil(() -> text(dashboard, R.id.txt_running).equals("3"));
        // 3 of 6 gives 50.00%. The inactive group is now empty, and the pie drops to four entries.
        assertEquals("50.00%", text(dashboard, R.id.running_percent));
        assertEquals("0.00%", text(dashboard, R.id.inactive_percent));
        assertEquals(4, pie.getData().getDataSet().getEntryCount());
        Dialog shown = dialog(); // a request's loader may be up, but the warning comes once a day
        assertTrue(shown == null || shown.findViewById(R.id.next) == null);
    }

    @Test
    public void aSliceOpensThatGroupsCardsSearchableAndOnAMap() {
        DashboardTheme2Activity dashboard = dashboard("theme2.example");
        RecyclerView list = openList(dashboard, 0);
        assertTrue(shown(dashboard) instanceof VehicleListOnMapFragment);
        assertEquals(dashboard.getString(R.string.running), text(dashboard, R.id.list_title));
        // The running slice holds exactly these two vehicles.
        assertEquals(Arrays.asList("KA01AB1234", "KA51MN2468"), cards(list));
        MenuItem search = search(dashboard);
        assertTrue(search.isVisible());
        ((SearchView) search.getActionView()).setQuery("mn", false);
        // The query is applied within the group and ignores case.
        assertEquals(Collections.singletonList("KA51MN2468"), cards(list));
        // a search that the stopped and other vehicles match too stays inside the group through a refresh
        ((SearchView) search.getActionView()).setQuery("KA0", false);
        // "KA0" matches five vehicles across the fleet, but only the running one is listed.
        assertEquals(Collections.singletonList("KA01AB1234"), cards(list));
        synchronized (server.store()) {
            server.store().devices.get(101).vehicleNo = "KA01AB0000";
        }
        advance(30000);
        // After the rename and the refresh, the filtered group shows the new number.
        waitUntil(() -> cards(list).equals(Collections.singletonList("KA01AB0000")));
        // switch_view swaps the list for a map of the same group inside the screen's child
        // container.
        click(dashboard.findViewById(R.id.switch_view));
        advance(100);
        Fragment map = shown(dashboard).getChildFragmentManager().findFragmentById(R.id.vehicle_list_container);
        assertTrue(map instanceof VehilcesOnMapFragment);
        SupportMapFragment mapView = (SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.map);
        List<String> markers = new ArrayList<>();
        for (Marker marker : mapView.getMap().getMarkers()) {
            markers.add(marker.getTitle());
        }
        assertEquals(Arrays.asList("KA01AB1234", "KA51MN2468"), markers);
        // Search hides again once the map is showing.
        assertFalse(search(dashboard).isVisible());
    }

    @Test
    public void aCardOpensTheSheetWithTheOwnersTilesAndAnExpiredCardTheRechargeDialog() {
        DashboardTheme2Activity dashboard = dashboard("theme2.example");
        RecyclerView list = allVehicles(dashboard, R.id.all_vehicle);
        // The first card, KA01AB1234, is not expired, so it opens the bottom sheet.
        click(list.getChildAt(0).findViewById(R.id.rl_parent));
        BottomSheetFragmentTheme2 sheet = null;
        // The loop keeps the last sheet it finds among the attached fragments.
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetFragmentTheme2) {
                sheet = (BottomSheetFragmentTheme2) f;
            }
        }
        assertEquals("KA01AB1234", ((TextView) sheet.getView().findViewById(R.id.vehicle_number)).getText().toString());
        // owner: the 13 tiles every role has, plus details, starter, odometer, speed limit and vehicle setting
        assertEquals(18, ((GridView) sheet.getView().findViewById(R.id.list)).getAdapter().getCount());
        // Dismissing and then advancing removes the sheet before the next card is tapped.
        sheet.dismiss();
        advance(100);
        // The fifth card is KA05IJ7890, the expired vehicle, so the recharge dialog with a pay
        // option opens instead of the sheet.
        click(list.getChildAt(4).findViewById(R.id.rl_parent));
        assertTrue(latestDialogText().contains(dashboard.getString(R.string.recharge_message)));
        assertTrue(latestDialogText().contains("Pay"));
    }

    @Test
    public void theCentreOfThePieListsEveryVehicleThroughARefresh() {
        DashboardTheme2Activity dashboard = dashboard("theme2.example");
        RecyclerView list = allVehicles(dashboard, R.id.pieChart);
        assertEquals(dashboard.getString(R.string.all_vehicles), text(dashboard, R.id.list_title));
        synchronized (server.store()) {
            server.store().devices.get(105).vehicleNo = "KA05IJ0000";
        }
        advance(30000);
        // The refreshed full list shows the new number and still holds all six vehicles.
        waitUntil(() -> cards(list).contains("KA05IJ0000"));
        assertEquals(6, cards(list).size());
    }

    @Test
    public void theme3ListsTheExpiredSliceWithItsOwnAdapterThroughARefresh() {
        // The third-theme domain opens the same dashboard activity but binds its slice lists with
        // AllVehicleAdapterTheme3.
        DashboardTheme2Activity dashboard = dashboard("theme3.example");
        RecyclerView list = openList(dashboard, 4);
        assertEquals(dashboard.getString(R.string.expired), text(dashboard, R.id.list_title));
        assertTrue(list.getAdapter() instanceof AllVehicleAdapterTheme3);
        assertEquals(Collections.singletonList("KA05IJ7890"), cards(list));
        // renamed on the server: the list's refresh still holds the expired vehicle only
        synchronized (server.store()) {
            server.store().devices.get(105).vehicleNo = "KA05IJ0000";
        }
        advance(30000);
        // After the refresh the list still holds only the expired vehicle, now under its new
        // number.
        waitUntil(() -> cards(list).equals(Collections.singletonList("KA05IJ0000")));
    }

    @Test
    public void supportFromTheDrawerShowsTheDealersNumbers() {
        DashboardTheme2Activity dashboard = dashboard("theme2.example");
        drawer(dashboard, R.id.nav_support);
        assertTrue(shown(dashboard) instanceof SupportFragment);
        // The dealer's contact loads from the server after the screen opens, so the test waits for
        // the number to appear.
        waitUntil(() -> text(dashboard, R.id.contact_number).startsWith("+91"));
        assertEquals("+91 2240002222", text(dashboard, R.id.contact_number));
        assertEquals("help@theme2.example", text(dashboard, R.id.emil_id));
        assertEquals("10:00 AM : 07:00 PM", text(dashboard, R.id.support_time));
        click(dashboard.findViewById(R.id.call_btn));
        // The call button starts a dial intent whose tel: URI carries the number shown.
        Intent dial = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+91 2240002222", dial.getDataString());
    }

    private void changePassword(DashboardTheme2Activity dashboard, String old, String password) {
        drawer(dashboard, R.id.nav_settings);
        // The settings rows are laid out first so that row 5, the change-password row, exists as a
        // child.
        RecyclerView rows = shown(dashboard).getView().findViewById(R.id.recyclerSettings);
        layOut(rows);
        click(rows.getChildAt(5).findViewById(R.id.lr_items));
        // The change-password form opens as its own activity.
        ChangePasswordActivity screen = (ChangePasswordActivity) follow(dashboard);
        type((EditText) screen.findViewById(R.id.oldPassword), old);
        type((EditText) screen.findViewById(R.id.newPassword), password);
        // The confirmation repeats the new password, so only the server's answer decides the
        // outcome.
        type((EditText) screen.findViewById(R.id.confirmPassword), password);
        click(screen.findViewById(R.id.reset_btn));
    }

    @Test
    public void changePasswordFromSettingsStoresTheNewOne() {
        DashboardTheme2Activity dashboard = dashboard("theme2.example");
        changePassword(dashboard, "owner@123", "fresh#456");
        waitUntil(() -> latestDialogText().contains("Password changed successfully"));
        // The server now holds the new password for its user 1, the owner.
        assertEquals("fresh#456", server.store().users.get(1).password);
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessage() {
        DashboardTheme2Activity dashboard = dashboard("theme2.example");
        // changed meanwhile from another phone: the password this phone keeps is no longer right
        synchronized (server.store()) {
            // The server's password now differs from the old password typed below.
            server.store().users.get(1).password = "other#789";
        }
        changePassword(dashboard, "owner@123", "fresh#456");
        waitUntil(() -> latestDialogText().contains("Old password is incorrect"));
        // The rejected change leaves the server's password as it was.
        assertEquals("other#789", server.store().users.get(1).password);
    }

    @Test
    public void aTappedPushNotificationOpensTheDashboard() {
        // Only the login is done here, and no activity is open when the message arrives.
        logIn("theme2.example", "owner", "owner@123");
        Map<String, String> data = new HashMap<>();
        data.put("deviceId", "101");
        data.put("title", "Over speed");
        data.put("body", "KA01AB1234 is running at 92 km/h");
        data.put("vehicleNo", "KA01AB1234");
        data.put("date", "2026-01-01T10:00:00");
        data.put("alertType", "2");
        // Robolectric creates the service, which is then handed a data-only message carrying the
        // alert fields.
        FireBaseMessaging service = Robolectric.setupService(FireBaseMessaging.class);
        service.onMessageReceived(new RemoteMessage.Builder("fcm@gcm.googleapis.com").setData(data).build());
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is the one built from this message.
        Notification alert = shadowOf(notifications).getAllNotifications().get(0);
        // Opening the notification's content intent must land on the dashboard, which then loads
        // its counts from the server.
        Activity opened = open(shadowOf(alert.contentIntent).getSavedIntent());
        assertTrue(opened instanceof DashboardTheme2Activity);
        DashboardTheme2Activity dashboard = (DashboardTheme2Activity) opened;
        waitUntil(() -> text(dashboard, R.id.txt_running).equals("2"));
    }
}
