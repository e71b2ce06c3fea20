/*
 * Splash screen that decides where the app goes at start. It registers deep-link handlers, then
 * either routes an incoming link or, after a delay, fetches the app configuration and may play
 * cached start banners before opening MainPageActivity. Every later step runs through
 * SplashHandler messages: 0 is the normal start after splashDelay, 1 opens a parsed link bean, and
 * 2 routes the launching intent's data. For that reason launch must create the handler before any
 * link callback can post to it. Banner images are cached under AppConfig.imageDir by file name,
 * and a start that finds any missing skips the banners and downloads them for later.
 */
package cn.tellazo.coupon.activitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.MainActivity;
import cn.tellazo.coupon.R;
import cn.tellazo.coupon.WellCouponApplication;
import cn.tellazo.coupon.activitys.main.MainPageActivity;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.util.FileUtils;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.base.util.PreferenceUtils;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.AppConfigBean;
import cn.tellazo.coupon.model.HotPointBean;
import cn.magicwindow.MLinkAPIFactory;
import cn.magicwindow.mlink.MLinkCallback;
import cn.magicwindow.mlink.MLinkIntentBuilder;
import cn.magicwindow.mlink.YYBCallback;

import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class SplashActivity extends NetBaseAppCompatActivity {

    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.countDown)
    TextView countDown;
    /**
     * Milliseconds before message 0 starts the normal path when the activity was not opened with
     * link data.
     */
    private int splashDelay = 2000;
    /**
     * Filled by loadAppConfig's success callback and read by showStartBanner. It stays null when
     * the request fails, which sends the splash straight to the main page.
     */
    private AppConfigBean appConfig;
    /**
     * Counts the onTick calls of the banner timer. It drives both the remaining-seconds label and
     * which banner is shown.
     */
    private int tickCount = 0;
    /**
     * Set only when banners are shown. It is cancelled on skip and in onDestroy so its onFinish
     * does not open the main page a second time.
     */
    private CountDownTimer countDownTimer;
    private SplashHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is brought to front from an existing task, finishing here keeps a
        // second splash from running the whole start sequence again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {//如果当前Activity已经存在了，保证不会开启新的Activity
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // launch is called only from the callback passed to the base class's permission request
        // with code 20012, so none of the start logic runs until that callback fires.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20012, "需要访问存储设备，请授予该权限。", requestCode -> {
            launch();
        });
    }

    private void launch() {
        // Must exist before registerMagicWindow, because the "youquan" callback posts to it. A
        // launching intent with data is routed through message 2 after 100 ms; otherwise message 0
        // fires after splashDelay.
        handler = new SplashHandler();
        registerMagicWindow(this);
        if (getIntent().getData() != null) {
            handler.sendEmptyMessageDelayed(2, 100);
        } else {
            scheduleHomeJump();
        }
    }

    private void registerMagicWindow(Context context) {
        Logger.e("NetBaseAppCompatActivity", "***********mw  registerMagicWindow");
        // Default link handler. It URL-decodes the "json" query parameter into a HotPointBean and,
        // for link_type "3" with a non-empty href, stores href as "inviteCode" before building an
        // intent toward MainActivity. A missing parameter leaves both the text and the bean null.
        MLinkAPIFactory.createAPI(this).registerDefault(new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramsMap, Uri universalLink, Context context) {
                Logger.e("NetBaseAppCompatActivity", "***********mw execute = " + universalLink.toString());
                String json = universalLink.getQueryParameter("json");
                String jumpUrlParams = null;
                try {
                    jumpUrlParams = json == null ? null : URLDecoder.decode(json, "utf-8");
                    HotPointBean jumpBean = new Gson().fromJson(jumpUrlParams, HotPointBean.class);
                    if (jumpBean != null && !TextUtils.isEmpty(jumpBean.link_type) && jumpBean.link_type.equals("3") && !TextUtils.isEmpty(jumpBean.href)) {
                        // 邀请条
                        PreferenceUtils.putString("inviteCode", jumpBean.href);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                MLinkIntentBuilder.buildIntent(paramsMap, context, MainActivity.class);
            }
        });

        // Handler for the "youquan" key. Unlike the default handler, it parses the "json"
        // parameter without URL decoding. A bean marked openByMW is passed as message 1 after 100
        // ms, so jumpToTarget runs on the handler's thread.
        MLinkAPIFactory.createAPI(this).register("youquan", new MLinkCallback() {

            @Override
            public void execute(Map<String, String> paramsMap, Uri universalLink, Context context) {
                String jumpUrlParams = universalLink.getQueryParameter("json");
                Logger.e("NetBaseAppCompatActivity", "***********mw json = " + jumpUrlParams);
                if (!TextUtils.isEmpty(jumpUrlParams)) {
                    HotPointBean jumpBean = new Gson().fromJson(jumpUrlParams, HotPointBean.class);
                    if (jumpBean != null) {
                        jumpBean.openByMW = true;
                        Logger.e("NetBaseAppCompatActivity", "***********mw jumpBean != null ");
                        Message msg = new Message();
                        msg.obj = jumpBean;
                        msg.what = 1;
                        handler.sendMessageDelayed(msg, 100);
                    }
                }
            }

        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Uri data = intent.getData();
        if (data != null) {
            MLinkAPIFactory.createAPI(this).router(data);
        } else {
            MLinkAPIFactory.createAPI(this).checkYYB();
        }
    }

    private void scheduleHomeJump() {
        handler.sendEmptyMessageDelayed(0, splashDelay);
    }

    /**
     * Stores the invite code for link_type "3", then opens MainPageActivity with
     * FLAG_ACTIVITY_CLEAR_TASK. No other bean field changes the destination.
     */
    private void jumpToTarget(HotPointBean jumpBean) {
        Logger.e("NetBaseAppCompatActivity", "***********mw jumpToTarget bean = " + jumpBean.toString());
        if (!TextUtils.isEmpty(jumpBean.link_type) && jumpBean.link_type.equals("3")) {
            // 邀请条
            PreferenceUtils.putString("inviteCode", jumpBean.href);
        }
        jumpActivity(MainPageActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TASK, false);
        finish();
    }

    /**
     * Reached only from the failure callback of checkYYB in message 0.
     */
    private void goHome() {
        Logger.e("NetBaseAppCompatActivity", "***********mw goHomeActivity");
        loadAppConfig();
    }

    @OnClick(R.id.countDown)
    public void click(View view) {
        // The countdown label doubles as a skip button. The timer is cancelled first so its
        // onFinish does not open MainPageActivity again.
        if (view.getId() == R.id.countDown) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            jumpActivity(MainPageActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TASK, false);
            finish();
        }
    }

    private void loadAppConfig() {
        // onFinish calls showStartBanner whether or not onSuccess ran, so a failed request leaves
        // appConfig null and jumps to the main page. On success the config is also published in
        // WellCouponApplication.appConfig for other screens.
        HttpClient.request(this, AppConfig.urlAppFunctionIo, new ResponseCallback(this) {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                appConfig = new Gson().fromJson(response, AppConfigBean.class);
                WellCouponApplication.appConfig = appConfig;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                showStartBanner();
            }
        }, null);
    }

    private void showStartBanner() {
        // Banners are skipped when there is no config, when app_start_banner_io is missing or "0",
        // or when no image list is given.
        if (appConfig == null || appConfig.app_start_banner_io == null || appConfig.app_start_banner_io.equals("0") || TextUtils.isEmpty(appConfig.app_start_banner_img)) {
            jumpActivity(MainPageActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TASK, false);
            finish();
            return;
        }
        Logger.e("ADFA", "NEED SHOW AD PICS");
        String bannerUrls = appConfig.app_start_banner_img;
        boolean allBannersCached = areBannersCached(appConfig.app_start_banner_img);
        if (allBannersCached) {
            // app_start_banner_img is a "|"-separated URL list. Each local file is imageDir plus
            // the text after the last "/", so "a/x.png|b/y.png" gives x.png and y.png.
            String[] picUrls = appConfig.app_start_banner_img.split("\\|");
            if (picUrls != null && picUrls.length > 0) {
                int count = picUrls.length;
                Drawable[] drawables = new Drawable[count];
                for (int i = 0; i < drawables.length; i += 1) {
                    Drawable pDrawable = Drawable.createFromPath(AppConfig.imageDir + picUrls[i].substring(picUrls[i].lastIndexOf("/") + 1));
                    // A file that exists but cannot be decoded stops the banner show and goes
                    // straight to the main page.
                    if (pDrawable == null) {
                        jumpActivity(MainPageActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TASK, false);
                        finish();
                        return;
                    }
                    drawables[i] = pDrawable;
                }
                pic.setImageDrawable(drawables[0]);
                countDown.setVisibility(View.VISIBLE);

                // Each image gets three seconds, with a tick every second, so 2 images make a 6000
                // ms timer.
                countDownTimer = new CountDownTimer(3000 * count, 1000) {
                    // 每秒回调一次，每三秒切换一张图片
                    @Override
                    public void onTick(long l) {
                        tickCount += 1;
                        countDown.setText((3 * count - tickCount) + "秒");
                        // With count 2, tick 3 shows drawables[1]. At tick 6 the check (6 + 1) < 6
                        // is false, so the index tickCount / 3 never reaches count.
                        if (tickCount % 3 == 0 && (tickCount + 1) < 3 * count) {
                            pic.setImageDrawable(drawables[tickCount / 3]);
                        }
                    }

                    @Override
                    public void onFinish() {
                        jumpActivity(MainPageActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TASK, false);
                        finish();
                    }
                }.start();
            }


        } else {
            // The banners are not shown on this start. Once every file exists on disk, a later
            // start plays them.
            downloadBanners(bannerUrls);
            jumpActivity(MainPageActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TASK, false);
            finish();
        }
    }

    /**
     * Returns true only if every listed file exists under imageDir. The loop checks all entries
     * without stopping early.
     */
    private boolean areBannersCached(String bannerPics) {
        String[] picUrls = bannerPics.split("\\|");
        if (picUrls != null && picUrls.length > 0) {
            boolean isCached = true;
            for (String url : picUrls) {
                Logger.e("aaaa", "should download pic url = " + url);
                String filePath = AppConfig.imageDir + url.substring(url.lastIndexOf("/") + 1);
                if (!new File(filePath).exists()) {
                    isCached = false;
                }
            }
            return isCached;
        } else {
            return false;
        }
    }

    /**
     * Each URL is saved under imageDir with the same file name that areBannersCached and
     * showStartBanner look for.
     */
    private void downloadBanners(String bannerPics) {
        String[] picUrls = bannerPics.split("\\|");
        if (picUrls != null && picUrls.length > 0) {
            for (String url : picUrls) {
                FileUtils.downloadFile(url, AppConfig.imageDir + url.substring(url.lastIndexOf("/") + 1), null);
            }
        }

    }

    // 启动页不响应返回键
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁时停止倒计时,它不再打开主页
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Handles the three message codes. Each what value is tested on its own, and each message
     * carries a single code.
     */
    class SplashHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Logger.e("NetBaseAppCompatActivity", "***********mw msg.what == 0");
                // Message 0: if checkYYB succeeds, the splash just finishes; if it fails, the
                // normal path continues through goHome and loadAppConfig.
                MLinkAPIFactory.createAPI(SplashActivity.this).checkYYB(SplashActivity.this, new YYBCallback() {

                    @Override
                    public void onFailed(Context context) {
                        goHome();
                        Logger.e("NetBaseAppCompatActivity", "onFailed");
                    }

                    @Override
                    public void onSuccess() {
                        finish();
                    }
                });
            }

            if (msg.what == 1) {
                Logger.e("NetBaseAppCompatActivity", "***********mw msg.what == 1");
                HotPointBean jumpBean = (HotPointBean) msg.obj;
                jumpToTarget(jumpBean);
            }

            if (msg.what == 2) {
                Logger.e("NetBaseAppCompatActivity", "***********mw msg.what == 2");
                // Message 2 passes the launching intent's data to the link router, then the splash
                // finishes.
                MLinkAPIFactory.createAPI(SplashActivity.this).router(SplashActivity.this.getIntent().getData());
                finish();
            }

        }
    }

}
