/*
 * Shows at most maxCount cells from items. A cell whose ImageItem has a non-empty sourcePath shows
 * a decoded thumbnail, and any other cell shows the add icon. A tap passes a new list holding only
 * the pictures to the next screen, never items itself, so the blank entry is not sent along.
 * setData does not call notifyDataSetChanged itself.
 */
package cn.tellazo.coupon.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.activitys.ImageChooseActivity;
import cn.tellazo.coupon.activitys.ImageEditActivity;

import com.nui.multiphotopicker.model.ImageItem;

import java.util.ArrayList;

/**
 * The picture cells of the feedback screen. The list ends with one blank ImageItem, the add cell,
 * which is left out once maxCount pictures are chosen. A tap on the add cell opens
 * ImageChooseActivity and a tap on a picture opens ImageEditActivity, both with the chosen
 * pictures under "image_list"; the new selection comes back to the activity's onNewIntent.
 */
public class PicGridAdapter extends BaseAdapter {

    public interface Callback {
        void onPicsChanged();
    }

    public interface OnChangedListener {
        void onChanged();
    }

    /**
     * Caps getCount. With 3 pictures plus the blank entry, 4 items show as 3 cells, so the add
     * cell drops out.
     */
    private final int maxCount = 3;
    private Activity activity;
    /**
     * The add cell is expected as the last element. An empty list shows no cells at all, not even
     * the add cell.
     */
    private ArrayList<ImageItem> items;
    private Callback callback;
    private OnChangedListener onChangedListener;

    public PicGridAdapter(Activity activity, ArrayList<ImageItem> items, Callback callback) {
        this.activity = activity;
        this.items = items;
        this.callback = callback;
    }

    public void setOnChangedListener(OnChangedListener onChangedListener) {
        this.onChangedListener = onChangedListener;
    }

    public void setData(ArrayList<ImageItem> items) {
        this.items = items;
        // The change listener runs before the callback.
        if (onChangedListener != null) onChangedListener.onChanged();
        if (callback != null) callback.onPicsChanged();
    }

    @Override
    public int getCount() {
        // Clips from the end, so only a trailing add cell can be cut. For example, 1 picture plus
        // the blank gives 2 cells.
        return Math.min(items.size(), maxCount);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused, so every part below is set again, the click listener
        // included.
        View cell = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.item_pic_grid, parent, false);
        ImageView pic = cell.findViewById(R.id.pic);
        View add = cell.findViewById(R.id.add);
        ImageItem item = getItem(position);
        // An empty or null sourcePath marks the add cell.
        boolean isPicture = !TextUtils.isEmpty(item.sourcePath);
        // The thumbnail is decoded on each bind. The add cell clears any bitmap a recycled cell
        // still held.
        pic.setImageBitmap(isPicture ? decodeThumbnail(item.sourcePath) : null);
        add.setVisibility(isPicture ? View.GONE : View.VISIBLE);
        cell.setOnClickListener(v -> {
            Intent intent = new Intent(activity, isPicture ? ImageEditActivity.class : ImageChooseActivity.class);
            // The picture list is built at tap time, so it matches items as they are at that
            // moment.
            intent.putExtra("image_list", pictures());
            activity.startActivity(intent);
        });
        return cell;
    }

    private ArrayList<ImageItem> pictures() {
        ArrayList<ImageItem> pictures = new ArrayList<>();
        for (ImageItem item : items) {
            if (!TextUtils.isEmpty(item.sourcePath)) pictures.add(item);
        }
        return pictures;
    }

    /**
     * Decodes the picture file at path scaled down to about 256 pixels on its shorter side.
     */
    public static Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the factor while both sides would still be at least 256 after halving. A
        // 1024x768 photo stops at 2, since 768 / 4 = 192, and decodes to 512x384. An unreadable
        // file leaves outWidth and outHeight at -1, so the factor stays 1 and the second decode
        // returns null.
        while (options.outWidth / (sampleSize * 2) >= 256 && options.outHeight / (sampleSize * 2) >= 256) {
            sampleSize *= 2;
        }
        // Fresh options, so inJustDecodeBounds is off and the pixels are actually decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
