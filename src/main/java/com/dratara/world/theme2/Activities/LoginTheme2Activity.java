/*
 * Shows a login form, fills it with the stored user id and password when a previous login is
 * recorded, and loads a logo from a stored URL. A tap on the login button checks that both fields
 * are filled, then builds a LoginRequest from the fields, device details and stored ids, and sends
 * it through the shared APIUtility when a network is available. On success it stores the tokens,
 * user details and the entered credentials in Preferences, opens DashboardTheme2Activity and
 * closes itself. Error and failure callbacks show an alert. An eye icon switches the password
 * field between masked and plain text.
 */
package com.dratara.world.theme2.Activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.login.LoginRequest;
import com.dratara.world.Models.login.LoginResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.mikhaellopez.circularimageview.CircularImageView;

public class LoginTheme2Activity extends AppCompatActivity {
    private TextView user_id;
    private TextView password;
    private Button login_btn;
    private APIUtility apiUtility;
    private CircularImageView logo_img;
    private ImageView img_show_pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_theme2);
        // Assumes the theme provides a support action bar; getSupportActionBar() returns null
        // otherwise and this call would throw.
        getSupportActionBar().hide();

        user_id = findViewById(R.id.user_id);
        password = findViewById(R.id.password);
        user_id.setInputType(524288);
        login_btn = findViewById(R.id.login_btn);
        img_show_pass = findViewById(R.id.img_show_pass);
        // Uses the single APIUtility held by ApplicationActivity, so requests share its
        // configuration.
        apiUtility = ApplicationActivity.getApiUtility();
        logo_img = findViewById(R.id.logo_img);

        // setStatusBarColor exists from Lollipop; the theme-aware getColor overload needs
        // Marshmallow. Below Lollipop the status bar keeps its default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, getTheme()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }
        Log.e("RegiD", String.valueOf(Preferences.getPreference(LoginTheme2Activity.this, Constants.FCM_REGID)));

        // LOGEDIN, USERID and PASSWORD are written by a successful login in LoginRequestAttemp, so
        // the form comes back filled after that.
        if (Preferences.getPreference_boolean(LoginTheme2Activity.this, Constants.LOGEDIN)) {
            user_id.setText(Preferences.getPreference(this, Constants.USERID));
            password.setText(Preferences.getPreference(this, Constants.PASSWORD));
        }
        // Both listener methods return false, so Glide still does its own handling of the target
        // after the callback, in addition to the explicit setImageDrawable.
        if (Preferences.getPreference(LoginTheme2Activity.this, Constants.LOGOURL) != null) {
            Glide.with(LoginTheme2Activity.this).load(Preferences.getPreference(LoginTheme2Activity.this, Constants.LOGOURL))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            logo_img.setImageDrawable(resource);
                            return false;
                        }
                    }).into(logo_img);
        }

        // Checks only for empty text, user id first: with both fields empty, only the user id
        // alert shows and that field gets focus. Text made only of spaces passes.
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user_id.getText().toString().isEmpty()) {
                    CommonUtils.alert(LoginTheme2Activity.this, getResources().getString(R.string.enter_user_id));
                    user_id.requestFocus();
                } else if (password.getText().toString().isEmpty()) {
                    CommonUtils.alert(LoginTheme2Activity.this, getResources().getString(R.string.enter_password));
                    password.requestFocus();
                } else {
                    Log.e("RegiD", String.valueOf(Preferences.getPreference(LoginTheme2Activity.this, Constants.FCM_REGID)));

                    // PHONEID comes from an earlier successful login, which stores the server's
                    // phone id. String.valueOf turns a missing ANDROID_ID into the text "null"
                    // rather than passing null.
                    LoginRequestAttemp(new LoginRequest(user_id.getText().toString(),
                            password.getText().toString(),
                            Preferences.getPreference_int(LoginTheme2Activity.this, Constants.DEALERID),
                            Constants.PHONETYPE,
                            String.valueOf(Settings.System.getString(LoginTheme2Activity.this.getContentResolver(), Settings.Secure.ANDROID_ID)),
                            "5.1.5",
                            String.valueOf(Build.VERSION.SDK_INT),
                            String.valueOf(Build.MODEL),
                            Preferences.getPreference(LoginTheme2Activity.this, Constants.FCM_REGID),
                            Preferences.getPreference_int(LoginTheme2Activity.this, Constants.PHONEID)));
                }
            }
        });
        img_show_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works out the current state by comparing the icon's constant state with
                // eye_open. While eye_open shows, a tap reveals the password and shows eye_close.
                // Any other icon takes the else branch, which masks the password and sets
                // eye_open.
                if (img_show_pass.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.eye_open).getConstantState()) {
                    password.setTransformationMethod(null);
                    img_show_pass.setImageResource(R.drawable.eye_close);

                } else {
                    password.setTransformationMethod(new PasswordTransformationMethod());
                    img_show_pass.setImageResource(R.drawable.eye_open);

                }
            }
        });
    }

    void LoginRequestAttemp(LoginRequest model) {
        // With no network the request is not sent and only the network alert appears.
        if (CommonUtils.isNetworkAvailable(LoginTheme2Activity.this)) {
            apiUtility.LoginRequestAttemp(LoginTheme2Activity.this, true, model, new APIUtility.APIResponseListener<LoginResponse>() {
                @Override
                public void onReceiveResponse(LoginResponse response) {
                    Intent intent = new Intent(LoginTheme2Activity.this,DashboardTheme2Activity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses a dashboard already in the task and removes
                    // the activities above it, instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    Preferences.setPreference(LoginTheme2Activity.this, Constants.ACCESS_TOKEN, response.getResult().getAccess_token());
                    Preferences.setPreference(LoginTheme2Activity.this, Constants.REFRESHED_TOKEN, response.getResult().getRefresh_token());
                    Preferences.setPreference(LoginTheme2Activity.this, Constants.USER_NAME, response.getResult().getUserName());
                    Preferences.setPreference_int(LoginTheme2Activity.this, Constants.ACCEXPIRE_DATE, response.getResult().getExpires_in());
                    Preferences.setPreference(LoginTheme2Activity.this, Constants.CUURENTTIMESTAMP, CommonUtils.getCurrentTimeStamp());
                    Preferences.setPreference(LoginTheme2Activity.this, Constants.CHECKLOGIN, true);
                    Preferences.setPreference(LoginTheme2Activity.this, Constants.USERNAME, response.getResult().getUserName());
                    Preferences.setPreference_int(LoginTheme2Activity.this, Constants.PHONEID, response.getResult().getPhoneId());
                    // DIFFER_DATE is cleared on every successful login.
                    Preferences.setPreference(LoginTheme2Activity.this, Constants.DIFFER_DATE, null);
                    Preferences.setPreference_int(LoginTheme2Activity.this, Constants.ROLE, response.getResult().getRole());
                    Preferences.setPreference(LoginTheme2Activity.this, Constants.LOGEDIN, true);
                    Preferences.setPreference(LoginTheme2Activity.this, Constants.USERID, user_id.getText().toString());
                    Preferences.setPreference(LoginTheme2Activity.this, Constants.PASSWORD, password.getText().toString());
                    // Closing the login screen keeps Back on the dashboard from returning to it.
                    finish();
                }

                @Override
                public void onReceiveErrorResponse(ErrorResponse response) {
                    // A 417 status carries a list of messages, which errorMessageArray joins into
                    // one alert. Any other status shows the single message.
                    if (response.getStatusCode() != 417) {
                        CommonUtils.alert(LoginTheme2Activity.this, response.getMessage());
                    } else {
                        CommonUtils.alert(LoginTheme2Activity.this, CommonUtils.errorMessageArray(response.getErrorMessage().getMessageList()));
                    }
                }

                @Override
                public void onReceiveFailureResponse(String error) {
                    CommonUtils.alert(LoginTheme2Activity.this, error);
                }
            });
        } else {
            CommonUtils.displayNetworkAlert(LoginTheme2Activity.this, true);
        }
    }

}
