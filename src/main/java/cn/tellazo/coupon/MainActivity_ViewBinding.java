/*
 * Connects MainActivity to its inflated layout. The constructor looks up the two EditText fields
 * and the seven clickable views by id, writes the fields into the activity, and routes each click
 * to MainActivity.click through a debouncing listener. The clickable views are kept in fields so
 * that unbind can detach their listeners and drop every reference. unbind works once; a second
 * call throws.
 */
package cn.tellazo.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View backBtnView;
    private View loginView;
    private View registerView;
    private View forgotPwdView;
    private View ruleView;
    private View wechatView;
    private View qqView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the lookup root, so setContentView must already have
        // run, as it does before ButterKnife.bind in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with the quoted description if the id is absent or the
        // view is not an EditText, so a layout change surfaces at bind time.
        target.inputPwd = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'inputPwd'", EditText.class);
        target.inputPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'inputPhone'", EditText.class);
        // Each view is kept in its own field before it gets a listener, because unbind needs the
        // reference to remove it.
        view = Utils.findRequiredView(source, R.id.backBtn, "method 'click'");
        backBtnView = view;
        // DebouncingOnClickListener suppresses rapid repeat taps, so a double tap on login posts
        // one request instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "method 'click'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'click'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forgotPwd, "method 'click'");
        forgotPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rule, "method 'click'");
        ruleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wechat, "method 'click'");
        wechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qq, "method 'click'");
        qqView = view;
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
        MainActivity target = this.target;
        // Clearing target right after the check is what makes a second unbind find null and throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding views after unbinding.
        target.inputPwd = null;
        target.inputPhone = null;

        // Removing each listener drops the listener's captured reference to the activity, so the
        // views no longer keep it reachable.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        forgotPwdView.setOnClickListener(null);
        forgotPwdView = null;
        ruleView.setOnClickListener(null);
        ruleView = null;
        wechatView.setOnClickListener(null);
        wechatView = null;
        qqView.setOnClickListener(null);
        qqView = null;
    }
}
