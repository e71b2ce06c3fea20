/*
 * Collects a password twice and, depending on the intent flags read in onCreate, takes one of four
 * paths: a success dialog with no request, a login-password reset, a phone registration or
 * third-party bind, or setting a pay password. onCreate reads the flags and the phone, invite-code
 * and SMS-code extras, then sets the title, button background and input rules. submitPassword
 * validates the two fields and picks the path, checking isFromWithdraw first. On completion each
 * path calls WellCouponApplication.finishAllActivities and finishes this screen, except when a
 * register response parses to null.
 */
package cn.tellazo.coupon.activitys.login;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.MainActivity;
import cn.tellazo.coupon.R;
import cn.tellazo.coupon.WellCouponApplication;
import cn.tellazo.coupon.activitys.main.MainPageActivity;
import cn.tellazo.coupon.activitys.mycernter.WithdrawActivity;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.util.DialogUtils;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.base.util.PreferenceUtils;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.ThridPartLoginUserInfoBean;
import cn.tellazo.coupon.model.UserInfoBean;
import cn.tellazo.coupon.services.MyIntentService;

import com.google.gson.Gson;

import java.util.HashMap;

public class SetPasswordActivity extends NetBaseAppCompatActivity {

    private boolean isSettingWithdrawPwd = false;   // 标记是否是设置提现密码

    private boolean isFromQQLogin = false;          // 标记是否从QQ第三方登录过来的

    private boolean isFromWechatLogin = false;      // 标记是否从Wechat第三方登录过来的

    private boolean isFromBindingZFB = false;       // 是否从绑定支付宝过来

    private boolean isFromForgetPwd = false;        // 是否从忘记密码过来

    private boolean isFromWithdraw = false;         // 是否从提现过来

    /**
     * Filled in onCreate from the JSON saved under ThirdPartLoginUserInfo, and only for QQ or
     * Wechat arrivals; it stays null if nothing is saved or if parsing throws.
     */
    private ThridPartLoginUserInfoBean thirdPartUserInfo;
    /**
     * Defaults to true when the extra is absent. When it is false together with a QQ or Wechat
     * flag, the third-party account binds a phone through urlBindPhone instead of registering, and
     * no invite code is required.
     */
    private boolean isThirdPartLoginRegNew = true;

    @BindView(R.id.tv_titleBarText)
    TextView titleBarText;

    @BindView(R.id.et_pwd)
    EditText inputPwd;

    @BindView(R.id.et_repwd)
    EditText inputRePwd;

    @BindView(R.id.tv_nextStep)
    TextView nextStep;

    private String phone;

    private String inviteCode;

    private String smsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        setStatusBarColor(this, android.R.color.white);
        setAndroidNativeLightStatusBar(this,true);
        ButterKnife.bind(this);

        isSettingWithdrawPwd = getIntent().getBooleanExtra("isSettingWithdrawPwd", false);
        isFromQQLogin = getIntent().getBooleanExtra("isFromQQThirdPartLogin", false);
        isFromWechatLogin = getIntent().getBooleanExtra("isFromWechatThirdPartLogin", false);
        isThirdPartLoginRegNew = getIntent().getBooleanExtra("isThirdPartLoginRegNew", true);

        isFromBindingZFB = getIntent().getBooleanExtra("isFromBindingZFB", false);
        isFromForgetPwd = getIntent().getBooleanExtra("isFromForgetPwd", false);

        isFromWithdraw = getIntent().getBooleanExtra("isFromWithdraw", false);

        Logger.e("aa", "isFromWithdraw = " + isFromWithdraw);

