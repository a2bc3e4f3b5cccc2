/*
 * Lets the user view and edit the pollution record of one vehicle: its issue date, valid-until
 * date, state and a photo. onCreate fills the screen from the serialized "dashboard" extra and
 * from an optional existing VehiclePollution record, then loads the state list from the server.
 * Clicks open a state chooser (SpinnerDataActivity), date pickers (GetDateTime, which reports back
 * through getDate) and an image chooser (ImagePickerActivity); their results land in the text
 * labels, stateModel and imageStoragePath. On save, uploadToServer reads those labels and fields
 * back and sends either a multipart request with a compressed image or a plain request. Every
 * network path first checks connectivity and the access token, and a stale token leads to
 * getRefreshToken with a code that refreshToken(int) uses to rerun the matching request.
 */
package com.dratara.world.them1.activities.vehicleManagement;

import android.Manifest;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.dratara.world.AsynClassesImageUpload.VehiclePollutionAsync;
import com.dratara.world.Interfaces.DateTimeInterface;
import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.Models.spinnerModel.SpinnerModel;
import com.dratara.world.Models.stateList.StateListResponse;
import com.dratara.world.Models.stateList.StateResult;
import com.dratara.world.Models.vehicleManagement.VehiclePollution;
import com.dratara.world.Models.vehiclePollutionResponse.VehiclePollutionResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.GetDateTime;
import com.dratara.world.Utilities.ImagePickerActivity;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.them1.activities.SpinnerDataActivity;
import com.dratara.world.them1.activities.VehicleManagementActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The activity is its own RefreshToken and DateTimeInterface, so token-refresh retries and picked
 * dates come back to the methods near the end of the class, and one onClick handles every
 * clickable view.
 */
public class VehiclePollutionActivity extends AppCompatActivity implements RefreshToken, View.OnClickListener, DateTimeInterface {

    private ImageView back_img,pollution_image;
    private TextView tool_title, vehicle_number, pollution_issued_date, pollution_valid_upto,spinner_state;
    private Button save_btn;
    private RefreshToken refreshToken;
    private DateTimeInterface dateTimeInterface;
    private VehiclePollution vehiclePollution;
    private Toolbar toolbar;

    public int MEDIA_TYPE_IMAGE = 1;
    /**
     * Local file path of the chosen photo. It stays null until an image is picked, so save sends
     * no image. It is kept in the saved-instance Bundle so a picked photo survives the activity
     * being recreated.
     */
    public String imageStoragePath;
    public String KEY_IMAGE_STORAGE_PATH = "image_path";
    /**
     * Request code used only by cameraFunction. RESULT_LOAD_IMAGE below is the code used by
     * browseGallery.
     */
    public int requestCode1 = 20;
    public int RESULT_LOAD_IMAGE = 1;
    private LinearLayout rl_vehicle_pollution;

