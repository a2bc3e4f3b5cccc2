/*
 * Form screen for creating a sub-user, or for updating one when the launching intent carries a
 * UserData under "userData". In update mode the fields are prefilled, the login ID and both
 * password fields are locked, and the record's id replaces the default 0 in the request. On save,
 * the fields are checked in a fixed order and then sent by addUpdateUser. Losing focus on the
 * login ID runs checkSubUser. Both network calls first compare the stored timestamp with the
 * access token; when that check fails they ask CommonUtils for a refresh with type 1 or 2, and
 * refreshToken(int) maps that type back to the call to retry. The validity date comes from a date
 * picker that cannot go before today.
 */
package com.dratara.world.them1.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.addUser.AddUserDataResponse;
import com.dratara.world.Models.addUser.AddUserRequest;
import com.dratara.world.Models.checkSubUser.CheckSubUserRequest;
import com.dratara.world.Models.checkSubUser.CheckSubUserResponse;
import com.dratara.world.Models.userManagement.UserData;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddUserActivity extends AppCompatActivity implements RefreshToken,DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener,View.OnClickListener {
    private Toolbar toolbar;
    private TextView tool_title,validity;
    private ImageView back_img,img_show_pass,img_con_pass;
    private EditText loginId,password,firstName,lastName,mobile,confirmPassword,email;
    private UserData userData;
    /**
     * Stays 0 unless an existing UserData supplies an id, and is sent with every AddUserRequest,
     * so one request builder serves both adding and updating.
     */
    private int id=0;
    private Button save_btn;
    private boolean exist = false;
    /**
     * This activity itself, handed to CommonUtils.getRefreshToken so the right call can be retried
     * through refreshToken(int).
     */
    private RefreshToken refreshToken;
    private APIUtility apiUtility;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);
        // The action bar is hidden because the layout has its own toolbar with a title and a back
        // image.
        getSupportActionBar().hide();
        toolbar = findViewById(R.id.toolbar);
        // Theme category 2 recolors the toolbar and the status bar; other categories keep the
        // layout's colors.
        if (Preferences.getPreference_int(this,Constants.THEME_CATEGORY)==2) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.theme2_background_color));
            // The getColor overload that takes a theme exists only from API 23; API 21 and 22 use
            // the older form, and below API 21 the status bar is left alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, this.getTheme()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            }

        }
        apiUtility = ApplicationActivity.getApiUtility();
        refreshToken = this;
        tool_title = findViewById(R.id.tool_title);
        back_img = findViewById(R.id.back_img);
        loginId = findViewById(R.id.loginId);
        password = findViewById(R.id.password);
        confirmPassword = findViewById(R.id.confirmPassword);
        firstName = findViewById(R.id.firstName);
        lastName = findViewById(R.id.lastName);
        mobile = findViewById(R.id.mobile);
        email = findViewById(R.id.email);
        validity = findViewById(R.id.validity);
        save_btn = findViewById(R.id.save_btn);
        // The save button background follows theme category 1 or 2; any other value keeps the
        // layout's background.
        if (Preferences.getPreference_int(this,Constants.THEME_CATEGORY)==1) {
            save_btn.setBackgroundResource(R.drawable.background_button);
        }else if (Preferences.getPreference_int(this,Constants.THEME_CATEGORY)==2) {
            save_btn.setBackground(getResources().getDrawable(R.drawable.background_button_theme2));
        }
        tool_title.setText(getResources().getString(R.string.add_sub_user));
        // The fields start enabled, and the update branch below disables them when a record is
        // passed in.
        loginId.setEnabled(true);
        password.setEnabled(true);
        confirmPassword.setEnabled(true);
        img_show_pass=findViewById(R.id.img_show_pass);
        img_con_pass=findViewById(R.id.img_con_pass);
        loginId.requestFocus();
        userData= (UserData) getIntent().getSerializableExtra("userData");
        if (userData !=null)
        {
            id = userData.getId();
            loginId.setText(userData.getLoginId());
            password.setText(userData.getPassword());
            confirmPassword.setText(userData.getPassword());
            firstName.setText(userData.getFirstName());
            lastName.setText(userData.getLastName());
            mobile.setText(userData.getMobileNo());
            email.setText(userData.getEmailId());
            // Drops the last 9 characters: a value shaped yyyy-MM-ddTHH:mm:ss has 19 characters
            // and leaves the 10-character yyyy-MM-dd part.
            validity.setText(userData.getTillValidity().substring(0,userData.getTillValidity().length()-9));
            tool_title.setText(getResources().getString(R.string.update_sub_user));
            // While editing, the login ID and passwords cannot change, but the prefilled password
            // is still sent with the request.
            loginId.setEnabled(false);
            password.setEnabled(false);
            confirmPassword.setEnabled(false);
            firstName.requestFocus();
        }
        loginId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b)
                {
                    // The availability check runs only when focus leaves the field and at least 3
                    // characters are typed, the same minimum the save check enforces.
                    if (loginId.getText().toString().length() >= 3) {
                        checkSubUser();
                    }
                }
            }
        });
        confirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b)
                {
                    // A mismatch only marks the field and does not hold focus; the save check
                    // tests the match again.
                    if (!password.getText().toString().equals(confirmPassword.getText().toString()))
                    {
                        confirmPassword.setError(getResources().getString(R.string.password_and_confirm));
                    }
                }
            }
        });
        validity.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        img_show_pass.setOnClickListener(this);
        img_con_pass.setOnClickListener(this);
        back_img.setOnClickListener(this);
    }



