/*
 * Replays a recorded route on a map. onCreate reads the points from the intent and asks for the
 * map; onMapReady either shows the empty message or calls drawPollyLineMap, which builds
 * arrayPoints, the pins, the car marker and the tick Runnable. Play and pause start and stop that
 * Runnable on a main-thread Handler. Each tick animates the car over one segment and advances the
 * shared index i, which drives both the car's position and the speed text.
 */
package com.dratara.world.them1.activities;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import com.dratara.world.Models.historyReplay.HistoryReplayData;
import com.dratara.world.Models.historyReplay.HistoryReplayResponse;
import com.dratara.world.R;
import com.dratara.world.Utilities.CommonUtils;

import java.util.ArrayList;

/**
 * Replays a vehicle's history for the chosen period: the route as a blue line between a start and
 * an end pin, and a car that play/pause moves from point to point. Extras "historyReplay"
 * (HistoryReplayResponse) and "vehicleNumber".
 */
public class HistoryReplayActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {

    /**
     * One replay step in milliseconds, used both as the delay between ticks and as the length of
     * each segment animation, so a segment finishes just as the next tick starts the following
     * one.
     */
    private static final long STEP_TIME = 1000L;

    private GoogleMap mMap;
    private ArrayList<HistoryReplayData> results;
    private ArrayList<LatLng> arrayPoints;
    private Marker carMarker;
    private ImageView play_pause;
    private TextView speed_txt, no_data_found;
    private Handler handler;
    private Runnable runnable;
    /**
     * Index in arrayPoints of the point the car last reached. It goes back to 0 only when a run
     * reaches the last point, so pause keeps it and play resumes from it.
     */
    private int i = 0;
    /**
     * Checked at the top of each tick, so a tick that still runs after pause() does nothing.
     */
    private boolean playing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_replay);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        handler = new Handler();
        arrayPoints = new ArrayList<>();

        TextView vehicle_number = findViewById(R.id.vehicle_number);
        speed_txt = findViewById(R.id.speed);
        no_data_found = findViewById(R.id.no_data_found);
        play_pause = findViewById(R.id.play_pause);
        play_pause.setOnClickListener(this);
        findViewById(R.id.card_back).setOnClickListener(this);

        vehicle_number.setText(getIntent().getStringExtra("vehicleNumber"));
        HistoryReplayResponse historyReplayResponse = (HistoryReplayResponse) getIntent().getSerializableExtra("historyReplay");
        // Without the extra, results stays null and onMapReady shows the empty message.
        if (historyReplayResponse != null) {
            results = historyReplayResponse.getResults();
        }

        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        supportMapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Returning here leaves runnable null, which onClick uses to ignore the play button.
        if (results == null || results.isEmpty()) {
            no_data_found.setVisibility(View.VISIBLE);
            play_pause.setVisibility(View.GONE);
            return;
        }
        drawPollyLineMap();
    }

    /**
     * Same drawing as TripReportActivity: the line, the start and end pins and the camera fitted
     * to every point; the car waits on the first point.
     */
    void drawPollyLineMap() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // arrayPoints is filled in the same order as results, so index i in one matches index i in
        // the other; the tick relies on that to show the speed of the point the car moves to.
        for (HistoryReplayData data : results) {
            LatLng point = new LatLng(data.getLatitude(), data.getLongitude());
            arrayPoints.add(point);
            builder.include(point);
        }
        mMap.addPolyline(new PolylineOptions().color(Color.BLUE).width(5).addAll(arrayPoints));
        // With a single point, the start pin, the end pin and the car all sit on it, and the first
        // tick ends the replay at once.
        mMap.addMarker(new MarkerOptions().position(arrayPoints.get(0))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_green)));
        mMap.addMarker(new MarkerOptions().position(arrayPoints.get(arrayPoints.size() - 1))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end_red)));
        // Anchored at its centre so the rotation set in animateMarker turns the car about the
        // point it stands on.
        carMarker = mMap.addMarker(new MarkerOptions().position(arrayPoints.get(0))
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.cargreen)));
        speed_txt.setText(String.valueOf(results.get(0).getSpeed()));
        try {
            // newLatLngBounds with padding throws while the map view has no size yet; the fallback
            // centres on the first point at zoom 16 instead.
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
        } catch (Exception e) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(arrayPoints.get(0), 16f));
        }

        // Each tick moves the car one point on; at the last point the replay stops and the next
        // play starts again from the first point.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!playing) {
                    return;
                }
                // Example with five points: ticks at 0, 1, 2 and 3 seconds move the car 0→1
                // through 3→4 and leave i at 4; the tick at 4 seconds fails 4 < 4, so it pauses
                // and sets i back to 0.
                if (i < arrayPoints.size() - 1) {
                    animateMarker(arrayPoints.get(i), arrayPoints.get(i + 1));
                    i = i + 1;
                    speed_txt.setText(String.valueOf(results.get(i).getSpeed()));
                    handler.postDelayed(runnable, STEP_TIME);
                } else {
                    pause();
                    i = 0;
                }
            }
        };
    }

    /**
     * The car is turned to the segment's bearing at once, then slid from start to destination over
     * STEP_TIME by a linear animator that sets the marker position on every frame.
     * CommonUtils.moveCamera is called with the destination as the slide begins.
     */
    private void animateMarker(final LatLng start, final LatLng destination) {
        final CommonUtils.LatLngInterpolator latLngInterpolator = new CommonUtils.LatLngInterpolator.LinearFixed();
        carMarker.setRotation(CommonUtils.getBearing(start, destination));
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(STEP_TIME);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                carMarker.setPosition(latLngInterpolator.interpolate(animation.getAnimatedFraction(), start, destination));
            }
        });
        valueAnimator.start();
        CommonUtils.moveCamera(destination, mMap);
    }

    private void play() {
        playing = true;
        play_pause.setImageResource(R.drawable.pause);
        // After a full run the car stands on the last point; with i back at 0, it is put on the
        // first point before the first tick.
        if (i == 0) {
            carMarker.setPosition(arrayPoints.get(0));
        }
        // Removing first keeps a single chain of ticks. Two chains posted together would both
        // advance i and run the replay at double pace.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    private void pause() {
        playing = false;
        play_pause.setImageResource(R.drawable.play);
        // Only the pending tick is dropped; the animator of the segment in progress still runs to
        // its end.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_back:
                finish();
                break;
            case R.id.play_pause:
                // runnable exists only after drawPollyLineMap has run, so taps before the map is
                // ready, or when there is no data, are ignored.
                if (runnable == null) {
                    break;
                }
                if (playing) {
                    pause();
                } else {
                    play();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending tick so none touches the views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
