/*
 * Drives the app's map screens under Robolectric against the test server and checks what they draw
 * and show. Most tests log in as the owner on a themed domain, open a dashboard tile's vehicle
 * list, tap a card and then a tile of the sheet that appears, and open the screen that tile
 * starts. Before each test the server's clock is fixed just after vehicle 101's last MG Road
 * report, so the data the screens receive does not change with real time. The live-track tests add
 * points to the server's store while the screen polls, and they call settle first so each poll
 * answers in order.
 */
package com.dratara.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.Retrofit.retrofithelper.RetrofitClient;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.theme2.Activities.DirectionRouteActivity;
import com.dratara.world.theme2.Activities.LiveTrackMapTheme2;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import trackingserver.Store;

public class MapJobsTest extends AppTest {

    /** Vehicle 101's report on reaching MG Road, its latest: the server's clock stops 30 s after it. */
    private Store.Point last;

    @Before
    public void stopTheClockAtMgRoad() {
        // The store is read directly, on the test's side of the server, to find the point the
        // screens are expected to show.
        Store store = server.store();
        // Each match overwrites last, so the point kept is the last match in list order; a point
        // dated more than a minute past the store's current time is skipped.
        for (Store.Point p : store.devices.get(101).points) {
            // The coordinates are compared with ==, so a match needs the exact double values.
            if (p.lat == 12.9756 && p.lng == 77.605 && p.time.isBefore(store.now().plusMinutes(1))) {
                last = p;
            }
        }
        // If no point matched, last is still null and this line fails with a NullPointerException.
        // The fixed instant is last.time plus 30 s, taken in the system zone both for the
        // conversion and for the clock.
        store.clock = Clock.fixed(last.time.plusSeconds(30).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
    }

    /** Logs in on the domain as the owner, opens the dashboard and the list of one of its tiles. */
    private static FragmentActivity list(String domain, int tile) {
        FragmentActivity dashboard = (FragmentActivity) open(logIn(domain, "owner", "owner@123"));
        TextView running = dashboard.findViewById(R.id.txt_running);
        // The running count fills only after the dashboard's data has arrived, so tapping a tile
        // before then would act on an empty dashboard.
        waitUntil(() -> running.getText().length() > 0);
        click(dashboard.findViewById(tile));
        // Advances 100 ms so the list the tap opens can fill before tile reads it.
        advance(100);
        return dashboard;
    }

    /** Taps a card of the list and the sheet's tile with that label; the intent of the screen it starts. */
    private static Intent tile(FragmentActivity dashboard, int card, int label) {
        RecyclerView list = dashboard.findViewById(R.id.recyclerView);
        // A RecyclerView that has not been measured and laid out has no child views, so getChildAt
        // would return null. The 20000-pixel height makes room for every card, so any card index
        // the tests pass has a view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        click(list.getChildAt(card).findViewById(R.id.rl_parent));
        View sheet = null;
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                sheet = f.getView();
            }
        }
        GridView grid = sheet.findViewById(R.id.list);
        // Each tile's view is built from the adapter, not read from the grid's children, so the
        // grid does not need to be laid out.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            // The label is compared with the resource string, so the match follows the app's
            // strings and locale.
            if (((TextView) tile.findViewById(R.id.icon_name)).getText().toString().equals(dashboard.getString(label))) {
                click(tile.findViewById(R.id.lr_icon));
                // Returns the intent the tap asked to start, without starting it; the caller opens
                // it, or checks its extras first.
                return shadowOf(dashboard).getNextStartedActivity();
            }
        }
        throw new AssertionError("no tile " + dashboard.getString(label));
    }

    private static GoogleMap map(FragmentActivity screen) {
        // The map is read from the fragment with id map, so any screen passed here must host a
        // SupportMapFragment with that id.
        return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static Marker lastMarker(GoogleMap map) {
        // The last marker in the list is taken as the vehicle's. An empty list makes get throw
        // IndexOutOfBoundsException.
        List<Marker> markers = map.getMarkers();
        return markers.get(markers.size() - 1);
    }

    private static void assertAt(Store.Point p, LatLng at) {
        // A tolerance of 1e-6 degrees lets a point rebuilt from doubles still match the stored
        // coordinates.
        assertEquals(p.lat, at.latitude, 1e-6);
        assertEquals(p.lng, at.longitude, 1e-6);
    }

    /** Types the query, waits for the places it suggests and picks the first, as a tap on the list does. */
    private static void pick(AutoCompleteTextView box, String query) {
        // Setting the text starts the box's filtering, which fills the adapter with suggestions.
        box.setText(query);
        ListAdapter suggestions = box.getAdapter();
        // Waiting for the first suggestion to equal the query exactly keeps a stale or partial
        // suggestion list from being picked.
        waitUntil(() -> suggestions.getCount() > 0
                && ((AutocompletePrediction) suggestions.getItem(0)).getPrimaryText(null).toString().equals(query));
        // The listener is called directly with a null parent and a null view, so the app's handler
        // must read only the position, which is 0.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    /** Shows the last position with its time, speed and address; satellite and the maps link. */
    private void showsTheLastPosition(FragmentActivity screen, int addressView, String address) {
        // The address arrives after the position, so waiting on it makes sure the map and texts
        // below have been filled.
        waitUntil(() -> text(screen, addressView).equals(address));
        GoogleMap map = map(screen);
        assertAt(last, lastMarker(map).getPosition());
        assertAt(last, map.getCameraPosition().target);
        assertEquals(17f, map.getCameraPosition().zoom, 0);
        assertEquals("KA01AB1234", text(screen, R.id.vehicle_number));
        // US locale keeps the decimal point a dot and the screen adds a trailing space: a speed of
        // 42 reads "42.0 ".
        assertEquals(String.format(Locale.US, "%.1f ", last.speed), text(screen, R.id.live_speed));
        // The screen shows the store's timestamp with its 'T' replaced by a space, so an ISO form
        // such as 2024-05-06T07:08:09 reads 2024-05-06 07:08:09.
        assertEquals(Store.ts(last.time).replace('T', ' '), text(screen, R.id.timestamp));
        // The satellite button toggles, so two taps must bring the map back to normal.
        click(screen.findViewById(R.id.img_satellite));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        click(screen.findViewById(R.id.img_satellite));
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        click(screen.findViewById(R.id.img_map));
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("maps.google.com", link.getData().getHost());
        // The query is the two doubles joined by a comma, so for a point at 12.9756, 77.605 it
        // must read "12.9756,77.605".
        assertEquals(last.lat + "," + last.lng, link.getData().getQueryParameter("q"));
    }

    @Test
    public void theMapTileShowsTheVehiclesLastPositionWithItsAddress() {
        FragmentActivity dashboard = list("theme1.example", R.id.lr_running);
        // Card 0 is taken as vehicle 101, whose last point and plate the shared checks expect.
        showsTheLastPosition((FragmentActivity) open(tile(dashboard, 0, R.string.map)), R.id.address_txt, "MG Road, Bengaluru, Karnataka 560001");
    }

    @Test
    public void onTheme2TheMapTileShowsTheRechargeDateWhereTheDealerHidesAddresses() {
        FragmentActivity dashboard = list("theme2.example", R.id.all_vehicle);
        FragmentActivity screen = (FragmentActivity) open(tile(dashboard, 0, R.string.map));
        // The expected address text is built from what the screen itself shows in validity_expire,
        // so only the wording around the date is checked.
        showsTheLastPosition(screen, R.id.address, "Next recharge due on " + text(screen, R.id.validity_expire));
    }

    /**
     * The live screen of vehicle 101 shows its latest point; two new reports make the next poll
     * move and turn the marker, draw the trail and update speed, status and address.
     */
    private GoogleMap tracksTheNewPoints(FragmentActivity screen, int addressView) throws Exception {
        GoogleMap map = map(screen);
        waitUntil(() -> text(screen, addressView).equals("MG Road, Bengaluru, Karnataka 560001"));
        assertAt(last, lastMarker(map).getPosition());
        assertEquals(String.format(Locale.US, "%.1f ", last.speed), text(screen, R.id.live_speed));
        // Points added while an earlier request is still in flight could be answered out of order,
        // so the app's requests are drained first.
        settle();
        Store store = server.store();
        // Both points fall after last and before the fixed clock, which is last.time plus 30 s, so
        // neither lies in the server's future.
        Store.Point p1 = new Store.Point(last.time.plusSeconds(10), 12.9760, 77.6080, 42, 1);
        Store.Point p2 = new Store.Point(last.time.plusSeconds(20), 12.9770, 77.6110, 48, 1);
        // The server's threads read the store while the test writes it, so both points are added
        // under the store's lock and appear together.
        synchronized (store) {
            store.addPoint(101, p1);
            store.addPoint(101, p2);
        }
        // 15 s of scheduler time lets the next poll run and fetch both points.
        advance(15000);
        waitUntil(() -> text(screen, R.id.live_speed).equals("48.0 "));
        // The address text of a moving vehicle begins with its distance from the last named place.
        waitUntil(() -> text(screen, addressView).startsWith("0.7 km from MG Road"));
        assertTrue(text(screen, R.id.stopped_status_txt).startsWith(screen.getString(R.string.running_since)));
        // Another 30 s passes so the marker's move is finished before its position and rotation
        // are read.
        advance(30000);
        Marker vehicle = lastMarker(map);
        assertAt(p2, vehicle.getPosition());
        assertAt(p2, map.getCameraPosition().target);
        LatLng at1 = new LatLng(p1.lat, p1.lng);
        // The rotation must equal CommonUtils.getBearing with p2 first and p1 second, within half
        // a degree.
        assertEquals(CommonUtils.getBearing(new LatLng(p2.lat, p2.lng), at1), vehicle.getRotation(), 0.5);
        boolean trail = false;
        for (Polyline line : map.getPolylines()) {
            // The check passes if any polyline is exactly the step from last to p1; the step to p2
            // is not checked.
            trail |= line.getPoints().equals(Arrays.asList(new LatLng(last.lat, last.lng), at1));
        }
        assertTrue(trail);
        return map;
    }

    @Test
    public void theLiveTrackTileDrawsTheNewPointsAsTheyArePolled() throws Exception {
        FragmentActivity dashboard = list("theme1.example", R.id.lr_running);
        tracksTheNewPoints((FragmentActivity) open(tile(dashboard, 0, R.string.live_track)), R.id.address_txt);
    }

    /** A move due east, along one latitude, is animated: the marker turns east and the step before it joins the trail. */
    private void movesAlongOneLatitude(FragmentActivity screen, int addressView) throws Exception {
        GoogleMap map = map(screen);
        waitUntil(() -> text(screen, addressView).equals("MG Road, Bengaluru, Karnataka 560001"));
        settle();
        Store.Point p1 = new Store.Point(last.time.plusSeconds(10), 12.9760, 77.6080, 42, 1);
        // p2 keeps p1's latitude, so only the longitude changes in the newest step and the marker
        // should face east.
        Store.Point p2 = new Store.Point(last.time.plusSeconds(20), 12.9760, 77.6110, 48, 1);
        synchronized (server.store()) {
            server.store().addPoint(101, p1);
            server.store().addPoint(101, p2);
        }
        advance(15000);
        waitUntil(() -> text(screen, R.id.live_speed).equals("48.0 "));
        advance(30000);
        LatLng at1 = new LatLng(p1.lat, p1.lng);
        assertAt(p2, lastMarker(map).getPosition());
        assertEquals(CommonUtils.getBearing(new LatLng(p2.lat, p2.lng), at1), lastMarker(map).getRotation(), 0.5);
        boolean trail = false;
        for (Polyline line : map.getPolylines()) {
            trail |= line.getPoints().equals(Arrays.asList(new LatLng(last.lat, last.lng), at1));
        }
        assertTrue(trail);
    }

    @Test
    public void theLiveTrackAnimatesAMoveAlongOneLatitude() throws Exception {
        FragmentActivity dashboard = list("theme1.example", R.id.lr_running);
        movesAlongOneLatitude((FragmentActivity) open(tile(dashboard, 0, R.string.live_track)), R.id.address_txt);
    }

    @Test
    public void onTheme2TheLiveTrackAnimatesAMoveAlongOneLatitude() throws Exception {
        FragmentActivity dashboard = list("theme2.example", R.id.all_vehicle);
        movesAlongOneLatitude((FragmentActivity) open(tile(dashboard, 0, R.string.live_track)), R.id.address);
    }

    /** Waits until no request of the app is in flight and its answers are handled, so polls answer in order. */
    private static void settle() throws Exception {
        // The OkHttp client is read by reflection from RetrofitClient's static field client, hence
        // get(null); renaming that field makes this throw NoSuchFieldException.
        Field client = RetrofitClient.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
        // runningCallsCount counts calls being executed, so zero means no request of the app is in
        // flight.
        waitUntil(() -> dispatcher.runningCallsCount() == 0);
        // A zero-length advance runs the tasks already posted, which include the callbacks of
        // calls that have just finished.
        advance(0);
    }

    @Test
    public void onTheme2TheLiveTrackPollsWithoutRepeatsUntilTheScreenGoes() throws Exception {
        FragmentActivity dashboard = list("theme2.example", R.id.all_vehicle);
        // A controller is kept, not just the activity, so the test can later pause, stop and
        // destroy the screen itself.
        ActivityController<LiveTrackMapTheme2> controller = Robolectric.buildActivity(LiveTrackMapTheme2.class, tile(dashboard, 0, R.string.live_track)).setup();
        LiveTrackMapTheme2 screen = controller.get();
        GoogleMap map = tracksTheNewPoints(screen, R.id.address);
        // a poll with nothing new gets the last point again: it is not added twice
        settle();
        Store store = server.store();
        synchronized (store) {
            // A new plate without a new point makes the next poll visible on screen while it
            // returns only the old last point.
            store.devices.get(101).vehicleNo = "KA01AB0001";
        }
        advance(15000);
        waitUntil(() -> text(screen, R.id.vehicle_number).equals("KA01AB0001"));
        click(screen.findViewById(R.id.live_speed));
        // Counting the pieces split on timeStamp counts the points the dialog lists: three pieces
        // past the first mean last, p1 and p2, each once.
        assertEquals(3, latestDialogText().split("timeStamp").length - 1);
        // the screen goes: no more polls
        int markers = map.getMarkers().size();
        settle();
        // The screen is torn down only after settle, so no answer from an earlier poll arrives
        // after it is destroyed.
        controller.pause().stop().destroy();
        synchronized (store) {
            store.devices.get(101).vehicleNo = "KA01AB0002";
            store.addPoint(101, new Store.Point(last.time.plusSeconds(25), 12.9780, 77.6130, 50, 1));
        }
        // Twenty steps of 15 s, 300 s in all, give any leftover poll time to run.
        for (int i = 0; i < 20; i++) {
            advance(15000);
        }
        assertEquals("KA01AB0001", text(screen, R.id.vehicle_number));
        assertEquals(markers, map.getMarkers().size());
    }

    @Test
    public void onTheme3TheLiveTrackTileOfAVehicleNotRunningShowsItsLastPosition() {
        FragmentActivity dashboard = list("theme3.example", R.id.all_vehicle);
        // Card 3 is the fourth card; the tile's intent must carry dataType "1" before the screen
        // is opened.
        Intent intent = tile(dashboard, 3, R.string.live_track);
        assertEquals("1", intent.getStringExtra("dataType"));
        FragmentActivity screen = (FragmentActivity) open(intent);
        waitUntil(() -> text(screen, R.id.address).equals("Koramangala, Bengaluru, Karnataka 560034"));
        assertEquals("KA04GH3456", text(screen, R.id.vehicle_number));
        // The marker must sit on the store's latest point for device 104.
        assertAt(server.store().latest(server.store().devices.get(104)), lastMarker(map(screen)).getPosition());
        // it last reported a day ago: the network light is red
        assertEquals(screen.getColor(R.color.color_red_circle), ((TextView) screen.findViewById(R.id.network_txt)).getCurrentTextColor());
    }

    @Test
    public void theRouteTileDrawsTheRouteFromTheVehicleToTheSearchedPlace() {
        FragmentActivity dashboard = list("theme2.example", R.id.all_vehicle);
        DirectionRouteActivity screen = (DirectionRouteActivity) open(tile(dashboard, 0, R.string.route));
        assertEquals("KA01AB1234", text(screen, R.id.tool_title));
        AutoCompleteTextView box = screen.findViewById(R.id.autoCompleteTextView);
        pick(box, "Whitefield");
        GoogleMap map = map(screen);
        // The single polyline is the route drawn once the picked place has been resolved.
        waitUntil(() -> map.getPolylines().size() == 1);
        // After a pick the box holds the place's name and its full address on two lines.
        assertEquals("Whitefield\nWhitefield, Bengaluru, Karnataka 560066", box.getText().toString());
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        // The route starts at the vehicle's last point, found in the setup.
        assertAt(last, route.get(0));
        // The end point is compared with exact LatLng equality, without a tolerance.
        assertEquals(new LatLng(12.9698, 77.75), route.get(route.size() - 1));
    }

    @Test
    public void theTollsScreenMarksThePickedSourceAndDestination() {
        open(logIn("theme2.example", "owner", "owner@123")); // its home sets Places up for the process
        // The tolls screen is started directly, since no tile leads to it in these tests.
        FragmentActivity screen = (FragmentActivity) start(TollsActivity.class, new Intent(RuntimeEnvironment.getApplication(), TollsActivity.class));
        advance(100);
        // Submitting with both boxes empty sets an error on each box.
        click(screen.findViewById(R.id.submit));
        AutoCompleteTextView source = screen.findViewById(R.id.source_txt), destination = screen.findViewById(R.id.destination_txt);
        assertEquals("Source Empty", source.getError().toString());
        assertEquals("Destination Empty", destination.getError().toString());
        pick(source, "Majestic");
        GoogleMap map = map(screen);
        // Each pick adds one marker, so the count shows that each place has been resolved.
        waitUntil(() -> map.getMarkers().size() == 1);
        pick(destination, "Hebbal");
        waitUntil(() -> map.getMarkers().size() == 2);
        assertEquals("Majestic\nMajestic, Gandhi Nagar, Bengaluru, Karnataka 560009", source.getText().toString());
        assertEquals("Hebbal", map.getMarkers().get(1).getTitle());
        // The icons are compared by resource id: the first marker is the source and the second the
        // destination.
        assertEquals(R.drawable.start_green, map.getMarkers().get(0).getIcon().getResourceId());
        assertEquals(R.drawable.end_red, map.getMarkers().get(1).getIcon().getResourceId());
        assertEquals(new LatLng(13.0358, 77.597), map.getMarkers().get(1).getPosition());
    }
}
