/*
 * Lists drivers for one device, lets the user pick one through a radio group in each row, and
 * allocates the chosen driver to that device. Because every row has its own RadioGroup, the
 * adapter keeps single choice across rows itself through shared fields: the selected driver, its
 * radio id, the last checked button and a prepared request. allocateDriverAttempt sends that
 * request, refreshing the access token first when needed and retrying through refreshToken. On
 * success it returns the driver to the hosting activity and finishes it. The context must be an
 * AppCompatActivity, since it is cast to one to set the result.
 */
package com.dratara.world.theme2.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.DriverDropdown.DriverDropdownResult;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.allocate_driver.AllocateDriverReq;
import com.dratara.world.Models.allocate_driver.AllocateDriverResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;

import java.util.ArrayList;

public class SpinnerDriverAdapterTheme2 extends RecyclerView.Adapter<SpinnerDriverAdapterTheme2.Holder> implements RefreshToken {
    /**
     * Filtered rows shown by the list, filled only by filter.
     */
    ArrayList<DriverDropdownResult> data= new ArrayList<>();

    Context mContext;
    private RefreshToken refreshToken;
    private int deviceId;
    private APIUtility apiUtility;
    private int radioPostion, isChecked;
    /**
     * The button checked most recently, possibly in another row. It is kept so it can be unchecked
     * when a different row is picked.
     */
    private RadioButton lastCheckedRB = null;
    /**
     * Compared by reference in onBindViewHolder, so the restored check follows this object, not
     * its position.
     */
    private DriverDropdownResult selectedDriver = null;
    private int checkedRadioId;

    AllocateDriverReq allocateDriverReq;
    public SpinnerDriverAdapterTheme2(Context mContext,int deviceId){
        this.mContext = mContext;
        apiUtility  = ApplicationActivity.getApiUtility();
        // The adapter passes itself to the token refresh, so refreshToken retries the allocation
        // once a new token arrives.
        refreshToken=this;
        this.deviceId=deviceId;
    }

