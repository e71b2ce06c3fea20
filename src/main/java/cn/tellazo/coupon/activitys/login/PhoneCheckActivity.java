/*
 * Runs the SMS-code step shared by several account flows: phone registration, third-party login
 * registration, password recovery, setting a withdrawal password, and binding or modifying the ZFB
 * account. Boolean extras from the caller set the title, the type sent to AppConfig.urlSendSms,
 * and what happens after AppConfig.urlCheckSmsCode accepts the code. A 60-second CountDownTimer
 * locks the request button. The next button leads to verifyCode, which then either saves the
 * account and finishes, saves it and opens SetPasswordActivity, or opens SetPasswordActivity
 * directly.
 */
package cn.tellazo.coupon.activitys.login;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import cn.tellazo.coupon.base.util.DialogUtils;
import cn.tellazo.coupon.config.AppConfig;

import java.util.HashMap;

/**
 * 手机快速注册，
 * 修改用户账号，
 * 忘记密码（获取手机验证码）
 */
public class PhoneCheckActivity extends NetBaseAppCompatActivity {

  @BindView(R.id.tv_titleBarText)
  TextView titleBarText;
  @BindView(R.id.et_code)
  EditText inputCode;
  @BindView(R.id.tv_requestCode)
  TextView requestCodeBtn;
  @BindView(R.id.et_phone)
  EditText phone;
  @BindView(R.id.tv_nextStep)
  TextView nextStep;
  @BindView(R.id.phoneTitle)
  TextView phoneTitle;

  //手机号
  private String phoneNumber;
  /**
   * Invite code from the "code" extra; forwarded to SetPasswordActivity only when non-empty.
   */
  private String inviteCode;
  /**
   * account and username are sent to AppConfig.urlSaveAccount only in the modifyZfb and
   * fromBindingZfb flows.
   */
  private String account;
  private String username;
  //计时器
  private CountDownTimer countDownTimer;
  //可以请求验证码
  private boolean canRequestCode = true;
  private boolean submitted = false;
  /**
   * Counts timer ticks since the last start. The button shows 60 minus this value, and it is reset
   * to 0 before each start.
   */
  private int secondsElapsed = 0;
  //确认后跳转页面参数
  private boolean settingWithdrawPwd = false;
  private boolean fromQQLogin = false;
  private boolean fromWechatLogin = false;
  private boolean fromWithdraw = false;
  private boolean fromBindingZfb = false;
  private boolean fromForgetPwd = false;
  private boolean modifyZfb = false;
  /**
   * Defaults to true, so a caller that omits isThirdPartLoginRegNew is treated as a new
   * registration.
   */
  private boolean thirdPartLoginRegNew = true;
  //下一页面需要的参数
  private String smsCode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStatusBarColor(this, android.R.color.white);
    setAndroidNativeLightStatusBar(this, true);
    settingWithdrawPwd = getIntent().getBooleanExtra("isSettingWithdrawPwd", false);
    fromQQLogin = getIntent().getBooleanExtra("isFromQQThirdPartLogin", false);
    fromWechatLogin = getIntent().getBooleanExtra("isFromWechatThirdPartLogin", false);
    fromBindingZfb = getIntent().getBooleanExtra("isFromBindingZFB", false);
    fromForgetPwd = getIntent().getBooleanExtra("isFromForgetPwd", false);
    fromWithdraw = getIntent().getBooleanExtra("isFromWithdraw", false);
    modifyZfb = getIntent().getBooleanExtra("isModifyZFB", false);
    thirdPartLoginRegNew = getIntent().getBooleanExtra("isThirdPartLoginRegNew", true);
    phoneNumber = getIntent().getStringExtra("phone");
    inviteCode = getIntent().getStringExtra("code");
    account = getIntent().getStringExtra("account");
    username = getIntent().getStringExtra("username");
    // A missing phone only shows a warning and the screen still opens; the password-recovery flow
    // skips this check.
    if (!fromForgetPwd) {
      if (TextUtils.isEmpty(phoneNumber)) {
        show("手机号码丢失！");
      }
    }
    // An invite code is expected only for registrations. It is not expected when setting a
    // withdrawal password, binding or modifying ZFB, or recovering a password. For a third-party
    // login it is expected only when isThirdPartLoginRegNew is true, so a QQ login with that flag
    // false and no code shows no warning.
    if (!settingWithdrawPwd && !fromBindingZfb && !fromForgetPwd && !modifyZfb)
      if (!(fromQQLogin || fromWechatLogin) || thirdPartLoginRegNew)
        if (TextUtils.isEmpty(inviteCode)) {
          show("邀请码丢失！");
        }
    setContentView(R.layout.activity_phone_check);
    ButterKnife.bind(this);
    // Each later setText overrides the earlier ones. The order of priority is modifyZfb,
    // fromBindingZfb, fromForgetPwd, fromQQLogin, fromWechatLogin, then the withdrawal-password or
    // default title.
    titleBarText.setText(settingWithdrawPwd ? "设置提现密码" : "手机快速注册");
    if (fromWechatLogin) titleBarText.setText("微信快速注册");
    if (fromQQLogin) titleBarText.setText("QQ快速注册");
    if (fromForgetPwd) {
      titleBarText.setText("找回密码");
    }
    if (fromBindingZfb) {
      titleBarText.setText("设置提现密码");
    }
    if (modifyZfb) {
      titleBarText.setText("修改支付宝账号");
    }
    if (settingWithdrawPwd || fromWechatLogin || fromQQLogin || fromBindingZfb) {
      nextStep.setBackgroundResource(R.drawable.left_right_ring_red_to_orange_bg);
    }
    if (!TextUtils.isEmpty(phoneNumber)) phone.setText(phoneNumber);
    // In password recovery the number comes from the caller and cannot be edited.
    if (fromForgetPwd){
      phoneTitle.setText("手机号");
      phone.setEnabled(false);
    }
    // Sixty seconds with one-second ticks. The first tick fires right at start, so the label reads
    // 59s, then 58s, until onFinish allows requests again.
    countDownTimer = new CountDownTimer(60 * 1000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Set on every tick as well as before start, so the lock holds for the whole countdown.
        canRequestCode = false;
        secondsElapsed += 1;
        requestCodeBtn.setText((60 - secondsElapsed) + "s");
      }

