/*
 * Registration screen for plain phone sign-up and for QQ or WeChat sign-up, with the mode taken
 * from boolean intent extras. In third-party mode a new/existing account toggle is shown, and
 * isNewUser follows it. The invite code can come from the "ivCode" extra, from typing, or from a
 * QR scan handled in onActivityResult. submitRegister validates the inputs and posts them to the
 * invite-code/phone check endpoint. It then passes the phone, code and mode flags to
 * PhoneCheckActivity: for a new user when the check succeeds, and for an existing user when the
 * check fails with code "102".
 */
package cn.tellazo.coupon.activitys.login;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.WellCouponApplication;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.util.PreferenceUtils;
import cn.tellazo.coupon.config.AppConfig;

import com.google.zxing.activity.CaptureActivity;

import java.util.HashMap;

public class RegisterActivity extends NetBaseAppCompatActivity {

    @BindView(R.id.tv_titleBarText)
    TextView titleBarText;

    @BindView(R.id.et_phone)
    EditText inputPhone;
    @BindView(R.id.et_code)
    EditText inputCode;
    @BindView(R.id.tv_nextStep)
    TextView nextStep;
    @BindView(R.id.regTypeFrame)
    LinearLayout regTypeFrame;
    @BindView(R.id.isNew)
    TextView isNew;
    @BindView(R.id.isOld)
    TextView isOld;
    @BindView(R.id.invateCodeFrame)
    LinearLayout invateCodeFrame;

    /**
     * Both flags are read once in onCreate from "isFromQQThirdPartLogin" and
     * "isFromWechatThirdPartLogin", and both are forwarded to PhoneCheckActivity.
     */
    private boolean fromQQLogin = false;
    private boolean fromWechatLogin = false;
    /**
     * Starts true and changes only through the isNewFrame/isOldFrame clicks. Phone-only
     * registration therefore always takes the new-user path unless the layout shows the toggle.
     */
    private boolean isNewUser = true;//是否是新用户

    private String inviteCode;

    public static final int REQUEST_CODE_REGISTER = 9716;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        fromQQLogin = getIntent().getBooleanExtra("isFromQQThirdPartLogin", false);
        fromWechatLogin = getIntent().getBooleanExtra("isFromWechatThirdPartLogin", false);
        // Null when the extra is absent, and TextUtils.isEmpty in onCreate treats that the same as
        // an empty code.
        inviteCode = getIntent().getStringExtra("ivCode");

        setStatusBarColor(this, android.R.color.white);
        setAndroidNativeLightStatusBar(this, true);
        ButterKnife.bind(this);
        titleBarText.setText("手机快速注册");
        // If both extras are true, the QQ title wins because it is set last.
        if (fromWechatLogin) {
            titleBarText.setText("微信快速注册");
        }
        if (fromQQLogin) {
            titleBarText.setText("QQ快速注册");
        }
        if (fromWechatLogin || fromQQLogin) {
            nextStep.setBackgroundResource(R.drawable.left_right_ring_red_to_orange_bg);
        }
        if (fromQQLogin || fromWechatLogin) {
            // The toggle frame is made visible here only. Outside third-party mode it keeps
            // whatever visibility the layout gives it.
            regTypeFrame.setVisibility(View.VISIBLE);
        }

