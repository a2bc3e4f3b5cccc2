/*
 * Shows a filterable list of tracked vehicles. It binds each Dashboard entry into a row whose
 * engine, GPS, network, power and input indicators are coloured from the entry's GPS fields, and
 * whose icon is picked by vehicle type and status. The list stays empty until filter() copies
 * matching entries in. mContext is set only in onCreateViewHolder, so every helper that reads it
 * relies on a holder having been created first. Binding may start an address lookup whose reply is
 * written only if the row has not been rebound since. Tapping a row opens a
 * BottomSheetFragmentTheme2 built from setIconData; if billing is expired it instead opens a
 * dialog whose Pay button runs onlinePayment, which may start CartActivity.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Each bind calls dashboards.get(position) repeatedly and dereferences getGps(), getDevice(),
 * getBilling() and getLastStatus() without null checks, so every entry must carry all of them and
 * a GPS timestamp string.
 */
public class AllVehicleAdapterTheme3 extends RecyclerView.Adapter<AllVehicleAdapterTheme3.MyViewHolder> {

    /**
     * Only filter() changes this list, by clearing it and re-adding matches; the list object
     * itself is never replaced.
     */
    private ArrayList<Dashboard> dashboards = new ArrayList<>();
    /**
     * Taken from the parent in onCreateViewHolder and overwritten by every later call, so it is
     * null until the first holder is created.
     */
    private Context mContext;
    /**
     * Fetched once when the adapter is built; used for the payment-method request and the address
     * lookups.
     */
    private APIUtility apiUtility = ApplicationActivity.getApiUtility();
    /**
     * Not used for binding; it is only passed on to each BottomSheetFragmentTheme2 opened from a
     * row tap.
     */
    private CallDashboardApi callDashboardApi;
    /**
     * Only the value 1 lets a row show and fetch its address; the value is also passed on to the
     * bottom sheet.
     */
    private int locRequired;

    public AllVehicleAdapterTheme3(CallDashboardApi callDashboardApi, int locRequired) {
        this.callDashboardApi = callDashboardApi;
        this.locRequired = locRequired;
    }

