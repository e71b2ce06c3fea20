/*
 * Runs the login screen, where a user signs in with phone and password or through a WeChat or QQ
 * authorization, and where a shake switches between two server environments. Both login paths post
 * to AppConfig.urlLoginIndex with a "type" field. When the response parses, they start
 * MyIntentService, save the user through WellCouponApplication, open MainPageActivity and close
 * every tracked activity. A third-party login that fails with error code 402 stores the platform
 * profile and hands off to RegisterActivity instead. The accelerometer listener is registered in
 * onCreate and removed in onDestroy, and it opens the environment dialog; picking an entry stores
 * it and ends the process one second later.
 */
package cn.tellazo.coupon;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.activitys.WebViewActivity;
import cn.tellazo.coupon.activitys.login.PhoneRegisteCheckActivity;
import cn.tellazo.coupon.activitys.login.RegisterActivity;
import cn.tellazo.coupon.activitys.main.MainPageActivity;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.callback.PermissionCallback;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.base.util.PreferenceUtils;
import cn.tellazo.coupon.base.util.ToastUtil;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.ThridPartLoginUserInfoBean;
import cn.tellazo.coupon.model.UserInfoBean;
import cn.tellazo.coupon.services.MyIntentService;

import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页
 */

public class MainActivity extends NetBaseAppCompatActivity implements SensorEventListener {

    /**
     * Both EditText fields are assigned when ButterKnife.bind runs in onCreate, so they are null
     * before that call.
     */
    @BindView(R.id.et_password)
    EditText inputPwd;
    @BindView(R.id.et_phone)
    EditText inputPhone;

    /**
     * Obtained in onCreate; thirdPartyLogin uses it to request the platform's user info.
     */
    private UMShareAPI shareApi;
    /**
     * Read from preferences in onCreate and passed to RegisterActivity as "ivCode" when the
     * register link is tapped, even when it is null or empty.
     */
    private String inviteCode;
    private SensorManager sensorManager;
    private Sensor accelerometer;


    /**
     * Receives the result of shareApi.getPlatformInfo; onComplete turns the platform's data map
     * into a login request.
     */
    private UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(final SHARE_MEDIA platform, int action, final Map<String, String> data) {


            final ThridPartLoginUserInfoBean thirdPartUserInfo = new ThridPartLoginUserInfoBean();

            // uid goes only to the log; the request sends openid alone.
            String uid = data.get("uid");

            String openid = data.get("openid");

            String unionid = data.get("unionid");
            thirdPartUserInfo.openid = openid;
            thirdPartUserInfo.unionid = unionid;
            Logger.e("adfaf","uid = "+uid);
            Logger.e("adfaf","openid = "+openid);
            Logger.e("adfaf","unionid = "+unionid);

            HashMap<String, String> hashMap = new HashMap<>();
            // WEIXIN maps to "2", and QQ or any other platform to "3"; password login uses "1".
            hashMap.put("type", platform == SHARE_MEDIA.WEIXIN ? "2" : "3");
            hashMap.put("openid",thirdPartUserInfo.openid);

            HttpClient.post(MainActivity.this, AppConfig.urlLoginIndex, new ResponseCallback(MainActivity.this) {
                @Override
                public void onSuccess(String result) {
                    UserInfoBean userInfoBean = new Gson().fromJson(result, UserInfoBean.class);
                    if (userInfoBean != null) {
                        MyIntentService.start(MainActivity.this);
                        WellCouponApplication.saveUserInfo(userInfoBean);//保存用户信息
                        jumpActivity(MainPageActivity.class, false);
                        // Closes every tracked activity after MainPageActivity is requested,
                        // including this one, which added itself in onCreate.
                        WellCouponApplication.finishAllActivities();
                    } else {
                        MainActivity.this.show("服务器发生错误");
                    }

                }



                @Override
                public void onFailure(String errorCode, String message) {
                    // The base handling runs for every error code; only 402 gets the extra
                    // registration hand-off below.
                    super.onFailure(errorCode,message);

                    if(errorCode.equals("402")){
                        // Name, gender and icon are copied from the same data map only on this
                        // path, so the stored record carries them only when registration follows.
                        thirdPartUserInfo.name = data.get("name");
                        thirdPartUserInfo.gender = data.get("gender");
                        thirdPartUserInfo.iconurl = data.get("iconurl");
                        // The bean's toString result is what gets stored under
                        // "ThirdPartLoginUserInfo" for the registration screen to read.
                        final String thirdPartUserInfoJson = thirdPartUserInfo.toString();
                        //成功之后跳转到注册界面

                        PreferenceUtils.putString("ThirdPartLoginUserInfo", thirdPartUserInfoJson);

                        Bundle bundle = new Bundle();

                        // Tells RegisterActivity which platform the profile came from; any other
                        // platform gets an empty bundle.
                        if(platform == SHARE_MEDIA.QQ){
                            bundle.putBoolean("isFromQQThirdPartLogin",true);
                        }else if(platform == SHARE_MEDIA.WEIXIN){
                            bundle.putBoolean("isFromWechatThirdPartLogin",true);
                        }

                        jumpActivity(RegisterActivity.class, bundle,false);
                    }
                }
            }, hashMap);


        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            MainActivity.this.show("失败：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            MainActivity.this.show("取消了");
        }
    };
    /**
     * Set when a shake opens the dialog and cleared when the dialog is dismissed, so readings
     * above the threshold while it is showing open nothing more.
     */
    private boolean shakeTriggered = false;//防止多次触发

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e("aaaa","*****mw MainActivity onCreate()");
        setContentView(R.layout.activity_main);

