/*
 * Replacement for com.alexfactory.android.base (library not served by any registry): a toolbar
 * whose background colour fades in as the content under it scrolls: transparent at scroll 0, fully
 * the colour set by setBgColor once the scroll given to setChangeTop reaches setOffset.
 */
package com.alexfactory.android.base.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

public class TransparentToolBar extends Toolbar {

    private int bgColor = Color.WHITE;
    private int offset = 1;
    private int changeTop = 0;

    public TransparentToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBackground();
    }

    public void setBgColor(int color) {
        bgColor = color;
        applyBackground();
    }

    /**
     * The scroll distance, in pixels, over which the background goes from transparent to opaque.
     */
    public void setOffset(int offset) {
        this.offset = Math.max(1, offset);
        applyBackground();
    }

    /**
     * The current scroll distance, in pixels.
     */
    public void setChangeTop(int top) {
        changeTop = top;
        applyBackground();
    }

    private void applyBackground() {
        float fraction = Math.min(1f, Math.max(0f, changeTop / (float) offset));
        int alpha = Math.round(Color.alpha(bgColor) * fraction);
        setBackgroundColor(Color.argb(alpha, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
    }
}
