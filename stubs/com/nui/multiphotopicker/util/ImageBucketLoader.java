/*
 * Replacement for multiphotopicker's image loader (library not served by any registry): reads the
 * device's pictures from MediaStore (newest first) and groups them by folder (bucket). The result
 * is kept; getImageBuckets(true) reads MediaStore again.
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
    private List<ImageBucket> buckets;

    private ImageBucketLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ImageBucketLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageBucketLoader(context);
        }
        return instance;
    }

    public synchronized List<ImageBucket> getImageBuckets(boolean refresh) {
        if (buckets == null || refresh) {
            buckets = loadBuckets();
        }
        return new ArrayList<>(buckets);
    }

    private List<ImageBucket> loadBuckets() {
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
            int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            while (cursor.moveToNext()) {
                String path = dataColumn >= 0 ? cursor.getString(dataColumn) : null;
                if (path == null) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.imageId = idColumn >= 0 ? cursor.getString(idColumn) : path;
                item.sourcePath = path;
                String bucketId = bucketColumn >= 0 ? cursor.getString(bucketColumn) : null;
                if (bucketId == null) {
                    bucketId = "";
                }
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
