/*
 * Lists sub-user records with login id, names, mobile number and email, and offers edit, allocate
 * and delete actions on each row. Edit opens the user form with the record. Allocate fetches the
 * user's device list and, when a result is present, opens the allocation screen with both. Delete
 * asks for confirmation, calls the delete endpoint, then restarts the user management screen. Both
 * network calls check connectivity and the access token first; if the token check fails they ask
 * CommonUtils for a refresh with code 1 or 2, and refreshToken(int) maps those codes back to the
 * same call.
 */
package com.dratara.world.them1.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.allocateList.AllocateListResponse;
import com.dratara.world.Models.deleteUser.DeleteUserResponse;
import com.dratara.world.Models.userManagement.UserData;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.them1.activities.AddUserActivity;
import com.dratara.world.them1.activities.AllocateUserActivity;
import com.dratara.world.them1.activities.UserManagementActivity;

import java.util.ArrayList;

public class UserDataListAdapter extends RecyclerView.Adapter<UserDataListAdapter.Holder> implements RefreshToken {

    Context mContaxt;
    ArrayList<UserData> data;
    /**
     * Shared API helper taken from ApplicationActivity when the adapter is constructed.
     */
    private APIUtility apiUtility = ApplicationActivity.getApiUtility();
    /**
     * The hosting Context, cast to RefreshToken; this is the callback handed to
     * CommonUtils.getRefreshToken.
     */
    private RefreshToken refreshToken;
    /**
     * positionData and id record the row chosen by the last allocate or delete tap. The request
     * methods read these fields instead of taking parameters, so a retry after a token refresh
     * targets the same user.
     */
    int positionData = 0, id =0;

    public UserDataListAdapter(Context mContaxt, ArrayList<UserData> data) {

        this.mContaxt = mContaxt;
        this.data = data;
        // Throws ClassCastException at construction if the Context does not implement
        // RefreshToken.
        refreshToken=(RefreshToken)mContaxt;

    }

