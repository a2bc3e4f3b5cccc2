/*
 * Shows a filterable list of drivers, each row holding a radio group, and allocates the chosen
 * driver to a device. filter() fills the shown list from a full list passed in and resets the
 * selection, and onBindViewHolder records the picked row in radioPostion and lastCheckedRB, which
 * allocateDriverAttempt later reads to build the request. When the network is up and the access
 * token passes its check, the allocation is sent; otherwise a token refresh is requested with this
 * adapter as the callback, and refreshToken calls allocateDriverAttempt again. On a non-null
 * response the chosen driver is returned as the activity result and the activity finishes, so the
 * context must be an AppCompatActivity.
 */
package com.dratara.world.them1.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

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

public class SpinnerDriverAdapter extends RecyclerView.Adapter<SpinnerDriverAdapter.Holder> implements RefreshToken {


    private int isChecked = 0;
    /**
     * Device the chosen driver is allocated to; it is sent together with the driver id in the
     * allocation request.
     */
    private int deviceId;
    Context mContext;
    /**
     * Rows currently shown; starts empty, so nothing appears until filter() fills it.
     */
    ArrayList<DriverDropdownResult> data = new ArrayList<>();
    /**
     * Radio button of the last selected row, or null when nothing is selected; together with
     * radioPostion it lets the selection survive view recycling.
     */
    private RadioButton lastCheckedRB = null;
    /**
     * Index in data of the selected row; it starts at 0 and filter() sets it back to 0, so
     * allocateDriverAttempt sends the first driver when the user has not picked one.
     */
    private int radioPostion;
    private APIUtility apiUtility;
    /**
     * Set to this adapter in the constructor and passed to CommonUtils.getRefreshToken, so a token
     * refresh reports back to refreshToken.
     */
    private RefreshToken refreshToken;

    public SpinnerDriverAdapter(Context mContext,int deviceId) {
        this.mContext = mContext;
        apiUtility = ApplicationActivity.getApiUtility();
        refreshToken = this;
        this.deviceId = deviceId;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.driver_spinner_item_layout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.orgnizationName.setText(data.get(position).getFirstName());
        holder.userTypee.setText(String.valueOf(data.get(position).getCompanyName()));

        // The listener is removed before clearCheck, so clearing a recycled row's radio group
        // cannot run the old listener and overwrite the saved selection with another row's
        // position.
        holder.radioGroup.setOnCheckedChangeListener(null);
        holder.radioGroup.clearCheck();
        // Only the row at radioPostion is re-checked; the saved button's id is looked up again in
        // this holder's group because the saved view object may belong to a different, recycled
        // row.
        if (lastCheckedRB != null && position == radioPostion) {
            lastCheckedRB = holder.radioGroup.findViewById(lastCheckedRB.getId());
            lastCheckedRB.setChecked(true);
        }

        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the button now checked, and findViewById turns it back into that
                // button.
                RadioButton checkedRadioButton = radioGroup.findViewById(i);
                // This checks if a different RadioButton was checked before
                if (lastCheckedRB != null && lastCheckedRB != checkedRadioButton) {
                    // Turns off the radio button
                    lastCheckedRB.setChecked(false);
                }
                //sets the newly checked radio button as the previously checked
                //radio button
                lastCheckedRB = checkedRadioButton;

                // position is the bind-time index captured by this listener; it becomes the row
                // whose driver allocateDriverAttempt sends.
                radioPostion = position;

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void refreshToken(int i) {
        allocateDriverAttempt();
    }


    public class Holder extends RecyclerView.ViewHolder {

        TextView orgnizationName, userTypee;
        RelativeLayout mainLayout;
        RadioGroup radioGroup;


        public Holder(@NonNull View itemView) {
            super(itemView);

            orgnizationName = itemView.findViewById(R.id.organization_name);
            userTypee = itemView.findViewById(R.id.user_type);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            radioGroup = itemView.findViewById(R.id.radioGroup);

        }
    }

    /**
     * Keeps entries whose first and last name, joined by a space, contain charText ignoring case;
     * for example charText "n sm" matches first name "Jan" and last name "Smith" through "jan
     * smith". An empty charText keeps every entry, and a null list leaves the rows and selection
     * unchanged.
     */
    public void filter(String charText, ArrayList<DriverDropdownResult> finalListofData) {

        if (finalListofData != null) {
            // The selection is reset here, since the filtered list has different indices.
            radioPostion = 0;
            lastCheckedRB = null;
            data.clear();
            for (DriverDropdownResult s : finalListofData) {
                //if the existing elements contains the search input
                if ((s.getFirstName()+" "+s.getLastName()).toLowerCase().contains(charText.toLowerCase())) {
                    //adding the element to filtered list
                    data.add(s);
                }
            }

            //refreshing the list with the filtered data
            notifyDataSetChanged();
        }
    }

    /**
     * Checks run in order: an empty list shows an alert, no network shows the network alert, and a
     * token that fails checkAccessToken against the stored timestamp triggers a refresh instead of
     * the call.
     */
    public void allocateDriverAttempt() {
        if(data.size()>0) {
            if (CommonUtils.isNetworkAvailable(mContext)) {
                AllocateDriverReq allocateDriverReq = new AllocateDriverReq(data.get(radioPostion).getId(),deviceId);
                if (CommonUtils.checkAccessToken(mContext, Preferences.getPreference(mContext, Constants.CUURENTTIMESTAMP))) {
                    apiUtility.allocateDriver(mContext, true, allocateDriverReq,new APIUtility.APIResponseListener<AllocateDriverResponse>() {
                        @Override
                        public void onReceiveResponse(AllocateDriverResponse response) {
                            Log.e("driverDropdown",new Gson().toJson(response));
                            // On success the chosen driver's fields are copied into a new
                            // DriverDropdownResult under the "ResutData" extra and returned with
                            // RESULT_OK; a null response leaves the screen open.
                            if(response!=null){
                                Intent intent = new Intent();
                                intent.putExtra("ResutData",new DriverDropdownResult(data.get(radioPostion).getId(),data.get(radioPostion).getFirstName(),data.get(radioPostion).getLastName(),data.get(radioPostion).getMobileNo(),data.get(radioPostion).getEmailId(),data.get(radioPostion).getImageProfile(),data.get(radioPostion).getCompanyName()));
                                ((Activity) mContext).setResult(Activity.RESULT_OK,intent);
                                ((AppCompatActivity) mContext).finish();
                            }
                        }

                        @Override
                        public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                            // Errors and failures are only logged, so the user sees no message and
                            // the screen stays open.
                            Log.e("splashData", "ErrorResponse");
                        }

                        @Override
                        public void onReceiveFailureResponse(String message) {
                            Log.e("splashData", "ErrorResponse");
                        }
                    });
                } else {
                    CommonUtils.getRefreshToken(mContext, refreshToken, apiUtility, 1);
                }
            } else {
                CommonUtils.displayNetworkAlert(mContext, true);
            }
        }else {
            CommonUtils.alert(mContext,"There is no driver to allocate.");
        }
    }
}
