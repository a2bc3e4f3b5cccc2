/*
 * Uploads a vehicle fitness certificate image together with its id, device id, certificate number,
 * issue date and valid date as one multipart request, with a progress dialog shown while it runs.
 * onPreExecute shows the dialog. doInBackground makes the blocking call and stores the result in
 * responseResponse. onPostExecute passes the body or a failure text to the listener and then
 * dismisses the dialog. The request model is logged as JSON when the task is built, and the
 * response is logged when it finishes.
 */
package com.dratara.world.AsynClassesImageUpload;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.vehicleFitnessResponse.VehicleFitnessResponse;
import com.dratara.world.Models.vehicleManagement.VehicleFitness;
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

public class VehicleFitnessAsync extends AsyncTask<String, String, Response<VehicleFitnessResponse>> {

    private Context mContext;
    private Gson gson = new Gson();
    private ErrorResponse errorResponse;
    private MultipartBody.Part imagePart;
    private VehicleFitness vehicleFitness;
    private APIUtility apiUtility = ApplicationActivity.getApiUtility();
    private Response<VehicleFitnessResponse> responseResponse;
    private APIUtility.APIResponseListener<VehicleFitnessResponse> apiResponseListener;


    public VehicleFitnessAsync(Context mContext, MultipartBody.Part imagePart, VehicleFitness vehicleFitness, APIUtility.APIResponseListener<VehicleFitnessResponse> apiResponseListener) {
        this.mContext = mContext;
        this.apiResponseListener = apiResponseListener;
        this.imagePart = imagePart;
        this.vehicleFitness=vehicleFitness;
        // Uses the same log tag as the insurance and master uploads, so all three can be filtered
        // together.
        Log.e("VehicleMasterPrint", new Gson().toJson(vehicleFitness));

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        apiUtility.startDialog(mContext, true);
    }

    @Override
    protected Response<VehicleFitnessResponse> doInBackground(String... params) {
        try {
            // A client is built on each run with the saved access token as a Bearer header.
            APIService service = NetworkClient.getRetrofitClient("Bearer " + Preferences.getPreference(mContext, Constants.ACCESS_TOKEN)).create(APIService.class);
            // The parts are positional and must follow the VEHICLE_FITNESS_IMAGE_DATA order:
            // image, id, device id, certificate number, issue date, valid date. A null object
            // value is sent as the text null.
            responseResponse = service.VEHICLE_FITNESS_IMAGE_DATA(
                    imagePart,
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleFitness.getId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleFitness.getDeviceId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleFitness.getCertificateNo())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleFitness.getIssueDate())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleFitness.getValidDate()))).execute();
        } catch (IOException e) {
            // responseResponse stays null here, and that leads to the network_error message in
            // onPostExecute.
            e.printStackTrace();
        }
        return responseResponse;
    }

    @Override
    protected void onPostExecute(Response<VehicleFitnessResponse> response) {
        super.onPostExecute(response);

        // responseResponse is the same object as response here. String.valueOf writes a null response as
        // "null".
        Log.e("VehicleMasterPrint", String.valueOf(responseResponse));

        if (response != null) {
            // Success is judged by the body and not by the status code. Retrofit gives a null
            // body() for HTTP error statuses, so those cases, and a successful reply with no
            // content, go to the failure branch with the status message.
            if (response.body() != null) {
                apiResponseListener.onReceiveResponse(response.body());
            } else {
                try {
                    apiResponseListener.onReceiveFailureResponse(response.message());
                } catch (Exception ex) {
                    // A listener exception is logged rather than thrown, so the dialog dismiss
                    // below still runs.
                    Log.e("FialPostRequest", ex.getMessage());
                }
            }
        } else {
            try {
                // No response was received, so there is no error body to read.
                apiResponseListener.onReceiveFailureResponse(mContext.getString(R.string.network_error));
            } catch (Exception ex) {

            }
        }
        // Every failure branch reaches this line, because exceptions from the failure handler are
        // caught above.
        apiUtility.dismisDialog(true);

    }

}