/**
 * Runs only with a network connection and a token the stored timestamp accepts; otherwise it shows
 * a network alert or asks for a refresh with type 1, which refreshToken(int) routes back here.
 */
void addUpdateUser(){
    if (CommonUtils.isNetworkAvailable(this)) {
        if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {
            // Every field is sent as its current text, including empty optional ones; validity is
            // sent exactly as displayed.
            AddUserRequest addUserRequest= new AddUserRequest(id,loginId.getText().toString(),password.getText().toString(),firstName.getText().toString(),lastName.getText().toString()
            ,mobile.getText().toString(),email.getText().toString(),validity.getText().toString());
            apiUtility.addUpdateUser(this, true,addUserRequest, new APIUtility.APIResponseListener<AddUserDataResponse>() {
                @Override
                public void onReceiveResponse(AddUserDataResponse addUserDataResponse) {
                    Log.e("subscriptonData",new Gson().toJson(addUserDataResponse));
                    // The alert appears only when the response carries data; a null payload gives
                    // the user no feedback.
                    if (addUserDataResponse.getAddUserData()!=null) {
                        CommonUtils.addUserAlert(AddUserActivity.this,addUserDataResponse.getAddUserData().getMessage());
                    }

                }

                @Override
                public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                    // Status 417 carries a list of messages, which CommonUtils.errorMessageArray
                    // joins into one alert; any other status shows the single message.
                    if (errorResponse.getStatusCode() !=417) {

                        CommonUtils.alert(AddUserActivity.this, errorResponse.getMessage());
                    }else {
                        CommonUtils.alert(AddUserActivity.this, CommonUtils.errorMessageArray(errorResponse.getErrorMessage().getMessageList()));
                    }

                }

                @Override
                public void onReceiveFailureResponse(String message) {
                    CommonUtils.alert(AddUserActivity.this, message);
                }
            });
        } else {
            // Type 1 makes refreshToken(int) call addUpdateUser again after the refresh.
            CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 1);
        }
    } else {
        CommonUtils.displayNetworkAlert(this, true);
    }
}
    /**
     * Sends only the typed login ID and follows the same network and token checks as
     * addUpdateUser, but uses refresh type 2.
     */
    void checkSubUser(){
        if (CommonUtils.isNetworkAvailable(this)) {
            if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {
                CheckSubUserRequest checkSubUserRequest= new CheckSubUserRequest(loginId.getText().toString());
                apiUtility.checkSubUser(this, false,checkSubUserRequest, new APIUtility.APIResponseListener<CheckSubUserResponse>() {
                    @Override
                    public void onReceiveResponse(CheckSubUserResponse checkSubUserResponse) {
                        // Any successful response puts its message on the field as an error and
                        // refocuses it, whatever the message says; error responses are ignored, so
                        // the field stays unmarked.
                        loginId.setError(checkSubUserResponse.getCheckSubUserData().getMessage());
                        loginId.requestFocus();
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponse) {

                    }

                    @Override
                    public void onReceiveFailureResponse(String message) {
                        CommonUtils.alert(AddUserActivity.this, message);
                    }
                });
            } else {
                // Type 2 makes refreshToken(int) retry checkSubUser.
                CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 2);
            }
        } else {
            CommonUtils.displayNetworkAlert(this, true);
        }
    }
    /**
     * Takes a 1-based month and subtracts one because the picker counts months from 0; month 3
     * opens the picker on index 2.
     */
    public void setDate(int year, int month, int day) {
        Calendar calender = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, year, month - 1, day);
        Locale locale = new Locale("en");
        // Locale.setDefault changes the default locale for the whole process, not just this
        // dialog.
        Locale.setDefault(locale);
        datePickerDialog.setTitle(getResources().getString(R.string.select_date));
        datePickerDialog.setLocale(locale);
        if (Preferences.getPreference_int(this,Constants.THEME_CATEGORY)==1) {
            // The accent color follows theme category 1 or 2; other values keep the picker's
            // default.
            datePickerDialog.setAccentColor(Color.parseColor("#9591bf"));
        }else if (Preferences.getPreference_int(this,Constants.THEME_CATEGORY)==2) {
            datePickerDialog.setAccentColor(getResources().getColor(R.color.theme2_background_color));
        }
        // The minimum is the current moment, so days before today cannot be chosen.
        datePickerDialog.setMinDate(calender);

        datePickerDialog.show(getFragmentManager(), getResources().getString(R.string.select_date));

    }

    @Override
    public void refreshToken(int apiType) {
        switch (apiType) {
            case 1:
                addUpdateUser();
                break;
            case 2:
                checkSubUser();
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        // Builds d-M-yyyy text from the 0-based month, so day 5 with monthOfYear 2 gives "5-3-…";
        // the dd-MM-yyyy parse accepts single digits and yyyy-MM-dd re-emits it padded as
        // "…-03-05".
        String enterolddate = String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year);
        try {
            Date d1 = df.parse(enterolddate);
            SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
            String finalDate = df2.format(d1);
            validity.setText(finalDate);
        }catch (ParseException e) {
            // A parse failure only prints the stack trace and leaves validity unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeSet(com.wdullaer.materialdatetimepicker.time.TimePickerDialog view, int hourOfDay, int minute, int second) {
        // Pads hour and minute to two digits, so 7 and 5 become "07:05"; the result replaces
        // whatever validity showed, including a date.
        String hour = Integer.toString(hourOfDay);
        if (hourOfDay < 10) {
            hour = "0" + hour;
        }
        String min = Integer.toString(minute);
        if (minute <= 9) {
            min = "0" + min;
        }
        validity.setText(hour + ":" + min);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_con_pass:
                // The current icon records the state: eye_open means the text is masked, so the
                // tap removes the transformation and switches to eye_close, and the reverse tap
                // masks it again.
                if (img_con_pass.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.eye_open).getConstantState()) {
                    confirmPassword.setTransformationMethod(null);
                    img_con_pass.setImageResource(R.drawable.eye_close);
                } else {
                    confirmPassword.setTransformationMethod(new PasswordTransformationMethod());
                    img_con_pass.setImageResource(R.drawable.eye_open);
                }
                break;
            case R.id.img_show_pass:
                // Same toggle for the main password field, driven by its own icon.
                if (img_show_pass.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.eye_open).getConstantState()) {
                    password.setTransformationMethod(null);
                    img_show_pass.setImageResource(R.drawable.eye_close);
                } else {
                    password.setTransformationMethod(new PasswordTransformationMethod());
                    img_show_pass.setImageResource(R.drawable.eye_open);
                }
                break;
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.save_btn:
                // Checks stop at the first failure, which gets an error and focus; the order is
                // login ID of at least 3 characters, non-empty password, matching confirmation,
                // valid first name, then optional mobile and email, then the validity date.
                if (loginId.getText().toString().isEmpty() || loginId.getText().toString().length()<3) {
                    loginId.setError(getResources().getString(R.string.login_id_should_be));
                    loginId.requestFocus();
                } else if (password.getText().toString().isEmpty()) {
                    password.setError(getResources().getString(R.string.enter_valid_passwrd));
                    password.requestFocus();
                }else if (!password.getText().toString().equals(confirmPassword.getText().toString())){
                    confirmPassword.setError(getResources().getString(R.string.password_and_confirm));
                    confirmPassword.requestFocus();
                } else if (firstName.getText().toString().isEmpty() || !CommonUtils.isNameValid(firstName.getText().toString())) {
                    firstName.setError(getResources().getString(R.string.enter_valid_first_name));
                    firstName.requestFocus();
                }else if (!mobile.getText().toString().isEmpty() && !CommonUtils.isValidMobNumber(mobile.getText().toString())) {
                    mobile.setError(getResources().getString(R.string.enter_valid_mobile));
                    mobile.requestFocus();
                } else if (!email.getText().toString().isEmpty() && !CommonUtils.isEmailValid(email.getText().toString())) {
                    email.setError(getResources().getString(R.string.enter_valid_email));
                    email.requestFocus();
                } else if (validity.getText().toString().isEmpty()) {
                    CommonUtils.alert(this,getResources().getString(R.string.select_date));
                }else {
                    addUpdateUser();
                }

                break;
            case R.id.validity:
                // Empty text or text containing "0001" or "1970" means no usable date, so the
                // picker opens on today.
                Calendar calendar = Calendar.getInstance();
                // unset or placeholder dates start the picker at today
                if (validity.getText().toString().contains("0001") || validity.getText().toString().isEmpty() || validity.getText().toString().contains("1970")) {
                    // One is added to the 0-based Calendar month because setDate subtracts one
                    // again.
                    setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                } else {
                    // Otherwise the year, month and day parts of the current text are taken
                    // through CommonUtils.getDayTime, so the picker reopens on the date already
                    // chosen.
                    setDate(Integer.parseInt(CommonUtils.getDayTime(validity.getText().toString(), "yyyy")), Integer.parseInt(CommonUtils.getDayTime(validity.getText().toString(), "MM")), Integer.parseInt(CommonUtils.getDayTime(validity.getText().toString(), "dd")));
                }
                break;

        }
    }
}
