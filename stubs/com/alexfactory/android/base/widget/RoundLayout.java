/*
 * Replacement for com.alexfactory.android.base (library not served by any registry): a FrameLayout
 * that clips itself and its children to a rectangle with rounded corners (setRoundLayoutRadius, in
 * pixels; 0 draws square corners). The clip also applies when the layout is drawn into a bitmap.
 */
package com.alexfactory.android.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundLayout extends FrameLayout {

    private int radius = 0;
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundLayoutRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (radius <= 0) {
            super.draw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        int saveCount = canvas.save();
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
