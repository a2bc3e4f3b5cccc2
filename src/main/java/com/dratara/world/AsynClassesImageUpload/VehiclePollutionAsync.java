/*
 * Sends a vehicle pollution image and its pollution fields to the server as a multipart request on
 * a background thread, then reports success or failure to a listener. The constructor stores the
 * inputs and logs the model as JSON. onPreExecute opens a dialog, doInBackground performs the
 * blocking upload, and onPostExecute picks the listener callback and dismisses the dialog.
 */
package com.dratara.world.AsynClassesImageUpload;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.vehicleManagement.VehiclePollution;
import com.dratara.world.Models.vehiclePollutionResponse.VehiclePollutionResponse;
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

public class VehiclePollutionAsync extends AsyncTask<String, String, Response<VehiclePollutionResponse>> {

    private Context mContext;
    private Gson gson = new Gson();
    private APIUtility apiUtility;
    private APIUtility.APIResponseListener<VehiclePollutionResponse> apiResponseListener;
    private MultipartBody.Part imagePart;
    private VehiclePollution vehiclePollution;
    private ErrorResponse errorResponse;

    /**
     * Holds the worker-thread result for logging in onPostExecute, and is null after an
     * IOException.
     */
    private Response<VehiclePollutionResponse> responseResponse;

    public VehiclePollutionAsync(Context context, MultipartBody.Part image, VehiclePollution vehiclePollutionModel, APIUtility.APIResponseListener<VehiclePollutionResponse> apiResponseListener) {
        apiUtility = ApplicationActivity.getApiUtility();
        this.mContext = context;
        this.apiResponseListener = apiResponseListener;
        this.imagePart = image;
        this.vehiclePollution = vehiclePollutionModel;

        Log.e("VehicleMasterPrint", new Gson().toJson(vehiclePollutionModel));

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the upload starts.
        apiUtility.startDialog(mContext, true);
    }


    @Override
    protected Response<VehiclePollutionResponse> doInBackground(String... strings) {
        try {

            responseResponse = NetworkClient.getRetrofitClient("Bearer " + Preferences.getPreference(mContext, Constants.ACCESS_TOKEN))
                    .create(APIService.class).VEHICLE_POLLUTION_IMAGE_DATA(
                            imagePart,
                            RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehiclePollution.getId())),
                            RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehiclePollution.getDeviceId())),
                            RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehiclePollution.getStateId())),
                            RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehiclePollution.getIssueDate())),
                            RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehiclePollution.getValidDate())))
                    .execute();

        } catch (IOException e) {
            // Failure leaves the result null, which onPostExecute turns into the network_error
            // message.
            e.printStackTrace();
        }
        return responseResponse;
    }

    @Override
    protected void onPostExecute(Response<VehiclePollutionResponse> response) {
        super.onPostExecute(response);
        Log.e("VehicleMasterPrint", String.valueOf(responseResponse));

        // Both a response and a body are needed, because an HTTP error status yields a response
        // with a null body and goes to the failure path.
        if (response != null && response.body() != null) {
            apiResponseListener.onReceiveResponse(response.body());
        }
        else {
            try {
                // response.message() is the HTTP status message, and the catch discards any
                // exception from the failure callback.
                apiResponseListener.onReceiveFailureResponse(response != null ? response.message() : mContext.getString(R.string.network_error));
            } catch (Exception ignored) {

            }
        }
        // Closes the dialog after either callback returns.
        apiUtility.dismisDialog(true);
    }
}
