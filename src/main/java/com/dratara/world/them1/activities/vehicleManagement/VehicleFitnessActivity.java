/*
 * Edits the fitness certificate record of one vehicle: its certificate number, issue date,
 * validity date and a photo. onCreate fills the form from the serialized "vehicleFitnessData" and
 * "dashboard" extras. Tapping a date opens a GetDateTime picker, which writes back through getDate
 * with chooser 1 or 2. Tapping the photo starts ImagePickerActivity with request code 48100, and
 * onActivityResult keeps the chosen file's path in imageStoragePath, which also survives activity
 * recreation through the saved state. Saving goes through uploadToServer, which sends either a
 * multipart request through VehicleFitnessAsync or a plain apiUtility call; an expired token is
 * refreshed and the save is retried from refreshToken.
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
import com.bumptech.glide.RequestBuilder;
import com.dratara.world.AsynClassesImageUpload.VehicleFitnessAsync;
import com.dratara.world.Interfaces.DateTimeInterface;
import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.Models.vehicleFitnessResponse.VehicleFitnessResponse;
import com.dratara.world.Models.vehicleManagement.VehicleFitness;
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

public class VehicleFitnessActivity extends AppCompatActivity implements RefreshToken, View.OnClickListener, DateTimeInterface {
    private ImageView back_img, fitness_image;
    private TextView tool_title, vehicle_number, issued_date, valid_upto;
    private Button save_btn;
    private Toolbar toolbar;
    private EditText certificate_no;
    private APIUtility apiUtility;
    private RefreshToken refreshToken;
    private DateTimeInterface dateTimeInterface;
    /**
     * Vehicle id taken from the dashboard's device in onCreate; every saved record carries it.
     */
    private int deviceId;

    /**
     * Record passed in by the caller, or null when a new record is being created; uploadToServer
     * sends its id, or 0 when it is null.
     */
    private VehicleFitness vehicleFitness;


    /**
     * Passed to CommonUtils.getOutputMediaFile by cameraFunction.
     */
    public int MEDIA_TYPE_IMAGE = 1;
    /**
     * Bundle key shared by onSaveInstanceState, onRestoreInstanceState and restoreFromBundle, so
     * all three must use this same field.
     */
    public String KEY_IMAGE_STORAGE_PATH = "image_path";
    /**
     * Request code for cameraFunction's capture intent; the picker flow uses 48100 instead.
     */
    public int requestCode1 = 20;
    /**
     * Local path of the chosen image, null until one is picked; the save paths send "" when it is
     * null, which means no image.
     */
    public String imageStoragePath;
    /**
     * Request code for browseGallery's system picker.
     */
    public int RESULT_LOAD_IMAGE = 1;
    private LinearLayout rl_vehicle_permit;

    private int REQUEST = 112;

    private String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE",
    };
    /**
     * Required extra: onCreate reads its device with no null check. It is also handed to the
     * success alert and back to VehicleManagementActivity.
     */
    private Dashboard dashboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_fitness);
        // The layout's own toolbar is used, so the action bar supplied by the theme is hidden.
        this.getSupportActionBar().hide();

        apiUtility = ApplicationActivity.getApiUtility();
        refreshToken = this;
        dateTimeInterface = this;
        rl_vehicle_permit = findViewById(R.id.rl_vehicle_permit);
        tool_title = findViewById(R.id.tool_title);
        toolbar = findViewById(R.id.toolbar);
        // Theme category 2 recolors the toolbar and the status bar. From API 23 the theme-aware
        // getColor overload is used, from API 21 the older one, and below 21 the status bar is
        // left alone.
        if (Preferences.getPreference_int(this, Constants.THEME_CATEGORY) == 2) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.theme2_background_color));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, getTheme()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            }
        }
        ViewCompat.setTransitionName(rl_vehicle_permit, "");
        back_img = findViewById(R.id.back_img);
        vehicle_number = findViewById(R.id.vehicle_number);
        certificate_no = findViewById(R.id.certificate_no);
        issued_date = findViewById(R.id.issued_date);
        valid_upto = findViewById(R.id.valid_upto);
        fitness_image = findViewById(R.id.fitness_image);
        save_btn = findViewById(R.id.save_btn);

        // Categories 1 and 2 choose the save button background; any other value keeps the layout's
        // default.
        if (Preferences.getPreference_int(this, Constants.THEME_CATEGORY) == 1) {
            save_btn.setBackgroundResource(R.drawable.background_button);
        } else if (Preferences.getPreference_int(this, Constants.THEME_CATEGORY) == 2) {
            save_btn.setBackground(getResources().getDrawable(R.drawable.background_button_theme2));
        }


        tool_title.setText(getResources().getString(R.string.vehicle_fitness));

        issued_date.setOnClickListener(this);
        valid_upto.setOnClickListener(this);
        fitness_image.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        back_img.setOnClickListener(this);

        // vehicleFitness may be absent, which makes this screen create a record; dashboard must be
        // present.
        vehicleFitness = (VehicleFitness) getIntent().getSerializableExtra("vehicleFitnessData");
        dashboard = (Dashboard) getIntent().getSerializableExtra("dashboard");

        vehicle_number.setText(dashboard.getDevice().getVehicleNo());
        deviceId = dashboard.getDevice().getId();
        if (vehicleFitness != null) {
            certificate_no.setText(vehicleFitness.getCertificateNo().toString());
            // Strings whose first length-15 characters equal "0001" count as unset dates and show
            // the "----:--:--" placeholder, which the rest of the class checks for. For a value
            // like 2021-05-14T00:00:00 (19 chars), length-15 keeps "2021" and length-9 keeps
            // "2021-05-14".
            if (!vehicleFitness.getIssueDate().substring(0, vehicleFitness.getIssueDate().length() - 15).equals("0001")) {
                issued_date.setText(vehicleFitness.getIssueDate().substring(0, vehicleFitness.getIssueDate().length() - 9));
            } else {
                issued_date.setText("----:--:--");
            }
            if (!vehicleFitness.getValidDate().substring(0, vehicleFitness.getValidDate().length() - 15).equals("0001")) {
                valid_upto.setText(vehicleFitness.getValidDate().substring(0, vehicleFitness.getValidDate().length() - 9));
            } else {
                valid_upto.setText("----:--:--");
            }
            // An empty URL means there is no stored photo, so Glide is only asked to load a
            // non-empty one.
            if (!vehicleFitness.getImageFitness().equals("")) {
                Glide.with(this).load(vehicleFitness.getImageFitness()).centerCrop().into(fitness_image);
            }
        }

        // Brings back a path saved before recreation, so a chosen but unsaved image is not lost;
        // the bundle is null on first launch.
        restoreFromBundle(savedInstanceState);
    }

    /**
     * Returns true below API 23, or when context or permissions is null, without checking
     * anything. Otherwise it returns false at the first permission that is not granted.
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
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The result comes back under RESULT_LOAD_IMAGE (1).
        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    private void cameraFunction() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // start the image capture Intent
        File file = CommonUtils.getOutputMediaFile(MEDIA_TYPE_IMAGE);
        Uri file_uri = CommonUtils.getOutputMediaFileUri(this, file);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, file_uri);

        // The path is recorded after the intent starts. If getOutputMediaFile returns null,
        // imageStoragePath keeps its previous value.
        startActivityForResult(intent, requestCode1);
        if (file != null) {
            imageStoragePath = file.getPath();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store null; getString then returns null on restore, which keeps the "no image"
        // meaning.
        outState.putString(KEY_IMAGE_STORAGE_PATH, imageStoragePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageStoragePath = savedInstanceState.getString(KEY_IMAGE_STORAGE_PATH);
    }

    private void restoreFromBundle(Bundle savedInstanceState) {
        // Only overwrites the field when the key was saved, so a fresh launch leaves it null.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_IMAGE_STORAGE_PATH)) {
                imageStoragePath = savedInstanceState.getString(KEY_IMAGE_STORAGE_PATH);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results (48100) that end in RESULT_OK are handled. The picked image arrives
        // as a Uri in the "path" extra.
        if (requestCode == 48100 && resultCode == RESULT_OK) {
            Uri uri = data.getParcelableExtra("path");
            try {
                // If decoding throws IOException, neither the preview nor imageStoragePath
                // changes, so the previous choice stays in effect.
                Bitmap bitmapImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                fitness_image.setImageBitmap(bitmapImage);
                this.imageStoragePath = CommonUtils.getRealPathFromURI(this, uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a chooser dialog with camera and gallery rows. Each row starts ImagePickerActivity and
     * then dismisses the dialog.
     */
    public void selectCameraGallery() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View diologView = inflater.inflate(R.layout.cameragallerychooser, null);
        LinearLayout camera = diologView.findViewById(R.id.camera);
        LinearLayout gallery = diologView.findViewById(R.id.gallery);

        dialogBuilder.setView(diologView);
        final AlertDialog finalAlert = dialogBuilder.create();
        if (!finalAlert.isShowing()) {
            finalAlert.show();
        }

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchCameraIntent();
                finalAlert.dismiss();
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchGalleryIntent();
                finalAlert.dismiss();

            }
        });
    }

    private void launchCameraIntent() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        // Option 0 asks the picker for the camera; 1:1 ratio values are passed with the ratio left
        // unlocked.
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, 48100);
    }

    private void launchGalleryIntent() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        // Option 1 asks the picker for the gallery, with the same ratio settings as the camera
        // path.
        intent.putExtra("image_picker_option", 1);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, 48100);
    }


    /**
     * Builds the record from the form and picks the request type. Placeholder dates become "". A
     * non-empty path whose compressed copy has a non-empty path goes out as multipart; every other
     * case sends the record alone. The record's id is the existing id or 0 for a new record, and
     * its last three string fields are always "".
     */
    private void uploadToServer(String image) {
        if (CommonUtils.isNetworkAvailable(this)) {
            if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {
                // Timestamp for the uploaded file name. A save at 14:05:09 on 3 March 2024 gives
                // VehicleInsurance_03_03_2024_14_05_09.jpeg.
                SimpleDateFormat format = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                String date = format.format(new Date());
                String issued_date_, valid_date_;

                if (!issued_date.getText().toString().equals("----:--:--")) {
                    issued_date_ = issued_date.getText().toString();
                } else {
                    issued_date_ = "";
                }

                if (!valid_upto.getText().toString().equals("----:--:--")) {
                    valid_date_ = valid_upto.getText().toString();
                } else {
                    valid_date_ = "";
                }
                if (!image.isEmpty()) {
                    // compressImage is called again on the next line to get the file that is sent,
                    // so both calls must return the same usable path.
                    if (!CommonUtils.compressImage(this, image).equals("")) {
                        MultipartBody.Part body = MultipartBody.Part.createFormData("ImageUrl", "VehicleInsurance_" + date + ".jpeg", RequestBody.create(MediaType.parse("image/jpeg"), new File(CommonUtils.compressImage(this, image))));
                        VehicleFitness vehicleFitness = new VehicleFitness(this.vehicleFitness != null ? this.vehicleFitness.getId() : 0, deviceId, certificate_no.getText().toString(), issued_date_, valid_date_, "", "", "");
                        dataImageDescription(body, vehicleFitness);
                    } else {
                        VehicleFitness vehicleFitness = new VehicleFitness(this.vehicleFitness != null ? this.vehicleFitness.getId() : 0, deviceId, certificate_no.getText().toString(), issued_date_, valid_date_, "", "", "");
                        descriptionData(vehicleFitness);
                    }
                } else {
                    VehicleFitness vehicleFitness = new VehicleFitness(this.vehicleFitness != null ? this.vehicleFitness.getId() : 0, deviceId, certificate_no.getText().toString(), issued_date_, valid_date_, "", "", "");
                    descriptionData(vehicleFitness);
                }
            } else {
                // Key 1 is passed to the refresh. After the refresh, refreshToken calls
                // uploadToServer again to retry the save.
                CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 1);
            }
        } else {
            // Without a network nothing is sent, and the user must press save again.
            CommonUtils.displayNetworkAlert(this, true);
        }
    }

    /**
     * Sends the image part and the record through VehicleFitnessAsync, repeating the network and
     * token checks first. On success it shows an alert built with the dashboard and 5. Status 417
     * carries a list of messages that are joined by errorMessageArray; any other status shows the
     * single message.
     */
    private void dataImageDescription(MultipartBody.Part body, VehicleFitness vehicleFitness) {
        if (CommonUtils.isNetworkAvailable(this)) {
            if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {
                new VehicleFitnessAsync(this, body, vehicleFitness, new APIUtility.APIResponseListener<VehicleFitnessResponse>() {
                    @Override
                    public void onReceiveResponse(VehicleFitnessResponse response) {
                        CommonUtils.successAlert(VehicleFitnessActivity.this, response.getResult().getMessage(), dashboard,5);

                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                        if (errorResponse.getStatusCode() != 417) {
                            CommonUtils.alert(VehicleFitnessActivity.this, errorResponse.getMessage());

                        } else {
                            String errorMessage = CommonUtils.errorMessageArray(errorResponse.getErrorMessage().getMessageList());
                            CommonUtils.alert(VehicleFitnessActivity.this, errorMessage);
                        }

                    }

                    @Override
                    public void onReceiveFailureResponse(String message) {
                        CommonUtils.alert(VehicleFitnessActivity.this, message);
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
     * Same flow as dataImageDescription but with no image, sent through
     * apiUtility.uploadVehicleFitness. A null success response shows nothing.
     */
    private void descriptionData(VehicleFitness vehicleFitness) {
        if (CommonUtils.isNetworkAvailable(this)) {
            if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {
                apiUtility.uploadVehicleFitness(this, true, vehicleFitness, new APIUtility.APIResponseListener<VehicleFitnessResponse>() {
                    @Override
                    public void onReceiveResponse(VehicleFitnessResponse response) {
                        if (response != null) {
                            CommonUtils.successAlert(VehicleFitnessActivity.this, response.getResult().getMessage(), dashboard,5);
                        }
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                        if (errorResponse.getStatusCode() != 417) {
                            CommonUtils.alert(VehicleFitnessActivity.this, errorResponse.getMessage());
                        } else {
                            String errorMessage = CommonUtils.errorMessageArray(errorResponse.getErrorMessage().getMessageList());
                            CommonUtils.alert(VehicleFitnessActivity.this, errorMessage);
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String message) {
                        CommonUtils.alert(VehicleFitnessActivity.this, message);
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
    public void onClick(View view) {
        // Today's date, used as the picker start and the paired date whenever a field still shows
        // the placeholder.
        Calendar c = Calendar.getInstance();
        switch (view.getId()) {

            case R.id.save_btn:
                // A null path is sent as "", which uploadToServer treats as no image.
                if (imageStoragePath != null) {
                    uploadToServer(imageStoragePath);
                } else {
                    uploadToServer("");
                }
                break;

            case R.id.fitness_image:
                selectCameraGallery();
                break;

            case R.id.issued_date:
                if (!issued_date.getText().toString().equals("----:--:--")) {
                    // The displayed date is split by position. For "2021-05-14" (length 10):
                    // substring(0,4) gives year 2021, substring(5,7) gives month 05 and
                    // substring(8) gives day 14. Calendar months start at 0, hence the +1 in the
                    // fallback. Chooser 1 routes the result to issued_date, and the last three
                    // arguments are 0 here.
                    GetDateTime getDateTime = new GetDateTime(Integer.parseInt(issued_date.getText().toString().substring(0, issued_date.getText().toString().length() - 6)), Integer.parseInt(issued_date.getText().toString().substring(5, issued_date.getText().toString().length() - 3)), Integer.parseInt(issued_date.getText().toString().substring(8)), 0, 0, 1, 5, dateTimeInterface, this, 0, 0, 0);
                } else {
                    GetDateTime getDateTime = new GetDateTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), 0, 0, 1, 5, dateTimeInterface, this, 0, 0, 0);
                }
                break;

            // Chooser 2 routes the result to valid_upto. The starting date is the current validity
            // date or today. The last three arguments carry the issue date, or today when none is
            // set, so the four branches cover each placeholder combination.
            case R.id.valid_upto:
                if (!valid_upto.getText().toString().equals("----:--:--")) {
                    if (!issued_date.getText().toString().equals("----:--:--")) {
                        GetDateTime getDateTime = new GetDateTime(Integer.parseInt(valid_upto.getText().toString().substring(0, valid_upto.getText().toString().length() - 6)), Integer.parseInt(valid_upto.getText().toString().substring(5, valid_upto.getText().toString().length() - 3)), Integer.parseInt(valid_upto.getText().toString().substring(8)), 0, 0, 2, 5, dateTimeInterface, this, Integer.parseInt(issued_date.getText().toString().substring(0, issued_date.getText().toString().length() - 6)), Integer.parseInt(issued_date.getText().toString().substring(5, issued_date.getText().toString().length() - 3)), Integer.parseInt(issued_date.getText().toString().substring(8)));
                    } else {
                        GetDateTime getDateTime = new GetDateTime(Integer.parseInt(valid_upto.getText().toString().substring(0, valid_upto.getText().toString().length() - 6)), Integer.parseInt(valid_upto.getText().toString().substring(5, valid_upto.getText().toString().length() - 3)), Integer.parseInt(valid_upto.getText().toString().substring(8)), 0, 0, 2, 5, dateTimeInterface, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
                    }
                } else {
                    if (!issued_date.getText().toString().equals("----:--:--")) {
                        GetDateTime getDateTime = new GetDateTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), 0, 0, 2, 5, dateTimeInterface, this, Integer.parseInt(issued_date.getText().toString().substring(0, issued_date.getText().toString().length() - 6)), Integer.parseInt(issued_date.getText().toString().substring(5, issued_date.getText().toString().length() - 3)), Integer.parseInt(issued_date.getText().toString().substring(8)));
                    } else {
                        GetDateTime getDateTime = new GetDateTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), 0, 0, 2, 5, dateTimeInterface, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
                    }
                }
                break;

            case R.id.back_img:
                // Closes the screen directly, without the VehicleManagementActivity restart that
                // onBackPressed does.
                finish();
                break;


            default:
                break;
        }
    }

    @Override
    public void getDate(String date, int chooser) {
        // Any chooser other than 1 or 2 is ignored.
        if (chooser == 1) {
            issued_date.setText(date);
        } else if (chooser == 2) {
            valid_upto.setText(date);
        }
    }

    @Override
    public void refreshToken(int key) {
        // The key is not checked: every successful refresh retries the save with the current image
        // path.
        if (imageStoragePath != null) {
            uploadToServer(imageStoragePath);
        } else {
            uploadToServer("");
        }
    }

    @Override
    public void onBackPressed() {
        // Reopens the management screen with the dashboard and page position "5" passed as a
        // String, then closes this screen through super.
        Intent intent = new Intent(this, VehicleManagementActivity.class).
                putExtra("vehicleManagementData",dashboard).
                putExtra("viewPagerPosition", String.valueOf(5));
        startActivity(intent);
        super.onBackPressed();

    }
}