      @Override
      public void onFinish() {
        canRequestCode = true;
        requestCodeBtn.setText("获取验证码");
      }
    };
    // Registers the screen with WellCouponApplication; the back button removes it again with
    // removeActivity.
    WellCouponApplication.addActivity(this);
  }

  @OnClick({R.id.iv_back, R.id.tv_requestCode, R.id.tv_nextStep})
  public void click(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        WellCouponApplication.removeActivity(this);
        onBackPressed();
        break;
      case R.id.tv_requestCode:
        // The field is read again on every tap, so edits made after the screen opens are used.
        phoneNumber = phone.getText().toString();
        validatePhone();
        break;
      case R.id.tv_nextStep:
        submitCode();
        break;
    }
  }

  /**
   * 校验手机号
   */
  private void validatePhone() {
    // An empty number is ignored with no message. Otherwise it must start with 1 and be exactly 11
    // characters: "12345678901" passes, while "2345678901" fails with a message. Only the first
    // digit and the length are checked.
    if (!TextUtils.isEmpty(phoneNumber)) {
      if (phoneNumber.startsWith("1") && phoneNumber.length() == 11) {
        sendSmsCode();
      } else {
        show("手机号码格式不正确");
      }
    }
  }

  /**
   * 请求校验验证码接口
   */
  private void submitCode() {
    // Read again so the number sent for verification is whatever the field holds now.
    phoneNumber = phone.getText().toString();
    submitted = true;
    if (submitted) {
      String vCode = inputCode.getText().toString().trim();
      if (!TextUtils.isEmpty(vCode)) {
        verifyCode(vCode);
      } else {
        show("请填写手机验证码");
      }
    }
  }

  /**
   * 发送验证码，带type参数
   */
  private void sendSmsCode() {
    submitted = true;
    // While the countdown runs, canRequestCode is false and a tap does nothing, so at most one SMS
    // request is sent per 60 seconds.
    if (canRequestCode) {
      HashMap<String, String> params = new HashMap<>();
      params.put("phone", phoneNumber);
      String type;
      // The type is chosen as follows. yq_resetpwd is used for password recovery. yq_resetinfo is
      // used for an existing third-party account (isThirdPartLoginRegNew false) or for ZFB
      // binding, ZFB change or withdrawal-password setup. yq_register is used otherwise, for
      // example a plain phone registration.
      if (fromForgetPwd) {
        canRequestCode = false;
        secondsElapsed = 0;
        // The timer starts before the request is sent, so the button stays locked even if the
        // request fails.
        countDownTimer.start();
        type = "yq_resetpwd";
        params.put("type", type);
        // The anonymous callback overrides nothing, so the response gets only ResponseCallback's
        // default handling.
        HttpClient.post(PhoneCheckActivity.this, AppConfig.urlSendSms, new ResponseCallback(PhoneCheckActivity.this) {
        }, params);
      } else {
        canRequestCode = false;
        secondsElapsed = 0;
        countDownTimer.start();
        if ((fromQQLogin || fromWechatLogin) && !thirdPartLoginRegNew) {
          type = "yq_resetinfo";
        } else if (fromBindingZfb || modifyZfb || settingWithdrawPwd) {
          type = "yq_resetinfo";
        } else {
          type = "yq_register";
        }
        params.put("type", type);
        HttpClient.post(PhoneCheckActivity.this, AppConfig.urlSendSms, new ResponseCallback(PhoneCheckActivity.this) {
        }, params);
      }

    }
  }

  /**
   * 验证验证码接口
   *
   * @param willCode 用户提交的验证码
   */
  private void verifyCode(String willCode) {
    // Kept because checkAccountThenNext runs later in a callback and needs the code that passed
    // verification.
    smsCode = willCode;
    HashMap<String, String> params = new HashMap<>();
    params.put("phone", phoneNumber);
    params.put("sms_code", willCode);
    HttpClient.post(PhoneCheckActivity.this, AppConfig.urlCheckSmsCode, new ResponseCallback(this) {
      @Override
      public void onSuccess(String response) {
        // Runs only after the server accepts the code. With modifyZfb the account is saved and the
        // flow finishes; with fromBindingZfb it is saved and the flow continues; every other flow
        // goes straight to SetPasswordActivity.
        super.onSuccess(response);
        if (modifyZfb) {
          HashMap<String, String> params = new HashMap<>();
          params.put("account", account);
          params.put("username", username);
          HttpClient.post(PhoneCheckActivity.this, AppConfig.urlSaveAccount, new ResponseCallback(PhoneCheckActivity.this) {
            @Override
            public void onSuccess(String response) {
              super.onSuccess(response);
              // The success dialog is given WellCouponApplication::finishAllActivities as its
              // action.
              DialogUtils.showBindZfbSuccessDialog(PhoneCheckActivity.this, WellCouponApplication::finishAllActivities, true);
            }
          }, params);
        }else {
          if (fromBindingZfb) {
            checkAccountThenNext();
          } else goToSetPassword(willCode);
        }
      }
    }, params);
  }

  /**
   * 页面跳转
   *
   * @param willCode 用户提交的验证码
   */
  private void goToSetPassword(String willCode) {
    Bundle bundle = new Bundle();
    bundle.putString("phone", phoneNumber);
    // Stored under the key "invateCode", spelled as shown, and only when an invite code exists.
    if (!TextUtils.isEmpty(inviteCode))
      bundle.putString("invateCode", inviteCode);
    bundle.putString("code", willCode);
    bundle.putBoolean("isFromQQThirdPartLogin", fromQQLogin);
    bundle.putBoolean("isFromWechatThirdPartLogin", fromWechatLogin);
    bundle.putBoolean("isThirdPartLoginRegNew", thirdPartLoginRegNew);
    bundle.putBoolean("isSettingWithdrawPwd", settingWithdrawPwd);
    bundle.putBoolean("isFromBindingZFB", fromBindingZfb);
    bundle.putBoolean("isFromForgetPwd", fromForgetPwd);
    bundle.putBoolean("isFromWithdraw", fromWithdraw);
    // All flow flags are passed on so SetPasswordActivity continues the same flow; phone and code
    // carry the verified SMS code.
    jumpActivity(SetPasswordActivity.class, bundle, false);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancelling stops further ticks from writing to requestCodeBtn after the screen is destroyed.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }

  /**
   * 提交支付宝账号，成功后跳转
   */
  private void checkAccountThenNext() {
    HashMap<String, String> params = new HashMap<>();
    params.put("account", account);
    params.put("username", username);
    // Unlike goToSetPassword, no invite code is forwarded, and the code comes from smsCode instead
    // of a parameter.
    HttpClient.post(PhoneCheckActivity.this, AppConfig.urlSaveAccount, new ResponseCallback(this) {
      @Override
      public void onSuccess(String response) {
        super.onSuccess(response);
        Bundle bundle = new Bundle();
        bundle.putString("phone", phoneNumber);
        bundle.putString("code", smsCode);
        bundle.putBoolean("isFromQQThirdPartLogin", fromQQLogin);
        bundle.putBoolean("isFromWechatThirdPartLogin", fromWechatLogin);
        bundle.putBoolean("isThirdPartLoginRegNew", thirdPartLoginRegNew);
        bundle.putBoolean("isSettingWithdrawPwd", settingWithdrawPwd);
        bundle.putBoolean("isFromBindingZFB", fromBindingZfb);
        bundle.putBoolean("isFromForgetPwd", fromForgetPwd);
        bundle.putBoolean("isFromWithdraw", fromWithdraw);
        jumpActivity(SetPasswordActivity.class, bundle, false);
      }
    }, params);
  }
}
