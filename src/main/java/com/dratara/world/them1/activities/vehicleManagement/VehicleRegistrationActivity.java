/*
 * Shows and edits one vehicle's registration record (registration number, state and RTO,
 * registration and validity dates, certificate photo) and sends it to the server. onCreate fills
 * the form from an optional VehicleRegistration extra and a required Dashboard extra, then loads
 * the state list; for an existing record this selects its state and in turn loads that state's RTO
 * list. Dropdown screens, the image picker and the date picker return their results through
 * onActivityResult or getDate, which write into the views and the stateModel, rtoModel and
 * imageStoragePath fields. Saving reads those fields and views, builds a VehicleRegistration and
 * sends it either as a multipart request with a compressed image or as a plain request. Each
 * network call first checks connectivity and token age; a stale token starts a refresh whose
 * numeric tag tells refreshToken which call to repeat.
 */
package com.dratara.world.them1.activities.vehicleManagement;

import android.Manifest;
import android.app.Activity;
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
import com.dratara.world.AsynClassesImageUpload.VehicleRegistrationAsync;
import com.dratara.world.Interfaces.DateTimeInterface;
import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.Models.rtoList.RtoListResponse;
import com.dratara.world.Models.rtoList.RtoResult;
import com.dratara.world.Models.spinnerModel.SpinnerModel;
import com.dratara.world.Models.stateList.StateListResponse;
import com.dratara.world.Models.stateList.StateResult;
import com.dratara.world.Models.vehicleManagement.VehicleRegistration;
import com.dratara.world.Models.vehicleRegistrationResponse.VehicleRegistrationResponse;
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
 * Implements RefreshToken and DateTimeInterface itself so that it can hand itself to the token
 * refresh helper and to GetDateTime, which call back into refreshToken and getDate.
 */
public class VehicleRegistrationActivity extends AppCompatActivity implements RefreshToken, View.OnClickListener, DateTimeInterface {
    /**
     * Record being edited, read from the intent; null when a new record is being added, in which
     * case no state or date is preselected and saves send id 0.
     */
    private VehicleRegistration vehicleRegistration;
    private Toolbar toolbar;
    private LinearLayout rl_vehicle_registration;
    private TextView tool_title;
    private ImageView back_img;
    private TextView vehicle_number;
    private TextView spinnerState;
    private TextView spinnerRto;
    private EditText registration_no;
    private TextView registration_date;
    private TextView registration_valid_upto;
    private ImageView certificate_image;
    private Button save_btn;
    private DateTimeInterface dateTimeInterface;

    /**
     * Required intent extra: its device gives the shown vehicle number and deviceId, and it is
     * passed on to the success alert and to the screen opened on back.
     */
    private Dashboard dashboard;
    private int deviceId;


    /**
     * Media type and request codes for the direct camera and gallery intents in cameraFunction and
     * browseGallery; the certificate picker dialog uses request code 48100 instead.
     */
    public int MEDIA_TYPE_IMAGE = 1;
    /**
     * Local path of the chosen certificate image; null until one is chosen, and saved in the
     * instance state under KEY_IMAGE_STORAGE_PATH so that it survives recreation of the activity.
     */
    public String imageStoragePath;
    public String KEY_IMAGE_STORAGE_PATH = "image_path";
    public int requestCode1 = 20;
    public int RESULT_LOAD_IMAGE = 1;
    private int REQUEST = 112;

    private APIUtility apiUtility;
    private RefreshToken refreshToken;
    private String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Dropdown entries rebuilt from the latest state and RTO responses; each list is cleared
     * before refilling and passed whole to SpinnerDataActivity.
     */
    private ArrayList<SpinnerModel> stateList;
    private ArrayList<SpinnerModel> rtoList;
    /**
     * Current dropdown choices: rtoModel's id is sent on save only when the RTO view shows text,
     * and stateModel's id is reused when a token refresh repeats the RTO load.
     */
    private SpinnerModel stateModel;
    private SpinnerModel rtoModel;
    private StateListResponse stateListResponse;
    private RtoListResponse rtoListResponse;
    private String selctedString = "";

