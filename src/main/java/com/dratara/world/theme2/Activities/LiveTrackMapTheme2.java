/*
 * Shows a vehicle on a map in a mode chosen by the "dataType" intent extra: a dashboard snapshot
 * (1), a live track polled every 15 seconds (2), or lists of dormant (4) and stoppage (5) points.
 * In live mode, LiveTrackData appends fetched points to latLanPoints. runnableMarker then advances
 * nodePosition through them and calls getLatLng, which replaces the vehicle marker and has
 * animateMarker slide it from the previous point over a time taken from the points' timestamps.
 * setDataLiveTrack fills the status card, and getAddressFromLatLng writes a reverse-geocoded
 * address into the view the mode uses. The callbacks share marker, latLng, nodePosition and
 * calucalateAnimationTime on the main thread.
 */
package com.dratara.world.theme2.Activities;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.DormatReport.DormantResult;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.StoppageReport.StoppageResult;
import com.dratara.world.Models.address.AddressResponse;
import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.Models.historyReplay.HistoryReplayData;
import com.dratara.world.Models.historyReplay.HistoryReplayRequest;
import com.dratara.world.Models.historyReplay.HistoryReplayResponse;
import com.dratara.world.Models.liveTrackRequest.CurrentDevice;
import com.dratara.world.Models.liveTrackRequest.LatLanPoints;
import com.dratara.world.Models.liveTrackRequest.LiveTrackRequest;
import com.dratara.world.Models.liveTrackRequest.LiveTrackResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LiveTrackMapTheme2 extends AppCompatActivity implements OnMapReadyCallback, RefreshToken, View.OnClickListener {
    /**
     * Assigned only in onMapReady. The drawing and camera methods are reached from there or from
     * loops it starts, and onResume checks this field before restarting the live loop.
     */
    private GoogleMap mMap;
    /**
     * Network helper taken from ApplicationActivity in inIt; every request and token refresh in
     * this screen goes through it.
     */
    private APIUtility apiUtility;
    private CardView card_layout, card_back, card_recent;
    private RelativeLayout rl_liveParent;
    private TextView live_speed, odo_meter, validity_expire, sped_txt;
    private TextView status, stopped_status_txt, address_txt, stop_dormant_address, map_live_address;
    private TextView engine_txt, network_txt, gps_txt, power_txt, ac_temp_txt, door_temp_txt, ac_txt, door_txt;
    private ImageView engine_img, network_img, gps_img, power_img, ac_temp_img, door_temp_img, ac_img, door_img, vehicleIcon;

    private LinearLayout lr_ac, lr_door, lr_extra, lr_extra1, rl_stop_dormant;
    private CircularImageView img_map, img_satellite, img_traffic;
    private TextView vehicle_number1_dor_stop;
    private TextView stoppage_dormant_date, stop_dormant_start_time, stop_dormant_end_time, stop_dormant_duration;
    private TextView vehicle_number, timestamp;
    /**
     * Index into latLanPoints of the next point to move to; 0 means no live batch has been shown
     * yet. LiveTrackData, runnableMarker and getLatLng's skip of repeated points all advance it,
     * and it only grows.
     */
    private int nodePosition = 0;
    /**
     * Last position passed to getLatLng, used as the start of the next animated leg. It is null
     * until the first call, so the first point is placed without animation; drawPollyLineMap also
     * sets it to the replay's last point.
     */
    private LatLng latLng;
    private int deviceId;
    /**
     * Start of today and the current time, set in modes 1 and 2; they are read only when
     * refreshToken falls back to a history replay, and stay null in other modes.
     */
    private String startTime = null, endTime = null;
    /**
     * Scratch Location reused by getLatLng to hold the point being placed; the provider string
     * passed to it is only a label.
     */
    private Location location;
    /**
     * Collects history-replay points for the blue polyline; drawPollyLineMap never clears it, so a
     * second replay draws the earlier points as well.
     */
    private ArrayList<LatLng> arrayPoints;
    /**
     * Timestamp of the newest point from the last live response, with "T" replaced by a space; it
     * is sent as the starting time of the next poll, while the first poll sends an empty string.
     */
    private String lastPintTime = "";
    /**
     * Rows read from the "dormantData" extra in mode 4 (dormantResult) or mode 5 (stoppageResult);
     * marker tags are indexes into these lists.
     */
    private List<DormantResult> dormantResult;
    private List<StoppageResult> stoppageResult;
    private CardView card_trip;
    /**
     * Four main-thread handlers, one per loop: handler runs the 15 s poll, handler1 the rotation
     * frames, handlerAnimate the stepping between points, and mapHandler the camera follow.
     * Keeping them apart lets onResume and onDestroy cancel one loop with removeCallbacks without
     * touching the others.
     */
    private Handler handler;
    private Handler handler1;
    private Handler handlerAnimate;
    private Handler mapHandler;
    /**
     * Recreated by each method that fits the camera to a set of points, so bounds never carry over
     * between calls.
     */
    private LatLngBounds.Builder builder;
    private Runnable runnable, runnableMarker, mapRunnable;
    /**
     * Serializable snapshot from the "dashboardData" extra; it may be null, and most uses check
     * for that first.
     */
    private Dashboard dashboardData;
    private Polyline polyline;
    /**
     * Short red trail segments added by animateMarker during a leg; getLatLng removes all of them
     * when the next leg starts.
     */
    private ArrayList<Polyline> polylines;
    /**
     * latLngArrayList holds the start of every animated leg so far; latLngArrayList1 is refilled
     * from it each leg so the whole trail can be drawn as one red polyline.
     */
    private ArrayList<LatLng> latLngArrayList;
    private ArrayList<LatLng> latLngArrayList1;
    /**
     * Vehicle marker currently shown. getLatLng hides the previous one and adds a new one on every
     * call, so earlier markers stay on the map but invisible.
     */
    private Marker marker;
    /**
     * Marker last moved by animateMarker; getLatLng copies its rotation and the recenter button
     * prefers its position.
     */
    private Marker marker1;
    /**
     * Last zoom seen by the camera listeners; in mode 2 any change makes card_recent visible.
     */
    private Float mapZoom = 0.0f;
    /**
     * Frame counter for animateMarker: on every 20th animation frame a trail segment is drawn and
     * the counter returns to 0.
     */
    int an = 0;
    private RefreshToken refreshToken;
    /**
     * Latest device snapshot, built from dashboardData in mode 1 or taken from each live response;
     * img_map reads its coordinates.
     */
    private CurrentDevice currentDeviceData;
    /**
     * Status code given to setMarkerType; 21, 22 and 23 pick the red, yellow and green icons, and
     * any other value, including this starting one, picks the blue variant for types 1 to 5.
     */
    int vehicleStatus = 24;
    /**
     * Set to "1", or to "0" when billing is displayed and expired, in setDataLiveTrack.
     */
    private String hidden = "";
    /**
     * Guard that keeps one rotation animation at a time; rotateMarker calls made while one is
     * running are dropped, not queued.
     */
    boolean isMarkerRotating;
    /**
     * Visible map bounds captured in getLatLng before a leg starts; animateMarker pans the camera
     * when the marker leaves them.
     */
    LatLngBounds currentScreen;
    /**
     * Every live point received so far, in arrival order; LiveTrackData skips points the list
     * already contains.
     */
    ArrayList<LatLanPoints> latLanPoints;
    /**
     * Length in milliseconds of the current animated leg. It starts equal to the 15 s poll
     * interval, is recomputed from point timestamps in runnableMarker, and also sets the
     * camera-follow period (a fifth of it).
     */
    int calucalateAnimationTime = 15000;
    /**
     * Icon family for the setMarker* methods, with 1 to 5 handled; it starts at 1 and is replaced
     * from the dashboard or each live response.
     */
    int vehicleTypeId = 1;
    /**
     * When 1, setDataLiveTrack may geocode the live position into the address line; otherwise it
     * shows billing text. Mode 1 reads it from the "locRequired" extra and mode 2 forces 1.
     */
    private int locRequired;
    /**
     * Geocoded text read by the info window adapter; getAddressFromLatLng writes it only in modes
     * other than 1, 2, 4 and 5.
     */
    private String address;

    /**
     * Picks the layout by theme, binds views, creates the handlers and defines the poll and
     * stepping runnables without starting them. onMapReady, which arrives later through
     * getMapAsync, decides the mode and starts them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme category 2 gets its own layout and any other value gets the theme-3 layout; inIt
        // looks up the network views only for category 3.
        if (Preferences.getPreference_int(LiveTrackMapTheme2.this, Constants.THEME_CATEGORY) == 2) {
            setContentView(R.layout.activity_live_track_map_theme2);
        } else {
            setContentView(R.layout.activity_live_track_map_theme_3);
        }
        getSupportActionBar().hide();
        // The two-argument getColor exists only from API 23, so older versions use the
        // single-argument form; below API 21 the status bar colour is not set at all, since
        // setStatusBarColor is missing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, getTheme()));  // Statusbar color
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));   // Statusbar color
            }
        }
        // Keeps the screen on and lets the activity show over the lock screen while tracking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, after inIt below has bound the views it uses.
        mapFragment.getMapAsync(this);
        // Must run before anything that touches views or apiUtility, including the listener
        // registered just below.
        inIt();
        latLanPoints = new ArrayList<>();
        isMarkerRotating = false;
        handler1 = new Handler();
        handler = new Handler();
        mapHandler = new Handler();
        handlerAnimate = new Handler();
        location = new Location("Miracle");
        // Null when the caller sent no dashboard; the live poll and the icon below both check for
        // this.
        dashboardData = (Dashboard) getIntent().getSerializableExtra("dashboardData");

        // Tapping the speed shows a toast and an alert holding the collected live points as JSON.
        live_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(LiveTrackMapTheme2.this, "SPEED CLicked", Toast.LENGTH_SHORT).show();
                CommonUtils.alert(LiveTrackMapTheme2.this,new Gson().toJson(latLanPoints));
            }
        });
        arrayPoints = new ArrayList<>();
        // The 15 s live poll. Java's && binds tighter than ||, so the condition reads
        // (dashboardData present and dataType 2) or dataType 3. The extra is parsed again on every
        // run.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (dashboardData != null && Integer.parseInt(getIntent().getStringExtra("dataType")) == 2
                        || Integer.parseInt(getIntent().getStringExtra("dataType")) == 3) {
                    deviceId = dashboardData.getDevice().getId();
                    LiveTrackData(deviceId, lastPintTime);
                    // The poll reposts itself only while the app is in the foreground; onResume
                    // starts it again when the user comes back.
                    if (!CommonUtils.isAppIsInBackground(LiveTrackMapTheme2.this)) {
                        handler.postDelayed(runnable, 15000);
                    }
                }
            }
        };
        if (dashboardData != null) {
            // Header icon uses the setMarkerType1 image set, chosen from the dashboard's vehicle
            // type and status.
            vehicleIcon.setImageResource(setMarkerType1(dashboardData.getDevice().getVehicleTypeId(), dashboardData.getGps().getVehicleStatus()));
        }
        // Steps the vehicle to the next stored point and reposts itself after that leg's duration,
        // so legs play back to back.
        runnableMarker = new Runnable() {
            @Override
            public void run() {
                // With no points it does nothing and does not repost; LiveTrackData posts it again
                // once the first batch arrives.
                if (latLanPoints.size() > 0) {
                    // nodePosition is at least 1 whenever this runs, because it is posted only
                    // after LiveTrackData has placed point 0, or from onResume when nodePosition >
                    // 0. So nodePosition - 1 is always a valid index.
                    if (nodePosition < latLanPoints.size()) {
                        // The value CommonUtils.differenceSecon returns for the previous and
                        // current timestamps, times 1000, becomes the leg length in ms. If it
                        // returns 12, the marker slides for 12000 ms and the next step runs 12000
                        // ms later.
                        calucalateAnimationTime = (int) (CommonUtils.differenceSecon(latLanPoints.get(nodePosition - 1).getTimeStamp().replace("T", " "), latLanPoints.get(nodePosition).getTimeStamp().replace("T", " "))) * 1000;
                        Log.e("animationTime", String.valueOf(calucalateAnimationTime));
                        getLatLng(new LatLng(latLanPoints.get(nodePosition).getLatitude(),latLanPoints.get(nodePosition).getLongitude()));
                        nodePosition++;
                    }
                    // When the next point to reach is the last one held, the marker switches from
                    // the moving icon to the status icon for vehicleTypeId and vehicleStatus.
                    if (nodePosition == latLanPoints.size() - 1) {
                        if (marker != null) {
                            marker.setIcon(BitmapDescriptorFactory.fromResource(setMarkerType(vehicleTypeId, vehicleStatus)));
                        }
                    }
                    // Once nodePosition reaches the end, this keeps reposting at the last leg
                    // length and does nothing until a poll adds more points.
                    if (!CommonUtils.isAppIsInBackground(LiveTrackMapTheme2.this)) {
                        handlerAnimate.postDelayed(runnableMarker, calucalateAnimationTime);
                    }
                }
            }
        };
    }


    /**
     * Up navigation just closes this screen.
     */
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Applies the saved map type, registers map listeners, then runs the branch for the current
     * dataType. Every shown branch uses mMap, so it all happens here and not in onCreate.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        mMap = googleMap;

        // MAPTYPE 0, 1 and 2 select normal, satellite and hybrid; any other value leaves the map
        // type the SDK starts with.
        if (Preferences.getPreference_int(LiveTrackMapTheme2.this, Constants.MAPTYPE) == 0) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        } else if (Preferences.getPreference_int(LiveTrackMapTheme2.this, Constants.MAPTYPE) == 1) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (Preferences.getPreference_int(LiveTrackMapTheme2.this, Constants.MAPTYPE) == 2) {
            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        }
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        // Zoom is capped at 18, and the rotate gesture is turned off on the line above.
        mMap.setMaxZoomPreference(18.0f);
        card_back.setOnClickListener(this);
        img_map.setOnClickListener(this);
        img_satellite.setOnClickListener(this);
        img_traffic.setOnClickListener(this);
        // In mode 2 this recentres the camera on the vehicle marker every calucalateAnimationTime
        // / 5 ms (3000 ms for a 15000 ms leg). The delay is read again on each repost, so it
        // follows the current leg length; in other modes it runs once and stops.
        mapRunnable = new Runnable() {
            @Override
            public void run() {
                if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 2) {
                    if (marker != null) {
                        CommonUtils.moveCamera(marker.getPosition(), mMap);
                    }

                    mapHandler.postDelayed(mapRunnable, calucalateAnimationTime / 5);
                }
            }
        };
        mapHandler.postDelayed(mapRunnable, calucalateAnimationTime / 5);
        // Any zoom change in mode 2 shows the card_recent button; tapping it restores zoom 14.5
        // around the vehicle and hides the button again.
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 2) {
                    if (mapZoom != mMap.getCameraPosition().zoom) {
                        card_recent.setVisibility(View.VISIBLE);
                        mapZoom = mMap.getCameraPosition().zoom;
                    }
                }
            }
        });

        mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 2) {
                    if (mapZoom != mMap.getCameraPosition().zoom) {
                        card_recent.setVisibility(View.VISIBLE);
                        mapZoom = mMap.getCameraPosition().zoom;
                    }
                }
            }
        });

        // Returning null from getInfoWindow keeps the default frame, and getInfoContents supplies
        // the body: the marker's title followed by the cached address field.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(final Marker marker) {

                View v = getLayoutInflater().inflate(R.layout.custom_info, null);
                TextView info = v.findViewById(R.id.info);
                info.setTextColor(Color.BLACK);
                info.setPadding(20, 0, 20, 0);
                info.setTypeface(info.getTypeface(), Typeface.BOLD);

                // When dashboardData is present, building the info contents also calls getLatLng
                // with the dashboard position, which adds a new vehicle marker there.
                if (dashboardData != null) {
                    getLatLng(new LatLng(dashboardData.getGps().getLatitute(),
                            dashboardData.getGps().getLongitutde()));
                }
                // Untitled markers (the numbered stop and dormant markers and the live vehicle
                // marker) are hidden instead of showing an empty window.
                if (marker.getTitle() == null) {
                    marker.setVisible(false);
                } else {
                    marker.setVisible(true);
                    info.setText(marker.getTitle() + " " + address);
                }
                marker.setSnippet(address);

                return v;
            }
        });

        // Returning true consumes the click, so the SDK neither centres the camera nor opens its
        // own info window.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.hideInfoWindow();

                // A titled marker is reverse-geocoded; in modes other than 1, 2, 4 and 5 the
                // response stores the address and opens this marker's info window.
                if (marker.getTitle() != null) {
                    getAddressFromLatLng(marker, marker.getPosition());
                } else {
                    if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 5) {


                        // Tags are the Integer indexes set with setTag; String.valueOf and
                        // parseInt turn the tag back into a list index to show that row's details.
                        setStoppageData(stoppageResult.get(Integer.parseInt(String.valueOf(marker.getTag()))));
                    } else if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 4) {

                        setDormantData(dormantResult.get(Integer.parseInt(String.valueOf(marker.getTag()))));
                    }
                }

                return true;

            }
        });

        // Mode 1 shows one static snapshot from dashboardData: status card, address, vehicle
        // marker and a zoom-17 camera; there is no polling.
        if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 1) {
            card_layout.setVisibility(View.VISIBLE);
            if (dashboardData != null) {
                locRequired = Integer.parseInt(getIntent().getStringExtra("locRequired"));
                vehicle_number.setText(dashboardData.getDevice().getVehicleNo());
                deviceId = dashboardData.getDevice().getId();
                deviceId = dashboardData.getDevice().getId();
                vehicleTypeId = dashboardData.getDevice().getVehicleTypeId();
                vehicleStatus = dashboardData.getGps().getVehicleStatus();
                // substrackHour returns "yyyy-MM-dd HH:mm:ss", 19 characters. Dropping the last 9
                // keeps "yyyy-MM-dd", and appending " 00:00:00" gives midnight of today as the
                // replay start.
                startTime = substrackHour().substring(0, (substrackHour().length()) - 9) + " 00:00:00";
                endTime = substrackHour();
                currentDeviceData = new CurrentDevice(dashboardData.getDevice(), dashboardData.getBilling(), dashboardData.getGps(), dashboardData.getSocketClient(), dashboardData.getLastStatus(), dashboardData.getDriver(), dashboardData.getStarter());
                setDataLiveTrack(currentDeviceData);
                // marker may still be null here; in mode 1 the response goes to address_txt, so
                // the marker argument is not used.
                getAddressFromLatLng(marker, new LatLng(dashboardData.getGps().getLatitute(), dashboardData.getGps().getLongitutde()));
                // The first getLatLng call finds latLng null, so it only places the vehicle marker
                // and records the position, with no animation.
                getLatLng(new LatLng(dashboardData.getGps().getLatitute(),
                        dashboardData.getGps().getLongitutde()));
                animateMap(new LatLng(dashboardData.getGps().getLatitute(),
                        dashboardData.getGps().getLongitutde()), 17);
            }


        } else if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 2) {
            // Mode 2 is the live track; the traffic toggle is shown only in this mode.
            card_layout.setVisibility(View.VISIBLE);
            img_traffic.setVisibility(View.VISIBLE);
            if (dashboardData != null) {

                // Forced to 1 so setDataLiveTrack geocodes the live position whenever billing
                // allows it.
                locRequired = 1;
                vehicle_number.setText(dashboardData.getDevice().getVehicleNo());
                deviceId = dashboardData.getDevice().getId();
                // The first poll sends an empty timestamp; later polls send lastPintTime.
                LiveTrackData(deviceId, "");
                startTime = substrackHour().substring(0, (substrackHour().length()) - 9) + " 00:00:00";
                endTime = substrackHour();
                // Preset to the zoom of 16 that LiveTrackData uses for the first point, so that
                // camera move does not count as a user zoom change.
                mapZoom = 16.0f;
                // Later polls run every 15 s through runnable.
                startHandler();

            }
        } else if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 4) {
            // Mode 4 shows dormant rows; the list must be non-empty because row 0 supplies the
            // vehicle number.
            card_layout.setVisibility(View.GONE);
            dormantResult = (List<DormantResult>) getIntent().getSerializableExtra("dormantData");
            vehicle_number1_dor_stop.setText(dormantResult.get(0).getVehicleNo());

            // The "position" extra is a String index. When present, only that row gets a red
            // marker, tagged with its index for the click handler, and its details are shown; when
            // absent, every row is drawn with a numbered marker.
            if ((String) getIntent().getSerializableExtra("position") != null) {
                int position = Integer.parseInt((String) getIntent().getSerializableExtra("position"));
                animateMap(new LatLng(dormantResult.get(position).getDormantLat(),
                        dormantResult.get(position).getDormantLng()), 17);
                mMap.addMarker(new MarkerOptions().position(
                        new LatLng(dormantResult.get(position).getDormantLat(),
                                dormantResult.get(position).getDormantLng()))
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))).setTag(position);
                setDormantData(dormantResult.get(position));

            } else {
                setDormantAllVehicles(dormantResult);
            }

        } else if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 5) {
            // Mode 5 reads its stoppage rows from the same "dormantData" key and follows the same
            // single-row or all-rows split as mode 4.
            card_layout.setVisibility(View.GONE);
            stoppageResult = (List<StoppageResult>) getIntent().getSerializableExtra("dormantData");
            vehicle_number1_dor_stop.setText(stoppageResult.get(0).getVehicleNo());

            if ((String) getIntent().getSerializableExtra("position") != null) {
                int position = Integer.parseInt((String) getIntent().getSerializableExtra("position"));
                animateMap(new LatLng(stoppageResult.get(position).getStoppageLat(),
                        stoppageResult.get(position).getStoppageLng()), 17);

                mMap.addMarker(new MarkerOptions().position(
                        new LatLng(stoppageResult.get(position).getStoppageLat(),
                                stoppageResult.get(position).getStoppageLng()))
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))).setTag(position);

                setStoppageData(stoppageResult.get(position));

            } else {
                setStoppageAllVehicles(stoppageResult);
            }
        }

    }

    /**
     * Inflates the marker layout with the given image and label, measures and lays it out against
     * the screen size, and draws it into an ARGB_8888 bitmap of its measured size for use as a
     * marker icon. The context is cast to Activity, so it must be one.
     */
    public Bitmap createCustomMarker(Context context, int resource, String name) {
        View marker = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_marker_layout, null);
        ImageView img_user = marker.findViewById(R.id.user_dp);
        img_user.setImageResource(resource);
        TextView txt_name = marker.findViewById(R.id.name);
        txt_name.setText(name);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        marker.setLayoutParams(new ViewGroup.LayoutParams(52, ViewGroup.LayoutParams.WRAP_CONTENT));
        marker.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        marker.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        marker.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(marker.getMeasuredWidth(), marker.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        marker.draw(canvas);
        return bitmap;
    }

    /**
     * Clears the map, adds a red marker labelled with each row's index (tagged with that index),
     * then fits the camera to all rows with 150 px padding. The list must be non-empty:
     * LatLngBounds.Builder.build throws IllegalStateException when nothing was included, and that
     * call is outside the try.
     */
    void setStoppageAllVehicles(List<StoppageResult> stoppageResult) {

        this.builder = new LatLngBounds.Builder();
        mMap.clear();
        for (int i = 0; i < stoppageResult.size(); i++) {
            mMap.addMarker(new MarkerOptions().position(
                    new LatLng(stoppageResult.get(i).getStoppageLat(),
                            stoppageResult.get(i).getStoppageLng()))
                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(this, R.drawable.marker_red, String.valueOf(i))))).setTag(i);
            builder.include(new LatLng(stoppageResult.get(i).getStoppageLat(),
                    stoppageResult.get(i).getStoppageLng()));

        }
        LatLngBounds bounds = builder.build();

        // newLatLngBounds can throw before the map has been laid out; the exception is only
        // printed and the camera stays where it was.
        try {
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as setStoppageAllVehicles but for dormant rows, with yellow numbered markers; the list
     * must be non-empty for the same reason.
     */
    void setDormantAllVehicles(List<DormantResult> dormantResult) {
        this.builder = new LatLngBounds.Builder();
        mMap.clear();
        for (int i = 0; i < dormantResult.size(); i++) {
            mMap.addMarker(new MarkerOptions().position(
                    new LatLng(dormantResult.get(i).getDormantLat(),
                            dormantResult.get(i).getDormantLng()))
                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(this, R.drawable.marker1_yellow, String.valueOf(i))))).setTag(i);
            builder.include(new LatLng(dormantResult.get(i).getDormantLat(),
                    dormantResult.get(i).getDormantLng()));

        }
        LatLngBounds bounds = builder.build();

        try {
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Jumps the centre to the point first, then animates the zoom to the target over 2800 ms.
     */
    void animateMap(LatLng latLng, float zoom) {
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        mMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                        latLng, zoom), 2800, null);
    }


    /**
     * Fetches live points newer than timeStamp when the stored token is still valid; otherwise it
     * asks CommonUtils for a refresh with code 1, and refreshToken later repeats the poll. On
     * success it updates the status card, appends unseen points and, for the first batch, starts
     * the marker walk.
     */
    private void LiveTrackData(int deviceId, String timeStamp) {
        if (CommonUtils.checkAccessToken(LiveTrackMapTheme2.this,
                Preferences.getPreference(LiveTrackMapTheme2.this, Constants.CUURENTTIMESTAMP))) {
            LiveTrackRequest request = new LiveTrackRequest(deviceId, timeStamp);
            apiUtility.liveTrack(this, false, request, new APIUtility.APIResponseListener<LiveTrackResponse>() {
                @Override
                public void onReceiveResponse(LiveTrackResponse response) {
                    if (response.getLiveTrackResult() != null) {
                        currentDeviceData = response.getLiveTrackResult().getCurrentDevice();
                        vehicleStatus = response.getLiveTrackResult().getCurrentDevice().getGps().getVehicleStatus();
                        int pointLength = response.getLiveTrackResult().getPoints().size();
                        // The points list must be non-empty here: its last entry's timestamp
                        // becomes the starting time of the next poll.
                        lastPintTime = response.getLiveTrackResult().getPoints().get(pointLength - 1).getTimeStamp().replace("T", " ");
                        setDataLiveTrack(response.getLiveTrackResult().getCurrentDevice());
                        vehicleTypeId = response.getLiveTrackResult().getCurrentDevice().getDevice().getVehicleTypeId();
                        vehicleStatus = response.getLiveTrackResult().getCurrentDevice().getGps().getVehicleStatus();
                        for (int i = 0; pointLength > i; i++) {
                            // Points already held, as judged by contains, are skipped, so
                            // overlapping batches do not replay the same point.
                            if (!latLanPoints.contains(response.getLiveTrackResult().getPoints().get(i)))
                                latLanPoints.add(response.getLiveTrackResult().getPoints().get(i));
                        }

                        Log.e("livePoints", new Gson().toJson(latLanPoints));
                        // First batch only. Centre on point 0, geocode it, drop a green start
                        // marker, place the vehicle there, move nodePosition to 1 and start the
                        // stepping loop after the current leg length, 15000 ms at this stage.
                        if (nodePosition == 0) {

                            animateMap(new LatLng(latLanPoints.get(nodePosition).getLatitude(),
                                    latLanPoints.get(nodePosition).getLongitude()), 16);
                            getAddressFromLatLng(marker, new LatLng(latLanPoints.get(nodePosition).getLatitude(),latLanPoints.get(nodePosition).getLongitude()));
                            mMap.addMarker(new MarkerOptions().position(new LatLng(latLanPoints.get(nodePosition).getLatitude(),latLanPoints.get(nodePosition).getLongitude())).icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(LiveTrackMapTheme2.this,R.drawable.start_green,""))));
                            getLatLng(new LatLng(latLanPoints.get(nodePosition).getLatitude(),latLanPoints.get(nodePosition).getLongitude()));
                            nodePosition++;
                            handlerAnimate.postDelayed(runnableMarker, calucalateAnimationTime);
                        }
                        // If the batch has a second point, the vehicle starts moving to it at
                        // once. For points A, B, C: A is placed, A to B animates over 15000 ms,
                        // and runnableMarker then moves to C after the A-to-B leg.
                        if (response.getLiveTrackResult().getPoints().size() > 1 && nodePosition == 1) {
                            getLatLng(new LatLng(latLanPoints.get(1).getLatitude(), latLanPoints.get(1).getLongitude()));
                            getAddressFromLatLng(marker, new LatLng(response.getLiveTrackResult().getPoints().get(1).getLatitude(), response.getLiveTrackResult().getPoints().get(1).getLongitude()));
                            nodePosition++;
                        }
                    }
                }

                // Error and failure responses are ignored; the next 15 s poll tries again, since
                // the poll reposts regardless of the outcome.
                @Override
                public void onReceiveErrorResponse(ErrorResponse response) {

                }

                @Override
                public void onReceiveFailureResponse(String s) {

                }
            });

        } else {
            CommonUtils.getRefreshToken(LiveTrackMapTheme2.this, refreshToken, apiUtility, 1);
        }
    }

    /**
     * Fetches stored track points between startTime and endtime and draws them with
     * drawPollyLineMap. An expired token triggers a refresh with code 2, after which refreshToken
     * calls this again in modes other than 2.
     */
    void getHistoryReplayData(final int deviceId, String startTime, String endtime) {
        if (CommonUtils.checkAccessToken(LiveTrackMapTheme2.this,
                Preferences.getPreference(LiveTrackMapTheme2.this, Constants.CUURENTTIMESTAMP))) {
            HistoryReplayRequest replayRequest = new HistoryReplayRequest(deviceId, startTime, endtime);
            apiUtility.getHistoryReplayData(this, true, replayRequest, new APIUtility.APIResponseListener<HistoryReplayResponse>() {
                @Override
                public void onReceiveResponse(HistoryReplayResponse historyReplayResponse) {
                    if (historyReplayResponse != null) {
                        drawPollyLineMap(historyReplayResponse.getResults());
                    }
                }

                @Override
                public void onReceiveErrorResponse(ErrorResponse errorResponse) {

                }

                @Override
                public void onReceiveFailureResponse(String s) {

                }
            });
        } else {
            CommonUtils.getRefreshToken(LiveTrackMapTheme2.this, refreshToken, apiUtility, 2);
        }
    }

    /**
     * Clears the map, appends the results to arrayPoints, fits the camera to them, adds the end
     * markers and draws a blue polyline through arrayPoints. The results must be non-empty, since
     * both the first and last entries are read and the bounds builder needs a point.
     */
    void drawPollyLineMap(ArrayList<HistoryReplayData> results) {
        this.builder = new LatLngBounds.Builder();
        mMap.clear();
        for (int i = 0; i < results.size(); i++) {
            arrayPoints.add(new LatLng(results.get(i).getLatitude(), results.get(i).getLongitude()));
            builder.include(new LatLng(results.get(i).getLatitude(), results.get(i).getLongitude()));
        }
        LatLngBounds bounds = builder.build();
        try {
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In mode 2 the last point gets the vehicle marker, rotated by CommonUtils.getBearing
        // between the last and first points, and becomes latLng, so the next getLatLng animates
        // from there; other modes get plain start and end markers.
        if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 2) {
            mMap.addMarker(new MarkerOptions().position(
                    new LatLng(results.get(0).getLatitude(),
                            results.get(0).getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_green))
                    .title(getResources().getString(R.string.time) + " : " + results.get(0).getTimeStamp().replace("T", " ") + "\n"
                            + getResources().getString(R.string.time) + " : "));
            marker = mMap.addMarker(new MarkerOptions().position(
                    new LatLng(results.get(results.size() - 1).getLatitude(),
                            results.get(results.size() - 1).getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.cargreen)));
            latLng = (marker.getPosition());

            float angle = CommonUtils.getBearing(marker.getPosition(), new LatLng(results.get(0).getLatitude(), results.get(0).getLongitude()));
            rotateMarker(marker, angle);
        } else {
            mMap.addMarker(new MarkerOptions().position(
                    new LatLng(results.get(0).getLatitude(),
                            results.get(0).getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_green)));

            mMap.addMarker(new MarkerOptions().position(
                    new LatLng(results.get(results.size() - 1).getLatitude(),
                            results.get(results.size() - 1).getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.end_red)));
        }

        mMap.addPolyline(new PolylineOptions()
                .color(Color.BLUE)
                .width(5).addAll(arrayPoints));
    }

    /**
     * Moves the vehicle to a new point. The old marker is hidden and a new one added with the
     * status icon. If this is not the first point and the position changed, the marker is animated
     * from the previous point and the red trail is redrawn; in every case latLng ends as this
     * point, the start of the next leg.
     */
    void getLatLng(LatLng latLngs) {

        if (marker != null) {
            marker.setVisible(false);
        }

        location.setLatitude(latLngs.latitude);
        location.setLongitude(latLngs.longitude);
        marker = mMap.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).icon(BitmapDescriptorFactory.fromResource(setMarkerType(vehicleTypeId, vehicleStatus))));
        // The bounds are captured before the leg starts; animateMarker compares the moving marker
        // against them and pans once it leaves.
        currentScreen = mMap.getProjection().getVisibleRegion().latLngBounds;
        if (latLng != null) {
            // The new marker takes the last animated marker's rotation so the heading does not
            // jump back to 0 for a moment.
            if (marker1 != null)
                marker.setRotation(marker1.getRotation());
            // Matching latitude and longitude (exact double equality) counts as "no
            // movement". Such a point is skipped: nodePosition advances and the next point is
            // placed at once, with no animation and no waiting on runnableMarker.
            if (latLng.latitude == location.getLatitude() && latLng.longitude == location.getLongitude()) {

                nodePosition++;
                if (nodePosition < latLanPoints.size()) {
                    getLatLng(new LatLng(latLanPoints.get(nodePosition).getLatitude(),latLanPoints.get(nodePosition).getLongitude()));
                    return;
                }

                // Reached when the last stored point repeats the previous one: the marker shows
                // the status icon, since no leg is running.
                if (marker != null) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(setMarkerType(vehicleTypeId, vehicleStatus)));
                }

            } else {
                animateMarker(latLng, new LatLng(location.getLatitude(), location.getLongitude()), marker);
                // The trail is rebuilt from every leg start so far; the short segments from the
                // previous leg are removed, and the full line replaces them.
                latLngArrayList1.clear();
                latLngArrayList.add(latLng);
                if (polylines != null) {
                    for (Polyline line : polylines) {
                        line.remove();
                    }
                    polylines.clear();
                }

                latLngArrayList1.addAll(latLngArrayList);

                // This full-trail polyline is not added to polylines, so the removal loop above
                // clears only the short per-frame segments.
                mMap.addPolyline(new PolylineOptions().addAll(latLngArrayList1).width(5).color(Color.RED));
            }

            // Centre anchoring keeps the rotated icon turning about the vehicle position.
            marker.setAnchor((float) 0.5, (float) 0.5);
            marker.setVisible(true);
        }
        latLng = (new LatLng(latLngs.latitude, latLngs.longitude));

    }

    /**
     * Switches the marker to the moving icon and slides it linearly from startPosition to
     * destination over calucalateAnimationTime ms. Each frame it rotates the marker toward one
     * bearing fixed for the leg, draws a trail segment every 20 frames and pans the camera when
     * the marker leaves currentScreen. Exceptions inside a frame are swallowed, so one bad frame
     * does not stop the animation.
     */
    public void animateMarker(final LatLng startPosition, final LatLng destination, final Marker marker) {
        if (marker != null) {
            marker.setIcon(BitmapDescriptorFactory.fromResource(setMarkerIcon(vehicleTypeId)));
            final CommonUtils.LatLngInterpolator latLngInterpolator = new CommonUtils.LatLngInterpolator.LinearFixed();
            // The animator's fraction runs from 0 to 1. With a 12000 ms leg, at 6000 ms the
            // fraction is 0.5 and the marker sits halfway between the two points.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(calucalateAnimationTime);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    try {
                        marker.setAnchor((float) 0.5, (float) 0.5);
                        float v = animation.getAnimatedFraction();
                        LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, destination);
                        marker.setPosition(newPosition);
                        // The bearing depends only on the two end points, so it is the same on
                        // every frame; rotateMarker drops the repeats while a rotation is still
                        // running.
                        float bearing = (float) CommonUtils.getBearing(destination, startPosition);
                        rotateMarker(marker, bearing);
                        marker1 = marker;
                        an++;
                        // Each segment runs from the leg start to the current position, so the
                        // segments overlap and grow along the leg until getLatLng removes them.
                        if (an == 20) {
                            polyline = mMap.addPolyline(new PolylineOptions()
                                    .add(startPosition, marker.getPosition())
                                    .width(5)
                                    .color(Color.RED));
                            polylines.add(polyline);
                            an = 0;
                        }
                        if (!currentScreen.contains(marker.getPosition())) {
                            CommonUtils.moveCamera(marker1.getPosition(), mMap);
                        }
                    } catch (Exception ex) {
                    }
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Blends the marker's rotation linearly from its current value to toRotation over 500 ms,
     * posting a frame on handler1 about every millisecond. For example, from 0 toward 90, at 250
     * ms t = 0.5 and the rotation is 45.
     */
    private void rotateMarker(final Marker marker, final float toRotation) {
        // A request made while a rotation is running is dropped, not queued; the next request
        // after it ends starts from wherever the marker stopped.
        if (!isMarkerRotating) {
            final long start = SystemClock.uptimeMillis();
            final float startRotation = marker.getRotation();
            final long duration = 500;

            final Interpolator interpolator = new LinearInterpolator();

            handler1.post(new Runnable() {
                @Override
                public void run() {
                    isMarkerRotating = true;

                    long elapsed = SystemClock.uptimeMillis() - start;
                    float t = interpolator.getInterpolation((float) elapsed / duration);

                    float rot = t * toRotation + (1 - t) * startRotation;

                    // A blended value below -180 is halved before use (-200 becomes -100); any
                    // other value is applied unchanged.
                    float bearing = -rot > 180 ? rot / 2 : rot;

                    marker.setRotation(bearing);

                    if (t < 1.0) {
                        // Post again 1ms later.
                        handler1.postDelayed(this, 1);
                    } else {
                        // Clearing the flag at the end lets the next rotateMarker call start a new
                        // animation.
                        isMarkerRotating = false;
                    }
                }
            });
        }
    }


    /**
     * Returns the current local time as "yyyy-MM-dd HH:mm:ss"; the callers rely on this fixed
     * 19-character length when they cut out the date.
     */
    private String substrackHour() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(cal.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(cal.getTime());
    }

    /**
     * Fills the status card from a device snapshot, which must carry gps, device, billing and
     * lastStatus. It colours each indicator, sets the speed, distance, odometer and status line,
     * and decides between geocoding the position and showing billing text in the address line.
     */
    void setDataLiveTrack(CurrentDevice currentDevice) {

        // Engine, GPS and power follow one rule: a null reading uses the never-connected colour, 0
        // uses red and any other value uses green.
        if (currentDevice.getGps().getDigitalInput1() != null) {
            if (currentDevice.getGps().getDigitalInput1() == 0) {
                engine_img.setColorFilter(ContextCompat.getColor(this, R.color.color_red_circle));
                engine_txt.setTextColor(getResources().getColor(R.color.color_red_circle));
            } else {// for green circle
                engine_img.setColorFilter(ContextCompat.getColor(this, R.color.color_green_circle));
                engine_txt.setTextColor(getResources().getColor(R.color.color_green_circle));
            }

        } else {
            engine_img.setColorFilter(ContextCompat.getColor(this, R.color.color_never_connected_circle));
            engine_txt.setTextColor(getResources().getColor(R.color.color_never_connected_circle));
        }

        // Theme 3 only, which is also the only theme where inIt binds the network views. The
        // network indicator turns red when the GPS timestamp trails the current time by more than
        // 180: a value of 240 gives red, 60 gives green.
        if (Preferences.getPreference_int(LiveTrackMapTheme2.this, Constants.THEME_CATEGORY) == 3) {
            String currentTimeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale
                    .getDefault()).format(new Date());
            long endLine = CommonUtils.differenceSecon(currentDevice
                    .getGps().getTimeStamp()
                    .replaceFirst("T", " "), currentTimeStamp);
            if (endLine > 180) {
                network_img.setColorFilter(ContextCompat.getColor(this, R.color.color_red_circle));
                network_txt.setTextColor(getResources().getColor(R.color.color_red_circle));
            } else {
                network_img.setColorFilter(ContextCompat.getColor(this, R.color.color_green_circle));
                network_txt.setTextColor(getResources().getColor(R.color.color_green_circle));
            }
        }


        if (currentDevice.getGps().getGpsStatus() != null) {
            if (currentDevice.getGps().getGpsStatus() == 0) {
                gps_img.setColorFilter(ContextCompat.getColor(this, R.color.color_red_circle));
                gps_txt.setTextColor(getResources().getColor(R.color.color_red_circle));
            } else {//for green circle
                gps_img.setColorFilter(ContextCompat.getColor(this, R.color.color_green_circle));
                gps_txt.setTextColor(getResources().getColor(R.color.color_green_circle));
            }

        } else {
            gps_img.setColorFilter(ContextCompat.getColor(this, R.color.color_never_connected_circle));
            gps_txt.setTextColor(getResources().getColor(R.color.color_never_connected_circle));
        }

        if (currentDevice.getGps().getExternalPower() != null) {
            if (currentDevice.getGps().getExternalPower() == 0) {
                power_img.setColorFilter(ContextCompat.getColor(this, R.color.color_red_circle));
                power_txt.setTextColor(getResources().getColor(R.color.color_red_circle));
            } else {// for green circle
                power_img.setColorFilter(ContextCompat.getColor(this, R.color.color_green_circle));
                power_txt.setTextColor(getResources().getColor(R.color.color_green_circle));
            }

        } else {
            power_img.setColorFilter(ContextCompat.getColor(this, R.color.color_never_connected_circle));
            power_txt.setTextColor(getResources().getColor(R.color.color_never_connected_circle));
        }

        // A null second digital input blanks the AC slot's icon and label instead of colouring
        // them.
        if (currentDevice.getGps().getDigitalInput2() != null) {
            ac_temp_img.setImageResource(R.drawable.ac);
            ac_temp_txt.setText(getResources().getString(R.string.ac));
            if (currentDevice.getGps().getDigitalInput2() == 0) {
                ac_temp_img.setColorFilter(ContextCompat.getColor(this, R.color.color_red_circle));
                ac_temp_txt.setTextColor(getResources().getColor(R.color.color_red_circle));
            } else {// for green circle
                ac_temp_img.setColorFilter(ContextCompat.getColor(this, R.color.color_green_circle));
                ac_temp_txt.setTextColor(getResources().getColor(R.color.color_green_circle));
            }
        } else {
            ac_temp_img.setImageResource(android.R.color.transparent);
            ac_temp_txt.setText("");

        }

        // The shared slot shows the temperature in green when one is reported; otherwise it shows
        // the door input, coloured by the red/green rule, and blanks out when neither is present.
        if (currentDevice.getGps().getTemperature() != null) {
            door_temp_img.setImageResource(R.drawable.thermometer);
            door_temp_txt.setText(String.valueOf(currentDevice.getGps().getTemperature()));
            door_temp_img.setColorFilter(ContextCompat.getColor(this, R.color.color_green_circle));
            door_temp_txt.setTextColor(getResources().getColor(R.color.color_green_circle));
        } else if (currentDevice.getGps().getDigitalInput3() != null) {
            door_temp_img.setImageResource(R.drawable.car_door);
            door_temp_txt.setText(getResources().getString(R.string.door));
            if (currentDevice.getGps().getDigitalInput3() == 0) {
                door_temp_img.setColorFilter(ContextCompat.getColor(this, R.color.color_red_circle));
                door_temp_txt.setTextColor(getResources().getColor(R.color.color_red_circle));
            } else {// for green circle
                door_temp_img.setColorFilter(ContextCompat.getColor(this, R.color.color_green_circle));
                door_temp_txt.setTextColor(getResources().getColor(R.color.color_green_circle));
            }
        } else {
            door_temp_img.setImageResource(android.R.color.transparent);
            door_temp_txt.setText("");

        }


        vehicle_number.setText(currentDevice.getDevice().getVehicleNo());
        live_speed.setText(currentDevice.getGps().getSpeed() + " ");
        // The current-day distance goes through CommonUtils.roundTwoDecimals and is then cut to a
        // whole number before the km suffix, so a value rounded to 12.47 is shown as 12.
        sped_txt.setText(String.valueOf((int) CommonUtils.roundTwoDecimals(currentDevice.getGps().getCurrentDayDistance().floatValue())) + getResources().getString(R.string.km));
        timestamp.setText(currentDevice.getGps().getAppDate().getCustomerDateTime());
        odo_meter.setText(String.valueOf(currentDevice.getGps().getOdoMeter()));

        // 21, 22 and 23 choose the stopped, idle and running text and colour; any other status
        // shows the inactive text.
        if (currentDevice.getGps().getVehicleStatus() == 21) {
            stopped_status_txt.setText(getResources().getString(R.string.stopped_since) + currentDevice.getLastStatus().getDuration());
            stopped_status_txt.setTextColor(getResources().getColor(R.color.color_red_circle));
        } else if (currentDevice.getGps().getVehicleStatus() == 22) {
            stopped_status_txt.setText(getResources().getString(R.string.idle_since) + currentDevice.getLastStatus().getDuration());
            stopped_status_txt.setTextColor(getResources().getColor(R.color.color_yellow_circle));
        } else if (currentDevice.getGps().getVehicleStatus() == 23) {
            stopped_status_txt.setText(getResources().getString(R.string.running_since) + currentDevice.getLastStatus().getDuration());
            stopped_status_txt.setTextColor(getResources().getColor(R.color.color_green_circle));
        } else {
            stopped_status_txt.setText(getResources().getString(R.string.inactive_since) + currentDevice.getLastStatus().getDuration());
            stopped_status_txt.setTextColor(getResources().getColor(R.color.color_inactive_circle));
        }
        vehicle_number.setTextColor(getResources().getColor(R.color.color_black));
        Locale locale = new Locale("en");
        // Locale.setDefault changes the default locale for the whole process, not just this view,
        // from here on.
        Locale.setDefault(locale);
        validity_expire.setText(currentDevice.getBilling().getNextRechargeAppDate().getOnlyCustomerDate());
        validity_expire.setTextLocale(locale);
        String lastAddress = null;
        // Billing text, when billing is displayed, takes the place of the address.
        hidden = "1";
        if (currentDevice.getBilling().isDisplay()) {
            lastAddress = currentDevice.getBilling().getBillingMessage();
            if (currentDevice.getBilling().isExpired()) {
                hidden = "0";
            }
        }
        // Decides whether to geocode. With no billing text: geocode only when locRequired is 1 and
        // billing is not expired; otherwise show the next-recharge date. With billing text:
        // geocode only when locRequired is 1 and billing is not expired; otherwise show the
        // billing message.
        boolean address = false;
        if (lastAddress == null) {
            if (locRequired == 1) {
                if (!currentDevice.getBilling().isExpired())
                    address = true;
            } else {
                lastAddress = getResources().getString(R.string.next_recharge_due_on) + validity_expire.getText().toString();
            }
        } else {
            if (currentDevice.getBilling().isExpired()) {
                address = false;
            } else {
                if (locRequired == 1) {
                    address = true;
                } else {
                    address = false;
                }
            }
        }
        if (address) {
            // Passing no marker is enough in modes 1 and 2, whose geocode responses go straight
            // into address_txt.
            getAddressFromLatLng(null, new LatLng(currentDevice.getGps().getLatitute(),
                    currentDevice.getGps().getLongitutde()));
        } else {
            address_txt.setText(lastAddress);
            address_txt.setTextColor(getResources().getColor(R.color.color_black));
        }
        // A timestamp containing either substring, or expired billing, overrides the card: the
        // address line shows lastAddress (which may be null), the odometer reads 0.0 and the
        // status line is cleared.
        if (currentDevice.getGps().getTimeStamp().contains("1970") || currentDevice.getGps().getTimeStamp().contains("0001") || currentDevice.getBilling().isExpired()) {
            address_txt.setText(lastAddress);
            odo_meter.setText("0.0");
            stopped_status_txt.setText("");
        }
        // Refreshes the header icon from the setMarkerType1 set for this snapshot's type and
        // status.
        vehicleIcon.setImageResource(setMarkerType1(currentDevice.getDevice().getVehicleTypeId(), currentDevice.getGps().getVehicleStatus()));
    }

    /**
     * Opens the detail panel for one stoppage row: start date, start and end times, duration and
     * the geocoded address in stop_dormant_address.
     */
    void setStoppageData(StoppageResult data) {
        rl_stop_dormant.setVisibility(View.VISIBLE);
        stoppage_dormant_date.setText(data.getSStartAppTime().getCustomerDate());
        stop_dormant_start_time.setText(data.getSStartAppTime().getCustomerTime());
        stop_dormant_end_time.setText(data.getSEndAppTime().getCustomerTime());
        // The duration string is parsed as a float and cut to whole seconds; "125.7" becomes 125
        // before CommonUtils.calculateTime formats it.
        long sec = (long) Float.valueOf(data.getDuration()).floatValue();
        stop_dormant_duration.setText(CommonUtils.calculateTime(sec));
        getAddressFromLatLng(null, new LatLng(data.getStoppageLat(), data.getStoppageLng()));
    }

    /**
     * Same detail panel as setStoppageData, filled from a dormant row.
     */
    void setDormantData(DormantResult dormantData) {
        rl_stop_dormant.setVisibility(View.VISIBLE);
        stoppage_dormant_date.setText(dormantData.getDStartAppTime().getCustomerDate());
        stop_dormant_start_time.setText(dormantData.getDStartAppTime().getCustomerTime());
        stop_dormant_end_time.setText(dormantData.getDEndAppTime().getCustomerTime());
        long sec = (long) Float.valueOf(dormantData.getDuration()).floatValue();
        stop_dormant_duration.setText(CommonUtils.calculateTime(sec));
        getAddressFromLatLng(null, new LatLng(dormantData.getDormantLat(),
                dormantData.getDormantLng()));
    }

    /**
     * Reverse-geocodes a point through the geocode endpoint and sends the address to the view for
     * the current mode. Errors and failures only show a "no address found" toast, and the previous
     * address stays in place.
     */
    void getAddressFromLatLng(final Marker marker, LatLng latLng) {

        String latAs = "na";
        String distanceinKM = "na";
        // The path has four segments, two fixed "na" values followed by latitude and longitude;
        // for 12.5, 77.25 it ends in "na/na/12.5/77.25".
        String latLans = latAs + "/" + distanceinKM + "/" + latLng.latitude + "/" + latLng.longitude;
        String url = "https://geocode-api.example/api/Geocode/Geocode/" + latLans;
        apiUtility.getAddressFromLatLan(LiveTrackMapTheme2.this, false, url, new APIUtility.APIResponseListener<AddressResponse>() {
            @Override
            public void onReceiveResponse(AddressResponse addressResponse) {

                // Modes 4 and 5 fill the detail panel, and modes 1 and 2 fill the status card's
                // address line.
                if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 5 || Integer.parseInt(getIntent().getStringExtra("dataType")) == 4)
                    stop_dormant_address.setText(addressResponse.getAddress());//mulitpal marker
                else {
                    if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 1 || Integer.parseInt(getIntent().getStringExtra("dataType")) == 2) {
                        address_txt.setText(addressResponse.getAddress());
                    } else {
                        // Any other mode caches the address for the info window adapter and opens
                        // the clicked marker's window, so marker must be non-null on this path.
                        address = addressResponse.getAddress();
                        marker.showInfoWindow();
                    }

                }
            }

            @Override
            public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                Toast.makeText(LiveTrackMapTheme2.this, getResources().getString(R.string.no_address_found), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReceiveFailureResponse(String s) {
                Toast.makeText(LiveTrackMapTheme2.this, getResources().getString(R.string.no_address_found), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called after a token refresh; the from code is not used. Mode 2 repeats the live poll from
     * lastPintTime, and any other mode requests a history replay between startTime and endTime.
     */
    @Override
    public void refreshToken(int from) {
        if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 2) {
            LiveTrackData(deviceId, lastPintTime);
        } else {
            getHistoryReplayData(deviceId, startTime, endTime);

        }
    }

    /**
     * Cancels the poll, camera-follow and stepping loops so none of them runs against a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopHandler();
        mapHandler.removeCallbacks(mapRunnable);
        handlerAnimate.removeCallbacks(runnableMarker);
    }

    /**
     * Only in mode 2 with the map ready: restarts the poll 15 s later, and resumes stepping if a
     * batch was already shown. Removing first keeps each loop from being scheduled twice when an
     * earlier post is still pending.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mMap != null && dashboardData != null && Integer.parseInt(getIntent().getStringExtra("dataType")) == 2) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 15000);
            if (nodePosition > 0) {
                handlerAnimate.removeCallbacks(runnableMarker);
                handlerAnimate.postDelayed(runnableMarker, calucalateAnimationTime);
            }
        }
    }

    /**
     * Schedules the first 15 s poll; later runs repost themselves from inside runnable.
     */
    void startHandler() {
        handler.postDelayed(runnable, 15000);
    }

    /**
     * Safe to call before onCreate has created the handler, thanks to the null check.
     */
    void stopHandler() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves the back card, the recenter card and the three map buttons,
        // dispatched by view id.
        switch (v.getId()) {
            case R.id.card_back:
                finish();
                break;

            // Recentres at zoom 14.5 on the last animated marker, or on the current vehicle marker
            // when no animation has run. mapZoom is set to 14.5 so that later camera-listener
            // checks see no change and keep the card hidden.
            case R.id.card_recent:
                card_recent.setVisibility(View.GONE);
                if (marker1 != null) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(marker1.getPosition().latitude, marker1.getPosition().longitude), 14.5f));
                } else {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude), 14.5f));
                }
                mapZoom = 14.5f;
                break;

            case R.id.img_map:

                // Opens an ACTION_VIEW intent with a Google Maps query for the latest device
                // coordinates from currentDeviceData.
                Uri gmmIntentUri = Uri.parse("https://maps.google.com/maps?q=" + currentDeviceData.getGps().getLatitute() + "," + currentDeviceData.getGps().getLongitutde() + "&iwloc=A&hl=es");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                startActivity(mapIntent);
                break;

            case R.id.img_satellite:
                // The current mode is read from the button's drawable: matching constant states
                // mean normal view, so the map switches to satellite and the icon changes to offer
                // the lite map.
                if (img_satellite.getDrawable().getConstantState() == (getResources().getDrawable(R.drawable.map_satellite).getConstantState())) {
                    img_satellite.setImageResource(R.drawable.map_lite);
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                } else {
                    img_satellite.setImageResource(R.drawable.map_satellite);
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
                break;

            case R.id.img_traffic:
                // Same drawable-state toggle for the traffic layer: the white light means traffic
                // is off, and tapping turns it on and shows the coloured icon.
                if (img_traffic.getDrawable().getConstantState() == (getResources().getDrawable(R.drawable.traffic_light_white).getConstantState())) {
                    img_traffic.setImageResource(R.drawable.traffic_color);
                    mMap.setTrafficEnabled(true);
                } else {
                    img_traffic.setImageResource(R.drawable.traffic_light_white);
                    mMap.setTrafficEnabled(false);
                }
                break;
        }
    }

    /**
     * Creates the trail lists, takes the API helper, registers this activity as the token-refresh
     * callback and binds every view; the theme-3-only network views stay null in other themes.
     */
    void inIt() {
        latLngArrayList = new ArrayList<>();
        polylines = new ArrayList<>();
        latLngArrayList1 = new ArrayList<>();
        apiUtility = ApplicationActivity.getApiUtility();
        refreshToken = this;
        card_layout = findViewById(R.id.card_layout);
        live_speed = findViewById(R.id.live_speed);
        stopped_status_txt = findViewById(R.id.stopped_status_txt);
        sped_txt = findViewById(R.id.sped_txt);


        engine_img = findViewById(R.id.engine_img);
        engine_txt = findViewById(R.id.engine_txt);

        gps_img = findViewById(R.id.gps_img);
        gps_txt = findViewById(R.id.gps_txt);
        if (Preferences.getPreference_int(LiveTrackMapTheme2.this, Constants.THEME_CATEGORY) == 3) {
            network_img = findViewById(R.id.network_img);
            network_txt = findViewById(R.id.network_txt);
        }

        power_img = findViewById(R.id.power_img);
        power_txt = findViewById(R.id.power_txt);

        door_temp_img = findViewById(R.id.door_temp_img);
        door_temp_txt = findViewById(R.id.door_temp_txt);

        ac_img = findViewById(R.id.ac_img);
        ac_temp_img = findViewById(R.id.ac_temp_img);
        ac_temp_txt = findViewById(R.id.ac_temp_txt);
        ac_txt = findViewById(R.id.ac_txt);

        door_img = findViewById(R.id.door_img);
        door_txt = findViewById(R.id.door_txt);
        lr_ac = findViewById(R.id.lr_ac);
        lr_door = findViewById(R.id.lr_door);
        lr_extra = findViewById(R.id.lr_extra);
        lr_extra1 = findViewById(R.id.lr_extra1);

        img_map = findViewById(R.id.img_map);
        img_satellite = findViewById(R.id.img_satellite);
        img_traffic = findViewById(R.id.img_traffic);
        card_back = findViewById(R.id.card_back);
        map_live_address = findViewById(R.id.map_live_address);
        vehicle_number = findViewById(R.id.vehicle_number);
        validity_expire = findViewById(R.id.validity_expire);
        card_recent = findViewById(R.id.card_recent);
        odo_meter = findViewById(R.id.odo_meter);
        address_txt = findViewById(R.id.address);
        status = findViewById(R.id.status);
        // The recenter card starts hidden and appears only after a zoom change in mode 2.
        card_recent.setVisibility(View.GONE);
        card_recent.setOnClickListener(this);
        vehicle_number1_dor_stop = findViewById(R.id.vehicle_number1);
        rl_liveParent = findViewById(R.id.rl_liveParent);
        timestamp = findViewById(R.id.timestamp);

        // The status card stays hidden until mode 1 or 2 shows it in onMapReady.
        card_layout.setVisibility(View.GONE);
        rl_stop_dormant = findViewById(R.id.rl_stop_dormant);
        stoppage_dormant_date = findViewById(R.id.stoppage_dormant_date);
        stop_dormant_start_time = findViewById(R.id.stop_dormant_start_time);
        stop_dormant_end_time = findViewById(R.id.stop_dormant_end_time);
        stop_dormant_duration = findViewById(R.id.stop_dormant_duration);
        stop_dormant_address = findViewById(R.id.stop_dormant_address);
        vehicleIcon = findViewById(R.id.vehicleIcon);

    }

    /**
     * Moving icon used while a leg animates: the green image of the vehicle type, with the car for
     * any type other than 2 to 5.
     */
    private int setMarkerIcon(int vehicleTypeId) {
        int drawable = R.drawable.car_green;
        switch (vehicleTypeId) {
            case 1:
                drawable = R.drawable.car_green;
                break;
            case 2:
                drawable = R.drawable.bus_green;
                break;
            case 3:
                drawable = R.drawable.person_green;
                break;
            case 4:
                drawable = R.drawable.truck_green;
                break;
            case 5:
                drawable = R.drawable.bike_green;
                break;
        }
        return drawable;
    }

    /**
     * Status icon for a vehicle type. Types 1 to 5 pick red, yellow or green for statuses 21, 22
     * or 23 and blue otherwise; any other type uses car icons, with green for every status except
     * 21 and 22.
     */
    private int setMarkerType(int vanClassId, int vehicleType) {
        int drawable = R.drawable.car_yellow;
        switch (vanClassId) {
            case 1:  // car
                if (vehicleType == 21) // stopped vehicletype =21
                    drawable = R.drawable.car_red;
                else if (vehicleType == 22) // idle vehicletype =22
                    drawable = R.drawable.car_yellow;
                else if (vehicleType == 23) // running vehicletype =23
                    drawable = R.drawable.car_green;
                else
                    drawable = R.drawable.car_blue;
                break;
            case 2:
                if (vehicleType == 21) // stopped vehicletype =21
                    drawable = R.drawable.bus_red;
                else if (vehicleType == 22) // idle vehicletype =22
                    drawable = R.drawable.bus_yellow;
                else if (vehicleType == 23) // running vehicletype =23
                    drawable = R.drawable.bus_green;
                else
                    drawable = R.drawable.bus_blue;
                break;
            case 3:
                if (vehicleType == 21) // stopped vehicletype =21
                    drawable = R.drawable.person_red;
                else if (vehicleType == 22) // idle vehicletype =22
                    drawable = R.drawable.person_yellow;
                else if (vehicleType == 23) // running vehicletype =23
                    drawable = R.drawable.person_green;
                else
                    drawable = R.drawable.person_blue;
                break;
            case 4:
                if (vehicleType == 21) // stopped vehicletype =21
                    drawable = R.drawable.truck_red;
                else if (vehicleType == 22) // idle vehicletype =22
                    drawable = R.drawable.truck_yellow;
                else if (vehicleType == 23) // running vehicletype =23
                    drawable = R.drawable.truck_green;
                else
                    drawable = R.drawable.truck_blue;
                break;
            case 5:
                if (vehicleType == 21) // stopped vehicletype =21
                    drawable = R.drawable.bike_red;
                else if (vehicleType == 22) // idle vehicletype =22
                    drawable = R.drawable.bike_yellow;
                else if (vehicleType == 23) // running vehicletype =23
                    drawable = R.drawable.bike_green;
                else
                    drawable = R.drawable.bike_blue;
                break;

            default:
                if (vehicleType == 21) // stopped vehicletype =21
                    drawable = R.drawable.car_red;
                else if (vehicleType == 22) // idle vehicletype =22
                    drawable = R.drawable.car_yellow;
                else
                    drawable = R.drawable.car_green;
                break;

        }
        return drawable;
    }

    /**
     * Header icon for vehicleIcon, from a separate image set. Types 2 to 5 have their own images
     * and every other type, including 1, uses the car images; each branch covers all statuses,
     * with blue for any value besides 21, 22 and 23.
     */
    private int setMarkerType1(int vanClassId, int vehicleType) {
        int drawable;
        switch (vanClassId) {
            case 2: // bus
                if (vehicleType == 21) // stopped vehicletype =21
                    drawable = R.drawable.red_bus;
                else if (vehicleType == 22) // idle vehicletype =22
                    drawable = R.drawable.yellow_bus;
                else if (vehicleType == 23) // running vehicletype =23
                    drawable = R.drawable.green_bus;
                else
                    drawable = R.drawable.blue_bus;
                break;
            case 3: // person
                if (vehicleType == 21) // stopped vehicletype =21
                    drawable = R.drawable.red_person;
                else if (vehicleType == 22) // idle vehicletype =22
                    drawable = R.drawable.yellow_person;
                else if (vehicleType == 23) // running vehicletype =23
                    drawable = R.drawable.green_person;
                else
                    drawable = R.drawable.blue_person;
                break;
            case 4: // truck
                if (vehicleType == 21) // stopped vehicletype =21
                    drawable = R.drawable.red_truck;
                else if (vehicleType == 22) // idle vehicletype =22
                    drawable = R.drawable.yellow_truck;
                else if (vehicleType == 23) // running vehicletype =23
                    drawable = R.drawable.green_truck;
                else
                    drawable = R.drawable.blue_truck;
                break;
            case 5:
                if (vehicleType == 21) // stopped vehicletype =21
                    drawable = R.drawable.red_bike;
                else if (vehicleType == 22) // idle vehicletype =22
                    drawable = R.drawable.yellow_bike;
                else if (vehicleType == 23) // running vehicletype =23
                    drawable = R.drawable.green_bike;
                else
                    drawable = R.drawable.blue_bike;
                break;
            default:
                if (vehicleType == 21) // stopped vehicletype =21
                    drawable = R.drawable.red_car1;
                else if (vehicleType == 22) // idle vehicletype =22
                    drawable = R.drawable.car_yellow1;
                else if (vehicleType == 23) // running vehicletype =23
                    drawable = R.drawable.car_green1;
                else
                    drawable = R.drawable.car_blue1;
        }
        return drawable;
    }

}
