/*
 * Shows a map with two address fields, a source and a destination, that suggest places as the user
 * types. When a suggestion is picked, its details are fetched and the chosen place is marked on
 * the map. onCreate binds the views, creates the Places client and asks for the map. The
 * autocomplete fields are wired up only in onMapReady, so a place can only be picked after the map
 * exists. The submit button only flags empty fields. The picked coordinates are kept in
 * sourceLtlng and destinationLtlng.
 */
package com.dratara.world;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.dratara.world.theme2.Adapters.AutoCompleteAdapter;

import java.util.Arrays;
import java.util.List;

public class TollsActivity extends AppCompatActivity implements OnMapReadyCallback {
    private AutoCompleteTextView source_txt, destination_txt;
    /**
     * A single adapter serves both fields, so getItem in either click listener reads the
     * predictions from the field that queried last.
     */
    AutoCompleteAdapter adapter;
    private GoogleMap mMap;
    /**
     * These are set from the place details of each pick: source with a green marker, destination
     * with a red one.
     */
    private LatLng sourceLtlng,destinationLtlng;
    private SupportMapFragment mapFragment;
    private Button submit;
    /**
     * The adapter uses this client for predictions, and both click listeners use it to fetch place
     * details.
     */
    PlacesClient placesClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tolls);

        source_txt = findViewById(R.id.source_txt);
        destination_txt = findViewById(R.id.destination_txt);
        submit = findViewById(R.id.submit);

        // Create a new PlacesClient instance
        placesClient = Places.createClient(this);

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later on the main thread, and that is when the autocomplete fields
        // get their adapter.
        mapFragment.getMapAsync(this);

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The two checks are independent, so both fields can show an error at the same
                // time.
                if (source_txt.getText().toString().isEmpty()){
                    source_txt.setError("Source Empty");
                }
                if (destination_txt.getText().toString().isEmpty())
                    destination_txt.setError("Destination Empty");
            }
        });

    }
    /**
     * Called from onMapReady. Until then neither field has an adapter or item listener, so no
     * suggestions appear.
     */
    private void initAutoCompleteTextView() {

        // A threshold of 1 starts suggestions after the first typed character.
        source_txt.setThreshold(1);
        source_txt.setOnItemClickListener(autocompleteClickListener);
        adapter = new AutoCompleteAdapter(this, placesClient);
        source_txt.setAdapter(adapter);

        destination_txt.setThreshold(1);
        destination_txt.setOnItemClickListener(autocompleteClickListener1);
        destination_txt.setAdapter(adapter);
    }


    /**
     * Item clicks arrive later on the same main thread, so mMap is set before any listener calls
     * addMarker.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        initAutoCompleteTextView();
        mMap = googleMap;
    }

    /**
     * Each call adds a new marker and none is removed, so picking a place again adds another
     * marker. The anchor of 0.5, 0.5 centres the icon on the point.
     */
    void addMarker(LatLng latlng,String name,int markerRes) {

        mMap.addMarker(new MarkerOptions()
                .position(new LatLng(latlng.latitude, latlng.longitude))
                .anchor(0.5f, 0.5f)
                .title(name)
                .icon(BitmapDescriptorFactory.fromResource(markerRes)));

    }

    /**
     * Runs when a source suggestion is picked. It turns the prediction into a place id, fetches
     * the place, then fills the field, stores the coordinates and drops a green marker.
     */
    private AdapterView.OnItemClickListener autocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // If there is no item or no place id, no request is built and the pick does
                // nothing.
                AutocompletePrediction item = adapter.getItem(position);
                String placeID = null;
                if (item != null) {
                    placeID = item.getPlaceId();
                }

                // Only these fields are filled in on the fetched Place. LAT_LNG must stay in the
                // list for getLatLng and the marker to work.
                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,
                        Place.Field.LAT_LNG);

                FetchPlaceRequest request = null;
                if (placeID != null) {
                    request = FetchPlaceRequest.builder(placeID, placeFields).build();
                }

                if (request != null) {
                    // The success listener runs on the main thread, so it may change views and the
                    // map directly. A failed fetch is only printed.
                    placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                        @Override
                        public void onSuccess(final FetchPlaceResponse response) {

                            // The field shows the name and the address on two lines.
                            source_txt.setText(response.getPlace().getName()+"\n"+response.getPlace().getAddress());

                            Log.e("pickedPlace", response.getPlace().getName() + "\n" + response.getPlace().getAddress()+ "\n" + response.getPlace().getLatLng());
                            sourceLtlng = response.getPlace().getLatLng();
                            addMarker(response.getPlace().getLatLng(), response.getPlace().getName(), R.drawable.start_green);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();

                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Does the same as the source listener, but writes to the destination field and
     * destinationLtlng and uses the red end marker.
     */
    private AdapterView.OnItemClickListener autocompleteClickListener1
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                AutocompletePrediction item = adapter.getItem(position);
                String placeID = null;
                if (item != null) {
                    placeID = item.getPlaceId();
                }

                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,
                        Place.Field.LAT_LNG);

                FetchPlaceRequest request = null;
                if (placeID != null) {
                    request = FetchPlaceRequest.builder(placeID, placeFields).build();
                }

                if (request != null) {
                    placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                        @Override
                        public void onSuccess(final FetchPlaceResponse response) {

                            destination_txt.setText(response.getPlace().getName()+"\n"+response.getPlace().getAddress());
                            // The marker is placed before the coordinates are stored, unlike the
                            // source listener, but both values come from the same response.
                            addMarker(response.getPlace().getLatLng(), response.getPlace().getName(), R.drawable.end_red);

                            destinationLtlng = response.getPlace().getLatLng();

                            Log.e("pickedPlace", response.getPlace().getName() + "\n" + response.getPlace().getAddress()+ "\n" + response.getPlace().getLatLng());

                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();

                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
