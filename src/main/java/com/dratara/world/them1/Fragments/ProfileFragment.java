/*
 * Shows and edits the profile for the phone id stored in preferences, and fills the name, mobile,
 * email and login fields and the avatar from the server when the view is created. The edit icon
 * makes the text fields editable. The avatar edit icon opens a camera-or-gallery chooser. The
 * picked image is previewed, and its file path is kept in the static imageStoragePath. The update
 * button sends the fields, plus the compressed image when one is available, and then reloads the
 * profile. Each network call first checks connectivity and the access-token timestamp. If the
 * token check fails, it asks CommonUtils for a refresh with this fragment as callback and a code
 * that refreshToken(int) maps to a profile reload (1) or an upload retry (2).
 */
package com.dratara.world.them1.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dratara.world.AsynClassesImageUpload.ProfileUploadAsync;
import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.profileResultData.ProfileRequest;
import com.dratara.world.Models.profileresponsenav.ProfileResponseNav;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.ImagePickerActivity;
import com.dratara.world.Utilities.Preferences;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.otaliastudios.zoom.ZoomImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements RefreshToken so the fragment itself can be handed to CommonUtils.getRefreshToken as
 * the callback that resumes the interrupted request.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener, RefreshToken {

    private CircularImageView userIcon;
    private TextView profile_name;
    private TextView login_id;

    private EditText first_name, last_name, mobile, email;
    private Button update_btn;

    /**
     * Request code given to startActivityForResult by both picker launchers; onActivityResult
     * ignores results carrying any other code.
     */
    public final static int REQUEST_IMAGE = 48100;
    private ImageView userIcon_edit;
    private ImageView img_edit;

    private APIUtility apiUtility;
    /**
     * This class sets it in onActivityResult and clears it when a new screen is set up, after a
     * successful picture upload and when decoding a picked image fails.
     */
    public static String imageStoragePath;

    /**
     * Set only from a successful profile load, so every ProfileRequest built for an update carries
     * the login id from the most recent load.
     */
    private String loginId;

    /**
     * Holds this fragment as a RefreshToken so the helper methods and anonymous listeners can pass
     * it to CommonUtils.getRefreshToken.
     */
    private RefreshToken refreshToken;

    public ProfileFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        intIt(view);
    }

    private void intIt(View view) {
        apiUtility = ApplicationActivity.getApiUtility();
        // Clears any path left in the shared static by an earlier screen, so an update on this new
        // view sends an image only if one is picked here.
        imageStoragePath = null;

        userIcon_edit = view.findViewById(R.id.userIcon_edit);
        userIcon = view.findViewById(R.id.userIcon);
        img_edit = view.findViewById(R.id.img_edit);
        first_name = view.findViewById(R.id.first_name);
        last_name = view.findViewById(R.id.last_name);
        mobile = view.findViewById(R.id.mobile);
        email = view.findViewById(R.id.email);
        profile_name = view.findViewById(R.id.profile_name);
        login_id = view.findViewById(R.id.login_id);
        update_btn = view.findViewById(R.id.changeDriver);
        refreshToken = this;
        update_btn.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        userIcon_edit.setOnClickListener(this);
        img_edit.setOnClickListener(this);

        // First load of the profile; the same preference-stored phone id is also placed in every
        // update request.
        getUserProfile(Preferences.getPreference_int(getActivity(), Constants.PHONEID));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userIcon:

                // Opens the bitmap the avatar currently shows in a zoomable full-screen dialog,
                // whether it came from Glide or from a freshly picked preview.
                BitmapDrawable drawable = (BitmapDrawable) userIcon.getDrawable();
                Bitmap bitmap = drawable.getBitmap();

                fullScreenImage(bitmap);
                break;

            case R.id.userIcon_edit:

                takePic();
                break;
            case R.id.changeDriver:

                // With no picked picture an empty path is passed instead of null, so whether an
                // image part is sent depends on what compressImage returns for that path.
                if (ProfileFragment.imageStoragePath != null) {
                    uploadToServer(ProfileFragment.imageStoragePath);
                } else {
                    uploadToServer("");
                }
                break;
            case R.id.img_edit:

                // The four fields are enabled only here in this class; focusing the first name,
                // moving the cursor to its end and forcing the keyboard lets editing start at
                // once.
                first_name.setEnabled(true);
                last_name.setEnabled(true);
                mobile.setEnabled(true);
                email.setEnabled(true);


                first_name.requestFocus();
                first_name.setSelection(first_name.getText().length());
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;

            default:
                break;
        }
    }


    public void takePic() {

        // Builds a chooser dialog from the cameragallerychooser layout; its two rows each start
        // the image picker with a different option.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppDialogTheme);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.cameragallerychooser, null);

        LinearLayout camera = dialogView.findViewById(R.id.camera);
        LinearLayout gallery = dialogView.findViewById(R.id.gallery);

        alertDialogBuilder.setView(dialogView);
        final AlertDialog finalAlert = alertDialogBuilder.create();
        if (!finalAlert.isShowing()) {
            finalAlert.show();
        }


        // Each option starts the picker and then dismisses the chooser; the picked image arrives
        // later through onActivityResult with REQUEST_IMAGE.
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchCameraIntent();
                finalAlert.dismiss();
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchGalleryIntent();
                finalAlert.dismiss();
            }
        });


    }

    /**
     * Launching image picker with the camera option
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
        // Option 0 is sent here and option 1 by launchGalleryIntent; the aspect extras ask for a
        // 1:1 ratio with the lock flag off.
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 1); // 16x9, 1x1, 3:4, 3:2
        intent.putExtra("aspect_ratio_Y", 1);

        startActivityForResult(intent, REQUEST_IMAGE);
    }


    /**
     * Launching image picker with the gallery option
     */
    private void launchGalleryIntent() {
        Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
        // Same extras as the camera launcher except for the picker option value, so both paths
        // return through the same onActivityResult branch.
        intent.putExtra("image_picker_option", 1);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 1); // 16x9, 1x1, 3:4, 3:2
        intent.putExtra("aspect_ratio_Y", 1);

        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Uploading the profile and, if present, the image to server
     */
    private void uploadToServer(String imagePath) {

        // Without a network only an alert is shown and nothing is queued; the user must press
        // Update again.
        if (CommonUtils.isNetworkAvailable(getActivity())) {

            if (CommonUtils.checkAccessToken(getActivity(), Preferences.getPreference(getActivity(), Constants.CUURENTTIMESTAMP))) {
                // Day, month, year, hour, minute and second joined by underscores, used only to
                // name the uploaded part, so two uploads in the same second get the same file
                // name.
                String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
                int phoneId = Preferences.getPreference_int(getActivity(), Constants.PHONEID);

                if (imagePath != null) {
                    // A non-empty compressImage result is the file sent as an image/jpeg part
                    // named ImageUrl; an empty result falls back to a text-only update through
                    // descriptionData.
                    if (!CommonUtils.compressImage(getActivity(), imagePath).equals("")) {
                        File file = new File(CommonUtils.compressImage(getActivity(), imagePath));
                        MultipartBody.Part image = MultipartBody.Part.createFormData("ImageUrl", "Profile_" + timeStamp + ".jpeg",
                                RequestBody.create(MediaType.parse("image/jpeg"), file));
                        // The request takes the fields' current text, including fields never
                        // enabled for editing, plus the stored loginId and the preference phone
                        // id.
                        ProfileRequest profileRequest = new ProfileRequest(first_name.getText().toString(), last_name.getText().toString(), mobile.getText().toString(), email.getText().toString(), loginId, phoneId);

                        dataImageDescription(image, profileRequest);
                    } else {
                        ProfileRequest profileRequest = new ProfileRequest(first_name.getText().toString(), last_name.getText().toString(), mobile.getText().toString(), email.getText().toString(), loginId, phoneId);

                        descriptionData(profileRequest);
                    }
                } else {
                    ProfileRequest profileRequest = new ProfileRequest(first_name.getText().toString(), last_name.getText().toString(), mobile.getText().toString(), email.getText().toString(), loginId, phoneId);

                    descriptionData(profileRequest);
                }

            } else {
                // Expired token: the refresh is requested with code 2, which refreshToken(int)
                // turns into a fresh uploadToServer call with the stored path.
                CommonUtils.getRefreshToken(getActivity(), refreshToken, apiUtility, 2);
            }


        } else
            CommonUtils.displayNetworkAlert(getActivity(), true);
    }

    /**
     * Sends the image part and the text fields together through ProfileUploadAsync, repeating the
     * network and token checks before starting the task.
     */
    private void dataImageDescription(MultipartBody.Part image, ProfileRequest profileRequest) {

        if (CommonUtils.isNetworkAvailable(getActivity())) {

            if (CommonUtils.checkAccessToken(getActivity(), Preferences.getPreference(getActivity(), Constants.CUURENTTIMESTAMP))) {

                new ProfileUploadAsync(getActivity(), image, profileRequest, new APIUtility.APIResponseListener<ProfileResponseNav>() {
                    @Override
                    public void onReceiveResponse(ProfileResponseNav verifyOTPPOJO) {
                        if (verifyOTPPOJO != null) {
                            // Clearing the path after a successful upload means a later update
                            // with no new pick sends only the text fields.
                            imageStoragePath = null;
                            getUserProfile(Preferences.getPreference_int(getActivity(), Constants.PHONEID));

                            Toast.makeText(getActivity(), verifyOTPPOJO.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse e) {
                        // A server message list, when present, is joined by errorMessageArray;
                        // otherwise the error response's general message is shown.
                        if (e.getErrorMessage() != null) {
                            CommonUtils.alert(getActivity(), CommonUtils.errorMessageArray(e.getErrorMessage().getMessageList()));
                        } else {
                            CommonUtils.alert(getActivity(), e.getMessage());
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String errorMessage) {
                        CommonUtils.alert(getActivity(), errorMessage);
                    }
                }).execute();


            } else {
                CommonUtils.getRefreshToken(getActivity(), refreshToken, apiUtility, 2);
            }
        } else {
            CommonUtils.displayNetworkAlert(getActivity(), true);
        }

    }

    /**
     * Loads the profile with a GET-style path built from the id; for example phone id 42 gives
     * "Profile/GetPhoneProfile/42".
     */
    void getUserProfile(int phoneId) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {

            if (CommonUtils.checkAccessToken(getActivity(), Preferences.getPreference(getActivity(), Constants.CUURENTTIMESTAMP))) {

                apiUtility.profileDataNav(getActivity(), true, ("Profile/GetPhoneProfile/" + phoneId), new APIUtility.APIResponseListener<ProfileResponseNav>() {
                    @Override
                    public void onReceiveResponse(ProfileResponseNav verifyOTPPOJO) {


                        // Overwrites any unsaved edits in the fields with the server values each
                        // time the profile is loaded, including the reload after an update.
                        first_name.setText(verifyOTPPOJO.getResult().getFirstName());
                        last_name.setText(verifyOTPPOJO.getResult().getLastName());
                        mobile.setText(verifyOTPPOJO.getResult().getMobileNo());
                        email.setText(verifyOTPPOJO.getResult().getEmailId());
                        // The header shows first and last name separated by one space.
                        profile_name.setText(verifyOTPPOJO.getResult().getFirstName() + " " + verifyOTPPOJO.getResult().getLastName());
                        login_id.setText(verifyOTPPOJO.getResult().getLoginId());
                        // The login id is kept here for use in later update requests.
                        loginId = verifyOTPPOJO.getResult().getLoginId();

                        // Glide needs an attached activity, so the avatar load is skipped once the
                        // fragment has lost it; with no image URL the avatar keeps what it already
                        // shows.
                        if (getActivity() != null) {
                            if (verifyOTPPOJO.getResult().getImageProfile() != null) {
                                Glide.with(getActivity())
                                        .applyDefaultRequestOptions(new RequestOptions()
                                                .placeholder(R.drawable.avatar)
                                                .error(R.drawable.avatar))
                                        .load(verifyOTPPOJO.getResult().getImageProfile())
                                        .centerCrop()
                                        .into(userIcon);
                            }
                        }


                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse e) {
                        if (e.getErrorMessage() != null) {
                            CommonUtils.alert(getActivity(), CommonUtils.errorMessageArray(e.getErrorMessage().getMessageList()));
                        } else {
                            CommonUtils.alert(getActivity(), e.getMessage());
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String errorMessage) {
                        CommonUtils.alert(getActivity(), errorMessage);
                    }
                });

            } else {
                // Code 1 makes refreshToken(int) repeat this profile load once the token is
                // renewed.
                CommonUtils.getRefreshToken(getActivity(), refreshToken, apiUtility, 1);
            }
        } else {
            CommonUtils.displayNetworkAlert(getActivity(), true);
        }
    }

    /**
     * Text-only update through apiUtility.uploadProfile; on success it shows the server message
     * and reloads the profile so the header and fields match the stored data.
     */
    private void descriptionData(ProfileRequest imagedata) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {

            if (CommonUtils.checkAccessToken(getActivity(), Preferences.getPreference(getActivity(), Constants.CUURENTTIMESTAMP))) {

                apiUtility.uploadProfile(getActivity(), true, imagedata, new APIUtility.APIResponseListener<ProfileResponseNav>() {
                    @Override
                    public void onReceiveResponse(ProfileResponseNav imageDescriptionResponse) {

                        if (imageDescriptionResponse != null) {

                            Toast.makeText(getActivity(), imageDescriptionResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            getUserProfile(Preferences.getPreference_int(getActivity(), Constants.PHONEID));
                        }
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse e) {
                        if (e.getErrorMessage() != null) {
                            CommonUtils.alert(getActivity(), CommonUtils.errorMessageArray(e.getErrorMessage().getMessageList()));
                        } else {
                            CommonUtils.alert(getActivity(), e.getMessage());
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String errorMessage) {
                        CommonUtils.alert(getActivity(), errorMessage);
                    }
                });


            } else {
                // Code 2 routes back to uploadToServer, which rebuilds the request from the
                // fields' current text.
                CommonUtils.getRefreshToken(getActivity(), refreshToken, apiUtility, 2);
            }

        } else {
            CommonUtils.displayNetworkAlert(getActivity(), true);
        }
    }


    /**
     * Shows the bitmap in a full-screen themed dialog built from layout_zoomimage; only the back
     * arrow's handler is set here to dismiss it.
     */
    public void fullScreenImage(Bitmap bitmap) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        View dialogView = getLayoutInflater().inflate(R.layout.layout_zoomimage, null);
        ZoomImageView imageView = dialogView.findViewById(R.id.img_fullSrceen);
        ImageView back_arrow = dialogView.findViewById(R.id.back_arrow);
        dialogBuilder.setView(dialogView);
        final AlertDialog finalAlert = dialogBuilder.create();
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlert.dismiss();
            }
        });
        // The bitmap is set before show, so the dialog opens with the image already in place.
        imageView.setImageBitmap(bitmap);
        finalAlert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // image path that is picked from camera or gallery
        if (requestCode == REQUEST_IMAGE) {


            // Update view only if the request went fine
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns the image URI in the "path" extra; this is read only for
                // RESULT_OK on REQUEST_IMAGE.
                Uri uri = data.getParcelableExtra("path");
                try {
                    // If decoding throws, the preview stays, imageStoragePath is cleared and the
                    // user is told the image could not be loaded.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                    userIcon.setImageBitmap(bitmap);
                    // The upload path comes from CommonUtils.getRealPathFromURI; the picked image
                    // is only previewed here and reaches the server when Update is pressed.
                    imageStoragePath = CommonUtils.getRealPathFromURI(getActivity(), uri);

                } catch (IOException e) {
                    e.printStackTrace();
                    imageStoragePath = null;
                    Toast.makeText(getActivity(), "Unable to load the selected image", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Getting the real path of the image from URI
     */
    private String getRealPathFromURI(Uri uri) {
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String data = cursor.getString(idx);
            cursor.close();
            return data;
        }
    }

    @Override
    public void refreshToken(int refresh) {

        // Code 1 reloads the profile, code 2 retries the update with the stored image path or an
        // empty one, and any other value is ignored.
        if (refresh == 1) {
            getUserProfile(Preferences.getPreference_int(getActivity(), Constants.PHONEID));
        } else if (refresh == 2) {
            if (ProfileFragment.imageStoragePath != null) {
                uploadToServer(ProfileFragment.imageStoragePath);
            } else {
                uploadToServer("");
            }
        }

    }
}
