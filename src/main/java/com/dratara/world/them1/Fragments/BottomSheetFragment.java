/*
 * Shows a bottom sheet for one vehicle: a grid of action icons built from PopupData, with the
 * vehicle number above it. Tapping an icon either opens another screen with the Dashboard record
 * as an extra, or opens a dialog whose confirm button sends a request through APIUtility. Each
 * request first checks the stored access token timestamp. When that check fails, the request asks
 * CommonUtils for a new token under a request ID, and the adapter, acting as the RefreshToken
 * callback, replays that request from values kept in fields. The CallDashboardApi callback is told
 * to reload after an odometer or vehicle setting change succeeds.
 */
package com.dratara.world.them1.Fragments;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dratara.world.theme2.Activities.DriverAllocationListActivityTheme2;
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
import com.dratara.world.them1.activities.DateTimeActivity;
import com.dratara.world.them1.activities.DriverManagementActivity;
import com.dratara.world.them1.activities.LiveTrackMap;
import com.dratara.world.them1.activities.VehicleManagementActivity;
import com.dratara.world.them1.activities.VehicleNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the vehicle data given to the four-argument constructor and hands it to ItemAdapter once
 * the view exists. Its fields odoMeterData, vehicleNumberStr and vehicleTypeId are written by the
 * adapter's dialogs and read by the adapter's requests.
 */
