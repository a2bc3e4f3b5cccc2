/*
 * Shows the driver assigned to a device and lets the user call that driver or choose another.
 * onCreate fills the form from the Driver in the "DashBoardData" extra and keeps the device and
 * driver IDs. Change driver opens DriverAllocationListActivityTheme2 for a result. When an OK
 * result comes back, onActivityResult refills the same fields from the returned
 * DriverDropdownResult and replaces DriverId. The call button dials the shown mobile number,
 * asking for CALL_PHONE first and retrying through onRequestPermissionsResult once the permission
 * is granted.
 */
package com.dratara.world.theme2.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dratara.world.Models.DriverDropdown.DriverDropdownResult;
import com.dratara.world.Models.dashboard.Driver;
import com.dratara.world.R;
import com.dratara.world.Utilities.CommonUtils;

public class DriverManagementActivityTheme2 extends AppCompatActivity implements View.OnClickListener {

    private EditText first_name,last_name,mobile,email;
    private Button call_btn,changeDriver;
    /**
     * Request code for the CALL_PHONE prompt, checked again in onRequestPermissionsResult.
     */
    private static final int REQUEST_CALL_PHONE = 1;
    private ImageView userIcon,back_img;
    private TextView tool_title,driver_name,vehicleNumber;
    private Driver driverData;
    private DriverDropdownResult objDriverDropdown;

    /**
     * deviceId defaults to 0 when its extra is absent. DriverId stays 0 until a driver with a
     * non-zero ID is loaded. Both are passed on to the allocation list as strings.
     */
    private int deviceId,DriverId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_management_theme2);
        // hide the action bar
        getSupportActionBar().hide();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, getTheme()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));

        }

        back_img = findViewById(R.id.back_img);
        tool_title = findViewById(R.id.tool_title);
        vehicleNumber = findViewById(R.id.vehicleNumber);
        tool_title.setText(getResources().getString(R.string.driver_management));

        userIcon = findViewById(R.id.userIcon);
        first_name = findViewById(R.id.first_name);
        last_name = findViewById(R.id.last_name);
        mobile = findViewById(R.id.mobile);
        email = findViewById(R.id.email);

        driver_name = findViewById(R.id.driver_name);

        call_btn = findViewById(R.id.call_btn);
        changeDriver = findViewById(R.id.changeDriver);

        call_btn.setOnClickListener(this);
        changeDriver.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        back_img.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            driverData = (Driver) intent.getSerializableExtra("DashBoardData");
            deviceId =  intent.getIntExtra("deviceId", 0);

            // A driver ID of 0 is treated as no driver assigned, so the form stays empty.
            if (driverData != null && driverData.getDriverid() != 0) {


                // The name is split on runs of whitespace, and only an exact two-word name becomes
                // first and last name. A name of one word, or of three or more, goes whole into
                // the first name, with an empty last name.
                String[] names = driverData.getDriverName().split("\\s+");
                if (names.length == 2) {
                    first_name.setText(names[0]);
                    last_name.setText(names[1]);
                } else{
                    first_name.setText(driverData.getDriverName());
                    last_name.setText("");
                }
                mobile.setText(driverData.getPhoneNo());
                email.setText(driverData.getEmailId());
                driver_name.setText(driverData.getDriverName());
                // The avatar drawable is shown while the profile image loads.
                Glide.with(DriverManagementActivityTheme2.this).load(driverData.getProfileImage()).placeholder(R.drawable.avatar).centerCrop().into(userIcon);

                DriverId = driverData.getDriverid();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultcode, Intent intent) {
        super.onActivityResult(requestCode, resultcode, intent);

        // Only a RESULT_OK return for the change-driver request code is handled; any other return
        // leaves the form unchanged.
        if (resultcode == RESULT_OK && requestCode == 12527) {
            // The result is read under the exact key "ResutData", so the sending side must use the
            // same spelling.
            objDriverDropdown  = (DriverDropdownResult) intent.getSerializableExtra("ResutData");

            first_name.setText(objDriverDropdown.getFirstName());
            last_name.setText(objDriverDropdown.getLastName());
            mobile.setText(objDriverDropdown.getMobileNo());
            email.setText(objDriverDropdown.getEmailId());
            // Unlike onCreate, the header name here is rebuilt from first and last name joined by
            // one space.
            driver_name.setText(objDriverDropdown.getFirstName() + " "  + objDriverDropdown.getLastName());
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.avatar);
            Glide.with(DriverManagementActivityTheme2.this).applyDefaultRequestOptions(requestOptions).load(objDriverDropdown.getImageProfile()).centerCrop().into(userIcon);

            // Updating DriverId here means the next change-driver launch passes the newly chosen
            // driver.
            DriverId = objDriverDropdown.getId();


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.back_img:
                // The back arrow behaves like the system back button.
                onBackPressed();
                break;

            case R.id.call_btn:


                if (!mobile.getText().toString().isEmpty()) {
                    // ACTION_CALL dials at once and needs the CALL_PHONE permission at runtime, so
                    // it is asked for first. Only a non-empty number is dialled.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + mobile.getText().toString())));
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
                    }
                }
                else
                {
                    CommonUtils.alert(DriverManagementActivityTheme2.this,getResources().getString(R.string.not_contact_number));
                }


                break;


            case R.id.changeDriver:


                    Intent intent = new Intent(DriverManagementActivityTheme2.this, DriverAllocationListActivityTheme2.class);

                    // Both values are sent as strings because DriverAllocationListActivityTheme2
                    // parses them with Integer.parseInt. With no driver loaded, driverId goes as
                    // "0".
                    intent.putExtra("deviceId", String.valueOf(deviceId));
                    intent.putExtra("driverId", String.valueOf(DriverId));

                    // This request code must match the value tested in onActivityResult.
                    startActivityForResult(intent,12527);



                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once granted, the tapped call is placed.
        if (requestCode == REQUEST_CALL_PHONE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Calling onClick again rechecks the number and the permission, so the call goes
            // through the same path as a tap.
            onClick(call_btn);
        }
    }
}
