/*
 * Wraps each backend endpoint in one asynchronous method. Each method checks connectivity, may
 * show a loading dialog, enqueues a Retrofit call built from the shared APIService, and reports
 * the result to an APIResponseListener. A 2xx reply goes to onReceiveResponse with the parsed
 * body. Most other statuses have their error body parsed by Gson into ErrorResponse, while
 * transport failures and unparsable errors become a message string. Every method except
 * URlChecking, LoginRequestAttemp and getRefreshToken first registers a Bearer header from the
 * stored access token. One instance holds one APIService, one Gson and an errorResponse field that
 * each parsed error overwrites.
 */
package com.dratara.world.Retrofit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.dratara.world.Models.Check_splash.CheckSplash;
import com.dratara.world.Models.DormatReport.DormantRequest;
import com.dratara.world.Models.DormatReport.DormatResponse;
import com.dratara.world.Models.DriverDropdown.DriverDropdownResponse;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.SavePayment.SavePaymentRequest;
import com.dratara.world.Models.SavePayment.SavePaymentResponse;
import com.dratara.world.Models.StoppageReport.StoppageRequest;
import com.dratara.world.Models.StoppageReport.StoppageResponse;
import com.dratara.world.Models.TripReport.TripReportRequest;
import com.dratara.world.Models.TripReport.TripReportResponse;
import com.dratara.world.Models.addUser.AddUserDataResponse;
import com.dratara.world.Models.addUser.AddUserRequest;
import com.dratara.world.Models.address.AddressResponse;
import com.dratara.world.Models.allocateList.AllocateListResponse;
import com.dratara.world.Models.allocate_driver.AllocateDriverReq;
import com.dratara.world.Models.allocate_driver.AllocateDriverResponse;
import com.dratara.world.Models.allocate_user.AllocateUserRequest;
import com.dratara.world.Models.allocate_user.AllocateUserResponse;
import com.dratara.world.Models.branchList.BranchListResponse;
import com.dratara.world.Models.changePassword.ChangePasswordRequest;
import com.dratara.world.Models.changePassword.ChangePasswordResponse;
import com.dratara.world.Models.checkSubUser.CheckSubUserRequest;
import com.dratara.world.Models.checkSubUser.CheckSubUserResponse;
import com.dratara.world.Models.contactNumber.ContactNumberResponse;
import com.dratara.world.Models.dashboard.DashboardDataResponse;
import com.dratara.world.Models.deleteUser.DeleteUserResponse;
import com.dratara.world.Models.distanceReport.DistanceReportRequest;
import com.dratara.world.Models.distanceReport.DistanceReportResponse;
import com.dratara.world.Models.geofenceList.GeofenceListResponse;
import com.dratara.world.Models.historyReplay.HistoryReplayRequest;
import com.dratara.world.Models.historyReplay.HistoryReplayResponse;
import com.dratara.world.Models.insurance.InsuranceListResponse;
import com.dratara.world.Models.liveTrackRequest.LiveTrackRequest;
import com.dratara.world.Models.liveTrackRequest.LiveTrackResponse;
import com.dratara.world.Models.login.LoginRequest;
import com.dratara.world.Models.login.LoginResponse;
import com.dratara.world.Models.logout.LogoutResponse;
import com.dratara.world.Models.odo_meter.OdoMeterRequest;
import com.dratara.world.Models.odo_meter.OdoMeterResponse;
import com.dratara.world.Models.onlinePayment.OnlinePaymentResponse;
import com.dratara.world.Models.overSpeed.OverSpeedRequest;
import com.dratara.world.Models.overSpeed.OverSpeedResponse;
import com.dratara.world.Models.overSpeedList.OverSpeedListRequest;
import com.dratara.world.Models.overSpeedList.OverSpeedListResponse;
import com.dratara.world.Models.profileResultData.ProfileRequest;
import com.dratara.world.Models.profileresponsenav.ProfileResponseNav;
import com.dratara.world.Models.refreshtoken.RefreshTokenRequest;
import com.dratara.world.Models.refreshtoken.RefreshTokenResponse;
import com.dratara.world.Models.rtoList.RtoListResponse;
import com.dratara.world.Models.started.StartedResponse;
import com.dratara.world.Models.stateList.StateListResponse;
import com.dratara.world.Models.subscriptionList.SubscriptionListResponse;
import com.dratara.world.Models.urlcheck.URLCheckRequest;
import com.dratara.world.Models.urlcheck.URLCheckResponse;
import com.dratara.world.Models.userManagement.UserDataListResponse;
import com.dratara.world.Models.vehicleFitnessResponse.VehicleFitnessResponse;
import com.dratara.world.Models.vehicleFuleTypeList.FuelTypeListResponse;
import com.dratara.world.Models.vehicleInsuranceResponse.VehicleInsuranceResponse;
import com.dratara.world.Models.vehicleList.VehicleListResponse;
import com.dratara.world.Models.vehicleManagement.VehicleFitness;
import com.dratara.world.Models.vehicleManagement.VehicleInsurance;
import com.dratara.world.Models.vehicleManagement.VehicleManagementResponse;
import com.dratara.world.Models.vehicleManagement.VehicleMaster;
import com.dratara.world.Models.vehicleManagement.VehiclePermit;
import com.dratara.world.Models.vehicleManagement.VehiclePollution;
import com.dratara.world.Models.vehicleManagement.VehicleRegistration;
import com.dratara.world.Models.vehicleManufacturerListResponse.ManufacturerListResponse;
import com.dratara.world.Models.vehicleMasterResponse.VehicleMasterResponse;
import com.dratara.world.Models.vehicleModelList.VehicleModelListResponse;
import com.dratara.world.Models.vehiclePermit.VehiclePermitResponse;
import com.dratara.world.Models.vehiclePollutionResponse.VehiclePollutionResponse;
import com.dratara.world.Models.vehicleRegistrationResponse.VehicleRegistrationResponse;
import com.dratara.world.Models.vehicleSetting.VehiclSettingRequest;
import com.dratara.world.Models.vehicleSetting.VehicleSettingResponse;
import com.dratara.world.Models.vehicleType.VehicleTypeResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.retrofithelper.APIServiceGenerator;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.them1.activities.LoginActivity;
import com.dratara.world.theme2.Activities.LoginTheme2Activity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class use for Group all API Call Method in one place.
 */
public class APIUtility {

    private static final String TAG = "APIUtility";
    /**
     * Copied from Constants when the class loads. Every constructor call hands it to
     * APIServiceGenerator before the service is created, so each instance targets this base URL.
     */
    private final static String BASE_URL = Constants.BASE_URL;
    /**
     * Retrofit-generated implementation of APIService. Every request method in this class builds
     * its Call from it. The constructor assigns it, so it is always set before any method can run.
     */
    private APIService mApiService = null;
    /**
     * Instance state shared by all callbacks of this object. Each error body that parses replaces
     * it, so two calls failing close together overwrite each other. The listener receives the same
     * object as an argument, and only that argument should be relied on.
     */
    private ErrorResponse errorResponse;
    /**
     * Single Gson reused by every callback to parse error bodies. The methods that log request
     * JSON create a separate Gson for that instead of using this one.
     */
    private Gson gson = new Gson();

