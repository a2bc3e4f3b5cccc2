/*
 * Shows a bottom sheet for one tracked vehicle. The header holds the vehicle number, a coloured
 * status label and an icon chosen by vehicle type and status. Below it is a grid of action tiles
 * built from PopupData's parallel icon-id and icon-name lists. Clicking a tile compares its name
 * with string resources to pick an action, which either starts an activity with the Dashboard
 * record as an extra or opens a dialog. Server actions first check the stored access token; when
 * it has expired they request a refresh with a numeric code, and the adapter, as the RefreshToken
 * listener, repeats the matching request.
 */
package com.dratara.world.theme2.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dratara.world.Interfaces.CallDashboardApi;
import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.address.AddressResponse;
import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.Models.odo_meter.OdoMeterRequest;
import com.dratara.world.Models.odo_meter.OdoMeterResponse;
import com.dratara.world.Models.overSpeed.OverSpeedRequest;
import com.dratara.world.Models.overSpeed.OverSpeedResponse;
import com.dratara.world.Models.popupdata.PopupData;
import com.dratara.world.Models.started.StartedResponse;
import com.dratara.world.Models.vehicleSetting.VehiclSettingRequest;
import com.dratara.world.Models.vehicleSetting.VehicleSettingResponse;
import com.dratara.world.Models.vehicleType.VehicleTypeResponse;
import com.dratara.world.Models.vehicleType.VehicleTypeResult;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.database.DatabaseHelper;
import com.dratara.world.them1.activities.VehicleManagementActivity;
import com.dratara.world.them1.activities.VehicleNotification;
import com.dratara.world.theme2.Activities.DateTimeTheme2Activity;
import com.dratara.world.theme2.Activities.DirectionRouteActivity;
import com.dratara.world.theme2.Activities.DriverAllocationListActivityTheme2;
import com.dratara.world.theme2.Activities.DriverManagementActivityTheme2;
import com.dratara.world.theme2.Activities.LiveTrackMapTheme2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the vehicle data given to the four-argument constructor. The no-argument constructor
 * leaves popupData and dashboard null, and onCreate then dismisses the sheet.
 */
public class BottomSheetFragmentTheme2 extends BottomSheetDialogFragment {

    ImageView vehicle_icon;
    TextView vehicle_number, vehicle_status;
    /**
     * imageView and iconName are outer fields that getView reassigns on every bind, so they only
     * ever point at the views of the last tile bound.
     */
    ImageView imageView;
    TextView iconName;
    /**
     * Odometer value taken from the odometer dialog and sent by odoMeter. It is 0.0 when the field
     * is empty or reads exactly "0.0", and a token-refresh retry sends the same stored value
     * again.
     */
    private double odoMeterData = 0;
    private PopupData popupData;
    private Dashboard dashboard;
    /**
     * Id of the type picked in the vehicle-setting spinner. The spinner's selection listener
     * writes it and vehicleSetting reads it.
     */
    private int vehicleTypeId;
    /**
     * Text of the vehicle-number field, captured when the setting dialog's button is pressed, so
     * that a retry after a token refresh sends the same number.
     */
    private String vehicleNumberStr;
    private CallDashboardApi call_dashboard;
    /**
     * Created in onViewCreated; the notification tile queries it for the vehicle's stored
     * notification count.
     */
    private DatabaseHelper db;
    /**
     * Like imageView, overwritten for each tile bound; each tile's own click listener is set on it
     * right after it is found.
     */
    private LinearLayout lr_icon;
    /**
     * Passed unchanged to the adapter, which forwards it as a string extra to the live map screen.
     */
    private int locRequired=0;

    public BottomSheetFragmentTheme2() {
    }

    /**
     * Constructor used to show the sheet; all four values reach the adapter in onViewCreated.
     */
    public BottomSheetFragmentTheme2(PopupData popupData, Dashboard dashboardResult, CallDashboardApi call_dashboard, int locRequired) {
        this.popupData = popupData;
        this.dashboard = dashboardResult;
        this.call_dashboard = call_dashboard;
        this.locRequired=locRequired;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet that the system recreates has no vehicle to show, so it closes.
        if (popupData == null) {
            dismiss();
        }

        // DialogFragment applies setStyle only when it is called before the dialog is created, and
        // that happens after onCreate, so the custom sheet theme takes effect here.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container; the dialog fragment places the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_item_list_dialog_theme2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The helper is built with the host activity, so the sheet must be attached when the view
        // is created.
        db = new DatabaseHelper(getActivity());
        final GridView gridView = view.findViewById(R.id.list);
        // The adapter receives the host activity as its Context; its dialog methods cast that
        // Context to Activity to reach a layout inflater.
        gridView.setAdapter(new ItemAdapter(popupData, dashboard, getActivity(), call_dashboard, locRequired));
        vehicle_number = view.findViewById(R.id.vehicle_number);

        // Reads the device and GPS sub-objects of dashboard directly, so dashboard and both
        // sub-objects must be present by this point.
        vehicle_number.setText(dashboard.getDevice().getVehicleNo());
        vehicle_status = view.findViewById(R.id.vehicle_status);
        // setStatus both colours vehicle_status and returns its text, so the view must be looked
        // up before the call, as the preceding line does.
        vehicle_status.setText(setStatus(dashboard.getGps().getVehicleStatus()));

        vehicle_icon = view.findViewById(R.id.vehicle_icon);
        // The icon combines type and status; for example type 2 with status 23 goes through the
        // bus branch and gives green_bus.
        int markerIcon = setMarkerType(dashboard.getDevice().getVehicleTypeId(), dashboard.getGps().getVehicleStatus());

        vehicle_icon.setImageResource(markerIcon);
    }

