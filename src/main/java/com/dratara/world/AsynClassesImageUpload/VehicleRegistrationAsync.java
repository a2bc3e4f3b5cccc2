/*
 * Uploads a vehicle registration image along with six registration fields as a multipart request
 * and delivers the parsed response or an error message to a listener. Work runs in AsyncTask
 * order: onPreExecute shows a dialog on the UI thread, doInBackground makes the synchronous call,
 * and onPostExecute, back on the UI thread, chooses the callback and dismisses the dialog. The
 * result is stored in a field as well as returned so it can be logged.
 */
package com.dratara.world.AsynClassesImageUpload;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.vehicleManagement.VehicleRegistration;
import com.dratara.world.Models.vehicleRegistrationResponse.VehicleRegistrationResponse;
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

public class VehicleRegistrationAsync extends AsyncTask<String, String, Response<VehicleRegistrationResponse>> {

    private Context mContext;
    private Gson gson = new Gson();
    private APIUtility apiUtility;
    private APIUtility.APIResponseListener<VehicleRegistrationResponse> apiResponseListener;
    private MultipartBody.Part imagePart;
    private VehicleRegistration vehicleRegistration;
    private ErrorResponse errorResponse;

    /**
     * Assigned only in doInBackground, and remains null when the request throws.
     */
    private Response<VehicleRegistrationResponse> responseResponse;

    public VehicleRegistrationAsync(Context context, MultipartBody.Part image, VehicleRegistration vehicleRegistrationModel, APIUtility.APIResponseListener<VehicleRegistrationResponse> apiResponseListener) {

        apiUtility = ApplicationActivity.getApiUtility();
        this.mContext = context;
        this.apiResponseListener = apiResponseListener;
        this.imagePart = image;
        this.vehicleRegistration = vehicleRegistrationModel;

        // Serializes the incoming model with Gson for the log at construction time.
        Log.e("VehicleMasterPrint", new Gson().toJson(vehicleRegistrationModel));

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        apiUtility.startDialog(mContext, true);
    }

    @Override
    protected Response<VehicleRegistrationResponse> doInBackground(String... strings) {
        try {

            responseResponse = NetworkClient.getRetrofitClient("Bearer " + Preferences.getPreference(mContext, Constants.ACCESS_TOKEN))
                    .create(APIService.class).VEHICLE_REGISTRATION_IMAGE_DATA(
                            imagePart,
                            RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleRegistration.getId())),
                            RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleRegistration.getDeviceId())),
                            RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleRegistration.getRtoId())),
                            RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleRegistration.getRegistrationNo())),
                            RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleRegistration.getRegistrationDate())),
                            RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleRegistration.getRegistrationValidUpTo()))).execute();

        } catch (IOException e) {
            // Only printed, and the null result is later reported as network_error.
            e.printStackTrace();
        }
        return responseResponse;
    }

    @Override
    protected void onPostExecute(Response<VehicleRegistrationResponse> response) {
        super.onPostExecute(response);
        Log.e("VehicleMasterPrint", String.valueOf(responseResponse));

        // Non-2xx responses have a null body in Retrofit, so they reach the failure branch too.
        if (response != null && response.body() != null) {
            apiResponseListener.onReceiveResponse(response.body());
        }
        else {
            try {
                // The HTTP status message is used when a response exists, and listener exceptions
                // on this path are ignored.
                apiResponseListener.onReceiveFailureResponse(response != null ? response.message() : mContext.getString(R.string.network_error));
            } catch (Exception ignored) {

            }
        }
        // Dismisses the dialog from onPreExecute after the result is delivered.
        apiUtility.dismisDialog(true);
    }
}
