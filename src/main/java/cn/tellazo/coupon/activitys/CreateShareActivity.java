/*
 * Builds the share screen for one goods item. onCreate reads the item id, share type and display
 * texts from the intent, then posts id and type to the goods-share endpoint; bindGoodsInfo fills
 * the share text, the picture strip and a hidden share card from the reply. The password, link and
 * invite-code toggles rebuild the text, and each picture view reports taps back into
 * selectedPicUrls. A platform or save button sets shareMedia and asks for storage permission, then
 * saveNextPic renders each selected picture into the card, saves it and hands the files to
 * shareToPlatform. A 403 reply whose message is a URL sends the user through Taobao login and an
 * authorization page, and this activity closes when it resumes afterwards.
 */
package cn.tellazo.coupon.activitys;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.callback.ImageLoadCallback;
import cn.tellazo.coupon.base.callback.PermissionCallback;
import cn.tellazo.coupon.base.util.ClipboardUtils;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.base.util.DialogUtils;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.base.util.MultiImageShareHelper;
import cn.tellazo.coupon.base.util.ToastUtil;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.GoodsShareInfoBean;
import cn.tellazo.coupon.views.GoodsPicInGoodsShareCreateView;

import com.alexfactory.android.base.widget.RoundLayout;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.google.zxing.encoding.EncodingHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives select and deselect callbacks from every picture view that bindGoodsInfo adds to
 * picsContainer.
 */
public class CreateShareActivity extends NetBaseAppCompatActivity implements GoodsPicInGoodsShareCreateView.PicSelectListener {

