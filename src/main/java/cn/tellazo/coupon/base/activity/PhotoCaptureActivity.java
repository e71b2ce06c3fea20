/*
 * Base for screens that pick one photo: the chooser either asks for the camera permission and then
 * starts a camera app writing into a new file under getRootDir, or starts a gallery picker. Both
 * come back through onActivityResult, which matches the request code and hands the subclass a file
 * path or a content Uri. capturePath links the camera start to its result.
 */
package cn.tellazo.coupon.base.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

import cn.tellazo.coupon.base.util.ClipboardUtils;

/**
 * A screen that lets the user pick a photo: showPhotoChooser offers the camera or the gallery.
 * A camera shot reaches onPhotoPicked with its file path, a gallery pick reaches onPhotoUriPicked
 * with its content Uri; the subclass crops and uses it.
 */
public abstract class PhotoCaptureActivity extends NetBaseAppCompatActivity {

    /**
     * getClass() makes the tag the name of the concrete subclass.
     */
    protected final String TAG = getClass().getSimpleName();

    private static final int REQUEST_CAMERA_PERMISSION = 2987;
    private static final int REQUEST_TAKE_PHOTO = 3101;
    private static final int REQUEST_PICK_PHOTO = 3102;

    /** Where the camera writes the shot being taken. */
    private String capturePath;

    /**
     * Called with the file of a photo taken with the camera.
     */
    public abstract void onPhotoPicked(String photoFilePath);

    /**
     * Called with the content Uri of a photo chosen in the gallery.
     */
    protected abstract void onPhotoUriPicked(Uri imageUri);

    /**
     * Asks whether to take a photo or choose one from the gallery.
     */
    protected void showPhotoChooser() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    dialog.dismiss();
                    // Index 0 is the first item, the camera; the permission callback opens the
                    // camera only once CAMERA is granted, while the gallery branch asks for no
                    // permission.
                    if (which == 0) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION,
                                "拍照需要相机权限，请授予", requestCode -> openCamera());
                    } else {
                        openGallery();
                    }
                })
                .show();
    }

    private void openCamera() {
        // The shot goes to the app's root folder (pk), which the FileProvider shares.
        File file = new File(ClipboardUtils.getRootDir(), System.currentTimeMillis() + ".jpg");
        // The millisecond timestamp gives each shot a new file name, and the folder is created so
        // the camera has somewhere to write.
        file.getParentFile().mkdirs();
        capturePath = file.getPath();
        // The authority must match a FileProvider declared in the manifest, and getUriForFile
        // throws IllegalArgumentException when that provider's paths do not cover the file.
        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".myfileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // The grant flags let the camera app write the shot through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            show("没有可用的相机");
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        } catch (ActivityNotFoundException e) {
            show("没有可用的相册");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks deliver nothing to the subclass.
        if (resultCode != RESULT_OK) {
            return;
        }
        // capturePath is kept after use, so it still names the last shot's file.
        if (requestCode == REQUEST_TAKE_PHOTO && capturePath != null) {
            onPhotoPicked(capturePath);
        } else if (requestCode == REQUEST_PICK_PHOTO && data != null && data.getData() != null) {
            onPhotoUriPicked(data.getData());
        }
    }
}
