/*
 * Replacement for com.alexfactory.android.base (library not served by any registry): a tag cloud.
 * It shows one view per row of the BaseListAdapter given to setAdapter, laid out left to right and
 * wrapped onto new lines. Tapping a tag toggles its selected state and reports the tap to the
 * OnTagItemSelectedListener.
 */
package com.alexfactory.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alexfactory.android.base.adapter.BaseListAdapter;

public class TagLayout extends ViewGroup {

    public interface OnTagItemSelectedListener {
        void onTagItemClick(int index);

        void onTagItemSelected(boolean isChecked, int position);
    }

    private BaseListAdapter adapter;
    private OnTagItemSelectedListener onTagItemSelectedListener;
    private final int spacing;

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
        buildTags();
    }

    public void setOnTagItemSelectedListener(OnTagItemSelectedListener listener) {
        this.onTagItemSelectedListener = listener;
    }

    private void buildTags() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = adapter.getView(i, null, this);
            tag.setOnClickListener(v -> {
                tag.setSelected(!tag.isSelected());
                if (onTagItemSelectedListener != null) {
                    onTagItemSelectedListener.onTagItemClick(position);
                    onTagItemSelectedListener.onTagItemSelected(tag.isSelected(), position);
                }
            });
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            if (lineWidth > 0 && lineWidth + spacing + childWidth > maxWidth) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight;
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + spacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
