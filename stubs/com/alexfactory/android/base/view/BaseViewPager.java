/*
 * Replacement for com.alexfactory.android.base (library not served by any registry): a ViewPager
 * whose swiping can be switched off (setCanScroll(false)); pages then change only through
 * setCurrentItem.
 */
package com.alexfactory.android.base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BaseViewPager extends ViewPager {

    private boolean canScroll = true;

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return canScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return canScroll && super.onTouchEvent(event);
    }
}
