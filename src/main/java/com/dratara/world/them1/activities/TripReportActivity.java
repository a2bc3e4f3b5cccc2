/*
 * Shows one trip's summary and replays its recorded route on a map. onCreate binds the views and
 * asks for the map. Once onMapReady delivers it, the trip summary from the intent extras goes into
 * the text views, and the route points for the trip's device and time window are fetched.
 * drawPollyLineMap draws the route, start and end pins and one hidden car marker per point, then
 * starts a handler loop. While playback is on, that loop steps a shared index through the points,
 * and getLatLong, animateMarker and rotateMarker move and turn the car. The play and speed buttons
 * change the flag and the step period that the loop reads.
 */
package com.dratara.world.them1.activities;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.TripReport.TripReportResult;
import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.Models.historyReplay.HistoryReplayData;
import com.dratara.world.Models.historyReplay.HistoryReplayRequest;
import com.dratara.world.Models.historyReplay.HistoryReplayResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;

public class TripReportActivity extends AppCompatActivity implements OnMapReadyCallback, RefreshToken, View.OnClickListener {
    private APIUtility apiUtility;
    private RefreshToken refreshToken;
    private TripReportResult tripReportResult;
    private TextView vehicle_number_trip, trip_date, trip_startTime_txt, trip_endTime_txt, trip_text_start_address,
            trip_text_end_address, trip_text_avg_speed, trip_text_duration, trip_text_max_speed, trip_text_distance;

    /**
     * Parsed in onMapReady from the string extra "id" and sent with the replay request.
     */
    private int deviceId;

    private GoogleMap mMap;
    /**
     * Collects every route point so the camera can fit the whole trip in view.
     */
    private LatLngBounds.Builder builder;
    /**
     * Route points for the polyline, appended in drawPollyLineMap.
     */
    private ArrayList<LatLng> arrayPoints;

    private String startTime = null, endTime = null;

