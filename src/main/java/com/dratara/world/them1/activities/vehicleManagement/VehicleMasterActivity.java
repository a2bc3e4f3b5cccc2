/*
 * Runs a form screen that creates or edits one vehicle's master record (colour, chassis and engine
 * numbers, make year, manufacturer, model, fuel type and a photo) for the device inside the
 * "dashboard" extra. On start it fills the form from an optional existing record and requests the
 * manufacturer and fuel-type lists. Picking a manufacturer through SpinnerDataActivity then
 * triggers the model-list request for that manufacturer. Each network method checks connectivity,
 * then the access token, and on a stale token asks CommonUtils.getRefreshToken with a code from 1
 * to 4 that refreshToken(int) maps back to the call to repeat. Saving builds a VehicleMaster from
 * the fields and the manFacture, model and fuel picks, and sends it either with the image from
 * imageStoragePath as a multipart part or as data alone.
 */
package com.dratara.world.them1.activities.vehicleManagement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dratara.world.AsynClassesImageUpload.VehicleMasterAsync;
import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.Models.spinnerModel.SpinnerModel;
import com.dratara.world.Models.vehicleFuleTypeList.FuelListResult;
import com.dratara.world.Models.vehicleFuleTypeList.FuelTypeListResponse;
import com.dratara.world.Models.vehicleManagement.VehicleMaster;
import com.dratara.world.Models.vehicleManufacturerListResponse.ManufacturerListResponse;
import com.dratara.world.Models.vehicleManufacturerListResponse.ManufacturerResult;
import com.dratara.world.Models.vehicleMasterResponse.VehicleMasterResponse;
import com.dratara.world.Models.vehicleModelList.ModelResult;
import com.dratara.world.Models.vehicleModelList.VehicleModelListResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.ImagePickerActivity;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.them1.activities.SpinnerDataActivity;
import com.dratara.world.them1.activities.VehicleManagementActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Implements RefreshToken so the activity itself can be handed to CommonUtils.getRefreshToken as
 * the retry callback, and View.OnClickListener so a single onClick switch on view ids serves the
 * back icon, image, save button and the three picker fields.
 */