        //设置状态栏浅色类型
        setStatusBarColor(this, android.R.color.white);
        setAndroidNativeLightStatusBar(this, true);

        ButterKnife.bind(this);

        // Registering here is what lets finishAllActivities close this screen after login or on
        // back.
        WellCouponApplication.addActivity(this);//添加到全局活动的管理类
        shareApi = UMShareAPI.get(this);//init

        // A non-empty stored invite code sends the user straight to RegisterActivity with it as
        // "ivCode". This activity still finishes setting up underneath, including the sensor
        // registration below.
        inviteCode = PreferenceUtils.getString("inviteCode");
        if (!TextUtils.isEmpty(inviteCode)) {
            Bundle bundle = new Bundle();
            bundle.putString("ivCode", inviteCode);
            jumpActivity(RegisterActivity.class, bundle, false);
        }


        //注册摇一摇事件
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // With no sensor service or no accelerometer, nothing is registered and shaking does
        // nothing.
        if(sensorManager != null){
            //获取加速度传感器
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            //注册监听器
            if(accelerometer != null){
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    /**
     * Only the seven listed ids are wired to this method, so the default branch is never reached
     * from the layout.
     */
    @OnClick({R.id.backBtn, R.id.tv_login, R.id.tv_register, R.id.tv_forgotPwd, R.id.tv_rule, R.id.iv_wechat, R.id.iv_qq})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_register:
                Bundle b = new Bundle();
                b.putString("ivCode", inviteCode);
                jumpActivity(RegisterActivity.class, b, false);
                break;
            case R.id.tv_forgotPwd:
                Bundle forgotPwdBundle = new Bundle();
                forgotPwdBundle.putBoolean("isFromForgetPwd", true);
                jumpActivity(PhoneRegisteCheckActivity.class, forgotPwdBundle, false);
                break;
            case R.id.tv_rule:
                Bundle bundle = new Bundle();
                bundle.putString("title", "《登录注册协议》");
                // "type=zcxy" is appended directly, so urlRichIndex must already end with the
                // query separator.
                bundle.putString("url", AppConfig.urlRichIndex + "type=zcxy");
                jumpActivity(WebViewActivity.class, bundle, false);
                break;
            case R.id.iv_wechat:
                thirdPartyLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.iv_qq:
                thirdPartyLogin(SHARE_MEDIA.QQ);
                break;
            default:
                break;
        }
    }

