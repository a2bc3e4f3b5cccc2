/*
 * Lets the user search for a place and draws a route to it on a map, starting from the vehicle
 * position carried in the "dashboard" extra. onCreate wires the map, the Places client and an
 * autocomplete field whose adapter gets its suggestions through that client. Picking a suggestion
 * fetches the place's details and writes its name and address back into the field. When a
 * dashboard is present, it then hands the origin and destination to GetPathFromLocation, and the
 * resulting polyline is added to the map. The map arrives asynchronously, so mMap stays null until
 * onMapReady runs.
 */
package com.dratara.world.theme2.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.dratara.world.DirectionPointListener;
import com.dratara.world.GetPathFromLocation;
import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.R;
import com.dratara.world.theme2.Adapters.AutoCompleteAdapter;

import java.util.Arrays;
import java.util.List;

public class DirectionRouteActivity extends AppCompatActivity implements OnMapReadyCallback {

    //Google Map
    private GoogleMap mMap;
    PlacesClient placesClient;
    AutoCompleteAdapter adapter;
    AutoCompleteTextView autoCompleteTextView;
    private ImageView back_img;
    private Dashboard dashboard;
    private TextView tool_title;
    /**
     * Runs when a suggestion row is tapped: index i is resolved through the adapter to a
     * prediction, whose place ID drives a details request. A missing item or ID sends no request,
     * so the tap does nothing visible; an exception thrown while building the request is caught
     * below and only printed.
     */
    private AdapterView.OnItemClickListener autocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            try {
                AutocompletePrediction item = adapter.getItem(i);
                String placeID = null;
                if (item != null) {
                    placeID = item.getPlaceId();
                }
                // Only these four fields are requested: LAT_LNG supplies the destination, and NAME
                // plus ADDRESS fill the text field. Any field read later must be added here first.
                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
                        Place.Field.ADDRESS,
                        Place.Field.LAT_LNG);

                FetchPlaceRequest request = null;

                if (placeID != null) {
                    request = FetchPlaceRequest.builder(placeID, placeFields).build();
                }

                if (request != null)
                    placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                        @Override
                        public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                            // The field ends up with two lines, name then address, replacing what
                            // the user typed.
                            autoCompleteTextView.setText(fetchPlaceResponse.getPlace().getName() + "\n" + fetchPlaceResponse.getPlace().getAddress());

                            // Without a dashboard there is no origin, so the route step is skipped
                            // and only the text is updated.
                            if (dashboard == null) {
                                return;
                            }
                            Log.e("routeOrigin", dashboard.getGps().getLatitute() + " " + dashboard.getGps().getLongitutde());
                            LatLng destination = fetchPlaceResponse.getPlace().getLatLng();
                            // If the place has no coordinates, the destination falls back to the
                            // origin itself, so the path request is still made with the same point
                            // at both ends.
                            if (destination == null) {
                                destination = new LatLng(dashboard.getGps().getLatitute(), dashboard.getGps().getLongitutde());
                            }
                            // The origin is the dashboard GPS fix. The listener receives a ready
                            // PolylineOptions and adds it to the map, so each pick adds another
                            // line and nothing removes earlier ones.
                            new GetPathFromLocation(new LatLng(dashboard.getGps().getLatitute(), dashboard.getGps().getLongitutde()),
                                    destination, new DirectionPointListener() {
                                @Override
                                public void onPath(PolylineOptions polyLine) {
                                    mMap.addPolyline(polyLine);
                                }
                            }).execute();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            // On a failed fetch, the error message is shown in the search field in
                            // place of the place text.
                            autoCompleteTextView.setText(e.getMessage());
                        }
                    });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direction_route);

        tool_title = findViewById(R.id.tool_title);

        // hide the action bar
        getSupportActionBar().hide();

        back_img = findViewById(R.id.back_img);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Places must be initialized before createClient below; the check stops a second launch of
        // this screen from initializing it again.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), "YOUR_PLACES_API_KEY");
        }


        // The dashboard extra is optional. When it is absent, the title keeps its layout text and
        // picks only fill the field.
        if (getIntent().getSerializableExtra("dashboard") != null) {
            dashboard = (Dashboard) getIntent().getSerializableExtra("dashboard");
            tool_title.setText(dashboard.getDevice().getVehicleNo());
        }

        // The client is created before initAutoCompleteTextView because the adapter is built with
        // it.
        placesClient = Places.createClient(DirectionRouteActivity.this);
        initAutoCompleteTextView();

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initAutoCompleteTextView() {
        autoCompleteTextView = findViewById(R.id.autoCompleteTextView);
        // A threshold of 1 asks for suggestions from the first typed character.
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setOnItemClickListener(autocompleteClickListener);
        adapter = new AutoCompleteAdapter(this, placesClient);
        autoCompleteTextView.setAdapter(adapter);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
    }

}
