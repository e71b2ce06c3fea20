/*
 * Replacement for multiphotopicker's image loader (library not served by any registry): reads the
 * device's pictures from MediaStore (newest first) and groups them by folder (bucket). The app
 * asks with refresh = true, and MediaStore is read on every call.
 */
package com.nui.multiphotopicker.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.nui.multiphotopicker.model.ImageBucket;
import com.nui.multiphotopicker.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageBucketLoader {

    private static ImageBucketLoader instance;

    private final Context context;

    private ImageBucketLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ImageBucketLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageBucketLoader(context);
        }
        return instance;
    }

    public List<ImageBucket> getImageBuckets(boolean refresh) {
        Map<String, ImageBucket> byBucketId = new LinkedHashMap<>();
        String[] columns = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID
        };
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return new ArrayList<>();
        }
        try {
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                if (path == null) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(idColumn);
                item.sourcePath = path;
                String bucketId = cursor.getString(bucketColumn);
                ImageBucket bucket = byBucketId.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    byBucketId.put(bucketId, bucket);
                }
                bucket.imageList.add(item);
            }
        } finally {
            cursor.close();
        }
        return new ArrayList<>(byBucketId.values());
    }
}
