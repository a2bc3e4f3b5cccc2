/*
 * Shows a fleet dashboard: it loads the user's vehicles, sorts them into five groups by their GPS
 * status code, and shows each group's count, its percentage and a pie chart whose slices, centre
 * and button open a filtered vehicle list through the host activity. onViewCreated wires the
 * views, asks for fine location, starts a self-rescheduling handler that reloads the dashboard and
 * re-reads location, and runs the first load. Location goes from the most accurate last known fix,
 * through a background Geocoder lookup of the state, to a fuel price request whose result scrolls
 * across a text banner. The grouped lists, counts and last response are shared fields, written by
 * DashboardData and read by the chart setup and the tap handlers. At most once a day a dialog
 * steps through vehicles whose billing is expired or flagged for display.
 */
package com.dratara.world.theme2.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.libraries.places.api.Places;
import com.google.gson.Gson;
import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Interfaces.VehicleListFragReplace;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.dashboard.Billing;
import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.Models.dashboard.DashboardDataResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the all-vehicles button, as the token-refresh callback that
 * reloads the dashboard, and as the pie chart's selection listener.
 */
public class HomeFragmentTheme2 extends Fragment implements View.OnClickListener , RefreshToken, OnChartValueSelectedListener {
    private TextView stopped_percent;
    private TextView running_percent;
    private TextView dormant_percent;
    private TextView inactive_percent;
    private TextView nodata_percent;
    /**
     * Vehicles grouped by status on each load; the lists are passed to the list screen when their
     * slice is tapped.
     */
    private ArrayList<Dashboard> runningDataList;
    private ArrayList<Dashboard> stoppedDataList;
    private ArrayList<Dashboard> dormantDataList;
    /**
     * Holds vehicles with status 25; they are shown under the "no data" count and the "expired"
     * slice.
     */
    private ArrayList<Dashboard> expiredList;
    private ArrayList<Dashboard> inactiveDataList;
    /**
     * Last successful dashboard response; null until the first load returns, which the click
     * handlers check.
     */
    private DashboardDataResponse dashboardDataResponse;
    private APIUtility apiUtility;
    private TextView txt_running;
    private TextView txt_stopped;
    private TextView txt_dormant;
    private TextView txt_inactive;
    private TextView txt_nodata;
    private AutoCompleteTextView autoCompleteTextView;
    private TextView petrolDesel;
    /**
     * Positions, in the dashboard list, of vehicles that the daily billing dialog steps through.
     */
    private ArrayList<Integer> expiredDatas;
    /**
     * Points at this fragment, so a token refresh calls refreshToken and reloads the dashboard.
     */
    private RefreshToken refreshToken;
    private PieChart pieChart;
    /**
     * The host activity, cast in onViewCreated; it replaces this screen with a vehicle list.
     */
    private VehicleListFragReplace vehicleListFragReplace;
    private Handler handler;
    /**
     * Reloads the dashboard and re-posts itself on handler, forming the periodic refresh loop.
     */
    private Runnable runnable;
    /**
     * Created on the first fuel price request and reused afterwards; onDestroy stops it and clears
     * it.
     */
    private RequestQueue requestQueue;
    private SwipeRefreshLayout swipe_container;
    /**
     * Group sizes copied from the lists after each load; setPieChartData reads them to decide
     * which slices to draw.
     */
    int running = 0;
    int stopped = 0;
    int dormant = 0;
    int inactiveInt = 0;
    int expiredInt = 0;
    /**
     * Location flag from the profile data, passed unchanged to every vehicle list the fragment
     * opens.
     */
    private int locRequired;
    private LocationManager locationManager;
    public String bestProvider;
    public Criteria criteria;
    public double latitude;
    public double longitude;
    /**
     * One request code serves both the location permission request and the location settings
     * screen, so setActivityResult and setPermissionResult can each rerun getLocation when they
     * receive it.
     */
    private final int REQUEST_FINE_LOCATION = 100;
    /**
     * Index into expiredDatas of the vehicle the billing dialog is showing; reset to 0 each time
     * the dialog is built.
     */
    int expiredPos = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_theme2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        apiUtility=ApplicationActivity.getApiUtility();
        refreshToken =this;
        // The host activity has to implement VehicleListFragReplace, or this cast throws
        // ClassCastException.
        vehicleListFragReplace = (VehicleListFragReplace) getActivity();
        expiredDatas = new ArrayList<>();
        runningDataList =new ArrayList<>();
        stoppedDataList =new ArrayList<>();
        dormantDataList =new ArrayList<>();
        expiredList =new ArrayList<>();
        inactiveDataList =new ArrayList<>();