    /**
     * Both inputs are trimmed, and phone is checked before password. Focus moves to the first
     * empty field, and only when both are non-empty does the request go out.
     */
    private void login() {
        String phone = inputPhone.getText().toString().trim();
        String pwd = inputPwd.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            show("请填写您的手机号");
            inputPhone.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            show("请填写您的密码");
            inputPwd.requestFocus();
            return;
        }
        loginWithPassword(phone, pwd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the Umeng SDK so it can deliver the WeChat or QQ authorization
        // result to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Overwriting the cached invite code with null means a later onCreate finds it empty and does
     * not redirect to registration.
     */
    private void loginWithPassword(String phone, String pwd) {
        //这时候要remove缓存的邀请码(这时登录肯定是登录,不带邀请码的)
        PreferenceUtils.putString("inviteCode", null);

        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("phone", phone);
        map.put("pwd", pwd);

        // There is no onFailure override here, so errors fall to ResponseCallback's own handling.
        HttpClient.post(this, AppConfig.urlLoginIndex, new ResponseCallback(this) {
            @Override
            public void onSuccess(String result) {
                UserInfoBean userInfoBean = new Gson().fromJson(result, UserInfoBean.class);
                if (userInfoBean != null) {
                    MyIntentService.start(MainActivity.this);
                    WellCouponApplication.saveUserInfo(userInfoBean);//保存用户信息
                    jumpActivity(MainPageActivity.class, false);
                    WellCouponApplication.finishAllActivities();
                } else {
                    MainActivity.this.show("服务器发生错误");
                }

            }
        }, map);
    }

    private void thirdPartyLogin(final SHARE_MEDIA platform) {
        // Authorization starts only from hasGotPermissions, with request code 2001 and the prompt
        // text shown for the storage permission.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2001, "第三方登录需要以下权限", new PermissionCallback() {
            @Override
            public void hasGotPermissions(int requestCode) {
                shareApi.getPlatformInfo(MainActivity.this, platform, authListener);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, then every other tracked activity is closed, so backing
        // out of login leaves no tracked screen open.
        super.onBackPressed();
        //关闭的时候把所有的activity关掉
        WellCouponApplication.finishAllActivities();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(sensorManager != null){
            // Removes this listener from every sensor it was registered on in onCreate, so no
            // readings arrive after destruction.
            sensorManager.unregisterListener(this);
        }
    }



    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // The readings include gravity: a phone lying still reads about (0, 0, 9.8) m/s², so no
        // axis reaches the threshold at rest.
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] values = sensorEvent.values;
            float x = values[0];//x轴方向的重力加速度，向右为正
            float y = values[1];//y轴方向的重力加速度，向前为正
            float z = values[2];//z轴方向的重力加速度，向上为正
            // A sharp shake that reads x = -18.5 has an absolute value of 18.5, which is above 17,
            // so the dialog opens once. Further readings are ignored until shakeTriggered is
            // cleared.
            int shakeThreshold = 17;
            if ((Math.abs(x) > shakeThreshold || Math.abs(y) > shakeThreshold || Math.abs(z) > shakeThreshold) && !shakeTriggered) {
                shakeTriggered = true;
                onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Item index 0 stores "product" and index 1 stores "test" under "ENVIROMENT"; dismissing the
     * dialog re-arms detection.
     */
    private void onShake() {
        new AlertDialog.Builder(this)
                .setTitle("切换环境")
                .setItems(new String[]{"正式环境", "测试环境"}, this::onEnvironmentSelected)
                .setOnDismissListener(this::onEnvDialogDismissed)
                .show();
    }

    private void onEnvironmentSelected(DialogInterface dialog, int which){
        switch (which){
            case 0:
                PreferenceUtils.putString("ENVIROMENT", "product");
                break;
            case 1:
                PreferenceUtils.putString("ENVIROMENT", "test");
                break;
        }
        ToastUtil.show("切换环境完成");
        // Sends a message after 1000 ms, which gives the toast time to appear before exitHandler
        // ends the process.
        exitHandler.sendEmptyMessageDelayed(1, 1000);
    }

    private void onEnvDialogDismissed(DialogInterface dialog){
        // Runs on every dismissal, whether an item was picked or the dialog was cancelled, so
        // cancelling lets the next shake open it again.
        shakeTriggered = false;
    }

    /**
     * handleMessage ignores msg.what, so any message delivered here ends the process.
     */
    private Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //让自己杀死自己
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };
}
