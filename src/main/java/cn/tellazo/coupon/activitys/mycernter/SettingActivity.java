/*
 * Settings screen that shows the cached user's avatar, QQ and WeChat values and a version label,
 * and sends each tap to feedback, the about page, the version download, security settings, logout
 * or the QQ/WeChat edit screen. Changing the avatar is a chain of steps: the base class picks a
 * photo, which is cropped with request code 2555; onActivityResult then asks for a Qiniu upload
 * token, initUploader builds the uploader and progress dialog, uploadHeadPic sends the cropped
 * file, and updateHeadImage saves the resulting URL to the profile. qiNiuToken, uploadManager and
 * uploadedKey pass state between these steps, so each step must run after the one before it has
 * set its field. On every resume the profile is fetched again and cached in the application before
 * the UI is redrawn.
 */
package cn.tellazo.coupon.activitys.mycernter;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.WellCouponApplication;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.activitys.WebViewActivity;
import cn.tellazo.coupon.activitys.login.PhoneCheckActivity;
import cn.tellazo.coupon.base.activity.PhotoCaptureActivity;
import cn.tellazo.coupon.base.http.HttpCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.util.ClipboardUtils;
import cn.tellazo.coupon.base.util.ImageCropper;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.model.AppConfigBean;
import cn.tellazo.coupon.model.MyEarningBean;
import cn.tellazo.coupon.model.QiNiuTokenBean;
import cn.tellazo.coupon.model.UserInfoBean;

import com.alexfactory.android.base.view.CircleImageView;
import com.google.gson.Gson;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;
import java.util.Random;

/**
 * 设置
 */
public class SettingActivity extends PhotoCaptureActivity {

    @BindView(R.id.tv_titleBarText)
    TextView title;
    @BindView(R.id.titleBarLine)
    TextView line;
    @BindView(R.id.headPic)
    CircleImageView headPic;
    @BindView(R.id.currentVersion)
    TextView currentVersion;
    @BindView(R.id.qqNum)
    TextView qqnum;
    @BindView(R.id.wxNum)
    TextView wxNum;

    /**
     * Created only by initUploader once a token has arrived; uploadHeadPic does nothing while this
     * is null.
     */
    private UploadManager uploadManager;
    /**
     * Assigned in showUserInfo only when cached user info exists; updateHeadImage reuses it to
     * show the newly uploaded avatar.
     */
    private ImageLoader imageLoader;

    /**
     * Shown by initUploader and dismissed in the upload completion callback on both the success
     * and the failure branch.
     */
    private ProgressDialog       progressDialog;
    /**
     * Parsed token response: its token authorises the upload, and its qiniu_domain becomes the
     * prefix of the saved avatar URL.
     */
    private QiNiuTokenBean       qiNiuToken;
    /**
     * Key that the upload completion callback reports for the stored file; updateHeadImage appends
     * it to the domain.
     */
    private String uploadedKey;

    /**
     * Application-wide config read once in onCreate; it supplies both the version label and the
     * download URL used by checkVersion.
     */
    AppConfigBean appConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
        setStatusBarColor(this , android.R.color.transparent);

        title.setText("设置");
        line.setVisibility(View.GONE);
        // The default label uses the installed version name with a "V" prefix; a non-empty
        // configured version replaces it below and is shown without that prefix.
        currentVersion.setText("最新版本V"+ ClipboardUtils.getVersionName(this));

