/*
 * Robolectric tests that drive the theme-1 and theme-2 report screens end to end against the
 * tracking server the tests reach through server. Each test writes a fixed track into the server's
 * store, logs in, opens a report from the vehicle's action sheet, picks a range and checks the
 * rows, map points and durations the app shows. The helpers chain as sheet, then grid, then tile,
 * with nextOf and open following each screen the app starts. tap, list and row wait on or check
 * views so assertions only read what a user could see. Expected figures come from the track, where
 * 0.01 degree of latitude is 1.112 km.
 */
package com.dratara.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.them1.activities.DateTimeActivity;
import com.dratara.world.them1.activities.HistoryReplayActivity;
import com.dratara.world.them1.activities.LiveTrackMap;
import com.dratara.world.them1.activities.SpinnerDataActivity;
import com.dratara.world.them1.activities.TripReportActivity;
import com.dratara.world.theme2.Activities.DateTimeTheme2Activity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import trackingserver.Store;

/**
 * The reports of a vehicle's action sheet, over the test's own track for device 101 (KA01AB1234),
 * due north along one meridian (0.01 degree is 1.112 km): parked 20 min, a drive of 0.06 degrees
 * (two points at 90 km/h), idling, a drive of 0.03 degrees, idling, parked.
 */
public class ReportsTest extends AppTest {

    private static final String VEHICLE = "KA01AB1234";

    /**
     * The fourteen points of the track give fourteen polyline points. With the choreographer
     * paused, playback moves only as advance steps the clock: after one second the speed reads 40,
     * and after two it reads 90 with the third marker, taken as the car, at 12.91. A second tap
     * pauses, so five more seconds leave the speed at 90.
     */
    @Test
    public void historyReplayDrawsThePeriodAndPlaysIt() {
        // Starting three hours back puts the whole 120-minute track before the store's now.
        track(server.store().now().minusHours(3));
        Activity dates = tile(R.string.history_replay);
        tap(dates.findViewById(R.id.lr_six));
        tap(dates.findViewById(R.id.viewReport_btn));
        HistoryReplayActivity replay = (HistoryReplayActivity) open(nextOf(HistoryReplayActivity.class));
        GoogleMap map = map(replay);
        assertEquals(VEHICLE, text(replay, R.id.vehicle_number));
        assertEquals(14, map.getPolylines().get(0).getPoints().size());
        assertEquals(3, map.getMarkers().size());
        Marker car = map.getMarkers().get(2);
        ShadowChoreographer.setPaused(true);
        tap(replay.findViewById(R.id.play_pause));
        advance(1000);
        assertEquals("40.0", text(replay, R.id.speed));
        advance(1000);
        assertEquals("90.0", text(replay, R.id.speed));
        assertEquals(new LatLng(12.91, 77.6), car.getPosition());
        tap(replay.findViewById(R.id.play_pause));
        advance(5000);
        assertEquals("90.0", text(replay, R.id.speed));
    }

    /**
     * The total covers both drives: 0.06 + 0.03 = 0.09 degrees, and 9 × 1.112 = 10.008 km, shown
     * as 10.01. The twenty-four-hour range yields one row per calendar day, yesterday then today.
     */
    @Test
    public void distanceReportGivesEachDayAndTheTotal() {
        track(server.store().now().minusHours(3));
        Activity dates = tile(R.string.distance);
        tap(dates.findViewById(R.id.lr_twentyfour));
        tap(dates.findViewById(R.id.viewReport_btn));
        waitUntil(() -> dates.findViewById(R.id.lr_distance).getVisibility() == View.VISIBLE);
        assertEquals("10.01", text(dates, R.id.total_distance));
        RecyclerView days = dates.findViewById(R.id.distance_recyclerView);
        assertEquals(2, days.getAdapter().getItemCount());
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        assertEquals(LocalDate.now().minusDays(1).format(f), text(row(days, 0), R.id.distance_date));
        assertEquals(LocalDate.now().format(f), text(row(days, 1), R.id.distance_date));
    }

