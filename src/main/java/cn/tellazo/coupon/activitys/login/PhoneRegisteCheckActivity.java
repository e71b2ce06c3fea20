/*
 * Password recovery screen that takes a phone number, requires it to be exactly 11 characters, and
 * posts it to the phone-check endpoint. Navigation happens only in the failure callback: an error
 * code of "102" opens PhoneCheckActivity with a forgot-password flag and the typed phone, while
 * any other code goes to the base callback's failure handling. A successful reply gets only the
 * base callback's handling and stays on this screen. The activity adds itself to the application's
 * activity list on create and removes itself when the back icon is pressed.
 */
package cn.tellazo.coupon.activitys.login;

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
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.config.AppConfig;

import java.util.HashMap;

public class PhoneRegisteCheckActivity extends NetBaseAppCompatActivity {


    @BindView(R.id.tv_titleBarText)
    TextView titleBarText;
    @BindView(R.id.et_phone)
    EditText phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(this, android.R.color.white);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_phone_registe_check);
        ButterKnife.bind(this);
        titleBarText.setText("找回密码");
        // Paired with removeActivity in the back-icon case of click, so the application's list
        // drops this screen when the user leaves that way.
        WellCouponApplication.addActivity(this);

    }

    @OnClick({R.id.iv_back, R.id.tv_nextStep})
    void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                WellCouponApplication.removeActivity(this);
                onBackPressed();
                break;
            case R.id.tv_nextStep:
                submitPhone();
                break;
            default:
                break;
        }
    }

    private void submitPhone() {
        String phoneText = phone.getText().toString();
        // Only the character count is checked, not the digits, so "1380013800a" passes and goes to
        // the server, while "138001380" (9 characters) is rejected here.
        if (TextUtils.isEmpty(phoneText) || phoneText.length() != 11) {
            show("手机号码位数不对");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phoneText);
        HttpClient.post(this, AppConfig.urlCheckPhone, new ResponseCallback(this) {
            @Override
            public void onSuccess(String data) {
                // Nothing else happens on success; the user stays on this screen.
                super.onSuccess(data);
            }

            // the next step is opened only when the check reports the phone registered (102)
            @Override
            public void onFailure(String code, String response) {
                // Comparing from the literal keeps a null code safe, and a null code takes the
                // base failure path.
                if (!"102".equals(code)) {
                    super.onFailure(code, response);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromForgetPwd", true);
                // phoneText is the value captured before the request, so edits made while the
                // request is pending are not passed on.
                bundle.putString("phone", phoneText);
                jumpActivity(PhoneCheckActivity.class, bundle, false);
            }
        }, params);
    }

}