        if (isFromQQLogin || isFromWechatLogin) {
            String ustr = PreferenceUtils.getString("ThirdPartLoginUserInfo");
            if (!TextUtils.isEmpty(ustr)) {
                try {
                    thirdPartUserInfo = new Gson().fromJson(ustr, ThridPartLoginUserInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The title is set in order and later checks override earlier ones. For example, a Wechat
        // arrival that is also a forget-password arrival ends with 找回密码, and if both QQ and Wechat
        // are set, QQ wins.
        titleBarText.setText(!isSettingWithdrawPwd && !isFromBindingZFB ? "手机快速注册" : "设置提现密码");
        if (isFromWechatLogin) {
            titleBarText.setText("微信快速注册");
        }
        if (isFromQQLogin) {
            titleBarText.setText("QQ快速注册");
        }

        if (isFromForgetPwd) {
            titleBarText.setText("找回密码");
        }

        if (isSettingWithdrawPwd || isFromWechatLogin || isFromQQLogin || isFromBindingZFB) {
            nextStep.setBackgroundResource(R.drawable.left_right_ring_red_to_orange_bg);
        }

        // These passwords are capped at 6 characters here, and submitPassword rejects fewer than
        // 6, so withdraw and Alipay-binding passwords are exactly 6 characters long; other flows
        // have no upper cap.
        if (isSettingWithdrawPwd || isFromBindingZFB) {
            inputPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });      // 密码最多只允许输入6位
            inputRePwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });      // 密码最多只允许输入6位
            inputPwd.setKeyListener(new DigitsKeyListener(false, true));                     // 只允许输入数字和小数点
            inputRePwd.setKeyListener(new DigitsKeyListener(false, true));                     // 只允许输入数字和小数点
        }

