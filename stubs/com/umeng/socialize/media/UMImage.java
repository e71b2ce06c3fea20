/*
 * Stand-in for the UMeng share SDK (not served by any registry): a picture to share, made from a
 * file. compressStyle and compressFormat are kept as set; nothing compresses here.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {

    public enum CompressStyle {
        SCALE,
        QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private final File file;

    /**
     * The context is ignored here, and only the file is kept.
     */
    public UMImage(Context context, File file) {
        this.file = file;
    }

    public File asFileImage() {
        return file;
    }
}