    /**
     * Maps status 21, 22 and 23 to the stopped, dormant and running strings in red, yellow and
     * green text. Any other code, such as 0, gives not_working in blue. It needs an attached
     * activity for resources.
     */
    private String setStatus(int status) {
        if (status == 21) {
            vehicle_status.setTextColor(getActivity().getResources().getColor(R.color.color_red_circle));
            return getActivity().getResources().getString(R.string.stopped);
        } else if (status == 22) {
            vehicle_status.setTextColor(getActivity().getResources().getColor(R.color.color_yellow_circle));
            return getActivity().getResources().getString(R.string.dormant);
        } else if (status == 23) {
            vehicle_status.setTextColor(getActivity().getResources().getColor(R.color.color_green_circle));
            return getActivity().getResources().getString(R.string.running);
        } else {
            vehicle_status.setTextColor(getActivity().getResources().getColor(R.color.colorBlue));
            return getActivity().getResources().getString(R.string.not_working);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Two-level choice: type picks the drawable family (1 car, 2 bus, 3 person, 4 truck, 5 bike,
     * anything else car), then the second argument, which holds the vehicle status, picks the
     * colour with setStatus's codes. For example type 4 with status 99 falls to the last else and
     * gives blue_truck.
     */
    private int setMarkerType(int type, int dormant) {
        int markerType;
        switch (type) {
            case 1:
                //Car
                if (dormant == 21)
                    markerType = R.drawable.red_car1;
                else if (dormant == 22)
                    markerType = R.drawable.car_yellow1;
                else if (dormant == 23)
                    markerType = R.drawable.car_green1;
                else
                    markerType = R.drawable.car_blue1;
                break;
            case 2:
                //Bus
                if (dormant == 21)
                    markerType = R.drawable.red_bus;
                else if (dormant == 22)
                    markerType = R.drawable.yellow_bus;
                else if (dormant == 23)
                    markerType = R.drawable.green_bus;
                else
                    markerType = R.drawable.blue_bus;
                break;
            case 3:
                //Person
                if (dormant == 21)
                    markerType = R.drawable.red_person;
                else if (dormant == 22)
                    markerType = R.drawable.yellow_person;
                else if (dormant == 23)
                    markerType = R.drawable.green_person;
                else
                    markerType = R.drawable.blue_person;
                break;
            case 4:
                //Truck
                if (dormant == 21)
                    markerType = R.drawable.red_truck;
                else if (dormant == 22)
                    markerType = R.drawable.yellow_truck;
                else if (dormant == 23)
                    markerType = R.drawable.green_truck;
                else
                    markerType = R.drawable.blue_truck;
                break;
            case 5:
                //Bike
                if (dormant == 21)
                    markerType = R.drawable.red_bike;
                else if (dormant == 22)
                    markerType = R.drawable.yellow_bike;
                else if (dormant == 23)
                    markerType = R.drawable.green_bike;
                else
                    markerType = R.drawable.blue_bike;
                break;
            // Unknown type ids such as 0 or 6 use the same car drawables as type 1.
            default:
                //Car
                if (dormant == 21)
                    markerType = R.drawable.red_car1;
                else if (dormant == 22)
                    markerType = R.drawable.car_yellow1;
                else if (dormant == 23)
                    markerType = R.drawable.car_green1;
                else
                    markerType = R.drawable.car_blue1;
                break;
        }
        return markerType;
    }


    /**
     * Backs the action grid and carries all tile actions and their server calls. It reads and
     * writes outer fields (imageView, iconName, lr_icon, db, odoMeterData, vehicleTypeId,
     * vehicleNumberStr) and keeps its own copies of popupData, dashboard, call_dashboard and
     * locRequired, which hide the outer ones of the same names.
     */
    private class ItemAdapter extends BaseAdapter implements RefreshToken {


        /**
         * The tile bound by the latest getView call; reassigned on every call and returned from
         * it.
         */
        private View gridView;
        /**
         * Shared API helper from the application object, used for every request here and passed to
         * getRefreshToken for the refresh call.
         */
        private APIUtility apiUtility = ApplicationActivity.getApiUtility();
        private Context mContext;
        /**
         * Always this adapter, set in the constructor; each getRefreshToken call receives it so
         * that refreshToken below can repeat the request.
         */
        private RefreshToken refreshToken;
        private PopupData popupData;
        private Dashboard dashboard;
        private CallDashboardApi call_dashboard;
        /**
         * ignition and requestingFor keep the last ignition or parking choice, so that
         * refreshToken case 1 can send it again after a token refresh. speedLimit keeps the limit
         * that waits for a refresh, for refreshToken case 6.
         */
        private int ignition = 0, requestingFor = 0,locRequired, speedLimit;

        ItemAdapter(PopupData popupData, Dashboard result, Context mContext, CallDashboardApi call_dashboard, int locRequired) {
            this.popupData = popupData;
            this.dashboard = result;
            this.mContext = mContext;
            this.refreshToken = this;
            this.call_dashboard = call_dashboard;
            this.locRequired=locRequired;
        }

        /**
         * One tile per icon id; returns 0 when popupData is null. getView also indexes getIconName
         * by the same position, so that list needs at least as many entries.
         */
        public int getCount() {
            if (popupData != null) {
                return this.popupData.getIconId().size();
            }
            return 0;
        }

        /**
         * Binds the icon and name at position and sets a new click listener on the tile.
         * setOnClickListener replaces any earlier listener, so a recycled tile acts for its
         * current position and not the one it first showed.
         */
        @SuppressLint("InflateParams")
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            // A tile is built only when no recycled view is supplied, and either one is bound and
            // wired for this position.
            if (convertView == null) {

                gridView = new View(mContext);
                // Inflated with a null parent, so a parent applies none of the tile root's layout
                // attributes; that is the inflation the lint suppression above allows.
                gridView = inflater.inflate(R.layout.popcontent_layout, null);
            } else {
                gridView = convertView;
            }
            imageView = gridView.findViewById(R.id.icon_img);

            // Icon and name come from the two parallel lists at the same position.
            imageView.setImageResource(popupData.getIconId().get(position));

            iconName = gridView.findViewById(R.id.icon_name);
            iconName.setText(popupData.getIconName().get(position));
            iconName.setTextColor(mContext.getResources().getColor(R.color.colorWhite));

            lr_icon = gridView.findViewById(R.id.lr_icon);

            lr_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each branch compares the tile name with a string resource in the current
                    // locale, so PopupData's names must come from the same resources. Only the
                    // first match runs, and a name matching no branch does nothing on click.
                    if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.map))) {
                        Intent intent = new Intent(mContext, LiveTrackMapTheme2.class);
                        intent.putExtra("dataType", "1");
                        intent.putExtra("dashboardData", dashboard);
                        intent.putExtra("locRequired", String.valueOf(locRequired));
                        mContext.startActivity(intent);
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.live_track))) {
                        // With theme category 3 and a vehicle not running (status other than 23)
                        // the live-track tile opens the map in dataType "1", like the map tile.
                        // Otherwise it uses "2". For example theme 3 with status 21 gives "1", and
                        // theme 3 with status 23 gives "2".
                        if (Preferences.getPreference_int(mContext, Constants.THEME_CATEGORY) == 3 && dashboard.getGps().getVehicleStatus() != 23) {
                            Intent intent = new Intent(mContext, LiveTrackMapTheme2.class);
                            intent.putExtra("dataType", "1");
                            intent.putExtra("dashboardData", dashboard);
                            intent.putExtra("locRequired", String.valueOf(locRequired));
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, LiveTrackMapTheme2.class);
                            intent.putExtra("dataType", "2");
                            intent.putExtra("dashboardData", dashboard);
                            intent.putExtra("locRequired", String.valueOf(locRequired));
                            mContext.startActivity(intent);
                        }
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.history_replay))) {
                        // The "from" extra tells DateTimeTheme2Activity which report to prepare:
                        // "1" history replay, "2" distance, "3" trip, "4" dormant and "5"
                        // stoppage; the over-speed report in overSpeed uses "6".
                        Intent intent = new Intent(mContext, DateTimeTheme2Activity.class);
                        intent.putExtra("dashboardData", dashboard);
                        intent.putExtra("from", "1");
                        mContext.startActivity(intent);
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.distance))) {
                        Intent intent = new Intent(mContext, DateTimeTheme2Activity.class);
                        intent.putExtra("dashboardData", dashboard);
                        intent.putExtra("from", "2");
                        mContext.startActivity(intent);
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.trip))) {
                        Intent intent = new Intent(mContext, DateTimeTheme2Activity.class);
                        intent.putExtra("dashboardData", dashboard);
                        intent.putExtra("from", "3");
                        mContext.startActivity(intent);
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.dormant))) {
                        Intent intent = new Intent(mContext, DateTimeTheme2Activity.class);
                        intent.putExtra("dashboardData", dashboard);
                        intent.putExtra("from", "4");
                        mContext.startActivity(intent);
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.stoppage))) {
                        Intent intent = new Intent(mContext, DateTimeTheme2Activity.class);
                        intent.putExtra("dashboardData", dashboard);
                        intent.putExtra("from", "5");
                        mContext.startActivity(intent);
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.nearby))) {
                        // Nearby search is centred on the vehicle's current GPS latitude and
                        // longitude.
                        CommonUtils.dialogNearby(mContext, new LatLng(dashboard.getGps().getLatitute(), dashboard.getGps().getLongitutde()));
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.starter))) {
                        // Opens the stop or restore engine dialog, titled with the vehicle number.
                        ignitionDialog(mContext,dashboard.getDevice().getVehicleNo());
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.details))) {
                        // The Dashboard record goes to the details screen as the
                        // vehicleManagementData extra.
                        mContext.startActivity(new Intent(mContext, VehicleManagementActivity.class).putExtra("vehicleManagementData", dashboard));
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.odo_meter))) {
                        // Opens the odometer dialog; the request is sent from its button.
                        autoMeterPopup();
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.route))) {
                        mContext.startActivity(new Intent(mContext, DirectionRouteActivity.class).putExtra("dashboard", dashboard));
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.share))) {
                        // Sharing first reverse-geocodes the current position; the share dialog
                        // opens from the geocode callback, even when no address comes back.
                        getAddressFromLatLng(String.valueOf(dashboard.getGps().getLatitute()), String.valueOf(dashboard.getGps().getLongitutde()));
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.notification))) {
                        // Stored notification count for this vehicle number. A positive count
                        // opens the notification list; zero or less shows an alert instead.
                        int data = db.getVehicleNumber(dashboard.getDevice().getVehicleNo());
                        if (data > 0) {
                            Intent intent = new Intent(mContext, VehicleNotification.class);
                            intent.putExtra("vehicleNo", dashboard.getDevice().getVehicleNo());
                            intent.putExtra("deviceId", dashboard.getDevice().getId());
                            // Uses the fragment's startActivity, unlike the other tiles, which
                            // start from mContext.
                            startActivity(intent);
                        } else {
                            CommonUtils.alert(getActivity(), "There is no Notification for this Vehicle");
                        }
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.speed_limit))) {
                        // Opens a chooser between setting the limit and viewing the over-speed
                        // report.
                        overSpeed(dashboard.getDevice().getId());
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.speed_limit))) {
                        setSpeedLimit(dashboard.getDevice().getId());
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.parking))) {
                        // Opens the parking dialog, titled with the vehicle number.
                        parkingDialog(mContext,dashboard.getDevice().getVehicleNo());
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.driver_management))) {
                        // A driver id of 0 means no driver is assigned, so the allocation list
                        // opens with request code 12527. Any other id opens driver management with
                        // the Driver object.
                        if (dashboard.getDriver().getDriverid() != 0) {
                            Intent intent = new Intent(mContext, DriverManagementActivityTheme2.class);
                            intent.putExtra("DashBoardData", dashboard.getDriver());
                            intent.putExtra("deviceId", dashboard.getDevice().getId());
                            intent.putExtra("vehicleNumber", dashboard.getDevice().getVehicleNo());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, DriverAllocationListActivityTheme2.class);
                            intent.putExtra("deviceId", String.valueOf(dashboard.getDevice().getId()));
                            intent.putExtra("driverId", String.valueOf(0));
                            startActivityForResult(intent, 12527);
                        }
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.vehicle_setting))) {
                        // The vehicle-setting dialog needs the type list first, so this only
                        // starts fetching it; the dialog opens from the success callback.
                        vehicleType();
                    }
                }
            });

            return gridView;
        }

        /**
         * Offers two choices. The set button opens setSpeedLimit, and the report button opens the
         * date-time screen with from "6". Each closes this chooser after starting its action.
         */
        private void overSpeed(final int deviceId) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.AppDialogTheme);
            View convertView = (View) ((Activity) mContext).getLayoutInflater().inflate(R.layout.over_speed_dialog, null);
            TextView overSpeedButton = convertView.findViewById(R.id.over_speed);
            TextView overSpeedReportView = convertView.findViewById(R.id.overSpeedReport);
            alertDialog.setView(convertView);
            final AlertDialog alert = alertDialog.create();
            overSpeedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSpeedLimit(deviceId);
                    alert.dismiss();
                }
            });
            overSpeedReportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DateTimeTheme2Activity.class);
                    intent.putExtra("dashboardData", dashboard);
                    intent.putExtra("from", "6");
                    mContext.startActivity(intent);
                    alert.dismiss();
                }
            });
            alert.show();
        }

        /**
         * With a valid token, sends the limit and device id and alerts the server's message, error
         * text or failure text. Otherwise it keeps the limit and asks for a refresh with code 6.
         */
        void setOverSpeedRequest(int overSpeedLimit, int deviceId) {
            if (CommonUtils.checkAccessToken(mContext, Preferences.getPreference(mContext, Constants.CUURENTTIMESTAMP))) {
                OverSpeedRequest overSpeedRequest = new OverSpeedRequest(deviceId, overSpeedLimit);
                apiUtility.OverSpeedRequests(mContext, true, overSpeedRequest, new APIUtility.APIResponseListener<OverSpeedResponse>() {
                    @Override
                    public void onReceiveResponse(OverSpeedResponse overSpeedResponse) {
                        CommonUtils.alert(mContext, overSpeedResponse.getMessage());
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponce) {
                        CommonUtils.alert(mContext, errorResponce.getErrorMessage().getErrorMessage());
                    }

                    @Override
                    public void onReceiveFailureResponse(String failureResponse) {
                        CommonUtils.alert(mContext, failureResponse);
                    }
                });
            } else {
                // speedLimit must be stored before getRefreshToken, since refreshToken case 6
                // resends it with the device id from dashboard.
                speedLimit = overSpeedLimit;
                CommonUtils.getRefreshToken(mContext, refreshToken, apiUtility, 6);
            }
        }

        /**
         * Builds the request path from status and device id. For example status 0, requestFor 5
         * and device id 42 give "relay/0/42", and requestFor 6 gives "device/parking/0/42".
         */
        void enable_Ignition_Parking(int status, int requestFor) {
            if (CommonUtils.checkAccessToken(mContext, Preferences.getPreference(mContext, Constants.CUURENTTIMESTAMP))) {
                String url = "";
                // 5 = ignition relay, 6 = parking
                if (requestFor == 5)
                    url = "relay/" + status + "/" + dashboard.getDevice().getId();
                else if (requestFor == 6)
                    url = "device/parking/" + status + "/" + dashboard.getDevice().getId();
                apiUtility.starterIgnition(mContext, false, url, new APIUtility.APIResponseListener<StartedResponse>() {
                    @Override
                    public void onReceiveResponse(StartedResponse startedResponse) {
                        // The success alert shows the message nested in the response's result
                        // object.
                        CommonUtils.alert(mContext, startedResponse.getResult().getMessage());
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponce) {
                        CommonUtils.alert(mContext, errorResponce.getErrorMessage().getErrorMessage());
                    }

                    @Override
                    public void onReceiveFailureResponse(String failureResponse) {
                        CommonUtils.alert(mContext, failureResponse);
                    }
                });
            } else {
                // With an expired token, this asks for a refresh with request code 1 instead of
                // sending.
                CommonUtils.getRefreshToken(mContext, refreshToken, apiUtility, 1);
            }
        }


        /**
         * Takes one of three paths. With no network it shows the network alert. With an expired
         * token it requests a refresh with code 2. Otherwise it sends odoMeterData for the device.
         */
        void odoMeter() {
            if (CommonUtils.isNetworkAvailable(mContext)) {
                if (CommonUtils.checkAccessToken(mContext, Preferences.getPreference(mContext, Constants.CUURENTTIMESTAMP))) {
                    // odoMeterData has to be set by the odometer dialog before this runs; a retry
                    // from refreshToken reuses the stored value.
                    OdoMeterRequest odoMeterRequest = new OdoMeterRequest(dashboard.getDevice().getId(), odoMeterData);
                    apiUtility.odoMeter(mContext, false, odoMeterRequest, new APIUtility.APIResponseListener<OdoMeterResponse>() {
                        @Override
                        public void onReceiveResponse(OdoMeterResponse odoMeterResponse) {
                            // On success the host dashboard is asked to reload before the message
                            // shows, so the next sheet reflects the new reading.
                            call_dashboard.onDashboard(true, false, 0);
                            CommonUtils.alert(mContext, odoMeterResponse.getResult().getMessage());
                        }

                        @Override
                        public void onReceiveErrorResponse(ErrorResponse errorResponce) {
                            CommonUtils.alert(mContext, errorResponce.getErrorMessage().getError());
                        }

                        @Override
                        public void onReceiveFailureResponse(String failureResponse) {
                            CommonUtils.alert(mContext, failureResponse);
                        }
                    });
                } else {
                    CommonUtils.getRefreshToken(mContext, refreshToken, apiUtility, 2);
                }
            } else {
                CommonUtils.displayNetworkAlert(mContext, true);
            }
        }

        /**
         * Shows the vehicle number, GPS timestamp and address. Its button closes the dialog and
         * offers a plain-text share through the system chooser, with the app name as subject and a
         * map link built from the current latitude and longitude.
         */
        private void sharePopup(String address) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.AppDialogTheme);
            View convertView = (View) ((Activity) mContext).getLayoutInflater().inflate(R.layout.share_dialog_layout, null);
            Button shareBtn = convertView.findViewById(R.id.share_btn);
            TextView vehicleNumberView = convertView.findViewById(R.id.vehicle_number),
                    dateTimeView = convertView.findViewById(R.id.dateTime),
                    addressView = convertView.findViewById(R.id.address_txt);
            alertDialog.setView(convertView);
            final AlertDialog alert = alertDialog.create();

            vehicleNumberView.setText(dashboard.getDevice().getVehicleNo());
            // Replacing "T" turns a date-T-time stamp into date space time; the timestamp must be
            // non-null.
            dateTimeView.setText(dashboard.getGps().getTimeStamp().replace("T", " "));
            addressView.setText(address);
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.cancel();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            mContext.getResources().getString(R.string.app_name));
                    intent.putExtra(
                            Intent.EXTRA_TEXT,
                            "\nLet me recommend you this application\n\n"
                                    + "http://maps.google.com/maps/?q=loc:"
                                    + String.valueOf(dashboard.getGps().getLatitute())
                                    + ","
                                    + String.valueOf(dashboard.getGps().getLongitutde()));
                    mContext.startActivity(Intent.createChooser(intent,
                            mContext.getResources().getString(R.string.choose_one)));
                }
            });
            alert.show();

        }

        /**
         * Edits and sends the odometer reading. The field is pre-filled with the current value.
         * Role 5 gets a read-only field, but the button still sends the shown value. Theme
         * categories 1 and 2 restyle the button, and other themes keep the layout's look.
         */
        private void autoMeterPopup() {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.AppDialogTheme);
            View convertView = (View) ((Activity) mContext).getLayoutInflater().inflate(R.layout.odo_meter_dialog_layout, null);
            Button recipeButton = convertView.findViewById(R.id.odo_meter_btn);
            EditText editText = convertView.findViewById(R.id.odo_meter_et);
            TextView vehicleNumberView = convertView.findViewById(R.id.vehicle_number);
            ImageView closeButton = convertView.findViewById(R.id.close_btn);
            ImageView mainIcon = convertView.findViewById(R.id.main_icon);
            mainIcon.setImageResource(R.drawable.auto_meter);
            alertDialog.setView(convertView);
            final AlertDialog alert = alertDialog.create();
            // Not cancelable, so only the close icon or the send button ends the dialog.
            alert.setCancelable(false);
            editText.setText(dashboard.getGps().getOdoMeter());
            if (Preferences.getPreference_int(getActivity(), Constants.ROLE) == 5)
                editText.setEnabled(false);
            if (Preferences.getPreference_int(getActivity(), Constants.THEME_CATEGORY) == 1) {
                recipeButton.setBackground(getActivity().getResources().getDrawable(R.drawable.background_button));
            } else if (Preferences.getPreference_int(getActivity(), Constants.THEME_CATEGORY) == 2) {
                recipeButton.setBackground(getActivity().getResources().getDrawable(R.drawable.background_button_theme2));
            }

            editText.requestFocus();
            editText.setSelection(editText.getText().length());
            vehicleNumberView.setText(dashboard.getDevice().getVehicleNo());
            recipeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text or exactly "0.0" sends 0.0; any other text is parsed as a double,
                    // for example "1234.5" gives 1234.5.
                    if (!editText.getText().toString().isEmpty() && !editText.getText().toString().equals("0.0")) {
                        odoMeterData = Double.parseDouble(editText.getText().toString());
                    } else {
                        odoMeterData = 0.0;
                    }
                    // odoMeter runs before the dialog closes and reads the odoMeterData value set
                    // just above.
                    odoMeter();
                    alert.cancel();
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            alert.show();
        }

        /**
         * Lets the user change vehicle type and number. The spinner lists type names in the
         * server's order, so a spinner position is also an index into
         * vehicleTypeResponse.getResult(), which the selection listener uses to find the type id.
         */
        private void vehicleSettingDialog(final VehicleTypeResponse vehicleTypeResponse) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.AppDialogTheme);
            View convertView = (View) ((Activity) mContext).getLayoutInflater().inflate(R.layout.vehicle_setting_dialog_layout, null);
            Button recipeButton = convertView.findViewById(R.id.odo_meter_btn);
            Spinner vehicleType = convertView.findViewById(R.id.vehicle_type);
            EditText vehicleNumber = convertView.findViewById(R.id.vehicle_number);
            ImageView closeButton = convertView.findViewById(R.id.close_btn);
            alertDialog.setView(convertView);
            final AlertDialog alert = alertDialog.create();
            alert.setCancelable(false);

            vehicleNumber.setText(dashboard.getDevice().getVehicleNo());

            // Order must match getResult(); onItemSelected maps a position back to an id by that
            // same index.
            List<String> vehicleTypeList = new ArrayList();
            for (VehicleTypeResult vehicleTypeResult : vehicleTypeResponse.getResult())
                vehicleTypeList.add(vehicleTypeResult.getVehicleType());

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item_text_layout, vehicleTypeList);
            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            vehicleType.setAdapter(dataAdapter);


            if (Preferences.getPreference_int(getActivity(), Constants.THEME_CATEGORY) == 1) {
                recipeButton.setBackground(getActivity().getResources().getDrawable(R.drawable.background_button));
            } else if (Preferences.getPreference_int(getActivity(), Constants.THEME_CATEGORY) == 2) {
                recipeButton.setBackground(getActivity().getResources().getDrawable(R.drawable.background_button_theme2));
            }

            // Preselects the vehicle's current type by name; a Spinner reports its selection after
            // layout, so the listener attached below also receives this initial choice and fills
            // vehicleTypeId.
            vehicleType.setSelection(vehicleTypeList.indexOf(dashboard.getDevice().getVehicleTypeName()));
            // Theme category 3 disables the spinner, number field and button, so no setting can be
            // sent from this dialog.
            if (Preferences.getPreference_int(mContext, Constants.THEME_CATEGORY) == 3) {
                vehicleType.setEnabled(false);
                recipeButton.setEnabled(false);
                vehicleNumber.setEnabled(false);
            }

            vehicleType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Writes the outer field that vehicleSetting reads when the request is built.
                    vehicleTypeId = vehicleTypeResponse.getResult().get(position).getId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            vehicleNumber.requestFocus();
            vehicleNumber.setSelection(vehicleNumber.getText().length());
            recipeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is captured before vehicleSetting reads it; a token-refresh retry
                    // sends the same captured value.
                    vehicleNumberStr = vehicleNumber.getText().toString();
                    vehicleSetting();
                    alert.cancel();
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            alert.show();
        }

        /**
         * Stop or restore the engine through the relay. The on button, labelled Stop Engine, sends
         * status 0, and the off button, labelled Restore Engine, sends status 1, both with
         * requestFor 5. Each records requestingFor and ignition so that refreshToken case 1 can
         * resend them. The mContext parameter hides the field of that name.
         */
        private void ignitionDialog(Context mContext,String title) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.AppDialogTheme);
            @SuppressLint("ResourceType") View convertView = (View) ((Activity) mContext).getLayoutInflater().inflate(R.layout.custom_ignition_dialog_layot, null);
            TextView txt = convertView.findViewById(R.id.title);
            Button yesButton = convertView.findViewById(R.id.on_btn);
            Button noButton = convertView.findViewById(R.id.off_btn);
            Button cancelBtn = convertView.findViewById(R.id.cancel_btn);
            txt.setText(title);
            // Button labels are set in code; the parking dialog reuses this layout with its own
            // message text and keeps the layout's labels.
            yesButton.setText("Stop Engine");
            noButton.setText("Restore Engine");


            alertDialog.setView(convertView);
            final AlertDialog alert = alertDialog.create();
            alert.setCancelable(false);


            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestingFor = 5;
                    enable_Ignition_Parking(0, 5);
                    ignition = 0;
                    alert.dismiss();
                }
            });

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestingFor = 5;
                    enable_Ignition_Parking(1, 5);
                    ignition = 1;
                    alert.dismiss();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                }
            });
            alert.show();
        }

        /**
         * Same layout and flow as ignitionDialog, but it sets a parking message and sends
         * requestFor 6. The on button sends status 0 and the off button status 1, and both record
         * the choice for a retry with refresh code 1.
         */
        private void parkingDialog(Context mContext,String title) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.AppDialogTheme);
            @SuppressLint("ResourceType") View convertView = (View) ((Activity) mContext).getLayoutInflater().inflate(R.layout.custom_ignition_dialog_layot, null);
            TextView txt1 = convertView.findViewById(R.id.title);
            TextView txt2 = convertView.findViewById(R.id.message);
            Button yesButton = convertView.findViewById(R.id.on_btn);
            Button noButton = convertView.findViewById(R.id.off_btn);
            Button cancelBtn = convertView.findViewById(R.id.cancel_btn);
            txt1.setText(title);
            txt2.setText("Enable Disable Parking");


            alertDialog.setView(convertView);
            final AlertDialog alert = alertDialog.create();
            alert.setCancelable(false);


            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestingFor = 6;
                    enable_Ignition_Parking(0, 6);
                    ignition = 0;
                    alert.dismiss();
                }
            });

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestingFor = 6;
                    enable_Ignition_Parking(1, 6);
                    ignition = 1;
                    alert.dismiss();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                }
            });
            alert.show();
        }

        /**
         * Edits the over-speed limit, reusing the odometer layout with a numeric keyboard and the
         * device's current limit pre-filled. The button accepts whole numbers from 30 to 159 and
         * keeps the dialog open with a field error for anything else.
         */
        private void setSpeedLimit(final int deviceId) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.AppDialogTheme);
            View convertView = (View) ((Activity) mContext).getLayoutInflater().inflate(R.layout.odo_meter_dialog_layout, null);
            ImageView mainIcon = convertView.findViewById(R.id.main_icon);
            Button recipeButton = convertView.findViewById(R.id.odo_meter_btn);
            EditText editText = convertView.findViewById(R.id.odo_meter_et);
            editText.setHint("Speed Limit");
            TextView vehicleNumberView = convertView.findViewById(R.id.vehicle_number);
            ImageView closeButton = convertView.findViewById(R.id.close_btn);
            alertDialog.setView(convertView);
            final AlertDialog alert = alertDialog.create();
            alert.setCancelable(false);

            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The default button background is used here for every theme category.
            recipeButton.setBackground(getActivity().getResources().getDrawable(R.drawable.background_button));

            editText.requestFocus();

            vehicleNumberView.setText(dashboard.getDevice().getVehicleNo());
            editText.setText(String.valueOf(dashboard.getDevice().getOverSpeedLimit()));
            recipeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int overSpeedLimit;
                    try {
                        // Empty or non-numeric text, such as "" or "abc", lands in the catch; the
                        // field shows an error and the dialog stays open.
                        overSpeedLimit = Integer.parseInt(editText.getText().toString());
                    } catch (NumberFormatException e) {
                        editText.setError("Invalid Over Speed Limit");
                        return;
                    }
                    // Accepted range is 30 through 159: 160 is rejected by the upper bound and 29
                    // by the lower, while 30 and 159 pass.
                    if (overSpeedLimit >= 160 || overSpeedLimit < 30) {
                        editText.setError("Invalid Over Speed Limit");
                    } else {
                        // Sends first, then closes; on an expired token the value waits in
                        // speedLimit for the refresh callback.
                        setOverSpeedRequest(overSpeedLimit, deviceId);
                        alert.dismiss();
                    }
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            alert.show();
        }


        /**
         * Fetches the vehicle type list. Success opens the setting dialog with it, and an expired
         * token asks for a refresh with code 3, which calls this method again.
         */
        void vehicleType() {
            if (CommonUtils.isNetworkAvailable(mContext)) {
                if (CommonUtils.checkAccessToken(mContext, Preferences.getPreference(mContext, Constants.CUURENTTIMESTAMP))) {
                    apiUtility.vehicleType(mContext, false, "Device/VehicleType", new APIUtility.APIResponseListener<VehicleTypeResponse>() {
                        @Override
                        public void onReceiveResponse(VehicleTypeResponse vehicleTypeResponse) {
                            vehicleSettingDialog(vehicleTypeResponse);
                        }

                        @Override
                        public void onReceiveErrorResponse(ErrorResponse errorResponce) {
                            CommonUtils.alert(mContext, errorResponce.getErrorMessage().getError());
                        }

                        @Override
                        public void onReceiveFailureResponse(String failureResponse) {
                            CommonUtils.alert(mContext, failureResponse);
                        }
                    });
                } else {
                    CommonUtils.getRefreshToken(mContext, refreshToken, apiUtility, 3);
                }
            } else {
                CommonUtils.displayNetworkAlert(mContext, true);
            }
        }

        /**
         * Sends the device id with vehicleTypeId and vehicleNumberStr as set by the setting
         * dialog. On success it asks the dashboard to reload and then alerts the message. An
         * expired token requests a refresh with code 4.
         */
        void vehicleSetting() {
            if (CommonUtils.isNetworkAvailable(mContext)) {
                if (CommonUtils.checkAccessToken(mContext, Preferences.getPreference(mContext, Constants.CUURENTTIMESTAMP))) {
                    VehiclSettingRequest vehiclSettingRequest = new VehiclSettingRequest(dashboard.getDevice().getId(), vehicleTypeId, vehicleNumberStr);
                    apiUtility.vehicleSetting(mContext, false, vehiclSettingRequest, new APIUtility.APIResponseListener<VehicleSettingResponse>() {
                        @Override
                        public void onReceiveResponse(VehicleSettingResponse vehicleSettingResponse) {
                            call_dashboard.onDashboard(true, true, 1);
                            CommonUtils.alert(mContext, vehicleSettingResponse.getResult().getMessage());
                        }

                        @Override
                        public void onReceiveErrorResponse(ErrorResponse errorResponce) {
                            // A single error string shows the response's top-level message;
                            // otherwise the list of messages is combined by errorMessageArray into
                            // one alert.
                            if (errorResponce.getErrorMessage().getError() != null)
                                CommonUtils.alert(mContext, errorResponce.getMessage());
                            else
                                CommonUtils.alert(mContext, CommonUtils.errorMessageArray(errorResponce.getErrorMessage().getMessageList()));
                        }

                        @Override
                        public void onReceiveFailureResponse(String failureResponse) {
                            CommonUtils.alert(mContext, failureResponse);
                        }
                    });
                } else {
                    CommonUtils.getRefreshToken(mContext, refreshToken, apiUtility, 4);
                }
            } else {
                CommonUtils.displayNetworkAlert(mContext, true);
            }
        }

        /**
         * Reverse-geocodes the position and opens the share dialog with the result. Error and
         * failure responses also open it, with "No Address", so the share step still follows a
         * failed lookup.
         */
        void getAddressFromLatLng(String vehicleAddressInputLatitude, String vehicleAddressInputLongitude) {
            // Path layout is na/na/latitude/longitude; latitude "12.5" and longitude "77.1" give
            // "na/na/12.5/77.1".
            String params = "na/na/" + vehicleAddressInputLatitude + "/" + vehicleAddressInputLongitude;
            String url = "http://geocode.example/api/Geocode/Geocode/" + params;
            apiUtility.getAddressFromLatLan(mContext, true, url, new APIUtility.APIResponseListener<AddressResponse>() {
                @Override
                public void onReceiveResponse(AddressResponse addressResponse) {
                    sharePopup(addressResponse.getAddress());
                }

                @Override
                public void onReceiveErrorResponse(ErrorResponse errorResponce) {
                    sharePopup("No Address");
                }

                @Override
                public void onReceiveFailureResponse(String failureResponse) {
                    sharePopup("No Address");
                }
            });
        }

        /**
         * Repeats the request whose code was passed to getRefreshToken: 1 is ignition or parking,
         * 2 is odometer, 3 is vehicle types, 4 is vehicle setting and 6 is the speed limit. Any
         * other code does nothing, and so does every code when dashboard is null.
         */
        @Override
        public void refreshToken(int requestCode) {
            // Every retry reads dashboard, so with no dashboard no request is repeated.
            if (dashboard != null) {
                switch (requestCode) {
                    case 1:
                        enable_Ignition_Parking(ignition, requestingFor);
                        break;
                    case 2:
                        odoMeter();
                        break;
                    case 3:
                        vehicleType();
                        break;
                    case 4:
                        vehicleSetting();
                        break;
                    case 6:
                        // Resends the limit saved by setOverSpeedRequest before it asked for the
                        // refresh.
                        setOverSpeedRequest(speedLimit, dashboard.getDevice().getId());
                        break;
                }


            }

        }

        /**
         * Returns no item object; getView reads PopupData by position instead.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        /**
         * Every tile reports id 0; tiles are told apart by position only.
         */
        @Override
        public long getItemId(int i) {
            return 0;
        }
    }
}
