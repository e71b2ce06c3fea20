/*
 * Replacement for MagicIndicator's CommonNavigator (library not served by any registry): a
 * horizontally scrolling strip of the adapter's title views with the adapter's indicator drawn
 * under them. It marks the selected title, moves the indicator with the pager and scrolls the
 * selected title into view. Title taps are handled by the click listeners the adapter sets.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView scrollView;
    private final FrameLayout stripLayout;
    private final LinearLayout titleContainer;
    private final List<IPagerTitleView> titleViews = new ArrayList<>();
    private final List<Rect> titleBounds = new ArrayList<>();
    private IPagerIndicator indicator;
    private int selectedIndex;
    private int scrolledPosition;
    private float scrolledOffset;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        stripLayout = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        stripLayout.addView(titleContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(stripLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Takes the adapter's title views and indicator; called once, before the strip is shown. */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        // getCount and the title views are read once, so the strip never follows later adapter
        // changes, unlike MagicIndicator, whose adapter can notify its navigator of new data.
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView titleView = adapter.getTitleView(getContext(), i);
            titleViews.add(titleView);
            titleContainer.addView((View) titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            // Below the titles, as a line under them.
            stripLayout.addView((View) indicator, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        applySelection();
    }

    private void applySelection() {
        int count = titleViews.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = titleViews.get(i);
            if (i == selectedIndex) {
                titleView.onSelected(i, count);
            } else {
                titleView.onDeselected(i, count);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        titleBounds.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            titleBounds.add(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(titleBounds);
            indicator.onPageScrolled(scrolledPosition, scrolledOffset, 0);
        }
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollToTitle(selectedIndex, false);
        }
    }

    private void scrollToTitle(int index, boolean smooth) {
        if (index < 0 || index >= titleContainer.getChildCount() || scrollView.getWidth() == 0) {
            return;
        }
        View child = titleContainer.getChildAt(index);
        int x = Math.max(0, child.getLeft() + child.getWidth() / 2 - scrollView.getWidth() / 2);
        if (smooth) {
            scrollView.smoothScrollTo(x, 0);
        } else {
            scrollView.scrollTo(x, 0);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrolledPosition = position;
        scrolledOffset = positionOffset;
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = titleViews.size();
        if (positionOffset > 0 && position + 1 < count) {
            // leftToRight is always true here, whichever way the pager moves, and titles get
            // onLeave and onEnter only while the offset is above zero, whereas MagicIndicator's
            // navigator works out the scroll direction.
            titleViews.get(position).onLeave(position, count, positionOffset, true);
            titleViews.get(position + 1).onEnter(position + 1, count, positionOffset, true);
        }
    }

    public void onPageSelected(int position) {
        if (position < 0 || position >= titleViews.size()) {
            return;
        }
        selectedIndex = position;
        applySelection();
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            // A jump without a swipe: put the indicator straight under the new title.
            onPageScrolled(position, 0, 0);
        }
        scrollToTitle(position, true);
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }
}
