/*
 * Binds PhoneRegisteCheckActivity's annotated view fields and click method to its layout. The
 * constructor looks up the title and phone views, then gives the back icon and next-step button
 * each a debouncing listener that calls the activity's click(v). unbind undoes this and may run
 * once per binding.
 */
package cn.tellazo.coupon.activitys.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

public class PhoneRegisteCheckActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private PhoneRegisteCheckActivity target;

    /**
     * Kept only so unbind can detach the listeners from these two views.
     */
    private View backView;
    private View nextStepView;

    @UiThread
    public PhoneRegisteCheckActivity_ViewBinding(PhoneRegisteCheckActivity target) {
        // With no root given, the activity's decor view is the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhoneRegisteCheckActivity_ViewBinding(final PhoneRegisteCheckActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails the constructor if the id is missing from the layout or has a
        // different view type.
        target.titleBarText = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'titleBarText'", TextView.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both listeners call the same method, which tells the buttons apart by v.getId().
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_nextStep, "method 'click'");
        nextStepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneRegisteCheckActivity target = this.target;
        // A second unbind throws rather than failing later on the nulled listener views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBarText = null;
        target.phone = null;

        // Removing the listeners stops these views from holding the activity through the anonymous
        // listener classes.
        backView.setOnClickListener(null);
        backView = null;
        nextStepView.setOnClickListener(null);
        nextStepView = null;
    }
}