    /**
     * The track starts at 10:00 yesterday and the custom range starts at 00:00 yesterday, so both
     * drives fall inside it. The first trip covers 0.06 degrees, 6 × 1.112 = 6.672, shown as 6.67
     * Km; the second covers 0.03 degrees, 3.336, shown as 3.34 Km. Addresses arrive later, so the
     * test waits for them before opening the trip, whose map draws five points and repeats the
     * row's distance and start address.
     */
    @Test
    public void tripReportOverACustomRangeReplaysOneTrip() {
        track(LocalDate.now().minusDays(1).atTime(10, 0));
        Activity dates = tile(R.string.trip);
        tap(dates.findViewById(R.id.lr_custom));
        tap(dates.findViewById(R.id.img_frome_calender));
        pickDate(dates, LocalDate.now().minusDays(1));
        tap(dates.findViewById(R.id.lrfrom_time));
        pickTime(dates, 0, 0);
        tap(dates.findViewById(R.id.viewReport_btn));
        RecyclerView trips = list(dates);
        assertEquals(2, trips.getAdapter().getItemCount());
        assertEquals("3.34 Km", text(row(trips, 1), R.id.text_distance));
        View first = row(trips, 0);
        assertEquals("6.67 Km", text(first, R.id.text_distance));
        assertEquals("90.0Km/hr", text(first, R.id.text_max_speed));
        assertEquals("0 Day(s), 00 : 31 : 00", text(first, R.id.stop_dormant_duration));
        waitUntil(() -> !text(first, R.id.text_start_address).isEmpty() && !text(first, R.id.text_end_address).isEmpty());
        tap(first.findViewById(R.id.lr_parent));
        TripReportActivity trip = (TripReportActivity) open(nextOf(TripReportActivity.class));
        waitUntil(() -> !map(trip).getPolylines().isEmpty());
        assertEquals(5, map(trip).getPolylines().get(0).getPoints().size());
        assertEquals("6.67 Km", text(trip, R.id.text_distance));
        assertEquals(text(first, R.id.text_start_address), text(trip, R.id.text_start_address));
    }

    /**
     * The two idling spells, at 12.96 and 12.99, each last 19 minutes in the list. Tapping the
     * second opens a map with one marker at 12.99. The All button opens a map with a marker per
     * spell, the first at 12.96.
     */
    @Test
    public void dormantReportOpensOneSpellAndAllOnTheMap() {
        track(server.store().now().minusHours(3));
        DateTimeActivity dates = (DateTimeActivity) tile(R.string.dormant);
        tap(dates.findViewById(R.id.lr_twelve));
        tap(dates.findViewById(R.id.viewReport_btn));
        RecyclerView spells = list(dates);
        assertEquals(2, spells.getAdapter().getItemCount());
        View second = row(spells, 1);
        assertEquals("0 Day(s), 00 : 19 : 00", text(second, R.id.stop_dormant_duration));
        tap(second.findViewById(R.id.card_griditem));
        LiveTrackMap one = (LiveTrackMap) open(nextOf(LiveTrackMap.class));
        assertEquals(1, map(one).getMarkers().size());
        assertEquals(new LatLng(12.99, 77.6), map(one).getMarkers().get(0).getPosition());
        assertEquals("0 Day(s), 00 : 19 : 00", text(one, R.id.stop_dormant_duration));
        tap(dates.findViewById(R.id.all_btn));
        LiveTrackMap all = (LiveTrackMap) open(nextOf(LiveTrackMap.class));
        assertEquals(2, map(all).getMarkers().size());
        assertEquals(new LatLng(12.96, 77.6), map(all).getMarkers().get(0).getPosition());
    }

    /**
     * No range is tapped, so the screen's default range is used. The first stop is the 20 minutes
     * parked at 12.90 before the first drive. The list writes Day (s) with a space and the map
     * screen writes Day(s); both are asserted as shown.
     */
    @Test
    public void stoppageReportOpensOneStopOnTheMap() {
        track(server.store().now().minusHours(3));
        Activity dates = tile(R.string.stoppage);
        tap(dates.findViewById(R.id.viewReport_btn));
        RecyclerView stops = list(dates);
        assertEquals(2, stops.getAdapter().getItemCount());
        View first = row(stops, 0);
        assertEquals("0 Day (s), 00 : 20 : 00", text(first, R.id.stop_dormant_duration));
        waitUntil(() -> !text(first, R.id.stop_dormant_address).isEmpty());
        tap(first.findViewById(R.id.card_griditem));
        LiveTrackMap map = (LiveTrackMap) open(nextOf(LiveTrackMap.class));
        assertEquals(new LatLng(12.90, 77.6), map(map).getMarkers().get(0).getPosition());
        assertEquals("0 Day(s), 00 : 20 : 00", text(map, R.id.stop_dormant_duration));
    }