    /**
     * One hidden car marker per route point, in the order of the replay results, so the playback
     * index i addresses both lists; stays empty for type 4 trips.
     */
    private ArrayList<Marker> markerList;
    /**
     * marker is the car shown now; marker1 is the last one handed to animateMarker, whose rotation
     * the next car inherits.
     */
    private Marker marker, marker1;
    private CircularImageView img_satellite;
    private CardView card_back;
    private Handler handler;
    /**
     * Position of the car shown last, so getLatLong can animate from it to the next point; null
     * until the first call.
     */
    private LatLng latLng;
    private TextView speed, growSpeed_txt, speed_txt;
    private RelativeLayout rl_growSpeed, rl_speed;
    /**
     * Runs the frames of rotateMarker, apart from handler, which runs the playback loop.
     */
    private Handler handler1;
    /**
     * Cycled by the speed button through 4000, 3000, 2000 and 1000, alongside the 1x to 4x label.
     */
    private int animateTime = 4000;
    private TextView txt_max_speed;
    private Dashboard dashboardData;
    private ImageView play_pause;
    /**
     * i is the playback index into the replay results and markerList; it starts at 0 and only
     * grows.
     */
    private int i, time = animateTime;
    private Runnable runnable;
    /**
     * Label of the current speed; stepMillis strips the x and divides by the number, so "3x" gives
     * 8000 / 3 = 2666 ms.
     */
    private String forwarder = "1x";
    /**
     * True while a rotation runs, so rotateMarker ignores new requests until it ends.
     */
    private boolean isMarkerRotating = false;
    /**
     * True while playback runs: the play button sets it and pause clears it, and the loop and
     * getLatLong move the car only while it is set.
     */
    private boolean stop = false;
    private Location location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_report);
        getSupportActionBar().hide();
        apiUtility = ApplicationActivity.getApiUtility();
        refreshToken = this;
        arrayPoints = new ArrayList<>();

        markerList = new ArrayList<>();
        handler1 = new Handler();
        handler = new Handler();

        vehicle_number_trip = findViewById(R.id.vehicle_number_trip);
        trip_date = findViewById(R.id.trip_date);
        trip_startTime_txt = findViewById(R.id.startTime_txt);
        trip_endTime_txt = findViewById(R.id.endTime_txt);
        trip_text_start_address = findViewById(R.id.text_start_address);
        trip_text_end_address = findViewById(R.id.text_end_address);
        trip_text_avg_speed = findViewById(R.id.text_avg_speed);
        trip_text_duration = findViewById(R.id.stop_dormant_duration);
        trip_text_max_speed = findViewById(R.id.text_max_speed);
        trip_text_distance = findViewById(R.id.text_distance);
        speed = findViewById(R.id.speed);

        growSpeed_txt = findViewById(R.id.growSpeed_txt);
        img_satellite = findViewById(R.id.img_satellite);
        speed_txt = findViewById(R.id.speed);
        card_back = findViewById(R.id.card_back);
        rl_growSpeed = findViewById(R.id.rl_growSpeed);
        play_pause = findViewById(R.id.play_pause);
        img_satellite.setOnClickListener(this);
        card_back.setOnClickListener(this);
        rl_growSpeed.setOnClickListener(this);
        play_pause.setOnClickListener(this);
        rl_speed = findViewById(R.id.rl_speed);
        txt_max_speed = findViewById(R.id.txt_max_speed);

        dashboardData = (Dashboard) getIntent().getSerializableExtra("dashboardData");
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs once the map is ready, and all trip loading starts there, so nothing
        // uses mMap before it is assigned.
        supportMapFragment.getMapAsync(this);

        // Type 4 trips have no playback: the speed and play controls are hidden and the max-speed
        // label is renamed. The extra must hold a number string or parseInt throws.
        if (Integer.parseInt(getIntent().getStringExtra("dataType")) ==4){
            rl_growSpeed.setVisibility(View.GONE);
            rl_speed.setVisibility(View.GONE);
            play_pause.setVisibility(View.GONE);
            txt_max_speed.setText(getResources().getString(R.string.speed));
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The trip and device come from the launching intent, and the fields set here feed the
        // replay request.
        tripReportResult = (TripReportResult) getIntent().getSerializableExtra("tripReport");
        vehicle_number_trip.setText(tripReportResult.getVehicleNo());
        deviceId = Integer.parseInt((String) getIntent().getSerializableExtra("id"));
        startTime = tripReportResult.getTripStartTime();
        endTime = tripReportResult.getTripEndTime();
        setTripReportData(tripReportResult);
        // Called after mMap is assigned, because the response handler draws on it.
        getHistoryReplayData();
    }

    void getHistoryReplayData() {
        // With a valid access token the points are fetched at once; otherwise a token refresh
        // starts with stage 2, and refreshToken calls back into this method to retry.
        if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {
            apiUtility.getHistoryReplayData(this, true, new HistoryReplayRequest(deviceId,
                    startTime,
                    endTime), new APIUtility.APIResponseListener<HistoryReplayResponse>() {
                @Override
                public void onReceiveResponse(HistoryReplayResponse historyReplayResponse) {
                    // A null response, an error response and a failure all leave the map without a
                    // route.
                    if (historyReplayResponse != null) {
                        drawPollyLineMap(historyReplayResponse.getResults());
                    }

                }

                @Override
                public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                }

                @Override
                public void onReceiveFailureResponse(String error) {
                }
            });
        } else {
            CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 2);
        }
    }


    void setTripReportData(TripReportResult tripReportResult) {
        trip_date.setText((String) getIntent().getSerializableExtra("tripDate"));
        trip_startTime_txt.setText((String) getIntent().getSerializableExtra("tripStartTime"));
        trip_endTime_txt.setText((String) getIntent().getSerializableExtra("tripEndTime"));
        trip_text_avg_speed.setText(tripReportResult.getTripAvgSpeed() + " Km/hr");

        // For type 4 the duration text is shown as received.
        if (Integer.parseInt(getIntent().getStringExtra("dataType")) ==4) {
            trip_text_duration.setText(tripReportResult.getTripDuration());
        }else {
            // Other types parse the duration as a float and truncate it to a whole number before
            // CommonUtils.calculateTime formats it, so "125.7" is passed on as 125.
            long tripDuration = (long) Float.valueOf(tripReportResult.getTripDuration()).floatValue();
            trip_text_duration.setText(CommonUtils.calculateTime(tripDuration));
        }
        trip_text_max_speed.setText(tripReportResult.getTripMaxSpeed() + " Km/hr");
        trip_text_distance.setText(tripReportResult.getTripDistance() + " Km");
        trip_text_start_address.setText((String) getIntent().getSerializableExtra("startAddress"));
        trip_text_end_address.setText((String) getIntent().getSerializableExtra("endAddress"));
    }


    void drawPollyLineMap(ArrayList<HistoryReplayData> results) {
        // nothing to draw for a trip without recorded points
        if (results == null || results.isEmpty()) {
            return;
        }
        // Type 4 trips get no per-point car markers, so only the line and the two end pins are
        // drawn.
        int dataType = Integer.parseInt(getIntent().getStringExtra("dataType"));

        builder = new LatLngBounds.Builder();
        mMap.clear();
        for (int i = 0; i < results.size(); i++) {
            if (dataType != 4) {
                // Each point gets a centered car marker that starts hidden; getLatLong shows one
                // at a time.
                markerList.add(mMap.addMarker(new MarkerOptions().position(new LatLng(results.get(i).getLatitude(), results.get(i).getLongitude()))
                        .visible(false)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.cargreen))));
            }
            arrayPoints.add(new LatLng(results.get(i).getLatitude(), results.get(i).getLongitude()));

            builder.include(new LatLng(results.get(i).getLatitude(), results.get(i).getLongitude()));
        }
        LatLngBounds bounds = builder.build();
        try {
            // The 150 px padding keeps the route off the edges; newLatLngBounds throws if the map
            // has no size yet, and the catch absorbs that so the route is still drawn.
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fixed pins mark the first and last recorded points.
        mMap.addMarker(new MarkerOptions().position(new LatLng(
                        results.get(0).getLatitude(),
                        results.get(0).getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_green)));

        mMap.addMarker(new MarkerOptions().position(new LatLng(results.get(results.size() - 1).getLatitude(), results.get(results.size() - 1).getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end_red)));

        mMap.addPolyline(new PolylineOptions().color(Color.BLUE).width(5).addAll(arrayPoints));

        // On the first draw i is 0, so this shows the first car; with no earlier position nothing
        // animates.
        if (markerList.size() > 0) {
            getLatLong(markerList.get(0).getPosition());
        }

        runnable = new Runnable() {
            @Override
            public void run() {
                // The period, 8 s at 1x and shorter at higher speeds, matches the marker animation
                // length, so one move finishes before the next begins.
                handler.postDelayed(runnable, stepMillis());

                // While playback runs, each tick moves the camera and car to point i, shows its
                // speed and advances i. While paused the tick only reschedules, so i holds its
                // place. Points without a timestamp are skipped but still counted.
                if (i < results.size()) {
                    if (stop) {
                        if (results.get(i).getTimeStamp() != null) {
                            CommonUtils.moveCamera(markerList.get(i).getPosition(), mMap);
                            getLatLong(markerList.get(i).getPosition());
                            speed_txt.setText(String.valueOf(results.get(i).getSpeed()));
                        }
                        i = i + 1;
                    }
                } else {
                    // Once every point has been shown, this removes the tick posted at the top of
                    // run, which ends the loop.
                    handler.removeCallbacks(runnable);
                }
            }
        };
        // The first tick waits 8 s whatever speed is chosen.
        handler.postDelayed(runnable, 8000L);

    }

    @Override
    public void refreshToken(int stage) {
        // Called after a token refresh; retries the replay fetch, which checks the token again.
        getHistoryReplayData();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending playback tick and rotation frames so neither runs after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        handler1.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private long stepMillis() {
        // 1x gives 8000 ms, 2x 4000, 3x 2666 after integer division and 4x 2000; the playback tick
        // and the marker animation both read this, so a speed change applies from their next
        // start.
        return 8000L / Integer.parseInt(forwarder.replace("x", ""));
    }

    void getLatLong(LatLng latLng) {
        // Only one car is visible at a time: the previous one is hidden before the next is taken.
        if (marker != null) {
            marker.setVisible(false);
        }
        // Uses the playback index i rather than the argument; callers pass the position of
        // markerList.get(i), so both point at the same entry.
        marker = markerList.get(i);
        Location location = new Location("Miracle");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);

        // The first call, with no earlier position, only shows the car.
        if (this.latLng != null) {
            if (marker1 != null) {
                // The new car starts with the heading of the last animated one, so it does not
                // snap back to its default heading.
                marker.setRotation(marker1.getRotation());
            }
            // Animates only when both latitude and longitude changed and playback is on; a move
            // along one axis only, or a paused state, just shows the car in place.
            if (this.latLng.latitude != location.getLatitude() && this.latLng.longitude != location.getLongitude()) {
                if (stop) {
                    animateMarker(this.latLng, new LatLng(location.getLatitude(), location.getLongitude()), marker);
                }
            }
        }

        marker.setVisible(true);
        // Stored as the start of the next animation.
        this.latLng = latLng;
    }

    /**
     * Slides the marker linearly from start to destination over 8 s at 1x, divided by the chosen
     * speed. It also records it as marker1
     * so the next marker can inherit its rotation.
     */
    public void animateMarker(final LatLng start, final LatLng destination, final Marker marker) {
        if (marker != null) {
            marker1 = marker;
            final CommonUtils.LatLngInterpolator latLngInterpolator = new CommonUtils.LatLngInterpolator.LinearFixed();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            // The duration is read when the animation starts, so a later speed change affects only
            // the next move.
            valueAnimator.setDuration(stepMillis());
            valueAnimator.setInterpolator(new LinearInterpolator());
            // Each frame places the car at the animated fraction of the way, so at 0.5 it sits
            // midway, and asks rotateMarker to turn it toward the bearing from
            // CommonUtils.getBearing; an exception in a frame is dropped.
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        marker1.setAnchor(0.5f, 0.5f);
                        float v = animation.getAnimatedFraction();
                        LatLng newPosition = latLngInterpolator.interpolate(v, start, destination);
                        marker1.setPosition(newPosition);


                        float angle = CommonUtils.getBearing(destination, start);
                        rotateMarker(marker1, angle);
                    } catch (Exception ex) {
                    }
                }
            });
            valueAnimator.start();
        }
    }

    private void rotateMarker(final Marker marker, final float toRotation) {
        // Calls made while a rotation runs are ignored, so the many animation frames start at most
        // one rotation at a time.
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
                    // t grows linearly from 0 with the time elapsed since the rotation began,
                    // reaching 1 after 500 ms.
                    float t = interpolator.getInterpolation((float) elapsed / duration);

                    // Blends linearly from the start rotation to the target: from 0 toward 90, t =
                    // 0.5 gives 45.
                    float rot = t * toRotation + (1 - t) * startRotation;

                    // Rotations below -180 are halved, so -200 becomes -100; all others pass
                    // unchanged.
                    float bearing = -rot > 180 ? rot / 2 : rot;

                    marker.setRotation(bearing);

                    if (t < 1.0) {
                        // Post again 1ms later.
                        handler1.postDelayed(this, 1);
                    } else {
                        // Clearing the flag lets the next animation frame start a new rotation.
                        isMarkerRotating = false;
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_back:
                finish();
                break;
            case R.id.img_satellite:
                // Drawables from the same resource share one ConstantState, so comparing the
                // states tells which icon the button shows. The satellite icon switches to
                // satellite view and shows the lite icon, and the lite icon does the reverse.
                Drawable.ConstantState constantState = img_satellite.getDrawable().getConstantState();
                Drawable.ConstantState satellite = getResources().getDrawable(R.drawable.map_satellite).getConstantState();

                if (constantState == satellite) {
                    img_satellite.setImageResource(R.drawable.map_lite);
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                } else {
                    img_satellite.setImageResource(R.drawable.map_satellite);
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
                break;

            case R.id.play_pause:
                Drawable.ConstantState constantState1 = play_pause.getDrawable().getConstantState();
                Drawable.ConstantState play = getResources().getDrawable(R.drawable.play).getConstantState();

                // The play icon starts playback: the loop begins moving the car, the camera jumps
                // to the current car at zoom 16 and the icon turns to pause. Any other icon pauses
                // playback.
                if (constantState1 == play) {
                    stop = true;
                    if (marker != null) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 16f));
                    }
                    play_pause.setImageResource(R.drawable.pause);
                    Toast.makeText(TripReportActivity.this, getResources().getString(R.string.play), Toast.LENGTH_SHORT).show();
                } else {
                    play_pause.setImageResource(R.drawable.play);
                    stop = false;
                    Toast.makeText(TripReportActivity.this, getResources().getString(R.string.pause), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_growSpeed:
                // Each press steps 1x, 2x, 3x, 4x and back to 1x; forwarder is read back from the
                // label and sets the step period through stepMillis.
                if (animateTime == 4000) {
                    animateTime = 3000;
                    growSpeed_txt.setText("2x");
                } else if (animateTime == 3000) {
                    animateTime = 2000;
                    growSpeed_txt.setText("3x");
                } else if (animateTime == 2000) {
                    animateTime = 1000;
                    growSpeed_txt.setText("4x");
                } else if (animateTime == 1000) {
                    animateTime = 4000;
                    growSpeed_txt.setText("1x");
                }

                time = animateTime;
                forwarder = growSpeed_txt.getText().toString();
                break;
        }
    }

}
