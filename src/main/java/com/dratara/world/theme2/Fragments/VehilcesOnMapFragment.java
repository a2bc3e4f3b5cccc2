/*
 * Shows a list of dashboard entries as vehicle markers on a Google map, fits the camera around
 * their positions, and fills a details card when a marker is tapped. The list arrives through the
 * constructor. onViewCreated binds the card views and requests the map, and onMapReady adds one
 * marker per entry, installs the map-type toggle and the marker click handler, then calls addItems
 * to rebuild the camera bounds. A tap matches the marker's snippet to a device id, copies that
 * entry into a CurrentDevice and hands it to setDataLiveTrack. setDataLiveTrack colours the status
 * indicators and either starts a reverse-geocode lookup or shows a billing message.
 * addressRequestId is shared by setDataLiveTrack and getAddressFromLatLng so that only the newest
 * address reply is written to the card.
 */
package com.dratara.world.theme2.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.dratara.world.Clustering.MyItem;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.address.AddressResponse;
import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.Models.liveTrackRequest.CurrentDevice;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("InflateParams")
public class VehilcesOnMapFragment extends Fragment implements OnMapReadyCallback {
    /**
     * Compared with 1 and 0 in setDataLiveTrack to decide whether an address lookup may run; it
     * starts at 1 and no shown code changes it.
     */
    int locRequired=1;
    /**
     * Details card for the tapped vehicle; inIt hides it and the marker click listener makes it
     * visible.
     */
    CardView card_layout;
    private GoogleMap mMap;
    private SupportMapFragment mapFragment;
    private CircularImageView img_satellite;
    /**
     * Collects positions for the camera fit; a new builder is made in onMapReady and again in
     * addItems, and the map-loaded callback reads whichever instance is current when it runs.
     */
    private LatLngBounds.Builder builder;
    private ClusterManager<MyItem> mClusterManager;
    private TextView live_speed, sped_txt, door_temp_txt, ac_temp_txt, ac_txt, door_txt, map_live_address, vehicle_number, timestamp, address_txt, odo_meter, stopped_status_txt, engine_txt, gps_txt, power_txt,validity_expire,status, vehicle_number1_dor_stop;
    private ImageView door_temp_img, ac_temp_img, engine_img, gps_img, power_img, ac_img, door_img, vehicleIcon;
    /**
     * Holds the text of the last address reply accepted by getAddressFromLatLng.
     */
    private String address;
    private APIUtility apiUtility;
    /**
     * Stays null when the no-argument constructor is used, in which case onMapReady adds no
     * markers and skips addItems.
     */
    private ArrayList<Dashboard> dashboards;
    /**
     * Request counter: each lookup takes the next value, and setDataLiveTrack also increments it
     * when it shows a message instead, so any lookup still in flight finds a newer value and
     * discards its reply.
     */
    private int addressRequestId;
    /**
     * Leaves dashboards null, so the map opens with no markers.
     */
    public VehilcesOnMapFragment() {
    }public VehilcesOnMapFragment(ArrayList<Dashboard> dashboards) {
        // Stores the caller's list reference; later changes the caller makes to that list are seen
        // here.
        this.dashboards = dashboards;
    }

