/*
 * Binds a list of vehicle dashboard records into RecyclerView rows. Each row colors its sensor
 * icons by their readings, picks a status text, marker and background from the vehicle status, and
 * either looks up a street address or shows a billing message. The list starts empty and only
 * filter fills it, copying matching records from a list the caller supplies. The context is
 * captured in onCreateViewHolder and every other method reuses it, so binding, dialogs, menus and
 * API calls work only after at least one holder exists. Tapping a row opens a payment dialog when
 * billing has expired, which leads through onlinePayment to the cart screen; otherwise it opens a
 * bottom sheet whose menu comes from setIconData.
 */
package com.dratara.world.theme2.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.Interfaces.CallDashboardApi;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.address.AddressResponse;
import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.Models.onlinePayment.OnlinePaymentResponse;
import com.dratara.world.Models.popupdata.PopupData;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.them1.activities.CartActivity;
import com.dratara.world.theme2.Fragments.BottomSheetFragmentTheme2;
import com.mikhaellopez.circularimageview.CircularImageView;

import io.alterac.blurkit.BlurLayout;

import java.util.ArrayList;
import java.util.Locale;

public class AllVehicleAdapterTheme2 extends RecyclerView.Adapter<AllVehicleAdapterTheme2.MyViewHolder> {
    /**
     * Rows shown by the adapter. getItemCount and every bind read it by index, and only filter
     * changes its contents.
     */
    private ArrayList<Dashboard> dashboards = new ArrayList<>();
    /**
     * Shared API helper taken from the application class when the adapter is built; it sends both
     * the payment-method request and the geocode request.
     */
    private APIUtility apiUtility = ApplicationActivity.getApiUtility();
    /**
     * Set from the parent view in onCreateViewHolder and overwritten on each call, so it is null
     * until the first holder is created. Row clicks cast it to AppCompatActivity and the payment
     * dialog casts it to Activity.
     */
    private Context mContext;
    /**
     * Compared with 1 during binding to decide whether a row whose billing has not expired loads
     * an address. With any other value, a row with no billing message shows the next recharge date
     * instead. It is also passed on to the bottom sheet.
     */
    private int locRequired;
    /**
     * The adapter never calls this itself; it is handed to each BottomSheetFragmentTheme2 opened
     * from a row.
     */
    private CallDashboardApi callDashboardApi;


    /**
     * No rows are passed in here; the adapter shows nothing until filter is called with a non-null
     * list.
     */
    public AllVehicleAdapterTheme2(CallDashboardApi callDashboardApi, int locRequired) {
        this.callDashboardApi = callDashboardApi;
        this.locRequired = locRequired;
    }