    @BindView(R.id.tv_titleBarText)
    TextView title;
    @BindView(R.id.title)
    TextView goodsName;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.tklPic)
    ImageView tklPic;
    @BindView(R.id.linkPic)
    ImageView linkPic;
    @BindView(R.id.ivCodePic)
    ImageView ivCodePic;
    @BindView(R.id.tklBtn)
    LinearLayout tklBtn;
    @BindView(R.id.linkBtn)
    LinearLayout linkBtn;
    @BindView(R.id.ivCodeBtn)
    LinearLayout ivCodeBtn;
    @BindView(R.id.picTitle)
    TextView picTitle;
    @BindView(R.id.picsContainer)
    LinearLayout picsContainer;
    @BindView(R.id.shareFrame)
    ScrollView shareFrame;
    @BindView(R.id.shareTopFrame)
    RoundLayout shareTopFrame;
    @BindView(R.id.shareGoodsPic)
    ImageView shareGoodsPic;
    @BindView(R.id.shareGoodsTitle)
    TextView shareGoodsTitle;
    @BindView(R.id.shareGoodsPrice)
    TextView shareGoodsPrice;
    @BindView(R.id.shareGoodsOldPrice)
    TextView shareGoodsOldPrice;
    @BindView(R.id.shareCoupon)
    TextView shareCoupon;
    @BindView(R.id.shareIvCode)
    ImageView shareIvCode;
    /**
     * These flags decide whether a toggle may switch off, while updateShareText reads the selected
     * state of the image views themselves.
     */
    private boolean tklSelected = true;
    private boolean linkSelected = false;
    private boolean ivCodeSelected = false;

    private String goodsId;
    private String shareType;

    private GoodsShareInfoBean goodsShareInfo;
    /**
     * Set to false just before the authorization page opens, so onResume closes this screen when
     * the user comes back.
     */
    private boolean stayOnPage = true;
    /**
     * Checked once in onCreate and read only by the 403 branch of loadShareInfo.
     */
    private boolean isTaobaoInstalled = false;

    /**
     * Ordered list of chosen picture URLs; the first entry feeds the card and the QR link, and
     * saveNextPic walks the list in this order.
     */
    private ArrayList<String> selectedPicUrls = new ArrayList<>();
    /**
     * Recreated on each permission grant and filled in order with the path of each file saved in
     * that run.
     */
    private ArrayList<String> sharePicPaths;
    private String originalPicUrl;
    /**
     * Platform for the current run; null means save to the gallery only.
     */
    private SHARE_MEDIA shareMedia;
    /**
     * Reports the result of the single-image ShareAction used for platforms other than WeChat.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(CreateShareActivity.this, "成功了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(CreateShareActivity.this, "失败" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(CreateShareActivity.this, "取消了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };
    private ImageLoader imageLoader;
    /**
     * Cursor into selectedPicUrls for saveNextPic; reset to 0 before each run.
     */
    private int picIndex = 0;

    /**
     * Intent texts that, for types 2 and 3, replace the server values in bindGoodsInfo; showQrCode
     * also reads title and prices here directly for those types.
     */
    private String couponPriceText;
    private String commissionPriceText;
    private String titleText;
    private String salePriceText;
    private String marketPriceText;
    private String couponText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_share);

        ButterKnife.bind(this);
        setStatusBarColor(this, R.color.colorEC5428);
        setAndroidNativeLightStatusBar(this, true);

        title.setText("创建分享");
        goodsId = getIntent().getStringExtra("id");
        shareType = getIntent().getStringExtra("type");
        originalPicUrl = getIntent().getStringExtra("picUrl");
        couponPriceText = getIntent().getStringExtra("couponPrice");
        commissionPriceText = getIntent().getStringExtra("commissionPrice");
        titleText = getIntent().getStringExtra("title");
        salePriceText = getIntent().getStringExtra("salePrice");
        marketPriceText = getIntent().getStringExtra("marketPrice");
        couponText = getIntent().getStringExtra("couponText");
        // Without an id or type no request can be made, so the screen reports it and closes; the
        // return keeps the rest of setup from running.
        if (TextUtils.isEmpty(goodsId) || TextUtils.isEmpty(shareType)) {
            show("参数丢失，请重试");
            onBackPressed();
            return;
        }
        // Type "1" starts with the password option on, matching the initial tklSelected = true.
        if (shareType.equals("1")) {
            tklPic.setSelected(true);
        } else {
            // These types hide the password option, so the link is the option that starts on.
            linkBtn.setSelected(true);
            tklSelected = false;
            linkSelected = true;
        }
        imageLoader = new ImageLoader();
        // Checked by package name once, before any request, so the failure handler can read it.
        isTaobaoInstalled = ClipboardUtils.isAppInstalled(this, "com.taobao.taobao");
        loadShareInfo();
    }

    /**
     * Sends id and type; success parses and binds the reply, failure either shows the message or
     * starts Taobao authorization.
     */
    private void loadShareInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", goodsId);
        params.put("type", shareType);
        HttpClient.post(this, AppConfig.urlGoodsShare, new ResponseCallback(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The whole response body is parsed into the bean, and bindGoodsInfo returns at
                // once if that yields null.
                goodsShareInfo = new Gson().fromJson(response, GoodsShareInfoBean.class);
                bindGoodsInfo();
            }

            @Override
            public void onFailure(String code, String msg) {
                if (code.equals("403") && !TextUtils.isEmpty(msg) && msg.toLowerCase().startsWith("http")) {
                    if (!isTaobaoInstalled) {
                        show("您没有安装手机淘宝");
                        return;
                    }
                    // An existing login goes straight to the authorization dialog; otherwise the
                    // dialog only follows a successful login.
                    if (AlibcLogin.getInstance().isLogin()) {
                        authorizeTaobao(msg);
                    } else {
                        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int i, String s, String s1) {
                                authorizeTaobao(msg);
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                show("淘宝登录失败");
                            }
                        });
                    }
                } else {
                    show(msg);
                }
            }
        }, params);
    }

    /**
     * The dialog's confirm action clears stayOnPage before opening the web page, so the next
     * onResume of this activity closes it.
     */
    private void authorizeTaobao(String url) {
        DialogUtils.showGoTaobaoAuthDialog(this, () -> {
            stayOnPage = false;
            Bundle b = new Bundle();
            b.putString("url", url);
            b.putString("title", "淘宝授权");
            jumpActivity(TaobaoAuthWebViewActivity.class, b, false);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after onCreate sees stayOnPage still true, so the screen only closes
        // on a resume after the authorization page was opened.
        if (!stayOnPage) onBackPressed();
    }

    @OnClick({R.id.shareBtn, R.id.tklBtn, R.id.linkBtn, R.id.ivCodeBtn, R.id.iv_back, R.id.wechatBtn, R.id.wechatCircleBtn, R.id.qqBtn, R.id.qqZoneBtn, R.id.savePicBtn, R.id.copyTklBtn})
    public void click(View view) {
        // Until the share info has arrived only back works: the text, copy text and cards read it.
        if (goodsShareInfo == null && view.getId() != R.id.iv_back) return;
        switch (view.getId()) {
            case R.id.copyTklBtn:
                ClipboardUtils.copyText(this, buildCopyText());
                show("复制到粘贴板成功");
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.shareBtn:
                showQrCode();
                break;
            case R.id.tklBtn:
                // A selected option turns off only while another option is on, so the last
                // remaining one cannot be cleared; an unselected option always turns on. Example:
                // only link on, tapping link does nothing; tap the code first, then link can turn
                // off.
                if (tklSelected) {
                    if (linkSelected || ivCodeSelected) {
                        tklPic.setSelected(!tklPic.isSelected());
                        tklSelected = tklPic.isSelected();
                    }
                } else {
                    tklPic.setSelected(!tklPic.isSelected());
                    tklSelected = tklPic.isSelected();
                }
                // Rebuilt after every tap, even when the tap changed nothing.
                updateShareText();
                break;
            case R.id.linkBtn:
                if (linkSelected) {
                    if (tklSelected || ivCodeSelected) {
                        linkPic.setSelected(!linkPic.isSelected());
                        linkSelected = linkPic.isSelected();
                    }
                } else {
                    linkPic.setSelected(!linkPic.isSelected());
                    linkSelected = linkPic.isSelected();
                }
                updateShareText();
                break;
            case R.id.ivCodeBtn:
                if (ivCodeSelected) {
                    if (tklSelected || linkSelected) {
                        ivCodePic.setSelected(!ivCodePic.isSelected());
                        ivCodeSelected = ivCodePic.isSelected();
                    }
                } else {
                    ivCodePic.setSelected(!ivCodePic.isSelected());
                    ivCodeSelected = ivCodePic.isSelected();
                }
                updateShareText();
                break;
            case R.id.wechatBtn:
                // Each platform button only records the target; the save run that follows reads
                // shareMedia when it reaches its end.
                shareMedia = SHARE_MEDIA.WEIXIN;
                checkPermissionThenSave();
                break;
            case R.id.wechatCircleBtn:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                checkPermissionThenSave();
                break;
            case R.id.qqBtn:
                shareMedia = SHARE_MEDIA.QQ;
                checkPermissionThenSave();
                // The QQ, Qzone and save buttons hide the card at once; saveNextPic also hides it
                // when the run ends.
                shareFrame.setVisibility(View.GONE);
                break;
            case R.id.qqZoneBtn:
                shareMedia = SHARE_MEDIA.QZONE;
                checkPermissionThenSave();
                shareFrame.setVisibility(View.GONE);
                break;
            case R.id.savePicBtn:
                // With no platform, the pictures are only saved and saveNextPic says so at the end.
                shareMedia = null;
                checkPermissionThenSave();
                shareFrame.setVisibility(View.GONE);

                break;
        }
    }

    private void showQrCode() {
        // This uses the first selected picture, so with none selected the card does not open.
        if (selectedPicUrls.isEmpty()) {
            show("请选择图片");
            return;
        }
        // The card shows the first selected picture, the same one passed as img in the QR link.
        imageLoader.load(shareGoodsPic, selectedPicUrls.get(0));
        String qrUrl;
        // Type "1" builds the link from server values including the password; other types use the
        // intent title and prices. Only name and img are URL-encoded.
        if (shareType.equals("1")) {
            qrUrl = goodsShareInfo.qr_create_url + "?tpwd=" + goodsShareInfo.tpwd + "&name=" + URLEncoder.encode(goodsShareInfo.goods_title) + "&img=" + URLEncoder.encode(selectedPicUrls.get(0)) + "&coupon_price=" + goodsShareInfo.coupon_price + "&commission_money=" + goodsShareInfo.commission_money+"&iv_code="+goodsShareInfo.iv_code;
        } else {
            qrUrl = goodsShareInfo.qr_create_url + "?name=" + URLEncoder.encode(titleText) + "&img=" + URLEncoder.encode(selectedPicUrls.get(0)) + "&coupon_price=" + couponPriceText + "&commission_money=" + commissionPriceText+"&iv_code="+goodsShareInfo.iv_code;
        }

        try {
            // Encodes the link as an 800-pixel QR image; if encoding throws, the link itself is
            // handed to the image loader instead.
            Bitmap qrBitmap = EncodingHandler.createQRCode(qrUrl, 800);
            shareIvCode.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
            imageLoader.load(shareIvCode, qrUrl);
        }
        Logger.e("aaa", qrUrl);

        // The card stays up until the back key in onKeyDown or the end of a save run hides it.
        shareFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Price and commission lines are always present; link and invite code follow the view states;
     * the separator and password line exist only for type "1". Example: type "1" with password and
     * link on gives price, commission, link, separator, password.
     */
    private void updateShareText() {
        String content = "【券后价】" + goodsShareInfo.coupon_price + "元" +
                "\n【免费下载优券下单】再返回" + goodsShareInfo.commission_money + "元\n";
        if (linkPic.isSelected()) {
            content = content + "【下单链接】" + goodsShareInfo.order_url + "\n";
        }
        if (ivCodePic.isSelected()) {
            content = content + "【官方登录邀请码】" + goodsShareInfo.iv_code + "\n";
        }
        if (shareType.equals("1")) {
            content = content + "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -\n";
            if (tklPic.isSelected()) {
                content = content + "长按复制这段描述 {" + goodsShareInfo.tpwd + "}打开【淘宝】即可抢购";
            }
        }
        this.content.setText(content);
    }

    /**
     * Unlike updateShareText this ignores the toggles: every line is included, and types "2" and
     * "3" drop the separator and password. Used by the copy button and the WeChat share.
     */
    private String buildCopyText() {
        String content = "【券后价】" + goodsShareInfo.coupon_price + "元" +
                "\n【免费下载优券下单】再返回" + goodsShareInfo.commission_money + "元" +
                "\n【下单链接】" + goodsShareInfo.order_url +
                "\n【官方登录邀请码】" + goodsShareInfo.iv_code +
                "\n- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -" +
                "\n长按复制这段描述 {" + goodsShareInfo.tpwd + "}打开【淘宝】即可抢购";
        if (shareType.equals("2") || shareType.equals("3")) {
            content = "【券后价】" + goodsShareInfo.coupon_price + "元" +
                    "\n【免费下载优券下单】再返回" + goodsShareInfo.commission_money + "元" +
                    "\n【下单链接】" + goodsShareInfo.order_url +
                    "\n【官方登录邀请码】" + goodsShareInfo.iv_code;
        }
        return content;
    }

    private void bindGoodsInfo() {
        if (goodsShareInfo == null) return;
        // For types 2 and 3 the intent texts overwrite the server fields before anything is shown.
        if (shareType.equals("2") || shareType.equals("3")) {
            goodsShareInfo.coupon_price = couponPriceText;
            goodsShareInfo.commission_money = commissionPriceText;
            goodsShareInfo.goods_title = titleText;
            goodsShareInfo.sale_price = salePriceText;
            // The fallback runs before market_price is overwritten, so it uses the server's market
            // price. Example: empty couponPriceText and server market_price "59" give coupon_price
            // "59", then market_price takes the intent value.
            if (TextUtils.isEmpty(goodsShareInfo.coupon_price))
                goodsShareInfo.coupon_price = goodsShareInfo.market_price;
            goodsShareInfo.market_price = marketPriceText;
            goodsShareInfo.coupon_text = couponText;
        }
        goodsName.setText(goodsShareInfo.goods_title);
        if (shareType.equals("2") || shareType.equals("3")) {
            // These types show only the picture passed in the intent and hide the password button.
            goodsShareInfo.goods_image = new ArrayList<>();
            goodsShareInfo.goods_image.add(originalPicUrl);
            tklBtn.setVisibility(View.GONE);
        }

        // The first picture is both added to selectedPicUrls and drawn selected, so the list and
        // the views agree from the start.
        if (goodsShareInfo.goods_image != null)
            for (int i = 0; i < goodsShareInfo.goods_image.size(); i++) {
                if (i == 0) selectedPicUrls.add(goodsShareInfo.goods_image.get(i));
                GoodsPicInGoodsShareCreateView pic = new GoodsPicInGoodsShareCreateView(this);
                pic.setPicData(goodsShareInfo.goods_image.get(i), this);
                pic.setPicselectStatus(i == 0);
                picsContainer.addView(pic);
            }

        updateShareText();
        // A long press copies only the password, whatever the type and toggles.
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtils.copyText(CreateShareActivity.this, goodsShareInfo.tpwd);
                return true;
            }
        });

        shareGoodsTitle.setText(goodsShareInfo.goods_title);
        shareGoodsPrice.setText(goodsShareInfo.sale_price);
        shareGoodsOldPrice.setText(goodsShareInfo.market_price);
        // Coupon text longer than five characters, for example six, shrinks to 9sp; empty or null
        // text hides the badge.
        if (!TextUtils.isEmpty(goodsShareInfo.coupon_text) && goodsShareInfo.coupon_text.length() > 5)
            shareCoupon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        if (!TextUtils.isEmpty(goodsShareInfo.coupon_text))
            shareCoupon.setText(goodsShareInfo.coupon_text);
        else shareCoupon.setVisibility(View.GONE);

    }

    private void checkPermissionThenSave() {
        // Request code 202; the grant callback starts a fresh run from index 0 with an empty path
        // list, so files from an earlier run are not shared again.
        String[] checkPermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        requestPermissions(checkPermissions, 202,
                "需要保存图片在设备，请授予权限。", new PermissionCallback() {
                    @Override
                    public void hasGotPermissions(int requestCode) {
                        Logger.e("", "*********************");
                        sharePicPaths = new ArrayList<>();
                        picIndex = 0;
                        saveNextPic();
                    }
                });
    }

    // Renders each selected picture into the share card and saves it as a file, one after another;
    // once all are done, shares them to the chosen platform.
    private void saveNextPic() {
        // The loading dialog is shown once, at the start of a run.
        if (picIndex == 0) {
            showLoading();
        }
        // Each step continues only from the load callback, so pictures are rendered and saved
        // strictly one at a time. With an empty selection the run goes straight to the final
        // branch.
        if (picIndex < selectedPicUrls.size()) {
            String url = selectedPicUrls.get(picIndex);
            imageLoader.load(shareGoodsPic, url, new ImageLoadCallback() {
                @Override
                public void onLoadSuccess(ImageView view, String url, Bitmap bitmap) {
                    // File names come from the current time in milliseconds and always end in
                    // ".png", which the filter in shareToWeChat checks for.
                    String path = AppConfig.imageDir + "myEarn_" + String.valueOf(System.currentTimeMillis()) + ".png";
                    sharePicPaths.add(path);
                    // The card is rendered after the loader has put the bitmap into shareGoodsPic,
                    // so the saved file shows that picture.
                    DensityUtil.saveViewToFile(shareTopFrame, path);
                    // Asks the media scanner to index the new file so it appears in the gallery.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                    picIndex++;
                    saveNextPic();
                }

                @Override
                public void onLoadFailed(ImageView view, String url) {
                    // A failed load adds no path, so sharePicPaths can end up shorter than
                    // selectedPicUrls.
                    picIndex++;
                    saveNextPic();
                }
            });
        } else {
            // After the last picture, sharing happens only if a platform was chosen (else the
            // save is reported), then the loading dialog is closed and the card hidden.
            if (shareMedia != null) shareToPlatform(shareMedia);
            else show(sharePicPaths.isEmpty() ? "获取图片失败" : "已下载并保留在本地相册");
            // Closes the loading dialog opened at picIndex 0, after the share has been started or
            // the save reported.
            hideLoading();
            shareFrame.setVisibility(View.GONE);
        }
    }

    private void shareToPlatform(SHARE_MEDIA platform) {
        String[] checkPermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        int requestCode = 2001;
        // Asks for storage permission again, under request code 2001, before sharing.
        requestPermissions(checkPermissions, requestCode, "第三方登录需要以下权限", new PermissionCallback() {
            @Override
            public void hasGotPermissions(int requestCode) {
                // WeChat targets get every saved picture plus the copy text. Other platforms get
                // only the first saved path, and nothing when no picture was saved.
                if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    MultiImageShareHelper.shareImages(CreateShareActivity.this, platform, buildCopyText(), sharePicPaths);
                    return;
                }
                if (sharePicPaths.isEmpty()) {
                    ToastUtil.show("获取图片失败");
                    return;
                }
                ToastUtil.show("当前平台不支持多图分享，我们将分享一张图片，如需分享多图请手动进行分享");
                // Only the first saved file is shared here, after the user has been told that one
                // picture is sent.
                UMImage image = new UMImage(CreateShareActivity.this, new File(sharePicPaths.get(0)));
                //压缩格式设置
                image.compressStyle = UMImage.CompressStyle.SCALE;
                //图片压缩格式设置
                image.compressStyle = UMImage.CompressStyle.QUALITY;
                // Saved cards are PNG files, so the image is kept in PNG.
                image.compressFormat = Bitmap.CompressFormat.PNG;
                new ShareAction(CreateShareActivity.this).withMedia(image)
                        .setPlatform(platform)
                        .setCallback(shareListener)
                        .share();
            }
        });
    }

    /**
     * Sends the saved pictures straight to WeChat's own share screens.
     *
     * @param platform
     * @param description
     */
    private void shareToWeChat(SHARE_MEDIA platform, String description) {
        // Checks for WeChat before building the explicit intent aimed at its share screens.
        boolean isInstall = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
        if (isInstall) {
            Intent shareIntent = new Intent();
            if (platform == SHARE_MEDIA.WEIXIN) {
                shareIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                // Below version code 1380 moments gets a multi-file send; otherwise a single-file
                // send.
                if (MultiImageShareHelper.getVersionCode(this, "com.tencent.mm") < 1380) {
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                } else {
                    shareIntent.setAction(Intent.ACTION_SEND);
                }
            }

            shareIntent.setType("image/*");
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // A null list means no save run has happened yet.
            if (sharePicPaths == null) {
                ToastUtil.show("获取图片失败");
                return;
            }
            ArrayList<Uri> imageUris = new ArrayList<>();
            // Keeps only existing regular files whose path ends in ".png", the form saveNextPic
            // writes.
            for (String filePath : sharePicPaths) {
                File file = new File(filePath);
                if (file == null || !file.isFile() || !file.exists())
                    continue;
                if (!file.getAbsolutePath().endsWith(".png"))

                    continue;

                Uri u = Uri.fromFile(file);

                if (u != null) {
                    imageUris.add(u);
                }
            }
            // Every listed file was skipped, so there is nothing to send.
            if (imageUris.isEmpty()) {
                ToastUtil.show("获取图片失败");
                return;
            }

            if (platform == SHARE_MEDIA.WEIXIN) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris);
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                if (!TextUtils.isEmpty(description)) {
                    // The description text is attached only for moments and only when non-empty.
                    shareIntent.putExtra("Kdescription", description);
                }
                if (MultiImageShareHelper.getVersionCode(this, "com.tencent.mm") < 1380) {
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                } else {
                    // imageUris holds at least one usable file here.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
                }
            }
            startActivity(shareIntent);
        } else {
            ToastUtil.show("您需要安装微信客户端");
        }
    }

    @Override
    public void onPicSelected(String url) {
        // Appends in tap order, so the first picture selected becomes the one the card and QR link
        // use; empty URLs are ignored.
        if (!TextUtils.isEmpty(url))
            selectedPicUrls.add(url);
    }

    @Override
    public void onPicDeselected(String url) {
        // Removes the first matching entry; empty URLs are ignored.
        if (!TextUtils.isEmpty(url))
            selectedPicUrls.remove(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the card open, back only hides the card and the key is consumed.
            if (shareFrame.getVisibility() == View.VISIBLE) {
                shareFrame.setVisibility(View.GONE);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each child is cast to the picture view, since bindGoodsInfo adds only those views to
        // picsContainer, and each is released.
        for (int i = 0; i < picsContainer.getChildCount(); i++) {
            GoodsPicInGoodsShareCreateView pic = (GoodsPicInGoodsShareCreateView) picsContainer.getChildAt(i);
            pic.release();
        }
    }
}