    /**
     * The context parameter is not read. setBaseUrl runs before createService so that the service
     * is generated against BASE_URL. Each new instance repeats both steps, so creating one per
     * screen rebuilds the service each time.
     */
    public APIUtility(Context context) {
        APIServiceGenerator.setBaseUrl(BASE_URL);
        mApiService = APIServiceGenerator.createService(APIService.class);
    }

    /**
     * Start Loader while API calling.
     */
    public void startDialog(Context context, boolean isDisplay) {
        // With isDisplay false nothing is shown and the method returns at once. Each request
        // method passes the same flag it later gives to dismisDialog, so a shown loader is
        // normally closed by that same call.
        if (isDisplay) {
            CustomDialog.showDialog(context);
        }
    }

    /**
     * Dismiss Loader after Response.
     */
    public void dismisDialog(boolean isDisplay) {
        // Each call passes its own isDisplay, so a call started without a loader leaves another
        // call's loader up. The token refresh always shows its loader and passes true.
        if (isDisplay) {
            // Every request method calls this first in both onResponse and onFailure, so the
            // loader closes before any listener code runs. In many offline branches it is called
            // even though no loader was started on that path.
            CustomDialog.dismissDialog();
        }
    }

    /**
     * This method use for check URL
     */
    public void URlChecking(final Context context,
                            final boolean isDisplay,
                            URLCheckRequest request,
                            final APIResponseListener<URLCheckResponse> apiResponseListener) {

        // Sends the URL check without an Authorization header. Offline, no request is made and the
        // listener is never called. The caller learns of the missing connection only from the
        // alert shown in the else branch.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            // The request object goes to APIService unchanged. This class builds no body itself
            // and leaves serialization to the service's converter.
            Call<URLCheckResponse> call = mApiService.URL_CHECKING(request);
            // enqueue returns at once. Retrofit runs the request off the calling thread and, on
            // Android, delivers onResponse or onFailure on the main thread. That is why the
            // callbacks can dismiss the dialog and call the listener directly.
            call.enqueue(new Callback<URLCheckResponse>() {
                @Override
                public void onResponse(Call<URLCheckResponse> call, Response<URLCheckResponse> response) {
                    // Passes isDisplay, so a call started without a loader leaves the dialog
                    // CustomDialog currently holds alone.
                    dismisDialog(isDisplay);
                    // isSuccessful is true only for HTTP codes 200 to 299. For example, a 401 or a
                    // 500 skips body() and goes to the error branch.
                    if (response.isSuccessful()) {
                        // body() can be null for a successful reply that has no content, such as a
                        // 204. It is passed on unchanged, so listeners must allow a null response.
                        URLCheckResponse checkUrlResponse = response.body();
                        apiResponseListener.onReceiveResponse(checkUrlResponse);
                    } else {
                        // A response whose error body cannot be parsed reaches the listener as a
                        // failure.
                        try {
                            // errorBody().string() drains the stream, so the error body can be
                            // read only once. If it is not JSON in the ErrorResponse shape, Gson
                            // throws and the catch reports a failure instead.
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            // If the listener itself throws inside onReceiveErrorResponse, the
                            // catch below also runs. The listener then gets a failure message
                            // right after the error callback. The same holds for every method that
                            // uses this try block.
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            // The message is resolved from resources only when the failure
                            // happens. It uses the context captured when the call was made.
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<URLCheckResponse> call, Throwable t) {
                    // onFailure covers transport problems such as a timeout, an unreachable host
                    // or a cancelled call. It also covers an exception while converting a
                    // successful body. In each case the Throwable is dropped and the listener gets
                    // only the generic message.
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            // The alert flag here is fixed at true whatever isDisplay is. No listener method is
            // called on this path.
            CommonUtils.displayNetworkAlert(context, true);
        }
    }

    /**
     * This method use for User Login
     */
    public void LoginRequestAttemp(final Context context,
                                   boolean isDisplay,
                                   LoginRequest request,
                                   final APIResponseListener<LoginResponse> apiResponseListener) {

        // Like the URL check, login sends no Authorization header; the credentials travel in the
        // LoginRequest body. isDisplay is not declared final but is effectively final, which Java
        // requires for its use inside the anonymous Callback.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            Call<LoginResponse> call = mApiService.LOGIN_CALL(request);
            call.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    // The loader is dismissed before success is checked, so it closes on every
                    // reply, including errors.
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        LoginResponse loginResponse = response.body();
                        // The LoginResponse is handed over untouched. Nothing here stores tokens
                        // or login state; that is left to the listener.
                        apiResponseListener.onReceiveResponse(loginResponse);
                    } else {
                        // A parsing failure here reaches the listener as a failure.
                        try {
                            // Example: a 401 whose body is JSON in the ErrorResponse shape reaches
                            // onReceiveErrorResponse. A 401 carrying an HTML page fails to parse
                            // and ends in the catch with the generic message.
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    // A dropped connection or timeout during login is reported with the same
                    // generic resource string as an unparsable error body, so the listener cannot
                    // tell the two apart.
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            // Offline, login does nothing but show the alert, always with true as its flag.
            CommonUtils.displayNetworkAlert(context, true);
        }
    }

    /**
     * This method use for Logout Request.
     */
    public void attemptLogout(final Context context,
                              boolean isDisplay,
                              final APIResponseListener<LogoutResponse> apiResponseListener) {

        // Logout is the first method that authenticates. It registers the Bearer header before the
        // Call is created.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            // The token is read from Preferences on every call rather than cached in this class. A
            // token stored after a refresh is therefore used by the next request.
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // The endpoint path is built here, not in APIService. With a PHONEID of 15, the call
            // targets PhoneLogin/Logout/15. The id is read as an int, so the last path segment is
            // always numeric text.
            Call<LogoutResponse> call = mApiService.LOGOUT("PhoneLogin/Logout/" + Preferences.getPreference_int(context, Constants.PHONEID));
            call.enqueue(new Callback<LogoutResponse>() {
                @Override
                public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        // The body goes to the listener directly. No session data is cleared here
                        // on success, so the listener must do that.
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            // Logout reports its failures with the fixed English text Logout
                            // Error. instead of a string resource. The same text is used in
                            // onFailure below.
                            apiResponseListener.onReceiveFailureResponse("Logout Error.");
                        }
                    }
                }

                @Override
                public void onFailure(Call<LogoutResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse("Logout Error.");
                }
            });
        } else {
            // Offline, logout sends nothing, shows the alert with true, and never calls the
            // listener.
            CommonUtils.displayNetworkAlert(context, true);
        }
    }

