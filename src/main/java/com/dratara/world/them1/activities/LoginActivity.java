/*
 * Shows the sign-in screen: it prefills saved credentials, checks that both fields are filled, and
 * sends a login request when the network is up. On success it stores the returned tokens and
 * profile values in Preferences, opens the dashboard and closes itself. The remember radio button
 * decides whether the user id and password are written back for the next launch or cleared. The
 * LOGEDIN flag it sets is what onCreate reads to prefill the form, and a cached logo URL, when
 * present, loads into the logo view through Glide.
 */
package com.dratara.world.them1.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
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

public class LoginActivity extends AppCompatActivity
{

    private Button login_btn;
    private TextView user_id,password;
    private RadioButton radio_remember;
    private APIUtility apiUtility;
    /**
     * Toggle state for the remember button, flipped by its click listener; it starts at 1, so the
     * first tap after launch unchecks the button and the next tap checks it again.
     */
    private int checked = 1;
    private ImageView img_show_pass;
    private CircularImageView logo_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        getSupportActionBar().hide();
        user_id = findViewById(R.id.user_id);
        password = findViewById(R.id.password);
        // Suggestions are turned off so the keyboard does not offer or alter words in the user id
        // field.
        user_id.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        radio_remember = findViewById(R.id.radio_remember);
        login_btn = findViewById(R.id.login_btn);
        apiUtility = ApplicationActivity.getApiUtility();
        img_show_pass = findViewById(R.id.img_show_pass);
        logo_img = findViewById(R.id.logo_img);

        Log.d("FCMTokenLogin",""+Preferences.getPreference(this, Constants.FCM_REGID));
        Log.d("FCMTokenLoginL",""+Preferences.getPreference(this,Constants.LOGOURL));

