/*
 * Shows one card per subscription with installation, next and last recharge dates, the last
 * recharge amount and the vehicle number, tinted with the row's own hex colour. The pay button
 * calls onlinePayment with the row's position; when the server lists at least one payment method,
 * CartActivity opens with that row's device id, vehicle number, next recharge date and the payment
 * response, and otherwise an alert says recharge is not available. Error and failure replies are
 * shown as alerts.
 */
package com.dratara.world.them1.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.onlinePayment.OnlinePaymentResponse;
import com.dratara.world.Models.subscriptionList.SubscriptionResult;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.them1.activities.CartActivity;

import java.util.ArrayList;

public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.Holder> implements RefreshToken {

    private APIUtility apiUtility;
    Context mContaxt;
    /**
     * Held as given by the caller; positions captured by the pay buttons index into it when the
     * payment reply arrives.
     */
    ArrayList<SubscriptionResult> data;

    public SubscriptionAdapter(Context mContaxt, ArrayList<SubscriptionResult> data) {
        apiUtility = ApplicationActivity.getApiUtility();
        this.mContaxt = mContaxt;
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_list_layout, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.card_subscription.setBackgroundResource(R.drawable.rounded_rectangle_subscription);
        holder.installation_date.setText(data.get(position).getInstallationAppDate().getOnlyCustomerDate());
        holder.recharge_date.setText(data.get(position).getNextRechargeAppDate().getOnlyCustomerDate());
        holder.last_recharge_date.setText(data.get(position).getLastRechargeAppDate().getOnlyCustomerDate());
        // The amount is shown after spaces and the rupee sign.
        holder.recharge_amount.setText(" ₹ "+String.valueOf(data.get(position).getLastRechargeAmount()));
        holder.vehicleNumber.setText(data.get(position).getVehicleNo());
        // mutate() gives this row its own drawable state, so its colour filter does not tint the
        // same drawable shown in other rows.
        Drawable arrowDrawable = ContextCompat.getDrawable(mContaxt, R.drawable.digonol_green).mutate();
        // The hex code must be a form Color.parseColor accepts, such as #RRGGBB, or parseColor
        // throws and the bind fails; the same colour fills the vehicle strip and the pay button.
        arrowDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(data.get(position).getHexColorCode()), PorterDuff.Mode.SRC_IN));
        holder.vehicleLayout.setBackgroundColor(Color.parseColor(data.get(position).getHexColorCode()));
        holder.digonal_image.setImageDrawable(arrowDrawable);
        holder.button_pay.setBackgroundColor(Color.parseColor(data.get(position).getHexColorCode()));

        holder.button_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bind-time position selects the row whose details are sent to CartActivity.
                onlinePayment(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView installation_date, recharge_date, last_recharge_date, recharge_amount, vehicleNumber;
        Button button_pay;

        RelativeLayout vehicleLayout;
        ImageView digonal_image;

        CardView card_subscription;

        public Holder(@NonNull View itemView) {
            super(itemView);

            installation_date = itemView.findViewById(R.id.installation_date);
            recharge_date = itemView.findViewById(R.id.recharge_date);
            last_recharge_date = itemView.findViewById(R.id.last_recharge_date);
            recharge_amount = itemView.findViewById(R.id.recharge_amount);
            vehicleNumber = itemView.findViewById(R.id.vehicle_number);
            vehicleLayout = itemView.findViewById(R.id.vehicle_layout);
            digonal_image = itemView.findViewById(R.id.digonal_image);
            card_subscription = itemView.findViewById(R.id.card_subscription);
            button_pay = itemView.findViewById(R.id.button_pay);
        }
    }

    /**
     * Fetch Online Payment
     */
    public void onlinePayment(int position) {
        // The request itself does not depend on position; position is only used to read the row's
        // details once the reply arrives.
        apiUtility.OnlinePayment(mContaxt, true, "OnlinePayment", new APIUtility.APIResponseListener<OnlinePaymentResponse>() {
            @Override
            public void onReceiveResponse(OnlinePaymentResponse data) {

                // An empty method list shows an alert instead of opening the cart.
                if (data.getOnlinePaymentResult().getOnlinePaymentMethods().size() > 0) {
                    Intent intent = new Intent(mContaxt, CartActivity.class);
                    // SubscriptionAdapter.this.data is needed because the callback's parameter
                    // named data hides the adapter's list.
                    intent.putExtra("DeviceId",SubscriptionAdapter.this.data.get(position).getDeviceId());
                    intent.putExtra(Constants.IntentSerializabele, data);
                    intent.putExtra("VehicleNumber",SubscriptionAdapter.this.data.get(position).getVehicleNo());
                    intent.putExtra("nextRechargeDate",SubscriptionAdapter.this.data.get(position).getNextRechargeAppDate().getOnlyCustomerDate());
                    mContaxt.startActivity(intent);
                } else {
                    CommonUtils.alert(mContaxt, "Online Recharge options not available, please contact to service provider");
                }
            }

            @Override
            public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                // A 417 status carries a list of messages that errorMessageArray turns into the
                // alert text; any other status shows its single message.
                if (errorResponse.getStatusCode() != 417) {
                    CommonUtils.alert(mContaxt, errorResponse.getMessage());
                } else {
                    CommonUtils.alert(mContaxt, CommonUtils.errorMessageArray(errorResponse.getErrorMessage().getMessageList()));
                }
            }

            @Override
            public void onReceiveFailureResponse(String message) {
                CommonUtils.alert(mContaxt, message);
            }
        });
    }


    @Override
    public void refreshToken(int apiType) {

    }
}
