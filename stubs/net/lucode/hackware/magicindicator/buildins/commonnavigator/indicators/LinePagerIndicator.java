/*
 * Replacement for MagicIndicator's LinePagerIndicator (library not served by any registry): a
 * line of the set width at the bottom of the title strip, centred under the selected title and
 * sliding with the pager. The app always sets MODE_EXACTLY, the only mode here.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Rect> titleBounds = new ArrayList<>();
    private final float lineHeight;
    private float lineWidth;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        // The line height is fixed at 3 dp here, with no setter, unlike MagicIndicator, which
        // offers setLineHeight.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * The mode is ignored and every line draws as MODE_EXACTLY, unlike MagicIndicator, where
     * MODE_MATCH_EDGE and MODE_WRAP_CONTENT size the line from the title.
     */
    public void setMode(int mode) {
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    /** The app gives one colour; the line is drawn in the first. */
    public void setColors(Integer... colors) {
        paint.setColor(colors[0]);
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
        if (titleBounds.isEmpty()) {
            return;
        }
        int last = titleBounds.size() - 1;
        Rect current = titleBounds.get(Math.max(0, Math.min(position, last)));
        Rect next = titleBounds.get(Math.max(0, Math.min(position + 1, last)));
        float currentCentre = current.exactCenterX();
        float centre = currentCentre + (next.exactCenterX() - currentCentre) * positionOffset;
        canvas.drawRect(centre - lineWidth / 2, getHeight() - lineHeight, centre + lineWidth / 2, getHeight(), paint);
    }
}