        swipe_container = view.findViewById(R.id.swipe_container);
        // A swipe reloads the dashboard once; every result branch of DashboardData turns the
        // spinner off.
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DashboardData();
            }
        });

        RelativeLayout relativeLayout=view.findViewById(R.id.rl_dashboard);

         txt_running = view.findViewById(R.id.txt_running);
        running_percent = view.findViewById(R.id.running_percent);
        txt_stopped = view.findViewById(R.id.txt_stopped);
        stopped_percent = view.findViewById(R.id.stopped_percent);
        txt_dormant = view.findViewById(R.id.txt_dormant);
        dormant_percent = view.findViewById(R.id.dormant_percent);
        txt_inactive = view.findViewById(R.id.txt_inactive);
        txt_nodata = view.findViewById(R.id.text_no_data);
        inactive_percent = view.findViewById(R.id.inactive_percent);
        nodata_percent = view.findViewById(R.id.no_data_percent);

        autoCompleteTextView = view.findViewById(R.id.auto);

        // When this key resource is empty the method returns here, so the banner, the chart, the
        // refresh timer and the first load are not set up.
        String apiKey = getResources().getString(R.string.place_api_key);
        if (apiKey.isEmpty()) {
            return;
        }
        if (!Places.isInitialized()) {
            Places.initialize(getActivity(), apiKey);
        }
        // Without the permission the request is made and the result comes back through
        // setPermissionResult, which calls getLocation on a grant.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION);
        } else {
            getLocation();
        }
        petrolDesel = view.findViewById(R.id.petrolDesel);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // Slides the banner from one screen width right of its place to one width left of it, so
        // the text crosses the whole display.
        TranslateAnimation anim = new TranslateAnimation(
                Float.valueOf(width), -Float.valueOf(width), 0.0f,
                0.0f);
        // One pass takes 18000 ms and restarts endlessly.
        anim.setDuration(1800 * 10);
        anim.setRepeatMode(Animation.RESTART);
        anim.setRepeatCount(Animation.INFINITE);
        petrolDesel.setAnimation(anim);

        pieChart = view.findViewById(R.id.pieChart);
        // Slices show raw counts; percentages are shown in the separate text views.
        pieChart.setUsePercentValues(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.RED);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        // Slice taps go to onValueSelected, which opens the list for that slice's group.
        pieChart.setOnChartValueSelectedListener(this);
        pieChart.animateY(1400, Easing.EaseInOutQuad);
        Legend l = pieChart.getLegend();
        l.setEnabled(false);
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);

        CircularImageView all_vehicle =view.findViewById(R.id.all_vehicle);
        all_vehicle.setOnClickListener(this);
        // A Handler built without a Looper uses the current thread's one, here the main thread, so
        // the runnable can touch views.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                DashboardData();
                // Ticks only re-read the location when it is usable; prompts come from the first load.
                if (getActivity() != null && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                    if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        getLocation();
                    }
                }
                if(getActivity()!=null) {
                    // Picks the next delay: a saved value above 30000 ms is used as is, 0 gives
                    // 15000 ms, and anything from 1 to 30000 gives 30000 ms. For example 45000
                    // stays 45000, and 20000 becomes 30000.
                    int time = 30000;
                    if (Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME) > 30000) {
                        time = Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME);
                    } else if (Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME) == 0) {
                        time = 15000;
                    }
                    // The runnable re-posts itself only while the app is in the foreground; once
                    // it skips, the loop stays stopped.
                    if (!CommonUtils.isAppIsInBackground(getActivity())) {
                        handler.postDelayed(runnable, time);
                    }
                }
            }};
            // The first tick is delayed; this direct call loads the dashboard at once.
            startHandler();
            DashboardData();
        }

        /**
         * Checks that a location provider is on, reads the best last known fix, and hands it to a
         * background geocoding step that starts the fuel price request.
         */
        protected void getLocation () {
            if (getActivity() != null) {
                LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                boolean gps_enabled = false;
                boolean network_enabled = false;
                // A failure while reading provider state leaves both flags false, which leads to
                // the settings prompt.
                try {
                    gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }
                // With both GPS and network providers off, the user is offered the location
                // settings screen instead of a lookup.
                if (!(network_enabled || gps_enabled)) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("GPS Not Enabled")
                            .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                    // Started with REQUEST_FINE_LOCATION, so setActivityResult
                                    // runs getLocation again when it is given that code.
                                    getActivity().startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_FINE_LOCATION);
                                }
                            })
                            .setNegativeButton("Cancel", null)
                            .show();
                } else {
                    locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                    criteria = new Criteria();
                    // getBestProvider returns null when no provider matches, and String.valueOf
                    // then stores the text "null".
                    bestProvider = String.valueOf(locationManager.getBestProvider(criteria, true));
                    // The permission is checked again here because this method is also reached
                    // from the settings screen and the timer.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[] {
                                Manifest.permission.ACCESS_FINE_LOCATION }, REQUEST_FINE_LOCATION);
                        return;
                    }else{
                        //get the location name from latitude and longitude
                        Location location = getLastKnownLocation();
                        if (location != null) {
                             // Stored in fields, which the geocoding thread reads.
                             latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            Log.e("GPSLocation", "latitude:" + latitude + " longitude:" + longitude);
                            final Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                            // Captured now because getActivity may return null by the time the
                            // background thread finishes.
                            final Activity activity = getActivity();
                            // The geocoder may ask the network, so it runs off the main thread,
                            // and the price request is made back on it.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try
                                    {
                                        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                                        if (addresses != null && !addresses.isEmpty()) {
                                            // The admin area, usually a state or province, is the
                                            // value sent to the fuel price service.
                                            final String city = addresses.get(0).getAdminArea();
                                            if (city != null) {
                                                Log.e("GPSLocation1",city);
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        getPetrolDiesel(city);
                                                    }
                                                });
                                            }
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } else {
                            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED &&
                                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                                            != PackageManager.PERMISSION_GRANTED) {
                            }
                        }
                    }
                }
            }
        }


    /**
     * Returns the fix with the smallest accuracy radius among the enabled providers, or null if
     * none has one. For example a GPS fix of 8 m beats a network fix of 40 m.
     */
    private Location getLastKnownLocation() {
        locationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            // The permission result does not change between providers, so without either location
            // permission the loop stops on the first one and null is returned.
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                break;
            }
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // A smaller getAccuracy value means a tighter radius, so the lower value wins.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

        /**
         * Posts the first tick of the refresh loop. Unlike the runnable, any saved value above
         * 15000 ms is used here and anything else, including 0, gives 30000 ms; for example 20000
         * gives 20000 here.
         */
        void startHandler() {
            if(getActivity()!=null) {
                int time;
                if (Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME) > 15000) {
                    time = Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME);
                } else {
                    time = 30000;
                }
                handler.postDelayed(runnable, time);
            }
        }

        /**
         * Removes any pending tick; a tick that is already running can still re-post itself.
         */
        void stopHandler() {
            handler.removeCallbacks(runnable);
        }

        /**
         * Stops the loop before the views go away, since each tick writes into them.
         */
        @Override
        public void onDestroyView() {
            if (handler != null) {
                stopHandler();
            }
            super.onDestroyView();
        }

        /**
         * Stops the fuel request queue so pending requests are dropped; a later request builds a
         * new queue.
         */
        @Override
        public void onDestroy() {
            if (requestQueue != null) {
                requestQueue.stop();
                requestQueue = null;
            }
            super.onDestroy();
        }

        /**
         * Loads the dashboard when there is network and a valid token. An expired token starts a
         * refresh whose callback, refreshToken, calls this method again; no network cancels the
         * refresh loop.
         */
        private void DashboardData() {
            if (getActivity() != null) {
                if (CommonUtils.isNetworkAvailable(getContext())) {
                    if (CommonUtils.checkAccessToken(getActivity(), Preferences.getPreference(getActivity(), Constants.CUURENTTIMESTAMP))) {
                        apiUtility.dashBoardData(getActivity(), true, "UserDashboard", new APIUtility.APIResponseListener<DashboardDataResponse>() {
                            @Override
                            public void onReceiveResponse(DashboardDataResponse response) {
                                // Every result branch turns off the swipe spinner, whether the
                                // load came from a swipe or not.
                                swipe_container.setRefreshing(false);
                                locRequired=response.getProfileResultData().isLocationOnList();
                                dashboardDataResponse=response;
                                // The lists are emptied before regrouping so a refresh does not
                                // add the same vehicles twice.
                                runningDataList.clear();
                                stoppedDataList.clear();
                                dormantDataList.clear();
                                expiredList.clear();
                                inactiveDataList.clear();
                                if (getActivity() != null) {
                                    // The saved date is today's date as yyyy/MM/dd; the billing
                                    // dialog runs only when none is saved or it differs from
                                    // today, so at most once a day.
                                    String differDate = Preferences.getPreference(getActivity(), Constants.DIFFER_DATE);
                                    if (differDate == null || differDate.equals("")) {
                                        WaringDialog(response.getProfileResultData().getDashboard());
                                    } else if (!(differDate.equals(new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime())))) {
                                        WaringDialog(response.getProfileResultData().getDashboard());
                                    }
                                }
                                // Sorts each vehicle by its GPS status code: 21 stopped, 23
                                // running, 22 dormant, 25 expired, and any other code inactive, so
                                // every vehicle lands in exactly one list.
                                for(int i = 0; response.getProfileResultData().getDashboard().size()>i; i++){
                                    int displayStatus=response.getProfileResultData().getDashboard().get(i).getGps().getVehicleStatus();
                                    response.getProfileResultData().getDashboard().get(i).getGps().getAppDate();
                                    if(displayStatus== 21){
                                        stoppedDataList.add(response.getProfileResultData().getDashboard().get(i));
                                    }
                                    else if(displayStatus== 23){
                                        runningDataList.add(response.getProfileResultData().getDashboard().get(i));
                                    }
                                    else if(displayStatus== 22){
                                        dormantDataList.add(response.getProfileResultData().getDashboard().get(i));
                                    }
                                    else if(displayStatus== 25){
                                        expiredList.add(response.getProfileResultData().getDashboard().get(i));
                                    }
                                    else{
                                        inactiveDataList.add(response.getProfileResultData().getDashboard().get(i));
                                    }
                                }
                                Log.e("dashboardData","DashboardData");
                                // The counts are set before setPieChartData, which reads them to
                                // decide which slices exist.
                                running=runningDataList.size();
                                stopped=stoppedDataList.size();
                                dormant=dormantDataList.size();
                                inactiveInt=inactiveDataList.size();
                                expiredInt=expiredList.size();
                                // Chart work needs a context for string and colour lookups, so it
                                // is skipped when the fragment is detached.
                                if(getContext()!=null && pieChart!=null) {
                                    pieChart.setCenterText(generateCenterSpannableText(response.getProfileResultData().getDashboard().size()));
                                    setPieChartData();
                                }
                                txt_running.setText(String.valueOf(runningDataList.size()));
                                txt_stopped.setText(String.valueOf(stoppedDataList.size()));
                                txt_dormant.setText(String.valueOf(dormantDataList.size()));
                                txt_inactive.setText(String.valueOf(inactiveDataList.size()));
                                // The expired list's size is shown in the "no data" text view.
                                txt_nodata.setText(String.valueOf(expiredList.size()));
                                // Each group's percentage is set whenever the fleet is not empty,
                                // so a group that drops to zero shows "0.00%". For example, 3
                                // running out of 8 gives "37.50%".
                                if(response.getProfileResultData().getDashboard().size()!=0){
                                    double percentage=Double.parseDouble(String.valueOf(runningDataList.size()))*100/response.getProfileResultData().getDashboard().size();
                                    running_percent.setText(String.format("%.2f", percentage) +"%");
                                }
                                if(response.getProfileResultData().getDashboard().size()!=0){
                                    double percentage=Double.parseDouble(String.valueOf(stoppedDataList.size()))*100/response.getProfileResultData().getDashboard().size();
                                     stopped_percent.setText(String.format("%.2f", percentage) +"%");
                                }
                                if(response.getProfileResultData().getDashboard().size()!=0){
                                    double percentage=Double.parseDouble(String.valueOf(dormantDataList.size()))*100/response.getProfileResultData().getDashboard().size();
                                     dormant_percent.setText(String.format("%.2f", percentage) +"%");
                                }

                                if(response.getProfileResultData().getDashboard().size()!=0){
                                    double percentage=Double.parseDouble(String.valueOf(inactiveDataList.size()))*100/response.getProfileResultData().getDashboard().size();
                                     inactive_percent.setText(String.format("%.2f", percentage) +"%");
                                }
                                if(response.getProfileResultData().getDashboard().size()!=0){
                                    double percentage=Double.parseDouble(String.valueOf(expiredList.size()))*100/response.getProfileResultData().getDashboard().size();
                                     nodata_percent.setText(String.format("%.2f", percentage) +"%");
                                }

                            }

                            @Override
                            public void onReceiveErrorResponse(ErrorResponse response) {
                                swipe_container.setRefreshing(false);
                            }

                            @Override
                            public void onReceiveFailureResponse(String message) {
                                swipe_container.setRefreshing(false);

                            }
                        });
                    } else {
                        // The spinner is stopped here because the reload happens later, in the
                        // token refresh callback.
                        swipe_container.setRefreshing(false);
                        CommonUtils.getRefreshToken(getActivity(), refreshToken, apiUtility, 1);
                    }
                }
                else{
                    swipe_container.setRefreshing(false);
                    // Without network the loop is cancelled; a later swipe reloads once but does
                    // not post it again.
                    stopHandler();
                }
            }
        }

    /**
     * Collects the vehicles whose billing is expired or flagged for display and has a valid next
     * recharge date, then shows them one at a time in a non-cancelable dialog.
     */
    private void WaringDialog(ArrayList<Dashboard> data) {
        expiredDatas.clear();
        // Today's date is saved before any check, so even a day with no matching vehicles counts
        // as shown.
        Preferences.setPreference(getActivity(), Constants.DIFFER_DATE, String.valueOf(new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime())));
        expiredPos = 0;
        for (int i = 0; data.size() > i; i++) {
            Billing billing = data.get(i).getBilling();
            if (billing.isExpired() || billing.isDisplay()) {
                // A vehicle is added only when its next recharge date passes
                // CommonUtils.isValidDate, so the date text used in the dialog can be parsed.
                if (CommonUtils.isValidDate(billing.getNextRechargeDate()).getValid())
                    expiredDatas.add(i);
            }
        }

        if (expiredDatas.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppDialogTheme);
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewLayout = layoutInflater.inflate(R.layout.subscription_warning, null);
            TextView recharge_data = viewLayout.findViewById(R.id.recharge_data);
            TextView subscription_timeout = viewLayout.findViewById(R.id.subscription_timeout);
            TextView vehicle_number = viewLayout.findViewById(R.id.vehicle_number);
            // The dialog opens on the first collected vehicle; Next moves through the rest.
            vehicle_number.setText(data.get(expiredDatas.get(0)).getDevice().getVehicleNo());
            subscription_timeout.setText(data.get(expiredDatas.get(0)).getBilling().getBillingMessage());
            // The ISO style "T" between date and time is replaced by a space before the date is
            // reformatted.
            recharge_data.setText(CommonUtils.parsedateToddMMyyyy(data.get(expiredDatas.get(0)).getBilling().getNextRechargeDate().replace("T", " ")));
            Button next = viewLayout.findViewById(R.id.next);
            Button skip = viewLayout.findViewById(R.id.skip);
            TextView title = viewLayout.findViewById(R.id.title);
            boolean billingExpired = data.get(expiredDatas.get(0)).getBilling().isDisplay();
            String billingMessage = data.get(expiredDatas.get(0)).getBilling().getBillingMessage();
            if (billingExpired) {
                title.setText(billingMessage);
            }
            builder.setView(viewLayout);
            AlertDialog alert = builder.create();
            // Not cancelable, so the dialog closes only through Skip or by going past the last
            // vehicle with Next.
            alert.setCancelable(false);
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the last vehicle one more press closes the dialog. For example with 3
                    // vehicles, the third press makes expiredPos 3 and dismisses it.
                    expiredPos++;
                    if (expiredDatas.size() > expiredPos) {
                        vehicle_number.setText(data.get(expiredDatas.get(expiredPos)).getDevice().getVehicleNo());
                        subscription_timeout.setText(data.get(expiredDatas.get(expiredPos)).getBilling().getBillingMessage());
                        recharge_data.setText(CommonUtils.parsedateToddMMyyyy(data.get(expiredDatas.get(expiredPos)).getBilling().getNextRechargeDate().replace("T", " ")));
                        boolean subscriptionExpired = data.get(expiredDatas.get(expiredPos)).getBilling().isExpired();
                        boolean isDisplay = data.get(expiredDatas.get(expiredPos)).getBilling().isDisplay();
                        String message = data.get(expiredDatas.get(expiredPos)).getBilling().getBillingMessage();
                        if (subscriptionExpired || isDisplay) {
                            title.setText(message);
                        }
                    } else {
                        alert.dismiss();
                    }
                }
            });
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            alert.show();
        }
    }

    /**
     * Builds one slice per non-empty group, with its colour added in the same order, so slice and
     * colour stay paired; empty groups get neither.
     */
    private void setPieChartData() {

        ArrayList<PieEntry> entries =new ArrayList<>();
        ArrayList<Integer> labels = new ArrayList<>();
        if(running>0) {
            entries.add(new PieEntry(running, getActivity().getResources().getString(R.string.running)));
            labels.add(getActivity().getResources().getColor(R.color.color_green_circle));
        }
        if(stopped>0) {
            entries.add(new PieEntry(stopped, getActivity().getResources().getString(R.string.stopped)));
            labels.add(getActivity().getResources().getColor(R.color.color_red_circle));
        }
        if(dormant>0) {
            entries.add(new PieEntry(dormant, getActivity().getResources().getString(R.string.dormant)));
            labels.add(getActivity().getResources().getColor(R.color.color_yellow_circle));
        }
        if(inactiveInt>0) {
            entries.add(new PieEntry(inactiveInt, getActivity().getResources().getString(R.string.not_working)));
            labels.add(getActivity().getResources().getColor(R.color.colorBlue));
        }
        if(expiredInt>0) {
            entries.add(new PieEntry(expiredInt, getActivity().getResources().getString(R.string.expired)));
            labels.add(getActivity().getResources().getColor(R.color.colorBlack));
        }
         PieDataSet dataSet = new PieDataSet(entries, getActivity().getResources().getString(R.string.all_vehicles));
        dataSet.setDrawIcons(true);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        dataSet.setColors(labels);
        PieData data = new PieData(dataSet);
        // Values are passed through a PercentFormatter bound to this chart.
        data.setValueFormatter(new PercentFormatter(pieChart));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);
        // Clears any earlier highlight so the new data starts unselected.
        pieChart.highlightValues(null);
        pieChart.invalidate();

        // Tapping the chart outside a slice opens the full list, or shows a no-data alert before
        // the first load.
        pieChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pieChart.getCenterText().toString().equals(dashboardDataResponse.getProfileResultData().getDashboard().size()+getActivity().getResources().getString(R.string.all_vehicles))) {
                }
                if (dashboardDataResponse != null) {
                    // Code 5 marks the all-vehicles list; the slice codes are 1 to 4 and 6.
                    vehicleListFragReplace.vehicleListFragReplace(dashboardDataResponse.getProfileResultData().getDashboard(), getActivity().getResources().getString(R.string.all_vehicles),5, locRequired);
                } else {
                    CommonUtils.alert(getActivity(), getActivity().getResources().getString(R.string.no_data_found));
                }
            }
        });
    }


    /**
     * Builds the centre text as the total vehicle count over the all-vehicles label, all drawn 1.7
     * times the normal size. For example 8 vehicles gives "8" on one line and the label below it.
     */
    private SpannableString generateCenterSpannableText(int vehiclesCount) {
        SpannableString s = new SpannableString(vehiclesCount + "\n" + getResources().getString(R.string.all_vehicles));
        s.setSpan(new RelativeSizeSpan(1.7f), 0, s.length(), 0);
        return s;
    }
    /**
     * Handles the all-vehicles button: it opens the full list when vehicles exist and alerts when
     * the list is empty; before the first load it does nothing.
     */
    @Override
    public void onClick(View view) {
        if(dashboardDataResponse!=null) {
            if(dashboardDataResponse.getProfileResultData().getDashboard().size()!=0) {
                vehicleListFragReplace.vehicleListFragReplace(dashboardDataResponse.getProfileResultData().getDashboard(), getActivity().getResources().getString(R.string.all_vehicles),5,locRequired);
            }else{
                CommonUtils.alert(getActivity(),getActivity().getResources().getString(R.string.no_data_found));
            }
        }
    }

    /**
     * Finds the tapped group by serialising the entry with Gson and checking whether the JSON
     * holds a group's label, since each slice was built with that label. Each check runs
     * separately, so a label containing another group's label would open both lists.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Gson gson = new Gson();
        String data = gson.toJson(e);
        if (data.contains(getActivity().getResources().getString(R.string.expired))){
            if(expiredList.size()!=0) {
                vehicleListFragReplace.vehicleListFragReplace(expiredList, getActivity().getResources().getString(R.string.expired), 4, locRequired);
            }else{
                CommonUtils.alert(getActivity(),getActivity().getResources().getString(R.string.no_data_found));
            }
        }
        // Opens the running list with code 1; stopped uses 2, dormant 3, expired 4 and not working
        // 6.
        if (data.contains(getActivity().getResources().getString(R.string.running))) {
            if (runningDataList.size() != 0) {
                vehicleListFragReplace.vehicleListFragReplace(runningDataList, getActivity().getResources().getString(R.string.running), 1, locRequired);
            } else {
                CommonUtils.alert(getActivity(), getActivity().getResources().getString(R.string.no_data_found));
            }
        }
        if (data.contains(getActivity().getResources().getString(R.string.stopped))) {
            if (stoppedDataList.size() != 0) {
                vehicleListFragReplace.vehicleListFragReplace(stoppedDataList, getActivity().getResources().getString(R.string.stopped), 2, locRequired);
            } else {
                CommonUtils.alert(getActivity(), getActivity().getResources().getString(R.string.no_data_found));
            }
        }
        if(data.contains(getActivity().getResources().getString(R.string.not_working))){
            if(inactiveDataList.size()!=0) {
                vehicleListFragReplace.vehicleListFragReplace(inactiveDataList, getActivity().getResources().getString(R.string.not_working), 6,locRequired);
            }else{
                CommonUtils.alert(getActivity(),getActivity().getResources().getString(R.string.no_data_found));
            }
        }
        if (data.contains(getActivity().getResources().getString(R.string.dormant))) {
            if (dormantDataList.size() != 0) {
                vehicleListFragReplace.vehicleListFragReplace(dormantDataList, getActivity().getResources().getString(R.string.dormant), 3, locRequired);
            } else {
                CommonUtils.alert(getActivity(), getActivity().getResources().getString(R.string.no_data_found));
            }
        }
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Called after a token refresh; reloading sends the dashboard request again with the new
     * token.
     */
    @Override
    public void refreshToken(int requestType) {
        DashboardData();
    }
    /**
     * Reruns the location lookup when given REQUEST_FINE_LOCATION, the code used to open the
     * location settings screen.
     */
    public void setActivityResult(int requestCode) {
        switch (requestCode) {
            case REQUEST_FINE_LOCATION:
                getLocation();
                break;
        }
    }
    /**
     * Reruns the location lookup only when the first result for REQUEST_FINE_LOCATION is a grant;
     * a denial or an empty result does nothing.
     */
    public void setPermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_FINE_LOCATION) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLocation();
                }
            }
        }
    }
    private void getPetrolDiesel(String city) {
//Fetches the petrol and diesel price of the state through the newsrain petrol/diesel price API
        if (getActivity() != null) {
            if (CommonUtils.isNetworkAvailable(getContext())) {
                // A progress dialog is opened here and closed in both the success and error
                // listeners.
                apiUtility.startDialog(getActivity(), true);
                // The queue is built once on the application context, which lives beyond this
                // fragment.
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
                }
                // The city is percent-encoded, so a name with spaces such as "Tamil Nadu" becomes
                // "Tamil%20Nadu" in the query.
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://newsrain-petrol-diesel-prices-india-v1.p.rapidapi.com/state?state=" + Uri.encode(city), null, new Response.Listener<JSONObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String location = response.getString("location");
                            // Reads the prices from the first district only; a missing field or
                            // empty array throws JSONException, which is logged and leaves the
                            // banner text unchanged.
                            String petrol = response.getJSONArray("districts").getJSONObject(0).getString("petrol");
                            String diesel = response.getJSONArray("districts").getJSONObject(0).getString("diesel");
                            petrolDesel.setText("Petrol Price: Rs "+ petrol+ " Diesel Price: Rs "+ diesel + " in "+ city);
                            Log.e("GPSLocation", location + " " + petrol + " " + diesel);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("Exception Error","Error: " + e.getMessage());
                        }
                        // Runs after both the parsed and the failed case, so the dialog closes
                        // either way.
                        apiUtility.dismisDialog(true);
                    }
                }, new Response.ErrorListener() {
                    @Override

                    public void onErrorResponse(VolleyError error) {
                        Log.e("VolleyError","Error: " + error.getMessage());
                        apiUtility.dismisDialog(true);
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("x-rapidapi-key", "YOUR_RAPIDAPI_KEY");
                        headers.put("x-rapidapi-host", "newsrain-petrol-diesel-prices-india-v1.p.rapidapi.com");
                        headers.put("useQueryString", "true");
                        return headers;
                    }
                };
                // Allows 100000 ms per attempt, with Volley's default retry count and backoff
                // multiplier.
                request.setRetryPolicy(new DefaultRetryPolicy(
                        100000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(request);
            } else {
                // Without network no request is made and no dialog opens; only a short toast is
                // shown.
                Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        }

    }

}