    /**
     * Caches the row's child views once per inflated row, so rebinding a recycled row does no view
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView vehicleIcon;
        private TextView vehicle_number;
        private TextView live_speed;
        private TextView stopped_status_txt;
        private TextView sped_txt;
        private ImageView engine_img;
        private ImageView network_img;
        private TextView network_txt;
        private TextView engine_txt;
        private ImageView gps_img;
        private TextView gps_txt;
        private ImageView power_img;
        private TextView power_txt;
        private ImageView ac_temp_img;
        private TextView ac_temp_txt;
        private ImageView speed_img;
        private ImageView door_temp_img;
        private TextView door_temp_txt;
        private TextView validity_expire;
        private TextView odo_meter;
        private TextView timestamp,status;
        private RelativeLayout rl_line;
        private TextView hidden;
        private RelativeLayout rl_parent;
        private RelativeLayout rl_allVehicles;
        private TextView address;
        private BlurLayout blurLayout;
        private int sped_txt_color;
        private ColorFilter speed_img_filter;

        MyViewHolder(View itemView) {
            super(itemView);
            vehicleIcon = itemView.findViewById(R.id.vehicleIcon);
            vehicle_number = itemView.findViewById(R.id.vehicle_number);
            live_speed = itemView.findViewById(R.id.live_speed);
            stopped_status_txt = itemView.findViewById(R.id.stopped_status_txt);
            sped_txt = itemView.findViewById(R.id.sped_txt);
            engine_img = itemView.findViewById(R.id.engine_img);
            network_img = itemView.findViewById(R.id.network_img);
            network_txt = itemView.findViewById(R.id.network_txt);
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
            // Captures the layout's own text colour and image filter before any bind changes them,
            // so onBindViewHolder can restore them on a recycled row that disableActions had
            // painted in the never-connected colour.
            sped_txt_color = sped_txt.getCurrentTextColor();
            speed_img_filter = speed_img.getColorFilter();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View itemView = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.vehicle_list_adapter_theme_3, viewGroup, false);
        mContext = viewGroup.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // The blur is started on every bind, then hidden and paused further down, and made visible
        // again only for never-connected or expired rows.
        holder.blurLayout.startBlur();

        // Engine, GPS and power share one three-way rule: a null input uses the never-connected
        // colour, 0 uses red and any other value uses green.
        if (dashboards.get(position).getGps().getDigitalInput1() != null) {
            if (dashboards.get(position).getGps().getDigitalInput1() == 0) {
                holder.engine_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_red_circle));
                holder.engine_txt.setTextColor(mContext.getResources().getColor(R.color.color_red_circle));
            } else {
                holder.engine_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_green_circle));
                holder.engine_txt.setTextColor(mContext.getResources().getColor(R.color.color_green_circle));
            }
        } else {
            holder.engine_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_never_connected_circle));
            holder.engine_txt.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));
        }

        if (dashboards.get(position).getGps().getGpsStatus() != null) {
            if (dashboards.get(position).getGps().getGpsStatus() == 0) {
                holder.gps_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_red_circle));
                holder.gps_txt.setTextColor(mContext.getResources().getColor(R.color.color_red_circle));
            } else {
                holder.gps_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_green_circle));
                holder.gps_txt.setTextColor(mContext.getResources().getColor(R.color.color_green_circle));
            }
        } else {
            holder.gps_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_never_connected_circle));
            holder.gps_txt.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));
        }

        // The pattern must match the one the GPS timestamp is converted to below, because both
        // strings are handed to differenceSecon for comparison.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The first "T" of the timestamp is swapped for a space to fit the pattern. Anything more
        // than 180 seconds old turns the network indicator red; for example, a fix from 200 s ago
        // is red and one from 120 s ago is green.
        long diffSec = CommonUtils.differenceSecon(dashboards.get(position).getGps().getTimeStamp().replaceFirst("T", " "), dateFormat.format(new Date()));
        if (diffSec > 180) {
            holder.network_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_red_circle));
            holder.network_txt.setTextColor(mContext.getResources().getColor(R.color.color_red_circle));
        } else {
            holder.network_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_green_circle));
            holder.network_txt.setTextColor(mContext.getResources().getColor(R.color.color_green_circle));
        }

        if (dashboards.get(position).getGps().getExternalPower() != null) {
            if (dashboards.get(position).getGps().getExternalPower() == 0) {
                holder.power_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_red_circle));
                holder.power_txt.setTextColor(mContext.getResources().getColor(R.color.color_red_circle));
            } else {
                holder.power_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_green_circle));
                holder.power_txt.setTextColor(mContext.getResources().getColor(R.color.color_green_circle));
            }
        } else {
            holder.power_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_never_connected_circle));
            holder.power_txt.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));
        }

        // DigitalInput2 drives the AC indicator. When it is null, the icon is cleared to
        // transparent and the label blanked, so no stale AC state from a recycled row stays
        // visible.
        if (dashboards.get(position).getGps().getDigitalInput2() != null) {
            holder.ac_temp_img.setImageResource(R.drawable.ac);
            holder.ac_temp_txt.setText(mContext.getResources().getString(R.string.ac));
            if (dashboards.get(position).getGps().getDigitalInput2() == 0) {
                holder.ac_temp_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_red_circle));
                holder.ac_temp_txt.setTextColor(mContext.getResources().getColor(R.color.color_red_circle));

            } else {
                holder.ac_temp_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_green_circle));
                holder.ac_temp_txt.setTextColor(mContext.getResources().getColor(R.color.color_green_circle));
            }
        } else {
            holder.ac_temp_img.setImageResource(android.R.color.transparent);
            holder.ac_temp_txt.setText("");
        }


        // Temperature takes precedence over DigitalInput3. With any temperature present, the slot
        // shows the thermometer value in green whatever the door input is; the door icon appears
        // only when the temperature is null.
        if (dashboards.get(position).getGps().getTemperature() != null) {
            holder.door_temp_img.setImageResource(R.drawable.thermometer);
            holder.door_temp_txt.setText(String.valueOf(dashboards.get(position).getGps().getTemperature()));
            holder.door_temp_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_green_circle));
            holder.door_temp_txt.setTextColor(mContext.getResources().getColor(R.color.color_green_circle));

        } else if (dashboards.get(position).getGps().getDigitalInput3() != null) {
            holder.door_temp_img.setImageResource(R.drawable.car_door);
            holder.door_temp_txt.setText(mContext.getResources().getString(R.string.door));
            if (dashboards.get(position).getGps().getDigitalInput3() == 0) {
                holder.door_temp_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_red_circle));
                holder.door_temp_txt.setTextColor(mContext.getResources().getColor(R.color.color_red_circle));
            } else {
                holder.door_temp_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_green_circle));
                holder.door_temp_txt.setTextColor(mContext.getResources().getColor(R.color.color_green_circle));
            }
        } else {
            holder.door_temp_img.setImageResource(android.R.color.transparent);
            holder.door_temp_txt.setText("");
        }

        holder.vehicle_number.setText(dashboards.get(position).getDevice().getVehicleNo());
        // A space is appended to the speed, which is shown unrounded here.
        holder.live_speed.setText(dashboards.get(position).getGps().getSpeed() + " ");
        // The day's distance goes through roundTwoDecimals and is then cast to int, which drops
        // the fraction; for example, 12.68 is shown as "12" followed by the km string.
        holder.sped_txt.setText(String.valueOf((int) CommonUtils.roundTwoDecimals(dashboards.get(position).getGps().getCurrentDayDistance().floatValue()))+ mContext.getResources().getString(R.string.km));
        holder.timestamp.setText(dashboards.get(position).getGps().getAppDate().getCustomerDateTime());
        holder.odo_meter.setText(String.valueOf((dashboards.get(position).getGps().getOdoMeter())));




        // Statuses 21, 22 and 23 get the stopped, idle and running texts in red, yellow and green;
        // any other value gets the inactive text. The icon chosen here is replaced by the
        // type-specific marker in the next chain.
        if (dashboards.get(position).getGps().getVehicleStatus() == 21) {
            holder.vehicleIcon.setImageResource(R.drawable.red_car);
            holder.stopped_status_txt.setText(mContext.getResources().getString(R.string.stopped_since) + (dashboards.get(position).getLastStatus().getDuration()));
            holder.stopped_status_txt.setTextColor(mContext.getResources().getColor(R.color.color_red_circle));

        } else if (dashboards.get(position).getGps().getVehicleStatus() == 22) {
            holder.vehicleIcon.setImageResource(R.drawable.red_car);
            holder.stopped_status_txt.setText(mContext.getResources().getString(R.string.idle_since) + (dashboards.get(position).getLastStatus().getDuration()));
            holder.stopped_status_txt.setTextColor(mContext.getResources().getColor(R.color.color_yellow_circle));

        } else if (dashboards.get(position).getGps().getVehicleStatus() == 23) {
            holder.vehicleIcon.setImageResource(R.drawable.green_car);
            holder.stopped_status_txt.setText(mContext.getResources().getString(R.string.running_since) + (dashboards.get(position).getLastStatus().getDuration()));
            holder.stopped_status_txt.setTextColor(mContext.getResources().getColor(R.color.color_green_circle));

        } else {
            holder.vehicleIcon.setImageResource(R.drawable.blue_car);
            holder.stopped_status_txt.setText(mContext.getResources().getString(R.string.inactive_since) + (dashboards.get(position).getLastStatus().getDuration()));
            holder.stopped_status_txt.setTextColor(mContext.getResources().getColor(R.color.color_inactive_circle));

        }

        // The same status values pick the row background colour and, through setMarkerType, an
        // icon for the vehicle type; any status other than 21–23 is passed on as 24 and gets the
        // blue variant.
        if (dashboards.get(position).getGps().getVehicleStatus() == 21) {
            holder.vehicleIcon.setImageResource(setMarkerType(dashboards.get(position).getDevice().getVehicleTypeId(), 21));
            holder.rl_allVehicles.setBackgroundColor(mContext.getResources().getColor(R.color.color_red_circle));

        } else if (dashboards.get(position).getGps().getVehicleStatus() == 22) {
            holder.rl_allVehicles.setBackgroundColor(mContext.getResources().getColor(R.color.color_yellow_circle));
            holder.vehicleIcon.setImageResource(setMarkerType(dashboards.get(position).getDevice().getVehicleTypeId(), 22));
        } else if (dashboards.get(position).getGps().getVehicleStatus() == 23) {
            holder.rl_allVehicles.setBackgroundColor(mContext.getResources().getColor(R.color.color_green_circle));
            holder.vehicleIcon.setImageResource(setMarkerType(dashboards.get(position).getDevice().getVehicleTypeId(), 23));

        } else {
            holder.rl_allVehicles.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlue));
            holder.vehicleIcon.setImageResource(setMarkerType(dashboards.get(position).getDevice().getVehicleTypeId(), 24));

        }


        // These three values are reset on every bind because disableActions may have greyed them
        // on this recycled row.
        holder.vehicle_number.setTextColor(mContext.getResources().getColor(R.color.color_black));
        holder.sped_txt.setTextColor(holder.sped_txt_color);
        holder.speed_img.setColorFilter(holder.speed_img_filter);

        holder.rl_line.setVisibility(View.VISIBLE);
        // This changes the default locale for the whole process, not just this row, so later
        // formatting that reads Locale.getDefault(), including the timestamp formatter above, uses
        // English from the first bind on.
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        // The "T" in the next recharge date is replaced before parsing, just as with the GPS
        // timestamp.
        holder.validity_expire.setText(CommonUtils.parsedateToddMMyyyy(dashboards.get(position).getBilling().getNextRechargeDate().replace("T", " ")));
        holder.validity_expire.setTextLocale(locale);
        // Hidden and paused by default; only the never-connected or expired check below shows it
        // again.
        holder.blurLayout.setVisibility(View.GONE);
        holder.blurLayout.pauseBlur();
        // The hidden TextView acts as a per-row flag: "1" by default, "0" only when billing says
        // to display its notice and the subscription has expired.
        holder.hidden.setText("1");
        boolean isNotify = dashboards.get(position).getBilling().isDisplay();
        boolean isExpired = dashboards.get(position).getBilling().isExpired();
        // In every path through the next branches, isShow ends up true only when locRequired is 1
        // and billing is not expired. For example, locRequired 1 with an expired plan hides the
        // address, whether or not a billing message exists.
        String message = null;
        boolean isShow = true;
        if (isNotify) {
            message = dashboards.get(position).getBilling().getBillingMessage();
            if (isExpired) {
                holder.hidden.setText("0");
            }
        }
        if (message == null) {
            if (locRequired == 1)
            {
                isShow = isExpired ? false : true;
            } else {
                String message1 = mContext.getResources().getString(R.string.next_recharge_due_on) + holder.validity_expire.getText().toString();
                isShow = false;
            }
        } else {
            isShow = isExpired ? false : (locRequired == 1 ? true : false);
        }
        // An address lookup is started only for rows that show the address, so hidden rows cost no
        // request.
        if (isShow) {
            holder.address.setVisibility(View.VISIBLE);
            getAddressFromLatLong(dashboards.get(position).getGps().getLatitute(), dashboards.get(position).getGps().getLongitutde(), holder);

        } else {
            holder.address.setVisibility(View.GONE);
        }
        // A timestamp containing "1970" or "0001" anywhere, or an expired plan, marks the row as
        // never connected. The blur is shown, the odometer zeroed and the indicators greyed; this
        // runs after the normal binding so it overrides those values.
        if (dashboards.get(position).getGps().getTimeStamp().contains("1970") || (dashboards.get(position).getGps().getTimeStamp().contains("0001")) || isExpired) {
            holder.blurLayout.setVisibility(View.VISIBLE);
            holder.odo_meter.setText("0.0");
            disableActions(holder, dashboards.get(position).getDevice().getVehicleTypeId());
            // Set after disableActions, so the never-connected text that method puts in
            // stopped_status_txt is cleared here.
            holder.stopped_status_txt.setText("");
        }


        // The listener captures this bind's position and replaces any listener from a previous
        // bind of the same holder.
        holder.rl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String hiddenText = holder.hidden.getText().toString();
                // Expiry is re-read from the entry when the tap happens; an expired plan always
                // leads to the payment dialog instead of the bottom sheet.
                if (dashboards.get(position).getBilling().isExpired()) {
                        subcriptonDialog(mContext, mContext.getResources().getString(R.string.recharge_message), position);
                } else {
                    if (mContext != null) {
                        // Never-connected rows fall through with no action, so only connected,
                        // unexpired vehicles open the bottom sheet.
                        if (dashboards.get(position).getGps().getTimeStamp().contains("1970") || dashboards.get(position).getGps().getTimeStamp().contains("0001") || isExpired) {

                        } else {
                            BottomSheetFragmentTheme2 pf = new BottomSheetFragmentTheme2(setIconData(dashboards.get(position)), dashboards.get(position), callDashboardApi, locRequired);
                            // The cast requires the list's context to be an AppCompatActivity,
                            // because the sheet is shown through its support fragment manager.
                            pf.show(((AppCompatActivity) mContext).getSupportFragmentManager(), pf.getTag());
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the available online payment methods and, if there is at least one, opens
     * CartActivity carrying the device id, vehicle number, next recharge date and the whole
     * response; otherwise it shows a support alert. position indexes the current filtered list.
     */
    public void onlinePayment(final int position) {
        apiUtility.OnlinePayment(mContext, true, "OnlinePayment", new APIUtility.APIResponseListener<OnlinePaymentResponse>() {
            @Override
            public void onReceiveResponse(OnlinePaymentResponse response) {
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
            public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                // A 417 error carries a list of messages that errorMessageArray combines; every
                // other status shows the single message.
                if (errorResponse.getStatusCode() != 417)
                    CommonUtils.alert(mContext, errorResponse.getMessage());
                else
                    CommonUtils.alert(mContext, CommonUtils.errorMessageArray(errorResponse.getErrorMessage().getMessageList()));
            }

            @Override
            public void onReceiveFailureResponse(String errorString) {
                CommonUtils.alert(mContext, errorString);
            }
        });
    }

