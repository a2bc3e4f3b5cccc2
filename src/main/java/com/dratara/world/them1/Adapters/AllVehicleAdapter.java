/*
 * Binds a list of vehicle dashboard records to card rows. Each card shows sensor colours, speed,
 * odometer, status and either a geocoded address or a status line. The list starts empty and is
 * filled only by filter, which copies matching records from a caller-supplied list. Binding
 * decides from billing flags and locRequired whether to request an address, or to blur the card
 * and grey out its indicators. Tapping a card opens either a recharge dialog or a bottom sheet of
 * actions. The recharge dialog can start an online payment request, which opens the cart screen.
 */
package com.dratara.world.them1.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.dratara.world.them1.Fragments.BottomSheetFragment;
import com.dratara.world.them1.activities.CartActivity;
import com.mikhaellopez.circularimageview.CircularImageView;

import io.alterac.blurkit.BlurLayout;

import java.util.ArrayList;
import java.util.Locale;

/**
 * RecyclerView adapter whose rows are cards with a blur overlay. Every bind rewrites each
 * indicator it touches, because holders are recycled and would otherwise keep the colours of the
 * vehicle they showed before.
 */
public class AllVehicleAdapter extends RecyclerView.Adapter<AllVehicleAdapter.MyViewHolder> {

    /**
     * The rows shown now, indexed by adapter position; filter replaces the contents in place.
     */
    private ArrayList<Dashboard> dashboards = new ArrayList<>();
    /**
     * Captured in onCreateViewHolder, so every method that reads it needs at least one holder to
     * have been created first. Click handlers cast it to AppCompatActivity or Activity.
     */
    private Context mContext;
    /**
     * Compared against 1 in onBindViewHolder to decide whether the address lookup may run, and
     * passed on to BottomSheetFragment.
     */
    private int locRequired;
    /**
     * Shared API helper used for both the geocode request and the online payment request.
     */
    private APIUtility apiUtility = ApplicationActivity.getApiUtility();
    /**
     * Not used inside this adapter; it is only handed to each BottomSheetFragment it opens.
     */
    private CallDashboardApi callDashboardApi;


    /**
     * Takes the callback for the bottom sheet and the location flag; rows arrive later through
     * filter.
     */
    public AllVehicleAdapter(CallDashboardApi callDashboardApi, int locRequired) {
        this.callDashboardApi = callDashboardApi;
        this.locRequired = locRequired;
    }


