/*
 * Fills a driver form from intent extras and keeps it in step with a driver picker and a phone
 * call action. onCreate reads the serialized Driver extra and shows the no_vehicle message when
 * the extra is absent or its id is 0. Change Driver starts the picker for a result, and
 * onActivityResult refills the same fields from the returned DriverDropdownResult. It also updates
 * DriverId, which the next picker launch sends back. Calling needs the CALL_PHONE permission; when
 * it is missing the permission is requested, and if granted the call click is replayed.
 */
package com.dratara.world.them1.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dratara.world.theme2.Activities.DriverAllocationListActivityTheme2;
import com.dratara.world.Models.DriverDropdown.DriverDropdownResult;
import com.dratara.world.Models.dashboard.Driver;
import com.dratara.world.R;
import com.dratara.world.Utilities.CommonUtils;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Shows the driver assigned to one vehicle. The user can call that driver or pick another one
 * through DriverAllocationListActivityTheme2.
 */
public class DriverManagementActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back_img;
    /**
     * Vehicle id from the "deviceId" extra, 0 when absent, and forwarded to the picker as a
     * string.
     */
    int deviceId;
    Driver driverData;


    private EditText mobile, first_name, last_name, email;
    private TextView vehicleNumber, profile_name, login_id, tool_title;
    private CircularImageView userIcon;
    private Button call_btn;
    /**
     * Request code that ties the permission request in onClick to the check in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CALL_PHONE = 1;
    private Button changeDriver;
    private LinearLayout mainLayout;
    TextView no_vehicle;
    /**
     * Id of the driver currently shown. It stays 0 until it is filled from the Driver extra or the
     * picker result, and it is what the picker receives as "driverId".
     */
    int DriverId;
    /**
     * Last driver chosen in the picker, kept after onActivityResult fills the form from it.
     */
    DriverDropdownResult objDriverDropdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_management);
        getSupportActionBar().hide();
        back_img = findViewById(R.id.back_img);
        tool_title = findViewById(R.id.tool_title);
        vehicleNumber = findViewById(R.id.vehicleNumber);
        tool_title.setText(getResources().getString(R.string.driver_management));
        userIcon = findViewById(R.id.userIcon);
        first_name = findViewById(R.id.first_name);
        last_name = findViewById(R.id.last_name);
        mobile = findViewById(R.id.mobile);
        email = findViewById(R.id.email);
        profile_name = findViewById(R.id.profile_name);
        login_id = findViewById(R.id.login_id);
        no_vehicle = findViewById(R.id.no_vehicle);
        call_btn = findViewById(R.id.call_btn);
        changeDriver = findViewById(R.id.changeDriver);
        mainLayout = findViewById(R.id.mainLayout);
        call_btn.setOnClickListener(this);
        changeDriver.setOnClickListener(this);
        userIcon.setOnClickListener(this);

        back_img.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            driverData = (Driver) intent.getSerializableExtra("DashBoardData");
            deviceId = intent.getIntExtra("deviceId", 0);
            vehicleNumber.setText(intent.getStringExtra("vehicleNumber"));
            // A missing extra and a driver id of 0 are both treated as no driver assigned, so
            // no_vehicle is shown instead of the form.
            if(driverData != null && driverData.getDriverid() != 0) {
                no_vehicle.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                String fName = driverData.getDriverName();
                // Splits the name on runs of whitespace. "Jane Doe" gives first "Jane" and last
                // "Doe". A single word, or three words such as "Mary Ann Lee", puts the whole name
                // in the first-name field and leaves the last name blank.
                String[] split = fName.split("\\s+");
                if(split.length == 2){
                    first_name.setText(split[0]);
                    last_name.setText(split[1]);
                }else {
                    first_name.setText(driverData.getDriverName());
                    last_name.setText("");
                }

                mobile.setText(driverData.getPhoneNo());
                email.setText(driverData.getEmailId());
                profile_name.setText(driverData.getDriverName());
                login_id.setText(String.valueOf(driverData.getDriverid()));
                // Glide shows the avatar drawable until the profile image loads, then centre-crops
                // the image into the circular view.
                Glide.with(this)
                        .load(driverData.getProfileImage())
                        .placeholder(R.drawable.avatar)
                        .centerCrop().into(userIcon);

                DriverId = driverData.getDriverid();
            }else {
                mainLayout.setVisibility(View.GONE);
                no_vehicle.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as backing out of the picker, leave the shown driver
        // and DriverId unchanged.
        if(resultCode==RESULT_OK){
            // 12527 must match the request code used when DriverAllocationListActivityTheme2 is
            // started below.
            if (requestCode == 12527) {
                // The picker's choice arrives as a serialized DriverDropdownResult under
                // "ResutData". The form is made visible even if it showed no_vehicle before.
                objDriverDropdown = (DriverDropdownResult) data.getSerializableExtra("ResutData");
                mainLayout.setVisibility(View.VISIBLE);
                no_vehicle.setVisibility(View.GONE);

                first_name.setText(objDriverDropdown.getFirstName());
                last_name.setText(objDriverDropdown.getLastName());
                mobile.setText(objDriverDropdown.getMobileNo());
                email.setText(objDriverDropdown.getEmailId());
                profile_name.setText(objDriverDropdown.getFirstName() + " " + objDriverDropdown.getLastName());
                // In this path login_id is filled with the company name from the result.
                login_id.setText(objDriverDropdown.getCompanyName());

                // The avatar placeholder is set as a default option on this Glide request manager
                // rather than on the single request.
                RequestOptions myOptions = new RequestOptions();
                myOptions.placeholder(R.drawable.avatar);

                Glide.with(this)
                        .applyDefaultRequestOptions(myOptions)
                        .load(objDriverDropdown.getImageProfile())
                        .centerCrop()
                        .into(userIcon);

                // Keeps the new id so that a later Change Driver passes it to the picker as the
                // current driver.
                DriverId = objDriverDropdown.getId();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_img) {
            onBackPressed();
        } else if (id == R.id.call_btn) {
            // With an empty mobile field no call or permission request is made, and an alert is
            // shown instead.
            if (!mobile.getText().toString().isEmpty()) {
                // ACTION_CALL places the call directly instead of opening the dialer, which needs
                // the CALL_PHONE permission at runtime, so it is asked for first.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + mobile.getText().toString())));
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
                }
            } else {
                CommonUtils.alert(this, getResources().getString(R.string.not_contact_number));
            }
        } else if (id == R.id.changeDriver) {
            Intent intent = new Intent(DriverManagementActivity.this, DriverAllocationListActivityTheme2.class);
            // Both ids are put as String extras, not ints, so they have to be read back as
            // strings.
            intent.putExtra("deviceId", String.valueOf(deviceId));
            intent.putExtra("driverId", String.valueOf(DriverId));
            startActivityForResult(intent, 12527);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once granted, the tapped call is placed.
        if (requestCode == REQUEST_CALL_PHONE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The click is replayed through onClick, which checks the number and the permission
            // again before calling. A denied or empty result does nothing.
            onClick(call_btn);
        }
    }
}
