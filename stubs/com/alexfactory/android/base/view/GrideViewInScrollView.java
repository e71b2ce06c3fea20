/*
 * Replacement for com.alexfactory.android.base (library not served by any registry): a GridView
 * for use inside a scrolling parent; it measures itself tall enough to show every row instead of
 * scrolling on its own.
 */
package com.alexfactory.android.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GrideViewInScrollView extends GridView {

    public GrideViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fullHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, fullHeightSpec);
    }
}