    /**
     * Holds the views of one vehicle_item_list row, so binding does not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView vehicleIcon;
        private ImageView car_status_img, speed_img, gps_img, engine_img, power_img, door_temp_img, ac_temp_img;
        private TextView vehicle_number, timestamp, sped_txt, stopped_status_txt, gps_txt, power_txt, engine_txt, validity_expire, address, hidden,
                door_temp_txt, ac_temp_txt, mainVoltage, odo_meter,status, live_speed;
        private RelativeLayout rl_parent, child_card;
        private View line_view;
        private BlurLayout blurLayout;
        private ColorStateList spedTxtColors;

        MyViewHolder(View view) {
            super(view);

            vehicleIcon = view.findViewById(R.id.vehicleIcon);
            vehicle_number = view.findViewById(R.id.vehicle_number);
            live_speed = view.findViewById(R.id.live_speed);
            sped_txt = view.findViewById(R.id.sped_txt);
            // Saves the layout's original sped_txt colours so a bind can restore them after
            // disableActions has greyed the text.
            spedTxtColors = sped_txt.getTextColors();
            engine_img = view.findViewById(R.id.engine_img);
            engine_txt = view.findViewById(R.id.engine_txt);
            gps_img = view.findViewById(R.id.gps_img);
            gps_txt = view.findViewById(R.id.gps_txt);
            power_img = view.findViewById(R.id.power_img);
            power_txt = view.findViewById(R.id.power_txt);
            ac_temp_img = view.findViewById(R.id.ac_temp_img);
            ac_temp_txt = view.findViewById(R.id.ac_temp_txt);
            mainVoltage = view.findViewById(R.id.mainVoltage);
            speed_img = view.findViewById(R.id.speed_img);
            door_temp_img = view.findViewById(R.id.door_temp_img);
            door_temp_txt = view.findViewById(R.id.door_temp_txt);
            validity_expire = view.findViewById(R.id.validity_expire);
            odo_meter = view.findViewById(R.id.odo_meter);
            line_view = view.findViewById(R.id.rl_view);
            hidden = view.findViewById(R.id.hidden);
            status = view.findViewById(R.id.status);
            timestamp = view.findViewById(R.id.timestamp);
            child_card = view.findViewById(R.id.child_card);
            stopped_status_txt = view.findViewById(R.id.stopped_status_txt);
            car_status_img = view.findViewById(R.id.car_status_img);
            rl_parent = view.findViewById(R.id.rl_parent);
            address = view.findViewById(R.id.address);
            blurLayout = view.findViewById(R.id.blurLayout);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_item_list, parent, false);
        // The inflating parent's context is kept for resource lookups and for the casts in the
        // click handlers.
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }

    /**
     * The steps follow this order: indicator colours, texts, status, billing decision, address or
     * status message, the expired or never-reported override, and finally the icon and click
     * listener. The later blocks overwrite fields set by the earlier ones, so the order matters.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.blurLayout.startBlur();
        // Each nullable Integer input maps to a colour: null gives the never-connected colour, 0
        // gives red and any other value gives green. The same pattern repeats for GPS status and
        // external power.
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
        // When there is no second digital input, the AC slot is cleared to a transparent image and
        // empty text, so a recycled row keeps no old icon.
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
        // The slot shows temperature first when it is present. Otherwise it shows door state from
        // the third digital input. With neither, it is blank.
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
        holder.live_speed.setText(dashboards.get(position).getGps().getSpeed() + " ");
        // The int cast drops the fraction of whatever roundTwoDecimals returns; for example, 12.68
        // becomes "12" followed by the km string.
        holder.sped_txt.setText(String.valueOf((int) CommonUtils.roundTwoDecimals(dashboards.get(position).getGps().getCurrentDayDistance().floatValue())) + mContext.getResources().getString(R.string.km));

        holder.timestamp.setText(dashboards.get(position).getGps().getAppDate().getCustomerDateTime());
        holder.mainVoltage.setText("Ext vol.:" + dashboards.get(position).getGps().getMainVoltage());
        holder.odo_meter.setText(String.valueOf(dashboards.get(position).getGps().getOdoMeter()));

        // Status 21, 22 and 23 select the stopped, idle and running texts with red, yellow and
        // green. Any other value uses the inactive text and colour.
        if (dashboards.get(position).getGps().getVehicleStatus() == 21) {
            holder.stopped_status_txt.setText(mContext.getResources().getString(R.string.stopped_since) + dashboards.get(position).getLastStatus().getDuration());
            holder.stopped_status_txt.setTextColor(mContext.getResources().getColor(R.color.color_red_circle));
        } else if (dashboards.get(position).getGps().getVehicleStatus() == 22) {
            holder.stopped_status_txt.setText(mContext.getResources().getString(R.string.idle_since) + dashboards.get(position).getLastStatus().getDuration());
            holder.stopped_status_txt.setTextColor(mContext.getResources().getColor(R.color.color_yellow_circle));
        } else if (dashboards.get(position).getGps().getVehicleStatus() == 23) {
            holder.stopped_status_txt.setText(mContext.getResources().getString(R.string.running_since) + dashboards.get(position).getLastStatus().getDuration());
            holder.stopped_status_txt.setTextColor(mContext.getResources().getColor(R.color.color_green_circle));
        } else {
            holder.stopped_status_txt.setText(mContext.getResources().getString(R.string.inactive_since) + dashboards.get(position).getLastStatus().getDuration());
            holder.stopped_status_txt.setTextColor(mContext.getResources().getColor(R.color.color_inactive_circle));
        }

        // The status line is filled above but kept hidden; the same text reappears in the address
        // field when no address is requested.
        holder.stopped_status_txt.setVisibility(View.GONE);

        if (dashboards.get(position).getGps().getVehicleStatus() == 21) {
            holder.car_status_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_red_circle));
        } else if (dashboards.get(position).getGps().getVehicleStatus() == 22) {
            holder.car_status_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_yellow_circle));
        } else if (dashboards.get(position).getGps().getVehicleStatus() == 23) {
            holder.car_status_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_green_circle));
        } else {
            holder.car_status_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_inactive_circle));
        }

        // These four lines reset what disableActions changes, so a card reused after an expired
        // vehicle looks normal again.
        holder.vehicle_number.setTextColor(mContext.getResources().getColor(R.color.color_black));
        holder.sped_txt.setTextColor(holder.spedTxtColors);
        holder.speed_img.clearColorFilter();
        holder.line_view.setVisibility(View.VISIBLE);

        // Changes the process-wide default locale to English on every bind, and applies the same
        // locale to the validity date text.
        Locale myLocale = new Locale("en");
        Locale.setDefault(myLocale);

        holder.validity_expire.setText(dashboards.get(position).getBilling().getNextRechargeAppDate().getOnlyCustomerDate());
        holder.validity_expire.setTextLocale(myLocale);
        // The blur overlay starts hidden and paused; only the expired or never-reported check
        // below shows it again.
        holder.blurLayout.setVisibility(View.GONE);
        holder.blurLayout.pauseBlur();

        // result decides whether the address is geocoded (true) or replaced by the status message
        // (false). message collects the billing text.
        boolean result = true;
        String message = null;
        // "0" in the hidden field marks an expired subscription for the click handler
        holder.hidden.setText("1");
        // A billing message is taken only when isDisplay is true. An expired subscription also
        // turns off the address lookup and marks the row for the recharge dialog.
        if (dashboards.get(position).getBilling().isDisplay()) {
            message = dashboards.get(position).getBilling().getBillingMessage();
            if (dashboards.get(position).getBilling().isExpired()) {
                holder.hidden.setText("0");
                result = false;
            }
        }

        // Trace with no billing message: if locRequired is 1 and billing has not expired, result
        // stays true and the address is fetched. If locRequired is 1 and it has expired, result
        // becomes false. If locRequired is 0, message becomes "next recharge due on" plus the date
        // and result becomes false.
        if (message == null) {
            if (locRequired == 1) {
                if (!dashboards.get(position).getBilling().isExpired())
                    message = null;
                else {
                    result = false;
                }
            } else {
                message = mContext.getResources().getString(R.string.next_recharge_due_on) + holder.validity_expire.getText().toString();
                result = false;
            }
        } else if (dashboards.get(position).getBilling().isExpired() || locRequired != 1) {
            result = false;
        }

        // address data show
        if (result)
            getAddressFromLatLong(dashboards.get(position).getGps().getLatitute(), dashboards.get(position).getGps().getLongitutde(), holder);
        else {
            // With no lookup, the address field shows the same status-plus-duration text and
            // colour that the status branches above would use.
            if (dashboards.get(position).getGps().getVehicleStatus() == 21) {
                message = mContext.getResources().getString(R.string.stopped_since) + dashboards.get(position).getLastStatus().getDuration();
                holder.address.setTextColor(mContext.getResources().getColor(R.color.color_red_circle));
            } else if (dashboards.get(position).getGps().getVehicleStatus() == 22) {
                message = mContext.getResources().getString(R.string.idle_since) + dashboards.get(position).getLastStatus().getDuration();
                holder.address.setTextColor(mContext.getResources().getColor(R.color.color_yellow_circle));
            } else if (dashboards.get(position).getGps().getVehicleStatus() == 23) {
                message = mContext.getResources().getString(R.string.running_since) + dashboards.get(position).getLastStatus().getDuration();
                holder.address.setTextColor(mContext.getResources().getColor(R.color.color_green_circle));
            } else {
                message = mContext.getResources().getString(R.string.inactive_since) + dashboards.get(position).getLastStatus().getDuration();
                holder.address.setTextColor(mContext.getResources().getColor(R.color.color_inactive_circle));
            }

            // Clearing the tag means a geocode reply still in flight from an earlier bind of this
            // holder fails its tag check and cannot overwrite this text.
            holder.address.setTag(null);
            holder.address.setText(message);
        }

        // Rows whose GPS timestamp contains "1970" or "0001", or whose billing has expired, get
        // the blur overlay, a zero odometer and greyed indicators. This happens whichever address
        // branch ran.
        if (dashboards.get(position).getGps().getTimeStamp().contains("1970") || dashboards.get(position).getGps().getTimeStamp().contains("0001") || dashboards.get(position).getBilling().isExpired()) {
            holder.blurLayout.setVisibility(View.VISIBLE);
            // Writes whatever message holds at this point into the address field.
            holder.address.setText(message);
            holder.odo_meter.setText("0.0");
            disableActions(holder);
            holder.stopped_status_txt.setText("");
            holder.status.setText("");
        }

        // The vehicle type id picks the row icon; ids outside 1 to 5 fall back to the car icon.
        switch (dashboards.get(position).getDevice().getVehicleTypeId()) {
            case 1:
                holder.vehicleIcon.setImageResource(R.drawable.car_front);
                break;
            case 2:
                holder.vehicleIcon.setImageResource(R.drawable.bus);
                break;
            case 3:
                holder.vehicleIcon.setImageResource(R.drawable.male);
                break;
            case 4:
                holder.vehicleIcon.setImageResource(R.drawable.truck);
                break;
            case 5:
                holder.vehicleIcon.setImageResource(R.drawable.motorcycle);
                break;
            default:
                holder.vehicleIcon.setImageResource(R.drawable.car_front);
                break;
        }

        // The listener reads hidden at click time rather than a captured flag, so it follows
        // whatever the latest bind wrote into that holder.
        holder.rl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.hidden.getText().toString().equals("0")) {
                    subcriptonDialog(mContext, mContext.getResources().getString(R.string.recharge_message), position);
                } else {
                    if (mContext != null) {
                        // The bottom sheet gets the action icons built for this record, the record
                        // itself, the shared callback and locRequired.
                        BottomSheetFragment bottomSheetFragment = new BottomSheetFragment(setIconData(dashboards.get(position)),
                                dashboards.get(position), callDashboardApi, locRequired);
                        // Requires the context captured in onCreateViewHolder to be an
                        // AppCompatActivity, because of the cast.
                        bottomSheetFragment.show(((AppCompatActivity)mContext).getSupportFragmentManager(), bottomSheetFragment.getTag());
                    }

                }
            }
        });


    }

    /**
     * Greys every indicator and text with the never-connected colour. It sets zero speed and
     * distance, writes "never connected" into the status and timestamp fields, and hides the
     * divider line.
     */
    private void disableActions(MyViewHolder holder) {
        holder.vehicle_number.setTextColor(mContext.getResources().getColor(R.color.color_never_connected_circle));
        holder.car_status_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_never_connected_circle));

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
        holder.line_view.setVisibility(View.GONE);
    }

    /**
     * Marks the field as loading, then builds the request path from latitude and longitude and
     * sends it through APIUtility. The reply is applied asynchronously.
     */
    void getAddressFromLatLong(double latitude, double longitude, MyViewHolder holder) {
        holder.address.setText("Address Loading...");
        holder.address.setTextColor(mContext.getResources().getColor(R.color.color_black));
        // The path holds two fixed "na" segments followed by the coordinates, for example
        // na/na/12.5/77.1.
        String address = "na/na/" + latitude + "/" + longitude;
        String function = "http://geo.tracking.example/api/Geocode/Geocode/" + address;
        final Object request = new Object();
        // A new Object per request acts as an identity token; a later bind replaces or clears the
        // tag, which invalidates this request's reply.
        holder.address.setTag(request);
        // Success writes the returned address. Error and failure both write "No Address Found",
        // but only while the token still matches.
        apiUtility.getAddressFromLatLan(mContext, false, function, new APIUtility.APIResponseListener<AddressResponse>() {
            @Override
            public void onReceiveResponse(AddressResponse response) {
                // The callback writes to the holder captured at request time, only while the
                // holder still shows the row that made this request.
                if (holder.address.getTag() == request)
                    holder.address.setText(response.getAddress());
            }

            @Override
            public void onReceiveErrorResponse(ErrorResponse response) {
                if (holder.address.getTag() == request)
                    holder.address.setText("No Address Found");
            }

            @Override
            public void onReceiveFailureResponse(String str) {
                if (holder.address.getTag() == request)
                    holder.address.setText("No Address Found");
            }
        });
    }

    /**
     * Fetches the available payment methods, then opens CartActivity with the device id, the
     * response, the vehicle number and the next recharge date of the record at position.
     */
    public void onlinePayment(int position) {
        apiUtility.OnlinePayment(mContext, true, "OnlinePayment", new APIUtility.APIResponseListener<OnlinePaymentResponse>() {
            @Override
            public void onReceiveResponse(OnlinePaymentResponse response) {
                // An empty list of methods shows an alert instead of opening the cart.
                if (response.getOnlinePaymentResult().getOnlinePaymentMethods().size() > 0) {
                    Intent intent1 = new Intent(mContext, CartActivity.class);
                    // position is read again when the reply arrives, so it indexes whatever
                    // dashboards holds at that moment.
                    intent1.putExtra("DeviceId", dashboards.get(position).getDevice().getId());
                    intent1.putExtra(Constants.IntentSerializabele, response);
                    intent1.putExtra("VehicleNumber", dashboards.get(position).getDevice().getVehicleNo());
                    intent1.putExtra("nextRechargeDate", dashboards.get(position).getBilling().getNextRechargeAppDate().getOnlyCustomerDate());
                    mContext.startActivity(intent1);
                } else {
                    CommonUtils.alert(mContext, "Online Recharge options not available, please contact to service provider.");
                }
            }

            @Override
            public void onReceiveErrorResponse(ErrorResponse response) {
                // For status 417, the alert joins the error's message list through
                // errorMessageArray; any other status shows the single message.
                if (response.getStatusCode() != 417) {
                    CommonUtils.alert(mContext, response.getMessage());
                } else {
                    CommonUtils.alert(mContext, CommonUtils.errorMessageArray(response.getErrorMessage().getMessageList()));
                }
            }

            @Override
            public void onReceiveFailureResponse(String str) {
                CommonUtils.alert(mContext, str);
            }
        });
    }

    /**
     * Counts only the rows left after the last filter.
     */
    @Override
    public int getItemCount() {
        return dashboards.size();
    }

    /**
     * Builds a custom two-button dialog showing the recharge message as its title, with the body
     * text hidden. The button labelled ok closes it, and the button labelled Pay starts
     * onlinePayment.
     */
    private void subcriptonDialog(Context context, String message, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppDialogTheme);
        // Requires the context to be an Activity, because of the cast.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.custom_dialog_layot, null);
        CircularImageView circularImg = dialogView.findViewById(R.id.circular_img);
        TextView title = dialogView.findViewById(R.id.title);
        TextView dialogMessage = dialogView.findViewById(R.id.message);

        TextView okBtn = dialogView.findViewById(R.id.ok_btn);
        TextView cancelBtn = dialogView.findViewById(R.id.cancel_btn);
        RelativeLayout rl_seperator = dialogView.findViewById(R.id.rl_seperator);

        cancelBtn.setText(context.getResources().getString(R.string.ok));
        okBtn.setText("Pay");
        dialogMessage.setVisibility(View.GONE);
        title.setText(message);
        builder.setView(dialogView);
        circularImg.setImageResource(R.drawable.emoji);
        final AlertDialog alert = builder.create();
        // With setCancelable(false), the back key does not close the dialog, so it closes only
        // through the ok button.
        alert.setCancelable(false);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        // Pay starts the payment request and leaves the dialog open.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlinePayment(position);
            }
        });
        alert.show();
    }

    /**
     * Rebuilds the visible rows from the given list and redraws them. A null list leaves the
     * current rows and the display untouched.
     */
    public void filter(String charText, ArrayList<Dashboard> dashboardsPrivate) {
        if (dashboardsPrivate != null) {
            dashboards.clear();
            for (Dashboard dashboard : dashboardsPrivate) {
                // The match is a case-insensitive substring test on the vehicle number; an empty
                // charText matches every record, because contains("") is true.
                if (dashboard.getDevice().getVehicleNo().toLowerCase().contains(charText.toLowerCase())) {
                    dashboards.add(dashboard);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Builds two parallel lists in which each index pairs an icon with its title, so an icon and
     * its title must always be added together. Nine entries are common, role 3 adds four or five,
     * and three more close the list: 12, 16 or 17 in total.
     */
    private PopupData setIconData(Dashboard dashboard) {
        ArrayList<Integer> icons = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        // for all users
        icons.add(R.drawable.map);
        titles.add(mContext.getResources().getString(R.string.map));

        icons.add(R.drawable.live_track2);
        titles.add(mContext.getResources().getString(R.string.live_track));

        icons.add(R.drawable.history_replay2);
        titles.add(mContext.getResources().getString(R.string.history_replay));

        icons.add(R.drawable.distance_report2);
        titles.add(mContext.getResources().getString(R.string.distance));

        icons.add(R.drawable.trip_report2);
        titles.add(mContext.getResources().getString(R.string.trip));

        icons.add(R.drawable.stoppage_report2);
        titles.add(mContext.getResources().getString(R.string.stoppage));

        icons.add(R.drawable.dorment_report2);
        titles.add(mContext.getResources().getString(R.string.dormant));

        icons.add(R.drawable.near_by);
        titles.add(mContext.getResources().getString(R.string.nearby));

        icons.add(R.drawable.notification2);
        titles.add(mContext.getResources().getString(R.string.notification));

        // Only a stored role of 3 gets the details, odometer, speed limit and vehicle setting
        // entries.
        if (Preferences.getPreference_int(mContext, Constants.ROLE) == 3) {
            icons.add(R.drawable.vehicle_management2);
            titles.add(mContext.getResources().getString(R.string.details));

            // The starter entry appears only when the record's starter is flagged visible.
            if (dashboard.getStarter().isVisible()) {
                icons.add(R.drawable.renewable_energy);
                titles.add(mContext.getResources().getString(R.string.starter));
            }

            icons.add(R.drawable.auto_meter);
            titles.add(mContext.getResources().getString(R.string.odo_meter));

            icons.add(R.drawable.speed_new);
            titles.add(mContext.getResources().getString(R.string.speed_limit));

            icons.add(R.drawable.vehicle_change);
            titles.add(mContext.getResources().getString(R.string.vehicle_setting));
        }

        // These last three entries are added for every role, after any role-specific ones.
        icons.add(R.drawable.driver_icon);
        titles.add(mContext.getResources().getString(R.string.driver_management));

        icons.add(R.drawable.parking_new);
        titles.add(mContext.getResources().getString(R.string.parking));

        icons.add(R.drawable.share2);
        titles.add(mContext.getResources().getString(R.string.share));

        // PopupData carries the icon and title lists to the bottom sheet.
        return new PopupData(icons, titles);
    }

}
