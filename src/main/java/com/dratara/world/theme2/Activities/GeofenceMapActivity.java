/*
 * Shows the geofence at a given position of a passed list on a map. onCreate picks the entry and
 * sets the title, and onMapReady draws its polygon and fits the camera to it. If the entry or its
 * path is missing, the screen shows a plain map with nothing drawn.
 */
package com.dratara.world.theme2.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;
import com.dratara.world.Models.geofenceList.GeofenceListResponse;
import com.dratara.world.Models.geofenceList.GeofenceListResult;
import com.dratara.world.Models.geofenceList.PathResult;
import com.dratara.world.R;

import java.util.ArrayList;

/**
 * Draws one geofence of the list on the map and brings the camera to it. Extras "geofenceData"
 * (GeofenceListResponse) and "position" (int, the row tapped in GeofenceListAdapter).
 */
public class GeofenceMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Stays null when the extra is missing, has no result list, or the position falls outside that
     * list; each later step checks for this.
     */
    private GeofenceListResult geofence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofence_map);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        GeofenceListResponse geofenceListResponse = (GeofenceListResponse) getIntent().getSerializableExtra("geofenceData");
        // Defaults to the first entry when no position was passed. The bounds check below turns a
        // negative or too large value into no geofence rather than an exception.
        int position = getIntent().getIntExtra("position", 0);
        if (geofenceListResponse != null && geofenceListResponse.getResult() != null
                && position >= 0 && position < geofenceListResponse.getResult().size()) {
            geofence = geofenceListResponse.getResult().get(position);
        }

        TextView tool_title = findViewById(R.id.tool_title);
        if (geofence != null) {
            tool_title.setText(geofence.getName());
        }
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        ArrayList<PathResult> path = null;
        if (geofence != null && geofence.getPolygon() != null) {
            path = geofence.getPolygon().getPath();
        }
        if (path == null || path.isEmpty()) {
            return;
        }
        PolygonOptions polygonOptions = new PolygonOptions()
                .strokeColor(Color.RED)
                .strokeWidth(4)
                .fillColor(Color.argb(60, 255, 0, 0));
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (PathResult point : path) {
            LatLng latLng = new LatLng(point.getLat(), point.getLng());
            // Vertices go in the path's order, and the Maps library closes the shape from the last
            // vertex back to the first.
            polygonOptions.add(latLng);
            builder.include(latLng);
        }
        googleMap.addPolygon(polygonOptions);
        try {
            // The padding is 150 px on each side. If the view has no size yet, the call throws and
            // the camera jumps to the first vertex at zoom 15 instead.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
        } catch (Exception e) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(path.get(0).getLat(), path.get(0).getLng()), 15f));
        }
    }
}
