/*
 * Binds RegisterActivity's eight annotated view fields and its click method to the layout. The
 * constructor resolves each view by id, assigning fields and attaching a debouncing click listener
 * to five views: next step, back, scan, and the new/existing frames. Each listener forwards to the
 * same click(v). unbind nulls the fields, detaches the listeners and can run only once.
 */
package cn.tellazo.coupon.activitys.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    /**
     * References to the five clickable views, held only so unbind can remove their listeners.
     */
    private View backView;
    private View nextStepView;
    private View scanView;
    private View newFrameView;
    private View oldFrameView;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // The decor view is the root for all lookups when no source view is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        target.titleBarText = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'titleBarText'", TextView.class);
        target.inputPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'inputPhone'", EditText.class);
        target.inputCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'inputCode'", EditText.class);
        // tv_nextStep is both a field and a click target. One lookup serves both, and castView
        // checks that it is a TextView before the field is set.
        view = Utils.findRequiredView(source, R.id.tv_nextStep, "field 'nextStep' and method 'click'");
        target.nextStep = Utils.castView(view, R.id.tv_nextStep, "field 'nextStep'", TextView.class);
        nextStepView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a double tap on next step
        // does not start two registration requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // Every required lookup fails the constructor if its id is missing from the layout or has
        // the wrong type, so the layout must contain all of these views.
        target.regTypeFrame = Utils.findRequiredViewAsType(source, R.id.regTypeFrame, "field 'regTypeFrame'", LinearLayout.class);
        target.isNew = Utils.findRequiredViewAsType(source, R.id.isNew, "field 'isNew'", TextView.class);
        target.isOld = Utils.findRequiredViewAsType(source, R.id.isOld, "field 'isOld'", TextView.class);
        target.invateCodeFrame = Utils.findRequiredViewAsType(source, R.id.invateCodeFrame, "field 'invateCodeFrame'", LinearLayout.class);
        // The back, scan and two frame views are click-only, so they are looked up with
        // findRequiredView and not cast.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan, "method 'click'");
        scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.isNewFrame, "method 'click'");
        newFrameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The frame listeners run the branch of click that switches isNewUser and toggles
                // the invite-code frame.
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.isOldFrame, "method 'click'");
        oldFrameView = view;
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
        RegisterActivity target = this.target;
        // this.target doubles as the "still bound" flag, so a second unbind throws instead of
        // reaching the already-nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views from the activity. The activity must not touch
        // them after unbind.
        target.titleBarText = null;
        target.inputPhone = null;
        target.inputCode = null;
        target.nextStep = null;
        target.regTypeFrame = null;
        target.isNew = null;
        target.isOld = null;
        target.invateCodeFrame = null;

        // Each listener is detached before its reference is dropped, so the views no longer call
        // back into the activity.
        nextStepView.setOnClickListener(null);
        nextStepView = null;
        backView.setOnClickListener(null);
        backView = null;
        scanView.setOnClickListener(null);
        scanView = null;
        newFrameView.setOnClickListener(null);
        newFrameView = null;
        oldFrameView.setOnClickListener(null);
        oldFrameView = null;
    }
}