    /**
     * This Method use for Refresh Token
     */
    public void getRefreshToken(final Context context, boolean isDisplay,
                                RefreshTokenRequest request,
                                final APIResponseListener<RefreshTokenResponse> apiResponseListener) {
        /*Here Internet connection Check*/
        if (CommonUtils.isNetworkAvailable(context)) {
            /*Here if Internet connection available than Progress bar Start*/
            startDialog(context, true);
            // The loader was just started with true, so isDisplay does not control it in this
            // method. The caller's flag reaches only the network alert in the offline branch. No
            // Authorization header is added for this call.
            Call<RefreshTokenResponse> call = mApiService.GET_REFRESSTOKEN(request);
            /*Here Response return*/
            call.enqueue(new Callback<RefreshTokenResponse>() {
                @Override
                public void onResponse(Call<RefreshTokenResponse> call, Response<RefreshTokenResponse> response) {
                    // Dismissed with true to match the unconditional start above.
                    dismisDialog(true);
                    if (response.isSuccessful()) {
                        RefreshTokenResponse refreshTokenResponse = response.body();
                        // The listener receives the RefreshTokenResponse. Nothing here writes the
                        // new token to Preferences; saving it before the next authorized call is
                        // up to the listener.
                        apiResponseListener.onReceiveResponse(refreshTokenResponse);
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            // An error body that parses is passed on normally, and only the
                            // unparsable case ends the session. If the listener throws inside
                            // onReceiveErrorResponse, that exception also lands in the catch and
                            // logs the user out.
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            // When the error body of a refresh cannot be parsed, the session is
                            // treated as ended: the login flag is cleared and the user is sent to
                            // the login of the user's theme. The cast below needs the passed
                            // context to be an Activity. Any other Context throws
                            // ClassCastException inside the callback, after the flag has already
                            // been cleared.
                            Preferences.setPreference(context, Constants.CHECKLOGIN, false);
                            // CLEAR_TOP with SINGLE_TOP brings an existing login forward
                            // and closes the activities above it, instead of stacking a second
                            // login screen on top.
                            context.startActivity(new Intent(context, Preferences.getPreference_int(context, Constants.THEME_CATEGORY) == 1 ? LoginActivity.class : LoginTheme2Activity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                            ((Activity) context).finish();
                        }
                    }
                }

                @Override
                public void onFailure(Call<RefreshTokenResponse> call, Throwable t) {
                    // A network failure during refresh keeps the session. CHECKLOGIN is left
                    // untouched and only the generic message is reported.
                    dismisDialog(true);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            // Offline, dismisDialog(true) runs although no loader was started on this path. The
            // alert then uses the caller's isDisplay, and the listener is not called.
            dismisDialog(true);
            CommonUtils.displayNetworkAlert(context, isDisplay);
        }
    }

    /**
     * This Method use for Get Dashboard Data
     */
    public void dashBoardData(final Context context,
                              boolean isDisplay,
                              String amkCode,
                              final APIResponseListener<DashboardDataResponse> apiResponseListener) {
        // The dashboard call takes an amkCode string and hands it to DASHBOARD_DATA unchanged. The
        // success, error and failure handling match the login pattern, with something_went_wrong
        // as the message.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            // Registered before the Call is created, using the access token current at this
            // moment.
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<DashboardDataResponse> call = mApiService.DASHBOARD_DATA(amkCode);
            call.enqueue(new Callback<DashboardDataResponse>() {
                @Override
                public void onResponse(Call<DashboardDataResponse> call, Response<DashboardDataResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<DashboardDataResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            // Offline, the dashboard only runs dismisDialog: there is no alert and no listener
            // callback. A caller waiting on the listener gets no signal that the request was
            // skipped.
            dismisDialog(isDisplay);

        }
    }

    /**
     * This Method use for Get Distance Report
     */
    public void getDistanceReport(final Context context, boolean isDisplay,
                                  DistanceReportRequest request,
                                  final APIResponseListener<DistanceReportResponse> apiResponseListener) {
        // From here through uploadVehicleFitness, failures are reported with
        // R.string.something_error instead of the something_went_wrong string used by the methods
        // above.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // The DistanceReportRequest is sent as given; this method does not check or change its
            // fields.
            Call<DistanceReportResponse> call = mApiService.DISTANCE_REPORT(request);
            call.enqueue(new Callback<DistanceReportResponse>() {
                @Override
                public void onResponse(Call<DistanceReportResponse> call, Response<DistanceReportResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            // Reached when a non-2xx body is not ErrorResponse JSON, or when the
                            // listener throws inside onReceiveErrorResponse.
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<DistanceReportResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            // Unlike the nearby report methods, the offline alert here uses the caller's
            // isDisplay. dismisDialog then runs even though no loader was started on this path.
            CommonUtils.displayNetworkAlert(context, isDisplay);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for Get History Replay Data
     */
    public void getHistoryReplayData(final Context context, boolean isDisplay,
                                     HistoryReplayRequest request,
                                     final APIResponseListener<HistoryReplayResponse> apiResponseListener) {
        // Works like the distance report, with one addition: the request is written to the log
        // before sending, and failures are logged in detail.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            // A fresh Gson serializes the request to JSON and logs it under historyReplayRequest
            // on every call, so the full request fields appear in the device log.
            Log.e("historyReplayRequest", new Gson().toJson(request));
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // The Call is created after the header is registered. A token change made by another
            // thread between these two lines would not be seen by this request.
            Call<HistoryReplayResponse> call = mApiService.HISTORY_REPLAY(request);
            call.enqueue(new Callback<HistoryReplayResponse>() {
                @Override
                public void onResponse(Call<HistoryReplayResponse> call, Response<HistoryReplayResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<HistoryReplayResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    // Before reporting, the throwable's message, suppressed list, cause, localized
                    // message and stack trace are each logged under HistoryFailed. String.valueOf
                    // turns a null message or cause into the text null instead of throwing.
                    Log.e("HistoryFailed", String.valueOf( t.getMessage()));
                    Log.e("HistoryFailed", String.valueOf( t.getSuppressed()));
                    Log.e("HistoryFailed", String.valueOf( t.getCause()));
                    Log.e("HistoryFailed", String.valueOf( t.getLocalizedMessage()));
                    Log.e("HistoryFailed", String.valueOf( t.getStackTrace()));
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            // Offline, the alert is shown with true, then dismisDialog runs with the caller's
            // flag. No listener method is called.
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for Get Trip Report
     */
    public void getTripReport(final Context context, boolean isDisplay,
                              TripReportRequest request,
                              final APIResponseListener<TripReportResponse> apiResponseListener) {
        // The trip report uses the same flow as the history replay, without its logging. The
        // request is passed to TRIP_REPORT_RESPONSE_CALL unchanged.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<TripReportResponse> call = mApiService.TRIP_REPORT_RESPONSE_CALL(request);
            call.enqueue(new Callback<TripReportResponse>() {
                @Override
                public void onResponse(Call<TripReportResponse> call, Response<TripReportResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            // An error reply that cannot be parsed and a transport failure both
                            // produce something_error, so the listener sees the same text for
                            // either.
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<TripReportResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            // Offline order: alert first, then dismissDialog. Neither step calls the listener.
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for Get Address from (Latitude and Longitude)
     */
    public void getAddressFromLatLan(final Context context, boolean isDisplay,
                                     String request,
                                     final APIResponseListener<AddressResponse> apiResponseListener) {
        // The address lookup takes one prebuilt String and passes it to ADDRESS_RESPONSE_CALL
        // unchanged. This method does no formatting or validation of coordinates.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<AddressResponse> call = mApiService.ADDRESS_RESPONSE_CALL(request);
            call.enqueue(new Callback<AddressResponse>() {
                @Override
                public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        // A 2xx reply with no content delivers null to the listener here, as in
                        // every other method.
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<AddressResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for Get Dormant Report
     */
    public void getDormantReport(final Context context, boolean isDisplay,
                                 DormantRequest request,
                                 final APIResponseListener<DormatResponse> apiResponseListener) {
        // The dormant report sends a DormantRequest and expects a DormatResponse. The names differ
        // only in spelling, and both are passed as given.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<DormatResponse> call = mApiService.DORMANT_RESPONSE_CALL(request);
            call.enqueue(new Callback<DormatResponse>() {
                @Override
                public void onResponse(Call<DormatResponse> call, Response<DormatResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            // The ErrorResponse is stored in the shared field before the listener
                            // sees it. A later error on this instance replaces that field but not
                            // the object the listener already holds.
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<DormatResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for Get Stoppage Report
     */
    public void getStoppageReport(final Context context, boolean isDisplay,
                                  StoppageRequest request,
                                  final APIResponseListener<StoppageResponse> apiResponseListener) {
        // The stoppage report follows the report pattern: the Bearer header, the request body
        // unchanged, and something_error for both unparsable errors and transport failures.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<StoppageResponse> call = mApiService.STOPPAGE_RESPONSE_CALL(request);
            call.enqueue(new Callback<StoppageResponse>() {
                @Override
                public void onResponse(Call<StoppageResponse> call, Response<StoppageResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<StoppageResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            // No callback fires offline, so a screen that waits on the listener to stop its own
            // spinner must also handle the alert case.
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for Get OverSpeed List
     */
    public void getOverrSpeedList(final Context context, boolean isDisplay,
                                  OverSpeedListRequest request,
                                  final APIResponseListener<OverSpeedListResponse> apiResponseListener) {
        // The overspeed list sends OverSpeedListRequest to OVER_SPEED_LIST_RESPONSE_CALL. It is
        // separate from OverSpeedRequests further down, which uses a different request type and
        // endpoint method.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<OverSpeedListResponse> call = mApiService.OVER_SPEED_LIST_RESPONSE_CALL(request);
            call.enqueue(new Callback<OverSpeedListResponse>() {
                @Override
                public void onResponse(Call<OverSpeedListResponse> call, Response<OverSpeedListResponse> response) {
                    // Dismissed with the same isDisplay passed to startDialog above.
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<OverSpeedListResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for Get Contact Number
     */
    public void getContactNumber(final Context context, boolean isDisplay,
                                 String request,
                                 final APIResponseListener<ContactNumberResponse> apiResponseListener) {
        // The contact number lookup passes its String argument to CONTACT_NUMBER without changing
        // it.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<ContactNumberResponse> call = mApiService.CONTACT_NUMBER(request);
            call.enqueue(new Callback<ContactNumberResponse>() {
                @Override
                public void onResponse(Call<ContactNumberResponse> call, Response<ContactNumberResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            // Only non-2xx replies reach this parse. The catch covers both
                            // malformed error JSON and an exception thrown by the listener.
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ContactNumberResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for Upload Profile Data
     */
    public void uploadProfile(final Context context, boolean isDisplay,
                              ProfileRequest request,
                              final APIResponseListener<ProfileResponseNav> apiResponseListener) {
        // request must be non-null, because its getters are called right after the header is set.
        // A null request throws before any Call exists, and the loader already started is then
        // left open.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // Each profile field is sent as its own text part. String.valueOf turns a null field
            // into the text null and a number into its decimal digits. The six parts are matched
            // to UPLOAD_PROFILE_STRING's parameters by position, so their order must follow that
            // declaration.
            Call<ProfileResponseNav> call = mApiService.UPLOAD_PROFILE_STRING(
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getFirstName())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getLastName())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getMobileNo())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getEmailId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getPhoneid())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getLoginId())));
            // The reply type is ProfileResponseNav, the same type profileDataNav returns, so one
            // listener type can handle both.
            call.enqueue(new Callback<ProfileResponseNav>() {
                @Override
                public void onResponse(Call<ProfileResponseNav> call, Response<ProfileResponseNav> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            // Unlike the other vehicle uploads below, the profile upload still
                            // parses the error body into ErrorResponse before falling back to this
                            // message.
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProfileResponseNav> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for get Navigation Profile Data
     */
    public void profileDataNav(final Context context, boolean isDisplay,
                               String request,
                               final APIResponseListener<ProfileResponseNav> apiResponseListener) {
        // Fetches the profile for the navigation view. It passes its String argument to
        // PROFILE_DATA_NAV and returns the same ProfileResponseNav type as uploadProfile.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<ProfileResponseNav> call = mApiService.PROFILE_DATA_NAV(request);
            call.enqueue(new Callback<ProfileResponseNav>() {
                @Override
                public void onResponse(Call<ProfileResponseNav> call, Response<ProfileResponseNav> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProfileResponseNav> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            // Offline, the alert is forced on with true, as in the other methods of this group.
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for Turn On/Off start
     */
    public void starterIgnition(final Context context, boolean isDisplay,
                                String request,
                                final APIResponseListener<StartedResponse> apiResponseListener) {
        // Sends the starter or ignition command as a single String to STARTER_IGNITION. This class
        // does not check the command text.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // The raw command string is logged under ignition_request before sending. Android's
            // Log rejects a null message, so request must not be null here.
            Log.e("ignition_request",request);
            Call<StartedResponse> call = mApiService.STARTER_IGNITION(request);
            call.enqueue(new Callback<StartedResponse>() {
                @Override
                public void onResponse(Call<StartedResponse> call, Response<StartedResponse> response) {
                    // The reply, error or failure is delivered once per enqueued call. A retry
                    // means calling this method again, which starts another Call.
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<StartedResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for vehicle External Management Data
     */
    public void vehicleManagementList(final Context context, boolean isDisplay,
                                      int request,
                                      final APIResponseListener<VehicleManagementResponse> apiResponseListener) {
        // The vehicle management list takes an int id, not a request object.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // The path is built from the int: a request of 42 gives VehicleManagement/42. A
            // negative id such as -3 appears in the path as -3.
            Call<VehicleManagementResponse> call = mApiService.VEHICLE_MANAGEMENT_LIST("VehicleManagement/" + String.valueOf(request));
            call.enqueue(new Callback<VehicleManagementResponse>() {
                @Override
                public void onResponse(Call<VehicleManagementResponse> call, Response<VehicleManagementResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            // Used when the error body is not ErrorResponse JSON or when the
                            // listener's error handler throws.
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<VehicleManagementResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for get Manufacturer List
     */
    public void manufacturerList(final Context context, boolean isDisplay,
                                 String request,
                                 final APIResponseListener<ManufacturerListResponse> apiResponseListener) {
        // The manufacturer list passes its String argument to MANUFACTURER_LIST unchanged. Its
        // handling matches the other lookup lists in this group.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<ManufacturerListResponse> call = mApiService.MANUFACTURER_LIST(request);
            call.enqueue(new Callback<ManufacturerListResponse>() {
                @Override
                public void onResponse(Call<ManufacturerListResponse> call, Response<ManufacturerListResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ManufacturerListResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for get vehicle Model List
     */
    public void vehicleModelList(final Context context, boolean isDisplay,
                                 int request,
                                 final APIResponseListener<VehicleModelListResponse> apiResponseListener) {
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // For a request of 7, the path is VehicleManagement/VehicleModelList/7. The int is
            // converted with String.valueOf, so it always appears as plain digits.
            Call<VehicleModelListResponse> call = mApiService.VEHICLE_MODEL_LIST("VehicleManagement/VehicleModelList/" + String.valueOf(request));
            call.enqueue(new Callback<VehicleModelListResponse>() {
                @Override
                public void onResponse(Call<VehicleModelListResponse> call, Response<VehicleModelListResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<VehicleModelListResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for get Fuel Type List
     */
    public void fuelTypeList(final Context context, boolean isDisplay,
                             final APIResponseListener<FuelTypeListResponse> apiResponseListener) {
        // The fuel type list needs no input beyond the context, the loader flag and the listener.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // The path is constant, so every call requests the same list. Only the Bearer token
            // varies between calls.
            Call<FuelTypeListResponse> call = mApiService.FUEL_TYPE_LIST("VehicleManagement/FuelTypeList");
            call.enqueue(new Callback<FuelTypeListResponse>() {
                @Override
                public void onResponse(Call<FuelTypeListResponse> call, Response<FuelTypeListResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<FuelTypeListResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for get Driver Drop down List
     */
    public void driverDropDownList(final Context context, boolean isDisplay,
                                   String valuesend,
                                   final APIResponseListener<DriverDropdownResponse> apiResponseListener) {
        // The driver dropdown passes valuesend to DRIVER_DROP_DOWN unchanged, under the same error
        // handling as the other lists.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<DriverDropdownResponse> call = mApiService.DRIVER_DROP_DOWN(valuesend);
            call.enqueue(new Callback<DriverDropdownResponse>() {
                @Override
                public void onResponse(Call<DriverDropdownResponse> call, Response<DriverDropdownResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            // Same fallback text as the other lookups in this group, so the
                            // listener cannot tell which lookup failed from the message alone.
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<DriverDropdownResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for get State List
     */
    public void stateList(final Context context, boolean isDisplay,
                          final APIResponseListener<StateListResponse> apiResponseListener) {
        // The state list, like the fuel type list, takes no request argument and uses a fixed
        // path.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // The fixed path VehicleManagement/StateList is passed as an argument to STATE_LIST
            // rather than held in this class as a constant.
            Call<StateListResponse> call = mApiService.STATE_LIST("VehicleManagement/StateList");
            call.enqueue(new Callback<StateListResponse>() {
                @Override
                public void onResponse(Call<StateListResponse> call, Response<StateListResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<StateListResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for get RTO List
     */
    public void rtoList(final Context context, boolean isDisplay,
                        int request,
                        final APIResponseListener<RtoListResponse> apiResponseListener) {
        // The RTO list is keyed by an int that is appended to the path.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // A request of 3 gives VehicleManagement/RtoList/3.
            Call<RtoListResponse> call = mApiService.RTO_LIST("VehicleManagement/RtoList/" + String.valueOf(request));
            call.enqueue(new Callback<RtoListResponse>() {
                @Override
                public void onResponse(Call<RtoListResponse> call, Response<RtoListResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<RtoListResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for get Insurance List
     */
    public void insuranceList(final Context context, boolean isDisplay,
                              final APIResponseListener<InsuranceListResponse> apiResponseListener) {
        // The insurance company list takes no request argument.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // The fixed path VehicleManagement/InsuranceCompanies is passed to INSURANCE_LIST on
            // every call.
            Call<InsuranceListResponse> call = mApiService.INSURANCE_LIST("VehicleManagement/InsuranceCompanies");
            call.enqueue(new Callback<InsuranceListResponse>() {
                @Override
                public void onResponse(Call<InsuranceListResponse> call, Response<InsuranceListResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<InsuranceListResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for Upload Vehicle Master Data
     */
    public void uploadVehicleMaster(final Context context, boolean isDisplay,
                                    VehicleMaster request,
                                    final APIResponseListener<VehicleMasterResponse> apiResponseListener) {
        // The vehicle master upload logs the request as JSON under vehicleMasterRequest, then
        // sends eleven text parts. request must be non-null, or the getters throw after the loader
        // has started.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            Log.e("vehicleMasterRequest", new Gson().toJson(request));
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // String.valueOf turns each field into text: a null becomes null, and an int id of 0
            // becomes 0. The eleven parts bind to VEHICLE_MASTER_DATA's parameters by position, so
            // reordering them changes which field the server receives.
            Call<VehicleMasterResponse> call = mApiService.VEHICLE_MASTER_DATA(
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getDeviceId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getVehMafId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getVehMafName())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getVehModelId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getVehModelName())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getVehicleColor())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getVehicleChassisNo())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getVehicleEngineNo())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getVehicleMakeYear())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getFuelTypeId())));
            call.enqueue(new Callback<VehicleMasterResponse>() {
                @Override
                public void onResponse(Call<VehicleMasterResponse> call, Response<VehicleMasterResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            // The upload methods do not parse the error body. response.message()
                            // is the HTTP reason phrase, such as Bad Request, and it can be empty
                            // when the server speaks HTTP/2. The error body is never read.
                            apiResponseListener.onReceiveFailureResponse(response.message());
                        } catch (Exception ex) {
                            // response.message() does not read the body, so this catch runs only
                            // if the listener's own onReceiveFailureResponse throws. In that case
                            // the listener is called a second time, with the resource string.
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<VehicleMasterResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for Upload Vehicle Registration Data
     */
    public void uploadVehicleRegistration(final Context context, boolean isDisplay,
                                          VehicleRegistration request,
                                          final APIResponseListener<VehicleRegistrationResponse> apiResponseListener) {
        // The registration upload logs its JSON under RegistrationRequest, then sends six text
        // parts, including the registration dates as produced by the request's getters.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            Log.e("RegistrationRequest", new Gson().toJson(request));
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // The dates are sent as whatever text String.valueOf makes of the getter results. No
            // date formatting happens here, so the request object must already hold the format the
            // server accepts.
            Call<VehicleRegistrationResponse> call = mApiService.VEHICLE_REGISTRATION_DATA(
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getDeviceId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getRtoId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getRegistrationNo())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getRegistrationDate())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getRegistrationValidUpTo())));
            call.enqueue(new Callback<VehicleRegistrationResponse>() {
                @Override
                public void onResponse(Call<VehicleRegistrationResponse> call, Response<VehicleRegistrationResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            // A non-2xx reply yields only the reason phrase, so the server's error
                            // details are not passed to the listener.
                            apiResponseListener.onReceiveFailureResponse(response.message());
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<VehicleRegistrationResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for Upload Vehicle Insurance Information
     */
    public void uploadInsurance(final Context context, boolean isDisplay,
                                VehicleInsurance request,
                                final APIResponseListener<VehicleInsuranceResponse> apiResponseListener) {
        // The insurance upload logs its JSON under insuranceRequest. It then sends six parts: the
        // id, the device id, the insurer id, the insured value, and the start and end dates.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            Log.e("insuranceRequest", new Gson().toJson(request));
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // The part order must follow VEHICLE_INSURANCE_DATA's parameter list. Two adjacent
            // parts with the same type would be swapped silently if reordered.
            Call<VehicleInsuranceResponse> call = mApiService.VEHICLE_INSURANCE_DATA(
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getDeviceId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getInsuranceId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getInsuredIdV())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getInsuranceOn())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getInsuranceValidTill())));
            call.enqueue(new Callback<VehicleInsuranceResponse>() {
                @Override
                public void onResponse(Call<VehicleInsuranceResponse> call, Response<VehicleInsuranceResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            // As in the other vehicle uploads, the HTTP reason phrase is passed
                            // on, and onReceiveErrorResponse is never called by this method.
                            apiResponseListener.onReceiveFailureResponse(response.message());
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<VehicleInsuranceResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for Upload Vehicle Permit Information
     */
    public void uploadVehiclePermit(final Context context, boolean isDisplay,
                                    VehiclePermit request,
                                    final APIResponseListener<VehiclePermitResponse> apiResponseListener) {
        // The permit upload logs its JSON under permitRequest, then sends five text parts: the id,
        // the device id, the permit number, the issue date and the valid date.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            Log.e("permitRequest", new Gson().toJson(request));
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<VehiclePermitResponse> call = mApiService.VEHICLE_PERMIT_DATA(
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getDeviceId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getPermitNo())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getIssueDate())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getValidDate())));
            call.enqueue(new Callback<VehiclePermitResponse>() {
                @Override
                public void onResponse(Call<VehiclePermitResponse> call, Response<VehiclePermitResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            // A failed permit upload gives the listener only the status text of
                            // the reply.
                            apiResponseListener.onReceiveFailureResponse(response.message());
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<VehiclePermitResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for Upload Vehicle Pollution Information
     */
    public void uploadVehiclePollution(final Context context, boolean isDisplay,
                                       VehiclePollution request,
                                       final APIResponseListener<VehiclePollutionResponse> apiResponseListener) {
        // The pollution upload logs its JSON under pollutionRequest and sends five parts. The
        // third part is a state id rather than a certificate number.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            Log.e("pollutionRequest", new Gson().toJson(request));
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<VehiclePollutionResponse> call = mApiService.VEHICLE_POLLUTION_DATA(
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getDeviceId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getStateId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getIssueDate())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getValidDate())));
            call.enqueue(new Callback<VehiclePollutionResponse>() {
                @Override
                public void onResponse(Call<VehiclePollutionResponse> call, Response<VehiclePollutionResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            // The HTTP reason phrase becomes the failure message, and the error
                            // body is left unread.
                            apiResponseListener.onReceiveFailureResponse(response.message());
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<VehiclePollutionResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for Upload Vehicle Fitness Information
     */
    public void uploadVehicleFitness(final Context context, boolean isDisplay,
                                     VehicleFitness request,
                                     final APIResponseListener<VehicleFitnessResponse> apiResponseListener) {
        // The fitness upload logs its JSON under fitnessRequest and sends five parts: the id, the
        // device id, the certificate number, the issue date and the valid date.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            Log.e("fitnessRequest", new Gson().toJson(request));
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<VehicleFitnessResponse> call = mApiService.VEHICLE_FITNESS_DATA(
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getDeviceId())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getCertificateNo())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getIssueDate())),
                    RequestBody.create(MediaType.parse("text/*"), String.valueOf(request.getValidDate())));
            call.enqueue(new Callback<VehicleFitnessResponse>() {
                @Override
                public void onResponse(Call<VehicleFitnessResponse> call, Response<VehicleFitnessResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            // Same status-text reporting as the other document uploads. This is
                            // the last method that uses something_error as its fallback.
                            apiResponseListener.onReceiveFailureResponse(response.message());
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<VehicleFitnessResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_error));
                }
            });
        } else {
            CommonUtils.displayNetworkAlert(context, true);
            dismisDialog(isDisplay);
        }
    }

    /**
     * This Method use for Get Live Tracking Data
     */
    public void liveTrack(final Context context, boolean isDisplay,
                          LiveTrackRequest request,
                          final APIResponseListener<LiveTrackResponse> apiResponseListener) {

        // From this method to the end of the class the handling is the same. Offline only closes
        // the loader, with no alert and no callback. An error body that cannot be parsed reaches
        // the listener as a failure.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // The LiveTrackRequest body is sent unchanged, with the Bearer header registered just
            // above.
            Call<LiveTrackResponse> call = mApiService.LIVE_TRACK_DATA(request);
            call.enqueue(new Callback<LiveTrackResponse>() {
                @Override
                public void onResponse(Call<LiveTrackResponse> call, Response<LiveTrackResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            // The fallback text returns to something_went_wrong, which every
                            // method from here to the end uses.
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<LiveTrackResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            dismisDialog(isDisplay);

        }
    }

    /**
     * This Method use for Get Odo Meter Data
     */
    public void odoMeter(final Context context, boolean isDisplay,
                         OdoMeterRequest request,
                         final APIResponseListener<OdoMeterResponse> apiResponseListener) {

        // The odometer call sends OdoMeterRequest to ODO_METER_CALL, and its three outcomes reach
        // the listener as in liveTrack.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<OdoMeterResponse> call = mApiService.ODO_METER_CALL(request);
            call.enqueue(new Callback<OdoMeterResponse>() {
                @Override
                public void onResponse(Call<OdoMeterResponse> call, Response<OdoMeterResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<OdoMeterResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    // A transport failure gives the listener only the generic message, with no
                    // detail from the Throwable.
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            dismisDialog(isDisplay);

        }
    }

    /**
     * This Method use for Check Login Details
     */
    public void checkSplash(final Context context, boolean isDisplay,
                         int request,
                         final APIResponseListener<CheckSplash> apiResponseListener) {

        // checkSplash checks the login state for a user id and this device. Both values are placed
        // in the path, not sent in a body.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // With a request of 12, the path is PhoneLogin/CheckUserLogin/12/ followed by the
            // value Settings returns for the ANDROID_ID key. String concatenation would place a
            // null value as the text null.
            Call<CheckSplash> call = mApiService.CHECK_LOGIN("PhoneLogin/CheckUserLogin/"+request+"/"+Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            call.enqueue(new Callback<CheckSplash>() {
                @Override
                public void onResponse(Call<CheckSplash> call, Response<CheckSplash> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        // The CheckSplash body goes to the listener unchanged, and no preference
                        // is updated here whatever the result.
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<CheckSplash> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            dismisDialog(isDisplay);

        }
    }

    /**
     * This Method use for Get Subscription List
     */
    public void subscriptionList(final Context context, boolean isDisplay,
                                 String request,
                                 final APIResponseListener<SubscriptionListResponse> apiResponseListener) {

        // The subscription list passes its String argument to SUBSCRIPTION unchanged.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<SubscriptionListResponse> call = mApiService.SUBSCRIPTION(request);
            call.enqueue(new Callback<SubscriptionListResponse>() {
                @Override
                public void onResponse(Call<SubscriptionListResponse> call, Response<SubscriptionListResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            // The generic message is used both for an unparsable error body and
                            // for an exception thrown by the listener's error handler.
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<SubscriptionListResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            dismisDialog(isDisplay);

        }
    }

    /**
     * This Method use for Get User Details List
     */
    public void userDataList(final Context context, boolean isDisplay,
                             String request,
                             final APIResponseListener<UserDataListResponse> apiResponseListener) {

        // The user data list passes its String argument to USER_DATA_LIST, under the same handling
        // as the subscription list.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<UserDataListResponse> call = mApiService.USER_DATA_LIST(request);
            call.enqueue(new Callback<UserDataListResponse>() {
                @Override
                public void onResponse(Call<UserDataListResponse> call, Response<UserDataListResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<UserDataListResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            dismisDialog(isDisplay);

        }
    }

    /**
     * This Method use for Add/Update User
     */
    public void addUpdateUser(final Context context, boolean isDisplay,
                              AddUserRequest request,
                              final APIResponseListener<AddUserDataResponse> apiResponseListener) {

        // Adding and updating a user share one endpoint. The AddUserRequest body is sent as given,
        // and this method does not tell the two cases apart.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<AddUserDataResponse> call = mApiService.ADD_UPDATE_USER(request);
            call.enqueue(new Callback<AddUserDataResponse>() {
                @Override
                public void onResponse(Call<AddUserDataResponse> call, Response<AddUserDataResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            // The parsed error reaches the listener just as it does for read
                            // requests. Nothing here rolls back or retries the write.
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<AddUserDataResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            dismisDialog(isDisplay);

        }
    }

    /**
     * This Method use for Check Subuser Availability
     */
    public void checkSubUser(final Context context, boolean isDisplay,
                             CheckSubUserRequest request,
                             final APIResponseListener<CheckSubUserResponse> apiResponseListener) {

        // Checks whether a sub-user exists by sending CheckSubUserRequest to CHECK_SUBUSER_IXIST.
        // The answer comes only through the listener.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<CheckSubUserResponse> call = mApiService.CHECK_SUBUSER_IXIST(request);
            call.enqueue(new Callback<CheckSubUserResponse>() {
                @Override
                public void onResponse(Call<CheckSubUserResponse> call, Response<CheckSubUserResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<CheckSubUserResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            dismisDialog(isDisplay);

        }
    }

    /**
     * This Method use for Get Branch List
     */
    public void branchList(final Context context, boolean isDisplay,
                           String request,
                           final APIResponseListener<BranchListResponse> apiResponseListener) {

        // The branch list passes its String argument to BRANCH_LIST unchanged.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<BranchListResponse> call = mApiService.BRANCH_LIST(request);
            call.enqueue(new Callback<BranchListResponse>() {
                @Override
                public void onResponse(Call<BranchListResponse> call, Response<BranchListResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<BranchListResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            dismisDialog(isDisplay);

        }
    }

    /**
     * This Method use for Get vehicle List
     */
    public void vehicleList(final Context context, boolean isDisplay,
                            String request,
                            final APIResponseListener<VehicleListResponse> apiResponseListener) {

        // The vehicle list passes its String argument to VEHICLE_LIST. Its reply is logged before
        // dispatch, as the comment inside onResponse notes.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<VehicleListResponse> call = mApiService.VEHICLE_LIST(request);
            call.enqueue(new Callback<VehicleListResponse>() {
                @Override
                public void onResponse(Call<VehicleListResponse> call, Response<VehicleListResponse> response) {
                    dismisDialog(isDisplay);
                    // A text summary of the Response is written to the log under the tag
                    // "allocationList" before success is checked.
                    Log.e("allocationList", String.valueOf(response));
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<VehicleListResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            dismisDialog(isDisplay);

        }
    }

    /**
     * This Method use for Allocation Vehicle to User
     */
    public void allocateUser(final Context context, boolean isDisplay,
                             AllocateUserRequest request,
                             final APIResponseListener<AllocateUserResponse> apiResponseListener) {

        // Allocating vehicles to a user sends AllocateUserRequest as the body. It is a write, yet
        // its handling is identical to the read methods.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<AllocateUserResponse> call = mApiService.ALLOCATE_USER(request);
            call.enqueue(new Callback<AllocateUserResponse>() {
                @Override
                public void onResponse(Call<AllocateUserResponse> call, Response<AllocateUserResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<AllocateUserResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            dismisDialog(isDisplay);

        }
    }

    /**
     * This Method use for Allocation Driver to User
     */
    public void allocateDriver(final Context context, boolean isDisplay,
                               AllocateDriverReq request,
                               final APIResponseListener<AllocateDriverResponse> apiResponseListener) {

        // Allocating a driver works the same way with AllocateDriverReq. Offline, the request is
        // silently skipped apart from closing the loader.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<AllocateDriverResponse> call = mApiService.ALLOCATE_DRIVER(request);
            call.enqueue(new Callback<AllocateDriverResponse>() {
                @Override
                public void onResponse(Call<AllocateDriverResponse> call, Response<AllocateDriverResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<AllocateDriverResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            dismisDialog(isDisplay);

        }
    }

    /**
     * This Method use for Change Password
     */
    public void changePassword(final Context context, boolean isDisplay,
                               ChangePasswordRequest request,
                               final APIResponseListener<ChangePasswordResponse> apiResponseListener) {

        // The password change sends ChangePasswordRequest with the current Bearer token. Nothing
        // in this class alters the stored token afterwards.
        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            Call<ChangePasswordResponse> call = mApiService.CHANG_PASSWORD(request);
            call.enqueue(new Callback<ChangePasswordResponse>() {
                @Override
                public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            dismisDialog(isDisplay);

        }
    }

    /**
     * This Method use for Get Allocated List
     */
    public void allocateList(final Context context, boolean isDisplay,
                             String request,
                             final APIResponseListener<AllocateListResponse> apiResponseListener) {

        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // The request string is logged under allocateListRequest. Android's Log rejects a null
            // message, so request must not be null.
            Log.e("allocateListRequest",request);
            Call<AllocateListResponse> call = mApiService.ALLOCATE_LIST(request);
            call.enqueue(new Callback<AllocateListResponse>() {
                @Override
                public void onResponse(Call<AllocateListResponse> call, Response<AllocateListResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<AllocateListResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            dismisDialog(isDisplay);

        }
    }

    /**
     * This Method use for Delete User
     */
    public void deleteUser(final Context context, boolean isDisplay,
                           String request,
                           final APIResponseListener<DeleteUserResponse> apiResponseListener) {

        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // Logs the delete request under the tag allocateListRequest, the same tag that
            // allocateList uses. A log filter on that tag shows both calls.
            Log.e("allocateListRequest",request);
            // The String argument is passed to DELETE_USER unchanged. Nothing here confirms the
            // delete before sending.
            Call<DeleteUserResponse> call = mApiService.DELETE_USER(request);
            call.enqueue(new Callback<DeleteUserResponse>() {
                @Override
                public void onResponse(Call<DeleteUserResponse> call, Response<DeleteUserResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<DeleteUserResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            dismisDialog(isDisplay);

        }
    }

    /**
     * This Method use for Get Vehicle Type List
     */
    public void vehicleType(final Context context, boolean isDisplay,
                            String request,
                            final APIResponseListener<VehicleTypeResponse> apiResponseListener) {

        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // Also logged under allocateListRequest, so a null request throws here before the Call
            // is created, leaving any started loader open.
            Log.e("allocateListRequest",request);
            Call<VehicleTypeResponse> call = mApiService.VEHICLE_TYPE(request);
            call.enqueue(new Callback<VehicleTypeResponse>() {
                @Override
                public void onResponse(Call<VehicleTypeResponse> call, Response<VehicleTypeResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<VehicleTypeResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            dismisDialog(isDisplay);

        }
    }

    /**
     * This Method use for Get Online Payment Support Data for Subscription
     */
    public void OnlinePayment(final Context context, boolean isDisplay,
                              String request,
                              final APIResponseListener<OnlinePaymentResponse> apiResponseListener) {

        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // The payment request string is logged under allocateListRequest, and the same rule
            // against a null message applies.
            Log.e("allocateListRequest",request);
            // The reply carries the data that the payment flow needs. This method only delivers it
            // and does not act on it.
            Call<OnlinePaymentResponse> call = mApiService.ONLINE_PAYMENT_RESPONSE_CALL(request);
            call.enqueue(new Callback<OnlinePaymentResponse>() {
                @Override
                public void onResponse(Call<OnlinePaymentResponse> call, Response<OnlinePaymentResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<OnlinePaymentResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            dismisDialog(isDisplay);

        }
    }

    /**
     * This Method use for Vehicle Setting
     */
    public void vehicleSetting(final Context context, boolean isDisplay,
                               VehiclSettingRequest request,
                               final APIResponseListener<VehicleSettingResponse> apiResponseListener) {

        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // The VehiclSettingRequest is sent unchanged to VEHICLE_SETTING with the current
            // Bearer token.
            Call<VehicleSettingResponse> call = mApiService.VEHICLE_SETTING(request);
            call.enqueue(new Callback<VehicleSettingResponse>() {
                @Override
                public void onResponse(Call<VehicleSettingResponse> call, Response<VehicleSettingResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<VehicleSettingResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            dismisDialog(isDisplay);

        }
    }

    /**
     * This Method use for Save Payment for Subscription
     */
    public void savePayment(final Context context, boolean isDisplay,
                            SavePaymentRequest request,
                            final APIResponseListener<SavePaymentResponse> apiResponseListener) {

        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // Saving a payment sends SavePaymentRequest once per call. A second call with the same
            // request sends it again, since this method does not check for duplicates.
            Call<SavePaymentResponse> call = mApiService.SAVE_PAYMENT_RESPONSE_CALL(request);
            call.enqueue(new Callback<SavePaymentResponse>() {
                @Override
                public void onResponse(Call<SavePaymentResponse> call, Response<SavePaymentResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            // A failed save with an unreadable error body is reported only as the
                            // generic message, so the listener cannot tell whether the server
                            // recorded the payment.
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<SavePaymentResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            dismisDialog(isDisplay);

        }
    }

    /**
     * This Method use for Get OverSpeed Report Data
     */
    public void OverSpeedRequests(final Context context, boolean isDisplay,
                            OverSpeedRequest request,
                            final APIResponseListener<OverSpeedResponse> apiResponseListener) {

        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // The overspeed report sends OverSpeedRequest to OVER_SPEED_RESPONSE_CALL. It is
            // distinct from getOverrSpeedList above, which uses OverSpeedListRequest.
            Call<OverSpeedResponse> call = mApiService.OVER_SPEED_RESPONSE_CALL(request);
            call.enqueue(new Callback<OverSpeedResponse>() {
                @Override
                public void onResponse(Call<OverSpeedResponse> call, Response<OverSpeedResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<OverSpeedResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            dismisDialog(isDisplay);

        }
    }

    /**
     * This Method use for Get Geofence List Data
     */
    public void GeofenceList(final Context context, boolean isDisplay,
                             String request,
                             final APIResponseListener<GeofenceListResponse> apiResponseListener) {

        if (CommonUtils.isNetworkAvailable(context)) {
            startDialog(context, isDisplay);
            APIServiceGenerator.addHeader("Authorization", "Bearer " + Preferences.getPreference(context, Constants.ACCESS_TOKEN));
            // The geofence list passes its String argument to GEOFENCE_LIST. Like every method
            // from liveTrack on, it gives no alert and no callback when offline.
            Call<GeofenceListResponse> call = mApiService.GEOFENCE_LIST(request);
            call.enqueue(new Callback<GeofenceListResponse>() {
                @Override
                public void onResponse(Call<GeofenceListResponse> call, Response<GeofenceListResponse> response) {
                    dismisDialog(isDisplay);
                    if (response.isSuccessful()) {
                        apiResponseListener.onReceiveResponse(response.body());
                    } else {
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            apiResponseListener.onReceiveErrorResponse(errorResponse);
                        } catch (Exception ex) {
                            apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<GeofenceListResponse> call, Throwable t) {
                    dismisDialog(isDisplay);
                    apiResponseListener.onReceiveFailureResponse(context.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            dismisDialog(isDisplay);

        }
    }

    /**
     * This interface use for call back response.
     */
    public interface APIResponseListener<T> {
        /**
         * Called with the parsed body of a 2xx reply, which may be null when the reply has no
         * content.
         */
        void onReceiveResponse(T response);

        /**
         * Called with a readable message: a string resource, the HTTP reason phrase for the
         * vehicle uploads, or Logout Error. for logout. It can follow onReceiveErrorResponse when
         * that method throws.
         */
        void onReceiveFailureResponse(String message);

        /**
         * Called when a non-2xx error body parses as ErrorResponse. The vehicle document uploads
         * never call it.
         */
        void onReceiveErrorResponse(ErrorResponse errorResponse);
    }
}