    /**
     * Builds two parallel lists in which index i of the icons matches index i of the labels, so
     * entries must always be added in pairs. Other roles get 13 entries; role 3 gets 17, or 18
     * when the starter is visible.
     */
    private PopupData setIconData(Dashboard dashboard) {
        ArrayList<Integer> imgList = new ArrayList<>();
        ArrayList<String> stringList = new ArrayList<>();


        imgList.add(R.drawable.map_theme2);
        stringList.add(mContext.getResources().getString(R.string.map));

        imgList.add(R.drawable.live_track_theme2);
        stringList.add(mContext.getResources().getString(R.string.live_track));

        imgList.add(R.drawable.history_replay2);
        stringList.add(mContext.getResources().getString(R.string.history_replay));


        imgList.add(R.drawable.distance_report2);
        stringList.add(mContext.getResources().getString(R.string.distance));

        imgList.add(R.drawable.trip_report2);
        stringList.add(mContext.getResources().getString(R.string.trip));

        imgList.add(R.drawable.stoppage_report2);
        stringList.add(mContext.getResources().getString(R.string.stoppage));

        imgList.add(R.drawable.dorment_report2);
        stringList.add(mContext.getResources().getString(R.string.dormant));

        imgList.add(R.drawable.nearby_theme2);
        stringList.add(mContext.getResources().getString(R.string.nearby));


        imgList.add(R.drawable.notification2);
        stringList.add(mContext.getResources().getString(R.string.notification));
        // Role 3 adds details, odometer, speed limit and vehicle settings, plus a starter entry
        // that is checked only for this role.
        int role = Preferences.getPreference_int(mContext, Constants.ROLE);
        if(role == 3) {
            imgList.add(R.drawable.vehicle_management2);
            stringList.add(mContext.getResources().getString(R.string.details));

            if(dashboard.getStarter().isVisible()) {
                imgList.add(R.drawable.renewable_energy);
                stringList.add(mContext.getResources().getString(R.string.starter));
            }

            imgList.add(R.drawable.auto_meter);
            stringList.add(mContext.getResources().getString(R.string.odo_meter));

            imgList.add(R.drawable.speed_new);
            stringList.add(mContext.getResources().getString(R.string.speed_limit));

            imgList.add(R.drawable.vehicle_change);
            stringList.add(mContext.getResources().getString(R.string.vehicle_setting));
        }
        // These four entries follow the role-specific ones, so their positions shift with the role
        // and the starter flag.
        imgList.add(R.drawable.driver_icon);
        stringList.add(mContext.getResources().getString(R.string.driver_management));



        imgList.add(R.drawable.parking_new);
        stringList.add(mContext.getResources().getString(R.string.parking));

        imgList.add(R.drawable.share2);
        stringList.add(mContext.getResources().getString(R.string.share));

        imgList.add(R.drawable.route);
        stringList.add(mContext.getResources().getString(R.string.route));


        return new PopupData(imgList, stringList);
    }


