/*
 * Declares the backend calls of a vehicle-tracking client as a Retrofit interface, so a Retrofit
 * instance can generate the code that performs them. Every method returns an unexecuted Call, and
 * the caller must run it with execute or enqueue before any network traffic happens. Lookups and
 * simple actions use GET with the whole address passed in at call time. Reports, login, token
 * refresh and settings changes POST a request model to a fixed relative path. Document and profile
 * uploads post multipart forms, and each upload endpoint has two variants: one that takes a file
 * part and one that takes only text fields.
 */
package com.dratara.world.Retrofit;

import com.dratara.world.Models.Check_splash.CheckSplash;
import com.dratara.world.Models.DormatReport.DormantRequest;
import com.dratara.world.Models.DormatReport.DormatResponse;
import com.dratara.world.Models.DriverDropdown.DriverDropdownResponse;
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
import com.dratara.world.Models.vehicleManagement.VehicleManagementResponse;
import com.dratara.world.Models.vehicleManufacturerListResponse.ManufacturerListResponse;
import com.dratara.world.Models.vehicleMasterResponse.VehicleMasterResponse;
import com.dratara.world.Models.vehicleModelList.VehicleModelListResponse;
import com.dratara.world.Models.vehiclePermit.VehiclePermitResponse;
import com.dratara.world.Models.vehiclePollutionResponse.VehiclePollutionResponse;
import com.dratara.world.Models.vehicleRegistrationResponse.VehicleRegistrationResponse;
import com.dratara.world.Models.vehicleSetting.VehiclSettingRequest;
import com.dratara.world.Models.vehicleSetting.VehicleSettingResponse;
import com.dratara.world.Models.vehicleType.VehicleTypeResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface APIService {

    //1.Profile
    @GET
    Call<ProfileResponseNav> PROFILE_DATA_NAV(@Url String url);


    //2.logout
    @GET
    Call<LogoutResponse> LOGOUT(@Url String url);


    //3.check login
    @GET
    Call<CheckSplash> CHECK_LOGIN(@Url String url);


    //4.dashboard data
    @GET
    Call<DashboardDataResponse> DASHBOARD_DATA(@Url String url);

    //5.TRIP REPORT DATA

    @Headers("Content-Type: application/json")
    @POST("TripReport")
    Call<TripReportResponse> TRIP_REPORT_RESPONSE_CALL(@Body TripReportRequest tripReportRequest);


    //6.starter ignition
    @GET
    Call<StartedResponse> STARTER_IGNITION(@Url String url);


    //7.LOGIN CALL
    @Headers("Content-Type: application/json")
    @POST("PhoneLogin/Auth")
    Call<LoginResponse> LOGIN_CALL(@Body LoginRequest loginRequest);



    //8.OVER SPEED LIMIT
    @Headers("Content-Type: application/json")
    @POST("device/MaxLimit")
    Call<OverSpeedResponse> OVER_SPEED_RESPONSE_CALL(@Body OverSpeedRequest overSpeedRequest);


    //9.odo meter
    @Headers("Content-Type: application/json")
    @POST("Device/OdoMeter")
    Call<OdoMeterResponse> ODO_METER_CALL(@Body OdoMeterRequest odoMeterRequest);


    //10.stop report data
    @Headers("Content-Type: application/json")
    @POST("StoppageReport")
    Call<StoppageResponse> STOPPAGE_RESPONSE_CALL(@Body StoppageRequest stoppageRequest);


    //11.history replay data
    @Headers("Content-Type: application/json")
    @POST("HistoryReplay")
    Call<HistoryReplayResponse> HISTORY_REPLAY(@Body HistoryReplayRequest historyReplayRequest);


    //12.liveTrackRequest
    @Headers("Content-Type: application/json")
    @POST("Livetrack/New")
    Call<LiveTrackResponse> LIVE_TRACK_DATA(@Body LiveTrackRequest liveTrackRequest);


    //13.dormant report data
    @Headers("Content-Type: application/json")
    @POST("DormantReport")
    Call<DormatResponse> DORMANT_RESPONSE_CALL(@Body DormantRequest dormantRequest);


    //14.SAVE ONLINE PAYMENT
    @Headers("Content-Type: application/json")
    @POST("OnlinePayment")
    Call<SavePaymentResponse> SAVE_PAYMENT_RESPONSE_CALL(@Body SavePaymentRequest savePaymentRequest);


    //15.address call
    @GET
    Call<AddressResponse> ADDRESS_RESPONSE_CALL(@Url String url);


    //16.Distance report data
    @Headers("Content-Type: application/json")
    @POST("DistanceReport")
    Call<DistanceReportResponse> DISTANCE_REPORT(@Body DistanceReportRequest distanceReportRequest);

    //17. vehicle setting
    @Headers("Content-Type: application/json")
    @POST("Device/UpdateVehicle")
    Call<VehicleSettingResponse> VEHICLE_SETTING(@Body VehiclSettingRequest vehicleSettingRequest);


    //18.ONLINE PAYMENT RESPONSE
    @GET
    Call<OnlinePaymentResponse> ONLINE_PAYMENT_RESPONSE_CALL(@Url String url);



    //19.can allocate user List

    @GET
    Call<AllocateListResponse> ALLOCATE_LIST(@Url String url);


    //20.allocate device to user
    @Headers("Content-Type: application/json")
    @POST("Device/DeviceAllocation")
    Call<AllocateUserResponse> ALLOCATE_USER(@Body AllocateUserRequest allocateUserRequest);

    //21. delete user
    @GET
    Call<DeleteUserResponse> DELETE_USER(@Url String url);


    //22. user data
    @GET
    Call<UserDataListResponse> USER_DATA_LIST(@Url String url);


   //23. SUBSCRIPTION VIEW DATA
   @GET
   Call<SubscriptionListResponse>  SUBSCRIPTION(@Url String url);

   //24. ADD USER

    @Headers("Content-Type: application/json")
    @POST("SubUser")
    Call<AddUserDataResponse> ADD_UPDATE_USER(@Body AddUserRequest addUserRequest);


   //25. BRANCH LIST
    @GET
    Call<BranchListResponse> BRANCH_LIST(@Url String url);

    //26. change password

    @Headers("Content-Type: application/json")
    @POST("ChangePassword")
    Call<ChangePasswordResponse> CHANG_PASSWORD(@Body ChangePasswordRequest changePasswordRequest);


    //27. profile upload

    @Multipart
    @POST("Profile/PhoneProfile")
    Call<ProfileResponseNav> UPLOAD_PROFILE_IMAGE(@Part MultipartBody.Part img,
                                                @Part("FirstName")RequestBody FirstName,
                                                @Part("LastName")RequestBody lastname,
                                                @Part("MobileNo")RequestBody mobileNo,
                                                @Part("EmailId")RequestBody emailId,
                                                @Part("phoneId")RequestBody PhoneId,
                                                @Part("LoginId")RequestBody loginId
    );

    /**
     * Uses the same endpoint as the upload above but leaves out the image part, so the caller
     * picks this variant when the user changed only text fields. Each part name comes from the
     * annotation string, not the Java parameter name, and is sent exactly as written, including
     * the lowercase "phoneId" while the other names start with a capital. Each RequestBody carries
     * its own media type, so the caller decides whether values go as text/plain or something else.
     * Retrofit leaves a null RequestBody out of the form instead of sending an empty field. Both
     * upload variants return ProfileResponseNav, the same type the profile GET returns, so one
     * response handler can serve all three.
     */
    @Multipart
    @POST("Profile/PhoneProfile")
    Call<ProfileResponseNav> UPLOAD_PROFILE_STRING(@Part("FirstName")RequestBody FirstName,
                                                @Part("LastName")RequestBody lastname,
                                                @Part("MobileNo")RequestBody mobileNo,
                                                @Part("EmailId")RequestBody emailId,
                                                @Part("phoneId")RequestBody PhoneId,
                                                @Part("LoginId")RequestBody loginId
    );


    //28. check sub user

    @Headers("Content-Type: application/json")
    @POST("SubUser/CheckExist")
    Call<CheckSubUserResponse> CHECK_SUBUSER_IXIST(@Body CheckSubUserRequest checkSubUserRequest);


    //29. RTO list
    @GET
    Call<RtoListResponse> RTO_LIST(@Url String url);

    //30. state list
    @GET
    Call<StateListResponse> STATE_LIST(@Url String url);

    //31. vehicle management list data

    @GET
    Call<VehicleManagementResponse> VEHICLE_MANAGEMENT_LIST(@Url String url);

    //32. vehicle type list
    @GET
    Call<VehicleTypeResponse> VEHICLE_TYPE(@Url String url);

    //33. fuel type list
    @GET
    Call<FuelTypeListResponse> FUEL_TYPE_LIST(@Url String url);

    //34. Manufacturer list
    @GET
    Call<ManufacturerListResponse> MANUFACTURER_LIST(@Url String url);

    //35. vehicle model list call

    @GET
    Call<VehicleModelListResponse> VEHICLE_MODEL_LIST(@Url String url);

    //36. vehicle list call
    @GET
    Call<VehicleListResponse> VEHICLE_LIST(@Url String url);

    //37. insurance list
    @GET
    Call<InsuranceListResponse> INSURANCE_LIST(@Url String url);


    //38. driver Allocation

    @Headers("Content-Type: application/json")
    @POST("Driver/Allocation")
    Call<AllocateDriverResponse> ALLOCATE_DRIVER(@Body AllocateDriverReq allocateDriverReq);

    //39. driver dropdown

    @GET
    Call<DriverDropdownResponse> DRIVER_DROP_DOWN(@Url String url);

    //40. refresh token
    @Headers("Content-Type: application/json")
    @POST("PhoneLogin/RefreshAuth")
    Call<RefreshTokenResponse> GET_REFRESSTOKEN(@Body RefreshTokenRequest refreshTokenRequest);

    //41.multipart for vehicle fitness
    @Multipart
    @POST("VehicleManagement/VehicleFitness")
    Call<VehicleFitnessResponse> VEHICLE_FITNESS_DATA(@Part("Id")RequestBody id,
                                                      @Part("DeviceId")RequestBody deviceId,
                                                      @Part("CertificateNo")RequestBody certificateNo,
                                                      @Part("IssueDate")RequestBody issueDate,
                                                      @Part("ValidDate")RequestBody validDate);

    @Multipart
    @POST("VehicleManagement/VehicleFitness")
    Call<VehicleFitnessResponse> VEHICLE_FITNESS_IMAGE_DATA(@Part MultipartBody.Part doc,
                                                            @Part("Id")RequestBody id,
                                                            @Part("DeviceId")RequestBody deviceId,
                                                            @Part("CertificateNo")RequestBody certificateNo,
                                                            @Part("IssueDate")RequestBody issueDate,
                                                            @Part("ValidDate")RequestBody validDate);

    //42.VEHICLE REGISTRATION

    @Multipart
    @POST("VehicleManagement/VehicleRegistration")
    Call<VehicleRegistrationResponse> VEHICLE_REGISTRATION_DATA(@Part("Id")RequestBody id,
                                                                @Part("DeviceId")RequestBody deviceId,
                                                                @Part("RtoId")RequestBody RtoId,
                                                                @Part("RegistrationNo")RequestBody RegistrationNo,
                                                                @Part("RegistrationDate")RequestBody RegistrationDate,
                                                                @Part("RegistrationValidUpTo")RequestBody RegistrationValidUpTo);

    /**
     * Sends the registration fields plus one document part to the same path as the text-only
     * registration call, so both variants must stay in step when a field is added or renamed.
     * RtoId is expected to hold an identifier taken from an RTO_LIST result, but it is sent as
     * text like every other field, so no type check happens on the client side. Id and DeviceId
     * pick the record on the server, and the caller decides how an empty or zero Id is read there.
     * A null part is dropped from the form rather than sent as an empty string.
     */
    @Multipart
    @POST("VehicleManagement/VehicleRegistration")
    Call<VehicleRegistrationResponse> VEHICLE_REGISTRATION_IMAGE_DATA(@Part MultipartBody.Part doc,
                                                                      @Part("Id")RequestBody id,
                                                                      @Part("DeviceId")RequestBody deviceId,
                                                                      @Part("RtoId")RequestBody RtoId,
                                                                      @Part("RegistrationNo")RequestBody RegistrationNo,
                                                                      @Part("RegistrationDate")RequestBody RegistrationDate,
                                                                      @Part("RegistrationValidUpTo")RequestBody RegistrationValidUpTo);


    //43.vehicle insurance

    @Multipart
    @POST("VehicleManagement/VehicleInsurance")
    Call<VehicleInsuranceResponse> VEHICLE_INSURANCE_DATA(@Part("Id")RequestBody id,
                                                          @Part("DeviceId")RequestBody deviceId,
                                                          @Part("InsuranceId")RequestBody InsuranceId,
                                                          @Part("InsuredIdV")RequestBody InsuredIdV,
                                                          @Part("InsuranceOn")RequestBody InsuranceOn,
                                                          @Part("InsuranceValidTill")RequestBody InsuranceValidTill);

    /**
     * Posts the insurance form with an attached document; apart from the leading file part, the
     * field set and path match the text-only insurance call. The part names, including
     * "InsuredIdV" and "InsuranceOn", are wire names and must match the server's form keys letter
     * for letter. Renaming the Java parameters has no effect on the request. InsuranceId most
     * likely carries a value chosen from an INSURANCE_LIST result. All values are RequestBody
     * text, so numbers and dates are formatted by the caller before the call is built.
     */
    @Multipart
    @POST("VehicleManagement/VehicleInsurance")
    Call<VehicleInsuranceResponse> VEHICLE_INSURANCE_IMAGE_DATA(@Part MultipartBody.Part doc,
                                                                @Part("Id")RequestBody id,
                                                                @Part("DeviceId")RequestBody deviceId,
                                                                @Part("InsuranceId")RequestBody InsuranceId,
                                                                @Part("InsuredIdV")RequestBody InsuredIdV,
                                                                @Part("InsuranceOn")RequestBody InsuranceOn,
                                                                @Part("InsuranceValidTill")RequestBody InsuranceValidTill);


    //44. vehicle Master

    @Multipart
    @POST("VehicleManagement/VehicleMaster")
    Call<VehicleMasterResponse> VEHICLE_MASTER_DATA(@Part("Id")RequestBody id,
                                                          @Part("DeviceId")RequestBody DeviceId,
                                                          @Part("VehMafId")RequestBody VehMafId,
                                                          @Part("VehMafName")RequestBody VehMafName,
                                                          @Part("VehModelId")RequestBody VehModelId,
                                                          @Part("VehModelName")RequestBody VehModelName,
                                                          @Part("VehicleColor")RequestBody vehicleColor,
                                                          @Part("VehicleChassisNo")RequestBody VehicleChassisNo,
                                                          @Part("VehicleEngineNo")RequestBody VehicleEngineNo,
                                                          @Part("VehicleMakeYear")RequestBody VehicleMakeYear,
                                                          @Part("FuelTypeId")RequestBody FuelTypeId);

    /**
     * This is the widest form in the interface: the document part plus eleven text parts, with the
     * same eleven names as the text-only master call. Manufacturer and model are each sent twice,
     * as an id (VehMafId, VehModelId) and as a display name (VehMafName, VehModelName). The caller
     * should fill both from the same MANUFACTURER_LIST or VEHICLE_MODEL_LIST entry so they agree.
     * FuelTypeId likewise comes from a FUEL_TYPE_LIST selection. VehicleMakeYear is text, so for
     * example "2019" is sent as four characters, not as a number. A change to any part name here
     * must be mirrored in the variant without a file, or the two paths will send different forms.
     */
    @Multipart
    @POST("VehicleManagement/VehicleMaster")
    Call<VehicleMasterResponse> VEHICLE_MASTER_IMAGE_DATA(@Part MultipartBody.Part doc,
                                                                @Part("Id")RequestBody id,
                                                                @Part("DeviceId")RequestBody DeviceId,
                                                                @Part("VehMafId")RequestBody VehMafId,
                                                                @Part("VehMafName")RequestBody VehMafName,
                                                                @Part("VehModelId")RequestBody VehModelId,
                                                                @Part("VehModelName")RequestBody VehModelName,
                                                                @Part("VehicleColor")RequestBody vehicleColor,
                                                                @Part("VehicleChassisNo")RequestBody VehicleChassisNo,
                                                                @Part("VehicleEngineNo")RequestBody VehicleEngineNo,
                                                                @Part("VehicleMakeYear")RequestBody VehicleMakeYear,
                                                                @Part("FuelTypeId")RequestBody FuelTypeId);


    //45. vehicle Pollution

    @Multipart
    @POST("VehicleManagement/VehiclePollution")
    Call<VehiclePollutionResponse> VEHICLE_POLLUTION_DATA(@Part("Id")RequestBody id,
                                                  @Part("DeviceId")RequestBody DeviceId,
                                                  @Part("StateId")RequestBody StateId,
                                                  @Part("IssueDate")RequestBody IssueDate,
                                                  @Part("ValidDate")RequestBody ValidDate);

    /**
     * Uploads the pollution certificate document together with the five text fields used by the
     * text-only pollution call. StateId is meant to hold an id from a STATE_LIST response, and as
     * with every part here it is sent as a string. Because a file-less and a file-bearing variant
     * share one path, callers typically test whether the user picked a document and call this
     * method only when a MultipartBody.Part could be built. Passing a null doc part would make
     * Retrofit omit it, which gives the same request as the text-only method.
     */
    @Multipart
    @POST("VehicleManagement/VehiclePollution")
    Call<VehiclePollutionResponse> VEHICLE_POLLUTION_IMAGE_DATA(@Part MultipartBody.Part doc,
                                                          @Part("Id")RequestBody id,
                                                          @Part("DeviceId")RequestBody DeviceId,
                                                          @Part("StateId")RequestBody StateId,
                                                          @Part("IssueDate")RequestBody IssueDate,
                                                          @Part("ValidDate")RequestBody ValidDate);


    //46. vehicle Permit

    @Multipart
    @POST("VehicleManagement/VehiclePermit")
    Call<VehiclePermitResponse> VEHICLE_PERMIT_DATA(@Part("Id")RequestBody id,
                                                  @Part("DeviceId")RequestBody DeviceId,
                                                  @Part("PermitNo")RequestBody PermitNo,
                                                  @Part("IssueDate")RequestBody IssueDate,
                                                  @Part("ValidDate")RequestBody ValidDate);

    /**
     * Carries the permit number, issue and validity dates plus an attached document to the same
     * permit endpoint as the variant above. All five text parts and the file part use the same
     * conventions as the other vehicle-management uploads: Id and DeviceId first, the wire names
     * fixed by annotations, and the dates formatted by the caller. This endpoint is the last of
     * six paired vehicle-document methods, each with a text-only and a file-bearing form. Any
     * shared change to the Id or DeviceId naming has to be repeated in all twelve of those methods
     * to keep the forms consistent.
     */
    @Multipart
    @POST("VehicleManagement/VehiclePermit")
    Call<VehiclePermitResponse> VEHICLE_PERMIT_IMAGE_DATA(@Part MultipartBody.Part doc,
                                                        @Part("Id")RequestBody id,
                                                        @Part("DeviceId")RequestBody DeviceId,
                                                        @Part("PermitNo")RequestBody PermitNo,
                                                        @Part("IssueDate")RequestBody IssueDate,
                                                        @Part("ValidDate")RequestBody ValidDate);


    //47. geofence list
    @GET
    Call<GeofenceListResponse> GEOFENCE_LIST(@Url String url);

    //48. overspeed report

    @Headers("Content-Type: application/json")
    @POST("OverspeedReport")
    Call<OverSpeedListResponse> OVER_SPEED_LIST_RESPONSE_CALL(@Body OverSpeedListRequest overSpeedListRequest);


    //49. url checking
    @Headers("Content-Type: application/json")
    @POST("CheckUserLoginUrl")
    Call<URLCheckResponse> URL_CHECKING(@Body URLCheckRequest urlCheckRequest);


    //50. contact number
    @GET
    Call<ContactNumberResponse> CONTACT_NUMBER(@Url String url);

}
