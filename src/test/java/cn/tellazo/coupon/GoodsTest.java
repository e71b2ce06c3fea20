/*
 * Exercises goods detail, buying through Taobao authorization, the favorites list and the share
 * poster against the server AppDriver starts, each test with a newly registered user. Tests reach
 * screens either through the UI and AppDriver.follow or by starting an activity directly. They
 * check both the UI and the server's state through direct posts, as favoriteTitles does. The
 * authorization flow is replayed by hand: browse fetches the page the WebView loaded and follows
 * its agree link, and callBridge feeds the call found in that HTML to the activity's JsBridge. Row
 * helpers wait until a RecyclerView has rows and collect them by their visible goodsInfoFrame.
 */
package cn.tellazo.coupon;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.tellazo.coupon.activitys.CreateGoodsShareActivity;
import cn.tellazo.coupon.activitys.GoodsDetailActivity;
import cn.tellazo.coupon.activitys.GoodsSharePicActivity;
import cn.tellazo.coupon.activitys.TaobaoAuthWebViewActivity;
import cn.tellazo.coupon.activitys.WebViewActivity;
import cn.tellazo.coupon.activitys.mycernter.MyCollectionActivity;
import cn.tellazo.coupon.base.util.ServerSetting;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.GoodsBean;
import cn.tellazo.coupon.model.UserInfoBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20 goods detail and buying, J21 Taobao authorization and web pages, J22 my collection, J23 goods poster. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    /**
     * Registered in setUp with a new phone number, so favorites start empty and Taobao is not yet
     * authorized; its token signs the direct server calls.
     */
    private UserInfoBean user;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        user = AppDriver.register(AppDriver.newPhone());
    }

    @Test
    public void goodsFromHomeTabShowsItsDetailAndTheLikeToggles() throws Exception {
        Activity main = AppDriver.openMainPage();
        View row = goodsRows(main).get(0);
        String title = titles(goodsRows(main)).get(0);

        // holdRequests keeps server answers back until the latch is counted down, which lets the
        // test tap buttons while the detail is still loading.
        CountDownLatch slow = AppDriver.holdRequests();
        AppDriver.click(row.findViewById(R.id.goodsInfoFrame));
        Activity detail = AppDriver.follow(main);

        assertTrue(detail instanceof GoodsDetailActivity);
        // buy, coupon and like tapped before the detail has arrived do nothing
        AppDriver.click(detail.findViewById(R.id.goBuyBtn));
        AppDriver.click(detail.findViewById(R.id.couponFrame));
        AppDriver.click(detail.findViewById(R.id.likeBtn));
        TextView name = detail.findViewById(R.id.name);
        // An empty name shows that the held request is still unanswered and that the early taps
        // changed nothing visible.
        assertEquals("", name.getText().toString());
        slow.countDown();
        AppDriver.waitFor(() -> name.getText().length() > 0);
        assertEquals(title, name.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.earnMoney)).getText().toString().matches("赚[0-9.]+元"));
        // the description comes from Taobao's item API, its pictures made absolute and page wide
        WebView description = detail.findViewById(R.id.webview);
        AppDriver.waitFor(() -> shadowOf(description).getLastLoadData() != null);
        // These two checks look for the rewritten img attributes: a src made absolute against the
        // item API host, and a full-page width.
        assertTrue(shadowOf(description).getLastLoadData().data.contains(" src=\"http://h5api.m.taobao.com/pic/desc_"));
        assertTrue(shadowOf(description).getLastLoadData().data.contains(" width=\"100%\""));

        ImageView like = detail.findViewById(R.id.likeBtn);
        // getCreatedFromResId tells which mipmap the drawable came from, so the like state is read
        // from the icon; each toggle is then confirmed on the server through favoriteTitles.
        assertEquals(R.mipmap.ic_collect, shadowOf(like.getDrawable()).getCreatedFromResId());
        AppDriver.click(like);
        AppDriver.waitFor(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.mipmap.ic_collect_highlight);
        assertEquals(1, favoriteTitles().size());
        assertEquals(title, favoriteTitles().get(0));

        AppDriver.click(like);
        AppDriver.waitFor(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.mipmap.ic_collect);
        assertTrue(favoriteTitles().isEmpty());

        // The title bar's right text starts the share screen and passes the whole GoodsBean under
        // the key bean.
        AppDriver.click(detail.findViewById(R.id.titleBarRightText));
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(CreateGoodsShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(title, ((GoodsBean) share.getSerializableExtra("bean")).goods_title);
    }

    @Test
    public void buyingAsksForTaobaoAuthorizationUntilItIsGivenThenOpensTheConvertedLink() throws Exception {
        Activity detail = openDetail("12");

        Activity auth = buyUnauthorized(detail);

        assertTrue(auth instanceof TaobaoAuthWebViewActivity);
        assertEquals("淘宝授权", ((TextView) auth.findViewById(R.id.tv_titleBarText)).getText().toString());
        // authorize returns the VIEW intent the bridge started with the converted link, and the
        // authorization page finishes itself afterwards.
        Intent opened = authorize(auth);
        String link = opened.getDataString();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(link, link.matches("https://uland\\.taobao\\.com/coupon/edetail\\?itemId=\\d+&relationId=\\d+"));
        assertTrue(auth.isFinishing());

        // authorized, and with Taobao installed: the converted link opens in Taobao
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        // A package of that name in the shadow package manager makes the next buy address its
        // intent to that package.
        shadowOf(WellCouponApplication.getInstance().getPackageManager()).installPackage(taobao);
        // Now authorized, the buy tap shows no dialog and opens the same link the authorization
        // produced.
        AppDriver.click(detail.findViewById(R.id.goBuyBtn));
        AppDriver.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(link, buy.getDataString());
        assertEquals("com.taobao.taobao", buy.getPackage());
    }

    @Test
    public void authorizationPageWhoseLoginLapsedSaysSoAndStays() throws Exception {
        Activity auth = buyUnauthorized(openDetail("30"));
        WebView page = auth.findViewById(R.id.webView);
        String url = shadowOf(page).getLastLoadedUrl();
        // Logging out on the server first means the token behind the page's answer is no longer
        // valid when the bridge gets it.
        AppDriver.post("/api/login/loggot", "token=" + user.token);

        callBridge(page, browse(url, true));

        // The failure is shown in a dialog, and the page neither finishes nor starts anything.
        assertTrue(AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录已失效"));
        assertFalse(auth.isFinishing());
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void taobaoGoodsLinkAndJumpInTheAuthorizationPageOpenGoodsDetail() throws Exception {
        // appConfig is static, so clearing it and waiting until the main page sets it again makes
        // the test use a configuration loaded from this server rather than one left by an earlier
        // test.
        WellCouponApplication.appConfig = null;
        AppDriver.openMainPage();
        AppDriver.waitFor(() -> WellCouponApplication.appConfig != null);
        Activity detail = openDetail("45");
        String title = ((TextView) detail.findViewById(R.id.name)).getText().toString();
        // The Taobao item_id is read from the server because the goods link names goods by that
        // id, not by the app's id 45.
        String itemId = new Gson().fromJson(AppDriver.post("/api/goods/goodsDetail", "id=45"), JsonObject.class)
                .getAsJsonObject("data").get("item_id").getAsString();
        Activity auth = buyUnauthorized(detail);
        WebView page = auth.findViewById(R.id.webView);

        // a tap on a Taobao goods link opens the goods in the app, by its Taobao id
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://item.taobao.com/item.htm?spm=a1z10&id=" + itemId));
        Activity goods = AppDriver.follow(auth);
        assertTrue(goods instanceof GoodsDetailActivity);
        TextView name = goods.findViewById(R.id.name);
        AppDriver.waitFor(() -> title.equals(name.getText().toString()));

        ((TaobaoAuthWebViewActivity.JsBridge) shadowOf(page).getJavascriptInterface("androidJS")).jump("{\"type\":\"goods\",\"id\":\"52\"}");
        // Advancing the scheduler lets work the bridge call posted to the main thread run before
        // the started intent is read.
        AppDriver.advance(100);
        Intent jump = shadowOf(auth).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), jump.getComponent().getClassName());
        assertEquals("52", jump.getStringExtra("id"));
    }

    @Test
    public void guidePageFromHomeTabShowsTheGuide() throws Exception {
        Activity main = AppDriver.openMainPage();
        // The home tab's views appear after the main page starts, so the button is used only once
        // it exists.
        AppDriver.waitFor(() -> main.findViewById(R.id.getCouponBtn) != null);

        AppDriver.click(main.findViewById(R.id.getCouponBtn));
        Activity web = AppDriver.follow(main);

        assertTrue(web instanceof WebViewActivity);
        assertEquals("领券指南", ((TextView) web.findViewById(R.id.tv_titleBarText)).getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The guide URL is urlRichIndex with type=lqzn appended; browse fetches it without
        // following an agree link so that the page title can be checked.
        assertEquals(AppConfig.urlRichIndex + "type=lqzn", url);
        assertTrue(browse(url, false).contains("<title>领券指南</title>"));
    }

    @Test
    public void collectionFromMyTabListsLikesNewestFirstAndLongPressRemovesThem() throws Exception {
        // Each favorite is inserted at the front, so liked ends newest first: for ids 5, 40 and 77
        // it holds the titles of 77, 40 and 5 in that order.
        List<String> liked = new ArrayList<>();
        for (String id : new String[]{"5", "40", "77"}) {
            AppDriver.post("/api/goods/favorite", "token=" + user.token + "&goods_id=" + id + "&is_favorite=1");
            String detail = AppDriver.post("/api/goods/goodsDetail", "id=" + id);
            liked.add(0, new Gson().fromJson(detail, JsonObject.class).getAsJsonObject("data").get("goods_title").getAsString());
        }
        Activity main = AppDriver.openMainPage();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The My tab's views exist only after the switch, hence the wait for myCollectionBtn.
        AppDriver.click(main.findViewById(R.id.my));
        AppDriver.waitFor(() -> main.findViewById(R.id.myCollectionBtn) != null);

        AppDriver.click(main.findViewById(R.id.myCollectionBtn));
        Activity collection = AppDriver.follow(main);

        assertTrue(collection instanceof MyCollectionActivity);
        assertEquals(liked, titles(rows(collection, 3)));
        // long press, remove: twice, the second on the row that moved up
        for (int removed = 1; removed <= 2; removed++) {
            // rows is given the expected count, 3 on the first pass and 2 on the second, so the
            // list has redrawn before its first row is used.
            View first = rows(collection, 3 - removed + 1).get(0);
            // performLongClick returns true when a listener consumed it; the long press reveals
            // the row's buttonsFrame, which holds the delete button.
            assertTrue(first.findViewById(R.id.goodsInfoFrame).performLongClick());
            assertEquals(View.VISIBLE, first.findViewById(R.id.buttonsFrame).getVisibility());
            AppDriver.click(first.findViewById(R.id.deleteBtn));
            int left = 3 - removed;
            AppDriver.waitFor(() -> favoriteTitles().size() == left);
            // Removing the first row twice leaves the server with liked from index removed on:
            // [40, 5] after the first pass and [5] after the second, in the ids of the example
            // above.
            assertEquals(liked.subList(removed, 3), favoriteTitles());
        }
        // The screen ends with one row, the oldest like.
        assertEquals(liked.subList(2, 3), titles(rows(collection, 1)));
    }

    @Test
    public void posterFromCollectionShowsQrOfTheConvertedLinkSavesAndShares() throws Exception {
        AppDriver.post("/api/goods/favorite", "token=" + user.token + "&goods_id=23&is_favorite=1");
        // Started directly, with only goods 23 favorited on the server, so the collection has
        // exactly one row.
        Activity collection = AppDriver.start(new Intent(WellCouponApplication.getInstance(), MyCollectionActivity.class));
        View row = rows(collection, 1).get(0);
        row.findViewById(R.id.goodsInfoFrame).performLongClick();
        AppDriver.click(row.findViewById(R.id.shareBtn));
        Activity poster = AppDriver.follow(collection);
        assertTrue(poster instanceof GoodsSharePicActivity);
        assertEquals(titles(Collections.singletonList(row)).get(0), ((TextView) poster.findViewById(R.id.name)).getText().toString());

        // not authorized yet: the authorization page opens for a result, which carries the link for the QR
        // the poster's own start is in the same list, so wait for the authorization page itself
        AppDriver.waitFor(() -> shadowOf(poster).peekNextStartedActivityForResult() != null
                && shadowOf(poster).peekNextStartedActivityForResult().intent.getComponent().getClassName().equals(TaobaoAuthWebViewActivity.class.getName()));
        // getNextStartedActivityForResult removes the request, and its intent both starts the page
        // and is later matched in receiveResult.
        Intent request = shadowOf(poster).getNextStartedActivityForResult().intent;
        Activity auth = AppDriver.start(request);
        String link = authorize(auth).getDataString();
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        // receiveResult hands the authorization page's result intent to the poster as a returning
        // activity would, and the poster draws its QR code from the link in it.
        shadowOf(poster).receiveResult(request, Activity.RESULT_OK, shadowOf(auth).getResultIntent());
        // qrText decodes the drawn bitmap, so this compares the QR code's content, not merely that
        // an image appeared.
        assertEquals(link, qrText((ImageView) poster.findViewById(R.id.codePic)));

        // Saved names carry a millisecond stamp, and only files stamped at or after this moment
        // count, so files left in imageDir by earlier runs are ignored.
        long before = System.currentTimeMillis();
        AppDriver.click(poster.findViewById(R.id.titleBarRightText));
        AppDriver.click(poster.findViewById(R.id.savePhoto));
        // Every non-digit is stripped from the name, so goodsPic_123.png reads as 123 and is
        // compared with before.
        File[] saved = new File(AppConfig.imageDir).listFiles((dir, name) -> name.matches("goodsPic_\\d+\\.png")
                && Long.parseLong(name.replaceAll("\\D", "")) >= before);
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        // sharedActions collects every share performed; its size before the tap is the index of
        // the share this tap adds.
        int shares = ShareAction.sharedActions.size();
        AppDriver.click(poster.findViewById(R.id.titleBarRightText));
        AppDriver.click(poster.findViewById(R.id.wechat));
        assertEquals(shares + 1, ShareAction.sharedActions.size());
        ShareAction share = ShareAction.sharedActions.get(shares);
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        // asFileImage gives the image file of the share, and a non-empty file shows the poster
        // bitmap was written.
        assertTrue(share.getMedia().asFileImage().length() > 0);
    }

    // ---- helpers ----

    private Activity openDetail(String id) {
        // The name stays empty until the detail request is answered, so callers always get a
        // loaded page.
        Activity detail = AppDriver.start(new Intent(WellCouponApplication.getInstance(), GoodsDetailActivity.class).putExtra("id", id));
        TextView name = detail.findViewById(R.id.name);
        AppDriver.waitFor(() -> name.getText().length() > 0);
        return detail;
    }

    /** Buy as a user who has not authorized Taobao: confirms the dialog that follows and returns the authorization page. */
    private static Activity buyUnauthorized(Activity detail) {
        AppDriver.click(detail.findViewById(R.id.goBuyBtn));
        // The dialog must be showing while nothing has been started: an unauthorized buy asks
        // first instead of opening a link.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(detail).peekNextStartedActivity());
        // The dialog's btn confirms; only then does the detail page start the authorization page,
        // which follow returns.
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn));
        return AppDriver.follow(detail);
    }

    /**
     * Does in the authorization page what the user and the page do: open the page the WebView
     * loaded, agree, and hand the answer to the bridge as the page's script does; returns the
     * screen the bridge opened.
     */
    private Intent authorize(Activity auth) throws Exception {
        WebView page = auth.findViewById(R.id.webView);
        // Passing true makes browse follow the agree link, so callBridge gets the HTML of the page
        // that answers.
        callBridge(page, browse(shadowOf(page).getLastLoadedUrl(), true));
        AppDriver.advance(100);
        AppDriver.waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        return shadowOf(auth).getNextStartedActivity();
    }

    private static void callBridge(WebView page, String html) {
        // Takes the quoted argument of the first androidJS.objectcSelector call in the HTML; the
        // lazy group stops at the first closing quote and parenthesis, and the assert prints the
        // whole HTML if no call is present.
        Matcher call = Pattern.compile("androidJS\\.objectcSelector\\('(.*?)'\\)").matcher(html);
        assertTrue(html, call.find());
        ((TaobaoAuthWebViewActivity.JsBridge) shadowOf(page).getJavascriptInterface("androidJS")).objectcSelector(call.group(1));
        AppDriver.advance(100);
    }

    /** Opens the URL as the WebView would, following the page's agree link when asked. */
    private static String browse(String url, boolean agree) throws Exception {
        String html = AppDriver.read(ServerSetting.open(url));
        // With agree false the first page is returned exactly as fetched.
        if (!agree) {
            return html;
        }
        // The agree link is found by its id attribute. Its href is HTML-escaped, so &amp; is
        // turned back into & and the result resolved against the page URL, which turns a relative
        // href such as agree?x=1 into a full URL on the same host.
        Matcher link = Pattern.compile("id=\"agree\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, link.find());
        return AppDriver.read(ServerSetting.open(new URL(new URL(url), link.group(1).replace("&amp;", "&")).toString()));
    }

    private List<String> favoriteTitles() {
        // Reads only the first page of 20 favorites, so more than 20 would not all be seen; titles
        // keep the server's order.
        String answer = AppDriver.post("/api/user/my_goods_favorite", "token=" + user.token + "&page=1&size=20");
        List<String> titles = new ArrayList<>();
        for (GoodsBean goods : new Gson().fromJson(new Gson().fromJson(answer, JsonObject.class).get("data"), GoodsBean[].class)) {
            titles.add(goods.goods_title);
        }
        return titles;
    }

    /** The goods rows the first list of the screen shows once they are there. */
    private static List<View> goodsRows(Activity activity) {
        List<View> rows = new ArrayList<>();
        AppDriver.waitFor(() -> {
            // The first RecyclerView found under the decor view is taken, whichever list that is.
            RecyclerView list = AppDriver.findView(activity.getWindow().getDecorView(), RecyclerView.class, view -> true);
            // Rows are collected only when the adapter holds more than one item; the one-goods
            // collection still passes, so the count includes items that are not goods rows.
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1) {
                // Only attached child views are collected, so the result is the rows laid out
                // after scrolling to the end, not every adapter item; the wait repeats until at
                // least one row is found.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                AppDriver.advance(100);
                rows.clear();
                collectRows(list, rows);
            }
            return !rows.isEmpty();
        });
        return rows;
    }

    private static List<View> rows(Activity activity, int count) {
        // goodsRows already waits for some rows; this wait repeats it until exactly count are
        // shown, which covers a list still settling after a removal.
        AppDriver.waitFor(() -> goodsRows(activity).size() == count);
        return goodsRows(activity);
    }

    private static void collectRows(View view, List<View> rows) {
        // A row is recognized by a visible goodsInfoFrame and represented by that frame's parent;
        // hidden frames are not counted.
        if (view.getId() == R.id.goodsInfoFrame && view.getVisibility() == View.VISIBLE) {
            rows.add((View) view.getParent());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    private static List<String> titles(List<View> rows) {
        List<String> titles = new ArrayList<>();
        for (View row : rows) {
            // the row's title starts with spaces that leave room for the shop logo
            titles.add(((TextView) row.findViewById(R.id.name)).getText().toString().trim());
        }
        return titles;
    }

    /** The text of the QR code the image view shows. */
    static String qrText(ImageView view) throws Exception {
        // The drawable must be a BitmapDrawable; its pixels reach ZXing's QRCodeReader through a
        // luminance source and a hybrid binarizer, and decode throws if no QR code is found.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
