/*
 * Replacement for MagicIndicator's LinePagerIndicator (library not served by any registry): a
 * line at the bottom of the title strip, under the selected title, sliding with the pager.
 * MODE_MATCH_EDGE spans the whole title; MODE_EXACTLY draws a line of the set width, centred.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Rect> titleBounds = new ArrayList<>();
    private List<Integer> colors = Arrays.asList(Color.BLACK);
    private int mode = MODE_MATCH_EDGE;
    private float lineWidth;
    private float lineHeight;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titleBounds.clear();
        this.titleBounds.addAll(titleBounds);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titleBounds.isEmpty() || colors.isEmpty()) {
            return;
        }
        int last = titleBounds.size() - 1;
        Rect current = titleBounds.get(Math.max(0, Math.min(position, last)));
        Rect next = titleBounds.get(Math.max(0, Math.min(position + 1, last)));
        float currentLeft = lineLeft(current);
        float nextLeft = lineLeft(next);
        float currentRight = lineRight(current);
        float nextRight = lineRight(next);
        float left = currentLeft + (nextLeft - currentLeft) * positionOffset;
        float right = currentRight + (nextRight - currentRight) * positionOffset;
        paint.setColor(colors.get(Math.max(0, position) % colors.size()));
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }

    private float lineLeft(Rect title) {
        return mode == MODE_EXACTLY ? title.left + (title.width() - lineWidth) / 2 : title.left;
    }

    private float lineRight(Rect title) {
        return mode == MODE_EXACTLY ? title.left + (title.width() + lineWidth) / 2 : title.right;
    }
}
