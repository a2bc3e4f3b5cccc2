/*
 * Edits one vehicle's insurance record: onCreate fills the form from the Dashboard and optional
 * VehicleInsurance intent extras, then fetches the insurer list for the picker. Dates come back
 * from GetDateTime through getDate, the insurer from SpinnerDataActivity, and the policy image
 * from ImagePickerActivity through onActivityResult, which keeps the image's file path in
 * imageStoragePath. Saving builds a VehicleInsurance from the form and posts it either as
 * multipart with the compressed image or as plain data. Each network call first checks
 * connectivity and token age, and a stale token triggers a refresh whose callback reruns the list
 * fetch (type 1) or the save (type 2).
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.dratara.world.AsynClassesImageUpload.VehicleInsuranceAsync;
import com.dratara.world.Interfaces.DateTimeInterface;
import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.Models.insurance.InsuranceListResponse;
import com.dratara.world.Models.insurance.InsuranceResult;
import com.dratara.world.Models.spinnerModel.SpinnerModel;
import com.dratara.world.Models.vehicleInsuranceResponse.VehicleInsuranceResponse;
import com.dratara.world.Models.vehicleManagement.VehicleInsurance;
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
 * The activity is its own RefreshToken and DateTimeInterface, so token-refresh and date-picker
 * callbacks land in refreshToken and getDate, and the form's registered views all route their
 * clicks to onClick.
 */
public class VehicleInsuranceActivity extends AppCompatActivity implements RefreshToken, View.OnClickListener, DateTimeInterface {
    private Toolbar toolbar;

    /**
     * spinner_insurance is a TextView, not a Spinner: tapping it opens SpinnerDataActivity, and
     * uploadToServer treats non-empty text as an insurer having been chosen. The two date labels
     * hold either the placeholder ----:--:-- or text that onClick parses by character position.
     */
    private TextView tool_title, vehicle_number, spinner_insurance, insured_on_txt, insured_valid_till_txt;
    private Button save_btn;
    private LinearLayout rl_vehicle_insurance;
    private ImageView back_img, insurance_image;
    /**
     * Existing record from the intent, or null for a new one; when null, the saved record is sent
     * with id 0.
     */
    private VehicleInsurance vehicleInsurance;
    /**
     * Required intent extra: onCreate reads the vehicle number and device id from it with no null
     * check, and it is passed on in the success alert and when going back.
     */
    private Dashboard dashboard;
    /**
     * File path of the picked policy image. It stays null until onActivityResult sets it, survives
     * recreation through the instance-state bundle, and is sent as an empty path while null.
     */
    public String imageStoragePath;
    public int MEDIA_TYPE_IMAGE = 1;
    public String KEY_IMAGE_STORAGE_PATH = "image_path";
    public int requestCode1 = 20;
    public int RESULT_LOAD_IMAGE = 1;
    private int REQUEST = 112;
    private DateTimeInterface dateTimeInterface;
    /**
     * Device id taken from the dashboard, sent in every saved record.
     */
    private int deviceId;
    private String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private APIUtility apiUtility;
    private String selctedString = "";
    private RefreshToken refreshToken;
    private InsuranceListResponse insuranceListResponse;
    /**
     * Currently chosen insurer. It is set either when the fetched list holds the record's insurer
     * or when the picker returns, and in both places together with spinner_insurance's text.
     */
    private SpinnerModel insuranceModel;
    /**
     * Filled from the insurer-list response in arrival order and handed whole to the picker.
     */
    private ArrayList<SpinnerModel> insuranceList;

    private EditText insured_idv_et;

