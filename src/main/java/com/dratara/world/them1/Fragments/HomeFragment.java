/*
 * Shows a vehicle dashboard: it fetches the user's vehicles, sorts them by GPS status code into
 * five buckets and shows each bucket's count on a tile. Tapping a tile hands that bucket to the
 * host activity, which opens a list screen. Data is fetched when the view is created, on
 * swipe-to-refresh, and on a repeating Handler timer that re-posts itself only while the app is in
 * the foreground. Once per calendar day, a dialog pages through vehicles whose billing is expired
 * or flagged for display. The bucket lists are shared between the fetch callback that fills them
 * and the click handler that reads them.
 */
package com.dratara.world.them1.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class HomeFragment extends Fragment implements View.OnClickListener, RefreshToken {

    private TextView txt_running;
    private TextView txt_stopped;
    private TextView txt_dormant;
    private TextView txt_notWorking;
    private TextView txt_total;
    private TextView txt_no_data;
    private LinearLayout lr_running;
    private LinearLayout lr_stopped;
    private LinearLayout lr_dormant;
    private LinearLayout lr_notWorking;
    private RelativeLayout rl_total;
    private RelativeLayout rl_dashboard;
    /**
     * Tile that opens the status-25 bucket (ExpiredDataList), despite its name.
     */
    private RelativeLayout lr_nodata;

    private SwipeRefreshLayout swipe_container;

    private APIUtility apiUtility;

    private RefreshToken refreshToken;

    private Handler handler;
    private Runnable runnable;

    private VehicleListFragReplace vehicleListFragReplace;
    /**
     * Full vehicle list from the latest response; it is replaced on every successful fetch and
     * backs the total tile.
     */
    private ArrayList<Dashboard> dashboardDataResponse;
    /**
     * Positions, within the dashboard list passed to WaringDialog, of the vehicles the warning
     * dialog pages through.
     */
    private ArrayList<Integer> exprirdDatas;

    private ArrayList<Dashboard> runningDataList;
    private ArrayList<Dashboard> stoppedDataList;
    private ArrayList<Dashboard> notWorkingDataList;
    private ArrayList<Dashboard> dormantDataList;
    /**
     * Vehicles with status 25; the count is shown in txt_no_data and the list is opened from
     * lr_nodata.
     */
    private ArrayList<Dashboard> ExpiredDataList;
    /**
     * Taken from isLocationOnList in each response and passed unchanged to every list screen the
     * tiles open.
     */
    private int locRequired;
    /**
     * Current position in exprirdDatas shown by the warning dialog; reset to 0 each time the
     * dialog is built.
     */
    int expiredPos = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        apiUtility = ApplicationActivity.getApiUtility();

        refreshToken = this;
        // The cast requires the host activity to implement VehicleListFragReplace, otherwise it
        // throws ClassCastException here.
        vehicleListFragReplace = (VehicleListFragReplace) getActivity();
        exprirdDatas = new ArrayList<>();
        txt_running = view.findViewById(R.id.txt_running);
        txt_stopped = view.findViewById(R.id.txt_stopped);
        txt_dormant = view.findViewById(R.id.txt_dormant);
        txt_notWorking = view.findViewById(R.id.txt_notWorking);
        txt_total = view.findViewById(R.id.txt_total);
        txt_no_data = view.findViewById(R.id.text_no_data);

        lr_running = view.findViewById(R.id.lr_running);
        lr_stopped = view.findViewById(R.id.lr_stopped);
        lr_dormant = view.findViewById(R.id.lr_dormant);
        lr_notWorking = view.findViewById(R.id.lr_notWorking);

        rl_total = view.findViewById(R.id.rl_total);
        lr_nodata = view.findViewById(R.id.lr_nodata);
        rl_dashboard = view.findViewById(R.id.rl_dashboard);

        lr_running.setOnClickListener(this);
        lr_stopped.setOnClickListener(this);
        lr_dormant.setOnClickListener(this);
        lr_notWorking.setOnClickListener(this);
        rl_total.setOnClickListener(this);
        lr_nodata.setOnClickListener(this);

        // The lists are created before any fetch, so a tap before the first response finds an
        // empty bucket and shows the no-data alert rather than crashing.
        dashboardDataResponse = new ArrayList<>();
        runningDataList = new ArrayList<>();
        stoppedDataList = new ArrayList<>();
        dormantDataList = new ArrayList<>();
        ExpiredDataList = new ArrayList<>();
        notWorkingDataList = new ArrayList<>();
        swipe_container = view.findViewById(R.id.swipe_container);
        // Swipe triggers a single fetch; every outcome of DashboardData clears the spinner again.
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                DashboardData();
            }
        });

        // The no-argument Handler binds to the current thread's Looper, here the main thread, so
        // ticks run on the UI thread.
        handler = new Handler();
        // Each tick fetches and then picks the next delay from the stored REFRESHTIME: above 30000
        // it is used as is, 0 gives 15000, and anything else gives 30000. For example, 45000 gives
        // 45000, 20000 gives 30000 and 0 gives 15000. The tick re-posts itself only when the app
        // is not in the background.
        runnable = new Runnable() {
            @Override
            public void run() {
                DashboardData();
                if(getActivity() !=null) {
                    int delay = 30000;

                    if (Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME) > 30000) {
                        delay = Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME);
                    } else if (Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME) == 0) {
                        delay = 15000;
                    } else {
                        delay = 30000;
                    }
                    if (!CommonUtils.isAppIsInBackground(getActivity())) {
                        handler.postDelayed(this, delay);
                        Log.e("dashboardData", String.valueOf(delay));
                        Log.e("dashboardData", String.valueOf(Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME)));
                    }
                }
            }
        };
        // Schedules only the first timer tick, so the explicit fetch below is what loads data
        // right away.
        startHandler();

        DashboardData();
    }

    /**
     * Arms the first tick with its own rule: a stored REFRESHTIME above 15000 is used, otherwise
     * 30000. With 20000 stored, the first tick comes after 20000 ms and later ticks after 30000
     * ms, because the runnable's threshold is 30000.
     */
    void startHandler(){
        if(getActivity() !=null) {
            int delay = 30000;

            if (Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME) > 15000) {
                delay = Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME);
            }
            else {
                delay = 30000;
            }

            handler.postDelayed(runnable, delay);
        }
    }

    /**
     * Removes every pending post of runnable. It is called when the network is missing and in
     * onDestroy.
     */
    void stopHandler(){
        handler.removeCallbacks(runnable);
    }

    /**
     * Checks connectivity, then checks the access token against the stored timestamp, and only
     * then requests the dashboard. An invalid token starts a token refresh whose callback,
     * refreshToken, runs this method again.
     */
    private void DashboardData(){
        // Runs only while the fragment is attached to an activity.
        if(getActivity() != null){
            if(CommonUtils.isNetworkAvailable(getContext())){
                // check access token is valid or not
                boolean isValid = CommonUtils.checkAccessToken(getActivity(), Preferences.getPreference(getActivity(), Constants.CUURENTTIMESTAMP));
                if(isValid){
                    apiUtility.dashBoardData(getActivity(), true, "UserDashboard", new APIUtility.APIResponseListener<DashboardDataResponse>() {
                        @Override
                        public void onReceiveResponse(DashboardDataResponse response) {
                            // The spinner is cleared first so it stops whatever the rest of the
                            // handler does.
                            swipe_container.setRefreshing(false);
                            locRequired = response.getProfileResultData().isLocationOnList();
                            dashboardDataResponse = response.getProfileResultData().getDashboard();
                            // Buckets are emptied before refilling so repeated refreshes do not
                            // pile up duplicate vehicles.
                            runningDataList.clear();
                            stoppedDataList.clear();
                            dormantDataList.clear();
                            notWorkingDataList.clear();
                            ExpiredDataList.clear();
                            // The response can arrive after the fragment is detached, so the
                            // daily-dialog check needs an activity.
                            if (getActivity() != null) {
                                // DIFFER_DATE holds the yyyy/MM/dd date on which the warning
                                // dialog last ran. The dialog runs when that value is missing,
                                // empty or not today. WaringDialog stores today's date even when
                                // no vehicle qualifies, so later refreshes that day skip it.
                                String diffdate = Preferences.getPreference(getActivity(), Constants.DIFFER_DATE);
                                if (diffdate != null && !diffdate.equals("")) {
                                    DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
                                    String Date = df.format(Calendar.getInstance().getTime());
                                    if (!diffdate.equals(Date)) {
                                        WaringDialog(response.getProfileResultData().getDashboard());
                                    }
                                } else {
                                    WaringDialog(response.getProfileResultData().getDashboard());
                                }
                            }
                            // Status codes map 21 to stopped, 23 to running, 22 to dormant and 25
                            // to expired; any other code goes to not working. Every vehicle lands
                            // in exactly one bucket. Codes [23, 21, 99] give running 1, stopped 1,
                            // not working 1 and total 3.
                            for(int i = 0; response.getProfileResultData().getDashboard().size() > i; i++){
                                int vehicleStatus = response.getProfileResultData().getDashboard().get(i).getGps().getVehicleStatus();
                                response.getProfileResultData().getDashboard().get(i).getGps().getAppDate();
                                if(vehicleStatus == 21){
                                    stoppedDataList.add(response.getProfileResultData().getDashboard().get(i));
                                }else if(vehicleStatus == 23){
                                    runningDataList.add(response.getProfileResultData().getDashboard().get(i));
                                }else if(vehicleStatus == 22){
                                    dormantDataList.add(response.getProfileResultData().getDashboard().get(i));
                                }else if(vehicleStatus == 25){
                                    ExpiredDataList.add(response.getProfileResultData().getDashboard().get(i));
                                }else{
                                    notWorkingDataList.add(response.getProfileResultData().getDashboard().get(i));
                                }
                            }

                            // The total is the raw list size, which equals the sum of the five
                            // buckets.
                            txt_total.setText(String.valueOf(response.getProfileResultData().getDashboard().size()));
                            txt_running.setText(String.valueOf(runningDataList.size()));
                            txt_stopped.setText(String.valueOf(stoppedDataList.size()));
                            txt_dormant.setText(String.valueOf(dormantDataList.size()));
                            txt_notWorking.setText(String.valueOf(notWorkingDataList.size()));
                            // txt_no_data displays the expired bucket's count.
                            txt_no_data.setText(String.valueOf(ExpiredDataList.size()));

                            Log.e("dashboardData", "DashboardData");

                        }

                        @Override
                        public void onReceiveErrorResponse(ErrorResponse response) {
                            // Server-side errors show the returned message in a Snackbar anchored
                            // to the dashboard layout.
                            swipe_container.setRefreshing(false);
                            Snackbar.make(rl_dashboard, response.getMessage(), Snackbar.LENGTH_LONG).show();
                        }

                        @Override
                        public void onReceiveFailureResponse(String error) {
                            // Transport failures show the raw error string the same way.
                            swipe_container.setRefreshing(false);
                            Snackbar.make(rl_dashboard, error, Snackbar.LENGTH_LONG).show();
                        }
                    });
                }else{
                    swipe_container.setRefreshing(false);
                    // Request code 1 is passed through; refreshToken below ignores it and simply
                    // fetches again.
                    CommonUtils.getRefreshToken(getActivity(), refreshToken, apiUtility, 1);
                }
            }else{
                // Without a network the timer is also stopped. In this class only startHandler,
                // called from onViewCreated, posts it again.
                swipe_container.setRefreshing(false);
                Snackbar.make(rl_dashboard, getActivity().getResources().getString(R.string.network_error), Snackbar.LENGTH_LONG).show();
                stopHandler();
            }

        }
    }


    /**
     * Records today's date, then collects the positions of vehicles whose billing is expired or
     * flagged for display and whose next recharge date passes CommonUtils.isValidDate. It shows a
     * dialog for the first one: Next steps through the rest, and Skip closes at once. With
     * positions [2, 5], the dialog first shows 2; Next sets expiredPos to 1 and shows 5; Next
     * again sets it to 2, which is not below the size 2, so the dialog closes.
     */
    private void WaringDialog(ArrayList<Dashboard> Data) {

        exprirdDatas.clear();
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        String Date = df.format(Calendar.getInstance().getTime());
        // The date is saved before anything is shown, so an empty result still counts as today's
        // run.
        Preferences.setPreference(getActivity(), Constants.DIFFER_DATE, String.valueOf(Date));
        expiredPos = 0;
        for (int i = 0; Data.size() > i; i++) {
            Billing bill = Data.get(i).getBilling();
            if (bill.isExpired() || bill.isDisplay()) {
                Boolean validDate = CommonUtils.isValidDate(bill.getNextRechargeDate()).getValid();
                if (validDate) {
                    exprirdDatas.add(i);
                }
            }
        }

        // No dialog is built when nothing qualifies.
        if (exprirdDatas.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppDialogTheme);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.subscription_warning, null);
            TextView rechargeData = dialogView.findViewById(R.id.recharge_data);
            TextView expiredData = dialogView.findViewById(R.id.subscription_timeout);
            TextView vehicleNo = dialogView.findViewById(R.id.vehicle_number);
            vehicleNo.setText(Data.get(exprirdDatas.get(0)).getDevice().getVehicleNo());
            expiredData.setText(Data.get(exprirdDatas.get(0)).getBilling().getBillingMessage());
            // The timestamp's 'T' separator is replaced with a space before CommonUtils formats
            // it.
            rechargeData.setText(CommonUtils.parsedateToddMMyyyy(Data.get(exprirdDatas.get(0)).getBilling().getNextRechargeDate().replace("T", " ")));
            Button next = dialogView.findViewById(R.id.next);
            Button skip = dialogView.findViewById(R.id.skip);
            TextView title = dialogView.findViewById(R.id.title);
            boolean isDisplay = Data.get(exprirdDatas.get(0)).getBilling().isDisplay();
            String message = Data.get(exprirdDatas.get(0)).getBilling().getBillingMessage();
            // For the first entry the title is replaced only when the display flag is set;
            // otherwise the layout's own title stays.
            if (isDisplay) {
                title.setText(message);
            }
            builder.setView(dialogView);
            final AlertDialog alert = builder.create();
            // Not cancelable, so back or an outside tap cannot close it; only Skip or Next past
            // the last entry does.
            alert.setCancelable(false);
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expiredPos = expiredPos + 1;
                    if (exprirdDatas.size() > expiredPos) {
                        vehicleNo.setText(Data.get(exprirdDatas.get(expiredPos)).getDevice().getVehicleNo());
                        expiredData.setText(Data.get(exprirdDatas.get(expiredPos)).getBilling().getBillingMessage());
                        rechargeData.setText(CommonUtils.parsedateToddMMyyyy(Data.get(exprirdDatas.get(expiredPos)).getBilling().getNextRechargeDate().replace("T", " ")));
                        // Later entries replace the title when the vehicle is either expired or
                        // flagged for display, matching the filter used to collect them.
                        boolean isDisplay1 = Data.get(exprirdDatas.get(expiredPos)).getBilling().isExpired();
                        boolean isDisplay = Data.get(exprirdDatas.get(expiredPos)).getBilling().isDisplay();
                        String message = Data.get(exprirdDatas.get(expiredPos)).getBilling().getBillingMessage();
                        if (isDisplay1 || isDisplay) {
                            title.setText(message);
                        }
                    } else {
                        alert.dismiss();
                    }
                }
            });

            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                }
            });
            alert.show();
        }
    }


    /**
     * Each tile passes its bucket, a label and a numeric code to the host: running 1, stopped 2,
     * dormant 3, expired 4, all 5, not working 6. An empty bucket shows the no-data alert instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lr_running:
                if(runningDataList.size() != 0){
                    vehicleListFragReplace.vehicleListFragReplace(runningDataList , getActivity().getResources().getString(R.string.running),1, locRequired);
                }else{
                    CommonUtils.alert(getActivity(), getActivity().getResources().getString(R.string.no_data_found));
                }
                break;
            case R.id.lr_stopped:
                if(stoppedDataList.size() != 0){
                    vehicleListFragReplace.vehicleListFragReplace(stoppedDataList , getActivity().getResources().getString(R.string.stopped),2, locRequired);
                }else{
                    CommonUtils.alert(getActivity(), getActivity().getResources().getString(R.string.no_data_found));
                }

                break;
            case R.id.lr_dormant:
                if(dormantDataList.size() != 0) {
                    vehicleListFragReplace.vehicleListFragReplace(dormantDataList, getActivity().getResources().getString(R.string.dormant), 3, locRequired);
                }
                else
                {
                CommonUtils.alert(getActivity(), getActivity().getResources().getString(R.string.no_data_found));
                }
                break;
            case R.id.lr_notWorking:
                if(notWorkingDataList.size() != 0){
                    vehicleListFragReplace.vehicleListFragReplace(notWorkingDataList , getActivity().getResources().getString(R.string.not_working),6, locRequired);
                }else{
                    CommonUtils.alert(getActivity(), getActivity().getResources().getString(R.string.no_data_found));
                }
                break;
            case R.id.rl_total:
                if(dashboardDataResponse.size()!= 0){
                    vehicleListFragReplace.vehicleListFragReplace(dashboardDataResponse , getActivity().getResources().getString(R.string.all_vehicles),5, locRequired);
                }else{
                    CommonUtils.alert(getActivity(), getActivity().getResources().getString(R.string.no_data_found));
                }

                break;
            case R.id.lr_nodata:
                if(ExpiredDataList.size() != 0) {
                    vehicleListFragReplace.vehicleListFragReplace(ExpiredDataList , getActivity().getResources().getString(R.string.expired),4, locRequired);
                }
                else
                {
                    CommonUtils.alert(getActivity(), getActivity().getResources().getString(R.string.no_data_found));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes pending timer ticks when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopHandler();
    }

    /**
     * Callback after CommonUtils.getRefreshToken; whatever the requestCode, it just re-runs the
     * fetch with the refreshed token.
     */
    @Override
    public void refreshToken(int requestCode) {
        DashboardData();
    }
}
