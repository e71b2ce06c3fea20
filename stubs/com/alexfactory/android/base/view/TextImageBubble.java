/*
 * Replacement for com.alexfactory.android.base (library not served by any registry): a bottom-tab
 * cell, an image above a text. Layout attributes: android:src (the image, a selector drawable can
 * tell the checked state by state_selected), android:text, android:textColor (a colour state list
 * likewise), android:textSize and android:checked (the tab checked at start). setCheck(activity, id)
 * checks the tab whose view id is id and unchecks every other TextImageBubble of the activity.
 */
package com.alexfactory.android.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextImageBubble extends LinearLayout {

    // Sorted by attribute id, as obtainStyledAttributes requires.
    private static final int[] ATTRS = {
            android.R.attr.textSize,
            android.R.attr.textColor,
            android.R.attr.checked,
            android.R.attr.src,
            android.R.attr.text
    };

    private ImageView imageView;
    private TextView textView;

    public TextImageBubble(Context context) {
        this(context, null);
    }

    public TextImageBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);

        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        if (a.hasValue(0)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 0));
        }
        ColorStateList textColor = a.getColorStateList(1);
        if (textColor != null) {
            textView.setTextColor(textColor);
        }
        boolean checked = a.getBoolean(2, false);
        Drawable image = a.getDrawable(3);
        if (image != null) {
            imageView.setImageDrawable(image);
        }
        textView.setText(a.getText(4));
        a.recycle();

        setSelected(checked);
    }

    public void setCheck(Activity activity, int viewId) {
        uncheckAll(activity.getWindow().getDecorView());
        View checkedView = activity.findViewById(viewId);
        if (checkedView instanceof TextImageBubble) {
            checkedView.setSelected(true);
        } else {
            setSelected(true);
        }
    }

    private static void uncheckAll(View view) {
        if (view instanceof TextImageBubble) {
            view.setSelected(false);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckAll(group.getChildAt(i));
            }
        }
    }
}
