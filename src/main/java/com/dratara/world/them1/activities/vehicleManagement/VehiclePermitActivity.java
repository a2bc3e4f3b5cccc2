/*
 * An Android screen for creating or editing one vehicle's permit record: a certificate number, an
 * issue date, a validity date and an optional photo. onCreate fills the fields from the record and
 * the dashboard passed in the launching intent. Clicks go through onClick: the date fields open
 * GetDateTime, which reports back through getDate, and the photo opens a picker whose result lands
 * in onActivityResult. imageStoragePath holds the chosen photo's local path and survives
 * recreation through the saved-state bundle. Save runs uploadToServer, which sends a multipart
 * upload when a compressed photo exists and a data-only request otherwise; an expired token
 * triggers a refresh that calls refreshToken, which repeats the save.
 */
package com.dratara.world.them1.activities.vehicleManagement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.dratara.world.AsynClassesImageUpload.VehiclePermitAsync;
import com.dratara.world.Interfaces.DateTimeInterface;
import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.Models.vehicleManagement.VehiclePermit;
import com.dratara.world.Models.vehiclePermit.VehiclePermitResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.GetDateTime;
import com.dratara.world.Utilities.ImagePickerActivity;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.them1.activities.VehicleManagementActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class VehiclePermitActivity extends AppCompatActivity implements RefreshToken, View.OnClickListener, DateTimeInterface {

    private Toolbar toolbar;
    private APIUtility apiUtility;
    private RefreshToken refreshToken;
    private DateTimeInterface dateTimeInterface;
    private TextView tool_title, vehicle_number, issued_date, valid_upto;
    private ImageView back_img, permit_image;
    private Button save_btn;
    private LinearLayout rl_vehicle_permit;
    private EditText certificate_no;
    /**
     * Runtime permissions that hasPermissions can test as a group.
     */
    private String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Local path of the photo last picked or captured, or null when none was chosen; save reads it
     * to decide whether an image part is sent.
     */
    public String imageStoragePath;
    public int MEDIA_TYPE_IMAGE = 1;
    public String KEY_IMAGE_STORAGE_PATH = "image_path";
    /**
     * requestCode1 is the request code for the direct camera capture in cameraFunction, and
     * RESULT_LOAD_IMAGE for the gallery pick in browseGallery.
     */
    public int requestCode1 = 20, RESULT_LOAD_IMAGE = 1;
    private int REQUEST = 112;
    /**
     * The existing record from the intent, or null when a new permit is being created; its id, or
     * 0 when it is null, is sent with every save.
     */
    private VehiclePermit vehiclePermit;
    /**
     * Must be present in the launching intent, because onCreate reads its device without a null
     * check; it is also passed back on success and on back navigation.
     */
    private Dashboard dashboard;
    private int deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_permit);
        toolbar = findViewById(R.id.toolbar);

        //Theme-2
        if (Preferences.getPreference_int(this, Constants.THEME_CATEGORY) == 2) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.theme2_background_color));
            // On API 23 and above the theme-aware getColor overload is used; on 21 to 22 the older
            // single-argument form sets the status bar colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, getTheme()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            }
        }

        apiUtility = ApplicationActivity.getApiUtility();
        refreshToken = this;
        dateTimeInterface = this;
        getSupportActionBar().hide();
        rl_vehicle_permit = findViewById(R.id.rl_vehicle_permit);
        ViewCompat.setTransitionName(rl_vehicle_permit, "");
        tool_title = findViewById(R.id.tool_title);
        back_img = findViewById(R.id.back_img);
        tool_title.setText(getResources().getString(R.string.vehicle_permit));
        vehicle_number = findViewById(R.id.vehicle_number);
        certificate_no = findViewById(R.id.certificate_no);
        issued_date = findViewById(R.id.issued_date);
        valid_upto = findViewById(R.id.valid_upto);
        permit_image = findViewById(R.id.permit_image);
        save_btn = findViewById(R.id.save_btn);

        if (Preferences.getPreference_int(this, Constants.THEME_CATEGORY) == 1) {
            save_btn.setBackgroundResource(R.drawable.background_button);
        } else if (Preferences.getPreference_int(this, Constants.THEME_CATEGORY) == 2) {
            save_btn.setBackground(getResources().getDrawable(R.drawable.background_button_theme2));
        }

        issued_date.setOnClickListener(this);
        valid_upto.setOnClickListener(this);
        permit_image.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        back_img.setOnClickListener(this);

        // Both records arrive as Serializable intent extras.
        vehiclePermit = (VehiclePermit) getIntent().getSerializableExtra("vehiclePermitData");
        dashboard = (Dashboard) getIntent().getSerializableExtra("dashboard");
        vehicle_number.setText(dashboard.getDevice().getVehicleNo());
        deviceId = dashboard.getDevice().getId();
        if (vehiclePermit != null) {
            certificate_no.setText(vehiclePermit.getPermitNo());
            // Assuming a 19-character timestamp such as "2021-03-15T00:00:00", length minus 15
            // keeps the year "2021" and length minus 9 keeps "2021-03-15". A year prefix of "0001"
            // is treated as unset and shows the "----:--:--" placeholder, which the save and the
            // date pickers both test for.
            if (!vehiclePermit.getIssueDate().substring(0, vehiclePermit.getIssueDate().length() - 15).equals("0001")) {
                issued_date.setText(vehiclePermit.getIssueDate().substring(0, vehiclePermit.getIssueDate().length() - 9));
            } else {
                issued_date.setText("----:--:--");
            }

            if (!vehiclePermit.getValidDate().substring(0, vehiclePermit.getValidDate().length() - 15).equals("0001")) {
                valid_upto.setText(vehiclePermit.getValidDate().substring(0, vehiclePermit.getValidDate().length() - 9));
            } else {
                valid_upto.setText("----:--:--");
            }

            // An empty image URL skips loading, so the view keeps its layout image.
            if (!vehiclePermit.getImagePermit().equals("")) {
                Glide.with(this)
                        .load(vehiclePermit.getImagePermit())
                        .centerCrop()
                        .into(permit_image);
            }
        }

        // Runs after the server image is requested, so a photo path saved before recreation is the
        // last load requested for the view.
        restoreFromBundle(savedInstanceState);
    }

    /**
     * Returns false at the first permission not granted. It returns true below API 23, or when the
     * context or the permission list is null, without checking anything.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void browseGallery() {
        Intent galleryintent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryintent, RESULT_LOAD_IMAGE);
    }

    /**
     * Starts a camera capture writing to a new file from CommonUtils and records that file's path
     * in imageStoragePath if the file was created.
     */
    private void cameraFunction() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = CommonUtils.getOutputMediaFile(MEDIA_TYPE_IMAGE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtils.getOutputMediaFileUri(this, file));
        startActivityForResult(intent, requestCode1);
        if (file != null) {
            imageStoragePath = file.getPath();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the picked photo path across recreation; both onRestoreInstanceState and
        // restoreFromBundle read it back under the same key.
        outState.putString(KEY_IMAGE_STORAGE_PATH, imageStoragePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // get the file url
        imageStoragePath = savedInstanceState.getString(KEY_IMAGE_STORAGE_PATH);
    }

    /**
     * Does nothing without a bundle or key; otherwise it restores the path and, when the path is
     * non-null, shows that file in the image view.
     */
    private void restoreFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_IMAGE_STORAGE_PATH)) {
                imageStoragePath = savedInstanceState.getString(KEY_IMAGE_STORAGE_PATH);
                if (imageStoragePath != null) {
                    Glide.with(this)
                            .load(new File(imageStoragePath))
                            .centerCrop()
                            .into(permit_image);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 48100: result of the image picker started by launchCameraIntent / launchGalleryIntent
        if (requestCode == 48100 && resultCode == RESULT_OK) {
            Uri uri = data.getParcelableExtra("path");
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                permit_image.setImageBitmap(bitmap);
                imageStoragePath = CommonUtils.getRealPathFromURI(VehiclePermitActivity.this, uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a dialog with camera and gallery choices; each choice launches the picker and then
     * dismisses the dialog.
     */
    public void selectCameraGallery() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogTheme);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View linlay = inflater.inflate(R.layout.cameragallerychooser, null);

        LinearLayout Camera = linlay.findViewById(R.id.camera);
        LinearLayout Gallery = linlay.findViewById(R.id.gallery);

        builder.setView(linlay);
        final AlertDialog finalAlert = builder.create();
        if (!finalAlert.isShowing()) {
            finalAlert.show();
        }
        Camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchCameraIntent();
                finalAlert.dismiss();
            }
        });
        Gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchGalleryIntent();
                finalAlert.dismiss();
            }
        });
    }

    /**
     * Picker option 0 with an unlocked 1:1 aspect ratio; the result returns through
     * onActivityResult with request code 48100.
     */
    private void launchCameraIntent(){
        Intent intent = new Intent(VehiclePermitActivity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);
        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, 48100);
    }

    /**
     * Same as launchCameraIntent but with picker option 1.
     */
    private void launchGalleryIntent() {
        Intent intent = new Intent(VehiclePermitActivity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, 48100);
    }


    /**
     * Checks the network first, then checks the access token's age against the stored timestamp. A
     * stale token starts a refresh of type 1 instead of uploading, and refreshToken retries the
     * save afterwards.
     */
    private void uploadToServer(String imagePath) {
        if (CommonUtils.isNetworkAvailable(this)) {
            if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {
                SimpleDateFormat df = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                String date = df.format(new Date());
                VehiclePermit vehiclePermitData;
                // Dates still showing the placeholder are sent as empty strings.
                String iDate = "", vDate = "";
                if (!issued_date.getText().toString().equals("----:--:--")) {
                    iDate = issued_date.getText().toString();
                }
                if (!valid_upto.getText().toString().equals("----:--:--")) {
                    vDate = valid_upto.getText().toString();
                }
                // An image part is built only when a path exists and compression returns a
                // non-empty path. Otherwise the same record goes through the data-only request.
                if (!imagePath.isEmpty()) {
                    if (!CommonUtils.compressImage(this, imagePath).equals("")) {
                        // The form field is "ImageUrl" and the file name carries the current time,
                        // e.g. "vehiclePermit_15_03_2021_14_05_09.jpeg".
                        MultipartBody.Part file1 = MultipartBody.Part.createFormData("ImageUrl", "vehiclePermit_" + date + ".jpeg", RequestBody.create(MediaType.parse("image/jpeg"), new File(CommonUtils.compressImage(this, imagePath))));
                        // The id is the existing record's id or 0 for a new one. The three
                        // trailing fields are always sent empty.
                        vehiclePermitData = new VehiclePermit(vehiclePermit != null ? vehiclePermit.getId() : 0, deviceId, certificate_no.getText().toString(), iDate, vDate, "", "", "");
                        dataImageDescription(file1, vehiclePermitData);
                    } else {
                        vehiclePermitData = new VehiclePermit(vehiclePermit != null ? vehiclePermit.getId() : 0, deviceId, certificate_no.getText().toString(), iDate, vDate, "", "", "");
                        descriptionData(vehiclePermitData);
                    }
                } else {
                    vehiclePermitData = new VehiclePermit(vehiclePermit != null ? vehiclePermit.getId() : 0, deviceId, certificate_no.getText().toString(), iDate, vDate, "", "", "");
                    descriptionData(vehiclePermitData);
                }
            } else {
                CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 1);
            }
        } else {
            CommonUtils.displayNetworkAlert(this, true);
        }
    }

    /**
     * Sends the record together with the image part through VehiclePermitAsync. The network and
     * token checks run again here before the task executes.
     */
    private void dataImageDescription(MultipartBody.Part imageFile, VehiclePermit vehiclePermit) {
        if (CommonUtils.isNetworkAvailable(this)) {
            if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {
                new VehiclePermitAsync(this, imageFile, vehiclePermit, new APIUtility.APIResponseListener<VehiclePermitResponse>() {
                    @Override
                    public void onReceiveResponse(VehiclePermitResponse response) {
                        if (response != null) {
                            // The success alert gets the dashboard and the value 4; a null
                            // response shows nothing.
                            CommonUtils.successAlert(VehiclePermitActivity.this, response.getResult().getMessage(), dashboard, 4);
                        }
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                        // A status of 417 carries a list of messages, which are joined for the
                        // alert; any other status shows its single message.
                        if (errorResponse.getStatusCode() != 417) {
                            CommonUtils.alert(VehiclePermitActivity.this, errorResponse.getMessage());
                        } else {
                            CommonUtils.alert(VehiclePermitActivity.this, CommonUtils.errorMessageArray(errorResponse.getErrorMessage().getMessageList()));
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String message) {
                        CommonUtils.alert(VehiclePermitActivity.this, message);
                    }
                }).execute();
            } else {
                CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 1);
            }
        } else {
            CommonUtils.displayNetworkAlert(this, true);
        }
    }

    /**
     * Data-only counterpart of dataImageDescription. It uses apiUtility.uploadVehiclePermit and
     * handles responses, errors and failures the same way.
     */
    private void descriptionData(VehiclePermit vehiclePermit) {
        if (CommonUtils.isNetworkAvailable(this)) {
            if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {
                apiUtility.uploadVehiclePermit(this, true, vehiclePermit, new APIUtility.APIResponseListener<VehiclePermitResponse>() {
                    @Override
                    public void onReceiveResponse(VehiclePermitResponse response) {
                        if (response != null) {
                            CommonUtils.successAlert(VehiclePermitActivity.this, response.getResult().getMessage(), dashboard, 4);
                        }
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                        if (errorResponse.getStatusCode() != 417) {
                            CommonUtils.alert(VehiclePermitActivity.this, errorResponse.getMessage());
                        } else {
                            CommonUtils.alert(VehiclePermitActivity.this, CommonUtils.errorMessageArray(errorResponse.getErrorMessage().getMessageList()));
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String message) {
                        CommonUtils.alert(VehiclePermitActivity.this, message);
                    }
                });
            } else {
                CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 1);
            }
        } else {
            CommonUtils.displayNetworkAlert(this, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Today's date is the fallback for a date field that still shows the placeholder.
        // Calendar.MONTH is zero-based, so 1 is added.
        final Calendar calendar = Calendar.getInstance();
        switch (v.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.issued_date:
                if (!issued_date.getText().toString().equals("----:--:--")) {
                    // The field text is "yyyy-MM-dd". For "2021-03-15", substring(0, 4) gives
                    // 2021, substring(5, 7) gives 03 and substring(8) gives 15. Type 1 routes the
                    // picked value to the issue date in getDate.
                    new GetDateTime(Integer.parseInt(issued_date.getText().toString().substring(0, issued_date.getText().toString().length() - 6)), Integer.parseInt(issued_date.getText().toString().substring(5, issued_date.getText().toString().length() - 3)), Integer.parseInt(issued_date.getText().toString().substring(8)), 0, 0, 1, 3, dateTimeInterface, this, 0, 0, 0);
                } else {
                    new GetDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), 0, 0, 1, 3, dateTimeInterface, this, 0, 0, 0);
                }
                break;
            case R.id.valid_upto:
                if (!valid_upto.getText().toString().equals("----:--:--")) {
                    if (!issued_date.getText().toString().equals("----:--:--")) {
                        // Type 2 routes the result to the validity date. The last three arguments
                        // carry the issue date, or today when the issue date is unset, parsed the
                        // same way as the first three.
                        new GetDateTime(Integer.parseInt(valid_upto.getText().toString().substring(0, valid_upto.getText().toString().length() - 6)), Integer.parseInt(valid_upto.getText().toString().substring(5, valid_upto.getText().toString().length() - 3)), Integer.parseInt(valid_upto.getText().toString().substring(8)), 0, 0, 2, 3, dateTimeInterface, this, Integer.parseInt(issued_date.getText().toString().substring(0, issued_date.getText().toString().length() - 6)), Integer.parseInt(issued_date.getText().toString().substring(5, issued_date.getText().toString().length() - 3)), Integer.parseInt(issued_date.getText().toString().substring(8)));
                    } else {
                        new GetDateTime(Integer.parseInt(valid_upto.getText().toString().substring(0, valid_upto.getText().toString().length() - 6)), Integer.parseInt(valid_upto.getText().toString().substring(5, valid_upto.getText().toString().length() - 3)), Integer.parseInt(valid_upto.getText().toString().substring(8)), 0, 0, 2, 3, dateTimeInterface, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
                    }
                } else {
                    if (!issued_date.getText().toString().equals("----:--:--")) {
                        new GetDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), 0, 0, 2, 3, dateTimeInterface, this, Integer.parseInt(issued_date.getText().toString().substring(0, issued_date.getText().toString().length() - 6)), Integer.parseInt(issued_date.getText().toString().substring(5, issued_date.getText().toString().length() - 3)), Integer.parseInt(issued_date.getText().toString().substring(8)));
                    } else {
                        new GetDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), 0, 0, 2, 3, dateTimeInterface, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
                    }
                }
                break;
            case R.id.permit_image:
                selectCameraGallery();
                break;
            case R.id.save_btn:
                // An empty string, not null, is passed when no photo was chosen, so uploadToServer
                // takes the data-only path.
                if (imageStoragePath != null) {
                    uploadToServer(imageStoragePath);
                } else {
                    uploadToServer("");
                }
                break;
        }
    }

    @Override
    public void refreshToken(int type) {
        if (imageStoragePath != null) {
            uploadToServer(imageStoragePath);
        } else {
            uploadToServer("");
        }
    }

    @Override
    public void getDate(String date, int type) {
        // Type 1 writes the issue date and type 2 the validity date. Any other type is ignored.
        if (type == 1) {
            issued_date.setText(date);
        } else if (type == 2) {
            valid_upto.setText(date);
        }
    }

    @Override
    public void onBackPressed() {
        // Reopens VehicleManagementActivity with the dashboard and the page position "4" before
        // finishing this screen.
        startActivity(new Intent(VehiclePermitActivity.this, VehicleManagementActivity.class).putExtra("vehicleManagementData", dashboard).putExtra("viewPagerPosition", String.valueOf(4)));
        super.onBackPressed();
    }
}
