/*
 * Builds a share preview for one product and lets the user save it to the gallery or share it to
 * WeChat or QQ. onCreate reads a GoodsBean from the "bean" extra and fills the banner, title and
 * prices. It then asks the server for share content and draws it as a QR code. If the server
 * answers 403 with an http URL, the user goes through Taobao login and an authorization page. That
 * page's result arrives in onActivityResult under request code 1098 and supplies the QR content.
 * Saving renders sharePicFrame to a PNG, and sharing uploads that same file, so a save must run
 * before each share.
 */
package cn.tellazo.coupon.activitys;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.base.util.ToastUtil;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.GoodsBean;
import cn.tellazo.coupon.model.GoodsUrlConvertResultBean;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.google.zxing.encoding.EncodingHandler;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.stx.xhb.xbanner.XBanner;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class GoodsSharePicActivity extends NetBaseAppCompatActivity {
    @ViewInject(R.id.titleBarFrame)
    private LinearLayout titleBarFrame;
    @ViewInject(R.id.topGap)
    private TextView topGap;
    @ViewInject(R.id.tv_titleBarText)
    private TextView titleBarText;
    @ViewInject(R.id.backPic)
    private ImageView backPic;
    @ViewInject(R.id.titleBarLine)
    private TextView titleBarLine;
    @ViewInject(R.id.titleBarRightText)
    private TextView titleBarRightText;
    @ViewInject(R.id.xbanner)
    private XBanner banner;
    @ViewInject(R.id.name)
    private TextView goodsName;
    @ViewInject(R.id.price)
    private TextView price;
    @ViewInject(R.id.oldPrice)
    private TextView oldPrice;
    @ViewInject(R.id.codePic)
    private ImageView codePic;
    @ViewInject(R.id.couponPrice)
    private TextView couponPrice;
    @ViewInject(R.id.shareFrame)
    private RelativeLayout shareFrame;
    @ViewInject(R.id.sharePicFrame)
    private LinearLayout sharePicFrame;
    /**
     * Product passed in by the caller; every binding and request reads it, so onCreate stops early
     * when it is absent.
     */
    private GoodsBean goodsBean;
    private ImageLoader imageLoader = new ImageLoader();
    /**
     * Path of the last PNG written by saveSharePic; shareTo builds its share image from this path.
     */
    private String sharePicPath;
    /**
     * Umeng share callback with empty handlers, so success, failure and cancel of a share are all
     * ignored here.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_share_pic);
        ViewUtils.inject(this);
        // The bean must be Serializable and sent under the "bean" key by the caller.
        goodsBean = (GoodsBean) getIntent().getSerializableExtra("bean");
        // Without a product there is nothing to render or convert, so the screen reports the loss
        // and closes before any view is bound.
        if (goodsBean == null) {
            show("丢失商品信息");
            onBackPressed();
            return;
        }

        setAndroidNativeLightStatusBar(this, true);
        setStatusBarColor(this, android.R.color.transparent);
        titleBarLine.setVisibility(View.GONE);
        topGap.setVisibility(View.VISIBLE);
        titleBarText.setText("分享预览");
        titleBarRightText.setText("分享");
        titleBarRightText.setVisibility(View.VISIBLE);
        // Draws the original price with a strike-through line, beside the coupon price.
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The product views are bound before the network request, so the preview shows while the
        // QR code is still loading.
        bindGoods();
        loadQrCode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the Taobao authorization page is handled; 1098 is the code
        // loadQrCode passes when it opens that page.
        if (resultCode != RESULT_OK || requestCode != 1098)
            return;

        // The authorization page hands back the QR text directly, so no second server round trip
        // is needed.
        String content = data.getStringExtra("qcodeContent");
        if (!TextUtils.isEmpty(content)) {
            try {
                // The QR side length is 100 dp converted to pixels for this screen's density.
                Bitmap bitmap = EncodingHandler.createQRCode(content, DensityUtil.dp2px(this, 100.0F));
                codePic.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
                // If encoding fails, the returned qcodeUrl is used instead, as a ready-made image
                // loaded into the same view.
                content = data.getStringExtra("qcodeUrl");
                if (!TextUtils.isEmpty(content)) {
                    imageLoader.load(codePic, content);
                }
            }
        }
    }

    /**
     * Sends the product's share URL, title and logo to the URL-convert endpoint and renders the
     * returned qcode_content as the QR image.
     */
    private void loadQrCode() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("coupon_share_url", goodsBean.coupon_share_url);
        params.put("goods_title", goodsBean.goods_title);
        params.put("goods_logo", goodsBean.goods_logo);

        HttpClient.post(this, AppConfig.urlGoodsUrlConvert, new ResponseCallback(this) {
            @Override
            public void onSuccess(String resultStr) {
                super.onSuccess(resultStr);

                // An empty body is treated as a failure and shown to the user. A parsed bean with
                // empty qcode_content leaves the QR view unchanged and shows nothing.
                if (!TextUtils.isEmpty(resultStr)) {
                    GoodsUrlConvertResultBean bean = new Gson().fromJson(resultStr, GoodsUrlConvertResultBean.class);
                    if (bean != null && !TextUtils.isEmpty(bean.qcode_content)) {
                        try {
                            Bitmap bitmap = EncodingHandler.createQRCode(bean.qcode_content, DensityUtil.dp2px(GoodsSharePicActivity.this, 100.0F));
                            codePic.setImageBitmap(bitmap);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    GoodsSharePicActivity.this.show("获取淘宝商品分享信息失败，请重试");
                }
            }

            @Override
            public void onFailure(String errorCode, final String url) {
                // The base handler is given an empty URL, while the real url is kept for the
                // authorization redirect below.
                super.onFailure(errorCode, "");

                // A 403 with an http(s) URL means Taobao authorization is needed. Any other error
                // code gets only the base handling.
                if (errorCode.equals("403")) {
                    if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("http")) {
                        AlibcLogin alibcLogin = AlibcLogin.getInstance();
                        // A logged-in user goes straight to the authorization page. Otherwise
                        // login is shown first, and the same page opens only on login success. A
                        // failed login does nothing.
                        if (alibcLogin.isLogin()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            bundle.putString("title", "淘宝授权");
                            GoodsSharePicActivity.this.jumpActivityForResult(TaobaoAuthWebViewActivity.class, bundle, 1098, false);
                        } else {
                            alibcLogin.showLogin(new AlibcLoginCallback() {
                                @Override
                                public void onSuccess(int i, String s, String s1) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", url);
                                    bundle.putString("title", "淘宝授权");
                                    GoodsSharePicActivity.this.jumpActivityForResult(TaobaoAuthWebViewActivity.class, bundle, 1098, false);
                                }

                                @Override
                                public void onFailure(int i, String s) {

                                }
                            });
                        }
                    }
                }
            }
        }, params);
    }

    /**
     * Fills the banner with the product images and sets the text fields; the adapter loads the URL
     * at each banner position from the captured list.
     */
    private void bindGoods() {
        if (goodsBean != null) {
            final ArrayList<String> goodsImages = goodsBean.goods_image;
            banner.setData(goodsImages, null);
            banner.setmAdapter(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, View view, int position) {
                    imageLoader.load((ImageView) view, goodsImages.get(position));
                }
            });


            goodsName.setText(goodsBean.goods_title);
            price.setText(goodsBean.coupon_price);
            oldPrice.setText(goodsBean.sale_price);
            couponPrice.setText(goodsBean.coupon_text);
        }
    }


    /**
     * One handler serves the title bar and the share panel. "分享" shows the panel, and every panel
     * choice hides it again.
     */
    @OnClick({R.id.iv_back, R.id.titleBarRightText, R.id.cancel, R.id.wechat, R.id.qq, R.id.savePhoto})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.cancel:
                shareFrame.setVisibility(View.GONE);
                break;
            case R.id.wechat:
                shareFrame.setVisibility(View.GONE);
                // saveSharePic must come before shareTo, because shareTo reads the sharePicPath
                // that the save sets.
                saveSharePic();
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qq:
                shareFrame.setVisibility(View.GONE);
                saveSharePic();
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.savePhoto:
                shareFrame.setVisibility(View.GONE);
                saveSharePic();
                show("已下载并保留在本地相册");
                break;
            case R.id.titleBarRightText:
                shareFrame.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Checks that the target app is installed, then asks for storage permission (code 2001). Once
     * granted, it shares the saved PNG through ShareAction.
     */
    private void shareTo(final SHARE_MEDIA shareType) {
        if (UMShareAPI.get(this).isInstall(this, shareType)) {
            String[] permission = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            this.requestPermissions(permission, 2001, "第三方登录需要以下权限", requestCode -> {
                // Builds the share image from the file saveSharePic wrote, rather than from the
                // live view.
                UMImage image = new UMImage(GoodsSharePicActivity.this, new File(sharePicPath));
                image.compressStyle = UMImage.CompressStyle.SCALE;
                // Two styles are assigned in a row; the later QUALITY assignment is the one left
                // on the image.
                image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩
                image.compressFormat = Bitmap.CompressFormat.PNG;
                new ShareAction(GoodsSharePicActivity.this).withMedia(image)
                        .setPlatform(shareType).setCallback(shareListener).share();
            });
        } else {
            ToastUtil.show("请先安装相应的应用");
        }
    }

    /**
     * Renders the preview frame to a PNG under AppConfig.imageDir after storage permission (code
     * 202) is granted. The media-scan broadcast makes the file show up in the gallery.
     */
    private void saveSharePic() {
        String[] permission = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        this.requestPermissions(permission, 202, "需要保存图片在设备，请授予权限。", requestCode -> {
            // The millisecond timestamp gives each save a new name, such as goodsPic_<millis>.png,
            // so earlier saves are not overwritten.
            sharePicPath = AppConfig.imageDir + "goodsPic_" + String.valueOf(System.currentTimeMillis()) + ".png";
            DensityUtil.saveViewToFile(sharePicFrame, sharePicPath);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(sharePicPath))));
        });
    }
}
