/*
 * Builds a shareable post for one goods item: it reads goods parameters from the launching Intent,
 * fetches share data from the server, and fills in the share text, a picture picker and a hidden
 * share card. A share or save button renders the card once per selected picture into image files
 * and then hands them to a social platform or only keeps them. goodsShareInfo stays null until the
 * response arrives and gates every click but back. selectedPicUrls is kept up to date by the
 * picture views' select callbacks, and picIndex with savedPicPaths drives the asynchronous save
 * loop. A 403 response carrying a URL starts a Taobao login and authorization flow, after which
 * returning to this screen closes it.
 */
package cn.tellazo.coupon.activitys;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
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
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.callback.ImageLoadCallback;
import cn.tellazo.coupon.base.callback.PermissionCallback;
import cn.tellazo.coupon.base.util.DialogUtils;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.base.util.MultiImageShareHelper;
import cn.tellazo.coupon.base.util.ToastUtil;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.base.util.ClipboardUtils;
import cn.tellazo.coupon.model.GoodsShareInfoBean;
import cn.tellazo.coupon.views.GoodsPicInGoodsShareCreateView;

import com.alexfactory.android.base.widget.RoundLayout;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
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

public class CreateGoodsShareActivity extends NetBaseAppCompatActivity implements GoodsPicInGoodsShareCreateView.PicSelectListener {


