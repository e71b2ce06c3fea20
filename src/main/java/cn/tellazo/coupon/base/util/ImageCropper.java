/*
 * Launches a window-less activity that reads a photo from a file path or content Uri, cuts out the
 * centred square, scales it and writes a JPEG. crop packs source, isUri and size into the Intent;
 * CropActivity reads them in onCreate, does the decoding on a new thread, then returns to the UI
 * thread to set the result and finish. The caller's onActivityResult therefore fires only after
 * the file has been written or the attempt has failed.
 */
package cn.tellazo.coupon.base.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import cn.tellazo.coupon.config.AppConfig;

/**
 * 头像裁剪:取图片中间的正方形,缩放为outputSize x outputSize,保存到AppConfig.tempImagePath。
 * The result comes back to the caller's onActivityResult(requestCode, RESULT_OK, data) with
 * data.getBooleanExtra("result") telling whether the cropped file was written.
 * CropActivity must be declared in the manifest.
 */
public class ImageCropper {

    private static final String EXTRA_SOURCE = "source";
    private static final String EXTRA_IS_URI = "isUri";
    private static final String EXTRA_OUTPUT_SIZE = "outputSize";

    public static void crop(Activity activity, String filePath, int outputSize, int requestCode) {
        // Treats filePath as a plain file path, not as a Uri string.
        crop(activity, filePath, outputSize, requestCode, false);
    }

    /**
     * @param source 文件路径,或isUri为true时的内容Uri字符串
     */
    public static void crop(Activity activity, String source, int outputSize, int requestCode, boolean isUri) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_IS_URI, isUri);
        intent.putExtra(EXTRA_OUTPUT_SIZE, outputSize);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 无界面的裁剪页:在后台线程裁剪,然后带结果关闭
     */
    public static class CropActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            final String source = getIntent().getStringExtra(EXTRA_SOURCE);
            final boolean isUri = getIntent().getBooleanExtra(EXTRA_IS_URI, false);
            // A missing size falls back to 100, giving a 100 x 100 output.
            final int outputSize = getIntent().getIntExtra(EXTRA_OUTPUT_SIZE, 100);
            new Thread(() -> {
                // The output path is always AppConfig.tempImagePath, so each crop overwrites the
                // previous one.
                final boolean result = cropToFile(source, isUri, outputSize, AppConfig.tempImagePath);
                runOnUiThread(() -> {
                    // RESULT_OK is sent even when cropping failed; only the result extra tells
                    // success.
                    setResult(RESULT_OK, new Intent().putExtra("result", result));
                    finish();
                });
            }, "ImageCropper").start();
        }

        private boolean cropToFile(String source, boolean isUri, int outputSize, String outputPath) {
            if (source == null) {
                return false;
            }
            Bitmap bitmap = null;
            try {
                InputStream in = isUri ? getContentResolver().openInputStream(Uri.parse(source))
                        : new FileInputStream(source);
                try {
                    // The whole image is decoded at full size before any cropping.
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                if (bitmap == null) {
                    return false;
                }
                // Example: a 400 x 300 image gives side 300 and offsets x 50, y 0, so the middle
                // 300 x 300 is kept.
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                        (bitmap.getHeight() - side) / 2, side, side);
                // A size of 0 or less makes createScaledBitmap throw, which the catch turns into
                // false.
                Bitmap scaled = Bitmap.createScaledBitmap(square, outputSize, outputSize, true);
                File file = new File(outputPath);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // The compress result is returned as is, and the stream is closed either way.
                    return scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                // Any exception, a missing file or an unreadable Uri included, ends as false.
                Logger.e("ImageCropper", "crop failure : " + e);
                return false;
            }
        }
    }
}
