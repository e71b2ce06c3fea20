/*
 * Binds SplashActivity's views. It looks up the pic image and the countDown label in the given
 * root view and sends debounced clicks on the label to the activity's click method. unbind clears
 * the fields and the listener and may run once; a second call throws IllegalStateException.
 */
package cn.tellazo.coupon.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;
    private View countDownView;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        // Uses the window's decor view as root, so the layout must already be set, as
        // SplashActivity does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;
        target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
        // The same view is kept in countDownView so unbind can still detach its listener after the
        // target's fields are cleared.
        View view = Utils.findRequiredView(source, R.id.countDown, "field 'countDown' and method 'click'");
        target.countDown = Utils.castView(view, R.id.countDown, "field 'countDown'", TextView.class);
        countDownView = view;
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
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.pic = null;
        target.countDown = null;
        countDownView.setOnClickListener(null);
        countDownView = null;
    }
}
