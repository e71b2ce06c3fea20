/*
 * Replacement for multiphotopicker's ImageGridAdapter (library not served by any registry): the
 * GridView adapter of the picture picker. Each cell is a square showing the picture (decoded
 * small from sourcePath) with a select mark in its corner ("✓" when isSelected, "○" otherwise);
 * an entry without sourcePath is drawn as a "拍照" (take photo) cell without a mark. A click on a
 * cell calls onItemClick, a click on the mark calls onSelectClick, both with the entry and its
 * position in the list. The cells are built in code.
 */
package com.nui.multiphotopicker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nui.multiphotopicker.model.ImageItem;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    public interface OnItemActionListener {
        void onItemClick(ImageItem item, int position);

        void onSelectClick(ImageItem item, int position);
    }

    private static final int THUMBNAIL_SIZE = 256;

    private final Context context;
    private final List<ImageItem> items;
    private OnItemActionListener listener;
    private final LruCache<String, Bitmap> thumbnails = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public ImageGridAdapter(Context context, List<ImageItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Cell cell = convertView instanceof Cell ? (Cell) convertView : new Cell(context);
        final ImageItem item = getItem(position);
        boolean isPicture = !TextUtils.isEmpty(item.sourcePath);
        if (isPicture) {
            cell.picture.setImageBitmap(thumbnail(item.sourcePath));
            cell.picture.setVisibility(View.VISIBLE);
            cell.cameraText.setVisibility(View.GONE);
            cell.mark.setVisibility(View.VISIBLE);
            cell.mark.setText(item.isSelected ? "✓" : "○");
            cell.mark.setBackgroundColor(item.isSelected ? Color.parseColor("#E64A19") : Color.parseColor("#80000000"));
        } else {
            cell.picture.setImageBitmap(null);
            cell.picture.setVisibility(View.GONE);
            cell.cameraText.setVisibility(View.VISIBLE);
            cell.mark.setVisibility(View.GONE);
        }
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            }
        });
        cell.mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectClick(item, position);
                }
            }
        });
        return cell;
    }

    private Bitmap thumbnail(String path) {
        Bitmap bitmap = thumbnails.get(path);
        if (bitmap != null) {
            return bitmap;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sampleSize = 1;
        while (bounds.outWidth / (sampleSize * 2) >= THUMBNAIL_SIZE && bounds.outHeight / (sampleSize * 2) >= THUMBNAIL_SIZE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            thumbnails.put(path, bitmap);
        }
        return bitmap;
    }

    /** A square cell: picture, "拍照" text for the camera entry, select mark in the top right corner. */
    private static class Cell extends FrameLayout {
        final ImageView picture;
        final TextView cameraText;
        final TextView mark;

        Cell(Context context) {
            super(context);
            setBackgroundColor(Color.parseColor("#DDDDDD"));
            picture = new ImageView(context);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            cameraText = new TextView(context);
            cameraText.setText("拍照");
            cameraText.setTextColor(Color.parseColor("#333333"));
            cameraText.setGravity(Gravity.CENTER);
            addView(cameraText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            mark = new TextView(context);
            mark.setTextColor(Color.WHITE);
            mark.setGravity(Gravity.CENTER);
            int markSize = (int) (28 * context.getResources().getDisplayMetrics().density);
            addView(mark, new LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // As tall as wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