    /**
     * Only inflates the layout without attaching it to the container; view lookups wait for
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehilces_on_map,
                container, false);


        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // inIt assigns the same value again.
        apiUtility = ApplicationActivity.getApiUtility();
        img_satellite = view.findViewById(R.id.img_satellite);
        // The map is a child fragment declared inside this fragment's layout, so it is found
        // through the child fragment manager.
        mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // Views must be bound before the map callback can fire, because onMapReady and the
        // listeners it installs write to the card views.
        inIt(view);
        mapFragment.getMapAsync(this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Zoom is clamped to 6..16, which also limits how far the later bounds animation can zoom
        // in or out.
        mMap.setMinZoomPreference(6);
        mMap.setMaxZoomPreference(16);

        mMap.getUiSettings().setZoomControlsEnabled(true);
        // Fresh bounds accumulator for this map instance.
        builder = new LatLngBounds.Builder();
        if (dashboards != null) {
            for (Dashboard dashboardDataNew : dashboards) {
                // One marker per entry. The title is the vehicle number, the snippet is the device
                // id that the click listener matches on, and the icon comes from the vehicle type
                // and status.
                Marker marker = createMarker(dashboardDataNew.getGps().getLatitute(), dashboardDataNew.getGps().getLongitutde(), dashboardDataNew.getDevice().getVehicleNo(), dashboardDataNew.getDevice().getId(), setMarkerType(dashboardDataNew.getDevice().getVehicleTypeId(), dashboardDataNew.getGps().getVehicleStatus()), dashboardDataNew.getDevice().getVehicleNo());
                // Keeps the new marker's info window closed.
                marker.hideInfoWindow();
            }
            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    // LatLngBounds.Builder.build throws IllegalStateException when no point was
                    // included; the exception is caught and the camera stays where it was.
                    try {
                        LatLngBounds bounds = VehilcesOnMapFragment.this.builder.build();
                        // The 150-pixel padding keeps edge markers away from the map border.
                        VehilcesOnMapFragment.this.mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        img_satellite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle state is read from the icon itself. While the button shows
                // map_satellite, a tap switches to satellite and shows map_lite; any other
                // drawable switches back to the normal map.
                if (img_satellite.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.map_satellite).getConstantState()) {
                    img_satellite.setImageResource(R.drawable.map_lite);
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                } else {
                    img_satellite.setImageResource(R.drawable.map_satellite);
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
            }
        });

        // Returning true consumes the tap, so the map does not apply its default marker behaviour
        // of opening the info window and moving the camera.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                card_layout.setVisibility(View.VISIBLE);
                // Every entry is checked. If two entries share a device id, each one calls
                // setDataLiveTrack and the last one decides what the card shows.
                for(Dashboard dashboard : dashboards){
                    // The snippet holds String.valueOf(id), as set in createMarker, so the id is
                    // compared as text.
                    if(marker.getSnippet().equals(String.valueOf(dashboard.getDevice().getId()))){
                        // The fields are passed by reference into a new Dashboard and then into a
                        // CurrentDevice, which is the type setDataLiveTrack accepts.
                        Dashboard dashboardData = new Dashboard(dashboard.getDevice(),dashboard.getBilling(),dashboard.getGps(),dashboard.getSocketClient(), dashboard.getLastStatus(),dashboard.getDriver(),dashboard.getStarter());
                        CurrentDevice livetrackData = new CurrentDevice(dashboardData.getDevice(),dashboardData.getBilling(),dashboardData.getGps(),dashboardData.getSocketClient(), dashboardData.getLastStatus(),dashboardData.getDriver(),dashboardData.getStarter());
                        setDataLiveTrack(livetrackData);
                    }
                }
                return true;
            }
        });

        // addItems runs after the markers exist and replaces the bounds builder and the map-loaded
        // callback set above.
        if (dashboards != null) {
            addItems();
        }

    }

    /**
     * Renders the main cluster layout to a bitmap. The context must be an Activity because it is
     * cast to one to read the display metrics.
     */
    private Bitmap createCustomMarkerMain(Context context, @DrawableRes int resource, String _name) {

        View marker = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_cluster_layout_main, null);
        ImageView markerImage = marker.findViewById(R.id.user_dp);
        TextView txt_name = marker.findViewById(R.id.name);
        markerImage.setImageResource(resource);
        txt_name.setText(_name);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