    private int selectedInsurancePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_insurance);
        // The layout supplies its own toolbar, found below, so the theme's action bar is hidden;
        // getSupportActionBar returns null, and this line throws, if the theme has no action bar.
        getSupportActionBar().hide();
        apiUtility = ApplicationActivity.getApiUtility();
        // The activity passes itself as both callbacks: CommonUtils.getRefreshToken calls back
        // into refreshToken, and GetDateTime calls back into getDate.
        refreshToken = this;
        dateTimeInterface = this;
        rl_vehicle_insurance = findViewById(R.id.rl_vehicle_insurance);
        toolbar=findViewById(R.id.toolbar);
        // Only theme 2 recolours the toolbar and status bar; other themes keep the layout's
        // colours.
        if(Preferences.getPreference_int(this, Constants.THEME_CATEGORY)== 2) {

            toolbar.setBackgroundColor(getResources().getColor(R.color.theme2_background_color));
            // getColor(int, Theme) exists from API 23, so API 21 and 22 use the one-argument form;
            // below API 21 setStatusBarColor does not exist and the status bar keeps its colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color,
                        getTheme()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            }
        }
        ViewCompat.setTransitionName(rl_vehicle_insurance, "");
        tool_title=findViewById(R.id.tool_title);
        back_img=findViewById(R.id.back_img);

        vehicle_number=findViewById(R.id.vehicle_number);
        spinner_insurance=findViewById(R.id.spinner_insurance);

        insured_idv_et=findViewById(R.id.insured_idv);
        insured_on_txt=findViewById(R.id.insured_on);
        insured_valid_till_txt=findViewById(R.id.insured_valid);
        insurance_image=findViewById(R.id.insurance_image);
        save_btn=findViewById(R.id.save_btn);
        tool_title.setText(getResources().getString(R.string.vehicle_insurance));

        // Theme 1 and theme 2 each get their own button background; any other value keeps the
        // layout's default.
        if(Preferences.getPreference_int(this, Constants.THEME_CATEGORY)==1) {
            save_btn.setBackgroundResource(R.drawable.background_button);
        }
        else if(Preferences.getPreference_int(this, Constants.THEME_CATEGORY)==2) {
            save_btn.setBackground(getResources().getDrawable(R.drawable.background_button_theme2));
        }

        insured_on_txt.setOnClickListener(this);
        insured_valid_till_txt.setOnClickListener(this);
        insurance_image.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        back_img.setOnClickListener(this);

        insuranceList = new ArrayList<>();
        spinner_insurance.setOnClickListener(this);

        vehicleInsurance = (VehicleInsurance) getIntent().getSerializableExtra("vehicleInsuranceData");
        dashboard = (Dashboard)getIntent().getSerializableExtra("dashboard");
        // Throws if the dashboard extra or its device is missing.
        vehicle_number.setText(dashboard.getDevice().getVehicleNo());
        deviceId = dashboard.getDevice().getId();
        if (vehicleInsurance != null) {
            // getInsuredIdV must be non-null here, since toString is called on it.
            insured_idv_et.setText(vehicleInsurance.getInsuredIdV().toString());
            // Keeps the year check and the label by cutting fixed-length tails off the stored
            // string. For a 19-character value, length-15 is 4 and length-9 is 10, so the first
            // four characters are compared with "0001" and the first ten become the label. A year
            // of "0001" shows the placeholder instead. A value shorter than 15 characters makes
            // substring throw.
            if(!vehicleInsurance.getInsuranceOn().substring(0,vehicleInsurance.getInsuranceOn().length()-15).equals("0001"))
            {
                insured_on_txt.setText(vehicleInsurance.getInsuranceOn().substring(0,vehicleInsurance.getInsuranceOn().length()-9));
            }
            else
            {
                // This placeholder is the sentinel that uploadToServer and onClick compare
                // against, so its text must stay identical in all three places.
                insured_on_txt.setText("----:--:--");
            }
            if(!vehicleInsurance.getInsuranceValidTill().substring(0,vehicleInsurance.getInsuranceValidTill().length()-15).equals("0001"))
            {
                insured_valid_till_txt.setText(vehicleInsurance.getInsuranceValidTill().substring(0,vehicleInsurance.getInsuranceValidTill().length()-9));
            }
            else
            {
                insured_valid_till_txt.setText("----:--:--");
            }
            // The policy image string must be non-null; an empty string means no image, and the
            // layout's default stays in the view.
            if (!vehicleInsurance.getImageInsurancePolicy().equals("")) {
                Glide.with(this).load(vehicleInsurance.getImageInsurancePolicy())
                        .centerCrop()
                        .into(insurance_image);
            }

        }
        // Restores the picked image path before the list fetch starts, so a recreated screen still
        // saves the earlier pick.
        restoreFromBundle(savedInstanceState);
        getInnsuranceList();
    }

    /**
     * Runs three guards in order: no network shows an alert, a stale token starts a refresh with
     * type 1, and otherwise the insurer list is requested. On success it fills insuranceList and
     * preselects the record's insurer if one matches.
     */
    void getInnsuranceList() {
        if (CommonUtils.isNetworkAvailable(VehicleInsuranceActivity.this)) {
            if (CommonUtils.checkAccessToken(VehicleInsuranceActivity.this, Preferences.getPreference(VehicleInsuranceActivity.this, Constants.CUURENTTIMESTAMP))) {
                apiUtility.insuranceList(this, true, new APIUtility.APIResponseListener<InsuranceListResponse>() {
                    @Override
                    public void onReceiveResponse(InsuranceListResponse response) {
                        insuranceListResponse = response;
                        // getResult must be non-null; each insurer becomes a SpinnerModel of its
                        // id and company name.
                        for (InsuranceResult insuranceResult : response.getResult()) {
                            insuranceList.add(new SpinnerModel(insuranceResult.getId(), insuranceResult.getCompanyName()));
                        }
                        // Preselection needs both a loaded list and an existing record; a new
                        // record leaves the label empty until the user picks.
                        if (insuranceList.size() > 0 && vehicleInsurance != null) {
                            SpinnerModel itemName = CommonUtils.getItemName(vehicleInsurance.getInsuranceId(),insuranceList);
                            if(itemName != null) {
                                spinner_insurance.setText(itemName.getName());
                                insuranceModel = itemName;
                            }
                        }

                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse error) {
                        // Status 417 carries a list of messages that errorMessageArray joins into
                        // one alert; any other status shows the single error message.
                        if (error.getStatusCode() != 417) {
                            CommonUtils.alert(VehicleInsuranceActivity.this, error.getMessage());
                        } else {
                            CommonUtils.alert(VehicleInsuranceActivity.this, CommonUtils.errorMessageArray(error.getErrorMessage()
                                    .getMessageList()));
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String message) {
                        CommonUtils.alert(VehicleInsuranceActivity.this, message);
                    }
                });
            } else {
                // Type 1 makes refreshToken rerun this fetch once the refresh completes.
                CommonUtils.getRefreshToken(VehicleInsuranceActivity.this, refreshToken, apiUtility, 1);
            }
        } else {
            CommonUtils.displayNetworkAlert(VehicleInsuranceActivity.this, true);
        }
    }


    //check permission
    public boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // get the file url
        imageStoragePath = savedInstanceState.getString(KEY_IMAGE_STORAGE_PATH);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the picked image path across recreation, such as a rotation, so a later save still
        // sends it.
        outState.putString(KEY_IMAGE_STORAGE_PATH, imageStoragePath);
    }


    private void restoreFromBundle(Bundle savedInstanceState) {
        // The bundle is null on a fresh launch; the key check leaves the current path untouched
        // when nothing was saved.
        if (savedInstanceState != null) {
            // Get the file url
            if (savedInstanceState.containsKey(KEY_IMAGE_STORAGE_PATH)) {
                imageStoragePath = savedInstanceState.getString(KEY_IMAGE_STORAGE_PATH);
            }
        }
    }

    /**
     * Shows a two-choice dialog. Each choice starts ImagePickerActivity with request code 48100
     * and closes the dialog, so both paths end in onActivityResult.
     */
    public void selectCameraGallery() {
        LinearLayout camera, gallery;
        AlertDialog.Builder alertadd = new AlertDialog.Builder(this, R.style.AppDialogTheme);
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.cameragallerychooser, null);
        camera = view.findViewById(R.id.camera);
        gallery = view.findViewById(R.id.gallery);
        alertadd.setView(view);
        final AlertDialog finalAlert = alertadd.create();
        // A dialog fresh from create is not yet showing, so show always runs here.
        if (!finalAlert.isShowing())
            finalAlert.show();
        camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                launchCameraIntent();
                finalAlert.dismiss();
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                launchGalleryIntent();
                finalAlert.dismiss();
            }
        });

    }



    /**
     * Differs from launchGalleryIntent only in picker option 0; both share request code 48100,
     * which onActivityResult matches.
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(VehicleInsuranceActivity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0); // 0 for camera, 1 for gallery
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 1); //Aspect ratio X for crop
        intent.putExtra("aspect_ratio_Y", 1); //Aspect ratio Y for crop
        startActivityForResult(intent, 48100);
    }


    private void launchGalleryIntent() {
        Intent intent = new Intent(VehicleInsuranceActivity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1); // 0 for camera, 1 for gallery
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 1); //Aspect ratio X for crop
        intent.putExtra("aspect_ratio_Y", 1); //Aspect ratio Y for crop
        startActivityForResult(intent, 48100);
    }

    /**
     * Reads the form, validates the IDV, and chooses between a multipart post with the compressed
     * image and a data-only post. filePath is an empty string when no image was picked, never
     * null, because callers replace null with "".
     */
    private void uploadToServer(String filePath) {
        if (CommonUtils.isNetworkAvailable(VehicleInsuranceActivity.this)) {
            if (CommonUtils.checkAccessToken(VehicleInsuranceActivity.this, Preferences.getPreference(VehicleInsuranceActivity.this, Constants.CUURENTTIMESTAMP))) {
                // The pattern names the file after the current local time to the second, as
                // VehicleInsurance_dd_MM_yyyy_HH_mm_ss.jpeg.
                SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                Date d = new Date();
                String currentDateTime = sdf.format(d);
                // A date label still showing the placeholder is sent as an empty string.
                String ins_on = "";
                String ins_valid_till = "";
                if(!insured_on_txt.getText().toString().equals("----:--:--"))
                {
                    ins_on = insured_on_txt.getText().toString();
                }
                if(!insured_valid_till_txt.getText().toString().equals("----:--:--"))
                {
                    ins_valid_till = insured_valid_till_txt.getText().toString();
                }
                // Insurer id 0 is sent when nothing is chosen. Non-empty label text implies
                // insuranceModel is set, because this code only sets the label together with it.
                int insurance_id = 0;
                if (!spinner_insurance.getText().toString().isEmpty())
                    insurance_id = insuranceModel.getId();

                double insured_idv;
                try {
                    // Double.parseDouble trims surrounding spaces and accepts exponent forms, so "
                    // 1e5 " is sent as 100000.0.
                    insured_idv = Double.parseDouble(insured_idv_et.getText().toString());
                } catch (NumberFormatException e) {
                    CommonUtils.alert(VehicleInsuranceActivity.this, "Please enter a valid insured IDV");
                    return;
                }

                if (!filePath.isEmpty()) {
                    String compressFilePath = CommonUtils.compressImage(VehicleInsuranceActivity.this,filePath);
                    // An empty compressed path falls back to the data-only request, so the record
                    // is still saved without the image.
                    if(!compressFilePath.equals("")) {
                        File file = new File(CommonUtils.compressImage(VehicleInsuranceActivity.this,filePath));
                        // The compressed file goes under form field ImageUrl with type image/jpeg
                        // and the timestamped name.
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
                        MultipartBody.Part body = MultipartBody.Part.createFormData("ImageUrl", "VehicleInsurance_" + currentDateTime + ".jpeg", requestFile);
                        // insured_idv_et was parsed above; text that Double.parseDouble rejects
                        // shows an alert and no request is made.
                        dataImageDescription(body, new VehicleInsurance(vehicleInsurance != null ? vehicleInsurance.getId() : 0,deviceId, insurance_id,
                                "", insured_idv, ins_on,
                                ins_valid_till, "", "", ""));
                    }

                    else
                    {
                        // Same record as the multipart branch, sent through the plain upload.
                        descriptionData(new VehicleInsurance(vehicleInsurance != null ? vehicleInsurance.getId() : 0,deviceId, insurance_id,
                                "", insured_idv, ins_on,
                                ins_valid_till, "", "", ""));
                    }

                }
                else
                {
                    // No image picked: only the form data is posted.
                    descriptionData(new VehicleInsurance(vehicleInsurance != null ? vehicleInsurance.getId() : 0,deviceId, insurance_id,
                            "", insured_idv, ins_on,
                            ins_valid_till, "", "", ""));
                }
            } else {
                // Type 2 makes refreshToken rerun the whole save, re-reading the form and
                // imageStoragePath.
                CommonUtils.getRefreshToken(VehicleInsuranceActivity.this, refreshToken, apiUtility, 2);
            }
        } else {
            CommonUtils.displayNetworkAlert(VehicleInsuranceActivity.this, true);
        }
    }

    /**
     * Repeats the connectivity and token checks, then runs VehicleInsuranceAsync with the image
     * part and the record. A stale token here restarts the save from uploadToServer through type
     * 2.
     */
    private void dataImageDescription(MultipartBody.Part body, VehicleInsurance vehicleInsurance) {
        if (CommonUtils.isNetworkAvailable(VehicleInsuranceActivity.this)) {
            if (CommonUtils.checkAccessToken(VehicleInsuranceActivity.this, Preferences.getPreference(VehicleInsuranceActivity.this, Constants.CUURENTTIMESTAMP))) {
                new VehicleInsuranceAsync(this, body, vehicleInsurance, new APIUtility.APIResponseListener<VehicleInsuranceResponse>() {
                    @Override
                    public void onReceiveResponse(VehicleInsuranceResponse response) {
                        // A null response is ignored. Otherwise the server's message is shown in a
                        // success alert that also receives the dashboard.
                        if (response != null) {
                            CommonUtils.successAlert(VehicleInsuranceActivity.this, response.getResult().getMessage(),dashboard,2);
                        }
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse error) {
                        // Same 417 split as the list fetch: 417 joins the message list, and other
                        // statuses show one message.
                        if (error.getStatusCode() != 417) {
                            CommonUtils.alert(VehicleInsuranceActivity.this, error.getMessage());
                        } else {
                            CommonUtils.alert(VehicleInsuranceActivity.this, CommonUtils.errorMessageArray(error.getErrorMessage()
                                    .getMessageList()));
                        }

                    }

                    @Override
                    public void onReceiveFailureResponse(String message) {
                        CommonUtils.alert(VehicleInsuranceActivity.this, message);

                    }
                }).execute();
            } else {
                CommonUtils.getRefreshToken(VehicleInsuranceActivity.this, refreshToken, apiUtility, 2);
            }
        } else {
            CommonUtils.displayNetworkAlert(VehicleInsuranceActivity.this, true);
        }
    }

    /**
     * Same guards and result handling as dataImageDescription, but posts the record without an
     * image through apiUtility.uploadInsurance.
     */
    private void descriptionData(VehicleInsurance vehicleInsurance) {
        if (CommonUtils.isNetworkAvailable(VehicleInsuranceActivity.this)) {
            if (CommonUtils.checkAccessToken(VehicleInsuranceActivity.this, Preferences.getPreference(VehicleInsuranceActivity.this, Constants.CUURENTTIMESTAMP))) {

                apiUtility.uploadInsurance(this, true, vehicleInsurance, new APIUtility.APIResponseListener<VehicleInsuranceResponse>() {
                    @Override
                    public void onReceiveResponse(VehicleInsuranceResponse response) {
                        if (response != null) {
                            CommonUtils.successAlert(VehicleInsuranceActivity.this, response.getResult().getMessage(),dashboard,2);
                        }
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse error) {
                        if (error.getStatusCode() != 417) {
                            CommonUtils.alert(VehicleInsuranceActivity.this, error.getMessage());
                        } else {
                            CommonUtils.alert(VehicleInsuranceActivity.this, CommonUtils.errorMessageArray(error.getErrorMessage()
                                    .getMessageList()));
                        }

                    }

                    @Override
                    public void onReceiveFailureResponse(String message) {
                        CommonUtils.alert(VehicleInsuranceActivity.this, message);
                    }
                });
            } else {
                CommonUtils.getRefreshToken(VehicleInsuranceActivity.this, refreshToken, apiUtility, 2);
            }
        } else {
            CommonUtils.displayNetworkAlert(VehicleInsuranceActivity.this, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 48100 is the image picker from either dialog choice, and 12551 is the
        // insurer picker; other results are ignored.
        if (requestCode == 48100 && resultCode == RESULT_OK) {
            // The picker returns a Uri under "path". The bitmap fills the preview and the resolved
            // file path is kept for upload. On IOException the preview and the stored path both
            // keep their previous values.
            Uri imageUri = (Uri) data.getParcelableExtra("path");
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                insurance_image.setImageBitmap(bitmap);
                imageStoragePath = CommonUtils.getRealPathFromURI(VehicleInsuranceActivity.this,imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(requestCode == 12551 && resultCode == RESULT_OK)
        {
                    // The chosen insurer replaces insuranceModel and the label together, which
                    // keeps the rule uploadToServer relies on.
                    insuranceModel = (SpinnerModel) data.getSerializableExtra("ResutData");
                    spinner_insurance.setText(insuranceModel.getName());


        }
    }
    @Override
    public void onClick(View view) {
        // One Calendar snapshot per click supplies today's date wherever a label still shows the
        // placeholder.
        final Calendar c = Calendar.getInstance();
        switch (view.getId())
        {
            case R.id.back_img:


              onBackPressed();
                break;

            case R.id.save_btn:
                // A null path becomes "", which uploadToServer reads as no image.
                if (imageStoragePath != null) {
                    uploadToServer(imageStoragePath);

                } else {
                    uploadToServer("");
                }
                break;
            case R.id.spinner_insurance:
                Intent spinnerData = new Intent(this, SpinnerDataActivity.class);
                // Sends dropdown type 2051 and the whole insurer list; the choice returns to
                // onActivityResult under 12551.
                spinnerData.putExtra(Constants.IntentDropdownType, 2051);
                spinnerData.putExtra(Constants.IntentSerializabele, insuranceList);
                startActivityForResult(spinnerData, 12551);

                break;
            case R.id.insured_on:
                // Calendar.MONTH is zero-based, so the calls below add 1 to pass a month from 1 to
                // 12.
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                if(!insured_on_txt.getText().toString().equals("----:--:--")) {
                    // Splits the label by position. For a 10-character label, length-6 is 4 and
                    // length-3 is 7, giving the year from characters 0–3, the month from 5–6 and
                    // the day from 8 onward. The 1 marks the insured-on picker, and getDate routes
                    // its result by that value.
                    new GetDateTime(Integer.parseInt(insured_on_txt.getText().toString().substring(0, insured_on_txt.getText().toString().length() - 6)),
                            Integer.parseInt(insured_on_txt.getText().toString().substring(5, insured_on_txt.getText().toString().length() - 3)),
                            Integer.parseInt(insured_on_txt.getText().toString().substring(8)), 0, 0, 1, 2, dateTimeInterface,this,
                            0,0,0);

                }
                else
                {
                    // No date yet: the picker opens on today, and the trailing three values are 0.
                    new GetDateTime(year, (month + 1), day, 0, 0, 1, 2, dateTimeInterface,this,
                            0,0,0);
                }
                break;
            case R.id.insured_valid:
                   // Four cases pick the picker's start date and its trailing three values. The
                   // start date is the current valid-till date, or today if the label is unset.
                   // The trailing values are the insured-on date, or today if that label is unset.
                   // Type 2 routes the result to the valid-till label.
                   if(!insured_valid_till_txt.getText().toString().equals("----:--:--"))
                   {
                        if(!insured_on_txt.getText().toString().equals("----:--:--"))
                        {
                            new GetDateTime(Integer.parseInt(insured_valid_till_txt.getText().toString().substring(0, insured_valid_till_txt.getText().toString().length() - 6)),
                                    Integer.parseInt(insured_valid_till_txt.getText().toString().substring(5, insured_valid_till_txt.getText().toString().length() - 3)),
                                    Integer.parseInt(insured_valid_till_txt.getText().toString().substring(8)), 0, 0, 2, 2, dateTimeInterface,this,
                                    Integer.parseInt(insured_on_txt.getText().toString().substring(0, insured_on_txt.getText().toString().length() - 6)),
                                    Integer.parseInt(insured_on_txt.getText().toString().substring(5, insured_on_txt.getText().toString().length() - 3)),
                                    Integer.parseInt(insured_on_txt.getText().toString().substring(8)));

                        }
                        else
                        {
                            new GetDateTime(Integer.parseInt(insured_valid_till_txt.getText().toString().substring(0, insured_valid_till_txt.getText().toString().length() - 6)),
                                    Integer.parseInt(insured_valid_till_txt.getText().toString().substring(5, insured_valid_till_txt.getText().toString().length() - 3)),
                                    Integer.parseInt(insured_valid_till_txt.getText().toString().substring(8)), 0, 0, 2, 2, dateTimeInterface,this,
                                    c.get(Calendar.YEAR),c.get(Calendar.MONTH)+1,c.get(Calendar.DAY_OF_MONTH));

                        }


                    }
                    else
                    {
                        if(!insured_on_txt.getText().toString().equals("----:--:--"))
                        {
                            new GetDateTime(c.get(Calendar.YEAR),
                                    c.get(Calendar.MONTH)+1,
                                    c.get(Calendar.DAY_OF_MONTH) , 0, 0, 2, 2, dateTimeInterface,this,
                                    Integer.parseInt(insured_on_txt.getText().toString().substring(0, insured_on_txt.getText().toString().length() - 6)),
                                    Integer.parseInt(insured_on_txt.getText().toString().substring(5, insured_on_txt.getText().toString().length() - 3)),
                                    Integer.parseInt(insured_on_txt.getText().toString().substring(8)));

                        }
                        else
                        {
                            new GetDateTime(c.get(Calendar.YEAR),
                                    c.get(Calendar.MONTH)+1,
                                    c.get(Calendar.DAY_OF_MONTH), 0, 0, 2, 2, dateTimeInterface,this,
                                    c.get(Calendar.YEAR),c.get(Calendar.MONTH)+1,c.get(Calendar.DAY_OF_MONTH));

                        }
                    }
                break;
            case R.id.insurance_image:
                // Opens the camera or gallery chooser dialog.
                selectCameraGallery();
                break;
        }
    }


    @Override
    public void getDate(String date, int type) {
        if(type == 1)
        insured_on_txt.setText(date);
        else if (type == 2)
            insured_valid_till_txt.setText(date);
    }

    @Override
    public void refreshToken(int requestType) {
        if (requestType == 1) {
            getInnsuranceList();
        }
        else if (requestType == 2) {
            if (imageStoragePath != null) {
                uploadToServer(imageStoragePath);
            } else {
                uploadToServer("");
            }
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(VehicleInsuranceActivity.this, VehicleManagementActivity.class).
                putExtra("vehicleManagementData", dashboard).putExtra("viewPagerPosition",String.valueOf(2)));
        super.onBackPressed();

    }
}