public class VehicleMasterActivity extends AppCompatActivity implements RefreshToken, View.OnClickListener {
    private TextView tool_title;
    private ImageView back_img, image_invoice;
    private TextView vehicle_number, manufacture_spinner, model_spinner, fuel_type_spinner;
    private EditText vehicle_color, chassis_number, engine_number,vehicle_make_year;
    private Button save_btn;
    private LinearLayout lr_vehicle_master;
    private ArrayList<SpinnerModel> spinnerModel;
    private Dashboard dashboard;
    private ManufacturerListResponse manufacturerListResponse;
    private VehicleMaster vehicleMaster;
    private VehicleModelListResponse vehicleModelListResponse;
    private FuelTypeListResponse fuelTypeListResponse;
    /**
     * Current manufacturer, model and fuel picks; seeded from the loaded record or replaced by
     * SpinnerDataActivity results. uploadToServer reads their id and name only when the matching
     * TextView shows text.
     */
    private SpinnerModel manFacture, model, fuel;
    private int selectedManufId = 0;
    private int selectedModelId = 0;
    private int selectedFuleTypeId = 0;
    /**
     * Device id of the dashboard's device; copied into every VehicleMaster built for saving.
     */
    private int deviceId;
    private Toolbar toolbar;
    private APIUtility apiUtility;
    private RefreshToken refreshToken;
    /**
     * Lists shown by the picker screen; filled from the API callbacks and passed whole as a
     * serializable extra when a picker field is tapped.
     */
    private ArrayList<SpinnerModel> manufacturerList, modelList, fuelTypeList;
    public int MEDIA_TYPE_IMAGE = 1;
    /**
     * Bundle key under which imageStoragePath survives activity recreation.
     */
    public String KEY_IMAGE_STORAGE_PATH = "image_path";
    /**
     * File path of the image picked in this session; null until a pick succeeds, and save sends ""
     * instead of null so the upload goes out as data only.
     */
    public String imageStoragePath;
    public int requestCode1 = 20;
    public int RESULT_LOAD_IMAGE = 1;
    private int REQUEST = 112;
    private String[] PERMISSIONS = {READ_EXTERNAL_STORAGE, CAMERA, WRITE_EXTERNAL_STORAGE};

    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_master);
        toolbar =  findViewById(R.id.toolbar);
        // Theme category 2 recolours the toolbar and status bar; API 23 and up uses the
        // theme-aware getColor overload, API 21–22 the older one, and below 21 the status bar is
        // left as it is.
        if(Preferences.getPreference_int(this, Constants.THEME_CATEGORY)==2){
            toolbar.setBackgroundColor(getResources().getColor(R.color.theme2_background_color));
            if (Build.VERSION.SDK_INT  >= 23) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color,getTheme()));
            } else if (android.os.Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            }
        }
        apiUtility = ApplicationActivity.getApiUtility();
        // Kept as a RefreshToken reference because getRefreshToken needs the callback whose
        // refreshToken(int) repeats the request after a new token arrives.
        refreshToken = VehicleMasterActivity.this;
        getSupportActionBar().hide();
        lr_vehicle_master = findViewById(R.id.lr_vehicle_master);
        ViewCompat.setTransitionName(lr_vehicle_master, "");
        spinnerModel = new ArrayList<>();
        tool_title = findViewById(R.id.tool_title);
        back_img = findViewById(R.id.back_img);
        vehicle_number = findViewById(R.id.vehicle_number);
        manufacture_spinner = findViewById(R.id.spinner_manufacturer);
        model_spinner = findViewById(R.id.spinner_model);
        fuel_type_spinner = findViewById(R.id.spinner_fuel_type);
        vehicle_color = findViewById(R.id.vehicle_color);
        chassis_number = findViewById(R.id.chassis_number);
        engine_number = findViewById(R.id.engine_number);
        vehicle_make_year = findViewById(R.id.vehicle_make_year);
        image_invoice = findViewById(R.id.image_invoice);
        save_btn = findViewById(R.id.save_btn);
        back_img.setOnClickListener(this);
        image_invoice.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        // Save button background follows theme category 1 or 2; any other value keeps the
        // background from the layout.
        if(Preferences.getPreference_int(this,Constants.THEME_CATEGORY)==1){
            save_btn.setBackground(getResources().getDrawable(R.drawable.background_button));
        }
        else if(Preferences.getPreference_int(this,Constants.THEME_CATEGORY)==2){
            save_btn.setBackground(getResources().getDrawable(R.drawable.background_button_theme2));
        }
        manufacture_spinner.setOnClickListener(this);
        model_spinner.setOnClickListener(this);
        fuel_type_spinner.setOnClickListener(this);
        tool_title.setText(getResources().getString(R.string.vehicle_master));
        manufacturerList = new ArrayList<>();
        modelList = new ArrayList<>();
        fuelTypeList = new ArrayList<>();
        // vehicleMasterData is optional: null means a new record, and the saved id is then 0.
        // dashboard must be present because its device is read on the next lines.
        vehicleMaster = (VehicleMaster) getIntent().getSerializableExtra("vehicleMasterData");
        dashboard = (Dashboard) getIntent().getSerializableExtra("dashboard");
        vehicle_number.setText(dashboard.getDevice().getVehicleNo());
        deviceId = dashboard.getDevice().getId();
        if (vehicleMaster != null) {
            vehicle_color.setText(vehicleMaster.getVehicleColor());
            chassis_number.setText(vehicleMaster.getVehicleChassisNo());
            engine_number.setText(vehicleMaster.getVehicleEngineNo());
            vehicle_make_year.setText(vehicleMaster.getVehicleMakeYear());
            // Wraps the stored ids and names as SpinnerModel objects so saving reads an existing
            // pick exactly as it reads a fresh one from the picker.
            manFacture = new SpinnerModel(vehicleMaster.getVehMafId(), vehicleMaster.getVehMafName());
            model = new SpinnerModel(vehicleMaster.getVehModelId(), vehicleMaster.getVehModelName());
            fuel = new SpinnerModel(vehicleMaster.getFuelTypeId(), vehicleMaster.getFuelTypeName());
            manufacture_spinner.setText(manFacture.getName());
            model_spinner.setText(model.getName());
            fuel_type_spinner.setText(fuel.getName());
            // The stored image URL is loaded only when it is non-empty; a new pick later replaces
            // the preview in onActivityResult.
            if (!vehicleMaster.getImageVehicle().equals("")) {
                Glide.with(this).load(vehicleMaster.getImageVehicle()).centerCrop().into(image_invoice);
            }
        }
        // Only manufacturers and fuel types are fetched up front; modelList stays empty until a
        // manufacturer is chosen on this screen, because the model request needs that
        // manufacturer's id.
        manufacturerList(dashboard.getDevice().getVehicleTypeId());
        fuelTypeList();
        // Restores the picked image path when the activity is recreated, so a photo chosen before
        // a configuration change is still sent on save.
        restoreFromBundle(savedInstanceState);
    }

    /////////////////////////////////////////Manufacture List///////////////////////////////////////////
    void manufacturerList(int id) {
        // Guard order shared by every request here: no network shows the network alert; network
        // with a failed token check requests a refresh with code 1, and refreshToken(1) repeats
        // this call with the dashboard's vehicle type id.
        if (CommonUtils.isNetworkAvailable(VehicleMasterActivity.this)) {
            // The vehicle type id is appended to the path, e.g. id 3 gives
            // "VehicleManagement/VehicleManufactureList/3".
            String url = "VehicleManagement/VehicleManufactureList/"+id;
            if (CommonUtils.checkAccessToken(VehicleMasterActivity.this, Preferences.getPreference(VehicleMasterActivity.this, Constants.CUURENTTIMESTAMP))) {
                apiUtility.manufacturerList(VehicleMasterActivity.this, true, url, new APIUtility.APIResponseListener<ManufacturerListResponse>() {
                    @Override
                    public void onReceiveResponse(ManufacturerListResponse response) {
                        manufacturerListResponse = response;
                        // Cleared before refilling so a repeated call, such as the retry after a
                        // token refresh, does not duplicate picker entries.
                        manufacturerList.clear();
                        for (ManufacturerResult manufacturerResult : response.getResult()) {
                            manufacturerList.add(new SpinnerModel(manufacturerResult.getId(),manufacturerResult.getMafName()));
                        }
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                        // Status 417 carries a list of messages that errorMessageArray joins into
                        // one string; any other status shows the single message field.
                        if (errorResponse.getStatusCode() != 417) {
                            CommonUtils.alert(VehicleMasterActivity.this, errorResponse.getMessage());
                        } else {
                            String str = CommonUtils.errorMessageArray(errorResponse.getErrorMessage().getMessageList());
                            CommonUtils.alert(VehicleMasterActivity.this, str);
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String errorResponse) {
                        CommonUtils.alert(VehicleMasterActivity.this, errorResponse);

                    }
                });
            } else {
                // Code 1 tells refreshToken(int) to repeat the manufacturer list request.
                CommonUtils.getRefreshToken(VehicleMasterActivity.this, refreshToken, apiUtility, 1);
            }
        } else {
            CommonUtils.displayNetworkAlert(VehicleMasterActivity.this, true);
        }
    }

    /////////////////////////////////////////Vehicle Model List///////////////////////////////////////////
    void vehicleModelList(int id) {
        // Fetches the models of one manufacturer, given its id, into modelList for the model
        // picker; it uses the same network and token guard as the other requests.
        if (CommonUtils.isNetworkAvailable(VehicleMasterActivity.this)) {
            if (CommonUtils.checkAccessToken(VehicleMasterActivity.this, Preferences.getPreference(VehicleMasterActivity.this, Constants.CUURENTTIMESTAMP))) {
                apiUtility.vehicleModelList(VehicleMasterActivity.this, true, id, new APIUtility.APIResponseListener<VehicleModelListResponse>() {
                    @Override
                    public void onReceiveResponse(VehicleModelListResponse response) {
                        vehicleModelListResponse = response;
                        // Cleared first so the picker holds only the models of the manufacturer
                        // just chosen, never a mix with the previous one.
                        modelList.clear();
                        for (ModelResult modelResult : response.getResults()) {
                            modelList.add(new SpinnerModel(modelResult.getId(),modelResult.getVehModelName()));
                        }
                        // The model text is cleared when a manufacturer is picked, so after the
                        // list arrives the field shows this hint until a model is chosen.
                        model_spinner.setHint("Select Model");
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                        if (errorResponse.getStatusCode() != 417) {
                            CommonUtils.alert(VehicleMasterActivity.this, errorResponse.getMessage());
                        } else {
                            String str = CommonUtils.errorMessageArray(errorResponse.getErrorMessage().getMessageList());
                            CommonUtils.alert(VehicleMasterActivity.this, str);
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String errorResponse) {
                        CommonUtils.alert(VehicleMasterActivity.this, errorResponse);

                    }
                });
            } else {
                // Code 2 makes refreshToken(int) repeat this request using the id in manFacture.
                CommonUtils.getRefreshToken(VehicleMasterActivity.this, refreshToken, apiUtility, 2);
            }
        } else {
            CommonUtils.displayNetworkAlert(VehicleMasterActivity.this, true);
        }
    }

    /////////////////////////////////////////Fuel Type List///////////////////////////////////////////
    void fuelTypeList() {
        if (CommonUtils.isNetworkAvailable(VehicleMasterActivity.this)) {
            if (CommonUtils.checkAccessToken(VehicleMasterActivity.this, Preferences.getPreference(VehicleMasterActivity.this, Constants.CUURENTTIMESTAMP))) {
                apiUtility.fuelTypeList(VehicleMasterActivity.this, true, new APIUtility.APIResponseListener<FuelTypeListResponse>() {
                    @Override
                    public void onReceiveResponse(FuelTypeListResponse response) {
                        // Keeps the raw response and converts each FuelListResult into a
                        // SpinnerModel of id and fuel type name for the fuel picker.
                        fuelTypeListResponse = response;
                        for (FuelListResult fuelListResult : response.getResults()) {
                            fuelTypeList.add(new SpinnerModel(fuelListResult.getId(),fuelListResult.getFuelTypeName()));
                        }
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                        if (errorResponse.getStatusCode() != 417) {
                            CommonUtils.alert(VehicleMasterActivity.this, errorResponse.getMessage());
                        } else {
                            String str = CommonUtils.errorMessageArray(errorResponse.getErrorMessage().getMessageList());
                            CommonUtils.alert(VehicleMasterActivity.this, str);
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String errorResponse) {
                        CommonUtils.alert(VehicleMasterActivity.this, errorResponse);

                    }
                });
            } else {
                // Code 3 makes refreshToken(int) repeat the fuel type request.
                CommonUtils.getRefreshToken(VehicleMasterActivity.this, refreshToken, apiUtility, 3);
            }
        } else {
            CommonUtils.displayNetworkAlert(VehicleMasterActivity.this, true);
        }
    }

    /////////////////////////////////////////Permission Check///////////////////////////////////////////
    public boolean hasPermissions(@NonNull Context context, @Nullable String... permissions) {

        // Returns false at the first permission not granted. Below API 23 permissions are granted
        // at install, so the loop is skipped and true is returned; a null context or null array
        // also yields true. Example: CAMERA granted but READ_EXTERNAL_STORAGE denied gives false.
        if (Build.VERSION.SDK_INT  >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /////////////////////////////////////////Restore Image Path///////////////////////////////////////////
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the path saved in onSaveInstanceState; a null value saved when nothing was
        // picked restores as null.
        imageStoragePath = savedInstanceState.getString(KEY_IMAGE_STORAGE_PATH);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the picked image path, or null when no image was picked, under
        // KEY_IMAGE_STORAGE_PATH.
        outState.putString(KEY_IMAGE_STORAGE_PATH, imageStoragePath);
    }

    private void restoreFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The containsKey check keeps the current value when the bundle lacks the key instead
            // of overwriting it with null.
            if (savedInstanceState.containsKey(KEY_IMAGE_STORAGE_PATH)) {
                imageStoragePath = savedInstanceState.getString(KEY_IMAGE_STORAGE_PATH);
            }
        }
    }


    /////////////////////////////////////////Select Dialog////////////////////////
    public void selectCameraGallery() {
        // Builds a chooser dialog from the cameragallerychooser layout; each option starts the
        // matching picker launch and then dismisses the dialog.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(VehicleMasterActivity.this, R.style.AppDialogTheme);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.cameragallerychooser, null);
        LinearLayout btnCamera = mView.findViewById(R.id.camera);
        LinearLayout btnGallery = mView.findViewById(R.id.gallery);

        mBuilder.setView(mView);
        final AlertDialog finalAlert = mBuilder.create();
        if (!finalAlert.isShowing()) {
            finalAlert.show();
        }
        btnCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                launchCameraIntent();
                finalAlert.dismiss();
            }
        });
        btnGallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                launchGalleryIntent();
                finalAlert.dismiss();
            }
        });
    }

    /////////////////////////////////////////Camera Launch Intent////////////////////////
    private void launchCameraIntent() {
        // Option 0 opens ImagePickerActivity in camera mode and the gallery launcher passes 1.
        // Both use request code 48100, so onActivityResult handles either result the same way.
        Intent intent = new Intent(VehicleMasterActivity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, 48100);
    }

    /////////////////////////////////////////Gallery Launch Intent////////////////////////
    private void launchGalleryIntent() {
        Intent intent = new Intent(VehicleMasterActivity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, 48100);
    }


    ////////////////////////////////Image Upload To Server ///////////////////////////////
    private void uploadToServer(String filePath) {
        // Collects the form into a VehicleMaster and picks one of two upload paths; on a failed
        // token check it requests a refresh with code 4, which calls this method again with the
        // current image path.
        if (CommonUtils.isNetworkAvailable(VehicleMasterActivity.this)) {
            if (CommonUtils.checkAccessToken(VehicleMasterActivity.this, Preferences.getPreference(VehicleMasterActivity.this, Constants.CUURENTTIMESTAMP))) {
                // Pattern day_month_year_hour_minute_second, used only to name the uploaded file
                // "VehicleMaster_<timestamp>.jpeg".
                String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
                // Defaults sent for anything the user left empty: id 0 and an empty name for each
                // pick.
                int manFaId = 0;
                int modelId = 0;
                int fuletypeId = 0;
                String manfcName = "";
                String modelName = "";
                String fuleName = "";
                String makeYear = "";
                // A non-empty field text means a pick exists, either loaded or chosen, so its id
                // and name are sent; choosing a new manufacturer clears the model text, so the old
                // model is then sent as 0 and "".
                if (!manufacture_spinner.getText().toString().isEmpty()) {
                    manFaId = manFacture.getId();
                    manfcName = manFacture.getName();
                }
                if (!model_spinner.getText().toString().isEmpty()) {
                    modelId = model.getId();
                    modelName = model.getName();
                }
                if (!fuel_type_spinner.getText().toString().isEmpty()) {
                    fuletypeId = fuel.getId();
                    fuleName = fuel.getName();
                }
                // An empty make year is sent as the string "0" rather than empty.
                if (!vehicle_make_year.getText().toString().isEmpty()) {
                    makeYear = vehicle_make_year.getText().toString();
                }
                else {
                    makeYear = "0";
                }

                // Three outcomes: a path that compresses to a non-empty file path is sent as a
                // multipart upload; a path whose compression returns "" or an empty path both send
                // the record without an image.
                if (!filePath.isEmpty()) {
                    if(!CommonUtils.compressImage(VehicleMasterActivity.this, filePath).equals("")){
                        // The compressed file is sent with the image/jpeg media type under the
                        // form field name "ImageUrl".
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), new File(CommonUtils.compressImage(VehicleMasterActivity.this, filePath)));
                        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("ImageUrl", "VehicleMaster" + "_" + timeStamp + ".jpeg", requestFile);
                        // The record id is the loaded record's id when editing, or 0 for a new
                        // one; the form values are read at this moment, not when the screen
                        // opened.
                        VehicleMaster vehicleMaster1 = new VehicleMaster(vehicleMaster != null ? vehicleMaster.getId() : 0, deviceId, manFaId, manfcName, modelId, modelName, vehicle_color.getText().toString(), chassis_number.getText().toString(), engine_number.getText().toString(), makeYear, fuletypeId, fuleName, "", "", "");
                        dataImageDescription(fileToUpload, vehicleMaster1);
                    }
                    else{
                        VehicleMaster vehicleMaster1 = new VehicleMaster(vehicleMaster != null ? vehicleMaster.getId() : 0, deviceId, manFaId, manfcName, modelId, modelName, vehicle_color.getText().toString(), chassis_number.getText().toString(), engine_number.getText().toString(), makeYear, fuletypeId, fuleName, "", "", "");
                        descriptionData(vehicleMaster1);
                    }
                } else {
                    VehicleMaster vehicleMaster1 = new VehicleMaster(vehicleMaster != null ? vehicleMaster.getId() : 0, deviceId, manFaId, manfcName, modelId, modelName, vehicle_color.getText().toString(), chassis_number.getText().toString(), engine_number.getText().toString(), makeYear, fuletypeId, fuleName, "", "", "");
                    descriptionData(vehicleMaster1);
                }
            } else {
                // Code 4 tells refreshToken(int) to rebuild the record and retry the save.
                CommonUtils.getRefreshToken(VehicleMasterActivity.this, refreshToken, apiUtility, 4);
            }
        } else {
            CommonUtils.displayNetworkAlert(VehicleMasterActivity.this, true);
        }

    }

    /**
     * Sends the image part and the record together through VehicleMasterAsync, started with
     * execute(). It repeats the network and token guard and routes errors the same way as the
     * other requests.
     */
    private void dataImageDescription(MultipartBody.Part file, VehicleMaster vehicleMaster1) {
        if (CommonUtils.isNetworkAvailable(VehicleMasterActivity.this)) {
            if (CommonUtils.checkAccessToken(VehicleMasterActivity.this, Preferences.getPreference(VehicleMasterActivity.this, Constants.CUURENTTIMESTAMP))) {
                new VehicleMasterAsync(VehicleMasterActivity.this, file, vehicleMaster1, new APIUtility.APIResponseListener<VehicleMasterResponse>() {
                    @Override
                    public void onReceiveResponse(VehicleMasterResponse response) {
                        if (response != null) {
                            // A null response shows nothing; otherwise successAlert shows the
                            // server message, receiving the dashboard and 0.
                            CommonUtils.successAlert(VehicleMasterActivity.this, response.getResult().getMessage(), dashboard, 0);
                        }
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                        if (errorResponse.getStatusCode() != 417) {
                            CommonUtils.alert(VehicleMasterActivity.this, errorResponse.getMessage());
                        } else {
                            String str = CommonUtils.errorMessageArray(errorResponse.getErrorMessage().getMessageList());
                            CommonUtils.alert(VehicleMasterActivity.this, str);
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String errorResponse) {
                        CommonUtils.alert(VehicleMasterActivity.this, errorResponse);

                    }
                }).execute();
            } else {
                // Code 4 restarts from uploadToServer, so the retry rebuilds the record and
                // re-compresses the image from the current fields.
                CommonUtils.getRefreshToken(VehicleMasterActivity.this, refreshToken, apiUtility, 4);
            }
        } else {
            CommonUtils.displayNetworkAlert(VehicleMasterActivity.this, true);
        }
    }

    ////////////////////////////////Data Upload To Server ///////////////////////////////
    private void descriptionData(VehicleMaster vehicleMaster1) {
        // Saves the record without an image through apiUtility.uploadVehicleMaster. It is used
        // when no image was picked or compression produced no file, and shows the same success
        // alert and error handling as the image upload.
        if (CommonUtils.isNetworkAvailable(VehicleMasterActivity.this)) {
            if (CommonUtils.checkAccessToken(VehicleMasterActivity.this, Preferences.getPreference(VehicleMasterActivity.this, Constants.CUURENTTIMESTAMP))) {
                apiUtility.uploadVehicleMaster(VehicleMasterActivity.this, true, vehicleMaster1, new APIUtility.APIResponseListener<VehicleMasterResponse>() {
                    @Override
                    public void onReceiveResponse(VehicleMasterResponse response) {
                        if (response != null) {
                            CommonUtils.successAlert(VehicleMasterActivity.this, response.getResult().getMessage(), dashboard, 0);
                        }
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                        if (errorResponse.getStatusCode() != 417) {
                            CommonUtils.alert(VehicleMasterActivity.this, errorResponse.getMessage());
                        } else {
                            String str = CommonUtils.errorMessageArray(errorResponse.getErrorMessage().getMessageList());
                            CommonUtils.alert(VehicleMasterActivity.this, str);
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String errorResponse) {
                        CommonUtils.alert(VehicleMasterActivity.this, errorResponse);

                    }
                });
            } else {
                // Code 4 is shared with the image upload; either retry goes back through
                // uploadToServer, which chooses the path again.
                CommonUtils.getRefreshToken(VehicleMasterActivity.this, refreshToken, apiUtility, 4);
            }
        } else {
            CommonUtils.displayNetworkAlert(VehicleMasterActivity.this, true);
        }
    }


    @Override
    public void refreshToken(int data) {
        switch (data) {
            case 1:
                manufacturerList(dashboard.getDevice().getVehicleTypeId());
                break;
            case 2:
                // reload the models of the manufacturer the user picked
                vehicleModelList(manFacture.getId());
                break;
            case 3:
                fuelTypeList();
                break;
            case 4:
                // Same null check as the save button, so a retry without a picked image goes out
                // as data only.
                if(imageStoragePath!=null){
                    uploadToServer(imageStoragePath);
                }
                else{
                    uploadToServer("");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Reopens VehicleManagementActivity with the dashboard and page position "0" before the
        // default back handling finishes this screen.
        startActivity(new Intent(VehicleMasterActivity.this, VehicleManagementActivity.class).putExtra("vehicleManagementData", dashboard).putExtra("viewPagerPosition", "0"));
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap downloadImage;
        // Result of the camera or gallery picker: the "path" Uri is decoded into a bitmap for the
        // preview and turned into a file path for upload. If decoding throws IOException, both the
        // preview and the stored path keep their previous values.
        if (requestCode == 48100 && resultCode == RESULT_OK) {
            Uri uri = data.getParcelableExtra("path");
            Drawable resource = null;
            try {
                downloadImage = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                resource = new BitmapDrawable(getResources(), downloadImage);
                image_invoice.setImageDrawable(resource);
                imageStoragePath = CommonUtils.getRealPathFromURI(VehicleMasterActivity.this, uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Manufacturer picked: the model text is cleared because models belong to a manufacturer,
        // and the model list for the new manufacturer is requested.
        if (requestCode == 12520 && resultCode == RESULT_OK) {
            manFacture = (SpinnerModel) data.getSerializableExtra("ResutData");
            manufacture_spinner.setText(manFacture.getName());
            model_spinner.setText("");
            model_spinner.setHint(getResources().getString(R.string.select_vehicle_model));
            vehicleModelList(manFacture.getId());
        }
        // Model and fuel picks only replace the held SpinnerModel and its label; nothing else
        // depends on them until save.
        if (requestCode == 12522 && resultCode == RESULT_OK) {
            model = (SpinnerModel) data.getSerializableExtra("ResutData");
            model_spinner.setText(model.getName());
        }
        if (requestCode == 12525 && resultCode == RESULT_OK) {
            fuel = (SpinnerModel) data.getSerializableExtra("ResutData");
            fuel_type_spinner.setText(fuel.getName());
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches every click registered in onCreate by view id.
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.image_invoice:
                selectCameraGallery();
                break;
            case R.id.save_btn:
                // With no picked image the empty string sends the record without an image.
                if(imageStoragePath!=null){
                    uploadToServer(imageStoragePath);
                }
                else{
                    uploadToServer("");
                }
                break;
            case R.id.spinner_manufacturer:
                // Each picker opens SpinnerDataActivity with its list and a dropdown type (2020,
                // 2022, 2025). The request codes 12520, 12522 and 12525 are matched in
                // onActivityResult to update the right field.
                Intent manufacturerIntent = new Intent(VehicleMasterActivity.this, SpinnerDataActivity.class);
                manufacturerIntent.putExtra(Constants.IntentDropdownType, 2020);
                manufacturerIntent.putExtra(Constants.IntentSerializabele, manufacturerList);
                startActivityForResult(manufacturerIntent, 12520);
                break;
            case R.id.spinner_model:
                Intent model = new Intent(VehicleMasterActivity.this, SpinnerDataActivity.class);
                model.putExtra(Constants.IntentDropdownType, 2022);
                model.putExtra(Constants.IntentSerializabele, modelList);
                startActivityForResult(model, 12522);
                break;
            case R.id.spinner_fuel_type:
                Intent fuelType = new Intent(VehicleMasterActivity.this, SpinnerDataActivity.class);
                fuelType.putExtra(Constants.IntentDropdownType, 2025);
                fuelType.putExtra(Constants.IntentSerializabele, fuelTypeList);
                startActivityForResult(fuelType, 12525);
                break;
        }
    }
}