        marker.setLayoutParams(new ViewGroup.LayoutParams(52, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The raw pixel sizes are passed as MeasureSpec values. Values this small carry no mode
        // bits, so they are read as UNSPECIFIED and the view takes its natural size.
        marker.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        marker.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        marker.buildDrawingCache();
        // The bitmap matches the measured size, and ARGB_8888 keeps transparent areas. A zero
        // measured width or height makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(marker.getMeasuredWidth(), marker.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        marker.draw(canvas);

        return bitmap;
    }

    /**
     * Rebuilds the camera bounds from the list. A point is included only when both latitude and
     * longitude are non-zero; for example (0.0, 77.2) is skipped because its latitude is 0. Status
     * 21 gives red_car, 22 gives yellow_car, and any other value gives green_car.
     */
    private void addItems() {
        builder = new LatLngBounds.Builder();
        LatLng vehicleLatLong;
        int icon;
        for (int i = 0; i < dashboards.size(); i++) {
            if (dashboards.get(i).getGps().getVehicleStatus() == 21) {
                icon = R.drawable.red_car;
            } else if (dashboards.get(i).getGps().getVehicleStatus() == 22) {
                icon = R.drawable.yellow_car;
            } else {
                icon = R.drawable.green_car;
            }
            vehicleLatLong=new LatLng(dashboards.get(i).getGps().getLatitute(), dashboards.get(i).getGps().getLongitutde());
            if (vehicleLatLong.longitude != 0 && vehicleLatLong.latitude != 0) {
                builder.include(vehicleLatLong);
            }
        }

        // A map keeps only one map-loaded callback, so this replaces the one set in onMapReady. If
        // every point was skipped, build throws, the exception is caught and no camera move
        // happens.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                try {
                    LatLngBounds bounds = builder.build();
                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The path is built as "na/na/<lat>/<lon>"; for example (12.5, 77.25) gives
     * "na/na/12.5/77.25". A successful reply is ignored, and both error paths show the no-address
     * toast.
     */
    void clusterAddress(LatLng loc) {
        String latlong = "na/na/" + loc.latitude + "/" + loc.longitude;
        String url = "http://geo-api.example/api/Geocode/Geocode/" + latlong;

        apiUtility.getAddressFromLatLan(getActivity(), false, url, new APIUtility.APIResponseListener<AddressResponse>() {
            @Override
            public void onReceiveResponse(@Nullable AddressResponse address) {
            }

            @Override
            public void onReceiveErrorResponse(ErrorResponse error) {

                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_address_found), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReceiveFailureResponse(String error) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_address_found), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Draws the vehicle number into a custom marker bitmap and adds it to the map anchored at its
     * centre, so the icon sits over the position rather than above it. The id is stored as the
     * snippet for the click lookup.
     */
    protected Marker createMarker(double latitude, double longitude, String title, int id, int iconResID, String vehicleNo) {
        BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(iconResID);
        Bitmap b = createCustomMarker(getActivity(), iconResID, vehicleNo);
        Bitmap smallMarker = Bitmap.createScaledBitmap(b, 70, 60, false);
        return mMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude)).anchor(0.5f, 0.5f)
                .title(title).snippet(String.valueOf(id)).icon(BitmapDescriptorFactory.fromBitmap(b)));
    }

    /**
     * Inflates the marker layout through the fragment's inflater, sets the icon and label, and
     * draws the view into a bitmap of its natural size.
     */
    private Bitmap createCustomMarker(Context context, @DrawableRes int resource, String _name) {

        View marker = getLayoutInflater().inflate(R.layout.custom_cluster_layout, null);
        ImageView markerImage = marker.findViewById(R.id.marker_image);
        TextView txt_name = marker.findViewById(R.id.marker_text);

        markerImage.setImageResource(resource);
        txt_name.setText(_name);

        // UNSPECIFIED specs let the view size itself to its icon and text. The following layout
        // call gives it that size, and draw needs that size to produce any pixels.
        marker.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(marker.getMeasuredWidth(), marker.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        marker.draw(canvas);

        return bitmap;
    }

    /**
     * Fills the details card for one device. The engine, GPS and power indicators each follow the
     * same rule: null uses the never-connected colour, 0 uses red, and any other value uses green.
     * Icons, status text, odometer, billing message and the address lookup follow.
     */
    void setDataLiveTrack(CurrentDevice dashboardData) {

        if (dashboardData.getGps().getDigitalInput1() != null) {
            if (dashboardData.getGps().getDigitalInput1() == 0) {

                engine_img.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_red_circle));
                engine_txt.setTextColor(getActivity().getResources().getColor(R.color.color_red_circle));

            } else {
                engine_img.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_green_circle));
                engine_txt.setTextColor(getActivity().getResources().getColor(R.color.color_green_circle));
            }
        } else {
            engine_img.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_never_connected_circle));
            engine_txt.setTextColor(getActivity().getResources().getColor(R.color.color_never_connected_circle));
        }
        if (dashboardData.getGps().getGpsStatus() != null) {
            if (dashboardData.getGps().getGpsStatus() == 0) {
                gps_img.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_red_circle));
                gps_txt.setTextColor(getActivity().getResources().getColor(R.color.color_red_circle));
            } else {
                gps_img.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_green_circle));
                gps_txt.setTextColor(getActivity().getResources().getColor(R.color.color_green_circle));
            }
        } else {

            gps_img.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_never_connected_circle));
            gps_txt.setTextColor(getActivity().getResources().getColor(R.color.color_never_connected_circle));
        }
        if (dashboardData.getGps().getExternalPower() != null) {
            if (dashboardData.getGps().getExternalPower() == 0) {
                power_img.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_red_circle));
                power_txt.setTextColor(getActivity().getResources().getColor(R.color.color_red_circle));
            } else {
                power_img.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_green_circle));
                power_txt.setTextColor(getActivity().getResources().getColor(R.color.color_green_circle));

            }
        } else {

            power_img.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_never_connected_circle));
            power_txt.setTextColor(getActivity().getResources().getColor(R.color.color_never_connected_circle));
        }