    @NonNull
    @Override
    public SpinnerDriverAdapterTheme2.Holder onCreateViewHolder(@NonNull ViewGroup parent, int ViewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.driver_allocation_layout_theme2,parent,false);
        return new SpinnerDriverAdapterTheme2.Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SpinnerDriverAdapterTheme2.Holder holder, int position) {
        holder.driver_name.setText(data.get(position).getFirstName());
        // The mobile number is shown in the view named userType.
        holder.userType.setText(String.valueOf(data.get(position).getMobileNo()));
        Glide.with(mContext).load(data.get(position).getImageProfile())
                .placeholder(R.drawable.avatar)
                .into(holder.driverIcon);

        // The listener is detached before the check state is restored, so check and clearCheck
        // don't fire it and overwrite the selection.
        holder.radioGroup.setOnCheckedChangeListener(null);
        // A recycled holder showing the selected driver gets its check back. lastCheckedRB is
        // pointed at this row's button so that the next pick unchecks it.
        if (selectedDriver != null && data.get(position) == selectedDriver) {
            holder.radioGroup.check(checkedRadioId);
            lastCheckedRB = holder.radioGroup.findViewById(checkedRadioId);
        } else {
            holder.radioGroup.clearCheck();
            // If the remembered button belongs to this holder, which now shows another driver, it
            // is forgotten. Otherwise a later pick would uncheck it in its new row.
            if (lastCheckedRB != null && holder.radioGroup.findViewById(lastCheckedRB.getId()) == lastCheckedRB) {
                lastCheckedRB = null;
            }
        }

        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRadioButton = group.findViewById(checkedId);
                // Unchecks the button in the previously chosen row, giving single choice across
                // separate groups.
                if (lastCheckedRB != null && lastCheckedRB != checkedRadioButton) {
                    lastCheckedRB.setChecked(false);
                }
                lastCheckedRB = checkedRadioButton;
                // Uses the position captured when this row was bound.
                radioPostion = position;
                selectedDriver = data.get(radioPostion);
                checkedRadioId = checkedId;
                // The request is prepared here, so allocateDriverAttempt only sends whichever
                // driver was picked last.
                allocateDriverReq = new AllocateDriverReq(data.get(radioPostion).getId(), deviceId);
            }
        });
    }

    @Override
    public int getItemCount() {return data.size();}

    @Override
    public void refreshToken(int responseCode) {
        // The response code is not checked; any refresh callback retries the allocation.
        allocateDriverAttempt();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView driver_name, userType;
        ImageView driverIcon;
        RadioGroup radioGroup;

        public Holder(View itemView){
            super(itemView);
            driver_name = itemView.findViewById(R.id.driver_name);
            userType = itemView.findViewById(R.id.userType);
            driverIcon = itemView.findViewById(R.id.driverIcon);
            radioGroup = itemView.findViewById(R.id.radioGroup);
        }
    }

    public void filter(String toString, ArrayList<DriverDropdownResult> driverDropdownResults) {
        if (driverDropdownResults == null)
            return;
        data.clear();
        for (DriverDropdownResult driverDropdownResult : driverDropdownResults) {
            // Case-insensitive substring match on the first and last name joined by one space, so
            // a query can span both names. An empty query keeps every driver. The selection fields
            // are not reset here, so a pick made before filtering still stands.
            if ((driverDropdownResult.getFirstName()+" "+driverDropdownResult.getLastName()).toLowerCase().contains(toString.toLowerCase())) {
                data.add(driverDropdownResult);
            }
        }
        notifyDataSetChanged();
    }

    public void allocateDriverAttempt() {
        if (allocateDriverReq != null) {
            if (CommonUtils.isNetworkAvailable(mContext)) {
                // If this access-token check fails, the token is refreshed first through
                // getRefreshToken, and refreshToken then calls back into this method.
                if (CommonUtils.checkAccessToken(mContext, Preferences.getPreference(mContext, Constants.CUURENTTIMESTAMP))) {
                    apiUtility.allocateDriver(
                            mContext,
                            true,
                            allocateDriverReq,
                            new APIUtility.APIResponseListener<AllocateDriverResponse>() {
                                @Override
                                public void onReceiveResponse(AllocateDriverResponse allocateDriverResponse) {
                                    Log.e("driverDropdown", new Gson().toJson(allocateDriverResponse));
                                    // A null response leaves the screen open with no message.
                                    if (allocateDriverResponse != null) {
                                        Intent resultIntent = new Intent();
                                        // The result goes under the extra key "ResutData", so the
                                        // reading activity must use that same key. The selected
                                        // driver is copied into a new DriverDropdownResult.
                                        resultIntent.putExtra("ResutData", new DriverDropdownResult(
                                                selectedDriver.getId(),
                                                selectedDriver.getFirstName(),
                                                selectedDriver.getLastName(),
                                                selectedDriver.getMobileNo(),
                                                selectedDriver.getEmailId(),
                                                selectedDriver.getImageProfile(),
                                                selectedDriver.getCompanyName()
                                        ));
                                        ((Activity) mContext).setResult(Activity.RESULT_OK, resultIntent);
                                        ((AppCompatActivity) mContext).finish();
                                    }
                                }

                                @Override
                                public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                                    // Errors and failures are only logged. The screen stays open
                                    // and the selection is kept, so the allocation can be tried
                                    // again.
                                    Log.e("splashData", "ErrorResponse");
                                }

                                @Override
                                public void onReceiveFailureResponse(String failureResponse) {
                                    Log.e("splashData", "ErrorResponse");
                                }
                            });
                } else {
                    CommonUtils.getRefreshToken(mContext, refreshToken, apiUtility, 1);
                }
            } else {
                // Without a network, only the alert is shown and no request is sent.
                CommonUtils.displayNetworkAlert(mContext, true);
            }
        }else{
            // With no driver picked, the activity finishes with RESULT_CANCELED and an empty
            // intent.
            Intent resultIntent = new Intent();
            ((Activity) mContext).setResult(Activity.RESULT_CANCELED, resultIntent);
            ((AppCompatActivity) mContext).finish();
        }
    }

}
