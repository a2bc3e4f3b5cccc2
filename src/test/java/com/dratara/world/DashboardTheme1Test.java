/*
 * Drives the first-theme dashboard against the tracking server that the tests share through
 * AppTest. Each test logs in, waits for the first status counts, and then changes the server's
 * Store inside a synchronized block, because server threads read it too. It then advances the
 * clock 30 seconds so that the dashboard's timer refresh picks up the change, and polls the views
 * with waitUntil. The helpers join the six count tiles into one string and force the vehicle
 * RecyclerView through a layout so its cards exist as children. They also collect the billing
 * warnings and find the action sheet, so each assertion compares plain strings.
 */
package com.dratara.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Address;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.them1.Fragments.BottomSheetFragment;
import com.dratara.world.them1.activities.AllVehicleMapActivity;
import com.dratara.world.them1.activities.DashboardActivity;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import trackingserver.Reports;
import trackingserver.Store;

public class DashboardTheme1Test extends AppTest {

    @Test
    public void homeCountsVehiclesByStatusAndRefreshesOnPullAndOnTheTimer() throws Exception {
        DashboardActivity d = dashboard("owner", "owner@123");
        // There are five bottom tabs, and index 4 is the settings tab selected further down.
        assertEquals(5, ((TabLayout) d.findViewById(R.id.tabBar)).getTabCount());
        // The counts are in the tile order that counts() reads, with six vehicles in all.
        assertEquals("2 1 1 1 1 6", counts(d));
        Store store = server.store();
        synchronized (store) {
            // Copying vehicle 105's recharge date onto 104 moves 104 out of the fourth count and
            // into the fifth, the one that 105 is in.
            store.devices.get(104).nextRechargeDate = store.devices.get(105).nextRechargeDate;
        }
        // The pull gesture, not the timer, brings in the new counts here.
        pull(d.findViewById(R.id.swipe_container));
        waitUntil(() -> counts(d).equals("2 1 1 0 2 6"));
        synchronized (store) {
            Store.Point last = store.latest(store.devices.get(102));
            // A fresh point for 102, moved off its last position, makes it count as running: the
            // first count rises by one and the second falls by one.
            store.addPoint(102, new Store.Point(store.now(), last.lat + 0.01, last.lng, 40, 1));
        }
        advance(30000);
        waitUntil(() -> counts(d).equals("3 0 1 0 2 6"));
        ((TabLayout) d.findViewById(R.id.tabBar)).getTabAt(4).select();
        assertEquals(d.getString(R.string.setting), text(d, R.id.tool_title));
        click(d.findViewById(R.id.img_home));
        // Going back home from settings rebuilds the tiles with the latest counts, not the counts
        // from before the tab change.
        waitUntil(() -> counts(d).equals("3 0 1 0 2 6"));
    }

