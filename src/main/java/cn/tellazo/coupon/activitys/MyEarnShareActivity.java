/*
 * Shows the user's invite pictures in a pager and saves or shares the page the user picks.
 * onCreate shows the stored invite code and QR image, sets up the pager and requests the share
 * info. bindInviteInfo then adds one MyEareSharePicFragment per image URL and fills the money
 * texts. The share button opens shareFrame with the current page's image in pic. Each save or
 * share button captures picFrame to a PNG through savePicToAlbum, and shareToPlatform sends the
 * file named in savedPicPath.
 */
package cn.tellazo.coupon.activitys;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.WellCouponApplication;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.adapter.BaseFragmentAdapterForMyInviteCodPic;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.callback.PermissionCallback;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.base.util.ToastUtil;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.fragment.MyEareSharePicFragment;
import cn.tellazo.coupon.model.MyInviteCodeBean;
import cn.tellazo.coupon.model.UserInfoBean;

import com.alexfactory.android.base.fragment.BaseFragment;
import com.alexfactory.android.base.view.BaseViewPager;
import com.alexfactory.android.base.widget.RoundLayout;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;

public class MyEarnShareActivity extends NetBaseAppCompatActivity {

    /**
     * This view is written to the saved PNG; onCreate rounds its corners with radius 30.
     */
    @BindView(R.id.picFrame)
    RoundLayout picFrame;
    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.codePic)
    ImageView codePic;
    @BindView(R.id.viewPager)
    BaseViewPager viewPager;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.inviteCode)
    TextView inviteCode;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.shareFrame)
    ScrollView shareFrame;
    @BindView(R.id.shareBtn)
    TextView shareBtn;

    /**
     * Adapter over fragments; notifyDataSetChanged in bindInviteInfo makes the added pages appear.
     */
    private BaseFragmentAdapterForMyInviteCodPic pagerAdapter;
    private ArrayList<BaseFragment> fragments;
    private FragmentManager fragmentManager;
    /**
     * Selected page, kept by the page listener. Pages are made one per image, so it also indexes
     * inviteInfo.imgs.
     */
    private int currentPage = 0;
    /**
     * Token of the stored user, reused in each page's QR URL; null when no user is stored.
     */
    private String token;
    private ImageLoader imageLoader;
    /**
     * Share info from the server; null until loadInviteInfo succeeds.
     */
    private MyInviteCodeBean inviteInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earn_share);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
        setStatusBarColor(this, android.R.color.transparent);

        picFrame.setRoundLayoutRadius(30);

        imageLoader = new ImageLoader();
        UserInfoBean user = WellCouponApplication.getUserInfo();
        if (null != user) {
            inviteCode.setText("邀请码 " + user.iv_code);
            token = user.token;
            String url = AppConfig.urlUserQrCode + "?token=" + token;
            imageLoader.load(codePic, url);
        }

        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        // Keeps two pages on each side of the current one alive, with a 10 dp gap between pages.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCanScroll(true);
        viewPager.setPageMargin(DensityUtil.dp2px(this, 10));
        pagerAdapter = new BaseFragmentAdapterForMyInviteCodPic(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        loadInviteInfo();
    }

    /**
     * Requests share info with no parameters. On success the JSON becomes inviteInfo and the pager
     * is filled; this class adds no failure handling.
     */
    private void loadInviteInfo() {
        HttpClient.request(MyEarnShareActivity.this, AppConfig.urlShare, new ResponseCallback(MyEarnShareActivity.this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                inviteInfo = new Gson().fromJson(result, MyInviteCodeBean.class);
                bindInviteInfo();
            }
        }, null);
    }

    @OnClick({R.id.iv_back, R.id.shareBtn, R.id.savePicBtn, R.id.wechatBtn, R.id.wechatCircleBtn, R.id.qqBtn, R.id.qqZoneBtn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.shareBtn:
                // Does nothing until the invite info has arrived. currentPage indexes imgs, which
                // has one page per image.
                if (inviteInfo == null) break;
                shareFrame.setVisibility(View.VISIBLE);
                imageLoader.load(pic, inviteInfo.imgs.get(currentPage));
                break;
            // Each save or share button captures first, because shareToPlatform reads the
            // savedPicPath that savePicToAlbum writes. The button then hides the sheet.
            case R.id.savePicBtn:
                savePicToAlbum();
                show("已下载并保留在本地相册");
                shareFrame.setVisibility(View.GONE);
                break;
            case R.id.wechatBtn:
                savePicToAlbum();
                shareToPlatform(SHARE_MEDIA.WEIXIN);
                shareFrame.setVisibility(View.GONE);
                break;
            case R.id.wechatCircleBtn:
                savePicToAlbum();
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                shareFrame.setVisibility(View.GONE);
                break;
            case R.id.qqBtn:
                savePicToAlbum();
                shareToPlatform(SHARE_MEDIA.QQ);
                shareFrame.setVisibility(View.GONE);
                break;
            case R.id.qqZoneBtn:
                savePicToAlbum();
                shareToPlatform(SHARE_MEDIA.QZONE);
                shareFrame.setVisibility(View.GONE);
                break;

            default:
        }
    }

    /**
     * Makes one page per image URL. Each page gets the QR URL built from the stored token, the
     * invite code and both money texts. A null inviteInfo leaves the screen unchanged.
     */
    private void bindInviteInfo() {
        if (null != inviteInfo) {
            inviteCode.setText("邀请码 " + inviteInfo.iv_code);
            for (String s : inviteInfo.imgs) {
                BaseFragment baseFragment = MyEareSharePicFragment.newInstance(s, AppConfig.urlUserQrCode + "?token=" + token, inviteInfo.iv_code, inviteInfo.all_money, inviteInfo.valuation_money_txt);
                fragments.add(baseFragment);
            }
            pagerAdapter.notifyDataSetChanged();
            money.setText(inviteInfo.all_money);
            text.setText(inviteInfo.valuation_money_txt);
        }
    }


    /**
     * Back first closes an open share sheet; only a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (shareFrame.getVisibility() == View.VISIBLE) shareFrame.setVisibility(View.GONE);
        else super.onBackPressed();
    }

    /**
     * Path of the latest capture: null until a save, replaced by each save.
     */
    private String savedPicPath;

    private void savePicToAlbum() {
        requestPermissions(
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                202, "需要保存图片在设备，请授予权限。", new PermissionCallback() {
                    @Override
                    public void hasGotPermissions(int requestCode) {
                        Logger.e("", "*********************");
                        // Named by the current time in milliseconds; for example, 123456 gives
                        // myEarn_123456.png under AppConfig.imageDir.
                        savedPicPath = AppConfig.imageDir + "myEarn_" + String.valueOf(System.currentTimeMillis()) + ".png";
                        DensityUtil.saveViewToFile(picFrame, savedPicPath);
                        // 最后通知图库更新
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savedPicPath)));
                        sendBroadcast(intent);
                    }
                });
    }


    /**
     * Toast feedback for each share outcome.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param media 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA media) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.show("分享成功");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.show("分享失败");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.show("分享取消");
        }
    };

    /**
     * Once storage permission is granted, shares the file as a PNG image to the given platform.
     * savedPicPath is read when the callback runs, not when this method is called.
     */
    private void shareToPlatform(final SHARE_MEDIA platform) {
        requestPermissions(
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                2001, "第三方登录需要以下权限", new PermissionCallback() {
                    @Override
                    public void hasGotPermissions(int requestCode) {
                        UMImage image = new UMImage(MyEarnShareActivity.this, new File(savedPicPath));
                        image.compressStyle = UMImage.CompressStyle.SCALE;
                        image.compressStyle = UMImage.CompressStyle.QUALITY;
                        image.compressFormat = Bitmap.CompressFormat.PNG;

                        new ShareAction(MyEarnShareActivity.this)
                                .withMedia(image)
                                .setPlatform(platform)
                                .setCallback(shareListener).share();
                    }
                });
    }

}