        // A missing phone, invite code or SMS code only shows a toast; onCreate carries on and the
        // screen stays usable.
        phone = getIntent().getStringExtra("phone");
        inviteCode = getIntent().getStringExtra("invateCode");
        smsCode = getIntent().getStringExtra("code");
        if (TextUtils.isEmpty(phone)) {
            show("手机号码丢失！");
        }
        // The invite code is required only for plain phone registration or a new third-party
        // registration; a third-party bind, a reset, and the withdraw or Alipay flows skip this
        // check.
        if (!isSettingWithdrawPwd
                && !isFromBindingZFB
                && !isFromForgetPwd
                && !((isFromQQLogin || isFromWechatLogin) && !isThirdPartLoginRegNew)
                && TextUtils.isEmpty(inviteCode)) {
            show("邀请码丢失！");
        }
        if (TextUtils.isEmpty(smsCode)) {
            show("验证码丢失！");
        }
    }

    /**
     * The listeners set in SetPasswordActivity_ViewBinding call this with the tapped view.
     */
    @OnClick({R.id.iv_back, R.id.tv_nextStep})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_nextStep:
                submitPassword();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order (empty, shorter than 6, empty repeat, mismatch), and only the
     * first failure is shown before returning. Both fields are trimmed first, so surrounding
     * spaces never count toward the length or the comparison.
     */
    private void submitPassword() {
        String pwd = inputPwd.getText().toString().trim();
        String repwd = inputRePwd.getText().toString().trim();

        if (TextUtils.isEmpty(pwd)) {
            show("请输入密码");
            return;
        }

        if (pwd.length() < 6) {
            show("密码长度不能少于6位");
            return;
        }

        if (TextUtils.isEmpty(repwd)) {
            show("请再次输入密码");
            return;
        }

        if (!pwd.equals(repwd)) {
            show("两次输入的密码不一致");
            return;
        }

        // From the withdraw flow the success dialog appears without a request. Confirming closes
        // all screens and reopens WithdrawActivity. Binding Alipay from the withdraw flow sets the
        // pay password below, which also reopens WithdrawActivity.
        if (isFromWithdraw && !isFromBindingZFB) {
            DialogUtils.showSetPasswordSuccessDialog(this, new DialogUtils.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    WellCouponApplication.finishAllActivities();
                    jumpActivity(WithdrawActivity.class, true);
                    SetPasswordActivity.this.finish();
                }
            });
        } else if (!isSettingWithdrawPwd && !isFromBindingZFB) {
            // The reset branch sends the phone, the new password and the SMS code; on success it
            // clears the stack and opens MainActivity.
            if (isFromForgetPwd) {

                HashMap<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("pwd", pwd);
                params.put("sms_code", smsCode);
                HttpClient.post(this, AppConfig.urlResetPassword, new ResponseCallback(this) {
                    @Override
                    public void onSuccess(String json) {
                        WellCouponApplication.finishAllActivities();
                        jumpActivity(MainActivity.class, false);
                        SetPasswordActivity.this.finish();
                    }
                }, params);
            } else {

                HashMap<String, String> params = new HashMap<>();
                params.put("phone", phone);     // 手机号码
                params.put("pwd", pwd);         // 密码

                // 三种注册类型：1-手机   2-微信   3-QQ
                String registreType = "1";
                // QQ is checked before Wechat, so if both flags are set the type ends up as 2.
                if (isFromQQLogin) {
                    registreType = "3";
                }
                if (isFromWechatLogin) {
                    registreType = "2";
                }
                params.put("type", registreType);

                // iv_code is left out entirely when it is empty, which is the third-party bind
                // case that onCreate allows without a code.
                if (!TextUtils.isEmpty(inviteCode)) {
                    params.put("iv_code", inviteCode);
                }

                params.put("sms_code", smsCode);

                // For types 2 and 3, the saved third-party profile is read again from preferences
                // and only its non-empty fields are sent; unionid goes only with Wechat.
                if (registreType.equals("2") || registreType.equals("3")) {
                    String ustr = PreferenceUtils.getString("ThirdPartLoginUserInfo");
                    if (!TextUtils.isEmpty(ustr)) {
                        ThridPartLoginUserInfoBean body = new Gson().fromJson(ustr, ThridPartLoginUserInfoBean.class);
                        if (body != null) {
                            if (!TextUtils.isEmpty(body.openid)) {
                                params.put("openid", body.openid);
                            }
                            if (!TextUtils.isEmpty(body.name)) {
                                params.put("nickname", body.name);
                            }
                            if (!TextUtils.isEmpty(body.iconurl)) {
                                params.put("headimg", body.iconurl);
                            }
                            if (isFromWechatLogin) {
                                if (!TextUtils.isEmpty(body.unionid)) {
                                    params.put("unionid", body.unionid);
                                }
                            }
                        }

                    }
                }

                String httpUrl = AppConfig.urlRegister;
                // An existing third-party account, one that is not new, posts the same parameters
                // to the bind-phone URL instead of the register URL.
                if ((isFromWechatLogin || isFromQQLogin) && !isThirdPartLoginRegNew) {
                    httpUrl = AppConfig.urlBindPhone;
                }
                HttpClient.post(this, httpUrl, new ResponseCallback(this) {
                    @Override
                    public void onSuccess(String json) {
                        UserInfoBean userInfo = new Gson().fromJson(json, UserInfoBean.class);
                        // Only a non-null parse logs the user in and leaves this screen; otherwise
                        // a message is shown and the screen stays open.
                        if (userInfo != null) {

                            MyIntentService.start(SetPasswordActivity.this);
                            WellCouponApplication.saveUserInfo(userInfo);
                            // 清空保存的第三方登录用户数据(失败时留着,重试还要用)
                            PreferenceUtils.putString("ThirdPartLoginUserInfo", "");
                            WellCouponApplication.finishAllActivities();
                            jumpActivity(MainPageActivity.class, false);
                            SetPasswordActivity.this.finish();
                        } else {
                            show("服务器出现问题。");
                        }
                    }
                }, params);
            }
        } else {
            // The pay-password branch is reached when setting a withdraw password or binding
            // Alipay, but not on the plain withdraw path. After the dialog is confirmed, the stack
            // is cleared, and only the Alipay path opens WithdrawActivity again.
            HashMap<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("pwd", pwd);
            params.put("sms_code", smsCode);
            HttpClient.post(this, AppConfig.urlSetPayPassword, new ResponseCallback(this) {
                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);

                    DialogUtils.showSetPasswordSuccessDialog(SetPasswordActivity.this, new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            WellCouponApplication.finishAllActivities();
                            if (isFromBindingZFB) {
                                jumpActivity(WithdrawActivity.class, true);
                            }
                            SetPasswordActivity.this.finish();
                        }
                    });
                }
            }, params);
        }
    }
}
