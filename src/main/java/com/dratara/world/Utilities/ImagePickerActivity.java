/*
 * Launches either the camera or the gallery picker and hands the chosen image back to the caller.
 * Camera requests first pass a runtime permission check, and a missing grant resumes in
 * onRequestPermissionsResult. Both paths launch through start, and onActivityResult turns the
 * outcome into setResultOk or setResultCancelled, each of which finishes the activity. cameraFile
 * links the camera launch to its result and is saved across recreation, so a photo taken while the
 * activity was destroyed can still be returned.
 */
package com.dratara.world.Utilities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * Takes a picture with the camera ("image_picker_option" 0) or picks one from the gallery (1),
 * and returns it with RESULT_OK as a Uri under "path"; anything else, or backing out, returns
 * RESULT_CANCELED. The callers send "lock_aspect_ratio" false, so the image comes back uncropped.
 * The camera writes into the app's cache through the FileProvider "<package>.provider"
 * (res/xml/image_picker_paths.xml), and the result is that file's Uri.
 */
public class ImagePickerActivity extends AppCompatActivity {

    /**
     * The request codes equal the option values the caller sends, and REQUEST_IMAGE_CAPTURE also
     * serves as the permission request code.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 0;
    private static final int REQUEST_GALLERY_IMAGE = 1;

    /**
     * Set just before the camera is launched and read back in onActivityResult; it stays null on
     * the gallery path.
     */
    private File cameraFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity has already launched its picker, so it only restores cameraFile and
        // returns; continuing would open a second camera or gallery.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("camera_file");
            if (path != null) {
                cameraFile = new File(path);
            }
            return;
        }
        // A missing extra reads as -1, which matches neither option and cancels.
        int option = getIntent().getIntExtra("image_picker_option", -1);
        if (option == REQUEST_IMAGE_CAPTURE) {
            // The manifest declares CAMERA, so the camera app may only be asked once it is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takeCameraImage();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_IMAGE_CAPTURE);
            }
        } else if (option == REQUEST_GALLERY_IMAGE) {
            chooseImageFromGallery();
        } else {
            setResultCancelled();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
    }

    private void takeCameraImage() {
        // The target file exists before launch because the camera app writes into the Uri given in
        // EXTRA_OUTPUT rather than returning the image in the result data.
        cameraFile = CommonUtils.getOutputMediaFile(CommonUtils.MEDIA_TYPE_IMAGE);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtils.getOutputMediaFileUri(this, cameraFile));
        // These flags let the camera app write to, and read, the provider Uri it was handed.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is interrupted, and an empty array cancels the
        // same way a denial does.
        if (requestCode == REQUEST_IMAGE_CAPTURE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takeCameraImage();
        } else {
            setResultCancelled();
        }
    }

    private void chooseImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, REQUEST_GALLERY_IMAGE);
    }

    private void start(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            setResultCancelled();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            setResultCancelled();
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && cameraFile != null && cameraFile.length() > 0) {
            setResultOk(Uri.fromFile(cameraFile));
        } else if (requestCode == REQUEST_GALLERY_IMAGE && data != null && data.getData() != null) {
            setResultOk(data.getData());
        } else {
            setResultCancelled();
        }
    }

    private void setResultOk(Uri imagePath) {
        Intent intent = new Intent();
        // The Uri goes in as a Parcelable extra, so callers read "path" with getParcelableExtra.
        intent.putExtra("path", imagePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setResultCancelled() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
