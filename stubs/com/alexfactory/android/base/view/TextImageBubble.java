/*
 * Replacement for com.alexfactory.android.base (library not served by any registry): a bottom-tab
 * cell. The app's layouts give it text only (no image), so it is a TextView; android:checked marks
 * the tab checked at start, shown through the selected state (the text colour state list tells it
 * by state_selected). setCheck(activity, id) checks the tab whose view id is id and unchecks every
 * other TextImageBubble of the activity.
 */
package com.alexfactory.android.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TextImageBubble extends TextView {

    public TextImageBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.checked});
        setSelected(a.getBoolean(0, false));
        a.recycle();
    }

    public void setCheck(Activity activity, int viewId) {
        uncheckAll(activity.getWindow().getDecorView());
        activity.findViewById(viewId).setSelected(true);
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