    private int selectedStatePosition = 0;
    private int selectedRtoPosition = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_registration);



        toolbar = findViewById(R.id.toolbar);
        // Theme category 2 recolours the toolbar and status bar; from API 23 the theme-aware
        // getColor overload is used, on API 21–22 the older one, and below API 21 the status bar
        // colour is left unchanged.
        if (Preferences.getPreference_int(VehicleRegistrationActivity.this, Constants.THEME_CATEGORY) == 2) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.theme2_background_color));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, getTheme()));
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            }
        }

        // Shared API client taken from the application class; every request in this screen goes
        // through it or through VehicleRegistrationAsync.
        apiUtility = ApplicationActivity.getApiUtility();

        // Self-references passed to CommonUtils.getRefreshToken and GetDateTime so that they can
        // call back into this activity.
        refreshToken = this;
        dateTimeInterface = this;

        // The default action bar is hidden because the layout's own toolbar carries the title and
        // the back image.
        getSupportActionBar().hide();
        rl_vehicle_registration = findViewById(R.id.rl_vehicle_registration);
        ViewCompat.setTransitionName(rl_vehicle_registration, "");
        tool_title = findViewById(R.id.tool_title);
        back_img = findViewById(R.id.back_img);
        vehicle_number = findViewById(R.id.vehicle_number);
        spinnerState = findViewById(R.id.spinner_state);
        spinnerRto = findViewById(R.id.spinner_rto);
        registration_no = findViewById(R.id.registration_no);
        registration_date = findViewById(R.id.registration_date);
        registration_valid_upto = findViewById(R.id.registration_valid_upto);
        certificate_image = findViewById(R.id.certificate_image);
        save_btn = findViewById(R.id.save_btn);


        tool_title.setText(getResources().getString(R.string.vehicle_registration));
        // The save button background follows the theme category; values other than 1 or 2 keep the
        // background from the layout.
        if (Preferences.getPreference_int(VehicleRegistrationActivity.this, Constants.THEME_CATEGORY) == 1) {
            save_btn.setBackgroundResource(R.drawable.background_button);

        } else if(Preferences.getPreference_int(VehicleRegistrationActivity.this, Constants.THEME_CATEGORY) == 2) {
            save_btn.setBackground(getResources().getDrawable(R.drawable.background_button_theme2));

        }

        // All clickable views share the single onClick below, which branches on the view id.
        registration_date.setOnClickListener(this);
        registration_valid_upto.setOnClickListener(this);
        certificate_image.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        back_img.setOnClickListener(this);




        stateList = new ArrayList<>();
        rtoList = new ArrayList<>();
        spinnerState.setOnClickListener(this);
        spinnerRto.setOnClickListener(this);


        // The "dashboard" extra must be present, because its device is read right away;
        // "vehicleRegistrationData" may be missing.
        vehicleRegistration = (VehicleRegistration) getIntent().getSerializableExtra("vehicleRegistrationData");
        dashboard = (Dashboard) getIntent().getSerializableExtra("dashboard");
        vehicle_number.setText(dashboard.getDevice().getVehicleNo());

        deviceId = dashboard.getDevice().getId();

        if(vehicleRegistration != null) {
            registration_no.setText(vehicleRegistration.getRegistrationNo());

            // The year part is the value minus its last 15 characters, and the shown date is the
            // value minus its last 9; for a 19-character value that is the first 4 and the first
            // 10 characters. A year part of "0001" is treated as unset and shows the placeholder
            // "----:--:--", which the rest of the screen checks for.
            if(!vehicleRegistration.getRegistrationDate().substring(0,vehicleRegistration.getRegistrationDate().length() - 15 ).equals("0001")) {
                registration_date.setText(vehicleRegistration.getRegistrationDate().substring(0, vehicleRegistration.getRegistrationDate().length() - 9));
            } else {
                registration_date.setText("----:--:--");
            }

            if(!vehicleRegistration.getRegistrationValidUpTo().substring(0, vehicleRegistration.getRegistrationValidUpTo().length() - 15).equals("0001")) {
                registration_valid_upto.setText(vehicleRegistration.getRegistrationValidUpTo().substring(0, vehicleRegistration.getRegistrationValidUpTo().length() - 9));
            } else {
                registration_valid_upto.setText("----:--:--");
            }
            // A non-empty certificate URL is loaded into the preview with Glide, centre-cropped.
            if(!vehicleRegistration.getImageVehicleCertificate().equals("")) {
                Glide.with(this).load(vehicleRegistration.getImageVehicleCertificate()).centerCrop().into(certificate_image);
            }
        }

        // Restores an image path chosen before the activity was recreated, so a later save still
        // uploads it.
        restoreFromBundle(savedInstanceState);

        // The state list is loaded after vehicleRegistration has been set, because its callback
        // reads that field to preselect the saved state.
        getStateListDropdown();
    }

    /**
     * Loads all states into stateList. For an existing record it looks up the entry for the saved
     * state id in the new list, shows its name, stores it in stateModel and chains into getRtoList
     * for that state. With a stale token it asks for a refresh tagged 1; with no network it shows
     * the network alert.
     */
    void getStateListDropdown() {
        if (CommonUtils.isNetworkAvailable(this)) {
            if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {

                apiUtility.stateList(this, true, new APIUtility.APIResponseListener<StateListResponse>() {
                    @Override
                    public void onReceiveResponse(StateListResponse response) {
                        stateListResponse = response;
                        // Clearing first keeps entries from an earlier response from being
                        // duplicated when the list is loaded again after a refresh.
                        stateList.clear();
                        for (StateResult stateResult : response.getResult()) {
                            stateList.add(new SpinnerModel(stateResult.getId(), stateResult.getStateName()));
                        }

                        if (stateList.size() > 0) {
                            // For a new record no state is preselected, so the RTO list stays
                            // empty until the user picks a state.
                            SpinnerModel spnStateList = vehicleRegistration != null ? CommonUtils.getItemName(vehicleRegistration.getStateId(), stateList) : null;
                            if (spnStateList != null) {
                                spinnerState.setText(spnStateList.getName());
                                stateModel = spnStateList;
                                getRtoList(spnStateList.getId());
                            }
                        }
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse onError) {
                        // Status 417 carries a list of validation messages, which
                        // CommonUtils.errorMessageArray turns into one alert text; any other
                        // status shows the single message.
                        if (onError.getStatusCode() != 417) {
                            CommonUtils.alert(VehicleRegistrationActivity.this, onError.getMessage());
                        } else {
                            CommonUtils.alert(VehicleRegistrationActivity.this, CommonUtils.errorMessageArray(onError.getErrorMessage().getMessageList()));
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String throwable) {
                        CommonUtils.alert(VehicleRegistrationActivity.this, throwable);
                    }
                });

            } else {
                // Tag 1 makes refreshToken call getStateListDropdown again once the new token
                // arrives.
                CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 1);
            }
        } else {
            CommonUtils.displayNetworkAlert(this, true);
        }
    }

    /**
     * Loads the RTOs of one state into rtoList, replacing any earlier entries, and preselects the
     * record's saved RTO when it is among them. Both the startup chain from getStateListDropdown
     * and a new state choice in onActivityResult call it.
     */
    void getRtoList(int stateId) {
        if (CommonUtils.isNetworkAvailable(this)) {
            if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {

                apiUtility.rtoList(this, true, stateId, new APIUtility.APIResponseListener<RtoListResponse>() {
                    @Override
                    public void onReceiveResponse(RtoListResponse response) {
                        rtoListResponse = response;
                        rtoList.clear();
                        for (RtoResult stateResult : response.getResults()) {
                            rtoList.add(new SpinnerModel(stateResult.getId(), stateResult.getRtoName()));
                        }

                        if (rtoList.size() > 0) {
                            // Looks up the saved RTO id in the new list; it is read from
                            // vehicleRegistration, so this path depends on a record having been
                            // passed in.
                            SpinnerModel spnStateList = CommonUtils.getItemName(vehicleRegistration.getRtoId(), rtoList);
                            if (spnStateList != null) {
                                spinnerRto.setText(spnStateList.getName());
                                rtoModel = spnStateList;
                            }else {
                                // Emptying the text matters: uploadToServer sends RTO id 0 when
                                // the view is empty, so an RTO from a previous state is not saved
                                // by mistake.
                                spinnerRto.setText("");
                                spinnerRto.setHint("Select RTO");
                            }
                        }

                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse onError) {
                        if (onError.getStatusCode() != 417) {
                            CommonUtils.alert(VehicleRegistrationActivity.this, onError.getMessage());
                        } else {
                            CommonUtils.alert(VehicleRegistrationActivity.this, CommonUtils.errorMessageArray(onError.getErrorMessage().getMessageList()));
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String throwable) {
                        CommonUtils.alert(VehicleRegistrationActivity.this, throwable);
                    }
                });

            } else {
                // Tag 2 makes refreshToken repeat this load with stateModel's id.
                CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 2);
            }
        } else {
            CommonUtils.displayNetworkAlert(this, true);
        }
    }

    /**
     * Returns true below API 23 or when the context or permission array is null; otherwise returns
     * false at the first permission not granted, and true when all are granted.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Opens the system image picker on external media; the result comes back under
     * RESULT_LOAD_IMAGE.
     */
    private void browseGallery() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    /**
     * Starts the camera with an output file from CommonUtils and records that file's path in
     * imageStoragePath only when a file was created.
     */
    private void cameraFunction() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = CommonUtils.getOutputMediaFile(MEDIA_TYPE_IMAGE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtils.getOutputMediaFileUri(VehicleRegistrationActivity.this, file));
        startActivityForResult(i, requestCode1);

        if (file != null)
            imageStoragePath = file.getPath();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_IMAGE_STORAGE_PATH, imageStoragePath);
    }

    /**
     * Restoring image path from saved instance state
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate and sets the field from the bundle even when the stored value is
        // null.
        super.onRestoreInstanceState(savedInstanceState);
        // get the file url
        imageStoragePath = savedInstanceState.getString(KEY_IMAGE_STORAGE_PATH);
    }

    /**
     * The bundle is null on a first launch, so the path is only read when a saved state exists and
     * holds the key.
     */
    private void restoreFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_IMAGE_STORAGE_PATH)) {
                imageStoragePath = savedInstanceState.getString(KEY_IMAGE_STORAGE_PATH);
            }
        }
    }

    /**
     * Shows a dialog with camera and gallery choices. Either choice opens ImagePickerActivity and
     * dismisses the dialog, and its result arrives in onActivityResult under request code 48100.
     */
    public void selectCameraGallery() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.AppDialogTheme);
        final LayoutInflater factory1 = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View textEntryView1 = factory1.inflate(R.layout.cameragallerychooser, null);

        LinearLayout camera = textEntryView1.findViewById(R.id.camera);
        LinearLayout gallery = textEntryView1.findViewById(R.id.gallery);
        alert.setView(textEntryView1);

        final AlertDialog finalAlert = alert.create();

        if (!finalAlert.isShowing()) {
            finalAlert.show();
        }

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VehicleRegistrationActivity.this.launchCameraIntent();
                finalAlert.dismiss();
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VehicleRegistrationActivity.this.launchGalleryIntent();
                finalAlert.dismiss();
            }
        });
    }

    /**
     * Option 0 asks ImagePickerActivity for the camera and option 1 (in launchGalleryIntent) for
     * the gallery; both send a 1:1 aspect ratio with the lock turned off.
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(VehicleRegistrationActivity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        startActivityForResult(intent, 48100);
    }

    private void launchGalleryIntent() {
        Intent intent = new Intent(VehicleRegistrationActivity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);
        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        startActivityForResult(intent, 48100);
    }

    /**
     * Builds the record to save from the form and picks the request type. The record id is the
     * edited record's id, or 0 for a new one; the RTO id is 0 when no RTO name is shown; each date
     * placeholder becomes an empty string. With a non-empty path that compresses to a non-empty
     * path, the image is attached through dataImageDescription; otherwise descriptionData sends
     * the record alone.
     */
    private void uploadToServer(String imageStoragePath){
        if (CommonUtils.isNetworkAvailable(this)) {
            if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {

                // The upload file name is "vehicleRegistration_" plus the current time as
                // day_month_year_hour_minute_second plus ".jpeg".
                String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
                int rtoId = 0;
                if(!spinnerRto.getText().toString().isEmpty()) {
                    rtoId = rtoModel.getId();
                }

                String registrationDate = "";
                // "----:--:--" is the unset placeholder written by onCreate, so it must never
                // reach the server as a date.
                if(!registration_date.getText().toString().equals("----:--:--")) {
                    registrationDate = registration_date.getText().toString();
                }
                String registraionUpto = "";
                if(!registration_valid_upto.getText().toString().equals("----:--:--")) {
                    registraionUpto = registration_valid_upto.getText().toString();
                }

                // Save passes an empty string when no image was chosen, which lands in the last
                // branch here.
                if (!imageStoragePath.isEmpty()) {
                    // An empty result from compressImage means there is no usable compressed file,
                    // so the record is sent without an image rather than failing.
                    if(!CommonUtils.compressImage(this, imageStoragePath).equals("")) {
                        // The image goes in the multipart field "ImageUrl" as image/jpeg, read
                        // from the compressed file path.
                        MultipartBody.Part image1 = MultipartBody.Part.createFormData("ImageUrl",
                                "vehicleRegistration_" + timeStamp + ".jpeg",
                                RequestBody.create(MediaType.parse("image/jpeg"), new File(CommonUtils.compressImage(this, imageStoragePath))));

                        dataImageDescription(image1,
                                new VehicleRegistration(
                                        vehicleRegistration != null ? vehicleRegistration.getId() : 0,
                                        deviceId,
                                        0,
                                        rtoId,
                                        "",
                                        registration_no.getText().toString(),
                                        registrationDate,
                                        registraionUpto,
                                        "",
                                        "",
                                        ""
                                ));
                    }else {
                        descriptionData(new VehicleRegistration(
                                vehicleRegistration != null ? vehicleRegistration.getId() : 0,
                                deviceId,
                                0,
                                rtoId,
                                "",
                                registration_no.getText().toString(),
                                registrationDate,
                                registraionUpto,
                                "",
                                "",
                                ""
                        ));
                    }
                } else {
                    descriptionData(new VehicleRegistration(
                            vehicleRegistration != null ? vehicleRegistration.getId() : 0,
                            deviceId,
                            0,
                            rtoId,
                            "",
                            registration_no.getText().toString(),
                            registrationDate,
                            registraionUpto,
                            "",
                            "",
                            ""
                    ));
                }
            } else {
                // Tag 3 makes refreshToken run the whole save again with the current
                // imageStoragePath.
                CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 3);
            }
        } else {
            CommonUtils.displayNetworkAlert(this, true);
        }
    }

    /**
     * Sends the record and the image part through VehicleRegistrationAsync. It checks network and
     * token again because it may run after uploadToServer has done slow image work, and it shows
     * the same success and error alerts as descriptionData.
     */
    private void dataImageDescription(MultipartBody.Part image, VehicleRegistration jsn) {
        if (CommonUtils.isNetworkAvailable(this)) {
            if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {
                new VehicleRegistrationAsync(VehicleRegistrationActivity.this, image, jsn, new APIUtility.APIResponseListener<VehicleRegistrationResponse>() {
                    @Override
                    public void onReceiveResponse(VehicleRegistrationResponse response) {

                        if (response != null) {
                            // The success alert receives the dashboard and 1, the same arguments
                            // as the plain save path.
                            CommonUtils.successAlert(VehicleRegistrationActivity.this, response.getResult().getMessage(), dashboard, 1);
                        }

                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse onError) {
                        if (onError.getStatusCode() != 417) {
                            CommonUtils.alert(VehicleRegistrationActivity.this, onError.getMessage());
                        } else {
                            CommonUtils.alert(VehicleRegistrationActivity.this, CommonUtils.errorMessageArray(onError.getErrorMessage().getMessageList()));
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String throwable) {
                        CommonUtils.alert(VehicleRegistrationActivity.this, throwable);
                    }
                }).execute();
            } else {
                CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 3);
            }
        } else {
            CommonUtils.displayNetworkAlert(this, true);
        }
    }

    /**
     * Sends the record without an image through apiUtility.uploadVehicleRegistration; on success
     * it shows the server's message through the same success alert, and a stale token leads to a
     * refresh tagged 3.
     */
    private void descriptionData(VehicleRegistration jsn) {
        if (CommonUtils.isNetworkAvailable(this)) {
            if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {
                apiUtility.uploadVehicleRegistration(this, true, jsn, new APIUtility.APIResponseListener<VehicleRegistrationResponse>() {
                    @Override
                    public void onReceiveResponse(VehicleRegistrationResponse response) {

                        if (response != null) {
                            CommonUtils.successAlert(VehicleRegistrationActivity.this, response.getResult().getMessage(), dashboard, 1);
                        }

                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse onError) {
                        if (onError.getStatusCode() != 417) {
                            CommonUtils.alert(VehicleRegistrationActivity.this, onError.getMessage());
                        } else {
                            CommonUtils.alert(VehicleRegistrationActivity.this, CommonUtils.errorMessageArray(onError.getErrorMessage().getMessageList()));
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String throwable) {
                        CommonUtils.alert(VehicleRegistrationActivity.this, throwable);
                    }
                });
            } else {
                CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 3);
            }
        } else {
            CommonUtils.displayNetworkAlert(this, true);
        }
    }

    /**
     * Handles results from the image picker (48100), the state dropdown (12528) and the RTO
     * dropdown (12527); results that are not RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 48100 && resultCode == Activity.RESULT_OK) {
            // ImagePickerActivity returns the chosen image as a Uri under "path".
            Uri uri = data.getParcelableExtra("path");
            try {

                // Loads the bitmap for the preview and then turns the Uri into a file path, which
                // save uploads later; if reading the bitmap fails, the preview and the stored path
                // stay as they were.
                Bitmap mbitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                certificate_image.setImageBitmap(mbitmap);
                imageStoragePath = CommonUtils.getRealPathFromURI(this, uri);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (requestCode == 12528 && resultCode == RESULT_OK) {
            // A new state is stored and the RTO list is reloaded for it, so the RTO choice is
            // re-resolved against the new state's list.
            stateModel = (SpinnerModel) data.getSerializableExtra("ResutData");
            spinnerState.setText(stateModel.getName());
            getRtoList(stateModel.getId());

        }

        if (requestCode == 12527 && resultCode == RESULT_OK) {
            rtoModel = (SpinnerModel) data.getSerializableExtra("ResutData");
            spinnerRto.setText(rtoModel.getName());

        }


    }

    /**
     * Routes every click: back, the two dropdowns, the two date fields, the certificate image and
     * save.
     */
    @Override
    public void onClick(View view) {
       // Today's date, used where a date field still shows the placeholder.
       final Calendar calendar = Calendar.getInstance();
        switch (view.getId()){
            case R.id.back_img:
                onBackPressed();
                break;

            case R.id.spinner_state:
                Intent spinnerStateIntent = new Intent(VehicleRegistrationActivity.this, SpinnerDataActivity.class);
                // Dropdown type 2028 with request code 12528 is the state list, and 2027 with
                // 12527 is the RTO list; the current list is passed as a serializable extra.
                spinnerStateIntent.putExtra(Constants.IntentDropdownType, 2028);
                spinnerStateIntent.putExtra(Constants.IntentSerializabele, stateList);
                startActivityForResult(spinnerStateIntent, 12528);
                break;

            case R.id.spinner_rto:
                Intent spinnerRtoIntent = new Intent(VehicleRegistrationActivity.this, SpinnerDataActivity.class);
                spinnerRtoIntent.putExtra(Constants.IntentDropdownType, 2027);
                spinnerRtoIntent.putExtra(Constants.IntentSerializabele, rtoList);
                startActivityForResult(spinnerRtoIntent, 12527);
                break;

            case R.id.registration_date:
                // A set date is parsed by position: for a 10-character value the year is
                // characters 0–3 (length minus 6 = 4), the month characters 5–6 (length minus 3 =
                // 7), and the day starts at character 8. Type 1 tells getDate to write back into
                // the registration date field.
                if(!registration_date.getText().toString().equals("----:--:--")) {
                    new GetDateTime(Integer.parseInt(registration_date.getText().toString().substring(0, registration_date.getText().toString().length() - 6)),
                            Integer.parseInt(registration_date.getText().toString().substring(5, registration_date.getText().toString().length() - 3)),
                            Integer.parseInt(registration_date.getText().toString().substring(8)), 0, 0, 1, 1, dateTimeInterface, VehicleRegistrationActivity.this, 0,0,0);
                }else {
                    // Calendar.MONTH counts from 0, so 1 is added to give the 1-based month that
                    // the parsed text path also passes.
                    new GetDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH), 0, 0,  1, 1, dateTimeInterface, VehicleRegistrationActivity.this, 0,0,0);
                }
                break;

            // Opens the picker with type 2 for the valid-up-to field, starting from its own date
            // or today. The last three arguments carry the registration date, or today when that
            // is unset, parsed the same way as above.
            case R.id.registration_valid_upto:
                if(!registration_valid_upto.getText().toString().equals("----:--:--")) {
                    if(!registration_date.getText().toString().equals("----:--:--")) {
                        new GetDateTime(Integer.parseInt(registration_valid_upto.getText().toString().substring(0, registration_valid_upto.getText().toString().length() - 6)),
                                Integer.parseInt(registration_valid_upto.getText().toString().substring(5, registration_valid_upto.getText().toString().length() - 3)),
                                Integer.parseInt(registration_valid_upto.getText().toString().substring(8)), 0, 0, 2, 1, dateTimeInterface, VehicleRegistrationActivity.this,  Integer.parseInt(registration_date.getText().toString().substring(0, registration_date.getText().toString().length() - 6)),
                                Integer.parseInt(registration_date.getText().toString().substring(5, registration_date.getText().toString().length() - 3)),
                                Integer.parseInt(registration_date.getText().toString().substring(8)));
                    }else {
                        new GetDateTime(Integer.parseInt(registration_valid_upto.getText().toString().substring(0, registration_valid_upto.getText().toString().length() - 6)),
                                Integer.parseInt(registration_valid_upto.getText().toString().substring(5, registration_valid_upto.getText().toString().length() - 3)),
                                Integer.parseInt(registration_valid_upto.getText().toString().substring(8)), 0, 0, 2, 1, dateTimeInterface, VehicleRegistrationActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
                    }
                }else {
                    if(!registration_date.getText().toString().equals("----:--:--")) {
                        new GetDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 2, 1, dateTimeInterface, VehicleRegistrationActivity.this, Integer.parseInt(registration_date.getText().toString().substring(0, registration_date.getText().toString().length() - 6)),
                                Integer.parseInt(registration_date.getText().toString().substring(5, registration_date.getText().toString().length() - 3)),
                                Integer.parseInt(registration_date.getText().toString().substring(8)));
                    }else {
                        new GetDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 2, 1, dateTimeInterface, VehicleRegistrationActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
                    }
                }


                break;


            // Opens the camera-or-gallery chooser for the certificate image.
            case R.id.certificate_image:
                selectCameraGallery();
                break;

            case R.id.save_btn:
                // A null path becomes an empty string so uploadToServer can call isEmpty on it
                // safely.
                if(imageStoragePath != null) {
                    uploadToServer(imageStoragePath);
                }else {
                    uploadToServer("");
                }


                break;
        }
    }

    /**
     * Called after a token refresh; the tag names the call to repeat: 1 reloads states, 2 reloads
     * RTOs for stateModel, and 3 runs the save again.
     */
    @Override
    public void refreshToken(int tag) {
        switch (tag) {
            case 1:
                getStateListDropdown();
                break;

            case 2:
                getRtoList(stateModel.getId());
                break;

            case 3:
                if(imageStoragePath != null) {
                    uploadToServer(imageStoragePath);
                }else {
                    uploadToServer("");
                }
                break;
        }
    }

    /**
     * Callback from GetDateTime: type 1 fills the registration date and type 2 the valid-up-to
     * date; any other type is ignored.
     */
    @Override
    public void getDate(String dateTime, int type) {
        if(type == 1) {
            registration_date.setText(dateTime);
        }else if(type == 2) {
            registration_valid_upto.setText(dateTime);
        }
    }

	 /**
	  * Opens the vehicle management screen with the dashboard and page position "1" before
	  * finishing this activity.
	  */
	 @Override
    public void onBackPressed() {
        startActivity(new Intent(VehicleRegistrationActivity.this, VehicleManagementActivity.class)
                .putExtra("vehicleManagementData", dashboard)
                .putExtra("viewPagerPosition", String.valueOf(1)));
        super.onBackPressed();
    }
}
