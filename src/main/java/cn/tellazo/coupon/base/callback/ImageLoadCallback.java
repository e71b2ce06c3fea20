/*
 * Receives the outcome of loading a URL into an ImageView, passing back the same view and URL so
 * one callback can serve many views.
 */
package cn.tellazo.coupon.base.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Told when an image loaded into a view has arrived or could not be had.
 */
public interface ImageLoadCallback {

    void onLoadSuccess(ImageView imageView, String url, Bitmap bitmap);

    void onLoadFailed(ImageView imageView, String url);
}
