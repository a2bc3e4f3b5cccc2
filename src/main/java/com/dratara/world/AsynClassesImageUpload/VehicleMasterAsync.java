/*
 * Uploads a vehicle image with the vehicle's master details (ids, manufacturer and model ids and
 * names, colour, chassis and engine numbers, make year and fuel type id) as one multipart request,
 * with a progress dialog shown. onPreExecute opens the dialog. doInBackground makes the blocking
 * call into responseResponse. onPostExecute passes the body or a failure message to the listener
 * and closes the dialog. The request model is logged as JSON when the task is created.
 */
package com.dratara.world.AsynClassesImageUpload;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.vehicleManagement.VehicleMaster;
import com.dratara.world.Models.vehicleMasterResponse.VehicleMasterResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIService;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Retrofit.NetworkClient;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class VehicleMasterAsync extends AsyncTask<String, String, Response<VehicleMasterResponse>> {

    private Context mContext;
    private Gson gson = new Gson();
    private ErrorResponse errorResponse;
    private MultipartBody.Part imagePart;
    private VehicleMaster vehicleMaster;
    private APIUtility apiUtility = ApplicationActivity.getApiUtility();
    private Response<VehicleMasterResponse> responseResponse;
    private APIUtility.APIResponseListener<VehicleMasterResponse> apiResponseListener;


    public VehicleMasterAsync(Context mContext, MultipartBody.Part imagePart, VehicleMaster vehicleMaster, APIUtility.APIResponseListener<VehicleMasterResponse> apiResponseListener) {
        this.mContext = mContext;
        this.apiResponseListener = apiResponseListener;
        this.imagePart = imagePart;
        this.vehicleMaster= vehicleMaster;
        // The whole model is logged as JSON when the task is built, before execute is called.
        Log.e("VehicleMasterPrint", new Gson().toJson(vehicleMaster));

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        apiUtility.startDialog(mContext, true);
    }

    @Override
    protected Response<VehicleMasterResponse> doInBackground(String... params) {
        try {
            // A fresh client carries the access token saved in preferences as a Bearer header.
            APIService service = NetworkClient.getRetrofitClient("Bearer " + Preferences.getPreference(mContext, Constants.ACCESS_TOKEN)).create(APIService.class);
            // The image comes first, then eleven text parts in the exact parameter order of
            // VEHICLE_MASTER_IMAGE_DATA. Moving one argument sends its value under another field's
            // name. String.valueOf sends a null object as the text null.
            responseResponse = service.VEHICLE_MASTER_IMAGE_DATA(
                    imagePart,
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleMaster.getId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleMaster.getDeviceId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleMaster.getVehMafId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleMaster.getVehMafName())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleMaster.getVehModelId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleMaster.getVehModelName())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleMaster.getVehicleColor())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleMaster.getVehicleChassisNo())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleMaster.getVehicleEngineNo())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleMaster.getVehicleMakeYear())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleMaster.getFuelTypeId()))).execute();
        } catch (IOException e) {
            // On an IOException the method returns null, and the listener then receives the
            // network_error string.
            e.printStackTrace();
        }
        return responseResponse;
    }

    @Override
    protected void onPostExecute(Response<VehicleMasterResponse> response) {
        super.onPostExecute(response);

        // Retrofit leaves body() null for HTTP error statuses, so this one check sends both errors
        // and empty replies to the failure branch.
        if (response != null && response.body() != null) {
            apiResponseListener.onReceiveResponse(response.body());
        } else {
            try {
                // When a reply came back, its status message is passed on, otherwise the
                // network_error text. A throwing failure handler is caught so the dialog still
                // closes.
                apiResponseListener.onReceiveFailureResponse(response != null ? response.message() : mContext.getString(R.string.network_error));
            } catch (Exception ex) {

            }
        }
        // Runs on the UI thread after the listener call, and closes the dialog opened in
        // onPreExecute.
        apiUtility.dismisDialog(true);

    }
}