// AC TEMP area
        if (dashboardData.getGps().getDigitalInput2() != null) {
            // Input 2 present: show the AC icon and label, red for 0 and green otherwise.
            ac_temp_img.setImageResource(R.drawable.ac);
            ac_temp_txt.setText(getActivity().getResources().getString(R.string.ac));
            if (dashboardData.getGps().getDigitalInput2() == 0) {
                ac_temp_img.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_red_circle));
                ac_temp_txt.setTextColor(getActivity().getResources().getColor(R.color.color_red_circle));
            } else {
                ac_temp_img.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_green_circle));
                ac_temp_txt.setTextColor(getActivity().getResources().getColor(R.color.color_green_circle));
            }
        } else {
            // Clearing both the image and the text keeps values from a previously tapped vehicle
            // off the card.
            ac_temp_img.setImageResource(android.R.color.transparent);
            ac_temp_txt.setText("");
        }

        // Temperature takes precedence over door input 3. A reading such as 24.5 is shown as
        // "24.5" in green whatever its value; door input 3 is used only when the temperature is
        // null.
        if (dashboardData.getGps().getTemperature() != null) {
            door_temp_img.setImageResource(R.drawable.thermometer);
            door_temp_txt.setText((String.valueOf(dashboardData.getGps().getTemperature())));
            door_temp_img.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_green_circle));
            door_temp_txt.setTextColor(getActivity().getResources().getColor(R.color.color_green_circle));
        } else if (dashboardData.getGps().getDigitalInput3() != null) {
            door_temp_img.setImageResource(R.drawable.car_door);
            door_temp_txt.setText(getActivity().getResources().getString(R.string.door));
            if (dashboardData.getGps().getDigitalInput3() == 0) {
                door_temp_img.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_red_circle));
                door_temp_txt.setTextColor(getActivity().getResources().getColor(R.color.color_red_circle));
            } else {
                door_temp_img.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_green_circle));
                door_temp_txt.setTextColor(getActivity().getResources().getColor(R.color.color_green_circle));
            }
        } else {
            door_temp_img.setImageResource(android.R.color.transparent);
            door_temp_txt.setText("");
        }


        vehicle_number.setText(dashboardData.getDevice().getVehicleNo());
        // The speed is shown followed by a space.
        live_speed.setText(dashboardData.getGps().getSpeed() + " ");
        // The result of roundTwoDecimals is cast to int, which drops the fraction; for example
        // 12.99 shows as 12 followed by the km string.
        sped_txt.setText(String.valueOf((int) (CommonUtils.roundTwoDecimals(dashboardData.getGps().getCurrentDayDistance().floatValue()))) + getActivity().getResources().getString(R.string.km));
        timestamp.setText(dashboardData.getGps().getAppDate().getCustomerDateTime());
        odo_meter.setText(String.valueOf((dashboardData.getGps().getOdoMeter())));

        // Status 21 uses the stopped text in red, 22 idle in yellow, 23 running in green, and
        // anything else inactive. Each one appends the last-status duration.
        if (dashboardData.getGps().getVehicleStatus() == 21) {
            stopped_status_txt.setText(getActivity().getResources().getString(R.string.stopped_since) + dashboardData.getLastStatus().getDuration());
            stopped_status_txt.setTextColor(getActivity().getResources().getColor(R.color.color_red_circle));
        } else if (dashboardData.getGps().getVehicleStatus() == 22) {
            stopped_status_txt.setText(getActivity().getResources().getString(R.string.idle_since) + dashboardData.getLastStatus().getDuration());
            stopped_status_txt.setTextColor(getActivity().getResources().getColor(R.color.color_yellow_circle));

        } else if (dashboardData.getGps().getVehicleStatus() == 23) {
            stopped_status_txt.setText(getActivity().getResources().getString(R.string.running_since) + dashboardData.getLastStatus().getDuration());
            stopped_status_txt.setTextColor(getActivity().getResources().getColor(R.color.color_green_circle));

        } else {
            stopped_status_txt.setText(getActivity().getResources().getString(R.string.inactive_since) + dashboardData.getLastStatus().getDuration());
            stopped_status_txt.setTextColor(getActivity().getResources().getColor(R.color.color_inactive_circle));

        }

        vehicle_number.setTextColor(getActivity().getResources().getColor(R.color.color_black));
        Locale locale = new Locale("en");
        // Locale.setDefault changes the default locale for the whole process, not only for this
        // view.
        Locale.setDefault(locale);
        validity_expire.setText(dashboardData.getBilling().getNextRechargeAppDate().getCustomerDate());
        validity_expire.setTextLocale(locale);
        // A billing message is used only when the billing display flag is set.
        boolean display = dashboardData.getBilling().isDisplay();
        boolean expired = false;
        expired = dashboardData.getBilling().isExpired();
        String message = null;
        if (display)
            message = dashboardData.getBilling().getBillingMessage();

        // Taken together, the branches below set toupdate to true only when locRequired is 1 and
        // billing is not expired. When there is no message and locRequired is not 1, the message
        // becomes the next-recharge text plus the validity date.
        boolean toupdate = false;
        if (message == null) {
            if (locRequired == 1){
                if(!expired)
                    toupdate = true;

            }
            else {
                message = getActivity().getResources().getString(R.string.next_recharge_due_on) + validity_expire.getText().toString();
            }
        } else {
            if (!expired) {
                if (locRequired == 1) {
                    toupdate = true;
                }
            } else {
                if (locRequired == 0){
                    toupdate = false;
                }
                else{
                    if(!expired)
                        toupdate = true;
                    else
                        toupdate = false;
                }
            }
        }


        // The lookup is passed a null marker. In the other branch, incrementing the counter makes
        // any pending lookup drop its reply, and the message is shown in red; a null message
        // leaves the address text empty.
        if (toupdate) {
            getAddressFromLatLng(null, new LatLng(dashboardData.getGps().getLatitute(), dashboardData.getGps().getLongitutde()));
        } else {
            addressRequestId++;
            address_txt.setText(message);
            address_txt.setTextColor(getActivity().getResources().getColor(R.color.colorRed));


        }

        // Timestamps containing "1970" or "0001", or an expired billing state, reset the address
        // to the message, the odometer to "0.0" and the status texts to empty. A lookup started
        // above can still overwrite the address when its reply arrives.
        if (dashboardData.getGps().getTimeStamp().contains("1970") || dashboardData.getGps().getTimeStamp().contains("0001")||expired) {
            address_txt.setText(message);
            odo_meter.setText("0.0");
            stopped_status_txt.setText("");
            status.setText("");
        }
        // The card icon uses the same type and status mapping as the markers.
        vehicleIcon.setImageResource(setMarkerType1(dashboardData.getDevice().getVehicleTypeId(), dashboardData.getGps().getVehicleStatus()));
    }

    /**
     * Binds every card view once per view creation and hides the card until a marker is tapped.
     */
    void inIt(View view) {
        apiUtility = ApplicationActivity.getApiUtility();
        card_layout = view.findViewById(R.id.card_layout);
        live_speed = view.findViewById(R.id.live_speed);
        stopped_status_txt = view.findViewById(R.id.stopped_status_txt);
        sped_txt = view.findViewById(R.id.sped_txt);
        engine_img = view.findViewById(R.id.engine_img);
        engine_txt = view.findViewById(R.id.engine_txt);
        gps_img = view.findViewById(R.id.gps_img);
        gps_txt = view.findViewById(R.id.gps_txt);
        power_img = view.findViewById(R.id.power_img);
        power_txt = view.findViewById(R.id.power_txt);
        door_temp_img = view.findViewById(R.id.door_temp_img);
        door_temp_txt = view.findViewById(R.id.door_temp_txt);
        ac_img = view.findViewById(R.id.ac_img);
        ac_temp_img = view.findViewById(R.id.ac_temp_img);
        ac_temp_txt = view.findViewById(R.id.ac_temp_txt);
        ac_txt = view.findViewById(R.id.ac_txt);
        door_img = view.findViewById(R.id.door_img);
        door_txt = view.findViewById(R.id.door_txt);
        map_live_address = view.findViewById(R.id.map_live_address);
        vehicle_number = view.findViewById(R.id.vehicle_number);
        validity_expire = view.findViewById(R.id.validity_expire);
        odo_meter = view.findViewById(R.id.odo_meter);
        address_txt = view.findViewById(R.id.address);
        status = view.findViewById(R.id.status);
        card_layout.setVisibility(View.GONE);
        vehicle_number1_dor_stop = view.findViewById(R.id.vehicle_number1);
        timestamp = view.findViewById(R.id.timestamp);
        vehicleIcon = view.findViewById(R.id.vehicleIcon);


    }


    /**
     * Reverse-geocodes a position using the same "na/na/<lat>/<lon>" path as clusterAddress. The
     * request id is captured before the call: if tap A takes id 5 and tap B takes id 6 before A's
     * reply arrives, A's reply sees 5 ≠ 6 and is ignored, so the card always shows the latest
     * vehicle's address.
     */
    void getAddressFromLatLng(final Marker marker, LatLng loc) {
        String latlong = "na/na/" + loc.latitude + "/" + loc.longitude;
        String url = "http://geo-api.example/api/Geocode/Geocode/" + latlong;

        final int requestId = ++addressRequestId;
        apiUtility.getAddressFromLatLan(getActivity(), false, url, new APIUtility.APIResponseListener<AddressResponse>() {
            @Override
            public void onReceiveResponse(@Nullable AddressResponse address) {
                if (requestId != addressRequestId) {
                    return;
                }
                // An accepted reply updates both the visible text and the address field.
                address_txt.setText(address.getAddress());
                VehilcesOnMapFragment.this.address = address.getAddress();
            }

            @Override
            public void onReceiveErrorResponse(ErrorResponse error) {

                Activity activity = getActivity();
                // The reply can arrive after the fragment is detached, when getActivity returns
                // null; the toast is skipped in that case.
                if (activity == null) {
                    return;
                }
                Toast.makeText(activity, activity.getResources().getString(R.string.no_address_found), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReceiveFailureResponse(String error) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                Toast.makeText(activity, activity.getResources().getString(R.string.no_address_found), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Picks the marker drawable from the vehicle type and status. Types 2, 3, 4 and 5 choose the
     * bus, person, truck and bike sets, and any other type chooses the car set. Status 21 selects
     * red, 22 yellow, 23 green and anything else blue; for example type 4 with status 22 gives
     * yellow_truck.
     */
    private int setMarkerType(int marker_type, int vehicle_status) {
        int icon;
        switch (marker_type) {
            case 2:
                if (vehicle_status == 21) {
                    icon = R.drawable.red_bus;
                } else if (vehicle_status == 22) {
                    icon = R.drawable.yellow_bus;
                } else if (vehicle_status == 23) {
                    icon = R.drawable.green_bus;
                } else {
                    icon = R.drawable.blue_bus;
                }
                break;
            case 3:
                if (vehicle_status == 21) {
                    icon = R.drawable.red_person;
                } else if (vehicle_status == 22) {
                    icon = R.drawable.yellow_person;
                } else if (vehicle_status == 23) {
                    icon = R.drawable.green_person;
                } else {
                    icon = R.drawable.blue_person;
                }
                break;
            case 4:
                if (vehicle_status == 21) {
                    icon = R.drawable.red_truck;
                } else if (vehicle_status == 22) {
                    icon = R.drawable.yellow_truck;
                } else if (vehicle_status == 23) {
                    icon = R.drawable.green_truck;
                } else {
                    icon = R.drawable.blue_truck;
                }
                break;
            case 5:
                if (vehicle_status == 21) {
                    icon = R.drawable.red_bike;
                } else if (vehicle_status == 22) {
                    icon = R.drawable.yellow_bike;
                } else if (vehicle_status == 23) {
                    icon = R.drawable.green_bike;
                } else {
                    icon = R.drawable.blue_bike;
                }
                break;
            default:
                if (vehicle_status == 21) {
                    icon = R.drawable.red_car;
                } else if (vehicle_status == 22) {
                    icon = R.drawable.yellow_car;
                } else if (vehicle_status == 23) {
                    icon = R.drawable.green_car;
                } else {
                    icon = R.drawable.blue_car;
                }
        }

        return icon;
    }

    /**
     * Uses the same type and status mapping as setMarkerType and supplies the icon shown on the
     * details card.
     */
    private int setMarkerType1(int marker_type, int vehicle_status) {
        int icon;
        switch (marker_type) {
            case 2:
                if (vehicle_status == 21) {
                    icon = R.drawable.red_bus;
                } else if (vehicle_status == 22) {
                    icon = R.drawable.yellow_bus;
                } else if (vehicle_status == 23) {
                    icon = R.drawable.green_bus;
                } else {
                    icon = R.drawable.blue_bus;
                }
                break;
            case 3:
                if (vehicle_status == 21) {
                    icon = R.drawable.red_person;
                } else if (vehicle_status == 22) {
                    icon = R.drawable.yellow_person;
                } else if (vehicle_status == 23) {
                    icon = R.drawable.green_person;
                } else {
                    icon = R.drawable.blue_person;
                }
                break;
            case 4:
                if (vehicle_status == 21) {
                    icon = R.drawable.red_truck;
                } else if (vehicle_status == 22) {
                    icon = R.drawable.yellow_truck;
                } else if (vehicle_status == 23) {
                    icon = R.drawable.green_truck;
                } else {
                    icon = R.drawable.blue_truck;
                }
                break;
            case 5:
                if (vehicle_status == 21) {
                    icon = R.drawable.red_bike;
                } else if (vehicle_status == 22) {
                    icon = R.drawable.yellow_bike;
                } else if (vehicle_status == 23) {
                    icon = R.drawable.green_bike;
                } else {
                    icon = R.drawable.blue_bike;
                }
                break;
            default:
                if (vehicle_status == 21) {
                    icon = R.drawable.red_car;
                } else if (vehicle_status == 22) {
                    icon = R.drawable.yellow_car;
                } else if (vehicle_status == 23) {
                    icon = R.drawable.green_car;
                } else {
                    icon = R.drawable.blue_car;
                }
        }

        return icon;
    }


}
