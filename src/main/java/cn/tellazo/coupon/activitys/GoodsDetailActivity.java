/*
 * Shows one product's detail screen. The goods record comes either serialized in the launch intent
 * or fetched from the server by id, and bindGoodsData fills the banner, prices, coupon, commission
 * and favorite icon from it. The long description is shown in a WebView, taken either from inline
 * HTML in the record or from a Taobao h5 description API whose HTML is rewritten first. Buying
 * sends the coupon share URL to the server for conversion, then opens the returned click URL,
 * going through Alibc login when the Taobao app is installed; a 403 that carries a URL leads to an
 * authorization page instead. goodsBean is the shared state, and the share, buy and favorite
 * actions do nothing while it is null.
 */
package cn.tellazo.coupon.activitys;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.WellCouponApplication;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.QiniuTokenCallback;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.util.ClipboardUtils;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.base.util.DialogUtils;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.base.util.WebViewUtils;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.GoodsBean;
import cn.tellazo.coupon.model.GoodsDetailInfoFromTaobaoBean;
import cn.tellazo.coupon.model.GoodsUrlConvertResultBean;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.stx.xhb.xbanner.XBanner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoodsDetailActivity extends NetBaseAppCompatActivity {

    @ViewInject(R.id.webview)
    private WebView webView;
    /**
     * Kept in a field so the same client instance is handed to WebViewUtils.initWebView.
     */
    private WebViewClient webViewClient;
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
    private TextView name;
    @ViewInject(R.id.logo)
    private ImageView logo;
    @ViewInject(R.id.shopName)
    private TextView shopName;
    @ViewInject(R.id.price)
    private TextView price;
    @ViewInject(R.id.oldPrice)
    private TextView oldPrice;
    @ViewInject(R.id.earnMoney)
    private TextView earnMoney;
    @ViewInject(R.id.upgradeMoney)
    private TextView upgradeMoney;
    @ViewInject(R.id.couponName)
    private TextView couponName;
    @ViewInject(R.id.couponTime)
    private TextView couponTime;
    @ViewInject(R.id.likeBtn)
    private ImageView likeBtn;
    @ViewInject(R.id.rebateMoney)
    private TextView rebateMoney;
    @ViewInject(R.id.goBuyBtn)
    private TextView goBuyBtn;
    @ViewInject(R.id.saledNum)
    private TextView saledNum;
    @ViewInject(R.id.couponLeftFrame)
    private LinearLayout couponLeftFrame;
    @ViewInject(R.id.detailFrame)
    private LinearLayout detailFrame;
    @ViewInject(R.id.couponFrame)
    private RelativeLayout couponFrame;

    private ImageLoader imageLoader = new ImageLoader();
    /**
     * Starts as the intent's serialized bean, may be null. loadGoodsDetail replaces it when the
     * server answers, and toggleFavorite changes its is_favorite in place.
     */
    private GoodsBean goodsBean;
    /**
     * When present, takes priority over the intent bean as the source of the displayed data.
     */
    private String goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_detail);
        ViewUtils.inject(this);

        goodsId = getIntent().getStringExtra("id");
        goodsBean = (GoodsBean) getIntent().getSerializableExtra("bean");
        // At least one of id or bean is required. The return stops the view setup below from
        // running on an activity that is already going back.
        if (TextUtils.isEmpty(goodsId) && goodsBean == null) {
            show("丢失商品信息");
            onBackPressed();
            return;
        }

        ClipboardUtils.isAppInstalled(this,"com.taobao.taobao");

        setAndroidNativeLightStatusBar(this, true);
        setStatusBarColor(this, android.R.color.transparent);

        titleBarLine.setVisibility(View.GONE);
        topGap.setVisibility(View.VISIBLE);
        titleBarFrame.setBackgroundResource(R.drawable.left_right_red_to_orange_bg);
        titleBarText.setText("商品详情");
        titleBarText.setTextColor(getResources().getColor(android.R.color.white));
        backPic.setImageResource(R.mipmap.ic_back_white);
        titleBarRightText.setText("分享");
        titleBarRightText.setTextColor(getResources().getColor(android.R.color.white));
        titleBarRightText.setVisibility(View.VISIBLE);
        // Draws the original price with a strike-through line.
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) couponLeftFrame.getLayoutParams();
        layoutParams.width = DensityUtil.scaleByScreenWidth(this, 375, 247);
        couponLeftFrame.setLayoutParams(layoutParams);

        webViewClient = new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link tapped in the page loads inside this same WebView; returning true
                // stops the system from handing the URL to another app.
                webView.loadUrl(url);
                return true;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Logs each page start, including the in-place loads from the line above.
                Logger.e("aaa", "****** start load url = " + url);
            }
        };

        WebViewUtils.initWebView(webView, webViewClient, this);

        // With both an id and a bean, only the server copy is bound. Until it arrives, goodsBean
        // is the intent bean, so share and buy already act on that.
        if (!TextUtils.isEmpty(goodsId)) {
            loadGoodsDetail();
        } else {
            bindGoodsData();
        }
    }

    @OnClick({R.id.couponFrame, R.id.iv_back, R.id.rebateMoney, R.id.goBuyBtn, R.id.moneyMark, R.id.titleBarRightText, R.id.shareMoneyTitle, R.id.likeBtn})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.onBackPressed();
                break;
            // All four share entry points open CreateGoodsShareActivity with the whole bean, its
            // item_id and type "1".
            case R.id.moneyMark:
            case R.id.titleBarRightText:
            case R.id.rebateMoney:
            case R.id.shareMoneyTitle:
                if (goodsBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", goodsBean);
                    bundle.putString("id", goodsBean.item_id);
                    bundle.putString("type", "1");
                    jumpActivity(CreateGoodsShareActivity.class, bundle, true);
                }
                break;
            case R.id.goBuyBtn:
                buy();
                break;
            // Tapping the coupon area buys just like the buy button.
            case R.id.couponFrame:
                buy();
                break;
            case R.id.likeBtn:
                // item_id is required because it is sent as goods_id in the favorite request.
                if (goodsBean != null && !TextUtils.isEmpty(goodsBean.item_id)) {
                    toggleFavorite();
                }
                break;
        }
    }

    /**
     * Posts the id and, on success, parses the whole response body as a GoodsBean before
     * rebinding. Gson returns null for an empty body, and bindGoodsData then changes nothing.
     */
    private void loadGoodsDetail() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", goodsId);
        HttpClient.request(this, AppConfig.urlGoodsDetail, new ResponseCallback(this){
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);

                goodsBean = new Gson().fromJson(json, GoodsBean.class);
                bindGoodsData();
            }
        }, paramsMap);
    }

    /**
     * Copies goodsBean into the views and chooses the source of the description; a null bean
     * leaves the screen untouched.
     */
    private void bindGoodsData() {
        if (goodsBean != null) {
            if (goodsBean.goods_image != null) {
                ArrayList<String> images = goodsBean.goods_image;
                banner.setData(images, null);
                // The adapter loads each page's image by position from the same list passed to
                // setData.
                banner.setmAdapter((banner, view, position) -> imageLoader.load((ImageView) view, images.get(position)));
            } else {
                // Only a null list hides the banner; an empty list is passed through to setData.
                banner.setVisibility(View.GONE);
            }

            name.setText(goodsBean.goods_title);
            price.setText(goodsBean.coupon_price);
            oldPrice.setText(goodsBean.sale_price);
            imageLoader.load(logo, goodsBean.type_logo);
            shopName.setText(goodsBean.shop_title);
            // The coupon block shows only when show_coupon is exactly "1". Inside it, the end-time
            // line is hidden when coupon_end_time is empty.
            if (!TextUtils.isEmpty(goodsBean.show_coupon) && goodsBean.show_coupon.equals("1")) {
                couponTime.setVisibility(!TextUtils.isEmpty(goodsBean.coupon_end_time) ? View.VISIBLE : View.GONE);
                couponTime.setText(goodsBean.coupon_end_time);
                couponName.setText(goodsBean.coupon_text);
                couponFrame.setVisibility(View.VISIBLE);
            } else {
                couponFrame.setVisibility(View.GONE);
            }
            // commission_money appears twice: wrapped in this label and bare in rebateMoney below.
            earnMoney.setText("赚" + goodsBean.commission_money + "元");
            // The upgrade line is hidden when upgrade_money is empty.
            if (!TextUtils.isEmpty(goodsBean.upgrade_money)) {
                upgradeMoney.setText("升级可赚" + goodsBean.upgrade_money + "元");
            } else {
                upgradeMoney.setVisibility(View.GONE);
            }
            rebateMoney.setText(goodsBean.commission_money);
            saledNum.setText("销售量"+goodsBean.package_sale);

            updateFavoriteIcon();

            // The detail area stays visible when there is either inline content or a description
            // URL. Inline HTML takes priority below, and otherwise the description is fetched when
            // goods_rich_url is set.
            detailFrame.setVisibility(TextUtils.isEmpty(goodsBean.goods_content) && TextUtils.isEmpty(goodsBean.goods_rich_url) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(goodsBean.goods_content)) {
                detailFrame.setVisibility(View.VISIBLE);
                webView.loadData(goodsBean.goods_content, "text/html; charset=UTF-8", null);
            } else if (!TextUtils.isEmpty(goodsBean.goods_rich_url)) {
                // goods_rich_url only decides whether to fetch; the request itself is built from
                // item_id.
                loadItemDescription(goodsBean.item_id);
            }
        }
    }

    /**
     * The id is inserted unescaped into a small JSON object, which is then URL-encoded into the
     * data query parameter. For example, id 123 gives {"id":"123","type":"1","f":""} before
     * encoding.
     */
    private void loadItemDescription(String id) {
        String data = "{\"id\":\"" + id + "\",\"type\":\"1\",\"f\":\"\"}";
        try {
            String url = "https://h5api.m.taobao.com/h5/mtop.taobao.detail.getdesc/6.0/?jsv=2.4.11&api=mtop.taobao.detail.getdesc&v=6.0&type=jsonp&dataType=jsonp&data=" + URLEncoder.encode(data, "utf-8");
            // The response arrives raw through onResponse, without the ResponseCallback success
            // handling used by the other requests.
            HttpClient.request(this, url, new QiniuTokenCallback() {
                @Override
                public void onResponse(String data) {
                    Logger.e("aaaa", "***** data = " + data);
                    GoodsDetailInfoFromTaobaoBean goodsDetailInfoFromTaobaoBean = new Gson().fromJson(data, GoodsDetailInfoFromTaobaoBean.class);
                    // Without pcDescContent, nothing is loaded and detailFrame keeps the
                    // visibility set in bindGoodsData.
                    if (goodsDetailInfoFromTaobaoBean != null && goodsDetailInfoFromTaobaoBean.data != null && !TextUtils.isEmpty(goodsDetailInfoFromTaobaoBean.data.pcDescContent)) {
                        detailFrame.setVisibility(View.VISIBLE);

                        // Make protocol-relative image sources absolute and fit images to the page width
                        String html = goodsDetailInfoFromTaobaoBean.data.pcDescContent
                                .replaceAll(" src=\"//", " src=\"http://")
                                .replaceAll(" size=\"[0-9]{2,4}(x|X)[0-9]{2,4}\"", " width=\"100%\"")
                                .replaceAll(" style=\"max-width:.*\"", " ");

                        // After the rewrite, size="750x1000" has become width="100%". The greedy
                        // .* also removes everything from style="max-width: to the last quote on
                        // that line.
                        webView.loadData(html, "text/html; charset=UTF-8", null);
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            // The only checked failure is the encoding lookup; it is logged and no request is
            // sent.
            e.printStackTrace();
        }
    }

    /**
     * Buying always goes through server-side conversion of the coupon share URL before Taobao
     * opens. It does nothing until goods data is available.
     */
    private void buy() {
        if (goodsBean != null) {
            convertShareUrl();
        }
    }

    private void convertShareUrl() {
        HashMap<String, String> params = new HashMap<>();
        // The server converts coupon_share_url, with the title and logo as extra fields, into the
        // click URL that is opened.
        params.put("coupon_share_url", goodsBean.coupon_share_url);
        params.put("goods_title", goodsBean.goods_title);
        params.put("goods_logo", goodsBean.goods_logo);
        HttpClient.request(this, AppConfig.urlGoodsUrlConvert, new ResponseCallback(this){
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);

                // An empty body shows a retry message. A body that parses to null is ignored, and
                // click_url is passed on as it is, even when null.
                if (!TextUtils.isEmpty(json)) {
                    GoodsUrlConvertResultBean resultBean = new Gson().fromJson(json, GoodsUrlConvertResultBean.class);
                    if (resultBean != null) {
                        openTaobaoItem(resultBean.click_url);
                    }
                } else {
                    show("获取淘宝商品链接失败，请重试");
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // The base handler gets an empty message, while message itself is kept here as the
                // possible authorization URL.
                super.onFailure(code, "");

                // A 403 carrying a URL means the user must authorize Taobao first
                if (code.equals("403")) {
                    // Lowercasing makes the prefix test case-insensitive, and it accepts both http
                    // and https.
                    if (!TextUtils.isEmpty(message) && message.toLowerCase().startsWith("http")) {
                        AlibcLogin alibcLogin = AlibcLogin.getInstance();
                        // A logged-in user sees the authorization dialog at once. Otherwise Alibc
                        // login runs first, the same dialog follows on success, and a failed login
                        // does nothing.
                        if (alibcLogin.isLogin()) {
                            DialogUtils.showGoTaobaoAuthDialog(GoodsDetailActivity.this, () -> {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", message);
                                bundle.putString("title", "淘宝授权");
                                // Opens the authorization page in TaobaoAuthWebViewActivity with
                                // the URL from the 403 and the title "淘宝授权".
                                jumpActivity(TaobaoAuthWebViewActivity.class, bundle, false);
                            });
                        } else {
                            alibcLogin.showLogin(new AlibcLoginCallback() {
                                @Override
                                public void onSuccess(int i, String s, String s1) {
                                    DialogUtils.showGoTaobaoAuthDialog(GoodsDetailActivity.this, () -> {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", message);
                                        bundle.putString("title", "淘宝授权");
                                        jumpActivity(TaobaoAuthWebViewActivity.class, bundle, false);
                                    });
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
     * Asks the server for the opposite state: "1" sends "0", and anything else, including null,
     * sends "1". The local value changes only after success, by the same rule, so a failed request
     * leaves the icon unchanged. For example, "0" sends "1" and then becomes "1", which highlights
     * the icon.
     */
    private void toggleFavorite() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("goods_id", goodsBean.item_id);
        paramsMap.put("is_favorite", "1".equals(goodsBean.is_favorite) ? "0" : "1");
        HttpClient.request(this, AppConfig.urlFavorite, new ResponseCallback(this){
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);

                goodsBean.is_favorite = "1".equals(goodsBean.is_favorite) ? "0" : "1";
                updateFavoriteIcon();
            }
        }, paramsMap);
    }

    private void updateFavoriteIcon() {
        // Only an exact "0" shows the plain icon; null, empty or any other value shows the
        // highlighted one. goodsBean must be non-null here, which both callers ensure.
        likeBtn.setImageResource(!TextUtils.isEmpty(goodsBean.is_favorite) && goodsBean.is_favorite.equals("0") ? R.mipmap.ic_collect : R.mipmap.ic_collect_highlight);
    }

    private void openTaobaoItem(String url) {
        // With the Taobao app installed, Alibc login is required before opening, and a failed
        // login shows a message. Without the app, the URL opens directly with no login.
        if (ClipboardUtils.isAppInstalled(this, "com.taobao.taobao")) {
            if (AlibcLogin.getInstance().isLogin()) {
                openInApp(url);
            } else {
                AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                    @Override
                    public void onSuccess(int i, String s, String s1) {
                        openInApp(url);
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        show("淘宝登录失败");
                    }
                });
            }
        } else {
            openInApp(url);
        }
    }

    private void openInApp(String url) {
        WellCouponApplication.openUrl(this, url, false);
    }

    /**
     * Collects, in document order, the value of attributeName from each tagName tag found by
     * successive regex matches, returning an empty list when none match. Both names go into the
     * pattern as regex text, and the tag name is matched as a prefix. For example, tag img and
     * attribute src on <img src="a.jpg" alt="x"> give "a.jpg". The lazy group stops at the closing
     * quote, and the optional whitespace group swallows alt="x" up to >.
     */
    public static List<String> extractAttributeValues(String document, String tagName, String attributeName){
        List<String> allMatches = new ArrayList<String>();
        Matcher matcher = Pattern.compile("<" + tagName + "[^<>]*?\\s" + attributeName + "=['\"]?(.*?)['\"]?(\\s.*?)?>")
                .matcher(document);
        while (matcher.find()) {
            allMatches.add(matcher.group(1));
        }
        return allMatches;
    }
}
