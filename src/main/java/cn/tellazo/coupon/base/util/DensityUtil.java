/*
 * Stateless screen helpers: density and screen-width scaling, showing the soft keyboard on a
 * field, and rendering a view to a PNG file, measuring it first when it has no size yet.
 */
package cn.tellazo.coupon.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 屏幕尺寸换算、软键盘与把View保存为图片
 */
public class DensityUtil {

    public final static String TAG = DensityUtil.class.getSimpleName();

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // is 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 按设计稿宽度(designWidth)等比换算designValue到当前屏幕宽度
     */
    public static int scaleByScreenWidth(Context context, int designWidth, int designValue) {
        // Multiplying before dividing keeps integer precision, e.g. width 1080, design 750 and
        // value 100 give 108000 / 750 = 144; a designWidth of 0 throws ArithmeticException.
        return getDisplayMetrics(context).widthPixels * designValue / designWidth;
    }

    public static void showSoftInput(Activity activity, EditText editText) {
        // The field is made focusable and given focus first because showSoftInput acts on the view
        // that has focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 把View当前的样子保存为PNG文件(目录不存在时创建)
     */
    public static void saveViewToFile(View view, String path) {
        if (view == null || path == null) {
            return;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            // not laid out yet: measure it at its wanted size
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            // layout gives the measured size to the view so draw has bounds to render into.
            view.layout(0, 0, width, height);
        }
        // A view that still measures 0 in either direction, such as an empty one, is not saved.
        if (width <= 0 || height <= 0) {
            Logger.e(TAG, "view has no size, not saved: " + path);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            Logger.e(TAG, "save view failure : " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