public class BottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Shared by every grid cell: getView reassigns it to the cell being bound, so it points at the
     * last bound cell. The click listener set on it stays with that cell's own layout.
     */
    private LinearLayout lr_icon;
    /**
     * Odometer value parsed by the odometer dialog and sent by odoMeter. It is kept in a field so
     * that a replay after a token refresh sends the same number.
     */
    private double odoMeterData = 0;

    private PopupData popupData;
    private Dashboard dashboard;
    private CallDashboardApi call_dashboard;
    /**
     * Like lr_icon, this and imageView are reassigned on every getView call and hold only the last
     * bound cell's views.
     */
    TextView iconName;
    ImageView imageView;
    /**
     * Forwarded to LiveTrackMap as a String extra. It stays 0 unless the four-argument constructor
     * sets it.
     */
    private int locRequired = 0;
    /**
     * Vehicle number typed in the vehicle setting dialog. vehicleSetting reads it, including when
     * refreshToken(4) replays that request.
     */
    private String vehicleNumberStr;
    /**
     * Type ID chosen in the vehicle setting spinner. It stays 0 until the spinner reports a
     * selection.
     */
    private int vehicleTypeId;
    /**
     * Created in onViewCreated. Only the notification action reads it, to look up stored entries
     * for this device.
     */
    private DatabaseHelper db;

    /**
     * Only this constructor supplies vehicle data. locRequired is passed on to the map screens,
     * and call_dashboard is told to reload after changes succeed.
     */
    public BottomSheetFragment(PopupData popupData,
                               Dashboard dashboard, CallDashboardApi call_dashboard, int locRequired) {
        this.popupData = popupData;
        this.dashboard = dashboard;
        this.call_dashboard = call_dashboard;
        this.locRequired = locRequired;

    }

    /**
     * The system recreates a shown sheet through this constructor, with no vehicle to show, and
     * onCreate then closes it.
     */
    public BottomSheetFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (popupData == null) {
            dismiss();
        }
        // setStyle has to run here, before the dialog is created, for the custom sheet theme to
        // take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container. The grid and the vehicle number view are
        // looked up in onViewCreated.
        return inflater.inflate(R.layout.fragment_item_list_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The adapter gets the hosting Activity as its context. Its dialogs cast that context to
        // Activity, so the fragment has to be attached when they open.
        db = new DatabaseHelper(getActivity());
        final GridView gridView = view.findViewById(R.id.list);
        // A new adapter is built each time the view is created, so dialog state held in its fields
        // does not survive a new view.
        ItemAdapter customGrid = new ItemAdapter(popupData, dashboard,
                getActivity(), call_dashboard, locRequired);
        gridView.setAdapter(customGrid);
        ((TextView) view.findViewById(R.id.vehicle_number)).setText(dashboard.getDevice().getVehicleNo());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Binds one cell per icon and runs every action. It is its own RefreshToken, so a token
     * refresh started by any of its requests calls back into refreshToken here. The fields
     * ignition, requestingFor and speedLimit, together with the fragment's odoMeterData,
     * vehicleNumberStr and vehicleTypeId, keep the inputs of the last request for that replay.
     */
    public class ItemAdapter extends BaseAdapter implements RefreshToken {
        private View gridView;
        /**
         * Last relay or parking status chosen. It is 0 after Stop Engine or enable parking and 1
         * after Restore Engine or disable parking. refreshToken(1) resends it.
         */
        private int ignition = 0;

        /**
         * 5 for a relay request, 6 for a parking request. The dialog buttons set it, and
         * refreshToken(1) reads it.
         */
        private int requestingFor = 0;
        /**
         * The speed limit that waits for a token refresh, sent again by refreshToken(6).
         */
        private int speedLimit;
        /**
         * Taken once from the application when the adapter is built.
         */
        private APIUtility apiUtility = ApplicationActivity.getApiUtility();
        /**
         * Shadows the fragment's fields of the same names; the adapter's own methods use these
         * copies.
         */
        private PopupData popupData;
        private Dashboard dashboard;
        private Context mContext;


        /**
         * Points at this adapter itself and is passed to getRefreshToken as the callback to run
         * once a token arrives.
         */
        private RefreshToken refreshToken;
        private CallDashboardApi call_dashboard;
        private int locRequired;

        ItemAdapter(PopupData popupData,
                    Dashboard dashboard, Context c, CallDashboardApi call_dashboard, int locRequired) {
            this.popupData = popupData;
            this.dashboard = dashboard;
            mContext = c;
            this.refreshToken = this;
            this.call_dashboard = call_dashboard;
            this.locRequired = locRequired;
        }

        @Override
        public int getCount() {
            // One cell per icon ID. getView indexes the icon name list with the same position, so
            // that list must have at least as many entries.
            return popupData.getIconId().size();
        }

        /**
         * A new or recycled view gets the icon, the label and a click handler of this position.
         * The position is captured as final for the listener.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A recycled cell is reused as it is. Its icon, label and listener are all replaced
            // below, so nothing from its old position stays.
            if (convertView == null) {

                // The plain View built here is replaced straight away by the inflated layout.
                gridView = new View(mContext);
                gridView = inflater.inflate(R.layout.popcontent_layout, null);
            } else {
                gridView = convertView;
            }
            imageView = (ImageView) gridView
                    .findViewById(R.id.icon_img);
            imageView.setImageResource(popupData.getIconId().get(position));

            iconName = (TextView) gridView
                    .findViewById(R.id.icon_name);
            iconName.setText(popupData.getIconName().get(position));
            lr_icon = gridView.findViewById(R.id.lr_icon);


            // The listener sits on the cell's inner layout rather than using grid item clicks, so
            // the adapter's getItem and getItemId are never needed.
            lr_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is chosen by comparing the cell's label with string resources, so
                    // the labels in PopupData must be those same resolved strings. A label that
                    // matches none does nothing. For example, a label equal to R.string.trip opens
                    // DateTimeActivity with from set to 3.
                    if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.map))) {
                        Intent intent = new Intent(mContext, LiveTrackMap.class);
                        // dataType 1 opens the map for the map icon and 2 for live tracking. Both
                        // get the same Dashboard record and locRequired value.
                        intent.putExtra("dataType", "1");
                        intent.putExtra("dashboardData", dashboard);
                        intent.putExtra("locRequired", String.valueOf(locRequired));
                        mContext.startActivity(intent);
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.live_track))) {
                        Intent intent = new Intent(mContext, LiveTrackMap.class);
                        intent.putExtra("dataType", "2");
                        intent.putExtra("dashboardData", dashboard);
                        intent.putExtra("locRequired", String.valueOf(locRequired));
                        mContext.startActivity(intent);
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.history_replay))) {
                        Intent intent = new Intent(mContext, DateTimeActivity.class);
                        intent.putExtra("dashboardData", dashboard);
                        // DateTimeActivity tells reports apart by from: 1 history replay, 2
                        // distance, 3 trip, 4 dormant, 5 stoppage, and 6 over speed report from
                        // overSpeed.
                        intent.putExtra("from", "1");
                        mContext.startActivity(intent);
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.distance))) {
                        Intent intent = new Intent(mContext, DateTimeActivity.class);
                        intent.putExtra("dashboardData", dashboard);
                        intent.putExtra("from", "2");
                        mContext.startActivity(intent);
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.trip))) {
                        Intent intent = new Intent(mContext, DateTimeActivity.class);
                        intent.putExtra("dashboardData", dashboard);
                        intent.putExtra("from", "3");
                        mContext.startActivity(intent);
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.dormant))) {
                        Intent intent = new Intent(mContext, DateTimeActivity.class);
                        intent.putExtra("dashboardData", dashboard);
                        intent.putExtra("from", "4");
                        mContext.startActivity(intent);
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.stoppage))) {
                        Intent intent = new Intent(mContext, DateTimeActivity.class);
                        intent.putExtra("dashboardData", dashboard);
                        intent.putExtra("from", "5");
                        mContext.startActivity(intent);
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.nearby))) {
                        // Uses the last GPS position held in the Dashboard record.
                        CommonUtils.dialogNearby(mContext, new LatLng(dashboard.getGps().getLatitute(), dashboard.getGps().getLongitutde()));
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.starter))) {
                        // Opens the relay dialog, whose buttons send relay requests with
                        // requestingFor 5.
                        ignitionDialog(mContext, dashboard.getDevice().getVehicleNo(), true);
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.details))) {
                        mContext.startActivity(new Intent(mContext, VehicleManagementActivity.class).putExtra("vehicleManagementData", dashboard));
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.odo_meter))) {
                        autoMeterPopup();
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.share))) {
                        // The coordinates are turned into Strings for the geocode path. The share
                        // dialog opens once that lookup answers, whether or not it succeeds.
                        getAddressFromLatLng(String.valueOf(dashboard.getGps().getLatitute()), String.valueOf(dashboard.getGps().getLongitutde()));
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.vehicle_setting))) {
                        vehicleType();
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.notification))) {
                        // Notifications open only when the local database holds entries for this
                        // device ID; an empty result shows an alert instead. This branch and the
                        // driver branches start activities through the fragment rather than
                        // through mContext.
                        if (db.getVehicleByDeviceId(dashboard.getDevice().getId()).size() > 0) {
                            Intent intent = new Intent(mContext, VehicleNotification.class);
                            intent.putExtra("vehicleNo", dashboard.getDevice().getVehicleNo());
                            intent.putExtra("deviceId", dashboard.getDevice().getId());
                            startActivity(intent);
                        } else {
                            CommonUtils.alert(getActivity(), "There is no Notification for this Vehicle");
                        }
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.speed_limit))) {
                        overSpeed(dashboard.getDevice().getId());
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.parking))) {
                        parkingDialog(mContext, dashboard.getDevice().getVehicleNo());
                    } else if (popupData.getIconName().get(position).equals(mContext.getResources().getString(R.string.driver_management))) {
                        // A driver ID of 0 means no driver is assigned, so the allocation list
                        // opens instead of driver management. It receives the device ID and a
                        // driver ID of 0 as String extras.
                        if (dashboard.getDriver().getDriverid() != 0) {
                            Intent intent = new Intent(mContext, DriverManagementActivity.class);
                            intent.putExtra("DashBoardData", dashboard.getDriver());
                            intent.putExtra("deviceId", dashboard.getDevice().getId());
                            intent.putExtra("vehicleNumber", dashboard.getDevice().getVehicleNo());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, DriverAllocationListActivityTheme2.class);
                            intent.putExtra("deviceId", String.valueOf(dashboard.getDevice().getId()));
                            intent.putExtra("driverId", String.valueOf(0));
                            // Started for a result with request code 12527, so the result returns
                            // to this fragment.
                            startActivityForResult(intent, 12527);
                        }
                    }
                }
            });

            return gridView;
        }


        /**
         * Sends a relay or parking status for this device after the token check. requestedFor
         * picks the path: 5 gives relay/status/deviceId and 6 gives parking/status/deviceId. For
         * device 42 and status 0, a relay request uses relay/0/42. Any other requestedFor leaves
         * the path empty. Every outcome ends in an alert showing the server message or the failure
         * text.
         */
        void enable_Ignition_Parking(int activationStatus, int requestedFor) {
            if (CommonUtils.checkAccessToken(mContext, Preferences.getPreference(mContext, Constants.CUURENTTIMESTAMP))) {
                String url = "";
                if (requestedFor == 5) {
                    url = "relay/" + activationStatus + "/" + dashboard.getDevice().getId();
                } else if (requestedFor == 6) {
                    url = "parking/" + activationStatus + "/" + dashboard.getDevice().getId();
                }

                apiUtility.starterIgnition(mContext, false, url, new APIUtility.APIResponseListener<StartedResponse>() {
                    @Override
                    public void onReceiveResponse(StartedResponse response) {
                        CommonUtils.alert(mContext, response.getResult().getMessage());
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse response) {
                        CommonUtils.alert(mContext, response.getErrorMessage().getErrorMessage());
                    }

                    @Override
                    public void onReceiveFailureResponse(String error) {
                        CommonUtils.alert(mContext, error);
                    }
                });

            } else {
                // ID 1 makes refreshToken resend this request with the stored ignition and
                // requestingFor values.
                CommonUtils.getRefreshToken(mContext, refreshToken, apiUtility, 1);
            }
        }

        /**
         * Sends odoMeterData for this device. On success the dashboard callback reloads before the
         * server message is shown.
         */
        void odoMeter() {
            if (CommonUtils.checkAccessToken(mContext, Preferences.getPreference(mContext, Constants.CUURENTTIMESTAMP))) {
                apiUtility.odoMeter(mContext, false, new OdoMeterRequest(dashboard.getDevice().getId(), odoMeterData), new APIUtility.APIResponseListener<OdoMeterResponse>() {
                    @Override
                    public void onReceiveResponse(OdoMeterResponse response) {
                        call_dashboard.onDashboard(true, false, 0);
                        CommonUtils.alert(mContext, response.getResult().getMessage());
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse response) {
                        CommonUtils.alert(mContext, response.getErrorMessage().getError());
                    }

                    @Override
                    public void onReceiveFailureResponse(String error) {
                        CommonUtils.alert(mContext, error);
                    }
                });

            } else {
                // ID 2 makes refreshToken call this method again, sending whatever odoMeterData
                // holds at that time.
                CommonUtils.getRefreshToken(mContext, refreshToken, apiUtility, 2);
            }
        }


        /**
         * Offers two choices. Setting a new limit closes this dialog and opens the limit entry
         * dialog. The report choice opens DateTimeActivity with from set to 6.
         */
        private void overSpeed(final int deviceId) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext, R.style.AppDialogTheme);
            View mView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.over_speed_dialog, null);
            TextView speedLimit = mView.findViewById(R.id.over_speed);
            TextView overSpeedReport = mView.findViewById(R.id.overSpeedReport);
            mBuilder.setView(mView);
            final AlertDialog dialog = mBuilder.create();

            speedLimit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSpeedLimit(deviceId);
                    dialog.dismiss();
                }
            });

            overSpeedReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DateTimeActivity.class);
                    intent.putExtra("dashboardData", dashboard);
                    intent.putExtra("from", "6");
                    mContext.startActivity(intent);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

        /**
         * Shows the resolved address with the vehicle number and GPS time. The share button sends
         * a map link built from latitude and longitude, not the address text.
         */
        private void sharePopup(String address) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext, R.style.AppDialogTheme);
            View mView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.share_dialog_layout, null);
            Button okBtn = mView.findViewById(R.id.share_btn);
            TextView vehicleNumber = mView.findViewById(R.id.vehicle_number);
            TextView date_time = mView.findViewById(R.id.dateTime);
            TextView address_txt = mView.findViewById(R.id.address_txt);
            mBuilder.setView(mView);
            final AlertDialog dialog = mBuilder.create();
            vehicleNumber.setText(dashboard.getDevice().getVehicleNo());
            // The T between the date and time parts of the timestamp becomes a space.
            date_time.setText(dashboard.getGps().getTimeStamp().replace("T", " "));
            address_txt.setText(address);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
                    String shareMessage = "\nLet me recommend you this application\n\n";
                    // With latitude 12.5 and longitude 77.25, the link ends in 12.5,77.25.
                    shareMessage = shareMessage + "http://maps.google.com/maps/?q=loc:" + String.valueOf(dashboard.getGps().getLatitute()) + "," + String.valueOf(dashboard.getGps().getLongitutde());
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    mContext.startActivity(Intent.createChooser(shareIntent, mContext.getResources().getString(R.string.choose_one)));
                }
            });
            dialog.show();
        }

        /**
         * Odometer entry dialog. OK stores the value in odoMeterData and sends it; the close icon
         * discards it.
         */
        private void autoMeterPopup() {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext, R.style.AppDialogTheme);
            View mView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.odo_meter_dialog_layout, null);
            Button okBtn = mView.findViewById(R.id.odo_meter_btn);
            EditText odo_meter_et = mView.findViewById(R.id.odo_meter_et);
            TextView vehicleNumber = mView.findViewById(R.id.vehicle_number);
            TextView text_Title = mView.findViewById(R.id.text_title);
            text_Title.setText("Odometer");
            ImageView close_btn = mView.findViewById(R.id.close_btn);
            ((ImageView) mView.findViewById(R.id.main_icon)).setImageResource(R.drawable.auto_meter);
            mBuilder.setView(mView);
            final AlertDialog dialog = mBuilder.create();
            // Back and outside touches do nothing, so the dialog closes only through OK or the
            // close icon.
            dialog.setCancelable(false);
            // Prefilled with the current odometer reading as the server sent it.
            odo_meter_et.setText(dashboard.getGps().getOdoMeter());
            // A stored role of 5 makes the field read only, but OK still sends the shown value.
            if (Preferences.getPreference_int(getActivity(), Constants.ROLE) == 5) {
                odo_meter_et.setEnabled(false);
            }

            okBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.background_button));


            odo_meter_et.requestFocus();
            odo_meter_et.setSelection(odo_meter_et.getText().length());
            vehicleNumber.setText(dashboard.getDevice().getVehicleNo());
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text or exactly 0.0 sends 0. Any other text is parsed as a double, so
                    // 12345.6 sends 12345.6, and text such as 0 parses to 0 as well.
                    if (!odo_meter_et.getText().toString().isEmpty() && !odo_meter_et.getText().toString().equals("0.0")) {
                        odoMeterData = Double.parseDouble(odo_meter_et.getText().toString());
                    } else {
                        odoMeterData = 0;
                    }
                    // odoMeter reads odoMeterData, which is set just above, so this order matters.
                    // The request starts before the dialog closes.
                    odoMeter();
                    dialog.cancel();
                }
            });

            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }


        /**
         * Reuses the odometer layout with its own icon, hint and title, and takes whole numbers
         * only.
         */
        private void setSpeedLimit(int deviceId) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext, R.style.AppDialogTheme);
            View mView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.odo_meter_dialog_layout, null);

            ((ImageView) mView.findViewById(R.id.main_icon)).setImageResource(R.drawable.speed_new);
            Button okBtn = mView.findViewById(R.id.odo_meter_btn);
            EditText odo_meter_et = mView.findViewById(R.id.odo_meter_et);
            odo_meter_et.setHint("Speed Limit");
            TextView vehicleNumber = mView.findViewById(R.id.vehicle_number);
            TextView text_Title = mView.findViewById(R.id.text_title);
            text_Title.setText("Speed Limit");
            ImageView close_btn = mView.findViewById(R.id.close_btn);
            mBuilder.setView(mView);
            final AlertDialog dialog = mBuilder.create();
            dialog.setCancelable(false);
            odo_meter_et.setInputType(InputType.TYPE_CLASS_NUMBER);

            okBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.background_button));

            odo_meter_et.requestFocus();
            odo_meter_et.setSelection(odo_meter_et.getText().length());
            vehicleNumber.setText(dashboard.getDevice().getVehicleNo());
            // Prefilled with the device's current over speed limit.
            odo_meter_et.setText(String.valueOf(dashboard.getDevice().getOverSpeedLimit()));
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int overSpeedData;
                    try {
                        // A failed parse keeps the dialog open with an error on the field.
                        overSpeedData = Integer.parseInt(odo_meter_et.getText().toString());
                    } catch (NumberFormatException e) {
                        // empty or non-numeric input counts as an invalid limit
                        odo_meter_et.setError("Invalid Over Speed Limit");
                        return;
                    }
                    // Accepted limits run from 30 to 159. For example, 30 and 80 are sent, while
                    // 29 and 160 show the error and keep the dialog open.
                    if (overSpeedData < 160 && overSpeedData >= 30) {
                        setOverSpeedRequest(overSpeedData, deviceId);
                        dialog.dismiss();
                    } else {
                        odo_meter_et.setError("Invalid Over Speed Limit");
                    }

                }
            });

            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

        /**
         * Sends the new limit. If the token check fails, the limit is kept in speedLimit so that
         * refreshToken(6) can send it again, reading the device ID from dashboard at that time.
         */
        void setOverSpeedRequest(final int overSpeedLimit, int deviceId) {
            if (CommonUtils.checkAccessToken(mContext, Preferences.getPreference(mContext, Constants.CUURENTTIMESTAMP))) {
                OverSpeedRequest overSpeedRequest = new OverSpeedRequest(deviceId, overSpeedLimit);
                apiUtility.OverSpeedRequests(mContext, true, overSpeedRequest, new APIUtility.APIResponseListener<OverSpeedResponse>() {
                    @Override
                    public void onReceiveResponse(OverSpeedResponse response) {
                        CommonUtils.alert(mContext, response.getMessage());
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse response) {
                        CommonUtils.alert(mContext, response.getErrorMessage().getErrorMessage());
                    }

                    @Override
                    public void onReceiveFailureResponse(String error) {
                        CommonUtils.alert(mContext, error);
                    }
                });
            } else {
                speedLimit = overSpeedLimit;
                CommonUtils.getRefreshToken(mContext, refreshToken, apiUtility, 6);
            }
        }

        /**
         * Relay dialog. Stop Engine sends status 0 and Restore Engine sends status 1, both with
         * requestingFor 5. It cannot be cancelled by back or an outside touch, so Cancel is the
         * only way out without a request.
         */
        private void ignitionDialog(Context context, String vehicleNumber, boolean isParking) {
            android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context, R.style.AppDialogTheme);
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.custom_ignition_dialog_layot, null);
            // set the custom layout
            final View customLayout = dialogView;

            dialog.setView(customLayout);

            TextView title = customLayout.findViewById(R.id.title);
            Button on_btn = customLayout.findViewById(R.id.on_btn);
            Button off_btn = customLayout.findViewById(R.id.off_btn);
            Button cancel_btn = customLayout.findViewById(R.id.cancel_btn);
            title.setText(vehicleNumber);
            final android.app.AlertDialog alertDialog = dialog.create();
            alertDialog.setCancelable(false);

            on_btn.setText("Stop Engine");
            off_btn.setText("Restore Engine");

            on_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recorded with ignition so that refreshToken(1) can resend a relay request.
                    requestingFor = 5;
                    enable_Ignition_Parking(0, 5);
                    ignition = 0;
                    alertDialog.dismiss();
                }
            });
            off_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestingFor = 5;
                    enable_Ignition_Parking(1, 5);
                    ignition = 1;
                    alertDialog.dismiss();
                }
            });

            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        }


        /**
         * Fetches the vehicle type list and then opens the setting dialog with it. With no network
         * an alert is shown. A failed token check asks for a refresh with ID 3, which calls this
         * method again.
         */
        void vehicleType() {
            if (CommonUtils.isNetworkAvailable(mContext)) {
                if (CommonUtils.checkAccessToken(mContext, Preferences.getPreference(mContext, Constants.CUURENTTIMESTAMP))) {
                    apiUtility.vehicleType(mContext, false, "Device/VehicleType", new APIUtility.APIResponseListener<VehicleTypeResponse>() {
                        @Override
                        public void onReceiveResponse(VehicleTypeResponse response) {
                            vehicleSettingDialog(response);
                        }

                        @Override
                        public void onReceiveErrorResponse(ErrorResponse response) {
                            CommonUtils.alert(mContext, response.getErrorMessage().getError());
                        }

                        @Override
                        public void onReceiveFailureResponse(String error) {
                            CommonUtils.alert(mContext, error);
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
         * Sends the device ID, vehicleTypeId and vehicleNumberStr as set by the setting dialog. On
         * success the dashboard callback reloads before the server message is shown.
         */
        void vehicleSetting() {
            if (CommonUtils.isNetworkAvailable(mContext)) {
                if (CommonUtils.checkAccessToken(mContext, Preferences.getPreference(mContext, Constants.CUURENTTIMESTAMP))) {
                    VehiclSettingRequest request = new VehiclSettingRequest(dashboard.getDevice().getId(), vehicleTypeId, vehicleNumberStr);
                    apiUtility.vehicleSetting(mContext, false, request, new APIUtility.APIResponseListener<VehicleSettingResponse>() {
                        @Override
                        public void onReceiveResponse(VehicleSettingResponse response) {
                            call_dashboard.onDashboard(true, true, 1);
                            CommonUtils.alert(mContext, response.getResult().getMessage());
                        }

                        @Override
                        public void onReceiveErrorResponse(ErrorResponse response) {
                            // When the error object carries a single error text, the response's
                            // top-level message is shown. Otherwise CommonUtils joins the message
                            // list into one alert.
                            if (response.getErrorMessage().getError() != null)
                                CommonUtils.alert(mContext, response.getMessage());
                            else
                                CommonUtils.alert(mContext, CommonUtils.errorMessageArray(response.getErrorMessage().getMessageList()));
                        }

                        @Override
                        public void onReceiveFailureResponse(String error) {
                            CommonUtils.alert(mContext, error);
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
         * Lets the user choose a vehicle type and edit the vehicle number, then sends both through
         * vehicleSetting.
         */
        private void vehicleSettingDialog(VehicleTypeResponse vehicleTypeResponse) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext, R.style.AppDialogTheme);
            View mView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.vehicle_setting_dialog_layout, null);
            Button okBtn = mView.findViewById(R.id.odo_meter_btn);
            Spinner vehicleType = mView.findViewById(R.id.vehicle_type);
            EditText vehicle_number = mView.findViewById(R.id.vehicle_number);
            ImageView close_btn = mView.findViewById(R.id.close_btn);
            mBuilder.setView(mView);
            final AlertDialog dialog = mBuilder.create();
            dialog.setCancelable(false);
            vehicle_number.setText(dashboard.getDevice().getVehicleNo());

            // Spinner entries follow the order of the response list, so a spinner position is also
            // an index into getResult.
            List<String> spinnerArray = new ArrayList<>();
            for (VehicleTypeResult vehicleType1 : vehicleTypeResponse.getResult()) {
                spinnerArray.add(vehicleType1.getVehicleType());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    mContext, R.layout.spinner_item_text_layout, spinnerArray);


            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            vehicleType.setAdapter(adapter);

            // Theme category 1 or 2 picks the button background. Any other value keeps the
            // background from the layout.
            if (Preferences.getPreference_int(getActivity(), Constants.THEME_CATEGORY) == 1) {
                okBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.background_button));
            } else if (Preferences.getPreference_int(getActivity(), Constants.THEME_CATEGORY) == 2) {
                okBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.background_button_theme2));
            }
            // Preselects the device's current type by matching its name in the list.
            vehicleType.setSelection(spinnerArray.indexOf(dashboard.getDevice().getVehicleTypeName()));
            vehicleType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the spinner position back to the type ID through the same index.
                    vehicleTypeId = vehicleTypeResponse.getResult().get(position).getId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            vehicle_number.requestFocus();
            vehicle_number.setSelection(vehicle_number.getText().length());
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is read only when OK is pressed. vehicleSetting then sends it
                    // with the chosen type.
                    vehicleNumberStr = vehicle_number.getText().toString();
                    vehicleSetting();
                    dialog.cancel();
                }
            });

            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

        /**
         * Uses the relay dialog's layout with a message added. Enable sends status 0 and disable
         * sends status 1, both with requestingFor 6, and Cancel sends nothing.
         */
        private void parkingDialog(Context context, String vehicleNumber) {
            android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context, R.style.AppDialogTheme);
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.custom_ignition_dialog_layot, null);
            // set the custom layout
            final View customLayout = dialogView;

            dialog.setView(customLayout);

            TextView title = customLayout.findViewById(R.id.title);
            TextView message = customLayout.findViewById(R.id.message);
            Button enable_btn = customLayout.findViewById(R.id.on_btn);
            Button disable_btn = customLayout.findViewById(R.id.off_btn);
            Button cancel_btn = customLayout.findViewById(R.id.cancel_btn);
            title.setText(vehicleNumber);
            message.setText("Enable Disable Parking");

            final android.app.AlertDialog alertDialog = dialog.create();
            alertDialog.setCancelable(false);
            enable_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded with ignition so that refreshToken(1) can resend a parking request.
                    requestingFor = 6;
                    enable_Ignition_Parking(0, 6);
                    ignition = 0;
                    alertDialog.dismiss();
                }
            });
            disable_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestingFor = 6;
                    enable_Ignition_Parking(1, 6);
                    ignition = 1;
                    alertDialog.dismiss();
                }
            });

            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        }

        /**
         * Builds the geocode path from na/na and the coordinates: latitude 12.5 and longitude
         * 77.25 give na/na/12.5/77.25, appended to the geocode service's base. No token check runs
         * here. Any error or failure still opens the share dialog, with No Address as its text.
         */
        void getAddressFromLatLng(String latitude, String longitude) {
            String url = "na/na/" + latitude + "/" + longitude;
            String address = "http://geocode.example/api/Geocode/Geocode/" + url;
            apiUtility.getAddressFromLatLan(mContext, true, address, new APIUtility.APIResponseListener<AddressResponse>() {
                @Override
                public void onReceiveResponse(AddressResponse response) {
                    sharePopup(response.getAddress());
                }

                @Override
                public void onReceiveErrorResponse(ErrorResponse response) {
                    sharePopup("No Address");
                }

                @Override
                public void onReceiveFailureResponse(String error) {
                    sharePopup("No Address");
                }
            });
        }

        /**
         * Replays a request once a fresh token has arrived: ID 1 relay or parking (from the
         * ignition and requestingFor fields), 2 odometer (from the odoMeterData field), 3 vehicle
         * types, 4 vehicle setting and 6 speed limit (from the speedLimit field). Nothing runs at
         * all once dashboard is null.
         */
        @Override
        public void refreshToken(int ID) {
            if (dashboard != null) {
                if (ID == 1) {
                    enable_Ignition_Parking(ignition, requestingFor);
                } else if (ID == 2) {
                    odoMeter();
                } else if (ID == 3) {
                    vehicleType();
                } else if (ID == 4) {
                    vehicleSetting();
                } else if (ID == 6) {
                    setOverSpeedRequest(speedLimit, dashboard.getDevice().getId());
                }
            }
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values, because cells are bound by position in
            // getView and clicks go through each cell's own listener.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
