/*
 * Uploads a vehicle permit image with its permit fields as one multipart request off the UI thread
 * and hands the outcome to a listener. AsyncTask calls onPreExecute to show a dialog, then
 * doInBackground to run the blocking call, then onPostExecute to route the result and close the
 * dialog. The response is also kept in a field so onPostExecute can log it.
 */
package com.dratara.world.AsynClassesImageUpload;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.vehicleManagement.VehiclePermit;
import com.dratara.world.Models.vehiclePermit.VehiclePermitResponse;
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

public class VehiclePermitAsync extends AsyncTask<String, String, Response<VehiclePermitResponse>> {

    private Context mContext;
    private Gson gson = new Gson();
    private APIUtility apiUtility;
    private APIUtility.APIResponseListener<VehiclePermitResponse> apiResponseListener;
    private MultipartBody.Part imagePart;
    private VehiclePermit vehiclePermit;
    private ErrorResponse errorResponse;

    /**
     * Set on the worker thread, and stays null if the call throws IOException.
     */
    private Response<VehiclePermitResponse> responseResponse;

    public VehiclePermitAsync(Context context, MultipartBody.Part image, VehiclePermit vehiclePermitModel, APIUtility.APIResponseListener<VehiclePermitResponse> apiResponseListener) {

        apiUtility = ApplicationActivity.getApiUtility();
        this.mContext = context;
        this.apiResponseListener = apiResponseListener;
        this.imagePart = image;
        this.vehiclePermit = vehiclePermitModel;

        Log.e("VehicleMasterPrint", new Gson().toJson(vehiclePermitModel));

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        apiUtility.startDialog(mContext, true);
    }

    @Override
    protected Response<VehiclePermitResponse> doInBackground(String... strings) {
        try {

            responseResponse = NetworkClient.getRetrofitClient("Bearer " + Preferences.getPreference(mContext, Constants.ACCESS_TOKEN))
                    .create(APIService.class).VEHICLE_PERMIT_IMAGE_DATA(
                            imagePart,
                            RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehiclePermit.getId())),
                            RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehiclePermit.getDeviceId())),
                            RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehiclePermit.getPermitNo())),
                            RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehiclePermit.getIssueDate())),
                            RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehiclePermit.getValidDate())))
                    .execute();

        } catch (IOException e) {
            // The exception is only printed, so a failed call returns null and onPostExecute
            // reports network_error.
            e.printStackTrace();
        }
        return responseResponse;
    }

    @Override
    protected void onPostExecute(Response<VehiclePermitResponse> response) {
        super.onPostExecute(response);
        Log.e("VehicleMasterPrint", String.valueOf(responseResponse));

        // Retrofit gives a null body for non-2xx statuses, so HTTP errors also fall to the failure
        // branch.
        if (response != null && response.body() != null) {
            apiResponseListener.onReceiveResponse(response.body());
        }
        else {
            try {
                // A received response supplies its HTTP status message, and exceptions thrown by
                // the listener here are swallowed.
                apiResponseListener.onReceiveFailureResponse(response != null ? response.message() : mContext.getString(R.string.network_error));
            } catch (Exception ignored) {

            }
        }
        // Reached after either branch, closing the dialog opened in onPreExecute.
        apiUtility.dismisDialog(true);
    }
}
