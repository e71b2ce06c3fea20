/*
 * Lets the user enter a ZFB account and a payee name, optionally prefilled from intent extras, and
 * forwards both with the stored phone number to PhoneCheckActivity. onCreate reads the mode flags
 * isFromWithdraw and isModifyZFB from the intent, and submit checks both inputs before branching
 * on modifyZFB. In modify mode it jumps straight on; otherwise it first posts the account to the
 * check-account endpoint and jumps only from the success callback, carrying the flags along.
 */
package cn.tellazo.coupon.activitys.mycernter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.WellCouponApplication;
import cn.tellazo.coupon.activitys.login.PhoneCheckActivity;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.config.AppConfig;

import java.util.HashMap;

public class BindZFBActivity extends NetBaseAppCompatActivity {

    @BindView(R.id.tv_titleBarText)
    TextView title;
    @BindView(R.id.inputZFBAccount)
    EditText inputZFBAccount;
    @BindView(R.id.inputName)
    EditText inputName;

    /**
     * Mode flags, copied from the intent once in onCreate; each defaults to false when its extra
     * is absent.
     */
    private boolean fromWithdraw = false;
    private boolean modifyZFB = false;
    /**
     * Prefill values from the intent; submit reads the text fields instead, so edits made on
     * screen take precedence.
     */
    private String account = null;
    private String username = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_zfb);
        ButterKnife.bind(this);

        title.setText("支付宝账号绑定");
        fromWithdraw = getIntent().getBooleanExtra("isFromWithdraw", false);
        modifyZFB = getIntent().getBooleanExtra("isModifyZFB", false);
        account = getIntent().getStringExtra("account");
        username = getIntent().getStringExtra("username");

        setAndroidNativeLightStatusBar(this, true);
        setStatusBarColor(this, android.R.color.transparent);

        WellCouponApplication.addActivity(this);
        // An empty or absent extra leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(account)) {
            inputZFBAccount.setText(account);
        }
        if (!TextUtils.isEmpty(username)) {
            inputName.setText(username);
        }

        Logger.e("aa", "isFromWithdraw = " + fromWithdraw);
    }

    @OnClick({R.id.iv_back, R.id.bindBtn})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.bindBtn:
                submit();
                break;
        }
    }

    private void submit() {
        // Trimmed, so input made only of spaces counts as empty. These locals shadow the fields of
        // the same name and are final because the callback below captures them.
        final String account = inputZFBAccount.getText().toString().trim();
        final String username = inputName.getText().toString().trim();

        // The account is checked before the name, so when both are empty only the account prompt
        // appears and focus moves to that field.
        if (TextUtils.isEmpty(account)) {
            show("请输入支付宝账号");
            inputZFBAccount.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(username)) {
            show("请填写收款人姓名");
            inputName.requestFocus();
            return;
        }

        // Modify mode skips the server check and passes isModifyZFB but neither isFromWithdraw nor
        // isFromBindingZFB.
        if (modifyZFB) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isModifyZFB", true);
            bundle.putString("phone", WellCouponApplication.getPhone());
            bundle.putString("account", account);
            bundle.putString("username", username);
            jumpActivity(PhoneCheckActivity.class, bundle, true);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("account", account);

            // Only onSuccess leads on to PhoneCheckActivity; this code does no jump on any other
            // outcome.
            HttpClient.request(this, AppConfig.urlCheckAccount, new ResponseCallback(this) {
                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromBindingZFB", true);
                    bundle.putBoolean("isFromWithdraw", fromWithdraw);
                    bundle.putBoolean("isModifyZFB", modifyZFB);
                    bundle.putString("phone", WellCouponApplication.getPhone());
                    bundle.putString("account", account);
                    bundle.putString("username", username);
                    // Qualified with the outer instance so the activity's jumpActivity is called
                    // from inside the anonymous callback.
                    BindZFBActivity.this.jumpActivity(PhoneCheckActivity.class, bundle, true);
                }
            }, params);
        }
    }
}