        WellCouponApplication.addActivity(this);
        if (!TextUtils.isEmpty(inviteCode)){
            inputCode.setText(inviteCode);
            // Writes null under the "inviteCode" preference key once an invite code has been
            // placed into the field.
            PreferenceUtils.putString("inviteCode", null);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_nextStep, R.id.iv_scan, R.id.isNewFrame, R.id.isOldFrame})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                WellCouponApplication.removeActivity(this);
                onBackPressed();
                break;
            case R.id.iv_scan:
                openScanner();
                break;
            case R.id.tv_nextStep:
                submitRegister();
                break;
            case R.id.isNewFrame:
                // Choosing a new account shows the invite-code frame. Choosing an existing one
                // hides it, and submitRegister then skips invite-code validation.
                isNew.setVisibility(View.VISIBLE);
                isOld.setVisibility(View.GONE);
                invateCodeFrame.setVisibility(View.VISIBLE);
                isNewUser=true;
                break;
            case R.id.isOldFrame:
                isNew.setVisibility(View.GONE);
                isOld.setVisibility(View.VISIBLE);
                invateCodeFrame.setVisibility(View.GONE);
                isNewUser=false;
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result code delivered by the QR scanner
        if (resultCode == 161) {
            // requestCode is not checked, so any result with code 161 is read as a scan. getExtras
            // is used without a null check.
            Bundle bundle = data.getExtras();
            String result = bundle.getString("qr_scan_result");
            if (result.contains("iv_code=")) {
                // "iv_code=" is 8 characters long, so everything after its first occurrence is
                // kept. For example, "x?iv_code=AB12CD&y=1" gives "AB12CD&y=1".
                inputCode.setText(result.substring(result.indexOf("iv_code=") + 8));
            } else {
                show("请扫描优券app中的二维码");
            }

        }
    }

    private void openScanner() {
        // Asks for camera permission with request code 2987 and the given rationale text. The
        // lambda then starts the scanner with request code 10989.
        requestPermissions(new String[]{Manifest.permission.CAMERA}, 2987,
                "需要摄像头权限，请授予", requestCode ->
                        startActivityForResult(new Intent(RegisterActivity.this, CaptureActivity.class),
                                10989));
    }

    private void submitRegister() {
        String code = inputCode.getText().toString().trim();

        // Rules: in phone-only mode an invite code of at least 6 characters (after trim) is
        // required. In third-party mode it is required only for a new user, so an existing user
        // may leave it empty.
        if (fromWechatLogin || fromQQLogin) {
            if (isNewUser){
                if (TextUtils.isEmpty(code)) {
                    show("请输入邀请码");
                    return;
                }
                if (code.length() < 6) {
                    show("邀请码不少于6位");
                    return;
                }
            }

        } else {
            if (TextUtils.isEmpty(code)) {
                show("请输入邀请码");
                return;
            }
            if (code.length() < 6) {
                show("邀请码不少于6位");
                return;
            }
        }

        String phone = inputPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            show("请输入手机号");
            return;
        }
        // An 11-character digit string such as "13800138000" passes. "138-0013800" fails
        // isDigitsOnly, and a 10-digit number fails the length check.
        if (phone.length() != 11 || !TextUtils.isDigitsOnly(phone)) {
            show("手机格式错误");
            return;
        }

        // The same endpoint serves both branches, but they read the reply in opposite ways. A new
        // user continues on success, while an existing user continues only on error code "102".
        if (isNewUser){
            HashMap<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(code))
            params.put("iv_code", code);
            params.put("phone", phone);
            HttpClient.post(this, AppConfig.urlCheckInviteCodeOrPhone, new ResponseCallback(this) {
                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    Bundle bundle = new Bundle();
                    // phone is a String stored with putSerializable, so the receiver can read it
                    // back as a String.
                    bundle.putSerializable("phone", phone);
                    if (!TextUtils.isEmpty(code))
                        bundle.putString("code", code);
                    bundle.putBoolean("isFromQQThirdPartLogin", fromQQLogin);
                    bundle.putBoolean("isFromWechatThirdPartLogin", fromWechatLogin);
                    bundle.putBoolean("isThirdPartLoginRegNew", isNewUser);
                    jumpActivity(PhoneCheckActivity.class, bundle, false);
                }

                @Override
                public void onFailure(String code, String response) {
                    super.onFailure(code, response);
                    // The base handling runs first. In third-party mode a "102" reply additionally
                    // shows the server's response text.
                    if (code.equals("102")) {
                        if (fromQQLogin || fromWechatLogin) {
                            show(response);
                        }
                    }
                }
            }, params);
        }else {
            HashMap<String, String> params = new HashMap<>();
            params.put("phone", phone);
            HttpClient.post(this, AppConfig.urlCheckInviteCodeOrPhone, new ResponseCallback(this) {
                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    // For an existing-account sign-in, a successful check means the phone has no
                    // account, so the user is told and stays here.
                    show("该手机号未注册");
                }

                // an existing account is reported as error code 102
                @Override
                public void onFailure(String errorCode, String response) {
                    // Only "102" leads anywhere, and super.onFailure is not called in this
                    // override, so other codes get no base failure handling.
                    if (errorCode.equals("102")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("phone", phone);
                        // The code may be empty on this path because existing users skip
                        // invite-code validation, so it is added only when present.
                        if (!TextUtils.isEmpty(code))
                            bundle.putString("code", code);
                        bundle.putBoolean("isFromQQThirdPartLogin", fromQQLogin);
                        bundle.putBoolean("isFromWechatThirdPartLogin", fromWechatLogin);
                        bundle.putBoolean("isThirdPartLoginRegNew", isNewUser);
                        jumpActivity(PhoneCheckActivity.class, bundle, false);
                    }
                }
            }, params);
        }

    }
}