    @BindView(R.id.tv_titleBarText)
    TextView title;
    @BindView(R.id.shareTopFrame)
    RoundLayout shareTopFrame;
    @BindView(R.id.ivCodeBtn)
    LinearLayout ivCodeBtn;
    @BindView(R.id.linkBtn)
    LinearLayout linkBtn;
    @BindView(R.id.tklBtn)
    LinearLayout tklBtn;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.shareFrame)
    ScrollView shareFrame;
    @BindView(R.id.title)
    TextView goodsName;
    @BindView(R.id.picTitle)
    TextView picTitle;
    @BindView(R.id.picsContainer)
    LinearLayout picsContainer;
    @BindView(R.id.tklPic)
    ImageView tklPic;
    @BindView(R.id.linkPic)
    ImageView linkPic;
    @BindView(R.id.ivCodePic)
    ImageView ivCodePic;
    @BindView(R.id.shareGoodsPic)
    ImageView shareGoodsPic;
    @BindView(R.id.shareGoodsTitle)
    TextView shareGoodsTitle;
    @BindView(R.id.shareGoodsPrice)
    TextView shareGoodsPrice;
    @BindView(R.id.shareGoodsOldPrice)
    TextView shareGoodsOldPrice;
    @BindView(R.id.shareIvCode)
    ImageView shareIvCode;
    @BindView(R.id.shareCoupon)
    TextView shareCoupon;

    private GoodsShareInfoBean goodsShareInfo;
    private ImageLoader imageLoader;

    private String goodsId;
    private String goodsType;

    /**
     * These three flags mirror which text options are on; the click handler never lets the last
     * option that is on be turned off.
     */
    private boolean tklSelected = true;
    private boolean linkSelected = false;
    private boolean ivCodeSelected = false;

    /**
     * Cleared just before opening the Taobao authorization page, so onResume closes this screen
     * when the user comes back.
     */
    private boolean resumable = true;
    /**
     * Checked once in onCreate; it decides whether the 403 authorization flow can run at all.
     */
    private boolean taobaoInstalled = false;

    /**
     * 三种商品聚合时需要的参数
     */
    private String picUrl;
    private String couponPrice;
    private String commissionPrice;
    private String goodsTitle;
    private String salePrice;
    private String marketPrice;
    private String couponText;
    /**
     * Kept in selection order; entry 0 is the picture used on the card and in the QR payload, and
     * the save loop walks the list in this order.
     */
    private ArrayList<String> selectedPicUrls = new ArrayList<>();

    /**
     * Attached only to the single-image share in shareTo; the WeChat multi-image path goes through
     * MultiImageShareHelper without it.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(CreateGoodsShareActivity.this, "成功了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            Toast.makeText(CreateGoodsShareActivity.this, "失败" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(CreateGoodsShareActivity.this, "取消了", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Index into selectedPicUrls of the next picture to render. It is reset to 0 for each save
     * run, and a value of 0 is what shows the loading dialog.
     */
    private int picIndex = 0;
    /**
     * Target chosen by the last share button; null means the save button, which stores the images
     * without sharing.
     */
    private SHARE_MEDIA shareMedia;
    /**
     * Files written in the current save run; a picture that fails to load adds no entry, so this
     * can be shorter than selectedPicUrls.
     */
    private ArrayList<String> savedPicPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_share);
        ButterKnife.bind(this);
        setStatusBarColor(this, R.color.colorEC5428);
        setAndroidNativeLightStatusBar(this, true);
        title.setText("创建分享");

        goodsId = getIntent().getStringExtra("id");
        goodsType = getIntent().getStringExtra("type");
        picUrl = getIntent().getStringExtra("picUrl");
        couponPrice = getIntent().getStringExtra("couponPrice");
        commissionPrice = getIntent().getStringExtra("commissionPrice");
        goodsTitle = getIntent().getStringExtra("title");
        salePrice = getIntent().getStringExtra("salePrice");
        marketPrice = getIntent().getStringExtra("marketPrice");
        couponText = getIntent().getStringExtra("couponText");

        // Without both id and type the request cannot be built, so the screen leaves; the return
        // skips the rest of setup, including creating imageLoader.
        if (TextUtils.isEmpty(goodsId) || TextUtils.isEmpty(goodsType)) {
            show("参数丢失，请重试");
            onBackPressed();
            return;
        }
        {
            // Only type "1" starts with the password option on, which matches the default
            // tklSelected = true.
            if (goodsType.equals("1")) {
                tklPic.setSelected(true);
            } else {
                // These types hide the password option, so the link is the option that starts on.
                linkBtn.setSelected(true);
                tklSelected = false;
                linkSelected = true;
            }
        }
        imageLoader = new ImageLoader();


        // Checked against the Taobao package name; the result only matters for a 403 response.
        taobaoInstalled = ClipboardUtils.isAppInstalled(this, "com.taobao.taobao");

        shareGoodsOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        // The views stay empty until this request answers; populateViews fills them in.
        loadGoodsShare();
    }

    private void loadGoodsShare() {

        HashMap<String, String> params = new HashMap<>();
        params.put("id", goodsId);
        params.put("type", goodsType);
        HttpClient.request(this, AppConfig.urlGoodsShare, new ResponseCallback(CreateGoodsShareActivity.this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The parsed bean is stored before populateViews runs, because the click handler
                // and the text builders read it from the field.
                goodsShareInfo = new Gson().fromJson(response, GoodsShareInfoBean.class);
                populateViews();
            }

            @Override
            public void onFailure(String errorCode, String sMsg) {
                // A 403 whose message starts with "http" in any letter case is taken as an
                // authorization URL. Any other failure just shows the message. For example,
                // errorCode "403" with a message beginning "HTTPS" goes to the Taobao path.
                if (errorCode.equals("403") && !TextUtils.isEmpty(sMsg) && sMsg.toLowerCase().startsWith("http")) {
                    if (taobaoInstalled) {
                        // A logged-in user goes straight to the authorization dialog; otherwise a
                        // Taobao login comes first, and authorization follows only if it succeeds.
                        if (AlibcLogin.getInstance().isLogin()) {
                            authorizeTaobao(sMsg);
                        } else {
                            AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                                @Override
                                public void onSuccess(int i, String s, String s1) {
                                    authorizeTaobao(sMsg);
                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    CreateGoodsShareActivity.this.show("淘宝登录失败");

                                }
                            });
                        }
                    } else {
                        CreateGoodsShareActivity.this.show("您没有安装手机淘宝");
                    }
                } else {
                    CreateGoodsShareActivity.this.show(sMsg);
                }
            }
        }, params);
    }

    private void authorizeTaobao(String url) {
        // resumable is cleared only when the user confirms the dialog, so dismissing it leaves the
        // screen open.
        DialogUtils.showGoTaobaoAuthDialog(CreateGoodsShareActivity.this,
                () -> {
                    resumable = false;
                    Bundle b = new Bundle();
                    b.putString("url", url);
                    b.putString("title", "淘宝授权");
                    jumpActivity(TaobaoAuthWebViewActivity.class, b, false);
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is the return from the authorization page; the screen closes so it can be reopened
        // and load the share data again.
        if (!resumable) {
            onBackPressed();
        }
    }

    @OnClick({R.id.tklBtn, R.id.linkBtn, R.id.ivCodeBtn, R.id.shareBtn, R.id.iv_back,
            R.id.copyTklBtn, R.id.wechatBtn, R.id.wechatCircleBtn, R.id.qqBtn, R.id.qqZoneBtn, R.id.savePicBtn})
    public void click(View view) {
        // Until the share data has arrived only back works: the text, copy text and card read it.
        if (goodsShareInfo == null && view.getId() != R.id.iv_back) return;
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tklBtn:
                // An option that is on turns off only while another option is on, and an option
                // that is off always turns on. For example, with only the password on, tapping it
                // does nothing; after the link is turned on, the same tap turns the password off.
                if (tklSelected) {
                    if (linkSelected || ivCodeSelected) {
                        tklPic.setSelected(!tklPic.isSelected());
                        tklSelected = tklPic.isSelected();
                    }
                } else {
                    tklPic.setSelected(!tklPic.isSelected());
                    tklSelected = tklPic.isSelected();
                }
                refreshShareText();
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
                refreshShareText();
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
                refreshShareText();
                break;
            // Opens the card preview; the back key or the save loop hides it again.
            case R.id.shareBtn:
                showQrCode();
                break;
            case R.id.copyTklBtn:
                // Copies the full text from buildCopyText, whatever the toggles currently show.
                ClipboardUtils.copyText(CreateGoodsShareActivity.this, buildCopyText());
                show("复制到粘贴板成功");
                break;

            // Each share button records its target and then runs the permission and save chain.
            // The QQ, Qzone and save buttons also hide the card right away, and saveSharePics
            // hides it again when it finishes.
            case R.id.wechatBtn:
                shareMedia = SHARE_MEDIA.WEIXIN;
                requestPermissionThenSave();
                break;
            case R.id.wechatCircleBtn:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                requestPermissionThenSave();
                break;
            case R.id.qqBtn:
                shareMedia = SHARE_MEDIA.QQ;
                requestPermissionThenSave();
                shareFrame.setVisibility(View.GONE);
                break;
            case R.id.qqZoneBtn:
                shareMedia = SHARE_MEDIA.QZONE;
                requestPermissionThenSave();
                shareFrame.setVisibility(View.GONE);
                break;
            case R.id.savePicBtn:
                shareMedia = null;
                requestPermissionThenSave();
                shareFrame.setVisibility(View.GONE);
                break;
        }
    }

    private void showQrCode() {
        // The first selected image is used both for the card picture and for the QR payload, so
        // with none selected the card does not open.
        if (selectedPicUrls.isEmpty()) {
            show("请选择图片");
            return;
        }
        // Card picture and QR code both use the first selected picture.
        imageLoader.load(shareGoodsPic, selectedPicUrls.get(0));

        String qrUrl;
        // Type "1" puts the password and the server's title and prices into the QR payload; other
        // types use the title and prices from the Intent. In both, only the name and image URL are
        // URL-encoded, and the remaining values are appended as they are.
        if (goodsType.equals("1")) {
            //显示淘宝商品二维码
            qrUrl = goodsShareInfo.qr_create_url + "?tpwd=" + goodsShareInfo.tpwd + "&name=" + URLEncoder.encode(goodsShareInfo.goods_title) +
                    "&img=" + URLEncoder.encode(selectedPicUrls.get(0)) + "&coupon_price=" + goodsShareInfo.coupon_price +
                    "&commission_money=" + goodsShareInfo.commission_money + "&iv_code=" + goodsShareInfo.iv_code;
        } else {
            //聚合商品二维码
            qrUrl = goodsShareInfo.qr_create_url + "?name=" + URLEncoder.encode(goodsTitle) +
                    "&img=" + URLEncoder.encode(selectedPicUrls.get(0)) + "&coupon_price=" + couponPrice +
                    "&commission_money=" + commissionPrice + "&iv_code=" + goodsShareInfo.iv_code;
        }

        try {
            // The QR bitmap is 800 px. If encoding throws, the payload URL itself is loaded into
            // the view as an image.
            Bitmap qrBitmap = EncodingHandler.createQRCode(qrUrl, 800);
            shareIvCode.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
            imageLoader.load(shareIvCode, qrUrl);
        }
        Logger.e("aaa", qrUrl);
        shareFrame.setVisibility(View.VISIBLE);
    }

    private void refreshShareText() {
        // With coupon_price "9.9" and commission_money "1.2", this starts as the after-coupon
        // price line and the rebate line, each ending in a newline. The link and invite-code lines
        // follow the picture views' selection state.
        String text = "【券后价】" + goodsShareInfo.coupon_price + "元\n【免费下载优券下单】再返回" + goodsShareInfo.commission_money + "元\n";
        if (linkPic.isSelected())
            text += "【下单链接】" + goodsShareInfo.order_url + "\n";
        if (ivCodePic.isSelected())
            text += "【官方登录邀请码】" + goodsShareInfo.iv_code + "\n";
        // For type "1" the divider is always added, and the password line only while its option is
        // selected.
        if (goodsType.equals("1")) {
            text += "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -\n";
            if (tklPic.isSelected())
                text += ("长按复制这段描述 {" + goodsShareInfo.tpwd + "}打开【淘宝】即可抢购");
        }
        content.setText(text);
    }

    private String buildCopyText() {
        // The copy text ignores the toggles. Types "2" and "3" drop the divider and the password
        // line; any other type value keeps the full version.
        String copyText = "【券后价】" + goodsShareInfo.coupon_price + "元\n【免费下载优券下单】再返回" + goodsShareInfo.commission_money + "元" +
                "\n【下单链接】" + goodsShareInfo.order_url +
                "\n【官方登录邀请码】" + goodsShareInfo.iv_code + "\n" +
                "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -\n" +
                "长按复制这段描述 {" + goodsShareInfo.tpwd + "}打开【淘宝】即可抢购";
        if (goodsType.equals("2") || goodsType.equals("3")) {
            copyText = "【券后价】" + goodsShareInfo.coupon_price + "元\n【免费下载优券下单】再返回" + goodsShareInfo.commission_money + "元" +
                    "\n【下单链接】" + goodsShareInfo.order_url +
                    "\n【官方登录邀请码】" + goodsShareInfo.iv_code;
        }
        return copyText;
    }

    private void populateViews() {
        // Guards against an empty parse result, which leaves the screen unfilled.
        if (goodsShareInfo != null) {

            // Types "2" and "3" replace the server's fields with the Intent extras. An empty
            // couponPrice falls back to the server's market_price, which is read before that field
            // is replaced. For example, couponPrice "" with server market_price "29.9" and
            // marketPrice extra "39.9" gives coupon_price "29.9" and market_price "39.9".
            if (goodsType.equals("2") || goodsType.equals("3")) {
                //聚合商品
                goodsShareInfo.coupon_price = couponPrice;
                goodsShareInfo.commission_money = commissionPrice;
                goodsShareInfo.goods_title = goodsTitle;
                goodsShareInfo.sale_price = salePrice;
                if (TextUtils.isEmpty(goodsShareInfo.coupon_price))
                    goodsShareInfo.coupon_price = goodsShareInfo.market_price;
                goodsShareInfo.market_price = marketPrice;
                goodsShareInfo.coupon_text = couponText;
            }

            goodsName.setText(goodsShareInfo.goods_title);

            // These types get a one-item image list made from the Intent's picUrl.
            if (goodsType.equals("2") || goodsType.equals("3")) {
                //聚合商品
                goodsShareInfo.goods_image = new ArrayList<>();
                goodsShareInfo.goods_image.add(picUrl);
                //聚合商品不具备淘口令
                tklBtn.setVisibility(View.GONE);
            }

            // Picture 0 is added to selectedPicUrls and drawn selected, so the list and the views
            // start in step. With a null image list, nothing is selected and showQrCode refuses to
            // open the card.
            if (goodsShareInfo.goods_image != null) {
                for (int i = 0; i < goodsShareInfo.goods_image.size(); i++) {
                    if (i == 0) {
                        //默认第一张图片被选中
                        selectedPicUrls.add(goodsShareInfo.goods_image.get(i));
                    }
                    GoodsPicInGoodsShareCreateView picItem = new GoodsPicInGoodsShareCreateView(this);
                    picItem.setPicData(goodsShareInfo.goods_image.get(i), this);
                    picItem.setPicselectStatus(i == 0);
                    picsContainer.addView(picItem);
                }
            }

            refreshShareText();
            // A long press copies only the password field, not the displayed text.
            content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClipboardUtils.copyText(CreateGoodsShareActivity.this, goodsShareInfo.tpwd);
                    return true;
                }
            });

            shareGoodsTitle.setText(goodsShareInfo.goods_title);
            shareGoodsPrice.setText(goodsShareInfo.sale_price);
            shareGoodsOldPrice.setText(goodsShareInfo.market_price);
            // Coupon text longer than 5 characters is shrunk to 9sp to fit the badge; empty text
            // hides the badge.
            if (!TextUtils.isEmpty(goodsShareInfo.coupon_text) && goodsShareInfo.coupon_text.length() > 5) {
                shareCoupon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            }
            if (!TextUtils.isEmpty(goodsShareInfo.coupon_text))
                shareCoupon.setText(goodsShareInfo.coupon_text);
            else
                shareCoupon.setVisibility(View.GONE);
        }
    }

    private void requestPermissionThenSave() {
        // The callback runs only after the storage permission is granted; it then starts a fresh
        // save run from index 0.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 202, "需要保存图片在设备，请授予权限。", new PermissionCallback() {
            @Override
            public void hasGotPermissions(int requestCode) {
                Logger.e("", "*********************");
                savedPicPaths = new ArrayList<>();
                picIndex = 0;
                saveSharePics();
            }
        });
    }

    // 逐张加载选中的图片，截取分享卡片保存到相册，全部完成后再分享
    private void saveSharePics() {
        // Loading appears once per run, on the first call, and is hidden only when the list is
        // exhausted.
        if (picIndex == 0)
            showLoading();
        if (picIndex < selectedPicUrls.size()) {
            String picUrl = selectedPicUrls.get(picIndex);
            // Each picture is loaded into the card view before capture, and the loop moves on only
            // from the load callback. On success, the card area (shareTopFrame) is written as a
            // PNG and a media-scanner broadcast makes it visible to the gallery. A failed load is
            // skipped, so with 3 selected and the 2nd failing, 2 paths are saved.
            imageLoader.load(shareGoodsPic, picUrl, new ImageLoadCallback() {
                @Override
                public void onLoadSuccess(ImageView imageView, String s, Bitmap bitmap) {
                    // The file name uses the current time in milliseconds under
                    // AppConfig.imageDir.
                    String path = AppConfig.imageDir + "myEarn_" + String.valueOf(System.currentTimeMillis()) + ".png";
                    savedPicPaths.add(path);
                    DensityUtil.saveViewToFile(shareTopFrame, path);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                    picIndex++;
                    saveSharePics();
                }

                @Override
                public void onLoadFailed(ImageView imageView, String s) {
                    picIndex++;
                    saveSharePics();
                }
            });
        } else {
            // A null shareMedia (the save button) only saves the images and says so, with no share
            // afterwards.
            if (shareMedia != null)
                //跳转到第三方
                shareTo(shareMedia);
            else show(savedPicPaths.isEmpty() ? "获取图片失败" : "已下载并保留在本地相册");
            // Loading is hidden once sharing has been handed off or the save message is shown.
            hideLoading();
            shareFrame.setVisibility(View.GONE);
        }
    }

    private void shareTo(SHARE_MEDIA share_media) {
        // A second permission request (code 2001) wraps the actual share, even though the files
        // are already saved.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , 2001, "第三方登录需要以下权限", new PermissionCallback() {
                    @Override
                    public void hasGotPermissions(int requestCode) {
                        // WeChat and Moments get all saved images together with the copy text;
                        // other platforms get only the first saved image, and nothing when none
                        // was saved.
                        if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            MultiImageShareHelper.shareImages(CreateGoodsShareActivity.this, share_media, buildCopyText(), savedPicPaths);
                        } else if (savedPicPaths.isEmpty()) {
                            ToastUtil.show("获取图片失败");
                        } else {
                            ToastUtil.show("当前平台不支持多图分享，我们将分享一张图片，如需分享多图请手动进行分享");
                            // The first saved file is shared. The second compressStyle assignment
                            // replaces the first, so quality compression is the one that applies.
                            UMImage image = new UMImage(CreateGoodsShareActivity.this, new File(savedPicPaths.get(0)));
                            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
                            image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩
                            image.compressFormat = Bitmap.CompressFormat.PNG;
                            new ShareAction(CreateGoodsShareActivity.this)
                                    .withMedia(image)
                                    .setPlatform(share_media)
                                    .setCallback(shareListener)
                                    .share();
                        }
                    }
                });
    }

    @Override
    public void onPicSelected(String picUrl) {
        // Empty URLs are ignored, so selectedPicUrls never holds one.
        if (!TextUtils.isEmpty(picUrl))
            selectedPicUrls.add(picUrl);
    }

    @Override
    public void onPicDeselected(String picUrl) {
        // ArrayList.remove(Object) removes only the first equal entry.
        if (!TextUtils.isEmpty(picUrl))
            selectedPicUrls.remove(picUrl);
    }

    /**
     * 分享面板显示时，返回键只关闭面板
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shareFrame.getVisibility() == View.VISIBLE) {
                shareFrame.setVisibility(View.GONE);
                return true;
            }
            // Once the card is hidden, back keeps its default behaviour.
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every child is cast to the picture view type; this holds because populateViews adds only
        // those views to picsContainer.
        for (int i = 0; i < picsContainer.getChildCount(); i++) {
            ((GoodsPicInGoodsShareCreateView) picsContainer.getChildAt(i)).release();
        }
    }
}
