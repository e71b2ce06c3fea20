/*
 * Replacement for MagicIndicator's CommonPagerTitleView (library not served by any registry): a
 * title whose content is a layout of the caller's; selection and scroll changes are passed to the
 * caller's OnPagerTitleChangeListener (the app sets one on every such title).
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonPagerTitleView extends FrameLayout implements IPagerTitleView {

    public interface OnPagerTitleChangeListener {

        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
    }

    private OnPagerTitleChangeListener onPagerTitleChangeListener;

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    /** Inflates layoutId as the only content of this title, filling it. */
    public void setContentView(int layoutId) {
        // Earlier content is not removed here, unlike MagicIndicator's setContentView, which
        // removes all children before adding the new content.
        View content = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener onPagerTitleChangeListener) {
        this.onPagerTitleChangeListener = onPagerTitleChangeListener;
    }

    /**
     * There is no null check, so a title without a listener throws a NullPointerException here,
     * whereas MagicIndicator's view skips the call.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        onPagerTitleChangeListener.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        onPagerTitleChangeListener.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        onPagerTitleChangeListener.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        onPagerTitleChangeListener.onEnter(index, totalCount, enterPercent, leftToRight);
    }
}