    private Dashboard dashboard;
    private int deviceId;
    private int REQUEST = 112;
    private String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private APIUtility apiUtility;
    private StateListResponse stateListResponse;
    private ArrayList<SpinnerModel> stateList;
    /**
     * Chosen state. In the shown code it is assigned only where spinner_state's text is also set,
     * so a non-empty label implies it is non-null when uploadToServer reads its id.
     */
    private SpinnerModel stateModel;
    private String selctedString = "";
    private int selectedStatePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_pollution);

        toolbar = findViewById(R.id.toolbar);
        // Theme category 2 recolours the toolbar and status bar. API 23 and above use the
        // theme-aware getColor overload, and API 21–22 use the older one.
        if (Preferences.getPreference_int(VehiclePollutionActivity.this, Constants.THEME_CATEGORY) == 2) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.theme2_background_color));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(this.getResources().getColor(R.color.status_bar_color, this.getTheme()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(this.getResources().getColor(R.color.status_bar_color));
            }
        }

        apiUtility = ApplicationActivity.getApiUtility();
        refreshToken = this;
        dateTimeInterface = this;
        getSupportActionBar().hide();

        rl_vehicle_pollution =  findViewById(R.id.rl_vehicle_pollution);
        ViewCompat.setTransitionName(rl_vehicle_pollution, "");

        tool_title = findViewById(R.id.tool_title);
        back_img = findViewById(R.id.back_img);
        vehicle_number = findViewById(R.id.vehicle_number);
        spinner_state = findViewById(R.id.spinner_pollution_state);
        pollution_issued_date = findViewById(R.id.pollution_issued_date);
        pollution_valid_upto = findViewById(R.id.pollution_valid_upto);
        pollution_image = findViewById(R.id.pollution_image);
        save_btn = findViewById(R.id.save_btn);
        tool_title.setText(getResources().getString(R.string.vehicle_pollution));

        if (Preferences.getPreference_int(VehiclePollutionActivity.this, Constants.THEME_CATEGORY) == 1) {
            save_btn.setBackgroundResource(R.drawable.background_button);
        } else if (Preferences.getPreference_int(VehiclePollutionActivity.this, Constants.THEME_CATEGORY) == 2) {
            save_btn.setBackground(getResources().getDrawable(R.drawable.background_button_theme2));
        }

        pollution_issued_date.setOnClickListener(this);
        pollution_valid_upto.setOnClickListener(this);
        pollution_image.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        back_img.setOnClickListener(this);
        spinner_state.setOnClickListener(this);

        stateList = new ArrayList<SpinnerModel>();

        // Null when the screen is opened for a vehicle without a pollution record. The save paths
        // then send id 0 instead of an existing record id.
        vehiclePollution = (VehiclePollution) getIntent().getSerializableExtra("vehiclePollutionData");
        dashboard = (Dashboard) getIntent().getSerializableExtra("dashboard");

        // The "dashboard" extra must be present, because its device supplies the shown vehicle
        // number and the deviceId sent on save.
        vehicle_number.setText(dashboard.getDevice().getVehicleNo());
        deviceId = dashboard.getDevice().getId();

        if (vehiclePollution != null) {

            // A year of "0001" marks a date that has not been set
            if (!vehiclePollution.getIssueDate().substring(0, vehiclePollution.getIssueDate().length() - 15).equals("0001")) {
                // Dropping the last 9 characters keeps the date part. For a 19-character value,
                // length - 15 is 4, so the check above compares the first four characters, and
                // length - 9 is 10, so the label shows the first ten characters.
                pollution_issued_date.setText(vehiclePollution.getIssueDate().substring(0, vehiclePollution.getIssueDate().length() - 9));
            } else {
                // This placeholder is the "unset" marker. uploadToServer turns it into an empty
                // date string, and onClick opens the picker on today's date instead of parsing it.
                pollution_issued_date.setText("----:--:--");
            }

            if (!vehiclePollution.getValidDate().substring(0, vehiclePollution.getValidDate().length() - 15).equals("0001")) {
                pollution_valid_upto.setText(vehiclePollution.getValidDate().substring(0, vehiclePollution.getValidDate().length() - 9));
            } else {
                pollution_valid_upto.setText("----:--:--");
            }

            // An empty image string means the record has no stored picture, so the layout's
            // default image is left in place.
            if (!vehiclePollution.getImagePollution().equals("")) {
                Glide.with(this).load(vehiclePollution.getImagePollution()).centerCrop().into(pollution_image);
            }

        }

        // Recovers a photo path picked before the activity was recreated, so pressing save still
        // uploads it.
        restoreFromBundle(savedInstanceState);

        // Loaded after the existing record is read, so the response handler can match
        // vehiclePollution's state id against the fetched states.
        getStateList();
    }

    /**
     * Fetches the states that feed both the chooser and the label of an existing record. With no
     * network it shows an alert. With an expired token it requests a refresh with code 1, which
     * refreshToken maps back to this method.
     */
    void getStateList() {
        if (CommonUtils.isNetworkAvailable(this)) {
            if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {
                apiUtility.stateList(this, true, new APIUtility.APIResponseListener<StateListResponse>() {
                    @Override
                    public void onReceiveResponse(StateListResponse response) {
                        stateListResponse = response;

                        // Results are appended to stateList, the same list object handed to
                        // SpinnerDataActivity when the state label is tapped.
                        for (StateResult m : stateListResponse.getResult()) {
                            stateList.add(new SpinnerModel(m.getId(), m.getStateName()));
                        }
                        if (stateList.size() > 0 && vehiclePollution != null) {
                            // Skipped when vehiclePollution is absent. When no state id matches, the label
                            // stays empty and stateModel keeps its previous value.
                            SpinnerModel model = CommonUtils.getItemName(vehiclePollution.getStateId(), stateList);

                            if (model != null) {
                                spinner_state.setText(model.getName());
                                stateModel = model;
                            }
                        }
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                        // Status 417 carries a list of messages that errorMessageArray combines
                        // into one alert. Any other status shows the single message field.
                        if (errorResponse.getStatusCode() != 417) {
                            CommonUtils.alert(VehiclePollutionActivity.this, errorResponse.getMessage());
                        } else {
                            CommonUtils.alert(VehiclePollutionActivity.this, CommonUtils.errorMessageArray(errorResponse.getErrorMessage().getMessageList()));
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String message) {
                        CommonUtils.alert(VehiclePollutionActivity.this, message);
                    }
                });
            } else {
                // Code 1 here matches the case in refreshToken that calls getStateList again once
                // a token is obtained.
                CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 1);
            }
        } else {
            CommonUtils.displayNetworkAlert(this, true);
        }
    }


    /**
     * Returns true on API levels below 23, and also when context or permissions is null, because
     * the loop runs only when all three conditions hold. Otherwise it returns false at the first
     * permission not granted.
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

    /**
     * Opens the system image picker over external media with RESULT_LOAD_IMAGE as the request
     * code.
     */
    private void browseGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
    }

    /**
     * Asks the camera app to write its picture to a new media file, then records that file's path
     * so the capture can later be uploaded.
     */
    private void cameraFunction() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = CommonUtils.getOutputMediaFile(MEDIA_TYPE_IMAGE);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtils.getOutputMediaFileUri(VehiclePollutionActivity.this, file));

        startActivityForResult(intent, requestCode1);

        // When getOutputMediaFile returns null, the previous imageStoragePath is kept.
        if (file != null) {
            imageStoragePath = file.getPath();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current photo path, or null, under KEY_IMAGE_STORAGE_PATH, which both
        // restoreFromBundle and onRestoreInstanceState read back.
        outState.putString(KEY_IMAGE_STORAGE_PATH, imageStoragePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onStart and assigns the same saved path that restoreFromBundle already read
        // in onCreate.
        imageStoragePath = savedInstanceState.getString(KEY_IMAGE_STORAGE_PATH);
    }

    /**
     * Does nothing on a first launch (null Bundle), or when the key was never written, so
     * imageStoragePath keeps its null default.
     */
    private void restoreFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_IMAGE_STORAGE_PATH)) {
                imageStoragePath = savedInstanceState.getString(KEY_IMAGE_STORAGE_PATH);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 48100 is the request code shared by launchCameraIntent and launchGalleryIntent, so both
        // camera and gallery results arrive here. The picked Uri comes back in the "path" extra.
        if (requestCode == 48100 && resultCode == RESULT_OK) {
            Uri uri = data.getParcelableExtra("path");
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                pollution_image.setImageBitmap(bitmap);

                // The upload works from a file path, so the Uri is resolved to a real path,
                // replacing any earlier photo path.
                imageStoragePath = CommonUtils.getRealPathFromURI(VehiclePollutionActivity.this, uri);

            } catch (IOException e) {
                // If the bitmap cannot be read, both the preview and imageStoragePath stay as they
                // were.
                e.printStackTrace();
            }
        }

        if (requestCode == 12529 && resultCode == RESULT_OK) {

            // 12529 is the request code used when the state label is tapped. The chosen model
            // arrives under the "ResutData" key, and both stateModel and the label are updated
            // together.
            stateModel = (SpinnerModel) data.getSerializableExtra("ResutData");
            spinner_state.setText(stateModel.getName());

        }


    }

    /**
     * Shows a small dialog with camera and gallery choices. Each choice starts ImagePickerActivity
     * and then dismisses the dialog, so only one picker is launched per tap.
     */
    public void selectCameraGallery() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AppDialogTheme);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptsView = inflater.inflate(R.layout.cameragallerychooser, null);
        LinearLayout camera = promptsView.findViewById(R.id.camera);
        LinearLayout gallery = promptsView.findViewById(R.id.gallery);
        dialog.setView(promptsView);
        final AlertDialog finalAlert = dialog.create();

        // The dialog has just been created, so this check always passes and the dialog is shown.
        if (!finalAlert.isShowing()) {
            finalAlert.show();
        }

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchCameraIntent();
                finalAlert.dismiss();
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchGalleryIntent();
                finalAlert.dismiss();
            }
        });

    }

    /**
     * Option 0 asks ImagePickerActivity for the camera and option 1, in the gallery variant below,
     * for the gallery. Cropping is left free because lock_aspect_ratio is false, with 1:1 passed
     * as the ratio values.
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(VehiclePollutionActivity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        startActivityForResult(intent, 48100);
    }

    private void launchGalleryIntent() {
        Intent intent = new Intent(VehiclePollutionActivity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, 48100);
    }

    /**
     * Builds the record to save from what the screen currently shows. Placeholder dates become
     * empty strings, an empty state label gives state id 0, and the id is 0 for a new record. With
     * a non-empty path it tries to attach a compressed JPEG, and it falls back to a request
     * without an image when compression yields an empty string. A stale token triggers a refresh
     * with code 2, which reruns this method.
     */
    private void uploadToServer(String imagePath) {
        if (CommonUtils.isNetworkAvailable(this)) {
            if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                Date date = new Date();
                String time = dateFormat.format(date);

                String issueDate = "";
                String validDate = "";
                int stateId = 0;
                if (!pollution_issued_date.getText().toString().equals("----:--:--")) {
                    issueDate = pollution_issued_date.getText().toString();
                }

                if (!pollution_valid_upto.getText().toString().equals("----:--:--")) {
                    validDate = pollution_valid_upto.getText().toString();
                }

                // Reads stateModel only when the label has text. Every shown place that sets the
                // label also sets stateModel.
                if (!spinner_state.getText().toString().isEmpty()) stateId = stateModel.getId();

                // onClick and refreshToken pass "" when imageStoragePath is null, which sends the
                // record without a file part.
                if (!imagePath.isEmpty()) {

                    // The file part is named "ImageUrl", and its file name embeds the save time in
                    // dd_MM_yyyy_HH_mm_ss form, for example
                    // vehiclePollution_05_03_2024_14_30_00.jpeg.
                    if (!CommonUtils.compressImage(VehiclePollutionActivity.this, imagePath).equals(""))

                        dataImageDescription(MultipartBody.Part.createFormData("ImageUrl", "vehiclePollution_" + time + ".jpeg", RequestBody.create(MediaType.parse("image/jpeg"), new File(CommonUtils.compressImage(VehiclePollutionActivity.this, imagePath)))), new VehiclePollution(vehiclePollution != null ? vehiclePollution.getId() : 0, deviceId, stateId, "", issueDate, validDate, "", "", ""));
                    else
                        descriptionData(new VehiclePollution(vehiclePollution != null ? vehiclePollution.getId() : 0, deviceId, stateId, "", issueDate, validDate, "", "", ""));
                } else {
                    // The same record construction as the image branch, without a file part, so
                    // the existing image is not replaced.
                    descriptionData(new VehiclePollution(vehiclePollution != null ? vehiclePollution.getId() : 0, deviceId, stateId, "", issueDate, validDate, "", "", ""));
                }
            } else {
                // Code 2 makes refreshToken call uploadToServer again with the current photo path.
                CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 2);
            }
        } else {
            CommonUtils.displayNetworkAlert(this, true);
        }
    }

    /**
     * Sends the record together with the image part through VehiclePollutionAsync. It repeats the
     * network and token checks because it can be reached only after uploadToServer's checks
     * passed, and the outcome is reported through the same listener shape as descriptionData.
     */
    private void dataImageDescription(MultipartBody.Part multipartBody, VehiclePollution vehicleInsurance) {
        if (CommonUtils.isNetworkAvailable(this)) {
            if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {
                new VehiclePollutionAsync(this, multipartBody, vehicleInsurance, new APIUtility.APIResponseListener<VehiclePollutionResponse>() {
                    @Override
                    public void onReceiveResponse(VehiclePollutionResponse response) {
                        if (response != null) {
                            // On success, the confirmation dialog receives the dashboard and the
                            // value 3, the same tab position onBackPressed passes to
                            // VehicleManagementActivity. A null response shows nothing.
                            CommonUtils.successAlert(VehiclePollutionActivity.this, response.getResult().getMessage(), dashboard, 3);
                        }
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                        if (errorResponse.getStatusCode() != 417) {
                            CommonUtils.alert(VehiclePollutionActivity.this, errorResponse.getMessage());
                        } else {
                            CommonUtils.alert(VehiclePollutionActivity.this, CommonUtils.errorMessageArray(errorResponse.getErrorMessage().getMessageList()));
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String message) {
                        CommonUtils.alert(VehiclePollutionActivity.this, message);
                    }
                }).execute();
            } else {
                CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 2);
            }
        } else {
            CommonUtils.displayNetworkAlert(this, true);
        }
    }

    /**
     * Saves the record without an image through APIUtility.uploadVehiclePollution. Its success,
     * error and failure handling match dataImageDescription.
     */
    private void descriptionData(VehiclePollution vehicleInsurance) {
        if (CommonUtils.isNetworkAvailable(this)) {
            if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {
                apiUtility.uploadVehiclePollution(this, true, vehicleInsurance, new APIUtility.APIResponseListener<VehiclePollutionResponse>() {
                    @Override
                    public void onReceiveResponse(VehiclePollutionResponse response) {
                        if (response != null) {
                            CommonUtils.successAlert(VehiclePollutionActivity.this, response.getResult().getMessage(), dashboard, 3);
                        }
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                        if (errorResponse.getStatusCode() != 417) {
                            CommonUtils.alert(VehiclePollutionActivity.this, errorResponse.getMessage());
                        } else {
                            CommonUtils.alert(VehiclePollutionActivity.this, CommonUtils.errorMessageArray(errorResponse.getErrorMessage().getMessageList()));
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String message) {
                        CommonUtils.alert(VehiclePollutionActivity.this, message);
                    }
                });
            } else {
                CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 2);
            }
        } else {
            CommonUtils.displayNetworkAlert(this, true);
        }
    }

    @Override
    public void onClick(View view) {
        // Today's date is read once per click and used wherever a date label still holds the
        // placeholder.
        Calendar calendar = Calendar.getInstance();

        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;

            case R.id.save_btn:

                // A null path is turned into "", the marker uploadToServer uses for no image.
                if (imageStoragePath != null) {
                    uploadToServer(imageStoragePath);
                } else {
                    uploadToServer("");
                }


                break;

            case R.id.spinner_pollution_state:
                Intent intent = new Intent(this, SpinnerDataActivity.class);
                // 2029 is passed as the dropdown type together with the loaded states. If the list
                // request has not finished, the list passed is empty.
                intent.putExtra(Constants.IntentDropdownType, 2029);
                intent.putExtra(Constants.IntentSerializabele, stateList);
                startActivityForResult(intent, 12529);
                break;

            case R.id.pollution_image:
                selectCameraGallery();
                break;
            case R.id.pollution_issued_date:
                if (!pollution_issued_date.getText().toString().equals("----:--:--")) {
                    // Parses the shown date by position: for a 10-character label, length - 6 is
                    // 4, giving characters 0–3 as the year, length - 3 is 7, giving 5–6 as the
                    // month, and 8 onward as the day. The sixth argument, 1, is the request code
                    // that getDate later uses to route the result to the issued-date label.
                    new GetDateTime(Integer.parseInt(pollution_issued_date.getText().toString().substring(0, pollution_issued_date.getText().toString().length() - 6)), Integer.parseInt(pollution_issued_date.getText().toString().substring(5, pollution_issued_date.getText().toString().length() - 3)), Integer.parseInt(pollution_issued_date.getText().toString().substring(8)), 0, 0, 1, 4, dateTimeInterface, this, 0, 0, 0);
                } else {
                    // Calendar.MONTH is zero-based, so 1 is added to pass a calendar month,
                    // matching the month parsed from the label.
                    new GetDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) +1, calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 1, 4, dateTimeInterface, this, 0, 0, 0);
                }
                break;
            case R.id.pollution_valid_upto:

                // Request code 2 routes the result to the valid-until label. The last three
                // arguments carry the issued date when it is set, or else today's date, in the
                // same year, month and day form.
                if (!pollution_valid_upto.getText().toString().equals("----:--:--")) {

                    if (!pollution_issued_date.getText().toString().equals("----:--:--")) {
                        new GetDateTime(Integer.parseInt(pollution_valid_upto.getText().toString().substring(0, pollution_valid_upto.getText().toString().length() - 6)), Integer.parseInt(pollution_valid_upto.getText().toString().substring(5, pollution_valid_upto.getText().toString().length() - 3)), Integer.parseInt(pollution_valid_upto.getText().toString().substring(8)), 0, 0, 2, 4, dateTimeInterface, this, Integer.parseInt(pollution_issued_date.getText().toString().substring(0, pollution_issued_date.getText().toString().length() - 6)), Integer.parseInt(pollution_issued_date.getText().toString().substring(5, pollution_issued_date.getText().toString().length() - 3)), Integer.parseInt(pollution_issued_date.getText().toString().substring(8)));
                    } else {
                        new GetDateTime(Integer.parseInt(pollution_valid_upto.getText().toString().substring(0, pollution_valid_upto.getText().toString().length() - 6)), Integer.parseInt(pollution_valid_upto.getText().toString().substring(5, pollution_valid_upto.getText().toString().length() - 3)), Integer.parseInt(pollution_valid_upto.getText().toString().substring(8)), 0, 0, 2, 4, dateTimeInterface, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) +1, calendar.get(Calendar.DAY_OF_MONTH));
                    }
                } else {
                    if (!pollution_issued_date.getText().toString().equals("----:--:--")) {
                        new GetDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),  0, 0, 2, 4, dateTimeInterface, this, Integer.parseInt(pollution_issued_date.getText().toString().substring(0, pollution_issued_date.getText().toString().length() - 6)), Integer.parseInt(pollution_issued_date.getText().toString().substring(5, pollution_issued_date.getText().toString().length() - 3)), Integer.parseInt(pollution_issued_date.getText().toString().substring(8)));
                    } else {
                        new GetDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) +1, calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 2, 4, dateTimeInterface, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                    }
                }
                break;
        }
    }

    /**
     * Dispatches on the code given to getRefreshToken. Code 1 reloads the states and code 2
     * repeats the save with the current photo path, or "" if none. Other codes do nothing.
     */
    @Override
    public void refreshToken(int requestCode) {
        switch (requestCode) {
            case 1:
                getStateList();
                break;
            case 2:
                if (imageStoragePath != null) {
                    uploadToServer(imageStoragePath);
                } else {
                    uploadToServer("");
                }
                break;
        }
    }

    /**
     * Receives the date string from GetDateTime and writes it unchanged to the label chosen by the
     * request code: 1 for the issued date and 2 for valid-until. Other codes are ignored.
     */
    @Override
    public void getDate(String date, int requestCode) {
        if (requestCode == 1) {
            pollution_issued_date.setText(date);
        } else if (requestCode == 2) {
            pollution_valid_upto.setText(date);
        }
    }

    /**
     * Opens VehicleManagementActivity with the same dashboard and "3" as the view-pager position
     * as a string, then lets the default back handling finish this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent(VehiclePollutionActivity.this,VehicleManagementActivity.class);
        intent.putExtra("vehicleManagementData",dashboard);
        intent.putExtra("viewPagerPosition",String.valueOf(3));
        startActivity(intent);
        super.onBackPressed();
    }

}