    /**
     * The over-speed screen refuses to run without a limit and shows a toast instead. With limit
     * 80 and a minimum count of 2, one event is found: the 90 km/h stretch from minute 31 to 41
     * gives 00:10:00, and 0.02 degrees gives 2.224, shown as 2.22 Km. Its map draws two points and
     * hides the play button.
     */
    @Test
    public void overSpeedReportFromTheSpeedLimitDialog() {
        track(server.store().now().minusHours(3));
        AppCompatActivity dashboard = sheet();
        tap(find(grid(dashboard), dashboard.getString(R.string.speed_limit)).findViewById(R.id.lr_icon));
        tap(label(ShadowDialog.getLatestDialog().getWindow().getDecorView(), dashboard.getString(R.string.over_speed_report)));
        Activity dates = open(nextOf(DateTimeActivity.class));
        assertEquals(View.VISIBLE, dates.findViewById(R.id.lr_overSpeed).getVisibility());
        tap(dates.findViewById(R.id.viewReport_btn));
        assertEquals(dates.getString(R.string.select_speed_limit), ShadowToast.getTextOfLatestToast());
        tap(dates.findViewById(R.id.speedLimit));
        Intent pick = nextOf(SpinnerDataActivity.class);
        SpinnerDataActivity limits = (SpinnerDataActivity) open(pick);
        type((TextView) limits.findViewById(R.id.input_search), "80");
        RecyclerView shown = limits.findViewById(R.id.recyclerView);
        waitUntil(() -> shown.getAdapter().getItemCount() == 1);
        View eighty = row(shown, 0);
        assertEquals("80", text(eighty, R.id.organization_name));
        tap(eighty.findViewById(R.id.mainLayout));
        // Robolectric does not deliver activity results by itself, so the picker's result code and
        // intent are handed back to the report screen here.
        shadowOf(dates).receiveResult(pick, shadowOf(limits).getResultCode(), shadowOf(limits).getResultIntent());
        assertEquals("80", text(dates, R.id.speedLimit));
        type((TextView) dates.findViewById(R.id.minCount), "2");
        tap(dates.findViewById(R.id.viewReport_btn));
        RecyclerView events = list(dates);
        assertEquals(1, events.getAdapter().getItemCount());
        View event = row(events, 0);
        assertEquals("90Km/hr", text(event, R.id.text_max_speed));
        assertEquals("00:10:00", text(event, R.id.stop_dormant_duration));
        assertEquals("2.22 Km", text(event, R.id.text_distance));
        waitUntil(() -> !text(event, R.id.text_start_address).isEmpty() && !text(event, R.id.text_end_address).isEmpty());
        tap(event.findViewById(R.id.lr_parent));
        TripReportActivity trip = (TripReportActivity) open(nextOf(TripReportActivity.class));
        waitUntil(() -> !map(trip).getPolylines().isEmpty());
        assertEquals(2, map(trip).getPolylines().get(0).getPoints().size());
        assertEquals(View.GONE, trip.findViewById(R.id.play_pause).getVisibility());
    }

    /**
     * Only the end date is set, to yesterday. The app answers with its wrong-date message after a
     * second of clock, and the list stays hidden.
     */
    @Test
    public void aRefusedCustomRangeShowsItsMessage() {
        track(server.store().now().minusHours(3));
        Activity dates = tile(R.string.stoppage);
        tap(dates.findViewById(R.id.lr_custom));
        tap(dates.findViewById(R.id.imgto_calender));
        pickDate(dates, LocalDate.now().minusDays(1));
        tap(dates.findViewById(R.id.viewReport_btn));
        advance(1000);
        assertTrue(latestDialogText().contains(dates.getString(R.string.wrong_date_selected)));
        assertEquals(View.GONE, dates.findViewById(R.id.recyclerView).getVisibility());
    }

    /**
     * The range's from date is yesterday and its end time is 00:00, while the track lies three
     * days back, so no point falls inside the range. The replay screen shows its no-data view and
     * draws no polyline.
     */
    @Test
    public void theme2HistoryReplayOfAnEmptyRangeShowsNoData() {
        track(LocalDate.now().minusDays(3).atTime(10, 0));
        AppCompatActivity dashboard = (AppCompatActivity) open(logIn("theme2.example", "owner", "owner@123"));
        // Waiting for the running count means the dashboard has loaded before its vehicle list is
        // used.
        waitUntil(() -> !text(dashboard, R.id.txt_running).isEmpty());
        tap(dashboard.findViewById(R.id.all_vehicle));
        tap(find(dashboard.findViewById(R.id.recyclerView), VEHICLE).findViewById(R.id.rl_parent));
        tap(find(grid(dashboard), dashboard.getString(R.string.history_replay)).findViewById(R.id.lr_icon));
        Activity dates = open(nextOf(DateTimeTheme2Activity.class));
        tap(dates.findViewById(R.id.lr_custom));
        tap(dates.findViewById(R.id.img_frome_calender));
        pickDate(dates, LocalDate.now().minusDays(1));
        tap(dates.findViewById(R.id.to_time));
        pickTime(dates, 0, 0);
        assertEquals("00:00", text(dates, R.id.to_time));
        tap(dates.findViewById(R.id.viewReport_btn));
        HistoryReplayActivity replay = (HistoryReplayActivity) open(nextOf(HistoryReplayActivity.class));
        assertEquals(View.VISIBLE, replay.findViewById(R.id.no_data_found).getVisibility());
        assertTrue(map(replay).getPolylines().isEmpty());
    }

