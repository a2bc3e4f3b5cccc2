/*
 * Uploads a vehicle insurance document image together with the id, device id, insurance id,
 * insured value field, start date and valid-till date as one multipart request, behind a progress
 * dialog. onPreExecute shows the dialog. doInBackground runs the call synchronously and stores it
 * in responseResponse. onPostExecute logs the response, passes the body or a failure text to the
 * listener, and dismisses the dialog. The request model is logged as JSON when the task is built.
 */
package com.dratara.world.AsynClassesImageUpload;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.vehicleInsuranceResponse.VehicleInsuranceResponse;
import com.dratara.world.Models.vehicleManagement.VehicleInsurance;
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

public class VehicleInsuranceAsync extends AsyncTask<String, String, Response<VehicleInsuranceResponse>> {

    private Context mContext;
    private Gson gson = new Gson();
    private ErrorResponse errorResponse;
    private MultipartBody.Part imagePart;
    private VehicleInsurance vehicleInsurance;
    private APIUtility apiUtility = ApplicationActivity.getApiUtility();
    private Response<VehicleInsuranceResponse> responseResponse;
    private APIUtility.APIResponseListener<VehicleInsuranceResponse> apiResponseListener;


    public VehicleInsuranceAsync(Context mContext, MultipartBody.Part imagePart, VehicleInsurance vehicleInsurance, APIUtility.APIResponseListener<VehicleInsuranceResponse> apiResponseListener) {
        this.mContext = mContext;
        this.apiResponseListener = apiResponseListener;
        this.imagePart = imagePart;
        this.vehicleInsurance=vehicleInsurance;
        // The request model is logged as JSON before any network work, under the tag shared by the
        // other vehicle uploads.
        Log.e("VehicleMasterPrint", new Gson().toJson(vehicleInsurance));

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        apiUtility.startDialog(mContext, true);
    }

    @Override
    protected Response<VehicleInsuranceResponse> doInBackground(String... params) {
        try {
            // Reads the stored access token for each upload and sends it as a Bearer header.
            APIService service = NetworkClient.getRetrofitClient("Bearer " + Preferences.getPreference(mContext, Constants.ACCESS_TOKEN)).create(APIService.class);
            // The arguments map by position onto VEHICLE_INSURANCE_IMAGE_DATA: image, id, device
            // id, insurance id, insured value, insured-on date, valid-till date. Each value is
            // sent as a plain-text part, and a null object becomes the text null.
            responseResponse = service.VEHICLE_INSURANCE_IMAGE_DATA(
                    imagePart,
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleInsurance.getId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleInsurance.getDeviceId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleInsurance.getInsuranceId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleInsurance.getInsuredIdV())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleInsurance.getInsuranceOn())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(vehicleInsurance.getInsuranceValidTill()))).execute();
        } catch (IOException e) {
            // After a failed call the field is still null, which onPostExecute reports with the
            // network_error string.
            e.printStackTrace();
        }
        return responseResponse;
    }

    @Override
    protected void onPostExecute(Response<VehicleInsuranceResponse> response) {
        super.onPostExecute(response);

        // String.valueOf logs a missing response as the text null.
        Log.e("VehicleMasterPrint", String.valueOf(responseResponse));

        // A null body covers both an HTTP error status, where Retrofit leaves body() null, and an
        // empty successful reply.
        if (response != null && response.body() != null) {
            apiResponseListener.onReceiveResponse(response.body());
        } else {
            try {
                // The status message is used when a reply came back, and the network_error string
                // when none did. Exceptions from the listener are swallowed so the dismiss below
                // still runs.
                apiResponseListener.onReceiveFailureResponse(response != null ? response.message() : mContext.getString(R.string.network_error));
            } catch (Exception ex) {

            }
        }
        apiUtility.dismisDialog(true);

    }
}