        // The logo is requested only when a URL has been cached; otherwise the layout's own image
        // stays.
        if(Preferences.getPreference(this,Constants.LOGOURL)!=null)
        {
            Glide.with(this).load(Preferences.getPreference(this,Constants.LOGOURL)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The drawable is set by hand and false is returned, so Glide also delivers
                    // the same image into logo_img itself.
                    logo_img.setImageDrawable(resource);
                    return false;
                }
            }).into(logo_img);
        }

        // A successful login with remember checked writes this flag together with USERID and
        // PASSWORD, which are read back here to prefill the form and start with the radio checked.
        if(Preferences.getPreference_boolean(this, Constants.LOGEDIN))
        {
            user_id.setText(Preferences.getPreference(this, Constants.USERID));
            password.setText(Preferences.getPreference(this, Constants.PASSWORD));
            radio_remember.setChecked(true);
        }

        radio_remember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // A RadioButton does not uncheck itself when tapped, so the counter drives the
                // state by hand: at 1 the button is unchecked and the counter becomes 0, at 0 it
                // is checked and becomes 1.
                if(checked==1) {
                    radio_remember.setChecked(false);
                    checked=0;
                }
                else
                {
                    checked=1;
                    radio_remember.setChecked(true);
                }

            }
        });

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The user id is tested before the password and focus moves to the first empty
                // field, so one tap shows at most one alert.
                if(user_id.getText().toString().isEmpty())
                {
                    CommonUtils.alert(LoginActivity.this, getResources().getString(R.string.enter_user_id));
                    user_id.requestFocus();
                }
                else if(password.getText().toString().isEmpty())
                {
                    CommonUtils.alert(LoginActivity.this, getResources().getString(R.string.enter_password));
                    password.requestFocus();
                }
                else
                {
                    Log.d("FCMTokenLogin2",""+Preferences.getPreference(LoginActivity.this, Constants.FCM_REGID));
                    String fcmToken=Preferences.getPreference(LoginActivity.this, Constants.FCM_REGID);

                    // The request carries the typed credentials, the stored dealer and phone ids,
                    // the phone type constant, the device's Android id, SDK level, model and the
                    // FCM token read just above.
                    LoginRequestAttemp(new LoginRequest(user_id.getText().toString(),password.getText().toString(),
                            Preferences.getPreference_int(LoginActivity.this,Constants.DEALERID),Constants.PHONETYPE,
                            String.valueOf(Settings.System.getString(getContentResolver(),Settings.Secure.ANDROID_ID)),"5.1.5",
                            String.valueOf(Build.VERSION.SDK_INT), String.valueOf(Build.MODEL),fcmToken
                            ,Preferences.getPreference_int(LoginActivity.this,Constants.PHONEID)));
                }
            }
        });

        img_show_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constant states are compared to tell which icon is showing: with the open eye
                // visible the password is revealed and the icon becomes the closed eye, otherwise
                // masking is restored along with the open eye.
                if(img_show_pass.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.eye_open).getConstantState()) {
                    password.setTransformationMethod(null);
                    img_show_pass.setImageResource(R.drawable.eye_close);
                }
                else {
                    password.setTransformationMethod(new PasswordTransformationMethod());
                    img_show_pass.setImageResource(R.drawable.eye_open);
                }
            }
        });

    }

    /**
     * Sends the login only when CommonUtils reports a network; otherwise a network alert shows and
     * nothing is sent. The callbacks below run later, so the returned value is null in every case
     * and carries no result.
     */
    String LoginRequestAttemp(final LoginRequest loginRequest)
    {
        if(CommonUtils.isNetworkAvailable(this)) {
            apiUtility.LoginRequestAttemp(this, true, loginRequest,new APIUtility.APIResponseListener<LoginResponse>()
            {
                @Override
                public void onReceiveResponse(LoginResponse loginResponse)
                {

                    // CLEAR_TOP with SINGLE_TOP reuses a dashboard already in the task instead of
                    // stacking a new one.
                    startActivity(new Intent(LoginActivity.this, DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP));

                    Preferences.setPreference(LoginActivity.this, Constants.ACCESS_TOKEN,
                            loginResponse.getResult().getAccess_token());
                    Preferences.setPreference(LoginActivity.this, Constants.REFRESHED_TOKEN,
                            loginResponse.getResult().getRefresh_token());
                    Preferences.setPreference(LoginActivity.this, Constants.USER_NAME,
                            loginResponse.getResult().getUserName());

                    // Stored next to CUURENTTIMESTAMP below, which records when this token set was
                    // received.
                    Preferences.setPreference_int(LoginActivity.this, Constants.ACCEXPIRE_DATE,
                            loginResponse.getResult().getExpires_in());

                    Preferences.setPreference(LoginActivity.this, Constants.CUURENTTIMESTAMP,
                            CommonUtils.getCurrentTimeStamp());
                    Preferences.setPreference(LoginActivity.this,Constants.CHECKLOGIN,true);
                    Preferences.setPreference(LoginActivity.this, Constants.USERNAME,loginResponse.getResult().getUserName());
                    Preferences.setPreference_int(LoginActivity.this,Constants.PHONEID,loginResponse.getResult().getPhoneId());
                    // DIFFER_DATE is reset to null on every successful login.
                    Preferences.setPreference(LoginActivity.this,Constants.DIFFER_DATE,null);

                    Preferences.setPreference_int(LoginActivity.this,Constants.ROLE,loginResponse.getResult().getRole());

                    // With remember unchecked, the saved id and password are nulled and LOGEDIN is
                    // set false, so the next launch opens with empty fields.
                    if(radio_remember.isChecked())
                    {
                        Preferences.setPreference(LoginActivity.this,Constants.LOGEDIN,true);
                        Preferences.setPreference(LoginActivity.this, Constants.USERID, user_id.getText().toString());
                        Preferences.setPreference(LoginActivity.this, Constants.PASSWORD, password.getText().toString());
                    }
                    else {

                        Preferences.setPreference(LoginActivity.this,Constants.LOGEDIN,false);
                        Preferences.setPreference(LoginActivity.this, Constants.USERID, null);
                        Preferences.setPreference(LoginActivity.this, Constants.PASSWORD, null);

                    }
                    // Finishing after the dashboard start removes the login screen from the back
                    // stack.
                    finish();

                }

                @Override
                public void onReceiveErrorResponse(ErrorResponse errorResponse) {

                    // For status 417 the error's message list is joined by
                    // CommonUtils.errorMessageArray into one alert; any other status shows its
                    // single message.
                    if(errorResponse.getStatusCode()!=417) {
                        CommonUtils.alert(LoginActivity.this, errorResponse.getMessage());
                    }
                    else
                    {
                        CommonUtils.alert(LoginActivity.this,CommonUtils.errorMessageArray(errorResponse.getErrorMessage().getMessageList()));
                    }
                }

                @Override
                public void onReceiveFailureResponse(String message) {

                    // Transport failures show the message passed in, unchanged.
                    CommonUtils.alert(LoginActivity.this, message);
                }
            });
        }
        else
        {
            CommonUtils.displayNetworkAlert(this,true);
        }
        return null;
    }
}
