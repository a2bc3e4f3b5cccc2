/*
 * Lets a signed-in user change their password. onCreate binds the back arrow, the reset button and
 * three eye icons to the one onClick handler. Reset checks the fields in order on the device, then
 * changePassword sends the request through the shared API helper once the saved token timestamp
 * passes checkAccessToken. Otherwise a token refresh is started with this activity as its
 * callback, and refreshToken runs changePassword again. On success the form is cleared and the
 * server's message shown; an error or failure shows an alert.
 */
package com.dratara.world.them1.activities;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.changePassword.ChangePasswordRequest;
import com.dratara.world.Models.changePassword.ChangePasswordResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;

public class ChangePasswordActivity extends AppCompatActivity implements RefreshToken, View.OnClickListener {
    private ImageView back_img;
    private TextView tool_title;
    private APIUtility apiUtility;
    private RefreshToken refreshToken;
    private EditText oldPassword,newPassword,confirmPassword;
    private Button reset_btn;
    private ImageView img_showOldPass,img_showNewPass,img_showConfPass;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().hide();
        apiUtility=ApplicationActivity.getApiUtility();
        // Keeps this activity as the callback given to getRefreshToken, so a finished refresh
        // comes back to refreshToken(int) here.
        refreshToken=this;
        tool_title=findViewById(R.id.tool_title);
        back_img=findViewById(R.id.back_img);
        tool_title.setText(getResources().getString(R.string.change_password));
        oldPassword=findViewById(R.id.oldPassword);
        newPassword=findViewById(R.id.newPassword);
        confirmPassword=findViewById(R.id.confirmPassword);
        reset_btn=findViewById(R.id.reset_btn);
        img_showOldPass=findViewById(R.id.img_showOldPass);
        img_showNewPass=findViewById(R.id.img_showNewPass);
        img_showConfPass=findViewById(R.id.img_showConfPass);
        back_img.setOnClickListener(this);
        reset_btn.setOnClickListener(this);
        img_showOldPass.setOnClickListener(this);
        img_showNewPass.setOnClickListener(this);
        img_showConfPass.setOnClickListener(this);

    }

    private void changePassword() {
        // The confirm field is sent as the new password; onClick calls this only after confirm
        // equals new, so both hold the same text.
        ChangePasswordRequest changePasswordRequest=new ChangePasswordRequest(oldPassword.getText().toString(),confirmPassword.getText().toString());
        // The request is sent only when checkAccessToken accepts the saved timestamp; otherwise
        // the refresh path re-enters this method through its callback.
        if (CommonUtils.checkAccessToken(ChangePasswordActivity.this, Preferences.getPreference(ChangePasswordActivity.this, Constants.CUURENTTIMESTAMP))) {
            apiUtility.changePassword(ChangePasswordActivity.this, true, changePasswordRequest, new APIUtility.APIResponseListener<ChangePasswordResponse>() {
                @Override
                public void onReceiveResponse(ChangePasswordResponse changePasswordResponse) {
                    // Only a remembered password is kept, now as the new one.
                    if (!Preferences.getPreference(ChangePasswordActivity.this, Constants.PASSWORD).isEmpty()) {
                        Preferences.setPreference(ChangePasswordActivity.this, Constants.PASSWORD, newPassword.getText().toString());
                    }
                    // Clearing all three fields and focusing the first one leaves the form ready
                    // for another change.
                    oldPassword.setText("");
                    newPassword.setText("");
                    confirmPassword.setText("");
                    oldPassword.requestFocus();
                    CommonUtils.alert(ChangePasswordActivity.this,changePasswordResponse.getChangePasswordData().getMessage());
                }

                @Override
                public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                    CommonUtils.alert(ChangePasswordActivity.this, errorResponse.getErrorMessage().getError());

                }

                @Override
                public void onReceiveFailureResponse(String failureResponse) {
                    // A transport failure shows a generic message, not the failureResponse text.
                    CommonUtils.alert(ChangePasswordActivity.this,getResources().getString(R.string.something_went_wrong));

                }
            });
        }else {
            // The request code 1 is passed along, but refreshToken(int) here ignores it.
            CommonUtils.getRefreshToken(ChangePasswordActivity.this,refreshToken,apiUtility,1);
        }

    }

    @Override
    public void onClick(View view) {
        // Each of the five clickable views registered in onCreate is routed by its id.
        switch (view.getId()){
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.reset_btn:
                // A login without remember-me keeps no password, so the server alone checks the old
                // one.
                if (!oldPassword.getText().toString().isEmpty() && (Preferences.getPreference(this, Constants.PASSWORD).isEmpty()
                        || oldPassword.getText().toString().equals(Preferences.getPreference(this, Constants.PASSWORD)))) {
                    // The checks run in order: old password, then new not empty, then confirm
                    // equal to new. Only the first failing field gets an error and focus, e.g. new
                    // "abc" with confirm "abd" marks confirm and sends nothing.
                    if (newPassword.getText().toString().isEmpty()) {
                        newPassword.setError(getResources().getString(R.string.enter_valid_new_password));
                        newPassword.requestFocus();
                    }
                    else if (!confirmPassword.getText().toString().equals(newPassword.getText().toString())) {
                        confirmPassword.setError(getResources().getString(R.string.new_confirm_pass));
                        confirmPassword.requestFocus();
                    } else {
                        changePassword();
                    }
                } else {
                    // Reached when the old field is empty, or when a password is remembered and
                    // the typed one differs from it.
                    oldPassword.setError(getResources().getString(R.string.wrong_old_password));
                    oldPassword.requestFocus();
                }
                break;
            case R.id.img_showOldPass:
                // The icon shown tells the state: eye_open means the text is masked, so clearing
                // the transformation reveals it and the icon switches to eye_close. The reverse
                // masks it again.
                if (img_showOldPass.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.eye_open).getConstantState()) {
                    oldPassword.setTransformationMethod(null);
                    img_showOldPass.setImageResource(R.drawable.eye_close);
                } else {
                    oldPassword.setTransformationMethod(new PasswordTransformationMethod());
                    img_showOldPass.setImageResource(R.drawable.eye_open);
                }
                // Puts the cursor back at the end of the text after the transformation changes.
                oldPassword.setSelection(oldPassword.getText().length());
                break;
            case R.id.img_showNewPass:
                // Same reveal and mask toggle as above, for the new password field.
                if (img_showNewPass.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.eye_open).getConstantState()) {
                    newPassword.setTransformationMethod(null);
                    img_showNewPass.setImageResource(R.drawable.eye_close);
                } else {
                    newPassword.setTransformationMethod(new PasswordTransformationMethod());
                    img_showNewPass.setImageResource(R.drawable.eye_open);
                }
                newPassword.setSelection(newPassword.getText().length());
                break;
            case R.id.img_showConfPass:
                // Same toggle, for the confirm field.
                if (img_showConfPass.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.eye_open).getConstantState()) {
                    confirmPassword.setTransformationMethod(null);
                    img_showConfPass.setImageResource(R.drawable.eye_close);
                } else {
                    confirmPassword.setTransformationMethod(new PasswordTransformationMethod());
                    img_showConfPass.setImageResource(R.drawable.eye_open);
                }
                confirmPassword.setSelection(confirmPassword.getText().length());
                break;
        }

    }

    /**
     * Called after a token refresh; it ignores the response code and retries changePassword, which
     * checks the token again.
     */
    @Override
    public void refreshToken(int response) {changePassword();
    }
}
