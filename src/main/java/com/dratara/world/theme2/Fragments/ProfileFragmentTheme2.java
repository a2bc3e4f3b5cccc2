/*
 * Shows the signed-in phone's profile in editable fields and sends the user's changes, with an
 * optional new picture, back to the server. onViewCreated calls intIt, which binds the views and
 * loads the profile through getUserProfile. The update button calls uploadToServer, which sends
 * either a multipart request with the image (dataImageDescription) or a plain one
 * (descriptionData); both reload the profile on success. Each network method first checks
 * connectivity and the stored access token, and otherwise asks for a token refresh with a type id
 * that the refreshToken callback uses to replay the load (1) or the update (2). A picked image's
 * file path waits in the static imageStoragePath between onActivityResult and the next update.
 */
package com.dratara.world.theme2.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * The fragment is its own click listener for every tappable view and its own token refresh
 * callback, so both kinds of event come back to methods of this class.
 */
public class ProfileFragmentTheme2 extends Fragment implements View.OnClickListener, RefreshToken {

    /**
     * The pencil icons each unlock one text field, and userIcon_edit opens the camera or gallery
     * chooser.
     */
    private ImageView userIcon_edit, edit_firstName, edit_lastName, edit_mobile, edit_email;
    private CircularImageView userIcon;
    private TextView profile_name, login_id;
    private EditText first_name, last_name, mobile, email;
    private Button update_btn;
    /**
     * Request code for the image picker; onActivityResult only reacts to results carrying this
     * code.
     */
    public static final int REQUEST_IMAGE = 48100;
    /**
     * Static, so the picked path outlives this fragment instance and is shared by all of them. It
     * is cleared when a new screen is set up, after a successful picture upload and when reading a
     * picked image fails.
     */
    public static String imageStoragePath = null;
    private APIUtility apiUtility;
    /**
     * Login id from the last loaded profile; it is null until getUserProfile succeeds, and every
     * update request carries its current value.
     */
    private String loginId;
    /**
     * Set to this fragment in intIt and passed to CommonUtils.getRefreshToken, so a refreshed
     * token leads back to refreshToken(int).
     */
    private RefreshToken refreshToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile_theme2, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here, after inflation, because findViewById needs the inflated
        // hierarchy.
        intIt(view);
    }

    private void intIt(View view) {
        apiUtility = ApplicationActivity.getApiUtility();
        // Clearing the shared path means a picture picked on an earlier screen is not uploaded
        // with this screen's first update.
        imageStoragePath = null;
        userIcon_edit = view.findViewById(R.id.userIcon_edit);
        userIcon = view.findViewById(R.id.userIcon);
        edit_firstName = view.findViewById(R.id.edit_firstName);
        edit_lastName = view.findViewById(R.id.edit_lastName);
        edit_mobile = view.findViewById(R.id.edit_mobile);
        edit_email = view.findViewById(R.id.edit_email);

        first_name = view.findViewById(R.id.first_name);
        last_name = view.findViewById(R.id.last_name);
        mobile = view.findViewById(R.id.mobile);
        email = view.findViewById(R.id.email);

        profile_name = view.findViewById(R.id.profile_name);
        login_id = view.findViewById(R.id.login_id);

        update_btn = view.findViewById(R.id.update_btn);
        refreshToken = this;

        update_btn.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        userIcon_edit.setOnClickListener(this);

        edit_firstName.setOnClickListener(this);
        edit_lastName.setOnClickListener(this);
        edit_mobile.setOnClickListener(this);
        edit_email.setOnClickListener(this);

        // The phone id saved in preferences picks which profile is fetched; the same key is read
        // again before every reload.
        int phoneId = Preferences.getPreference_int(getActivity(), Constants.PHONEID);
        getUserProfile(phoneId);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.update_btn:
                // With no picked image an empty path is sent instead of null, so uploadToServer
                // still goes through its compressImage check rather than its null branch.
                if (imageStoragePath != null) {
                    uploadToServer(imageStoragePath);
                } else {
                    uploadToServer("");
                }

                break;
            case R.id.edit_firstName:
                first_name.setEnabled(true);
                first_name.requestFocus();
                // setSelection with the text length puts the cursor after the last character; for
                // the text "abc" it goes to index 3.
                first_name.setSelection(first_name.getText().length());
                openKeyPaid();
                break;
            case R.id.edit_lastName:
                last_name.setEnabled(true);
                last_name.requestFocus();
                last_name.setSelection(last_name.getText().length());
                openKeyPaid();
                break;
            case R.id.edit_mobile:
                mobile.setEnabled(true);
                mobile.requestFocus();
                mobile.setSelection(mobile.getText().length());
                openKeyPaid();
                break;
            case R.id.edit_email:
                email.setEnabled(true);
                email.requestFocus();
                email.setSelection(email.getText().length());
                openKeyPaid();
                break;
            case R.id.userIcon:
                // The cast requires the image view to hold a BitmapDrawable at the time of the
                // tap.
                BitmapDrawable drawable = (BitmapDrawable) userIcon.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                fullScreenImage(bitmap);

                break;
            case R.id.userIcon_edit:
                takePic();
                break;
        }
    }

    private void openKeyPaid() {
        InputMethodManager inputManger = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's state, so it shows the keyboard only when it is
        // hidden.
        inputManger.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    // gallery camera switcher
    private void takePic() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.AppDialogTheme);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog_layoutView = inflater.inflate(R.layout.cameragallerychooser, null);
        LinearLayout camera = dialog_layoutView.findViewById(R.id.camera);
        LinearLayout gallery = dialog_layoutView.findViewById(R.id.gallery);

        builder.setView(dialog_layoutView);
        final AlertDialog alert = builder.create();

        // The dialog was just created, so this check passes and the chooser is shown before its
        // click listeners are attached.
        if (!alert.isShowing()) {
            alert.show();
        }
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option starts the picker and then closes the chooser; the picked image
                // comes back through onActivityResult.
                launchCameraIntent();
                alert.dismiss();
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchGalleryIntent();
                alert.dismiss();
            }
        });
    }

    /**
     * Opens the image picker in camera mode
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
        // Option 0 asks the picker for the camera; the extra keys must match the names
        // ImagePickerActivity reads, exactly as spelled here.
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Opens the image picker in gallery mode
     */
    private void launchGalleryIntent() {
        Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
        // Option 1 asks the picker for the gallery; apart from this value the intent is the same
        // as the camera one.
        intent.putExtra("image_picker_option", 1);
        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        startActivityForResult(intent, REQUEST_IMAGE);
    }


    // upload data to server
    private void uploadToServer(String path) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // The token check uses the timestamp saved in preferences; if it fails, nothing is
            // sent and the update is replayed once refreshToken is called with type 2.
            if (CommonUtils.checkAccessToken(getActivity(), Preferences.getPreference(getActivity(), Constants.CUURENTTIMESTAMP))) {
                // The pattern gives two-digit day, month, four-digit year, hour, minute and second
                // joined by underscores, so the uploaded file name differs for uploads made in
                // different seconds.
                String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
                int phoneId = Preferences.getPreference_int(getActivity(), Constants.PHONEID);
                if (path != null) {
                    // Only a non-empty compressed path leads to the multipart upload; an empty
                    // result, as may come from the empty path used when no image was picked, falls
                    // through to the text-only request.
                    if (!CommonUtils.compressImage(getActivity(), path).equals("")) {
                        // The form part is named ImageUrl with a JPEG media type, and its body is
                        // the file at the compressed path.
                        MultipartBody.Part imageFilePart = MultipartBody.Part.createFormData("ImageUrl", "Profile_" + timeStamp + ".jpeg",
                                RequestBody.create(MediaType.parse("image/jpeg"), new File(CommonUtils.compressImage(getActivity(), path))));
                        // Every branch builds the request from the current text of the four fields
                        // plus loginId and the phone id, whether or not a field was unlocked for
                        // editing.
                        ProfileRequest request = new ProfileRequest(first_name.getText().toString(), last_name.getText().toString(),
                                mobile.getText().toString(), email.getText().toString(), loginId, phoneId);
                        dataImageDescription(imageFilePart, request);
                    } else {
                        ProfileRequest request = new ProfileRequest(first_name.getText().toString(), last_name.getText().toString(),
                                mobile.getText().toString(), email.getText().toString(), loginId, phoneId);
                        descriptionData(request);
                    }
                } else {
                    ProfileRequest request = new ProfileRequest(first_name.getText().toString(), last_name.getText().toString(),
                            mobile.getText().toString(), email.getText().toString(), loginId, phoneId);
                    descriptionData(request);
                }
            } else {
                // Type 2 tells refreshToken to rerun the whole update, so the request is rebuilt
                // from the fields at that moment.
                int TYPE_ID = 2;
                CommonUtils.getRefreshToken(getActivity(), refreshToken, apiUtility, TYPE_ID);
            }
        } else {

            CommonUtils.displayNetworkAlert(getActivity(), true);
        }
    }

    private void dataImageDescription(MultipartBody.Part imageFilePart, ProfileRequest request) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (CommonUtils.checkAccessToken(getActivity(), Preferences.getPreference(getActivity(), Constants.CUURENTTIMESTAMP))) {
                // The multipart upload runs through ProfileUploadAsync and reports back on the
                // listener below; execute starts it, and this method returns without waiting.
                new ProfileUploadAsync(getActivity(), imageFilePart, request, new APIUtility.APIResponseListener<ProfileResponseNav>() {
                    @Override
                    public void onReceiveResponse(ProfileResponseNav response) {
                        if (response != null) {
                            // Clearing the path after a successful upload means the next update
                            // sends only text unless a new picture is picked.
                            imageStoragePath = null;
                            int phoneId = Preferences.getPreference_int(getActivity(), Constants.PHONEID);
                            getUserProfile(phoneId);
                            Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                        // A structured error message is shown as its joined list of messages;
                        // otherwise the response's top-level message is shown.
                        if (errorResponse.getErrorMessage() != null){
                        CommonUtils.alert(getActivity(), CommonUtils.errorMessageArray(errorResponse.getErrorMessage().getMessageList()));
                        }else {
                            CommonUtils.alert(getActivity(),errorResponse.getMessage());
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String errorMsg) {
                        CommonUtils.alert(getActivity(), errorMsg);
                    }
                }).execute();
            } else {
                // This token failure replays uploadToServer rather than this method, so the image
                // part is built again from imageStoragePath.
                int TYPE_ID = 2;
                CommonUtils.getRefreshToken(getActivity(), refreshToken, apiUtility, TYPE_ID);
            }
        } else {

            CommonUtils.displayNetworkAlert(getActivity(), true);
        }
    }

    private void getUserProfile(int phoneId) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (CommonUtils.checkAccessToken(getActivity(), Preferences.getPreference(getActivity(), Constants.CUURENTTIMESTAMP))) {
                // The phone id is appended to the path, so phone id 42 gives
                // Profile/GetPhoneProfile/42.
                String api = "Profile/GetPhoneProfile/" + phoneId;
                apiUtility.profileDataNav(getActivity(), true, api, new APIUtility.APIResponseListener<ProfileResponseNav>() {

                    @Override
                    public void onReceiveResponse(ProfileResponseNav response) {
                        // Each field is overwritten with the server's values, so any unsent edits
                        // are lost whenever the profile reloads, including after every successful
                        // update.
                        first_name.setText(response.getResult().getFirstName());
                        last_name.setText(response.getResult().getLastName());
                        mobile.setText(response.getResult().getMobileNo());
                        email.setText(response.getResult().getEmailId());
                        // The header name joins first and last name with one space, so first name
                        // Sam and last name Lee show as Sam Lee.
                        profile_name.setText(response.getResult().getFirstName() + " " + response.getResult().getLastName());
                        login_id.setText(response.getResult().getLoginId());
                        loginId = response.getResult().getLoginId();
                        // Glide is only given the activity while the fragment is attached; the
                        // text fields above are filled either way.
                        if (getActivity() != null) {
                            // An empty image URL leaves the current picture as it is; otherwise
                            // Glide shows the avatar drawable while loading and if loading fails,
                            // and center-crops the result.
                            if (!response.getResult().getImageProfile().equals("")) {
                                Glide.with(getActivity()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.avatar)
                                        .error(R.drawable.avatar))
                                        .load(response.getResult().getImageProfile()).centerCrop()
                                        .into(userIcon);
                            }
                        }
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                        if (errorResponse.getErrorMessage() != null) {
                            CommonUtils.alert(getActivity(), CommonUtils.errorMessageArray(errorResponse.getErrorMessage().getMessageList()));
                        } else {
                            CommonUtils.alert(getActivity(), errorResponse.getMessage());
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String errorMsg) {
                        CommonUtils.alert(getActivity(), errorMsg);
                    }
                });
            } else {
                // Type 1 makes refreshToken repeat this profile load once the token has been
                // refreshed.
                int TYPE_ID = 1;
                CommonUtils.getRefreshToken(getActivity(), refreshToken, apiUtility, TYPE_ID);
            }
        } else {
            CommonUtils.displayNetworkAlert(getActivity(), true);
        }
    }

    private void descriptionData(ProfileRequest request) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {


            if (CommonUtils.checkAccessToken(getActivity(), Preferences.getPreference(getActivity(), Constants.CUURENTTIMESTAMP))) {

                // The text-only update goes through apiUtility.uploadProfile; the true argument is
                // passed on as given.
                apiUtility.uploadProfile(getActivity(), true, request, new APIUtility.APIResponseListener<ProfileResponseNav>() {
                    @Override
                    public void onReceiveResponse(ProfileResponseNav response) {
                        // A null response is ignored: no message is shown and the profile is not
                        // reloaded.
                        if (response != null) {
                            Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            int phoneId = Preferences.getPreference_int(getActivity(), Constants.PHONEID);
                            // Unlike the multipart path, this success path leaves imageStoragePath
                            // as it was.
                            getUserProfile(phoneId);
                        }
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                        if (errorResponse.getErrorMessage() != null) {
                            CommonUtils.alert(getActivity(), CommonUtils.errorMessageArray(errorResponse.getErrorMessage().getMessageList()));
                        } else {
                            CommonUtils.alert(getActivity(), errorResponse.getMessage());
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String errorMsg) {
                        CommonUtils.alert(getActivity(), errorMsg);
                    }
                });
            } else {
                int TYPE_ID = 2;
                CommonUtils.getRefreshToken(getActivity(), refreshToken, apiUtility, TYPE_ID);
            }
        } else {
            CommonUtils.displayNetworkAlert(getActivity(), true);
        }
    }

    private void fullScreenImage(Bitmap bitmap) {
        LayoutInflater inflater = getLayoutInflater();
        // The platform's full-screen theme makes the dialog cover the whole screen, so the back
        // arrow is the way out that the layout provides.
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        View dialoglayout = inflater.inflate(R.layout.layout_zoomimage, null);
        ZoomImageView myZoomageView = dialoglayout.findViewById(R.id.img_fullSrceen);
        ImageView back_arrow = dialoglayout.findViewById(R.id.back_arrow);
        alertDialog.setView(dialoglayout);
        final AlertDialog finalAlert = alertDialog.create();
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlert.dismiss();
            }
        });
        // The bitmap is the one already shown in userIcon, so the zoom view shows the same picture
        // at full size.
        myZoomageView.setImageBitmap(bitmap);
        finalAlert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code, or a cancelled pick, change nothing, so a path
        // picked earlier stays in place.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            // The picker returns its image as a Uri under the extra named path; the bitmap read
            // from it is used for the preview, and the file path resolved from it is what gets
            // uploaded.
            Uri uri = data.getParcelableExtra("path");
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                userIcon.setImageBitmap(bitmap);
                imageStoragePath = CommonUtils.getRealPathFromURI(getActivity(), uri);
            } catch (IOException e) {
                // On a read failure the preview stays, imageStoragePath is cleared and the user is
                // told the image could not be loaded.
                e.printStackTrace();
                imageStoragePath = null;
                Toast.makeText(getActivity(), "Unable to load the selected image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void refreshToken(int TypeId) {
        // Type 1 comes from a failed token check while loading the profile, and type 2 from any of
        // the three update methods; any other value does nothing.
        if (TypeId == 1) {
            int phoneId = Preferences.getPreference_int(getActivity(), Constants.PHONEID);
            getUserProfile(phoneId);
        } else if (TypeId == 2) {
            // The same null-to-empty mapping as the update button is used, so a replayed update
            // takes the same branch a fresh tap would.
            if (imageStoragePath != null) {
                uploadToServer(imageStoragePath);
            } else {
                uploadToServer("");
            }
        }
    }
}