        appConfig = WellCouponApplication.appConfig;
        if (!TextUtils.isEmpty(appConfig.app_android_version)) {
            currentVersion.setText("最新版本" + appConfig.app_android_version);
        }
        //对应的设置给UI
        showUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取最新的个人信息
        HttpClient.request(this, AppConfig.urlMyProfile, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                MyEarningBean bean = new Gson().fromJson(json, MyEarningBean.class);
                // The cache and UI are replaced only when the response parses and contains a user;
                // otherwise the previous values stay on screen.
                if (bean != null && bean.user != null) {
                    WellCouponApplication.saveUserInfo(bean.user);
                    showUserInfo();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        }, null);
    }

    /**
     * Reads only the application cache. An empty qq or wx leaves the TextView's existing text
     * unchanged instead of blanking it.
     */
    private void showUserInfo() {
        UserInfoBean userInfo = WellCouponApplication.getUserInfo();
        if (userInfo != null) {
            imageLoader = new ImageLoader();
            imageLoader.load(headPic, userInfo.headimg);
            if (!TextUtils.isEmpty(userInfo.qq)) {
                qqnum.setText(userInfo.qq);
            }
            if (!TextUtils.isEmpty(userInfo.wx)) {
                wxNum.setText(userInfo.wx);
            }
        }
    }

    /**
     * 监听函数
     *
     * @param view
     */
    @OnClick({R.id.iv_back, R.id.headPic, R.id.feedback, R.id.aboutUs, R.id.saftySetting, R.id.logout, R.id.qq,R.id.wechat,R.id.checkVersion})
    public void click(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.headPic:
                showPhotoChooser();
                break;
            case R.id.feedback://意见反馈
                // Feedback opens only after write-storage permission is granted for request code
                // 2001; if it is refused, the callback never runs.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2001, "优券需要访问存储设备的权限，请授予", (permissionRequestCode) -> {
                    jumpActivity(FeedBackActivity.class, true);
                });
                break;

            case R.id.aboutUs://关于我们
                Bundle data = new Bundle();
                data.putString("title", "关于我们");
                // The type parameter is appended directly, so urlRichIndex must already end in a
                // query separator for "type=gywm" to be parsed.
                data.putString("url", AppConfig.urlRichIndex+"type=gywm");
                jumpActivity(WebViewActivity.class, data, false);
                break;

            case R.id.checkVersion://检查版本
                // The download URL is handed to any app that handles ACTION_VIEW; the tap does
                // nothing when the config has no URL.
                if(!TextUtils.isEmpty(appConfig.tbk_app_android_donwload_url)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(appConfig.tbk_app_android_donwload_url);
                    intent.setData(content_url);
                    startActivity(intent);
                }
                break;
            case R.id.saftySetting://安全设置
                Bundle setWDPWD = new Bundle();
                setWDPWD.putBoolean("isSettingWithdrawPwd", true);
                setWDPWD.putString("phone", WellCouponApplication.getPhone());
                jumpActivity(PhoneCheckActivity.class, setWDPWD, true);
                break;

            case R.id.logout://退出登录
                // The cached user is cleared only after the server accepts the logout; a logout
                // broadcast then notifies receivers before the screen closes. If the call fails,
                // the local session stays.
                HttpClient.request(this, AppConfig.urlLogout, new ResponseCallback(this) {
                    @Override
                    public void onSuccess(String json) {
                        super.onSuccess(json);
                        WellCouponApplication.clearUserInfo();
                        SettingActivity.this.sendBroadcast(new Intent("cn.tellazo.coupon.action.ACTION_LOGOUT"));
                        finish();
                    }
                }, null);
                break;
            case R.id.qq://设置QQ
                // QQ and WeChat both open SetInfoActivity; only the "title" extra distinguishes
                // the two requests.
                Bundle qq = new Bundle();
                qq.putString("title", "QQ号");
                jumpActivity(SetInfoActivity.class, qq, true);
                break;

            case R.id.wechat://微信号
                Bundle wecaht = new Bundle();
                wecaht.putString("title", "微信号");
                jumpActivity(SetInfoActivity.class, wecaht, true);
                break;
        }
    }

    //拍照回调
    @Override
    public void onPhotoPicked(String photoFilePath) {
        Logger.e(TAG, "photoFilePath = " + photoFilePath);
        // Request code 2555 is the value onActivityResult checks for the crop result; 100 is
        // passed to the cropper unchanged.
        ImageCropper.crop(this, photoFilePath, 100, 2555);
    }

    @Override
    protected void onPhotoUriPicked(Uri imageUri) {
        // Same crop for a picked content URI, passed as a string with the extra true flag.
        ImageCropper.crop(this, imageUri.toString(), 100, 2555, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The upload continues only for RESULT_OK with code 2555 and a "result" extra of true; a
        // missing extra defaults to false and shows the crop error.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2555:
                    if (data.getBooleanExtra("result", false)) {
                        requestUploadToken();
                    } else {
                        Toast.makeText(this, "剪切图片出错!", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    /**
     * The progress dialog is set to a 0–100 scale and shown before the upload begins; the progress
     * handler in uploadHeadPic then moves it.
     */
    private void initUploader() {
        Configuration configuration = new Configuration.Builder()
                .responseTimeout(60)
                .build();
        uploadManager = new UploadManager(configuration);
        //  上传进度条
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("上传图片");
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.show();

    }

    private void requestUploadToken() {

        // A new token is requested for every avatar change. If parsing yields null, an error is
        // shown and no uploader is created.
        HttpClient.request(this, AppConfig.urlQiniuToken, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                Logger.e("aaaa", "json == ==== received");
                qiNiuToken = new Gson().fromJson(json, QiNiuTokenBean.class);
                if (qiNiuToken != null) {
                    Logger.e("aaa", "qiniu token received");
                    // initUploader must run first, because uploadHeadPic checks uploadManager and
                    // skips silently while it is null.
                    initUploader();
                    uploadHeadPic();
                } else {
                    show("获取七牛token失败");
                }
            }
        }, null);
    }

    private void uploadHeadPic() {
        if (uploadManager != null) {
            Logger.e("aaa", "qiniu token received");

            // The key is "head_pic_", the current millis, "_" and a random int from 0 to 99998,
            // for example head_pic_<millis>_4821.
            StringBuilder key = new StringBuilder();
            key.append("head_pic_")
                    .append(System.currentTimeMillis())
                    .append("_")
                    .append(new Random().nextInt(99999));
            // Uploads the file at AppConfig.tempImagePath under that key. On success the returned
            // key is stored and saved to the profile; on either outcome the dialog is closed.
            uploadManager.put(new File(AppConfig.tempImagePath), key.toString(), qiNiuToken.token, (key1, info, res) -> {
                if (info.isOK()) {
                    Logger.e("qiniu", "Upload Success");

                    uploadedKey = key1;
                    updateHeadImage();

                    progressDialog.dismiss();
                } else {
                    // 上传失败
                    Logger.e("qiniu", "Upload Fail info=" + info + " res = " + res);
                    show("上传图片失败");
                    progressDialog.dismiss();
                }
                //如果失败，这里可以把info信息上报自己的服务器，便于后面分析上传错误原因
                Logger.e("qiniu", key1 + ",\r\n " + info + ",\r\n " + res);
            }, new UploadOptions(null, null, false,
                    (key12, percent) -> {

                        progressDialog.setMax(100);
                        // percent runs from 0 to 1 and is scaled to the dialog's 0–100 range, with
                        // the int cast truncating; for example, 0.374 becomes 37.
                        progressDialog.setProgress((int) (100 * percent));
                        progressDialog.setMessage("上传图片中");
                        Logger.e("qiniu", "key = " + key12 + ",percent = " + percent);
                    }, null));
        }
    }

    /**
     * Builds the avatar URL as domain + "/" + key, for example
     * <qiniu_domain>/head_pic_<millis>_4821, and posts it as "headimg"; the view is reloaded only
     * after the server accepts it.
     */
    private void updateHeadImage() {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(uploadedKey)) {
            String imageUrl = qiNiuToken.qiniu_domain + "/" + uploadedKey;
            params.put("headimg", imageUrl);
            HttpClient.request(this, AppConfig.urlSaveUserInfo, new ResponseCallback(this) {
                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    //上传成功后  把设置保存到本地
                    imageLoader.load(headPic, imageUrl);
                }
            }, params);
        }

    }

}
