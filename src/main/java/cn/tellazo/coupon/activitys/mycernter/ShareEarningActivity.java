/*
 * Earnings-share screen: on creation it fetches the share detail and fills myCodePicFrame with
 * avatar, name, level, totals, a QR image tied to the user's token, and an invite code. The title
 * bar's right text opens the share panel; WeChat, QQ and save each hide the panel and render the
 * frame to a timestamped PNG, and the two platform buttons then share that file through the Umeng
 * ShareAction. savedImagePath links the steps, because saveShareImage writes it and shareTo reads
 * it.
 */
package cn.tellazo.coupon.activitys.mycernter;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.WellCouponApplication;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.callback.PermissionCallback;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.model.EarnShareDetailBean;
import cn.tellazo.coupon.model.UserInfoBean;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class ShareEarningActivity extends NetBaseAppCompatActivity {
    @BindView(R.id.tv_titleBarText)
    TextView title;
    @BindView(R.id.titleBarRightText)
    TextView titleBarRightText;

    @BindView(R.id.shareFrame)
    RelativeLayout shareFrame;

    @BindView(R.id.myCodePicFrame)
    RelativeLayout myCodePicFrame;
    @BindView(R.id.headPic)
    ImageView headPic;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.level)
    TextView level;
    @BindView(R.id.code)
    ImageView code;
    @BindView(R.id.codeTxt)
    TextView codeTxt;
    @BindView(R.id.earnMoney)
    TextView earnMoney;
    @BindView(R.id.willEarn)
    TextView willEarn;

    /**
     * Created in onCreate before loadEarnDetail, whose callback uses it to load the avatar and QR
     * image.
     */
    private ImageLoader imageLoader;
    /**
     * Cached user read once in onCreate; its token is appended to the QR code URL.
     */
    private UserInfoBean userInfo;
    /**
     * A new timestamped path on each save; shareTo builds its image from whatever path this holds
     * when its permission callback runs.
     */
    private String savedImagePath;//保存的图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_earning);
        ButterKnife.bind(this);

        title.setText("分享收益");
        titleBarRightText.setText("分享海报");
        titleBarRightText.setTextColor(getResources().getColor(R.color.colorff6124));
        titleBarRightText.setVisibility(View.VISIBLE);
        imageLoader=new ImageLoader();
        userInfo = WellCouponApplication.getUserInfo();

        loadEarnDetail();//加载分享数据
    }

    /**
     * 监听函数
     *
     * @param view
     */
    @OnClick({R.id.iv_back,R.id.titleBarRightText, R.id.cancel,R.id.wechat,R.id.qq,R.id.savePhoto})
    public void click(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.titleBarRightText:
                shareFrame.setVisibility(View.VISIBLE);
                break;
            case R.id.cancel:
                shareFrame.setVisibility(View.GONE);
                break;
            case R.id.wechat:
                shareFrame.setVisibility(View.GONE);
                // Saving is requested before sharing because shareTo reads savedImagePath, which
                // only saveShareImage sets.
                saveShareImage();
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qq:
                shareFrame.setVisibility(View.GONE);
                saveShareImage();
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.savePhoto:
                shareFrame.setVisibility(View.GONE);
                saveShareImage();
                show("已下载并保留在本地相册");
                break;
        }
    }

    /**
     * 加载分享收益详情
     */
    private void loadEarnDetail(){
        HttpClient.request(this, AppConfig.urlIncomeShare, new ResponseCallback(this){
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                // A null parse result shows the error message, and the frame keeps its layout
                // defaults.
                EarnShareDetailBean detailBean=new Gson().fromJson(json,EarnShareDetailBean.class);
                if (detailBean!=null) {
                    imageLoader.load(headPic, detailBean.logo);
                    name.setText(detailBean.nickname);
                    level.setText(detailBean.level_txt);
                    earnMoney.setText(detailBean.all_money);
                    // month_money is placed inside the sentence, so "12.50" appears as
                    // "还有12.50元即将到账".
                    willEarn.setText("还有"+detailBean.month_money+"元即将到账");
                    // The QR image comes from urlUserQrCode with the cached user's token as a
                    // query parameter, for example <urlUserQrCode>?token=abc.
                    imageLoader.load(code, AppConfig.urlUserQrCode+"?token="+userInfo.token);
                    codeTxt.setText("邀请码 "+detailBean.iv_code);
                }else {

                    show("对不起，获取用户数据失败");
                }
            }
        }, null);
    }

    private void shareTo(SHARE_MEDIA share_media) {

        // Sharing runs only after storage permission is granted for request code 2001; the image
        // is then read from savedImagePath.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2001, "第三方登录需要以下权限", new PermissionCallback() {
            @Override
            public void hasGotPermissions(int requestCode) {
                UMImage imagePic = new UMImage(ShareEarningActivity.this, new File(savedImagePath));
                imagePic.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
                // This second assignment replaces the first, so QUALITY is the compression style
                // in effect when the image is shared.
                imagePic.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩
                imagePic.compressFormat = Bitmap.CompressFormat.PNG;//PNG格式，可保留透明背景
                new ShareAction(ShareEarningActivity.this)
                        .withMedia(imagePic)//分享Image图片
                        .setPlatform(share_media)//传入平台
                        .setCallback(shareListener)//回调监听器
                        .share();
            }
        });

    }

    /**
     * Each outcome reports to the user by toast: success, failure with the throwable's message, or
     * cancellation; the start callback does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShareEarningActivity.this, "成功了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareEarningActivity.this,"失败"+t.getMessage(),Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareEarningActivity.this,"取消了",Toast.LENGTH_SHORT).show();
        }
    };

    //保存图片
    private void saveShareImage() {
        // Uses request code 202. On grant the path is imageDir + "myEarn_" + millis + ".png", so
        // imageDir must end with a path separator.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 202, "需要保存图片在设备，请授予权限。", new PermissionCallback() {
            @Override
            public void hasGotPermissions(int requestCode) {
                Logger.e("","*********************");
                savedImagePath=AppConfig.imageDir
                        +"myEarn_"
                        + String.valueOf(System.currentTimeMillis())
                        + ".png";

                // Renders the poster frame to the file, then asks the media scanner to index that
                // file so gallery apps can list it.
                DensityUtil.saveViewToFile(myCodePicFrame, savedImagePath);
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .fromFile(new File(savedImagePath))));
            }
        });
    }

}