    @Test
    public void aCountTileListsItsGroupsCardsAndTheSearchFiltersThem() {
        DashboardActivity d = dashboard("owner", "owner@123");
        click(d.findViewById(R.id.rl_total));
        assertEquals(d.getString(R.string.all_vehicles), text(d, R.id.tool_title));
        assertEquals("KA01AB1234 KA02CD5678 KA03EF9012 KA04GH3456 KA05IJ7890 KA51MN2468", numbers(d));
        Store store = server.store();
        Store.Device dev = store.devices.get(102);
        View card = card(d, dev.vehicleNo);
        // The address is filled in after the card binds, and until then the card shows the loading
        // text.
        waitUntil(() -> !text(card, R.id.address).equals("Address Loading..."));
        assertEquals(store.place("Koramangala").get("address").getAsString(), text(card, R.id.address));
        assertEquals("0.0 ", text(card, R.id.live_speed));
        // The odometer is recomputed from the Store with Reports and formatted in the US locale,
        // so the decimal mark is a dot, as on the card.
        assertEquals(String.format(Locale.US, "%.1f", Reports.odometer(store, dev)), text(card, R.id.odo_meter));
        // Only the first ten characters of the recharge stamp, the date part, are shown.
        assertEquals(dev.nextRechargeDate.substring(0, 10), text(card, R.id.validity_expire));
        // Vehicle 102 is stopped at this point, and its status icon carries a red tint.
        assertEquals(new PorterDuffColorFilter(d.getColor(R.color.color_red_circle), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) card.findViewById(R.id.car_status_img)).getColorFilter());
        ((SearchView) d.findViewById(R.id.search_view)).setQuery("ka0", false);
        // The filter result is posted to the main looper, so the looper is drained before the
        // cards are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The match ignores case: "ka0" finds the five numbers that start with KA0 and leaves
        // KA51MN2468 out.
        assertEquals("KA01AB1234 KA02CD5678 KA03EF9012 KA04GH3456 KA05IJ7890", numbers(d));
        ((SearchView) d.findViewById(R.id.search_view)).setQuery("2468", false);
        shadowOf(Looper.getMainLooper()).idle();
        // A query can match inside a number, not only at its start.
        assertEquals("KA51MN2468", numbers(d));
    }

    @Test
    public void aGroupOpenedWithoutAListShowsItsVehiclesOnceTheTimerRefreshes() {
        DashboardActivity d = dashboard("owner", "owner@123");
        // Opening the group with a null list shows the empty state until the next timer refresh
        // fills the list with all six vehicles.
        d.vehicleListFragReplace(null, d.getString(R.string.all_vehicles), 5, 0);
        advance(100);
        assertEquals(View.VISIBLE, d.findViewById(R.id.no_data_found).getVisibility());
        advance(30000);
        RecyclerView list = d.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.no_data_found).getVisibility());
    }

    @Test
    public void theMapButtonShowsTheGroupAsMarkersAndATapShowsTheVehicle() {
        DashboardActivity d = dashboard("owner", "owner@123");
        click(d.findViewById(R.id.rl_total));
        click(d.findViewById(R.id.fab_map));
        // follow returns the activity that the dashboard has just started, here the map of the
        // group.
        AllVehicleMapActivity map = (AllVehicleMapActivity) follow(d);
        assertEquals(d.getString(R.string.all_vehicles), text(map, R.id.tool_title));
        Fragment onMap = map.getSupportFragmentManager().findFragmentById(R.id.map_container);
        GoogleMap gm = ((SupportMapFragment) onMap.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
        List<String> titles = new ArrayList<>();
        for (Marker m : gm.getMarkers()) {
            titles.add(m.getTitle());
        }
        assertEquals("[KA01AB1234, KA02CD5678, KA03EF9012, KA04GH3456, KA05IJ7890, KA51MN2468]", titles.toString());
        // Marker 2 is the third vehicle, KA03EF9012, and tapping it shows that vehicle's card over
        // the map.
        gm.clickMarker(gm.getMarkers().get(2));
        View card = onMap.getView().findViewById(R.id.card_layout);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("KA03EF9012", text(card, R.id.vehicle_number));
        String idlingAt = server.store().place("MG Road").get("address").getAsString();
        // The card's address arrives later and matches the Store place where that vehicle is
        // standing.
        waitUntil(() -> text(card, R.id.address).equals(idlingAt));
    }

    @Test
    public void theBillingWarningShowsOnceADay() {
        DashboardActivity d = dashboard("owner", "owner@123");
        // Right after login exactly one billing warning is up. It pages through the vehicles that
        // are due, here 102 and then 105.
        assertEquals(1, warnings().size());
        Dialog warning = warnings().get(0);
        assertEquals("KA02CD5678", text(warning.getWindow().getDecorView(), R.id.vehicle_number));
        assertTrue(text(warning.getWindow().getDecorView(), R.id.title).startsWith("Subscription is due on"));
        click(warning.findViewById(R.id.next));
        assertEquals("KA05IJ7890", text(warning.getWindow().getDecorView(), R.id.vehicle_number));
        click(warning.findViewById(R.id.next));
        // The second tap on next, on the last vehicle, closes the warning.
        assertFalse(warning.isShowing());
        synchronized (server.store()) {
            server.store().devices.get(104).nextRechargeDate = server.store().devices.get(105).nextRechargeDate;
        }
        advance(30000);
        waitUntil(() -> counts(d).equals("2 1 1 0 2 6"));
        // Even with a second expired vehicle after the refresh, no new warning appears the same
        // day.
        assertEquals(1, warnings().size());
        // Setting DIFFER_DATE back to a past day makes the next refresh show the warning again.
        Preferences.setPreference(d, Constants.DIFFER_DATE, "2000/01/01");
        advance(30000);
        waitUntil(() -> warnings().size() == 2);
    }

    @Test
    @Config(shadows = KarnatakaGeocoder.class)
    public void theFuelPriceLineShowsThePhonesStatePrices() {
        // These are Bengaluru coordinates, which the KarnatakaGeocoder shadow resolves to the
        // state whose prices are expected.
        placePhone(12.9716, 77.5946);
        DashboardActivity d = dashboard("owner", "owner@123");
        waitUntil(() -> !text(d, R.id.petrolDiesel).isEmpty());
        assertEquals("Petrol Price: Rs 102.86 Diesel Price: Rs 88.94 in Karnataka", text(d, R.id.petrolDiesel));
        // The shadow records whether it was asked on the main thread, so this assertion shows that
        // the lookup ran off it.
        assertFalse(KarnatakaGeocoder.askedOnMainThread);
    }

    @Test
    public void anExpiredCardKeepsItsListOnRefreshAndShowsTheRechargeDialogInsteadOfTheSheet() {
        DashboardActivity d = dashboard("owner", "owner@123");
        // The tile behind lr_nodata lists only 105, the expired vehicle.
        click(d.findViewById(R.id.lr_nodata));
        assertEquals("KA05IJ7890", numbers(d));
        synchronized (server.store()) {
            server.store().devices.get(105).vehicleNo = "KA05IJ7891";
        }
        advance(30000);
        // The refresh keeps this filtered list open and shows 105 under its new number.
        waitUntil(() -> numbers(d).equals("KA05IJ7891"));
        click(card(d, "KA05IJ7891").findViewById(R.id.rl_parent));
        assertTrue(latestDialogText().contains(d.getString(R.string.recharge_message)));
        // Tapping an expired card opens the recharge dialog and no action sheet.
        assertEquals(null, sheet(d));
    }

    @Test
    public void theOwnersSheetHasTheManagementTiles() {
        DashboardActivity d = dashboard("owner", "owner@123");
        click(d.findViewById(R.id.lr_stopped));
        click(card(d, "KA02CD5678").findViewById(R.id.rl_parent));
        // The owner gets 17 tiles, including Details, Starter, Odometer, Speed Limit and Vehicle
        // Setting.
        assertEquals("Map, Live Track, History Replay, Distance, Trip, Stoppage, Dormant, Nearby, Notification, Details, Starter,"
                + " Odometer, Speed Limit, Vehicle Setting, Driver Management, Parking, Share", tiles(d));
    }

    @Test
    public void theViewersSheetHasOnlyTheCommonTiles() {
        DashboardActivity d = dashboard("viewer", "viewer@123");
        // The viewer account sees only two vehicles: one in the first tile and one in the third.
        assertEquals("1 0 1 0 0 2", counts(d));
        click(d.findViewById(R.id.lr_running));
        click(card(d, "KA01AB1234").findViewById(R.id.rl_parent));
        // This is the owner's list without the five owner-only tiles, 12 in all.
        assertEquals("Map, Live Track, History Replay, Distance, Trip, Stoppage, Dormant, Nearby, Notification, Driver Management,"
                + " Parking, Share", tiles(d));
    }

    /** The billing warnings shown so far. */
    private static List<Dialog> warnings() {
        List<Dialog> out = new ArrayList<>();
        // getShownDialogs keeps dialogs after they are dismissed, so the size counts every warning
        // shown during the test, which is what the once-a-day check relies on.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // In these tests, having a next button is what marks a dialog as a billing warning.
            if (dialog.findViewById(R.id.next) != null) {
                out.add(dialog);
            }
        }
        return out;
    }

    private DashboardActivity dashboard(String user, String password) {
        // A non-empty total tile means the first status load has been bound.
        DashboardActivity d = (DashboardActivity) open(logIn("theme1.example", user, password));
        waitUntil(() -> !text(d, R.id.txt_total).isEmpty());
        return d;
    }

    private static String counts(Activity d) {
        return text(d, R.id.txt_running) + " " + text(d, R.id.txt_stopped) + " " + text(d, R.id.txt_dormant) + " "
                + text(d, R.id.txt_notWorking) + " " + text(d, R.id.text_no_data) + " " + text(d, R.id.txt_total);
    }

    /** The vehicle list laid out, so that its cards are bound. */
    private static RecyclerView cards(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // An exact size of 480 by 8000 pixels is tall enough for all six cards, so each card
        // becomes a child without any scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    private static String numbers(Activity a) {
        RecyclerView list = cards(a);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children come in adapter order and are joined with single spaces to match the
            // asserted strings.
            s.append(i == 0 ? "" : " ").append(text(list.getChildAt(i), R.id.vehicle_number));
        }
        return s.toString();
    }

    private static View card(Activity a, String vehicleNo) {
        RecyclerView list = cards(a);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.vehicle_number).equals(vehicleNo)) {
                return list.getChildAt(i);
            }
        }
        // Failing here names the missing number instead of failing later on a null view.
        throw new AssertionError("no card " + vehicleNo);
    }

    private static BottomSheetFragment sheet(DashboardActivity d) {
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetFragment) {
                return (BottomSheetFragment) f;
            }
        }
        // Returns null when no sheet is attached, which is what the expired-card test expects.
        return null;
    }

    /** The labels of the action sheet's tiles. */
    private static String tiles(DashboardActivity d) {
        GridView grid = sheet(d).getView().findViewById(R.id.list);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each tile view is built straight from the adapter with no convert view, so the grid
            // never needs a layout.
            labels.add(text(grid.getAdapter().getView(i, null, grid), R.id.icon_name));
        }
        return String.join(", ", labels);
    }

    /**
     * A pull-to-refresh gesture: a long drag down from the top. Robolectric does not draw, so the
     * end of the spinner's settle animation, which the layout waits for, is signalled as a frame would.
     */
    private static void pull(View v) throws Exception {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The drag moves down in 20-pixel steps from 30 to 1500, which is long enough to set off
        // the refresh.
        for (int y = 30; y <= 1500; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1500, 0));
        // onAnimationEnd is protected on View, so it has to be reached through reflection.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(((ViewGroup) v).getChildAt(1)); // the spinner
    }
}
