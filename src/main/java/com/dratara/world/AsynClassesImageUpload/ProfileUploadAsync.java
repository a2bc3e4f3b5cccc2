/*
 * Uploads a profile image together with the user's first and last name, mobile number, email,
 * phone id and login id as one multipart request, with a progress dialog shown while it runs.
 * onPreExecute opens the dialog on the UI thread. doInBackground makes the blocking call and keeps
 * the result in responseResponse. onPostExecute then passes either the body or a failure message
 * to the listener and closes the dialog. Start it with execute from the UI thread; doInBackground
 * does not read the strings passed to execute.
 */
package com.dratara.world.AsynClassesImageUpload;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.profileResultData.ProfileRequest;
import com.dratara.world.Models.profileresponsenav.ProfileResponseNav;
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

public class ProfileUploadAsync extends AsyncTask<String, String, Response<ProfileResponseNav>> {
    private Context mContext;
    private Gson gson = new Gson();
    private ErrorResponse errorResponse;
    private MultipartBody.Part imagePart;
    private ProfileRequest profileRequest;
    /**
     * Comes from the application-wide holder, so the dialog opened in onPreExecute and closed in
     * onPostExecute belongs to that shared object.
     */
    private APIUtility apiUtility = ApplicationActivity.getApiUtility();
    private Response<ProfileResponseNav> responseResponse;
    private APIUtility.APIResponseListener<ProfileResponseNav> apiResponseListener;

    public ProfileUploadAsync(Context mContext, MultipartBody.Part imagePart, ProfileRequest profileRequest, APIUtility.APIResponseListener<ProfileResponseNav> apiResponseListener) {
        this.mContext = mContext;
        this.apiResponseListener = apiResponseListener;
        this.imagePart = imagePart;
        this.profileRequest= profileRequest;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        apiUtility.startDialog(mContext, true);
    }

    @Override
    protected Response<ProfileResponseNav> doInBackground(String... params) {
        try {
            // The access token is read from preferences on every run and sent as a Bearer header,
            // so an upload always uses the token saved most recently.
            APIService service = NetworkClient.getRetrofitClient("Bearer " + Preferences.getPreference(mContext, Constants.ACCESS_TOKEN)).create(APIService.class);
            // execute() blocks this worker thread until the server answers. The arguments are
            // positional, so their order must match the UPLOAD_PROFILE_IMAGE parameters, or values
            // land in the wrong parts. String.valueOf turns each value into text, and a null
            // object is sent as the text null.
            responseResponse = service.UPLOAD_PROFILE_IMAGE(
                    imagePart,
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(profileRequest.getFirstName())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(profileRequest.getLastName())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(profileRequest.getMobileNo())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(profileRequest.getEmailId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(profileRequest.getPhoneid())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(profileRequest.getLoginId()))).execute();
        } catch (IOException e) {
            // After an IOException responseResponse stays null, and onPostExecute reports that
            // with the network_error string.
            e.printStackTrace();
        }
        return responseResponse;
    }

    @Override
    protected void onPostExecute(Response<ProfileResponseNav> response) {
        super.onPostExecute(response);

        if (response != null && response.isSuccessful()) {
            // Retrofit also returns a Response for HTTP error statuses. Those go to
            // onReceiveFailureResponse below, so only successful bodies reach onReceiveResponse.
            apiResponseListener.onReceiveResponse(response.body());
        } else {
            // message() is the HTTP status phrase of an error reply. Exceptions thrown by the
            // listener's failure handler are caught here so that the dismiss below still runs.
            try {
                apiResponseListener.onReceiveFailureResponse(response != null ? response.message() : mContext.getString(R.string.network_error));
            } catch (Exception ex) {

            }
        }
        apiUtility.dismisDialog(true);

    }
}