    @Override
    public AllVehicleAdapterTheme2.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicle_item_list2, parent, false);

        mContext = parent.getContext();
        return new AllVehicleAdapterTheme2.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        // The blur starts on every bind. Further down it is hidden and paused again unless the row
        // has expired billing or one of the placeholder timestamps.
        myViewHolder.blurLayout.startBlur();

        // The engine, GPS and power indicators all use the same three-way rule on both the icon
        // tint and the label color. A null reading gives the never-connected color, 0 gives red
        // and any other value gives green.
        if (dashboards.get(position).getGps().getDigitalInput1() != null) {
            if (dashboards.get(position).getGps().getDigitalInput1() == 0) {
                myViewHolder.engine_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_red_circle));
                myViewHolder.engine_txt.setTextColor(mContext.getResources().getColor(R.color.color_red_circle));
            } else {
                myViewHolder.engine_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_green_circle));
                myViewHolder.engine_txt.setTextColor(mContext.getResources().getColor(R.color.color_green_circle));
            }
        } else {
            myViewHolder.engine_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_never_connected_circle));
            myViewHolder.engine_txt.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));
        }

        if (dashboards.get(position).getGps().getGpsStatus() != null) {
            if (dashboards.get(position).getGps().getGpsStatus() == 0) {
                myViewHolder.gps_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_red_circle));
                myViewHolder.gps_txt.setTextColor(mContext.getResources().getColor(R.color.color_red_circle));
            } else {
                myViewHolder.gps_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_green_circle));
                myViewHolder.gps_txt.setTextColor(mContext.getResources().getColor(R.color.color_green_circle));
            }
        } else {
            myViewHolder.gps_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_never_connected_circle));
            myViewHolder.gps_txt.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));
        }


        if (dashboards.get(position).getGps().getExternalPower() != null) {
            if (dashboards.get(position).getGps().getExternalPower() == 0) {
                myViewHolder.power_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_red_circle));
                myViewHolder.power_txt.setTextColor(mContext.getResources().getColor(R.color.color_red_circle));
            } else {
                myViewHolder.power_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_green_circle));
                myViewHolder.power_txt.setTextColor(mContext.getResources().getColor(R.color.color_green_circle));
            }
        } else {
            myViewHolder.power_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_never_connected_circle));
            myViewHolder.power_txt.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));
        }


        // The AC slot sets its drawable and label on every bind. A null reading blanks them with a
        // transparent image and empty text, and a recycled holder would otherwise keep that blank
        // state for a row that does have a reading.
        if (dashboards.get(position).getGps().getDigitalInput2() != null) {
            myViewHolder.ac_temp_img.setImageResource(R.drawable.ac);
            myViewHolder.ac_temp_txt.setText(mContext.getResources().getString(R.string.ac));
            if (dashboards.get(position).getGps().getDigitalInput2() == 0) {
                myViewHolder.ac_temp_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_red_circle));
                myViewHolder.ac_temp_txt.setTextColor(mContext.getResources().getColor(R.color.color_red_circle));
            } else {
                myViewHolder.ac_temp_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_green_circle));
                myViewHolder.ac_temp_txt.setTextColor(mContext.getResources().getColor(R.color.color_green_circle));

            }
        } else {
            myViewHolder.ac_temp_img.setImageResource(android.R.color.transparent);
            myViewHolder.ac_temp_txt.setText("");
        }


        // A non-null temperature takes the shared slot ahead of digital input 3. A record with
        // both shows the thermometer and the temperature's string form in green, and its door
        // reading is not shown.
        if (dashboards.get(position).getGps().getTemperature() != null) {
            myViewHolder.door_temp_img.setImageResource(R.drawable.thermometer);
            myViewHolder.door_temp_txt.setText(String.valueOf(dashboards.get(position).getGps().getTemperature()));
            myViewHolder.door_temp_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_green_circle));
            myViewHolder.door_temp_txt.setTextColor(mContext.getResources().getColor(R.color.color_green_circle));

        } else if (dashboards.get(position).getGps().getDigitalInput3() != null) {
            myViewHolder.door_temp_img.setImageResource(R.drawable.car_door);
            myViewHolder.door_temp_txt.setText(mContext.getResources().getString(R.string.door));
            if (dashboards.get(position).getGps().getDigitalInput3() == 0) {
                myViewHolder.door_temp_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_red_circle));
                myViewHolder.door_temp_txt.setTextColor(mContext.getResources().getColor(R.color.color_red_circle));
            } else {
                myViewHolder.door_temp_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_green_circle));
                myViewHolder.door_temp_txt.setTextColor(mContext.getResources().getColor(R.color.color_green_circle));
            }
        } else {
            myViewHolder.door_temp_img.setImageResource(android.R.color.transparent);
            myViewHolder.door_temp_txt.setText("");
        }


        myViewHolder.vehicle_number.setText(dashboards.get(position).getDevice().getVehicleNo());
        // Speed is shown as its string form followed by a space; disabled rows later overwrite it
        // with "0.0".
        myViewHolder.live_speed.setText(dashboards.get(position).getGps().getSpeed() + " ");

        // Today's distance goes through CommonUtils.roundTwoDecimals and is then cast to int,
        // which drops any fraction. A rounded result of 12.99 is therefore shown as 12 followed by
        // the km string.
        myViewHolder.sped_txt.setText(String.valueOf((int) CommonUtils.roundTwoDecimals(dashboards.get(position).getGps().getCurrentDayDistance().floatValue())) + mContext.getResources().getString(R.string.km));
        // Shows the customer-formatted date of the last GPS record; disableActions replaces it
        // with the never-connected text for disabled rows.
        myViewHolder.timestamp.setText(dashboards.get(position).getGps().getAppDate().getCustomerDateTime());
        // Shown as-is here; disabled rows later overwrite it with "0.0".
        myViewHolder.odo_meter.setText(String.valueOf(dashboards.get(position).getGps().getOdoMeter()));


        // Status 21, 22 and 23 select the stopped, idle and running texts in red, yellow and
        // green. Any other value selects the inactive text in the inactive color. Each text has
        // the record's last-status duration appended.
        if (dashboards.get(position).getGps().getVehicleStatus() == 21) {
            myViewHolder.vehicleIcon.setImageResource(R.drawable.red_car);
            myViewHolder.stopped_status_txt.setText(mContext.getResources().getString(R.string.stopped_since) + dashboards.get(position).getLastStatus().getDuration());
            myViewHolder.stopped_status_txt.setTextColor(mContext.getResources().getColor(R.color.color_red_circle));
        } else if (dashboards.get(position).getGps().getVehicleStatus() == 22) {
            myViewHolder.vehicleIcon.setImageResource(R.drawable.red_car);
            myViewHolder.stopped_status_txt.setText(mContext.getResources().getString(R.string.idle_since) + dashboards.get(position).getLastStatus().getDuration());
            myViewHolder.stopped_status_txt.setTextColor(mContext.getResources().getColor(R.color.color_yellow_circle));
        } else if (dashboards.get(position).getGps().getVehicleStatus() == 23) {
            myViewHolder.vehicleIcon.setImageResource(R.drawable.green_car);
            myViewHolder.stopped_status_txt.setText(mContext.getResources().getString(R.string.running_since) + dashboards.get(position).getLastStatus().getDuration());
            myViewHolder.stopped_status_txt.setTextColor(mContext.getResources().getColor(R.color.color_green_circle));
        } else {
            myViewHolder.vehicleIcon.setImageResource(R.drawable.blue_car);
            myViewHolder.stopped_status_txt.setText(mContext.getResources().getString(R.string.inactive_since) + dashboards.get(position).getLastStatus().getDuration());
            myViewHolder.stopped_status_txt.setTextColor(mContext.getResources().getColor(R.color.color_inactive_circle));
        }

        // The row background and the final vehicle icon come from this second pass, where
        // setMarkerType combines the vehicle type with the status. Any status outside 21 to 23 is
        // passed as 24, so it lands in each type's blue branch.
        if (dashboards.get(position).getGps().getVehicleStatus() == 21) {
            myViewHolder.vehicleIcon.setImageResource(setMarkerType(dashboards.get(position).getDevice().getVehicleTypeId(), 21));
            myViewHolder.rl_allVehicles.setBackgroundColor(mContext.getResources().getColor(R.color.color_red_circle));

        } else if (dashboards.get(position).getGps().getVehicleStatus() == 22) {
            myViewHolder.rl_allVehicles.setBackgroundColor(mContext.getResources().getColor(R.color.color_yellow_circle));
            myViewHolder.vehicleIcon.setImageResource(setMarkerType(dashboards.get(position).getDevice().getVehicleTypeId(), 22));

        } else if (dashboards.get(position).getGps().getVehicleStatus() == 23) {
            myViewHolder.rl_allVehicles.setBackgroundColor(mContext.getResources().getColor(R.color.color_green_circle));
            myViewHolder.vehicleIcon.setImageResource(setMarkerType(dashboards.get(position).getDevice().getVehicleTypeId(), 23));

        } else {
            myViewHolder.rl_allVehicles.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlue));
            myViewHolder.vehicleIcon.setImageResource(setMarkerType(dashboards.get(position).getDevice().getVehicleTypeId(), 24));
        }
        // These resets undo what disableActions changes on a recycled holder that last showed a
        // disabled row.
        myViewHolder.vehicle_number.setTextColor(mContext.getResources().getColor(R.color.color_black));
        myViewHolder.rl_line.setVisibility(View.VISIBLE);
        // Both values were captured from the freshly inflated layout in MyViewHolder's
        // constructor, so restoring them returns the distance text and speed icon to exactly what
        // the layout declares.
        myViewHolder.sped_txt.setTextColor(myViewHolder.sped_txt_color);
        myViewHolder.speed_img.setColorFilter(myViewHolder.speed_img_filter);
        // Setting English as the process-wide default affects every later Locale.getDefault() call
        // in the app, including the lowercasing in filter, not only this row's date text.
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        // Every "T" in the next recharge date is replaced with a space before
        // CommonUtils.parsedateToddMMyyyy parses it.
        myViewHolder.validity_expire.setText(CommonUtils.parsedateToddMMyyyy(dashboards.get(position).getBilling().getNextRechargeDate().replace("T", " ")));
        myViewHolder.validity_expire.setTextLocale(locale);
        // A row starts with no overlay; the check for expired billing and placeholder timestamps
        // below turns it back on.
        myViewHolder.blurLayout.setVisibility(View.GONE);
        myViewHolder.blurLayout.pauseBlur();
        myViewHolder.hidden.setText("1");
        // How the branches below resolve. With locRequired 1 and unexpired billing, the address is
        // always looked up, whatever the message. With locRequired 1 and expired billing, the
        // display message is shown, or empty text if there is none. With any other locRequired, a
        // display message is shown if present, otherwise "next recharge due on" plus the formatted
        // date. Every shown message is red.
        boolean isDisplay = dashboards.get(position).getBilling().isDisplay();
        boolean isExpired = dashboards.get(position).getBilling().isExpired();
        String billingMessage = null;
        // true: load the address instead of showing the billing message
        boolean showAddress = false;
        // The billing message is read only when the billing record says to display it. Otherwise
        // it stays null, and the branches below choose between the address and the recharge date.
        if (isDisplay) {
            billingMessage = dashboards.get(position).getBilling().getBillingMessage();
            if (isExpired) {
                myViewHolder.hidden.setText("0");
            }

        }
        if (billingMessage == null) {
            if (locRequired == 1) {
                if (!isExpired) {
                    showAddress = true;
                }
            } else {
                // This reads back the formatted date that was placed in validity_expire above, so
                // it depends on that line having run first in this bind.
                billingMessage = mContext.getResources().getString(R.string.next_recharge_due_on) + myViewHolder.validity_expire.getText().toString();
            }
        } else {
            if (!isExpired && locRequired == 1) {
                showAddress = true;
            }
        }
        if (showAddress) {
            getAddressFromLatLong(dashboards.get(position).getGps().getLatitute(), dashboards.get(position).getGps().getLongitutde(), myViewHolder);
        } else {
            // Clearing the tag makes any geocode reply still pending for this recycled holder fail
            // its tag check, so the reply cannot replace the billing message.
            myViewHolder.address.setTag(null);
            myViewHolder.address.setText(billingMessage);
            myViewHolder.address.setTextColor(mContext.getResources().getColor(R.color.colorRed));
        }

        // A timestamp containing "1970" or "0001", or expired billing, marks the row as disabled.
        // The blur overlay shows, the address text is set to the billing message (empty when it is
        // null) and the odometer to "0.0". disableActions then greys the row, and the status texts
        // it sets are cleared straight after.
        if (dashboards.get(position).getGps().getTimeStamp().contains("1970") || dashboards.get(position).getGps().getTimeStamp().contains("0001") || isExpired) {
            myViewHolder.blurLayout.setVisibility(View.VISIBLE);
            myViewHolder.address.setText(billingMessage);
            myViewHolder.odo_meter.setText("0.0");
            disableActions(myViewHolder, dashboards.get(position).getDevice().getVehicleTypeId());
            myViewHolder.stopped_status_txt.setText("");
            myViewHolder.status.setText("");
        }


        // The handler keeps the position from bind time and looks the record up again at tap time.
        // The expired check therefore uses the billing data held at that index when the row is
        // tapped.
        myViewHolder.rl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myViewHolder.hidden.getText().toString();
                if (dashboards.get(position).getBilling().isExpired()) {
                    subcriptonDialog(mContext, mContext.getResources().getString(R.string.recharge_message), position);
                } else {
                    if (mContext != null) {
                        BottomSheetFragmentTheme2 modalBottomSheet;
                        // The sheet receives the menu built for this record, the record itself,
                        // the dashboard callback and the locRequired value. The fragment-manager
                        // cast only works when mContext is an AppCompatActivity.
                        modalBottomSheet = new BottomSheetFragmentTheme2(setIconData(dashboards.get(position)), dashboards.get(position), callDashboardApi, locRequired);
                        modalBottomSheet.show(((AppCompatActivity) mContext).getSupportFragmentManager(), modalBottomSheet.getTag());
                    }
                }
            }
        });

    }

    /**
     * Requests the available online payment methods. When at least one exists, it opens
     * CartActivity with the device id, vehicle number, next recharge date and the whole response.
     * Position indexes dashboards when the reply arrives, not when the request was sent.
     */
    public void onlinePayment(final int position) {
        apiUtility.OnlinePayment(mContext, true, "OnlinePayment", new APIUtility.APIResponseListener<OnlinePaymentResponse>() {
            @Override
            public void onReceiveResponse(OnlinePaymentResponse response) {
                // With an empty method list no screen opens and only an alert is shown.
                if (response.getOnlinePaymentResult().getOnlinePaymentMethods().size() > 0) {
                    Intent intent = new Intent(mContext, CartActivity.class);
                    intent.putExtra("DeviceId", dashboards.get(position).getDevice().getId());
                    intent.putExtra(Constants.IntentSerializabele, response);
                    intent.putExtra("VehicleNumber", dashboards.get(position).getDevice().getVehicleNo());
                    intent.putExtra("nextRechargeDate", dashboards.get(position).getBilling().getNextRechargeAppDate().getOnlyCustomerDate());
                    mContext.startActivity(intent);
                } else {
                    CommonUtils.alert(mContext, "Please Contact Your Support team .");
                }

            }

            @Override
            public void onReceiveErrorResponse(ErrorResponse response) {
                // Any status other than 417 shows the response's single message. A 417 instead
                // passes its message list to CommonUtils.errorMessageArray and shows the result.
                if (response.getStatusCode() != 417) {
                    CommonUtils.alert(mContext, response.getMessage());
                } else {
                    CommonUtils.alert(mContext, CommonUtils.errorMessageArray(response.getErrorMessage().getMessageList()));
                }

            }

            @Override
            public void onReceiveFailureResponse(String message) {
                // Transport failures show the message string exactly as the helper passes it.
                CommonUtils.alert(mContext, message);
            }


        });
    }

    /**
     * Builds two parallel lists in which entry i of iconData belongs with entry i of label, so
     * they must always be added in pairs. Other roles get 13 entries. Role 3 adds management
     * entries, giving 17, or 18 when the starter is visible.
     */
    private PopupData setIconData(Dashboard dashboard) {

        ArrayList<Integer> iconData = new ArrayList<>();
        ArrayList<String> label = new ArrayList<>();


        iconData.add(R.drawable.map_theme2);
        label.add(mContext.getResources().getString(R.string.map));

        iconData.add(R.drawable.live_track_theme2);
        label.add(mContext.getResources().getString(R.string.live_track));

        iconData.add(R.drawable.history_replay2);
        label.add(mContext.getResources().getString(R.string.history_replay));

        iconData.add(R.drawable.distance_report2);
        label.add(mContext.getResources().getString(R.string.distance));

        iconData.add(R.drawable.trip_report2);
        label.add(mContext.getResources().getString(R.string.trip));

        iconData.add(R.drawable.stoppage_report2);
        label.add(mContext.getResources().getString(R.string.stoppage));

        iconData.add(R.drawable.dorment_report2);
        label.add(mContext.getResources().getString(R.string.dormant));

        iconData.add(R.drawable.nearby_theme2);
        label.add(mContext.getResources().getString(R.string.nearby));

        iconData.add(R.drawable.notification2);
        label.add(mContext.getResources().getString(R.string.notification));

        // The role is read from stored preferences each time a menu is built, so a change takes
        // effect on the next tap without recreating the adapter.
        if (Preferences.getPreference_int(mContext, Constants.ROLE) == 3) {

            iconData.add(R.drawable.vehicle_management2);
            label.add(mContext.getResources().getString(R.string.details));

            // The starter entry goes between details and odometer only when the record's starter
            // says it is visible, which shifts every later entry by one.
            if (dashboard.getStarter().isVisible()) {
                iconData.add(R.drawable.renewable_energy);
                label.add(mContext.getResources().getString(R.string.starter));
            }

            iconData.add(R.drawable.auto_meter);
            label.add(mContext.getResources().getString(R.string.odo_meter));

            iconData.add(R.drawable.speed_new);
            label.add(mContext.getResources().getString(R.string.speed_limit));

            iconData.add(R.drawable.vehicle_change);
            label.add(mContext.getResources().getString(R.string.vehicle_setting));
        }
        // Entries are appended in display order, so an item's index depends on the checks above
        // it. Driver management is index 9 for other roles, 13 for role 3, and 14 when the starter
        // is also shown.
        iconData.add(R.drawable.driver_icon);
        label.add(mContext.getResources().getString(R.string.driver_management));

        iconData.add(R.drawable.parking_new);
        label.add(mContext.getResources().getString(R.string.parking));

        iconData.add(R.drawable.share2);
        label.add(mContext.getResources().getString(R.string.share));

        iconData.add(R.drawable.route);
        label.add(mContext.getResources().getString(R.string.route));

        PopupData popupData = new PopupData(iconData, label);
        return popupData;
    }

    /**
     * Greys out a disabled row. Every indicator icon and label, the vehicle number and the
     * distance text take the never-connected color, and the icon becomes the grey drawable for the
     * vehicle type. Distance and speed read zero and the divider row is hidden. The next bind
     * restores the number color, divider and distance styling, and sets the other views again
     * before this method could run.
     */
    private void disableActions(AllVehicleAdapterTheme2.MyViewHolder myViewHolder, int vehicle) {
        myViewHolder.vehicle_number.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));
        myViewHolder.vehicleIcon.setImageResource(disableIcon(vehicle));
        myViewHolder.stopped_status_txt.setText(mContext.getResources().getString(R.string.never_connected));
        myViewHolder.stopped_status_txt.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));
        myViewHolder.timestamp.setText(mContext.getResources().getString(R.string.never_connected));

        myViewHolder.engine_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_never_connected_circle));
        myViewHolder.engine_txt.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));

        myViewHolder.gps_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_never_connected_circle));
        myViewHolder.gps_txt.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));

        myViewHolder.power_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_never_connected_circle));
        myViewHolder.power_txt.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));

        myViewHolder.ac_temp_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_never_connected_circle));
        myViewHolder.ac_temp_txt.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));

        myViewHolder.door_temp_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_never_connected_circle));
        myViewHolder.door_temp_txt.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));

        myViewHolder.sped_txt.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));
        // Zero distance keeps the same layout as the normal text: a number, a space, then the km
        // string.
        myViewHolder.sped_txt.setText("0 " + mContext.getResources().getString(R.string.km));

        myViewHolder.speed_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_never_connected_circle));
        myViewHolder.live_speed.setText("0.0");

        myViewHolder.rl_line.setVisibility(View.GONE);
    }

    void getAddressFromLatLong(final double latitude, final double longitude, final MyViewHolder holder) {
        holder.address.setText("Address Loading...");
        // The coordinates are joined with Java's default double-to-string form, so latitude 12.5
        // and longitude 77.25 give "na/na/12.5/77.25".
        String latLong = "na/na/" + latitude + "/" + longitude;
        holder.address.setTextColor(mContext.getResources().getColor(R.color.color_black));
        String url = "http://api.example/api/Geocode/Geocode/" + latLong;
        // This tag is the key the callbacks compare against. Binding replaces it with null when
        // the row shows a billing message instead.
        holder.address.setTag(url);
        // A reply is written only while the holder still shows the row that asked for it.
        apiUtility.getAddressFromLatLan(mContext, false, url, new APIUtility.APIResponseListener<AddressResponse>() {
            @Override
            public void onReceiveResponse(AddressResponse response) {
                if (url.equals(holder.address.getTag()))
                    holder.address.setText(response.getAddress());
            }

            @Override
            public void onReceiveErrorResponse(ErrorResponse response) {
                // Error and failure replies both fall back to the same not-found text, but only
                // while the tag still holds this request's URL.
                if (url.equals(holder.address.getTag()))
                    holder.address.setText(("No Address Found"));
            }

            @Override
            public void onReceiveFailureResponse(String message) {
                if (url.equals(holder.address.getTag()))
                    holder.address.setText("No Address Found");
            }
        });
    }


    @Override
    public int getItemCount() {
        // Counts only the filtered rows, so it is 0 until filter first runs with a non-null list.
        return dashboards.size();
    }

    /**
     * Holds the views of one row, looked up once per inflated layout so that binds never search
     * the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView vehicleIcon, engine_img, gps_img, power_img, ac_temp_img, speed_img, door_temp_img;
        private TextView vehicle_number, live_speed, stopped_status_txt, sped_txt, engine_txt,
                gps_txt, power_txt, ac_temp_txt, door_temp_txt, validity_expire, odo_meter;
        private RelativeLayout rl_line;
        private TextView status;
        private BlurLayout blurLayout;
        private RelativeLayout rl_allVehicles;
        private TextView hidden;
        private RelativeLayout rl_parent;
        private TextView timestamp;
        private TextView address;
        /**
         * Captured before any bind changes it, so it holds the layout's own distance text color
         * for onBindViewHolder to restore.
         */
        private int sped_txt_color;
        /**
         * Also captured before any bind. If the layout sets no filter this is null, and restoring
         * null clears the grey tint disableActions applies.
         */
        private ColorFilter speed_img_filter;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);

            vehicleIcon = itemView.findViewById(R.id.vehicleIcon);
            vehicle_number = itemView.findViewById(R.id.vehicle_number);
            live_speed = itemView.findViewById(R.id.live_speed);
            stopped_status_txt = itemView.findViewById(R.id.stopped_status_txt);
            sped_txt = itemView.findViewById(R.id.sped_txt);
            engine_img = itemView.findViewById(R.id.engine_img);
            engine_txt = itemView.findViewById(R.id.engine_txt);
            gps_img = itemView.findViewById(R.id.gps_img);
            gps_txt = itemView.findViewById(R.id.gps_txt);
            power_img = itemView.findViewById(R.id.power_img);
            power_txt = itemView.findViewById(R.id.power_txt);
            ac_temp_img = itemView.findViewById(R.id.ac_temp_img);
            ac_temp_txt = itemView.findViewById(R.id.ac_temp_txt);
            speed_img = itemView.findViewById(R.id.speed_img);
            door_temp_img = itemView.findViewById(R.id.door_temp_img);
            door_temp_txt = itemView.findViewById(R.id.door_temp_txt);
            validity_expire = itemView.findViewById(R.id.validity_expire);
            odo_meter = itemView.findViewById(R.id.odo_meter);
            rl_line = itemView.findViewById(R.id.rl_line);
            hidden = itemView.findViewById(R.id.hidden);

            status = itemView.findViewById(R.id.status);
            timestamp = itemView.findViewById(R.id.timestamp);
            rl_parent = itemView.findViewById(R.id.rl_parent);
            address = itemView.findViewById(R.id.address);
            blurLayout = itemView.findViewById(R.id.blurLayout);
            rl_allVehicles = itemView.findViewById(R.id.rl_allVehicles);
            sped_txt_color = sped_txt.getCurrentTextColor();
            speed_img_filter = speed_img.getColorFilter();
        }
    }

    /**
     * Builds a custom dialog that shows the given message as its title. c must be an Activity for
     * the inflater cast.
     */
    private void subcriptonDialog(final Context c, String message, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c, R.style.AppDialogTheme);
        LayoutInflater inflater = ((Activity) c).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_dialog_layot, null);
        CircularImageView imageView = dialogView.findViewById(R.id.circular_img);
        TextView title = dialogView.findViewById(R.id.title);
        TextView messageTxt = dialogView.findViewById(R.id.message);
        TextView okBtn = dialogView.findViewById(R.id.ok_btn);
        TextView cancelBtn = dialogView.findViewById(R.id.cancel_btn);
        RelativeLayout rl_seperator = dialogView.findViewById(R.id.rl_seperator);
        // The cancel slot is labelled with the ok string, and the ok slot is relabelled "Pay"; the
        // message view is hidden because the text goes in the title.
        cancelBtn.setText(c.getResources().getString(R.string.ok));
        okBtn.setText("Pay");
        messageTxt.setVisibility(View.GONE);
        title.setText(message);
        builder.setView(dialogView);
        imageView.setImageResource(R.drawable.emoji);
        final android.app.AlertDialog alert = builder.create();
        // With cancelable false, back presses and outside touches leave the dialog open, and the
        // ok-labelled button is the only listener here that dismisses it.
        alert.setCancelable(false);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the payment-method request for the tapped row's position.
                onlinePayment(position);

            }
        });
        alert.show();
    }

    /**
     * Rebuilds the rows from mDraftData, keeping records whose vehicle number contains charText
     * ignoring case, then redraws everything; a null list leaves the rows untouched. An empty
     * charText keeps every record, and "ab" keeps "KA01AB" because both sides are lowercased with
     * the default locale.
     */
    public void filter(String charText, ArrayList<Dashboard> mDraftData) {
        if (mDraftData != null) {
            dashboards.clear();
            for (Dashboard wp : mDraftData) {
                if (wp.getDevice().getVehicleNo().toLowerCase(Locale.getDefault()).contains(charText.toLowerCase(Locale.getDefault()))) {
                    dashboards.add(wp);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Maps vehicle types 1 to 5 to the gray car, bus, person, truck and bike drawables. Any other
     * type, including 0 or a negative value, falls back to the gray car.
     */
    private int disableIcon(int vehicleType) {
        int icon = R.drawable.gray_car;

        switch (vehicleType) {
            case 1:
                icon = R.drawable.gray_car;
                break;
            case 2:
                icon = R.drawable.gray_bus;
                break;
            case 3:
                icon = R.drawable.gray_person;
                break;
            case 4:
                icon = R.drawable.gray_truck;
                break;
            case 5:
                icon = R.drawable.gray_bike;
                break;
            default:
                icon = R.drawable.gray_car;
                break;
        }
        return icon;
    }

    /**
     * Each type from 1 to 5 has its own red, yellow, green and blue drawables for status 21, 22,
     * 23 and anything else, and unknown types reuse the type 1 car set. For example, type 4 with
     * status 22 gives yellow_truck, and type 9 with status 24 gives car_blue1.
     */
    private int setMarkerType(int vehicleType, int status) {
        int marker = R.drawable.red_car1;


        switch (vehicleType) {
            case 1:
                if (status == 21) {
                    marker = R.drawable.red_car1;
                } else if (status == 22) {
                    marker = R.drawable.car_yellow1;
                } else if (status == 23) {
                    marker = R.drawable.car_green1;
                } else {
                    marker = R.drawable.car_blue1;
                }
                break;
            case 2:
                if (status == 21) {
                    marker = R.drawable.red_bus;
                } else if (status == 22) {
                    marker = R.drawable.yellow_bus;
                } else if (status == 23) {
                    marker = R.drawable.green_bus;
                } else {
                    marker = R.drawable.blue_bus;
                }
                break;
            case 3:
                if (status == 21) {
                    marker = R.drawable.red_person;
                } else if (status == 22) {
                    marker = R.drawable.yellow_person;
                } else if (status == 23) {
                    marker = R.drawable.green_person;
                } else {
                    marker = R.drawable.blue_person;
                }
                break;
            case 4:
                if (status == 21) {
                    marker = R.drawable.red_truck;
                } else if (status == 22) {
                    marker = R.drawable.yellow_truck;
                } else if (status == 23) {
                    marker = R.drawable.green_truck;
                } else {
                    marker = R.drawable.blue_truck;
                }
                break;
            case 5:
                if (status == 21) {
                    marker = R.drawable.red_bike;
                } else if (status == 22) {
                    marker = R.drawable.yellow_bike;
                } else if (status == 23) {
                    marker = R.drawable.green_bike;
                } else {
                    marker = R.drawable.blue_bike;
                }
                break;
            default:
                if (status == 21) {
                    marker = R.drawable.red_car1;
                } else if (status == 22) {
                    marker = R.drawable.car_yellow1;
                } else if (status == 23) {
                    marker = R.drawable.car_green1;
                } else {
                    marker = R.drawable.car_blue1;
                }
                break;
        }
        return marker;
    }
}
