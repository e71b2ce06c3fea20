/*
 * Replacement for com.alexfactory.android.base (library not served by any registry): an ImageView
 * that shows its picture cut to the largest circle that fits the view.
 */
package com.alexfactory.android.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

    private final Path circle = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        int saveCount = canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
