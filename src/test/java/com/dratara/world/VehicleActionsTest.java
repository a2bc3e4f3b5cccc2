/*
 * Drives the per-vehicle action sheet on both dashboard themes from login to server: each test
 * logs in, opens the all-vehicles list, taps one vehicle's card to show the sheet, taps a tile by
 * its label and works the dialog or screen it opens, then checks the app's message and the device
 * record in the server's store. sheet, card, row and cardOf find and tap the card; tile, inDialog
 * and sheetFragment reach into the sheet and its dialogs; device, freeze and parkAtFirstPlace read
 * or change the store under its lock. Device 101 is the record checked for KA01AB1234, 102 for
 * KA02CD5678 and 104 for KA04GH3456.
 */
package com.dratara.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Clock;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.Models.DriverDropdown.DriverDropdownResult;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.them1.activities.DashboardActivity;
import com.dratara.world.them1.activities.VehicleManagementActivity;
import com.dratara.world.theme2.Activities.DashboardTheme2Activity;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import trackingserver.Reports;
import trackingserver.Store;

/** The per-vehicle actions of the action sheets (theme 1 BottomSheetFragment, theme 2 BottomSheetFragmentTheme2). */
public class VehicleActionsTest extends AppTest {

    /**
     * Domains passed to logIn; sheet(String, ...) takes the theme 1 dashboard path only when the
     * domain equals T1.
     */
    private static final String T1 = "theme1.example", T2 = "theme2.example";

    @Test
    public void speedLimitIsSavedAndAValueOutOfRangeRefused() {
        FragmentActivity dash = sheet(T1, "owner", "owner@123", "KA01AB1234");
        tile(dash, R.string.speed_limit);
        click(inDialog(R.id.over_speed));
        EditText field = (EditText) inDialog(R.id.odo_meter_et);
        // The dialog opens filled with the device's current limit, 80, the same value the store is
        // checked for below.
        assertEquals("80", field.getText().toString());
        type(field, "160");
        click(inDialog(R.id.odo_meter_btn));
        // 160 is refused on the phone: the field shows the error and the store still holds 80
        // afterwards, whereas 95 goes through and is stored.
        assertEquals("Invalid Over Speed Limit", String.valueOf(field.getError()));
        assertEquals(80, device(101).overSpeedLimit);
        type(field, "95");
        click(inDialog(R.id.odo_meter_btn));
        waitUntil(() -> latestDialogText().contains("set to 95 km/h"));
        assertEquals(95, device(101).overSpeedLimit);
    }

    @Test
    public void onThemeOneTheSettingAndSpeedLimitAreSentAfterATokenRefresh() {
        FragmentActivity dash = sheet(T1, "owner", "owner@123", "KA01AB1234");
        // Each action here comes right after an expireToken, and the store checks show that each
        // change still reached the server.
        expireToken(dash);
        tile(dash, R.string.vehicle_setting);
        // The type spinner only appears once the dialog has loaded, so the test waits for it
        // before typing the number.
        waitUntil(() -> inDialog(R.id.vehicle_type) != null);
        type((TextView) inDialog(R.id.vehicle_number), "KA01ZZ9999");
        expireToken(dash);
        click(inDialog(R.id.odo_meter_btn));
        waitUntil(() -> latestDialogText().contains("Vehicle KA01ZZ9999 updated"));
        assertEquals("KA01ZZ9999", device(101).vehicleNo);
        expireToken(dash);
        limit(dash, "95");
        assertEquals(95, device(101).overSpeedLimit);
    }

    @Test
    public void onThemeTwoTheEngineStopAndSpeedLimitAreSentAfterATokenRefresh() {
        FragmentActivity dash = sheet(T2, "owner", "owner@123", "KA01AB1234");
        expireToken(dash);
        tile(dash, R.string.starter);
        // In the starter dialog on_btn is the engine stop, which the store shows as immobilized.
        click(inDialog(R.id.on_btn));
        waitUntil(() -> latestDialogText().contains("Engine stop command sent to KA01AB1234"));
        assertTrue(device(101).immobilized);
        expireToken(dash);
        limit(dash, "95");
        assertEquals(95, device(101).overSpeedLimit);
    }