    // ---- helpers ----

    /** Replaces device 101's points with the track described above, starting at t. */
    private void track(LocalDateTime t) {
        // Each row is the minutes after t, the latitude, the speed, and a fourth value passed to
        // Point as an int; longitude is fixed at 77.6. Minutes 0–20 park, 21–51 drive from 12.90
        // to 12.96, 52–70 idle, 71–81 drive to 12.99, 82–100 idle, and 101–120 park.
        double[][] pts = {{0, 12.90, 0, 0}, {20, 12.90, 0, 0}, {21, 12.91, 40, 1}, {31, 12.93, 90, 1}, {41, 12.95, 90, 1},
                {51, 12.96, 40, 1}, {52, 12.96, 0, 1}, {70, 12.96, 0, 1}, {71, 12.97, 40, 1}, {81, 12.99, 40, 1},
                {82, 12.99, 0, 1}, {100, 12.99, 0, 1}, {101, 12.99, 0, 0}, {120, 12.99, 0, 0}};
        Store s = server.store();
        // Clearing and refilling happen under the store's monitor, like the other store changes in
        // these tests, so the points are swapped as one step.
        synchronized (s) {
            s.devices.get(101).points.clear();
            for (double[] p : pts) {
                s.addPoint(101, new Store.Point(t.plusMinutes((long) p[0]), p[1], 77.6, (float) p[2], (int) p[3]));
            }
        }
    }

    /** Logs in as the theme-1 owner and opens the vehicle's action sheet from the total tile. */
    private static AppCompatActivity sheet() {
        // Waiting for a total of 6 means the vehicle list has loaded before the total tile is
        // tapped.
        AppCompatActivity dashboard = (AppCompatActivity) open(logIn("theme1.example", "owner", "owner@123"));
        waitUntil(() -> "6".equals(text(dashboard, R.id.txt_total)));
        tap(dashboard.findViewById(R.id.rl_total));
        tap(find(dashboard.findViewById(R.id.recyclerView), VEHICLE).findViewById(R.id.rl_parent));
        return dashboard;
    }

    /**
     * The action sheet is the first DialogFragment among the dashboard's fragments, and its
     * R.id.list view is the tile grid. If there is no dialog fragment, the test fails with an
     * assertion error.
     */
    private static GridView grid(AppCompatActivity dashboard) {
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return f.getView().findViewById(R.id.list);
            }
        }
        throw new AssertionError("no action sheet");
    }

    /** Taps the sheet's tile with the label and returns the report screen it opens. */
    private static Activity tile(int label) {
        AppCompatActivity dashboard = sheet();
        tap(find(grid(dashboard), dashboard.getString(label)).findViewById(R.id.lr_icon));
        return open(nextOf(DateTimeActivity.class));
    }

    /** The next started activity of the given type (others, e.g. permission requests, are passed over). */
    private static Intent nextOf(Class<? extends Activity> type) {
        // A one-element array lets the lambda hand out the match. Each poll takes one intent off
        // the application's started-activity queue, so intents of other types are consumed and
        // dropped. waitUntil repeats until a match is taken.
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    private static void pickDate(Activity activity, LocalDate day) {
        // The date dialog is found by the select_date string as its tag, in the platform fragment
        // manager rather than the support one.
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag(activity.getString(R.string.select_date));
        // Picker months count from zero, as in Calendar, so March is passed as 2.
        picker.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        tap(picker.getDialog().findViewById(R.id.mdtp_ok));
    }

    /**
     * The time dialog sits under the empty tag in the platform fragment manager. Setting the
     * radial layout's time and pressing OK acts as the user would.
     */
    private static void pickTime(Activity activity, int hour, int minute) {
        android.app.DialogFragment picker = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("");
        ((RadialPickerLayout) picker.getDialog().findViewById(R.id.mdtp_time_picker)).setTime(new Timepoint(hour, minute));
        tap(picker.getDialog().findViewById(R.id.mdtp_ok));
    }

    /** Taps the view as a user can: only while it is shown. */
    private static void tap(View view) {
        assertTrue(view.isShown());
        click(view);
    }

    private static GoogleMap map(AppCompatActivity activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /** The report list once the server's answer has filled it. */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first binds the row to a view holder, and the 100 ms advance lets the layout
        // pass run. Without it, findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        advance(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The child of the list whose views show the text. */
    private static View find(ViewGroup list, String text) {
        // Only direct children are candidates, but the text may sit at any depth inside each one,
        // since label searches recursively. The first child that matches is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (label(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** The text view under the view that shows the text, or null. */
    private static TextView label(View view, String text) {
        // The search is depth-first: the view itself is checked, then each child in order, so the
        // first match in that order wins. A view that is not a group ends its branch with null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = label(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
