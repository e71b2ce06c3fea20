/*
 * Replacement for XBanner (com.stx.xhb.xbanner; library not served by any registry): a paging
 * banner built on a ViewPager, one ImageView page per data item; the caller's XBannerAdapter
 * loads each page's picture when the page is created.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages never turn by themselves here, unlike XBanner, which auto-plays its pages by default.
 */
public class XBanner extends FrameLayout {

    /** Loads the picture of the page at position into view (an ImageView). */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, View view, int position);
    }

    private final ViewPager viewPager;
    private final List<Object> models = new ArrayList<>();
    private XBannerAdapter adapter;

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (adapter != null) {
                adapter.loadBanner(XBanner.this, page, position);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Rebuild every page when the data or the loader changes.
            return POSITION_NONE;
        }
    };

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(pagerAdapter);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows one page per model. The app passes no tips (null), so no tip text is shown. */
    public void setData(List<?> models, List<String> tips) {
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    public void setmAdapter(XBannerAdapter adapter) {
        this.adapter = adapter;
        pagerAdapter.notifyDataSetChanged();
    }
}