    /** Drops what the previous theme's screens started, so that the next login starts clean. */
    private static void drainStarted() {
        // Takes started intents off the application's queue until none is left, advancing 10 ms
        // between takes, so that a start left by the first domain's pass is not read as a start of
        // the next pass.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            advance(10);
        }
    }

    private static void expireToken(Activity activity) {
        // A timestamp far in the past is written under CUURENTTIMESTAMP, so the next request is
        // made with the stored timestamp long out of date.
        Preferences.setPreference(activity, Constants.CUURENTTIMESTAMP, "2020-01-01 00:00:00");
    }

    private static void limit(FragmentActivity dash, String limit) {
        // The same path as the first test, but it waits for the confirmation text, so the caller
        // can read the store at once.
        tile(dash, R.string.speed_limit);
        click(inDialog(R.id.over_speed));
        type((TextView) inDialog(R.id.odo_meter_et), limit);
        click(inDialog(R.id.odo_meter_btn));
        waitUntil(() -> latestDialogText().contains("set to " + limit + " km/h"));
    }

    @Test
    public void aTileViewReusedForAnotherTileShowsAndOpensThatTile() {
        // Both themes are run in one test, so drainStarted must clear the first pass's starts
        // before the second login.
        for (String domain : new String[] {T1, T2}) {
            drainStarted();
            FragmentActivity dash = sheet(domain, "owner", "owner@123", "KA01AB1234");
            GridView grid = sheetFragment(dash).getDialog().findViewById(R.id.list);
            Adapter tiles = grid.getAdapter();
            int details = 0;
            // Scans positions from 0, building each tile view fresh, until one reads the Details
            // label.
            while (!text(tiles.getView(details, null, grid), R.id.icon_name).equals(dash.getString(R.string.details))) {
                details++;
            }
            // Binds the Details position into a view first made for another position (1 when
            // Details is at 0, otherwise 0), the adapter's view recycling path; both the label and
            // the tap must follow the new position and open VehicleManagementActivity.
            View reused = tiles.getView(details, tiles.getView(details == 0 ? 1 : 0, null, grid), grid);
            assertEquals(dash.getString(R.string.details), text(reused, R.id.icon_name));
            click(reused.findViewById(R.id.lr_icon));
            assertEquals(VehicleManagementActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aShownSheetClosesWhenItsDashboardIsMadeAgain() {
        for (String domain : new String[] {T1, T2}) {
            drainStarted();
            Intent opened = logIn(domain, "owner", "owner@123");
            Class<? extends FragmentActivity> type = domain.equals(T1) ? DashboardActivity.class : DashboardTheme2Activity.class;
            // The dashboard is built from the login's intent through a controller, so that it can
            // be recreated below.
            ActivityController<? extends FragmentActivity> screen = Robolectric.buildActivity(type, opened).setup();
            // sheetFragment throws if no sheet is showing, so this also checks that the card tap
            // opened one.
            sheetFragment(sheet(screen.get(), domain.equals(T1), "KA01AB1234"));
            // as a turn of the phone does: the dashboard and its sheet are made again
            screen.recreate();
            // After the recreation no DialogFragment may still be added, so the sheet must be gone
            // and not restored with the new dashboard.
            advance(100);
            for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
                assertFalse(fragment instanceof DialogFragment && fragment.isAdded());
            }
        }
    }

    @Test
    public void odometerIsSavedAndTheReloadedListShowsIt() {
        // The clock is stopped first so that no new point of a moving vehicle can change the
        // reading between the save and the check against Reports.odometer.
        freeze();
        FragmentActivity dash = sheet(T2, "owner", "owner@123", "KA01AB1234");
        tile(dash, R.string.odo_meter);
        EditText field = (EditText) inDialog(R.id.odo_meter_et);
        assertTrue(field.isEnabled());
        type(field, "50000");
        click(inDialog(R.id.odo_meter_btn));
        // The confirmation shows the value as a double: typed 50000 comes back as 50000.0.
        waitUntil(() -> latestDialogText().contains("set to 50000.0 km"));
        assertEquals(50000.0, Reports.odometer(server.store(), device(101)), 0.01);
        // The dashboard's list must come to show the new reading on the card, so it is reloaded
        // after the save.
        find(dash.getWindow().getDecorView(), R.id.odo_meter, "50000.0");
    }

    @Test
    public void engineStopAndRestoreChangeTheRelayOnlyWhereTheStarterIsVisible() {
        FragmentActivity dash = sheet(T1, "owner", "owner@123", "KA01AB1234");
        // The starter dialog is opened twice: on_btn sets immobilized and off_btn clears it again.
        tile(dash, R.string.starter);
        click(inDialog(R.id.on_btn));
        waitUntil(() -> latestDialogText().contains("Engine stop command sent to KA01AB1234"));
        assertTrue(device(101).immobilized);
        tile(dash, R.string.starter);
        click(inDialog(R.id.off_btn));
        waitUntil(() -> latestDialogText().contains("Engine restore command"));
        assertFalse(device(101).immobilized);
        // The sheet is dismissed so that tapping another card opens a fresh one; KA03EF9012's
        // sheet must have no Starter tile.
        sheetFragment(dash).dismiss();
        card(dash, "KA03EF9012");
        assertFalse(sheetText(dash).contains(dash.getString(R.string.starter)));
    }

    @Test
    public void parkingIsEnabledAndDisabledInThemeOne() {
        FragmentActivity dash = sheet(T1, "owner", "owner@123", "KA02CD5678");
        tile(dash, R.string.parking);
        click(inDialog(R.id.on_btn));
        waitUntil(() -> latestDialogText().contains("Parking mode enabled for KA02CD5678"));
        assertTrue(device(102).parking);
        tile(dash, R.string.parking);
        click(inDialog(R.id.off_btn));
        waitUntil(() -> latestDialogText().contains("Parking mode disabled"));
        assertFalse(device(102).parking);
    }

    @Test
    public void aSubUserParksInThemeTwoAndHasNoOwnerTiles() {
        FragmentActivity dash = sheet(T2, "viewer", "viewer@123", "KA01AB1234");
        String tiles = sheetText(dash);
        // Each label is matched together with the newline that texts() appends after every
        // TextView, so only a TextView whose text ends with that label counts.
        for (int owner : new int[] {R.string.details, R.string.starter, R.string.odo_meter, R.string.speed_limit, R.string.vehicle_setting}) {
            assertFalse(tiles.contains(dash.getString(owner) + "\n"));
        }
        tile(dash, R.string.parking);
        click(inDialog(R.id.on_btn));
        waitUntil(() -> latestDialogText().contains("Parking mode enabled for KA01AB1234"));
        assertTrue(device(101).parking);
    }

    @Test
    public void vehicleTypeAndNumberAreSavedAndTheListShowsThem() {
        FragmentActivity dash = sheet(T1, "owner", "owner@123", "KA01AB1234");
        tile(dash, R.string.vehicle_setting);
        waitUntil(() -> inDialog(R.id.vehicle_type) != null);
        Spinner types = (Spinner) inDialog(R.id.vehicle_type);
        // Five types with Car selected; position 3 is stored as vehicleTypeId 4 below, and the
        // reloaded card then shows the truck drawable.
        assertEquals(5, types.getCount());
        assertEquals("Car", types.getSelectedItem());
        types.setSelection(3);
        // Idling the main looper lets the spinner's selection be handled before the number is
        // typed and the dialog is saved.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type((TextView) inDialog(R.id.vehicle_number), "KA01ZZ9999");
        click(inDialog(R.id.odo_meter_btn));
        waitUntil(() -> latestDialogText().contains("Vehicle KA01ZZ9999 updated"));
        assertEquals("KA01ZZ9999", device(101).vehicleNo);
        assertEquals(4, device(101).vehicleTypeId);
        // The card is found again by its new number, so the check also covers the list reload
        // after the update.
        View row = cardOf(row(dash, "KA01ZZ9999"));
        assertEquals(R.drawable.truck, shadowOf(((android.widget.ImageView) row.findViewById(R.id.vehicleIcon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareShowsTheAddressAndSendsTheMapsLink() {
        // Makes 12.9756, 77.605 the vehicle's latest point; the share text and the nearby intent
        // both carry these coordinates.
        parkAtFirstPlace(101);
        FragmentActivity dash = sheet(T2, "owner", "owner@123", "KA01AB1234");
        tile(dash, R.string.share);
        waitUntil(() -> latestDialogText().contains("MG Road, Bengaluru, Karnataka 560001"));
        click(inDialog(R.id.share_btn));
        Intent chooser = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, and the link at the end of its
        // text is built from the parked point.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://maps.google.com/maps/?q=loc:12.9756,77.605"));
    }

    @Test
    public void nearbyOpensAMapSearchAroundTheVehicle() {
        parkAtFirstPlace(101);
        FragmentActivity dash = sheet(T1, "owner", "owner@123", "KA01AB1234");
        tile(dash, R.string.nearby);
        ShadowAlertDialog list = shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals(dash.getString(R.string.nearby), list.getTitle().toString());
        // Item 1 of the list is the one that must give the Hospital query; the geo URI puts the
        // vehicle's point before the query.
        list.clickOnItem(1);
        Intent view = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("geo:12.9756,77.605?q=Hospital", view.getDataString());
    }

    @Test
    public void theDriverIsShownCalledAndChangedThroughTheSearchableList() {
        FragmentActivity dash = sheet(T1, "owner", "owner@123", "KA01AB1234");
        tile(dash, R.string.driver_management);
        Activity manager = follow(dash);
        assertEquals("Suresh", text(manager, R.id.first_name));
        assertEquals("Babu", text(manager, R.id.last_name));
        // The manager opened from the sheet must show the current driver and ask for the phone
        // permission before calling.
        call(manager);

        click(manager.findViewById(R.id.changeDriver));
        ShadowActivity.IntentForResult asked = shadowOf(manager).getNextStartedActivityForResult();
        // The request code is checked here, and the same asked intent is used below to hand the
        // result back.
        assertEquals(12527, asked.requestCode);
        Activity list = open(asked.intent);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The list loads four drivers; the query then filters them down to the one matching "rao".
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        ((SearchView) list.findViewById(R.id.search_view)).setQuery("rao", false);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Anita", text(rows.getChildAt(0), R.id.driver_name));
        click(rows.getChildAt(0).findViewById(R.id.radio_select));
        click(list.findViewById(R.id.back_img));
        waitUntil(list::isFinishing);
        // The pick is stored on the server when the list is closed: Anita is driver 3.
        assertEquals(3, device(101).driverId);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Robolectric does not hand a finished activity's result to its caller, so receiveResult
        // passes the list's result intent to the manager, which must then show the new name.
        shadowOf(manager).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("Anita", text(manager, R.id.first_name));
        assertEquals("Rao", text(manager, R.id.last_name));
    }

    @Test
    public void onThemeTwoTheDriverIsCalledOnceThePhonePermissionIsGranted() {
        FragmentActivity dash = sheet(T2, "owner", "owner@123", "KA01AB1234");
        tile(dash, R.string.driver_management);
        call(follow(dash));
    }

    /** Taps call: the phone permission is asked for first, and the call is placed once it is granted. */
    private static void call(Activity manager) {
        click(manager.findViewById(R.id.call_btn));
        // The first intent started after the tap must not be a call: the permission request has to
        // come first.
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(manager).getNextStartedActivity().getAction()));
        ShadowActivity.PermissionsRequest asked = shadowOf(manager).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // The permission is granted in the shadow application and the result callback is called by
        // hand, as the system would after the user's answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        manager.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9845011111", call.getDataString());
    }

    @Test
    public void aDriverPickedBeforeASearchIsTheOneReturned() {
        FragmentActivity dash = sheet(T1, "owner", "owner@123", "KA01AB1234");
        tile(dash, R.string.driver_management);
        Activity manager = follow(dash);
        click(manager.findViewById(R.id.changeDriver));
        ShadowActivity.IntentForResult asked = shadowOf(manager).getNextStartedActivityForResult();
        Activity list = open(asked.intent);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        // Laying the list out at 1080 by 4000 makes all four rows children, so row 2 can be tapped
        // before the search cuts the list down.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        assertEquals("Anita", text(rows.getChildAt(2), R.id.driver_name));
        click(rows.getChildAt(2).findViewById(R.id.radio_select));
        ((SearchView) list.findViewById(R.id.search_view)).setQuery("rao", false);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        click(list.findViewById(R.id.back_img));
        waitUntil(list::isFinishing);
        assertEquals(3, device(101).driverId);
        // The picked driver comes back as a DriverDropdownResult under the "ResutData" key.
        DriverDropdownResult chosen = (DriverDropdownResult) shadowOf(list).getResultIntent().getSerializableExtra("ResutData");
        assertEquals("Anita", chosen.getFirstName());
    }

    @Test
    public void aVehicleWithNoDriverOpensTheAllocationListWhichAllocatesOne() {
        FragmentActivity dash = sheet(T2, "owner", "owner@123", "KA04GH3456");
        tile(dash, R.string.driver_management);
        // A vehicle with no driver skips the manager: the tile starts the allocation list
        // directly, for a result, with driverId "0".
        ShadowActivity.IntentForResult asked = shadowOf(dash).getNextStartedActivityForResult();
        assertEquals("0", asked.intent.getStringExtra("driverId"));
        Activity list = open(asked.intent);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        // Row 1 is driver 2, and it is stored as the vehicle's driver when the list is left with
        // the back button.
        click(rows.getChildAt(1).findViewById(R.id.radio_select));
        list.onBackPressed();
        waitUntil(list::isFinishing);
        assertEquals(2, device(104).driverId);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    private Store.Device device(int id) {
        // Returns the live record for the device id; the tests read its fields only after waiting
        // for the app's message.
        return server.store().devices.get(id);
    }

    /** Stops the server's clock, so that no further point of a moving vehicle comes in. */
    private void freeze() {
        Store store = server.store();
        synchronized (store) {
            // The clock is replaced, under the store's lock, by one fixed at its current instant
            // and zone.
            store.clock = Clock.fixed(store.clock.instant(), store.clock.getZone());
        }
    }

    /** Puts the device at the data file's first named place (MG Road), as its latest point. */
    private void parkAtFirstPlace(int deviceId) {
        freeze();
        Store store = server.store();
        synchronized (store) {
            // The point is stamped with store.now(), which is the frozen instant, so no later
            // point can replace it as the latest.
            store.addPoint(deviceId, new Store.Point(store.now(), 12.9756, 77.605, 0, 0));
        }
    }

    /** Logs in, opens the list of all vehicles from the home screen and taps the vehicle's card. */
    private static FragmentActivity sheet(String domain, String user, String password, String vehicleNo) {
        // The dashboard is the activity opened from the login's intent, and its theme follows from
        // the domain.
        return sheet((FragmentActivity) open(logIn(domain, user, password)), domain.equals(T1), vehicleNo);
    }

    private static FragmentActivity sheet(FragmentActivity dash, boolean t1, String vehicleNo) {
        // Waits until the dashboard shows counts: on theme 1 txt_total must hold something other
        // than empty or "0", both of which "0?" matches; on theme 2 the pie chart must have centre
        // text.
        waitUntil(() -> t1 ? dash.findViewById(R.id.txt_total) != null && !text(dash, R.id.txt_total).matches("0?")
                : dash.findViewById(R.id.pieChart) != null && ((PieChart) dash.findViewById(R.id.pieChart)).getCenterText().length() > 0);
        // rl_total on theme 1 and all_vehicle on theme 2 open the all-vehicles list in which the
        // card is looked for.
        click(dash.findViewById(t1 ? R.id.rl_total : R.id.all_vehicle));
        card(dash, vehicleNo);
        return dash;
    }

    private static void card(FragmentActivity dash, String vehicleNo) {
        click(cardOf(row(dash, vehicleNo)).findViewById(R.id.rl_parent));
    }

    /** Waits for the list row showing the vehicle number, scrolling it into view. */
    private static View row(FragmentActivity dash, String vehicleNo) {
        // A one-element array lets the lambda hand back the row it found.
        View[] hit = new View[1];
        waitUntil(() -> {
            RecyclerView list = dash.getWindow().getDecorView().findViewById(R.id.recyclerView);
            // Scrolls to each position in turn, advancing 20 ms so that the row is bound, and
            // stops at the first match; if nothing matches, the whole scan runs again on the next
            // poll.
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount() && hit[0] == null; i++) {
                list.scrollToPosition(i);
                advance(20);
                hit[0] = search(list, R.id.vehicle_number, vehicleNo);
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    private static View cardOf(View view) {
        // Climbs from the matched text to the first ancestor that holds an rl_parent, which is the
        // card the tests tap.
        while (view.findViewById(R.id.rl_parent) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static DialogFragment sheetFragment(FragmentActivity dash) {
        // Returns the first DialogFragment that is still added, which is the action sheet.
        for (Fragment fragment : dash.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isAdded()) {
                return (DialogFragment) fragment;
            }
        }
        throw new AssertionError("no action sheet");
    }

    private static String sheetText(FragmentActivity dash) {
        StringBuilder text = new StringBuilder();
        texts(sheetFragment(dash).getDialog().getWindow().getDecorView(), text);
        return text.toString();
    }

    /** Taps the sheet's tile with the given label. */
    private static void tile(FragmentActivity dash, int label) {
        // Climbs from the label to its lr_icon container, the view the tests tap.
        View tile = find(sheetFragment(dash).getDialog().getWindow().getDecorView(), R.id.icon_name, dash.getString(label));
        while (tile.getId() != R.id.lr_icon) {
            tile = (View) tile.getParent();
        }
        click(tile);
    }

    private static View inDialog(int id) {
        // Only the most recently shown dialog is searched, so callers open the dialog they need
        // just before this.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView().findViewById(id);
    }

    /** Waits until a view with the given id and text is in the tree and returns it. */
    private static View find(View root, int id, String text) {
        View[] found = new View[1];
        // The search result is kept in the array as it is tested, so it is not searched for a
        // second time.
        waitUntil(() -> (found[0] = search(root, id, text)) != null);
        return found[0];
    }

    private static void texts(View view, StringBuilder text) {
        // Walks the tree depth first and appends each TextView's text followed by a newline.
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
