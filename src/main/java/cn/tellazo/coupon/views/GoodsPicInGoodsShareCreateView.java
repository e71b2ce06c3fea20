/*
 * Builds in code a 90dp square tile with an 8dp right margin: a center-cropped picture under a
 * 20dp check mark pinned to the top end corner. The selected state lives in picSelected.
 * setPicselectStatus changes it silently: when selected it shows the mark at full opacity,
 * otherwise it hides the mark and dims the picture to 0.6. A tap flips the state and then reports
 * the url to the listener, so setPicData must come before the first tap. release() clears the
 * listener, click handling and image together.
 */
package cn.tellazo.coupon.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.util.ImageLoader;

/**
 * One goods picture in the row of a share-creating screen: a square thumbnail that the user taps
 * to select or deselect it for sharing; a selected picture carries a check mark. Taps are
 * reported to a {@link PicSelectListener}.
 */
public class GoodsPicInGoodsShareCreateView extends FrameLayout implements View.OnClickListener {

    public interface PicSelectListener {
        void onPicSelected(String url);

        void onPicDeselected(String url);
    }

    private final ImageView picView;
    private final TextView selectedMark;
    private String picUrl;
    private PicSelectListener listener;
    private boolean picSelected;

    public GoodsPicInGoodsShareCreateView(Context context) {
        super(context);
        int size = dp(90);
        // The size and margin are set on the tile itself, so it keeps 90x90dp and the gap to the
        // next tile when added without explicit params.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(size, size);
        params.rightMargin = dp(8);
        setLayoutParams(params);

        picView = new ImageView(context);
        picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(picView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        selectedMark = new TextView(context);
        selectedMark.setText("✓");
        selectedMark.setTextColor(Color.WHITE);
        selectedMark.setGravity(Gravity.CENTER);
        selectedMark.setBackgroundColor(ContextCompat.getColor(context, R.color.colorEC5428));
        addView(selectedMark, new LayoutParams(dp(20), dp(20), Gravity.TOP | Gravity.END));

        setOnClickListener(this);
        // Starts deselected, with the mark gone and the picture dimmed, until a caller or a tap
        // selects it.
        setPicselectStatus(false);
    }

    /**
     * Shows the picture at url; taps on it are reported to listener.
     */
    public void setPicData(String url, PicSelectListener listener) {
        this.picUrl = url;
        this.listener = listener;
        new ImageLoader().load(picView, url);
    }

    /**
     * Sets the selected state without telling the listener.
     */
    public void setPicselectStatus(boolean selected) {
        picSelected = selected;
        selectedMark.setVisibility(selected ? VISIBLE : GONE);
        picView.setAlpha(selected ? 1f : 0.6f);
    }

    @Override
    public void onClick(View v) {
        // The state flips first, so the branch reads the new value: a tap on an unselected tile
        // reports onPicSelected, a tap on a selected one onPicDeselected.
        setPicselectStatus(!picSelected);
        if (picSelected) {
            listener.onPicSelected(picUrl);
        } else {
            listener.onPicDeselected(picUrl);
        }
    }

    /**
     * Drops the picture and the listener when the screen goes away.
     */
    public void release() {
        listener = null;
        setOnClickListener(null);
        picView.setImageDrawable(null);
    }

    private int dp(int value) {
        // Converts dp to pixels with the screen density and truncates; for example 90dp at density
        // 2.0 gives 180px, and 8dp at 1.5 gives 12px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