    /**
     * Paints a never-connected row: grey text and filters on every indicator, a grey icon for the
     * vehicle type, zero distance and speed, and the divider hidden. onBindViewHolder restores
     * only some of these values when the holder is reused.
     */
    private void disableActions(MyViewHolder holder, int vehicleTypeId) {
        holder.vehicle_number.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));
        holder.vehicleIcon.setImageResource(disableIcon(vehicleTypeId));
        holder.stopped_status_txt.setText(mContext.getResources().getString(R.string.never_connected));
        holder.stopped_status_txt.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));
        holder.timestamp.setText(mContext.getResources().getString(R.string.never_connected));
        holder.engine_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_never_connected_circle));
        holder.engine_txt.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));
        holder.gps_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_never_connected_circle));
        holder.gps_txt.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));
        holder.power_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_never_connected_circle));
        holder.power_txt.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));
        holder.ac_temp_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_never_connected_circle));
        holder.ac_temp_txt.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));
        holder.door_temp_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_never_connected_circle));
        holder.door_temp_txt.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));
        holder.sped_txt.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));
        holder.sped_txt.setText("0 " + mContext.getResources().getString(R.string.km));
        holder.speed_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_never_connected_circle));
        holder.live_speed.setText("0.0");
        holder.rl_line.setVisibility(View.GONE);

    }


    /**
     * Starts an asynchronous reverse-geocode for the row and shows a loading text until a reply
     * arrives. Because the holder may be rebound to another vehicle before the reply comes back,
     * the request path is stored as the address view's tag and compared in every callback.
     */
    void getAddressFromLatLong(double lat, double lng, MyViewHolder holder) {
        holder.address.setText("Address Loading...");
        // The coordinates form the last two path segments; for example, lat 12.5 and lng 77.25
        // give "na/na/12.5/77.25".
        String coordinates = "na/na/" + lat + "/" + lng;
        holder.address.setTextColor(mContext.getResources().getColor(R.color.color_black));
        String latLongAddress = "http://api.example/api/Geocode/Geocode/" + coordinates;
        holder.address.setTag(latLongAddress);
        apiUtility.getAddressFromLatLan(mContext, false, latLongAddress, new APIUtility.APIResponseListener<AddressResponse>() {
            @Override
            public void onReceiveResponse(AddressResponse response) {
                // A reply is written only if the tag still matches, so a late answer for an
                // earlier vehicle never overwrites the current row; errors and failures follow the
                // same check.
                if (latLongAddress.equals(holder.address.getTag()))
                    holder.address.setText(response.getAddress());
            }

            @Override
            public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                if (latLongAddress.equals(holder.address.getTag()))
                    holder.address.setText("No Address Found");
            }

            @Override
            public void onReceiveFailureResponse(String errorString) {
                if (latLongAddress.equals(holder.address.getTag()))
                    holder.address.setText("No Address Found");
            }
        });
    }

    @Override
    public int getItemCount() {
        return dashboards.size();
    }

    /**
     * Shows a non-cancelable dialog with the given message as its title. The button labelled with
     * the ok string dismisses it, and "Pay" starts onlinePayment for the tapped position.
     */
    private void subcriptonDialog(Context context, String message, final int position) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.AppDialogTheme);
        // The cast requires the context to be an Activity, the same context the row tap passes in.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_dialog_layot, null);

        CircularImageView circular_img = dialogView.findViewById(R.id.circular_img);
        TextView title = dialogView.findViewById(R.id.title);
        TextView msg = dialogView.findViewById(R.id.message);
        TextView ok_btn = dialogView.findViewById(R.id.ok_btn);
        TextView cancel_btn = dialogView.findViewById(R.id.cancel_btn);
        RelativeLayout rl_seperator = dialogView.findViewById(R.id.rl_seperator);
        cancel_btn.setText(context.getResources().getString(R.string.ok));
        ok_btn.setText("Pay");
        msg.setVisibility(View.GONE);
        title.setText(message);
        dialogBuilder.setView(dialogView);
        circular_img.setImageResource(R.drawable.emoji);
        final AlertDialog alert = dialogBuilder.create();
        // Back presses and outside taps do not close it, so one of the two buttons must be used.
        alert.setCancelable(false);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not dismissed here, so it stays open behind whatever the payment
                // flow shows.
                onlinePayment(position);
            }
        });
        alert.show();
    }

    /**
     * Replaces the shown list with the entries whose vehicle number contains text, ignoring case,
     * and rebinds every row. Empty text matches all entries, and a null source leaves the current
     * list untouched. The source must be a different list from this.dashboards, because that one
     * is cleared before the loop reads the source.
     */
    public void filter(String text, ArrayList<Dashboard> dashboards) {
        if (dashboards != null) {
            this.dashboards.clear();
            for (Dashboard dashboard : dashboards) {
                // Both sides are lower-cased, so "ab" matches a vehicle number such as "XAB12".
                if (dashboard.getDevice().getVehicleNo().toLowerCase().contains(text.toLowerCase())) {
                    this.dashboards.add(dashboard);
                }
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Maps a vehicle type id to its grey icon; ids 2–5 pick bus, person, truck and bike, and id 1
     * or any other id gets the grey car.
     */
    private int disableIcon(int id) {
        int img = R.drawable.gray_car;
        switch (id) {
            case 1:
                img = R.drawable.gray_car;
                break;
            case 2:
                img = R.drawable.gray_bus;
                break;
            case 3:
                img = R.drawable.gray_person;
                break;
            case 4:
                img = R.drawable.gray_truck;
                break;
            case 5:
                img = R.drawable.gray_bike;
                break;

        }
        return img;
    }

    /**
     * Picks a coloured icon from the vehicle type id and the status: 21 red, 22 yellow, 23 green,
     * anything else blue. Ids 2–5 use bus, person, truck and bike drawables; any other id,
     * including 1, falls to the car set. For example, id 4 with status 22 gives yellow_truck.
     */
    private int setMarkerType(int id, int status) {
        int markerIconId;
        int vehicleStatus = status;
        switch (id) {
            case 2:
                if (vehicleStatus == 21)
                    markerIconId = R.drawable.red_bus;
                else if (vehicleStatus == 22)
                    markerIconId = R.drawable.yellow_bus;
                else if (vehicleStatus == 23)
                    markerIconId = R.drawable.green_bus;
                else
                    markerIconId = R.drawable.blue_bus;
                break;
            case 3:
                if (vehicleStatus == 21)
                    markerIconId = R.drawable.red_person;
                else if (vehicleStatus == 22)
                    markerIconId = R.drawable.yellow_person;
                else if (vehicleStatus == 23)
                    markerIconId = R.drawable.green_person;
                else
                    markerIconId = R.drawable.blue_person;
                break;
            case 4:
                if (vehicleStatus == 21)
                    markerIconId = R.drawable.red_truck;
                else if (vehicleStatus == 22)
                    markerIconId = R.drawable.yellow_truck;
                else if (vehicleStatus == 23)
                    markerIconId = R.drawable.green_truck;
                else
                    markerIconId = R.drawable.blue_truck;
                break;
            case 5:
                if (vehicleStatus == 21)
                    markerIconId = R.drawable.red_bike;
                else if (vehicleStatus == 22)
                    markerIconId = R.drawable.yellow_bike;
                else if (vehicleStatus == 23)
                    markerIconId = R.drawable.green_bike;
                else
                    markerIconId = R.drawable.blue_bike;
                break;
            default:
                if (vehicleStatus == 21)
                    markerIconId = R.drawable.red_car1;
                else if (vehicleStatus == 22)
                    markerIconId = R.drawable.car_yellow1;
                else if (vehicleStatus == 23)
                    markerIconId = R.drawable.car_green1;
                else
                    markerIconId = R.drawable.car_blue1;
                break;
        }
        return markerIconId;
    }


}