    @Override
    public UserDataListAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_layout, parent, false);
        return new UserDataListAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(final UserDataListAdapter.Holder holder, final int position) {

        holder.card_user.setBackgroundResource(R.drawable.rounded_rectangle_subscription);
        holder.loginId.setText(data.get(position).getLoginId());
        holder.firstName.setText(data.get(position).getFirstName());
        holder.lastName.setText(data.get(position).getLastName());
        holder.mobile.setText(data.get(position).getMobileNo());
        holder.email.setText(data.get(position).getEmailId());

        holder.editUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole UserData object goes in as an extra, so it must be Serializable or
                // Parcelable for this putExtra call to compile.
                mContaxt.startActivity(new Intent(mContaxt, AddUserActivity.class).putExtra("userData", data.get(position)));
            }
        });
        holder.allocateUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positionData = position;
                allocateList();
            }
        });
        holder.remove_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only appears here; deleteUser runs later on the Yes tap, by which
                // time id has already been set on the next line.
                alert();
                id=data.get(position).getId();
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView loginId, firstName, lastName, mobile, email, allocateUser, editUser;
        private ImageView remove_img;
        private CardView card_user;

        public Holder(View itemView) {
            super(itemView);
            loginId = itemView.findViewById(R.id.loginId);
            firstName = itemView.findViewById(R.id.firstName);
            lastName = itemView.findViewById(R.id.lastName);
            mobile = itemView.findViewById(R.id.mobile);
            email = itemView.findViewById(R.id.email);
            allocateUser = itemView.findViewById(R.id.allocateUser);
            editUser = itemView.findViewById(R.id.editUser);
            card_user = itemView.findViewById(R.id.card_user);
            remove_img = itemView.findViewById(R.id.remove_img);

        }

    }

    /**
     * Code 1 retries allocateList and code 2 retries deleteUser, matching the codes these methods
     * pass to getRefreshToken; any other code does nothing.
     */
    @Override
    public void refreshToken(int type) {
        switch (type) {
            case 1:
                allocateList();
                break;
            case 2:
                deleteUser();
                break;
        }
    }

    /**
     * Requests the device list for the user at positionData, e.g. user id 42 gives the path
     * "Device/UserDeviceForMobile/42".
     */
    void allocateList() {
        if (CommonUtils.isNetworkAvailable(mContaxt)) {
            // The token check is given the stored timestamp preference; when it returns false, the
            // request is replaced by a refresh with code 1.
            if (CommonUtils.checkAccessToken(mContaxt, Preferences.getPreference(mContaxt, Constants.CUURENTTIMESTAMP))) {

                String id = "Device/UserDeviceForMobile/"+data.get(positionData).getId();
                apiUtility.allocateList(mContaxt, true, id,
                        new APIUtility.APIResponseListener<AllocateListResponse>() {
                            @Override
                            public void onReceiveResponse(AllocateListResponse response) {
                                // When the result is null, nothing is shown and no screen is
                                // opened.
                                if (response.getAllocateListResult() != null) {
                                    mContaxt.startActivity(new Intent(mContaxt, AllocateUserActivity.class)
                                            .putExtra("userData",data.get(positionData))
                                            .putExtra("allocateList",response));
                                }
                            }

                            @Override
                            public void onReceiveErrorResponse(ErrorResponse response) {
                                // A 417 status carries a list of messages joined by
                                // errorMessageArray; any other status shows its single message.
                                if(response.getStatusCode() != 417) {
                                    CommonUtils.alert(mContaxt,response.getMessage());
                                }else {
                                    String message = CommonUtils.errorMessageArray(response.getErrorMessage().getMessageList());
                                    CommonUtils.alert(mContaxt, message);
                                }
                            }

                            @Override
                            public void onReceiveFailureResponse(String errorMsg) {
                                CommonUtils.alert(mContaxt, errorMsg);
                            }
                        });

            } else {
                CommonUtils.getRefreshToken(mContaxt, refreshToken, apiUtility, 1);
            }
        } else {
            CommonUtils.displayNetworkAlert(mContaxt, true);
        }
    }

    /**
     * Shows a confirmation dialog, not cancelable, built from a custom layout, with the message
     * line hidden and the title asking for confirmation; only Yes triggers deleteUser. The Context
     * must be an Activity, because its layout inflater is obtained through a cast.
     */
    private void alert() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContaxt, R.style.AppDialogTheme);
        LayoutInflater inflater = ((Activity) mContaxt).getLayoutInflater();
        View dialog = inflater.inflate(R.layout.custom_dialog_layot, null);

        final TextView btn_title = dialog.findViewById(R.id.title);
        final TextView btn_message = dialog.findViewById(R.id.message);
        final TextView btnOk = dialog.findViewById(R.id.ok_btn);
        final TextView btnCancel = dialog.findViewById(R.id.cancel_btn);

        final RelativeLayout rl_seperator = dialog.findViewById(R.id.rl_seperator);
        // Showing the separator and Cancel turns the layout into a two-button Yes/No dialog.
        rl_seperator.setVisibility(View.VISIBLE);
        btnCancel.setText(mContaxt.getResources().getString(R.string.no));
        btnOk.setText(mContaxt.getResources().getString(R.string.yes));
        btn_message.setVisibility(View.GONE);
        btn_title.setText(mContaxt.getResources().getString(R.string.are_you_sure_to_delete_subuser));

        dialogBuilder.setView(dialog);

        final AlertDialog alert = dialogBuilder.create();
        // Back presses and outside taps do not close it, so only the two buttons do.
        alert.setCancelable(false);
        btnCancel.setVisibility(View.VISIBLE);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                deleteUser();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        alert.show();
    }

    /**
     * Deletes the sub-user whose id was stored at tap time, e.g. id 7 gives the path
     * "SubUser/Delete/7".
     */
    void deleteUser() {
        if (CommonUtils.isNetworkAvailable(mContaxt)) {
            if (CommonUtils.checkAccessToken(mContaxt, Preferences.getPreference(mContaxt, Constants.CUURENTTIMESTAMP))) {

                String id1 = "SubUser/Delete/"+id;

                apiUtility.deleteUser(mContaxt, true,id1,
                        new APIUtility.APIResponseListener<DeleteUserResponse>() {
                            @Override
                            public void onReceiveResponse(DeleteUserResponse response) {
                                // Starts a fresh user management screen and finishes the current
                                // one; this requires the Context to be an AppCompatActivity.
                                mContaxt.startActivity(new Intent(mContaxt, UserManagementActivity.class));
                                ((AppCompatActivity) mContaxt).finish();
                            }

                            @Override
                            public void onReceiveErrorResponse(ErrorResponse response) {
                                // Unlike allocateList, there is no status-code branch here; the
                                // nested error message is always shown.
                                CommonUtils.alert(mContaxt, response.getErrorMessage().getErrorMessage());
                            }

                            @Override
                            public void onReceiveFailureResponse(String errorMsg) {
                                CommonUtils.alert(mContaxt, errorMsg);
                            }
                        });

            } else {
                // Code 2 lets refreshToken(int) route the retry back to deleteUser.
                CommonUtils.getRefreshToken(mContaxt, refreshToken, apiUtility, 2);

            }
        } else {
            CommonUtils.displayNetworkAlert(mContaxt, true);
        }
    }
}
