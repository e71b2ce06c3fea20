/*
 * Turns the goods list from the intent into one share picture per goods, then saves or shares them
 * all. Each save or share tap stores the target platform in shareMedia and calls processNextGoods.
 * That method picks the first unsaved goods and requests its share info, and bindShareInfo draws
 * it into the share frame. Once the goods picture loads, savePicToAlbum captures shareTopFrame to
 * a PNG, marks the goods saved, records the path in picPaths and schedules processNextGoods again.
 * When no unsaved goods remain, it shows the saved message or hands picPaths to shareToPlatform,
 * and sharePending closes the screen on the next resume.
 */
package cn.tellazo.coupon.activitys;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.WellCouponApplication;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.HttpCallback;
import cn.tellazo.coupon.base.callback.ImageLoadCallback;
import cn.tellazo.coupon.base.callback.PermissionCallback;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.base.util.MultiImageShareHelper;
import cn.tellazo.coupon.base.util.ToastUtil;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.model.GoodsBean;
import cn.tellazo.coupon.model.GoodsShareInfoBean;
import cn.tellazo.coupon.model.UserInfoBean;

import com.alexfactory.android.base.widget.RoundLayout;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.google.zxing.encoding.EncodingHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class MultiGoodsShareActivity extends NetBaseAppCompatActivity {

    /**
     * savePicToAlbum writes this frame to a PNG once per goods, so what it shows at that moment
     * becomes the saved picture.
     */
    @BindView(R.id.shareTopFrame)
    RoundLayout shareTopFrame;
    @BindView(R.id.shareGoodsPic)
    ImageView shareGoodsPic;
    @BindView(R.id.shareIvCode)
    ImageView shareIvCode;
    @BindView(R.id.shareGoodsTitle)
    TextView shareGoodsTitle;
    @BindView(R.id.shareGoodsPrice)
    TextView shareGoodsPrice;
    @BindView(R.id.shareGoodsOldPrice)
    TextView shareGoodsOldPrice;
    @BindView(R.id.shareCoupon)
    TextView shareCoupon;
    private ImageLoader imageLoader;

    /**
     * Goods from the intent extra "goods". Each item's sharePicSaved flag decides what
     * processNextGoods picks next. Nothing here resets the flags, so a later tap with every goods
     * saved goes straight to the finish step.
     */
    private ArrayList<GoodsBean> goodsList;
    /**
     * Goods being drawn in the current round; null once every goods is saved.
     */
    private GoodsBean currentGoods;
    /**
     * Latest share-endpoint response, read by bindShareInfo for the current goods.
     */
    private GoodsShareInfoBean shareInfo;
    /**
     * Logo URL of currentGoods. It is used as the QR img parameter and as the picture that must
     * load before the capture.
     */
    private String goodsPicUrl;
    /**
     * Local PNG paths in save order; the list the share step sends.
     */
    private ArrayList<String> picPaths;
    /**
     * Platform chosen by the last tap; null means save only.
     */
    private SHARE_MEDIA shareMedia;
    /**
     * Set once a share has started, so onResume closes the screen when the user comes back.
     */
    private boolean sharePending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muti_goods_share);
        ButterKnife.bind(this);

        // Unchecked cast: the extra must be a serializable ArrayList of GoodsBean. Missing or
        // empty data shows a toast and leaves at once, skipping all setup below.
        goodsList = (ArrayList<GoodsBean>) getIntent().getSerializableExtra("goods");
        if (goodsList == null || goodsList.isEmpty()) {
            ToastUtil.show("数据丢失");
            onBackPressed();
            return;
        }

        imageLoader = new ImageLoader();

        picPaths = new ArrayList<>();

        // The first goods fills the frame as a preview until share info for a goods arrives.
        imageLoader.load(shareGoodsPic, goodsList.get(0).goods_logo);
        shareGoodsTitle.setText(goodsList.get(0).goods_title);
        shareGoodsPrice.setText(goodsList.get(0).sale_price);
        shareGoodsOldPrice.setText(goodsList.get(0).market_price);
        // Coupon text longer than five characters is shown at 9sp. bindShareInfo sets the size
        // and visibility again for each goods.
        if (!TextUtils.isEmpty(goodsList.get(0).coupon_text) && goodsList.get(0).coupon_text.length() > 5) {
            shareCoupon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        }
        if (!TextUtils.isEmpty(goodsList.get(0).coupon_text))
            shareCoupon.setText(goodsList.get(0).coupon_text);
        else shareCoupon.setVisibility(View.GONE);

        // With a stored user, the code area shows the user's QR image until bindShareInfo replaces
        // it with a per-goods code.
        UserInfoBean user = WellCouponApplication.getUserInfo();
        if (user != null) {
            String url = AppConfig.urlUserQrCode + "?token=" + user.token;
            imageLoader.load(shareIvCode, url);
        }
    }

    /**
     * Every button but cancel sets shareMedia, shows loading and starts the render loop. Loading
     * is hidden only when the loop ends or a request or picture load fails.
     */
    @OnClick({R.id.cancelBtn, R.id.savePicBtn, R.id.wechatBtn, R.id.wechatCircleBtn, R.id.qqBtn, R.id.qqZoneBtn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.cancelBtn:
                onBackPressed();
                break;
            case R.id.savePicBtn:
                // A null platform makes the loop end with the saved message instead of a share.
                shareMedia = null;
                showLoading();
                processNextGoods();
                break;
            case R.id.wechatBtn:
                shareMedia = SHARE_MEDIA.WEIXIN;
                showLoading();
                processNextGoods();
                break;
            case R.id.wechatCircleBtn:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                showLoading();
                processNextGoods();
                break;
            case R.id.qqBtn:
                shareMedia = SHARE_MEDIA.QQ;
                showLoading();
                processNextGoods();
                break;
            case R.id.qqZoneBtn:
                shareMedia = SHARE_MEDIA.QZONE;
                showLoading();
                processNextGoods();
                break;
            default:
        }
    }

    // Renders and saves one goods picture at a time until every goods has been saved, then shares
    private void processNextGoods() {
        // Cleared first, so a null after the scan means every goods is saved. Example: with three
        // goods where only the first is saved, the second is picked; after all three are saved,
        // control reaches the finish branch.
        currentGoods = null;
        for (GoodsBean goods : goodsList) {
            if (!goods.sharePicSaved) {
                currentGoods = goods;
                goodsPicUrl = goods.goods_logo;
                break;
            }
        }
        if (currentGoods == null) {
            hideLoading();
            if (shareMedia != null)
                shareToPlatform(shareMedia);
            else show("已下载并保留在本地相册");
            return;
        }

        // The share endpoint is keyed by the goods' item_id and type; the JSON reply becomes
        // shareInfo before drawing.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", currentGoods.item_id);
        params.put("type", currentGoods.type);
        HttpClient.request(MultiGoodsShareActivity.this, AppConfig.urlGoodsShare, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                shareInfo = new Gson().fromJson(result, GoodsShareInfoBean.class);
                bindShareInfo();
            }

            @Override
            public void onFailure(String code, String message) {
                // The run stops here with the message. The goods is still unsaved, so the next
                // tap picks and requests the same goods again.
                hideLoading();
                show(message);
            }
        }, params);
    }

    /**
     * Reports the result of a single-image share with a toast. It is attached only on the
     * non-WeChat path of shareToPlatform.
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
            Toast.makeText(MultiGoodsShareActivity.this, "成功了", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MultiGoodsShareActivity.this, "失败" + t.getMessage(), Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MultiGoodsShareActivity.this, "取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shares only after storage permission is granted. WeChat and WeChat Moments get every path in
     * picPaths through MultiImageShareHelper. Other platforms get only the first saved picture, as
     * PNG, with a toast saying so.
     */
    private void shareToPlatform(final SHARE_MEDIA platform) {
        requestPermissions(
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                2001, "第三方登录需要以下权限", new PermissionCallback() {
                    @Override
                    public void hasGotPermissions(int requestCode) {
                        if(platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            MultiImageShareHelper.shareImages(MultiGoodsShareActivity.this, platform, "", picPaths);
                        } else {
                            ToastUtil.show("当前平台不支持多图分享，我们将分享一张图片，如需分享多图请手动进行分享");
                            UMImage image = new UMImage(MultiGoodsShareActivity.this, new File(picPaths.get(0)));
                            image.compressStyle = UMImage.CompressStyle.SCALE;
                            image.compressStyle = UMImage.CompressStyle.QUALITY;
                            image.compressFormat = Bitmap.CompressFormat.PNG;

                            new ShareAction(MultiGoodsShareActivity.this)
                                    .withMedia(image)
                                    .setPlatform(platform)
                                    .setCallback(shareListener)
                                    .share();
                        }
                    }
                });

        // Set as soon as the permission request is issued, outside the callback, so any later
        // onResume closes the screen.
        sharePending = true;
    }

    /**
     * Fills the frame from the server's share info rather than the intent data, builds the QR code
     * and starts the picture load. A successful load triggers the capture.
     */
    private void bindShareInfo() {
        shareGoodsTitle.setText(shareInfo.goods_title);
        shareGoodsPrice.setText(shareInfo.sale_price);
        shareGoodsOldPrice.setText(shareInfo.market_price);
        // Each goods sets the label's size (9sp for long text, else the label's own 14sp) and
        // shows or hides it, so nothing carries over from the goods before.
        if (!TextUtils.isEmpty(shareInfo.coupon_text) && shareInfo.coupon_text.length() > 5) {
            shareCoupon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        } else {
            shareCoupon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        if (!TextUtils.isEmpty(shareInfo.coupon_text)) {
            shareCoupon.setText(shareInfo.coupon_text);
            shareCoupon.setVisibility(View.VISIBLE);
        } else shareCoupon.setVisibility(View.GONE);

        // QR content is the create URL plus query parameters. Only the title and picture URL are
        // percent-encoded, since they can hold spaces, slashes and other reserved characters.
        String qrCreateUrl = shareInfo.qr_create_url
                + "?tpwd=" + shareInfo.tpwd
                + "&name=" + URLEncoder.encode(shareInfo.goods_title)
                + "&img=" + URLEncoder.encode(goodsPicUrl)
                + "&coupon_price=" + shareInfo.coupon_price
                + "&commission_money=" + shareInfo.commission_money
                + "&iv_code=" + shareInfo.iv_code;
        // The QR bitmap is drawn locally from the URL at size 800; if encoding throws, the same
        // URL is loaded as an image instead.
        try {
            Bitmap qr = EncodingHandler.createQRCode(qrCreateUrl, 800);
            shareIvCode.setImageBitmap(qr);
        } catch (WriterException e) {
            e.printStackTrace();
            imageLoader.load(shareIvCode, qrCreateUrl);
        }

        // Capture only happens after the goods picture has loaded. If loading fails, the run stops
        // with a message, and the next tap starts again from this goods.
        imageLoader.load(shareGoodsPic, goodsPicUrl, new ImageLoadCallback() {
            @Override
            public void onLoadSuccess(ImageView iv, String imgUrl, Bitmap bm) {
                iv.setImageBitmap(bm);
                savePicToAlbum();
            }

            @Override
            public void onLoadFailed(ImageView iv, String imgUrl) {
                Logger.e("aaa", "***pic load failed = " + imgUrl);
                hideLoading();
                show("获取图片失败");
            }
        });
    }

    /**
     * Runs only after the goods picture has loaded. The goods is flagged saved here, so the next
     * processNextGoods round moves on to the following goods.
     */
    private void savePicToAlbum() {
        Logger.e("", "*********************");
        currentGoods.sharePicSaved = true;
        // File name from the current time in milliseconds; for example, 123456 gives
        // myEarn_123456.png under AppConfig.imageDir.
        currentGoods.savePicLocalPath = AppConfig.imageDir + "myEarn_" + String.valueOf(System.currentTimeMillis()) + ".png";
        DensityUtil.saveViewToFile(shareTopFrame, currentGoods.savePicLocalPath);

        // Paths follow goods order, so index 0 belongs to the first goods saved and is the picture
        // single-image platforms receive.
        picPaths.add(currentGoods.savePicLocalPath);

        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(currentGoods.savePicLocalPath)));
        sendBroadcast(intent);

        // The next round is posted with a 10 ms delay instead of called directly, so it starts
        // after this image-load callback has returned.
        shareTopFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                processNextGoods();
            }
        }, 10);
    }

    /**
     * Once a share has started, coming back to this screen closes it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sharePending) onBackPressed();
    }
}
