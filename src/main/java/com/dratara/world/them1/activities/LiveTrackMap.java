/*
 * Shows one vehicle, or a set of its stop points, on a Google map, in a mode chosen by the
 * "dataType" intent extra. Mode 1 draws a fixed snapshot from the Dashboard passed in the intent.
 * Mode 2 polls the live-track API every 15 s and animates the vehicle marker. Modes 4 and 5 plot
 * dormant or stoppage entries from a serialized list. In live mode, LiveTrackData appends points
 * to latLanPoints, runnableMarker walks nodePosition through them, and each step goes through
 * getLatLng, animateMarker and rotateMarker, which share marker, marker1, latLng and
 * calucalateAnimationTime. Every method that touches mMap must run after onMapReady has set it.
 */
package com.dratara.world.them1.activities;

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
import com.google.android.material.snackbar.Snackbar;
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
import java.util.List;
import java.util.Locale;

/**
 * Implements RefreshToken so that CommonUtils.getRefreshToken can call back refreshToken(from)
 * once a new access token is stored, and the request that was skipped can be sent again.
 */
public class LiveTrackMap extends AppCompatActivity implements OnMapReadyCallback, RefreshToken, View.OnClickListener {
    private GoogleMap mMap;
    private CardView card_layout, card_back, card_recent;
    private TextView live_speed, vehicle_number, validity_expire, engine_txt, gps_txt, power_txt, door_txt, stopped_status_txt, vehicle_number1_dor_stop, sped_txt, ac_txt, door_temp_txt, odo_meter,
            map_live_address, timestamp, status, stoppage_dormant_date, stop_dormant_start_time, stop_dormant_end_time, stop_dormant_duration, stop_dormant_address, ac_temp_txt, address_txt;
    private CircularImageView img_satellite, img_traffic, img_map;
    private ImageView engine_img, gps_img, power_img, ac_img, door_img, ac_temp_img, car_status_img, door_temp_img, vehicleIcon;
    private LinearLayout lr_ac, lr_door, lr_extra, lr_extra1, rl_stop_dormant;
    private RelativeLayout rl_liveParent;
    private View line_view;
    /**
     * Set to "1" on each setDataLiveTrack call, and to "0" when the billing message is displayed
     * and the plan has expired.
     */
    private String hidden = "";
    private APIUtility apiUtility;
    /**
     * Holds this activity itself. It is handed to CommonUtils.getRefreshToken as the callback.
     */
    private RefreshToken refreshToken;
    private int deviceId;
    /**
     * Previous point the vehicle marker was placed at. It is the start of the next slide. It is
     * null until the first getLatLng call, so that first call only places the marker and does not
     * animate it.
     */
    private LatLng latLng;
    /**
     * Reused holder for the coordinates of the point getLatLng is moving to. Its latitude and
     * longitude are overwritten on each call.
     */
    private Location location;
    /**
     * handler runs the 15 s live poll. mapHandler recenters the camera. handlerAnimate steps the
     * marker from one received point to the next.
     */
    private Handler handler, mapHandler, handlerAnimate;
    private Runnable runnable, mapRunnable;
    private Dashboard dashboardData;
    /**
     * latLngArrayList collects every previous position for the red trail, and latLngArrayList1 is
     * the copy redrawn from it. arrayPoints gathers history replay points and is never cleared, so
     * repeated replays extend the same line.
     */
    private ArrayList<LatLng> latLngArrayList, latLngArrayList1, arrayPoints;
    private CurrentDevice currentDeviceData;
    /**
     * marker is the vehicle marker most recently added by getLatLng. marker1 is the marker last
     * moved by animateMarker, and its rotation is carried over to the next marker.
     */
    private Marker marker, marker1;
    private LatLngBounds.Builder builder;
    private List<StoppageResult> stoppageResult;
    private List<DormantResult> dormantResult;
    /**
     * startTime and endTime bound the history replay request. lastPintTime is the timestamp of the
     * newest live point, with "T" replaced by a space, and is sent with the next poll.
     */
    private String startTime = null, endTime = null, address, lastPintTime = "";
    private ArrayList<Polyline> polylines;
    private Polyline polyline;
    /**
     * Zoom level last seen by the camera listeners. Any change from it reveals the card_recent
     * button.
     */
    private Float mapZoom = 0f;
    /**
     * Counts animation frames. Every 20th frame adds a trail segment.
     */
    int animationCount = 0;
    /**
     * Status code used to pick marker icons. The initial 24 matches none of 21, 22 or 23, so icons
     * start in their blue or default variant.
     */
    int vehicleStatus = 24;
    LatLngBounds currentScreen;
    /**
     * Index in latLanPoints of the next point to move the marker to. Zero means no live point has
     * been shown yet.
     */
    private int locRequired, nodePosition = 0;
    int vehicleTypeId = 1;
    private Runnable runnableMarker;
    private Handler handler1;
    /**
     * True while a rotateMarker run is in progress. New rotation requests are dropped until that
     * run finishes.
     */
    boolean isMarkerRotating;
    /**
     * Milliseconds used both as the duration of each marker slide and as the delay before the next
     * step. It starts at 15000 and is then recomputed from point timestamps. mapRunnable uses a
     * fifth of it as its period.
     */
    int calucalateAnimationTime = 15000;
    /**
     * Every live point received so far, in arrival order. A point is skipped if contains reports
     * it is already in the list.
     */
    ArrayList<LatLanPoints> latLanPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before inIt, because inIt looks the views up by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_track_map);
        getSupportActionBar().hide();
        // Keeps the screen on and lets the activity show over, and wake from, the lock screen
        // while tracking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // The map arrives later through onMapReady, so mMap stays null until then. The fields set
        // below are in place for that callback.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        inIt();
        latLanPoints = new ArrayList<>();
        isMarkerRotating = false;
        handler1 = new Handler();
        handler = new Handler();
        mapHandler = new Handler();
        handlerAnimate = new Handler();
        // Location object that getLatLng reuses for every target point. Only its coordinates are
        // read.
        location = new Location("Miracle");

        // The Dashboard extra may be absent. Every later use of it checks for null first.
        dashboardData = (Dashboard) getIntent().getSerializableExtra("dashboardData");
        // Shows the vehicle type icon in the header before any network data arrives.
        if (dashboardData != null)
            setVehicleType(dashboardData.getDevice().getVehicleTypeId());
        // Tapping the speed text shows every live point received so far as JSON in an alert.
        live_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gson gson = new Gson();
                CommonUtils.alert(LiveTrackMap.this, gson.toJson(latLanPoints));
            }
        });

        arrayPoints = new ArrayList<>();
        // Live poll. It runs only in mode 2 with dashboard data and fetches points newer than
        // lastPintTime. It reschedules itself every 15000 ms while the app is in the foreground.
        // Once the app is in the background the chain stops, and onResume starts it again.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (dashboardData != null && Integer.parseInt(getIntent().getStringExtra("dataType")) == 2) {
                    deviceId = dashboardData.getDevice().getId();
                    LiveTrackData(deviceId, lastPintTime);
                    if (!CommonUtils.isAppIsInBackground(LiveTrackMap.this))
                        handler.postDelayed(runnable, 15000);
                }
            }

        };
        // Steps the marker to the next queued point. It is first posted only after nodePosition
        // has been raised to at least 1, so nodePosition - 1 below is a valid index.
        runnableMarker = new Runnable() {
            @Override
            public void run() {
                if (latLanPoints.size() > 0) {
                    if (nodePosition < latLanPoints.size()) {
                        // The value CommonUtils.differenceSecon returns for the previous and the
                        // current point timestamps, times 1000, becomes the slide time. For
                        // example, a result of 12 gives a 12000 ms slide, and the next step is
                        // posted 12000 ms later.
                        calucalateAnimationTime = (int) CommonUtils.differenceSecon(latLanPoints.get(nodePosition - 1).getTimeStamp().replace("T", " "), latLanPoints.get(nodePosition).getTimeStamp().replace("T", " ")) * 1000;
                        getLatLng(new LatLng(latLanPoints.get(nodePosition).getLatitude(), latLanPoints.get(nodePosition).getLongitude()));
                        nodePosition += 1;
                    }

                    // Near the end of the queue the moving icon from animateMarker is replaced
                    // with the status-colored icon.
                    if (nodePosition == latLanPoints.size() - 1) {
                        if (marker != null)
                            marker.setIcon(BitmapDescriptorFactory.fromResource(setMarkerType(vehicleTypeId, vehicleStatus)));
                    }


                    // The step reposts even when no new point is queued, so points added by later
                    // polls are picked up. An empty list ends the chain, because the outer check
                    // fails.
                    if (!CommonUtils.isAppIsInBackground(LiveTrackMap.this))
                        handlerAnimate.postDelayed(runnableMarker, calucalateAnimationTime);
                }
            }
        };

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen when the toolbar Up arrow is pressed.
        finish();
        return super.onSupportNavigateUp();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Every mMap use in this class depends on this assignment. Modes 4 and 5 add markers right
        // below, so they can only run from here.
        mMap = googleMap;
        // The stored MAPTYPE preference selects the map type: 0 is normal, 1 is satellite, 2 is
        // hybrid. Any other value keeps the map's default type.
        if (Preferences.getPreference_int(this, Constants.MAPTYPE) == 0)
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        else if (Preferences.getPreference_int(this, Constants.MAPTYPE) == 1)
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        else if (Preferences.getPreference_int(this, Constants.MAPTYPE) == 2)
            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        // Caps zoom at level 18, including the zoom levels requested by animateMap.
        mMap.setMaxZoomPreference(18f);

        card_back.setOnClickListener(this);
        img_map.setOnClickListener(this);
        img_satellite.setOnClickListener(this);
        img_traffic.setOnClickListener(this);


        // In live mode, recenters the camera on the vehicle marker every calucalateAnimationTime /
        // 5 ms. For example, 15000 gives a recenter every 3000 ms. The period follows the latest
        // gap between points.
        mapRunnable = new Runnable() {
            @Override
            public void run() {
                if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 2) {
                    if (marker != null)
                        CommonUtils.moveCamera(marker.getPosition(), mMap);

                    mapHandler.postDelayed(mapRunnable, calucalateAnimationTime/5);
                }
            }
        };
        mapHandler.postDelayed(mapRunnable, calucalateAnimationTime/5);

        // A zoom change in live mode shows card_recent, which lets the user jump back to the
        // vehicle. Recording the new zoom means the card is shown once per change, not on every
        // frame.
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
        // Same check as the idle listener, run during camera motion so the card appears while the
        // user is still pinching.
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

        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(final Marker arg0) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                View v = getLayoutInflater().inflate(R.layout.custom_info, null);
                TextView tvSnippet = v.findViewById(R.id.info);

                tvSnippet.setTextColor(Color.BLACK);
                tvSnippet.setPadding(20, 0, 20, 0);
                tvSnippet.setTypeface(tvSnippet.getTypeface(), Typeface.BOLD);

                // Building the info contents also places a new vehicle marker at the dashboard GPS
                // position through getLatLng.
                if (dashboardData != null)
                    getLatLng(new LatLng(dashboardData.getGps().getLatitute(), dashboardData.getGps().getLongitutde()));

                // A marker without a title gets no info text and is hidden. A titled marker shows
                // its title followed by the last geocoded address.
                if (marker.getTitle() == null) {
                    marker.setVisible(false);
                } else {
                    marker.setVisible(true);
                    tvSnippet.setText(marker.getTitle() + " " + address);
                }
                marker.setSnippet(address);
                return v;
            }
        });
        // Returning true consumes the tap, so the map's default behavior of showing the info
        // window and centering on the marker is skipped.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.hideInfoWindow();
                // For titled markers, the address is fetched first. The info window is then shown
                // from the geocode callback, but only when dataType is not 1, 2, 4 or 5.
                if (marker.getTitle() != null) {
                    getAddressFromLatLng(marker, marker.getPosition());
                } else {
                    if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 5) {
                        // Untitled markers in modes 4 and 5 carry their list index as a tag. That
                        // index selects the entry whose details fill the bottom panel.
                        setStoppageData(stoppageResult.get(Integer.parseInt(String.valueOf(marker.getTag()))));
                    } else if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 4) {
                        setDormantData(dormantResult.get(Integer.parseInt(String.valueOf(marker.getTag()))));
                    }
                }
                return true;
            }

        });

        // Mode 1 is a snapshot: the details panel, address, a single marker and a zoom to level
        // 17, all from the Dashboard extra. No polling is started.
        if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 1) {
            card_layout.setVisibility(View.VISIBLE);
            if (dashboardData != null) {

                // Mode 1 takes "locRequired" from the intent, while mode 2 fixes it at 1. Only a
                // value of 1 lets setDataLiveTrack fetch a street address.
                locRequired = Integer.parseInt(getIntent().getStringExtra("locRequired"));
                vehicle_number.setText(dashboardData.getDevice().getVehicleNo());
                deviceId = dashboardData.getDevice().getId();
                deviceId = dashboardData.getDevice().getId();
                vehicleTypeId = dashboardData.getDevice().getVehicleTypeId();
                vehicleStatus = dashboardData.getGps().getVehicleStatus();
                // "yyyy-MM-dd HH:mm:ss" is 19 characters long. Dropping the last 9 leaves the
                // 10-character date, and " 00:00:00" is then added. The replay window therefore
                // runs from today's midnight to now.
                startTime = substrackHour().substring(0, substrackHour().length() - 9) + " 00:00:00";
                endTime = substrackHour();

                // Wraps the dashboard parts in the same CurrentDevice shape the live API returns,
                // so setDataLiveTrack serves both modes.
                currentDeviceData = new CurrentDevice(dashboardData.getDevice(), dashboardData.getBilling(),
                        dashboardData.getGps(), dashboardData.getSocketClient(), dashboardData.getLastStatus(),
                        dashboardData.getDriver(), dashboardData.getStarter());

                setDataLiveTrack(currentDeviceData);

                // marker may still be null here. In mode 1 the geocode result goes to address_txt,
                // and the marker is not used.
                getAddressFromLatLng(marker, new LatLng(dashboardData.getGps().getLatitute(), dashboardData.getGps().getLongitutde()));
                getLatLng(new LatLng(dashboardData.getGps().getLatitute(), dashboardData.getGps().getLongitutde()));
                animateMap(new LatLng(dashboardData.getGps().getLatitute(), dashboardData.getGps().getLongitutde()), 17f);
            }
        } else if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 2) {
            card_layout.setVisibility(View.VISIBLE);
            img_traffic.setVisibility(View.VISIBLE);
            if (dashboardData != null) {
                locRequired = 1;
                vehicle_number.setText(dashboardData.getDevice().getVehicleNo());
                deviceId = dashboardData.getDevice().getId();
                LiveTrackData(deviceId, "");
                startTime = substrackHour().substring(0, substrackHour().length() - 9) + " 00:00:00";
                endTime = substrackHour();
                mapZoom = 16.0f;

                startHandler();
            }
        } else if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 4) {
            card_layout.setVisibility(View.GONE);
            // The dormant list arrives under the "dormantData" extra. It must be non-empty,
            // because entry 0 supplies the vehicle number.
            dormantResult = (List<DormantResult>) getIntent().getSerializableExtra("dormantData");
            vehicle_number1_dor_stop.setText(dormantResult.get(0).getVehicleNo());
            // A "position" extra selects one entry to zoom to and describe. Without it, every
            // entry is plotted.
            if (((String) getIntent().getSerializableExtra("position")) != null) {
                int position = Integer.parseInt((String) getIntent().getSerializableExtra("position"));
                animateMap(new LatLng(dormantResult.get(position).getDormantLat(), dormantResult.get(position).getDormantLng()), 17f);
                Marker customMarker = mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(dormantResult.get(position).getDormantLat(), dormantResult.get(position).getDormantLng()))
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                );
                // The tag holds the list index, so a tap on this marker can find its entry again.
                customMarker.setTag(position);
                setDormantData(dormantResult.get(position));
            } else {
                setDormantAllVehicles(dormantResult);
            }
        } else if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 5) {
            card_layout.setVisibility(View.GONE);
            // Stoppage results use the same "dormantData" extra key as dormant results.
            stoppageResult = (List<StoppageResult>) getIntent().getSerializableExtra("dormantData");
            vehicle_number1_dor_stop.setText(stoppageResult.get(0).getVehicleNo());
            if (((String) getIntent().getSerializableExtra("position")) != null) {
                int position = Integer.parseInt((String) getIntent().getSerializableExtra("position"));
                animateMap(new LatLng(stoppageResult.get(position).getStoppageLat(), stoppageResult.get(position).getStoppageLng()), 17f);
                Marker customMarker = mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(stoppageResult.get(position).getStoppageLat(), stoppageResult.get(position).getStoppageLng()))
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                );
                customMarker.setTag(position);

                setStoppageData(stoppageResult.get(position));
            } else {
                setStoppageAllVehicles(stoppageResult);
            }

        }
    }


    /**
     * Renders custom_marker_layout, with the given image and label, into a bitmap that can be used
     * as a marker icon. The view is measured against the screen's pixel size and laid out at that
     * size. It is then drawn onto an ARGB_8888 canvas of its measured width and height. context
     * must be an Activity, because of the cast used to read the display metrics.
     */
    public Bitmap createCustomMarker(Context context, int image, String name) {

        View marker = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_marker_layout, null);

        ImageView markerImage = marker.findViewById(R.id.user_dp);
        markerImage.setImageResource(image);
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
     * Plots every stoppage as a red marker labelled with its list index. The tag holds the same
     * index, for tap lookup. The camera is then fitted to all the points.
     */
    void setStoppageAllVehicles(List<StoppageResult> result) {
        builder = new LatLngBounds.Builder();
        // Clearing first removes markers left from an earlier call, so each call shows only this
        // list.
        mMap.clear();

        for (int i = 0; i < result.size(); i++) {
            Marker customMarker = mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(result.get(i).getStoppageLat(), result.get(i).getStoppageLng()))
                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(LiveTrackMap.this, R.drawable.marker_red, String.valueOf(i))))
            );
            customMarker.setTag(i);
            builder.include(new LatLng(result.get(i).getStoppageLat(), result.get(i).getStoppageLng()));
        }

        // The list must be non-empty, because build() on a builder with no points throws, and it
        // is outside the try.
        LatLngBounds bounds = builder.build();
        // newLatLngBounds throws if the map has not been laid out yet. The failure is printed and
        // the camera stays where it is.
        try {
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as setStoppageAllVehicles, but for dormant entries, drawn with yellow markers.
     */
    void setDormantAllVehicles(List<DormantResult> result) {
        builder = new LatLngBounds.Builder();
        mMap.clear();

        for (int i = 0; i < result.size(); i++) {
            Marker customMarker = mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(result.get(i).getDormantLat(), result.get(i).getDormantLng()))
                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(LiveTrackMap.this, R.drawable.marker1_yellow, String.valueOf(i))))
            );
            customMarker.setTag(i);
            builder.include(new LatLng(result.get(i).getDormantLat(), result.get(i).getDormantLng()));
        }

        LatLngBounds bounds = builder.build();
        try {
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Jumps to the target at the current zoom, then animates a zoom to the given level over 2800
     * ms.
     */
    void animateMap(LatLng location, float zoom) {
        mMap.moveCamera(CameraUpdateFactory.newLatLng(location));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, zoom), 2800, null);
    }

    /**
     * Fetches live points for the vehicle newer than configLastSeenDate, updates the panel, and
     * starts or feeds the marker animation. When the access token has expired, a refresh is
     * requested with source 1 instead. refreshToken then calls back here.
     */
    private void LiveTrackData(final int vehicleId, String configLastSeenDate) {
        if (CommonUtils.isNetworkAvailable(LiveTrackMap.this)) {
            if (CommonUtils.checkAccessToken(LiveTrackMap.this, Preferences.getPreference(LiveTrackMap.this, Constants.CUURENTTIMESTAMP))) {
                apiUtility.liveTrack(this, false, new LiveTrackRequest(vehicleId, configLastSeenDate), new APIUtility.APIResponseListener<LiveTrackResponse>() {
                    @Override
                    public void onReceiveResponse(LiveTrackResponse response) {
                        // The points list must be non-empty whenever a result is present, because
                        // the last entry is read to set lastPintTime.
                        if (response.getLiveTrackResult() != null) {
                            currentDeviceData = response.getLiveTrackResult().getCurrentDevice();
                            vehicleStatus = response.getLiveTrackResult().getCurrentDevice().getGps().getVehicleStatus();
                            int size = response.getLiveTrackResult().getPoints().size();
                            lastPintTime = response.getLiveTrackResult().getPoints().get(size - 1).getTimeStamp().replace("T", " ");
                            setDataLiveTrack(response.getLiveTrackResult().getCurrentDevice());
                            vehicleTypeId = response.getLiveTrackResult().getCurrentDevice().getDevice().getVehicleTypeId();
                            vehicleStatus = response.getLiveTrackResult().getCurrentDevice().getGps().getVehicleStatus();

                            // Only points not already present are appended, so overlapping batches
                            // from successive polls do not replay a position.
                            for (int i = 0; i < size; i++) {
                                if (!latLanPoints.contains(response.getLiveTrackResult().getPoints().get(i)))
                                    latLanPoints.add(response.getLiveTrackResult().getPoints().get(i));
                            }

                            Log.e("livePoints", new Gson().toJson(latLanPoints));


                            // First batch only: frames the first point at zoom 16, adds the green
                            // start marker, places the vehicle there, and starts runnableMarker
                            // with the current calucalateAnimationTime.
                            if (nodePosition == 0) {

                                animateMap(new LatLng(latLanPoints.get(nodePosition).getLatitude(), latLanPoints.get(nodePosition).getLongitude()), 16f);

                                getAddressFromLatLng(marker, new LatLng(latLanPoints.get(nodePosition).getLatitude(), latLanPoints.get(nodePosition).getLongitude()));
                                mMap.addMarker(new MarkerOptions().position(new LatLng(latLanPoints.get(nodePosition).getLatitude(), latLanPoints.get(nodePosition).getLongitude())).icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(LiveTrackMap.this, R.drawable.start_green, ""))));
                                getLatLng(new LatLng(latLanPoints.get(nodePosition).getLatitude(), latLanPoints.get(nodePosition).getLongitude()));

                                nodePosition += 1;
                                handlerAnimate.postDelayed(runnableMarker, calucalateAnimationTime);
                            }


                            // If the first batch has more than one point, the marker moves
                            // straight to point 1. nodePosition then becomes 2 before
                            // runnableMarker first runs.
                            if (response.getLiveTrackResult().getPoints().size() > 1 && nodePosition == 1) {
                                getLatLng(new LatLng(latLanPoints.get(nodePosition).getLatitude(), latLanPoints.get(nodePosition).getLongitude()));
                                getAddressFromLatLng(marker, new LatLng(response.getLiveTrackResult().getPoints().get(nodePosition).getLatitude(), response.getLiveTrackResult().getPoints().get(nodePosition).getLongitude()));
                                nodePosition += 1;
                            }

                        }
                    }

                    // Error and failure responses are ignored. The self-rescheduling poll tries
                    // again 15 s later.
                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponse) {

                    }

                    @Override
                    public void onReceiveFailureResponse(String message) {

                    }
                });
            } else
                CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 1);
        } else {
            // Without a network, a message is shown and nothing is requested. The poll chain keeps
            // running and tries again.
            Snackbar.make(rl_liveParent, getResources().getString(R.string.please_check_network), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches history between startDate and endDate and draws it. When the token has expired, a
     * refresh is requested with source 2, and refreshToken then repeats the fetch.
     */
    void getHistoryReplayData(final int vehicleId, final String startDate, final String endDate) {
        if (CommonUtils.checkAccessToken(LiveTrackMap.this, Preferences.getPreference(LiveTrackMap.this, Constants.CUURENTTIMESTAMP))) {

            apiUtility.getHistoryReplayData(this, true, new HistoryReplayRequest(vehicleId, startDate, endDate), new APIUtility.APIResponseListener<HistoryReplayResponse>() {
                @Override
                public void onReceiveResponse(HistoryReplayResponse response) {
                    if (response != null) {
                        drawPollyLineMap(response.getResults());
                    }
                }

                @Override
                public void onReceiveErrorResponse(ErrorResponse errorResponse) {

                }

                @Override
                public void onReceiveFailureResponse(String message) {

                }
            });
        } else
            CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 2);
    }

    /**
     * Draws a replay route. Each point goes into arrayPoints and into the bounds, the camera is
     * fitted, end markers are added, and a blue polyline is drawn through arrayPoints. The list
     * must be non-empty: build(), get(0) and get(size - 1) all need at least one point.
     */
    void drawPollyLineMap(ArrayList<HistoryReplayData> historyReplayData) {
        builder = new LatLngBounds.Builder();
        mMap.clear();
        for (int i = 0; i < historyReplayData.size(); i++) {
            arrayPoints.add(new LatLng(historyReplayData.get(i).getLatitude(), historyReplayData.get(i).getLongitude()));
            builder.include(new LatLng(historyReplayData.get(i).getLatitude(), historyReplayData.get(i).getLongitude()));
        }

        LatLngBounds bounds = builder.build();
        try {
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In live mode, the last point gets the vehicle marker, and latLng records it as the start
        // of the next slide. The marker is rotated by the bearing from that last point to the
        // first point.
        if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 2) {
            mMap.addMarker(new MarkerOptions().position(new LatLng(historyReplayData.get(0).getLatitude(), historyReplayData.get(0).getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_green)).title(getResources().getString(R.string.time) + " : " + historyReplayData.get(0).getTimeStamp().replace("T", " ") + "\n" + getResources().getString(R.string.time) + " : "));
            marker = mMap.addMarker(new MarkerOptions().position(new LatLng(historyReplayData.get(historyReplayData.size() - 1).getLatitude(), historyReplayData.get(historyReplayData.size() - 1).getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.cargreen)));
            latLng = marker.getPosition();
            float bearing = CommonUtils.getBearing(marker.getPosition(), new LatLng(historyReplayData.get(0).getLatitude(), historyReplayData.get(0).getLongitude()));
            rotateMarker(marker, bearing);
        } else {
            // Other modes mark the route with green start and red end markers, and no vehicle
            // marker.
            mMap.addMarker(new MarkerOptions().position(new LatLng(historyReplayData.get(0).getLatitude(), historyReplayData.get(0).getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_green)));
            mMap.addMarker(new MarkerOptions().position(new LatLng(historyReplayData.get(historyReplayData.size() - 1).getLatitude(), historyReplayData.get(historyReplayData.size() - 1).getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.end_red)));
        }

        mMap.addPolyline(new PolylineOptions().color(Color.BLUE).width(5).addAll(arrayPoints));
    }

    ////////////////// Marker animation while live feed start /////////////////
    void getLatLng(LatLng locations) {

        // The old marker is only hidden, not removed from the map.
        if (marker != null)
            marker.setVisible(false);

        location.setLatitude(locations.latitude);
        location.setLongitude(locations.longitude);

        marker = mMap.addMarker(new MarkerOptions()
                .position(new LatLng(location.getLatitude(), location.getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(setMarkerType(vehicleTypeId, vehicleStatus)))
        );


        // Captures the visible region before the slide. animateMarker recenters the camera once
        // the marker leaves this region.
        currentScreen = mMap.getProjection().getVisibleRegion().latLngBounds;
        if (latLng != null) {
            // The new marker takes the rotation of the last animated one, so its heading does not
            // reset to zero before rotateMarker runs.
            if (marker1 != null)
                marker.setRotation(marker1.getRotation());
            // The marker moves when latitude or longitude differs from the previous point. A point
            // equal to it takes the else branch and is skipped.
            if (latLng.latitude != location.getLatitude() || latLng.longitude != location.getLongitude()) {
                animateMarker(latLng, new LatLng(location.getLatitude(), location.getLongitude()), marker);
                // Rebuilds the trail. The previous point joins latLngArrayList, and the short
                // segments from the last slide are removed. One red line is then drawn through
                // every previous point.
                latLngArrayList1.clear();
                latLngArrayList.add(latLng);
                if (polylines != null) {
                    for (Polyline poly : polylines) {
                        poly.remove();
                    }
                    polylines.clear();
                }
                latLngArrayList1.addAll(latLngArrayList);
                mMap.addPolyline(new PolylineOptions().addAll(latLngArrayList1).width(5).color(Color.RED));

            } else {
                // Example: with queued points A, A, B, the second A equals latLng, so nodePosition
                // advances and the method calls itself with B. latLng stays A until that call sets
                // it.
                nodePosition += 1;
                if (nodePosition < latLanPoints.size()) {
                    getLatLng(new LatLng(latLanPoints.get(nodePosition).getLatitude(), latLanPoints.get(nodePosition).getLongitude()));
                    return;
                }

                // No point is left to move to, so the moving icon is swapped back for the
                // status-colored one.
                if (marker != null)
                    marker.setIcon(BitmapDescriptorFactory.fromResource(setMarkerType(vehicleTypeId, vehicleStatus)));
            }
            marker.setAnchor(0.5f, 0.5f);
            marker.setVisible(true);
        }

        // Recorded last, so the next call animates from this point.
        latLng = new LatLng(locations.latitude, locations.longitude);
    }

    /**
     * Slides marker linearly from startPosition to destination over calucalateAnimationTime ms.
     * Each frame sets the position, turns the marker toward the bearing
     * CommonUtils.getBearing(destination, startPosition) returns, and records the marker in
     * marker1. Every 20th frame, a red segment from the start to the current position is added to
     * polylines, and the next getLatLng call removes those segments.
     */
    public void animateMarker(final LatLng startPosition,
                              final LatLng destination, final Marker marker) {

        if (marker != null) {
            // Moving markers use the green icon for the vehicle type. The status color comes back
            // once the queue is used up.
            marker.setIcon(BitmapDescriptorFactory.fromResource(setMarkerIcon(vehicleTypeId)));
            final CommonUtils.LatLngInterpolator interpolator = new CommonUtils.LatLngInterpolator.LinearFixed();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(calucalateAnimationTime);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            try {


                                marker.setAnchor(0.5f, 0.5f);
                                float v = animation.getAnimatedFraction();
                                LatLng newPosition = interpolator.interpolate(
                                        v, startPosition, destination);
                                marker.setPosition(newPosition);

                                float bearing = CommonUtils.getBearing(destination, startPosition);

                                rotateMarker(marker, bearing);
                                marker1 = marker;

                                // Every 20 frames, draw the trail segment covered so far
                                animationCount += 1;
                                if (animationCount == 20) {
                                    polyline = mMap.addPolyline(new PolylineOptions().add(startPosition,
                                            marker.getPosition()).width(5).color(Color.RED));
                                    polylines.add(polyline);
                                    animationCount = 0;
                                }
                                // If the marker has left the region seen when the slide began, the
                                // camera follows it.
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
     * Turns marker from its current rotation to toRotation over 500 ms, reposting itself every 1
     * ms on handler1. Calls made while a turn is running are ignored.
     */
    private void rotateMarker(final Marker marker, final float toRotation) {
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

                    // Linear blend. For example, from 0 to 90 degrees, 250 ms in gives t = 0.5 and
                    // rot = 45.
                    float rot = t * toRotation + (1 - t) * startRotation;

                    // A result below -180 is halved. For example, -200 becomes -100. Any other
                    // value is used unchanged.
                    float bearing = -rot > 180 ? rot / 2 : rot;

                    marker.setRotation(bearing);

                    if (t < 1.0) {
                        handler1.postDelayed(this, 1);
                    } else {
                        isMarkerRotating = false;
                    }
                }
            });
        }
    }
    ////////////////// Marker animation  end /////////////////

    /////////////// Current date  start ////////////////
    private String substrackHour() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(calendar.getTime());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String Date = dateFormat.format(calendar.getTime());
        return Date;
    }
    /////////////// Current date  end ////////////////

    /////////////// Live track detail update  start ////////////////
    void setDataLiveTrack(CurrentDevice currentDeviceData) {
        if (currentDeviceData.getGps().getDigitalInput1() != null) {
            if (currentDeviceData.getGps().getDigitalInput1() == 0) {   ///Engine
                engine_img.setColorFilter(ContextCompat.getColor(this, R.color.color_red_circle));
                engine_txt.setTextColor(getResources().getColor(R.color.color_red_circle));
            } else {
                engine_img.setColorFilter(ContextCompat.getColor(this, R.color.color_green_circle));
                engine_txt.setTextColor(getResources().getColor(R.color.color_green_circle));
            }
        } else {
            engine_img.setColorFilter(ContextCompat.getColor(this, R.color.color_never_connected_circle));
            engine_txt.setTextColor(getResources().getColor(R.color.color_never_connected_circle));
        }

        if (currentDeviceData.getGps().getGpsStatus() != null) {
            if (currentDeviceData.getGps().getGpsStatus() == 0) {
                gps_img.setColorFilter(ContextCompat.getColor(this, R.color.color_red_circle));
                gps_txt.setTextColor(getResources().getColor(R.color.color_red_circle));
            } else {
                gps_img.setColorFilter(ContextCompat.getColor(this, R.color.color_green_circle));
                gps_txt.setTextColor(getResources().getColor(R.color.color_green_circle));
            }
        } else {
            gps_img.setColorFilter(ContextCompat.getColor(this, R.color.color_never_connected_circle));
            gps_txt.setTextColor(getResources().getColor(R.color.color_never_connected_circle));
        }

        if (currentDeviceData.getGps().getExternalPower() != null) {
            if (currentDeviceData.getGps().getExternalPower() == 0) {
                power_img.setColorFilter(ContextCompat.getColor(this, R.color.color_red_circle));
                power_txt.setTextColor(getResources().getColor(R.color.color_red_circle));
            } else {
                power_img.setColorFilter(ContextCompat.getColor(this, R.color.color_green_circle));
                power_txt.setTextColor(getResources().getColor(R.color.color_green_circle));
            }
        } else {
            power_img.setColorFilter(ContextCompat.getColor(this, R.color.color_never_connected_circle));
            power_txt.setTextColor(getResources().getColor(R.color.color_never_connected_circle));
        }

        // The AC slot appears only when digital input 2 is reported. Otherwise the icon is made
        // transparent and the label emptied.
        if (currentDeviceData.getGps().getDigitalInput2() != null) {
            ac_temp_img.setImageResource(R.drawable.ac);
            ac_temp_txt.setText(getResources().getString(R.string.ac));
            if (currentDeviceData.getGps().getDigitalInput2() == 0) {
                ac_temp_img.setColorFilter(ContextCompat.getColor(this, R.color.color_red_circle));
                ac_temp_txt.setTextColor(getResources().getColor(R.color.color_red_circle));
            } else {
                ac_temp_img.setColorFilter(ContextCompat.getColor(this, R.color.color_green_circle));
                ac_temp_txt.setTextColor(getResources().getColor(R.color.color_green_circle));
            }
        } else {
            ac_temp_img.setImageResource(android.R.color.transparent);
            ac_temp_txt.setText("");
        }
        // Temperature takes priority in the shared door and temperature slot. The door input is
        // shown only when no temperature is reported.
        if (currentDeviceData.getGps().getTemperature() != null) {
            door_temp_img.setImageResource(R.drawable.thermometer);
            door_temp_txt.setText(currentDeviceData.getGps().getTemperature() + "");

            door_temp_img.setColorFilter(ContextCompat.getColor(this, R.color.color_green_circle));
            door_temp_txt.setTextColor(getResources().getColor(R.color.color_green_circle));
        } else {
            if (currentDeviceData.getGps().getDigitalInput3() != null) {
                door_temp_img.setImageResource(R.drawable.car_door);
                door_temp_txt.setText(getResources().getString(R.string.door));
                if (currentDeviceData.getGps().getDigitalInput3() == 0) {
                    door_temp_img.setColorFilter(ContextCompat.getColor(this, R.color.color_red_circle));
                    door_temp_txt.setTextColor(getResources().getColor(R.color.color_red_circle));
                } else {
                    door_temp_img.setColorFilter(ContextCompat.getColor(this, R.color.color_green_circle));
                    door_temp_txt.setTextColor(getResources().getColor(R.color.color_green_circle));
                }
            } else {
                door_temp_img.setImageResource(android.R.color.transparent);
                door_temp_txt.setText("");
            }
        }


        vehicle_number.setText(currentDeviceData.getDevice().getVehicleNo());
        live_speed.setText(currentDeviceData.getGps().getSpeed() + " ");
        sped_txt.setText((int) CommonUtils.roundTwoDecimals(currentDeviceData.getGps().getCurrentDayDistance().floatValue()) + getResources().getString(R.string.km));
        timestamp.setText(currentDeviceData.getGps().getAppDate().getCustomerDateTime());
        odo_meter.setText(String.valueOf(currentDeviceData.getGps().getOdoMeter()));
        // Status 21 shows the stopped text in red, 22 the idle text in yellow, and 23 the running
        // text in green. Any other value shows the inactive text, followed by the last status
        // duration.
        if (currentDeviceData.getGps().getVehicleStatus() == 21) {
            stopped_status_txt.setText(getResources().getString(R.string.stopped_since) + currentDeviceData.getLastStatus().getDuration());
            stopped_status_txt.setTextColor(getResources().getColor(R.color.color_red_circle));
        } else if (currentDeviceData.getGps().getVehicleStatus() == 22) {
            stopped_status_txt.setText(getResources().getString(R.string.idle_since) + currentDeviceData.getLastStatus().getDuration());
            stopped_status_txt.setTextColor(getResources().getColor(R.color.color_yellow_circle));
        } else if (currentDeviceData.getGps().getVehicleStatus() == 23) {
            stopped_status_txt.setText(getResources().getString(R.string.running_since) + currentDeviceData.getLastStatus().getDuration());
            stopped_status_txt.setTextColor(getResources().getColor(R.color.color_green_circle));
        } else {
            stopped_status_txt.setText(getResources().getString(R.string.inactive_since) + currentDeviceData.getLastStatus().getDuration());
            stopped_status_txt.setTextColor(getResources().getColor(R.color.color_inactive_circle));
        }

        if (currentDeviceData.getGps().getVehicleStatus() == 21) {
            car_status_img.setColorFilter(ContextCompat.getColor(this, R.color.color_red_circle));
        } else if (currentDeviceData.getGps().getVehicleStatus() == 22) {
            car_status_img.setColorFilter(ContextCompat.getColor(this, R.color.color_yellow_circle));
        } else if (currentDeviceData.getGps().getVehicleStatus() == 23) {
            car_status_img.setColorFilter(ContextCompat.getColor(this, R.color.color_green_circle));
        } else {
            car_status_img.setColorFilter(ContextCompat.getColor(this, R.color.color_inactive_circle));
        }

        vehicle_number.setTextColor(getResources().getColor(R.color.color_black));
        line_view.setVisibility(View.VISIBLE);


        ////////////////////// Next recharge expire/////////////////////
        String disPlayAddress = null;
        // Locale.setDefault changes the default locale for the whole process, not only for this
        // view. Later date and number formatting then uses English as well.
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        validity_expire.setText(currentDeviceData.getBilling().getNextRechargeAppDate().getOnlyCustomerDate());
        validity_expire.setTextLocale(locale);
        hidden = "1";

        boolean display = currentDeviceData.getBilling().isDisplay();
        boolean expired = currentDeviceData.getBilling().isExpired();


        // A displayed billing message replaces the default recharge-due text. If the plan has also
        // expired, hidden becomes "0".
        if (display) {
            disPlayAddress = currentDeviceData.getBilling().getBillingMessage();
            if (expired) {
                hidden = "0";
            }
        }
        // Example outcomes. No message, locRequired 1 and not expired: the street address is
        // fetched. No message and locRequired 0: the recharge-due date is shown in red. A message
        // with an expired plan: the message is shown in red.
        boolean showAddress = false;
        if (disPlayAddress == null) {
            if (locRequired == 1) {
                if (!expired)
                    showAddress = true;
            } else
                disPlayAddress = getResources().getString(R.string.next_recharge_due_on) + validity_expire.getText().toString();
        } else {
            if (!expired && locRequired == 1)
                showAddress = true;
        }

        // The geocode reply fills address_txt later, in modes 1 and 2.
        if (showAddress)
            getAddressFromLatLng(null, new LatLng(currentDeviceData.getGps().getLatitute(), currentDeviceData.getGps().getLongitutde()));
        else {
            address_txt.setText(disPlayAddress);
            address_txt.setTextColor(getResources().getColor(R.color.colorRed));
        }

        // A GPS timestamp containing "1970" or "0001", or an expired plan, replaces the address
        // with the billing text and blanks the odometer and status lines.
        if (currentDeviceData.getGps().getTimeStamp().contains("1970") || currentDeviceData.getGps().getTimeStamp().contains("0001") || expired) {
            address_txt.setText(disPlayAddress);
            odo_meter.setText("0.0");
            stopped_status_txt.setText("");
            status.setText("");
        }
        ////////////////////// Next recharge expire///////////////////

        setVehicleType(currentDeviceData.getDevice().getVehicleTypeId());
    }

    /**
     * Picks the header icon for vehicle type ids 1 to 5. Any other id falls back to the car icon.
     */
    void setVehicleType(int vehicleType) {

        switch (vehicleType) {
            case 1:
                vehicleIcon.setImageResource(R.drawable.car_front);
                break;
            case 2:
                vehicleIcon.setImageResource(R.drawable.bus);
                break;
            case 3:
                vehicleIcon.setImageResource(R.drawable.male);
                break;
            case 4:
                vehicleIcon.setImageResource(R.drawable.truck);
                break;
            case 5:
                vehicleIcon.setImageResource(R.drawable.motorcycle);
                break;
            default:
                vehicleIcon.setImageResource(R.drawable.car_front);
                break;
        }
    }

    /////////////// Live track detail update  end ////////////////

    void setStoppageData(StoppageResult result) {
        rl_stop_dormant.setVisibility(View.VISIBLE);
        stoppage_dormant_date.setText(result.getSStartAppTime().getCustomerDate());
        stop_dormant_start_time.setText(result.getSStartAppTime().getCustomerTime());
        stop_dormant_end_time.setText(result.getSEndAppTime().getCustomerTime());
        // The duration string is parsed as a float and truncated. For example, "125.7" becomes 125
        // before CommonUtils.calculateTime formats it. A non-numeric string makes Float.valueOf
        // throw NumberFormatException.
        long diff = (long) Float.valueOf(result.getDuration()).floatValue();
        stop_dormant_duration.setText(CommonUtils.calculateTime(diff));
        getAddressFromLatLng(null, new LatLng(result.getStoppageLat(), result.getStoppageLng()));
    }

    /**
     * Dormant version of setStoppageData, reading the dormant start and end times and position.
     */
    void setDormantData(DormantResult result) {
        rl_stop_dormant.setVisibility(View.VISIBLE);
        stoppage_dormant_date.setText(result.getDStartAppTime().getCustomerDate());
        stop_dormant_start_time.setText(result.getDStartAppTime().getCustomerTime());
        stop_dormant_end_time.setText(result.getDEndAppTime().getCustomerTime());
        long diff = (long) Float.valueOf(result.getDuration()).floatValue();
        stop_dormant_duration.setText(CommonUtils.calculateTime(diff));
        getAddressFromLatLng(null, new LatLng(result.getDormantLat(), result.getDormantLng()));
    }

    /**
     * Reverse-geocodes latLng. The latitude and longitude are appended to the request path after
     * two "na" segments. The reply goes to the field that matches the mode.
     */
    void getAddressFromLatLng(final Marker marker, final LatLng latLng) {
        String pair = "na/na/" + latLng.latitude + "/" + latLng.longitude;
        String url = "http://geo.example/api/Geocode/Geocode/" + pair;
        apiUtility.getAddressFromLatLan(this, false, url, new APIUtility.APIResponseListener<AddressResponse>() {
            @Override
            public void onReceiveResponse(AddressResponse response) {
                // Modes 4 and 5 write to the stop panel, and modes 1 and 2 write to address_txt.
                // In any other mode the address is stored for getInfoContents, and marker must be
                // non-null for showInfoWindow.
                if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 5 || Integer.parseInt(getIntent().getStringExtra("dataType")) == 4) {
                    stop_dormant_address.setText(response.getAddress());
                } else if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 1 || Integer.parseInt(getIntent().getStringExtra("dataType")) == 2) {
                    address_txt.setText(response.getAddress());
                } else {
                    address = response.getAddress();
                    marker.showInfoWindow();
                }
            }

            @Override
            public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                Toast.makeText(LiveTrackMap.this, getResources().getString(R.string.no_address_found), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReceiveFailureResponse(String message) {
                Toast.makeText(LiveTrackMap.this, getResources().getString(R.string.no_address_found), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void refreshToken(int from) {
        if (Integer.parseInt(getIntent().getStringExtra("dataType")) == 2)
            LiveTrackData(deviceId, lastPintTime);
        else
            getHistoryReplayData(deviceId, startTime, endTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts live polling and marker stepping, which stop rescheduling while the app is in
        // the background. Before the map is ready, onMapReady starts polling itself.
        if (mMap != null && dashboardData != null && Integer.parseInt(getIntent().getStringExtra("dataType")) == 2) {
            // Stopping before starting leaves a single pending poll, even if one is already
            // queued.
            stopHandler();
            startHandler();
            // Restarts marker stepping only once live points exist. Removing it first avoids
            // running two step chains at once.
            if (nodePosition > 0) {
                handlerAnimate.removeCallbacks(runnableMarker);
                handlerAnimate.postDelayed(runnableMarker, calucalateAnimationTime);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes every pending poll, recenter and step, so none of them run against the destroyed
        // views or map.
        super.onDestroy();
        stopHandler();
        mapHandler.removeCallbacks(mapRunnable);
        handlerAnimate.removeCallbacks(runnableMarker);
    }

    /**
     * The first poll runs 15000 ms from now. After that the runnable reposts itself.
     */
    void startHandler() {
        handler.postDelayed(runnable, 15000);
    }

    void stopHandler() {
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_back:
                finish();
                break;
            case R.id.img_map:
                // Opens the current GPS position in an external map viewer. currentDeviceData is
                // set in mode 1 and by each live response, and it must be non-null before this
                // button is tapped.
                String uri = "http://maps.google.com/maps?q=" + currentDeviceData.getGps().getLatitute() + "," + currentDeviceData.getGps().getLongitutde() + "&iwloc=A&hl=es";
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
                break;
            // Returns the camera to the vehicle at zoom 14.5, using the last animated marker if
            // there is one. Setting mapZoom to the same 14.5 stops the camera listeners from
            // showing the card again for this move.
            case R.id.card_recent:
                card_recent.setVisibility(View.GONE);
                if (marker1 != null)
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(marker1.getPosition().latitude, marker1.getPosition().longitude), 14.5f));
                else
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude), 14.5f));
                mapZoom = 14.5f;

                break;
            case R.id.img_satellite:
                // The button's current drawable tells which map type is active. Comparing constant
                // states checks whether both drawables come from the same resource.
                if (img_satellite.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.map_satellite).getConstantState()) {
                    img_satellite.setImageResource(R.drawable.map_lite);
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                } else {
                    img_satellite.setImageResource(R.drawable.map_satellite);
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
                break;
            case R.id.img_traffic:
                // Same toggle pattern for the traffic layer, keyed on which traffic icon is
                // currently shown.
                if (img_traffic.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.traffic_light_white).getConstantState()) {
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
     * Creates the trail lists, gets the shared API helper from the application class, and binds
     * every view by id. It must run before onMapReady or any network callback touches these
     * fields.
     */
    void inIt() {
        latLngArrayList = new ArrayList<>();
        polylines = new ArrayList<>();
        latLngArrayList1 = new ArrayList<LatLng>();
        apiUtility = ApplicationActivity.getApiUtility();// Create instance of Api utility
        refreshToken = this;
        card_layout = findViewById(R.id.card_layout);
        live_speed = findViewById(R.id.live_speed);
        stopped_status_txt = findViewById(R.id.stopped_status_txt);
        sped_txt = findViewById(R.id.sped_txt);
        engine_img = findViewById(R.id.engine_img);
        engine_txt = findViewById(R.id.engine_txt);
        gps_img = findViewById(R.id.gps_img);
        gps_txt = findViewById(R.id.gps_txt);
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
        line_view = findViewById(R.id.rl_view);
        address_txt = findViewById(R.id.address_txt);
        status = findViewById(R.id.status);
        // The recenter card stays hidden until the camera listeners see a zoom change.
        card_recent.setVisibility(View.GONE);
        card_recent.setOnClickListener(this);

        vehicle_number1_dor_stop = findViewById(R.id.vehicle_number1);
        rl_liveParent = findViewById(R.id.rl_liveParent);
        timestamp = findViewById(R.id.timestamp);
        car_status_img = findViewById(R.id.car_status_img);
        // The details card stays hidden until onMapReady shows it for modes 1 and 2.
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
     * Returns the green icon for vehicle types 1 to 5, used while the marker is sliding. Unknown
     * types keep the green car.
     */
    private int setMarkerIcon(int vehicleType) {
        int icon = R.drawable.car_green;
        switch (vehicleType) {
            case 1:
                icon = R.drawable.car_green;
                break;
            case 2:
                icon = R.drawable.bus_green;
                break;
            case 3:
                icon = R.drawable.person_green;
                break;
            case 4:
                icon = R.drawable.truck_green;
                break;
            case 5:
                icon = R.drawable.bike_green;
                break;
        }

        return icon;
    }

    /**
     * Returns the icon for a vehicle type and status. Status 21 gives red, 22 yellow, 23 green,
     * and any other value blue. Unknown types use car icons and never blue: any status other than
     * 21 or 22 gives green.
     */
    private int setMarkerType(int vehicleTypeId, int vehicleStatus) {
        int icon = R.drawable.car_yellow;

        switch (vehicleTypeId) {
            case 1:
                if (vehicleStatus == 21) {
                    icon = R.drawable.car_red;
                } else if (vehicleStatus == 22) {
                    icon = R.drawable.car_yellow;
                } else {
                    if (vehicleStatus == 23) {
                        icon = R.drawable.car_green;
                    } else {

                        icon = R.drawable.car_blue;
                    }
                }
                break;
            case 2:
                if (vehicleStatus == 21) {
                    icon = R.drawable.bus_red;
                } else if (vehicleStatus == 22) {
                    icon = R.drawable.bus_yellow;
                } else {
                    if (vehicleStatus == 23) {
                        icon = R.drawable.bus_green;
                    } else {

                        icon = R.drawable.bus_blue;
                    }
                }
                break;
            case 3:
                if (vehicleStatus == 21) {
                    icon = R.drawable.person_red;
                } else if (vehicleStatus == 22) {
                    icon = R.drawable.person_yellow;
                } else {
                    if (vehicleStatus == 23) {
                        icon = R.drawable.person_green;
                    } else {

                        icon = R.drawable.person_blue;
                    }
                }
                break;
            case 4:
                if (vehicleStatus == 21) {
                    icon = R.drawable.truck_red;
                } else if (vehicleStatus == 22) {
                    icon = R.drawable.truck_yellow;
                } else {
                    if (vehicleStatus == 23) {
                        icon = R.drawable.truck_green;
                    } else {

                        icon = R.drawable.truck_blue;
                    }
                }
                break;
            case 5:
                if (vehicleStatus == 21) {
                    icon = R.drawable.bike_red;
                } else if (vehicleStatus == 22) {
                    icon = R.drawable.bike_yellow;
                } else {
                    if (vehicleStatus == 23) {
                        icon = R.drawable.bike_green;
                    } else {

                        icon = R.drawable.bike_blue;
                    }
                }
                break;
            default:
                if (vehicleStatus == 21) {
                    icon = R.drawable.car_red;
                } else if (vehicleStatus == 22) {
                    icon = R.drawable.car_yellow;
                } else {
                    icon = R.drawable.car_green;
                }
                break;
        }

        return icon;
    }
}
