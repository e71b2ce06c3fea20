/*
 * Robolectric tests of the send-circle tab on the main page, with its three lists of posts, and of
 * the share screens that its buttons open. setUp starts the server and registers a new phone
 * number, so each test has its own user. Tests that need share data authorize that user on the
 * server first, and installApp registers packages with the shadow package manager so that the app
 * finds them installed. openSendCircle, list, row and tapFirstPost give the path through the UI:
 * open the tab, pick a list by index, scroll a row into view and tap a view in it, then follow the
 * screen that opens. savedPictures counts PNG files in the image directory so that tests can check
 * how many cards a share saved.
 */
package cn.tellazo.coupon;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import cn.tellazo.coupon.activitys.CreateGoodsShareActivity;
import cn.tellazo.coupon.activitys.CreateShareActivity;
import cn.tellazo.coupon.activitys.CreateShareJustPicsActivity;
import cn.tellazo.coupon.activitys.GoodsDetailActivity;
import cn.tellazo.coupon.activitys.ImageShowActivity;
import cn.tellazo.coupon.activitys.MultiGoodsShareActivity;
import cn.tellazo.coupon.activitys.SendCircleGoodsListActivity;
import cn.tellazo.coupon.activitys.TaobaoAuthWebViewActivity;
import cn.tellazo.coupon.base.util.ClipboardUtils;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.fragment.SendCirclePageFragment;
import cn.tellazo.coupon.server.CouponServer;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27-J29: the send-circle tab's lists and the share screens they open. */
@RunWith(RobolectricTestRunner.class)
public class SendCircleTest {

    /**
     * The list request's path; the paging test reads its page and min_id parameters.
     */
    private static final String FQ_GOODS = "/api/thirld_tk/fq_goods";

    /**
     * A new number for every test, used to register and later to authorize share data for that
     * user on the server.
     */
    private String phone;
    /**
     * Set by openSendCircle; tapFirstPost follows the screen started from it.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        phone = AppDriver.newPhone();
        AppDriver.register(phone);
    }

    @Test
    public void tabShowsThreeListsWithTheirButtons() {
        ViewPager lists = openSendCircle();
        // The pager's parent shows the three list titles, in this order.
        assertTrue(AppDriver.visibleTexts((View) lists.getParent()).startsWith("每日单品\n多品推荐\n宣传素材\n"));
        RecyclerView single = list(lists, 0);
        // Rows count from 1; row 1 is the first post.
        View row = row(single, 1);
        assertTrue(AppDriver.visibleTexts(row).contains("面膜囤货季"));
        AppDriver.click(row.findViewById(R.id.copyBtn));
        // The copy button copies the post's full text.
        assertEquals("面膜囤货季，一片不到两块钱。", ClipboardUtils.getClipboardText(main));
        // Row 2 is a comment row, and its copy button copies the comment's text.
        View comment = row(single, 2);
        AppDriver.click(comment.findViewById(R.id.copyBtn));
        assertEquals("复制口令打开淘宝即可领券", ClipboardUtils.getClipboardText(main));
        // a goods post's picture opens its goods; a comment row copies the text it shows
        View lipstick = row(single, 7);
        assertTrue(AppDriver.visibleTexts(lipstick).contains("口红新色"));
        AppDriver.click(lipstick.findViewById(R.id.pic1));
        Activity detail = AppDriver.follow(main);
        assertTrue(detail instanceof GoodsDetailActivity);
        // The detail screen loads the goods name from the server after it opens.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(detail.getWindow().getDecorView()).contains("丝绒哑光口红"));
        AppDriver.click(row(single, 8).findViewById(R.id.copyBtn));
        assertEquals("今晚8点恢复原价", ClipboardUtils.getClipboardText(main));
        // Scrolling to the last row takes row 1 out of view, so it has no view holder; the go-top
        // button brings it back.
        row(single, rows(single));
        assertNull(single.findViewHolderForAdapterPosition(1));
        AppDriver.click(((View) single.getParent()).findViewById(R.id.goTopBtn));
        AppDriver.waitFor(() -> single.findViewHolderForAdapterPosition(1) != null);

        // several goods: the detail button lists them
        Activity goods = tapFirstPost(lists, 1, "夏天必备连衣裙", R.id.seeDetailBtn);
        assertTrue(goods instanceof SendCircleGoodsListActivity);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(goods.getWindow().getDecorView()).contains("ONLY 法式碎花连衣裙"));

        // pictures only: a picture opens full screen
        Activity image = tapFirstPost(lists, 2, "邀请好友一起省", R.id.pic4);
        assertTrue(image instanceof ImageShowActivity);
        // The full-screen picture counts as loaded once its drawable is a bitmap.
        AppDriver.waitFor(() -> ((ImageView) image.findViewById(R.id.pic)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void loadMoreContinuesAfterTheAnswersMinId() {
        RecyclerView single = list(openSendCircle(), 0);
        CouponServer.RecordedRequest first = AppDriver.server.lastRequest(FQ_GOODS);
        // The first page is asked for with min_id 1.
        assertEquals("1", first.params.get("min_id"));
        int firstPage = rows(single);

        // Scrolling to the last row of page 1 loads the next page.
        row(single, firstPage);
        AppDriver.waitFor(() -> rows(single) > firstPage);
        CouponServer.RecordedRequest second = AppDriver.server.lastRequest(FQ_GOODS);
        assertEquals("2", second.params.get("page"));
        // Page 2 sends the min_id from the first answer, which is above 1.
        assertTrue(Long.parseLong(second.params.get("min_id")) > 1);
        // the older post and its comment follow; nothing of page 1 again
        String more = AppDriver.visibleTexts(row(single, firstPage + 1)) + AppDriver.visibleTexts(row(single, firstPage + 2));
        assertTrue(more, more.contains("充电宝小巧能上飞机") && more.contains("第二件半价"));
        // Exactly two rows were added: the older post and its comment.
        assertEquals(firstPage + 2, rows(single));
    }

    @Test
    public void shareOneGoodsBuildsTextAndCardsSavesAndShares() {
        // Share data loads only for a user authorized on the server.
        AppDriver.server.authorizeTaobao(phone);
        // This package must be installed for the timeline share intent to be built.
        installApp("com.tencent.mm");
        Activity share = tapFirstPost(openSendCircle(), 0, "面膜囤货季", R.id.shareBtn);
        assertTrue(share instanceof CreateShareActivity);
        TextView content = share.findViewById(R.id.content);
        AppDriver.waitFor(() -> content.getText().length() > 0);
        // The text must have two lines with decimal amounts, a line starting with "- - ", then
        // text that ends in a code of word characters between ￥ signs in braces; (?s) lets . match
        // newlines.
        assertTrue(content.getText().toString(), content.getText().toString().matches(
                "(?s)【券后价】[\\d.]+元\n【免费下载优券下单】再返回[\\d.]+元\n- - .*长按复制这段描述 \\{￥\\w+￥\\}打开【淘宝】即可抢购"));

        AppDriver.click(share.findViewById(R.id.copyTklBtn));
        String copied = ClipboardUtils.getClipboardText(share);
        // The copied text carries the user's iv_code after its label and an order link.
        assertTrue(copied, copied.contains("【官方登录邀请码】" + WellCouponApplication.getUserInfo().iv_code)
                && copied.contains("【下单链接】https://uland.taobao.com/"));

        // with its only picture unselected the card does not open
        LinearLayout pics = share.findViewById(R.id.picsContainer);
        // Tapping the only picture unselects it; with nothing selected the share frame stays GONE,
        // and the second tap selects it again.
        AppDriver.click(pics.getChildAt(0));
        AppDriver.click(share.findViewById(R.id.shareBtn));
        assertEquals(View.GONE, share.findViewById(R.id.shareFrame).getVisibility());
        AppDriver.click(pics.getChildAt(0));

        // the QR card, then two pictures saved as cards
        AppDriver.click(share.findViewById(R.id.shareBtn));
        assertEquals(View.VISIBLE, share.findViewById(R.id.shareFrame).getVisibility());
        assertTrue(((ImageView) share.findViewById(R.id.shareIvCode)).getDrawable() instanceof BitmapDrawable);
        // Once the card opens the container holds three pictures; selecting the third gives the
        // two saved cards awaited below.
        assertEquals(3, pics.getChildCount());
        AppDriver.click(pics.getChildAt(2));
        // Counted before saving, so the wait checks the exact increase.
        int saved = savedPictures();
        AppDriver.click(share.findViewById(R.id.savePicBtn));
        AppDriver.waitFor(() -> savedPictures() == saved + 2);

        AppDriver.click(share.findViewById(R.id.wechatCircleBtn));
        Intent wechat = waitForStarted(share);
        // The timeline share is a multi-send intent with both saved images and the copied text
        // under "Kdescription".
        assertEquals(Intent.ACTION_SEND_MULTIPLE, wechat.getAction());
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", wechat.getComponent().getClassName());
        assertEquals(2, wechat.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals(copied, wechat.getStringExtra("Kdescription"));

        // The size before the tap is the index at which the new share is recorded.
        int shares = ShareAction.sharedActions.size();
        AppDriver.click(share.findViewById(R.id.qqBtn));
        AppDriver.waitFor(() -> ShareAction.sharedActions.size() > shares);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.sharedActions.get(shares).getPlatform());
    }

    @Test
    public void shareTextTogglesKeepOneOptionOn() {
        AppDriver.server.authorizeTaobao(phone);
        Activity share = tapFirstPost(openSendCircle(), 0, "面膜囤货季", R.id.shareBtn);
        TextView content = share.findViewById(R.id.content);
        AppDriver.waitFor(() -> content.getText().length() > 0);
        // The invitation line as it appears in the share text.
        String ivCode = "【官方登录邀请码】" + WellCouponApplication.getUserInfo().iv_code;

        AppDriver.click(share.findViewById(R.id.tklBtn));
        // Switching off the only option that is on is refused, so the code text stays.
        assertTrue("the only option stays on", content.getText().toString().contains("长按复制这段描述"));
        AppDriver.click(share.findViewById(R.id.linkBtn));
        AppDriver.click(share.findViewById(R.id.ivCodeBtn));
        // With the link and invitation options on, the text holds both.
        assertTrue(content.getText().toString().contains("【下单链接】https://") && content.getText().toString().contains(ivCode));
        // All three are switched off in turn; the last one, the invitation line, stays on, so one
        // option is always kept.
        AppDriver.click(share.findViewById(R.id.tklBtn));
        AppDriver.click(share.findViewById(R.id.linkBtn));
        AppDriver.click(share.findViewById(R.id.ivCodeBtn));
        String text = content.getText().toString();
        assertFalse(text, text.contains("长按复制这段描述") || text.contains("【下单链接】"));
        assertTrue(text, text.contains(ivCode));
    }

    @Test
    public void shareBeforeTaobaoAuthorizationOpensTheAuthorizationPage() {
        // without Taobao installed the share data does not load: the options, copy and card do nothing
        ViewPager lists = openSendCircle();
        Activity without = tapFirstPost(lists, 0, "面膜囤货季", R.id.shareBtn);
        // Waits for pending answers, so the toast about the missing app has been shown.
        AppDriver.waitForAnswers();
        assertEquals("您没有安装手机淘宝", ShadowToast.getTextOfLatestToast());
        // None of these buttons produces text or opens the card while share data is missing.
        for (int button : new int[]{R.id.linkBtn, R.id.copyTklBtn, R.id.shareBtn}) {
            AppDriver.click(without.findViewById(button));
        }
        assertEquals(0, ((TextView) without.findViewById(R.id.content)).length());
        assertEquals(View.GONE, without.findViewById(R.id.shareFrame).getVisibility());

        installApp("com.taobao.taobao");
        Activity share = tapFirstPost(lists, 0, "面膜囤货季", R.id.shareBtn);
        // Once the package is installed, an unauthorized user gets a dialog; the wait needs it
        // showing with its btn view built.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn) != null);
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn));
        Intent auth = shadowOf(share).getNextStartedActivity();
        assertEquals(TaobaoAuthWebViewActivity.class.getName(), auth.getComponent().getClassName());
        // The authorization page opens with a url on the server's auth path.
        assertTrue(auth.getStringExtra("url"), auth.getStringExtra("url").startsWith("https://www.coupon.example/api/taobao/auth?"));
    }

    @Test
    public void sharePicturesOnlySavesAndSharesEachPicture() {
        installApp("com.tencent.mm");
        Activity share = tapFirstPost(openSendCircle(), 2, "邀请好友一起省", R.id.shareBtn);
        assertTrue(share instanceof CreateShareJustPicsActivity);
        int saved = savedPictures();
        AppDriver.click(share.findViewById(R.id.savePicBtn));
        // Each of the post's four pictures is saved as a PNG.
        AppDriver.waitFor(() -> savedPictures() == saved + 4);
        AppDriver.click(share.findViewById(R.id.wechatBtn));
        Intent wechat = waitForStarted(share);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", wechat.getComponent().getClassName());
        // Sharing to a chat sends all four images.
        assertEquals(4, wechat.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void shareSeveralGoodsSavesOneCardEach() {
        Activity share = tapFirstPost(openSendCircle(), 1, "夏天必备连衣裙", R.id.shareBtn);
        assertTrue(share instanceof MultiGoodsShareActivity);
        int saved = savedPictures();
        int shares = ShareAction.sharedActions.size();
        // Taobao not authorized yet: the share data request fails once and the loading ends
        AppDriver.click(share.findViewById(R.id.qqZoneBtn));
        // The loading dialog closes after the failed request.
        AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        CouponServer.RecordedRequest failed = AppDriver.server.lastRequest("/api/goods/goods_share");
        // After more time and all answers, the last share request is still the failed one, so the
        // failure was not retried.
        AppDriver.advance(100);
        AppDriver.waitForAnswers();
        assertSame(failed, AppDriver.server.lastRequest("/api/goods/goods_share"));

        AppDriver.server.authorizeTaobao(phone);
        AppDriver.click(share.findViewById(R.id.qqZoneBtn));
        // the screen goes on to the next goods 10 ms after a card is saved: the clock runs on;
        // the first goods has no coupon, the second's card shows its 3元券
        TextView coupon = share.findViewById(R.id.shareCoupon);
        // An array so the lambda can update it across polls; |= keeps it true once the coupon was
        // seen.
        boolean[] couponShown = {false};
        AppDriver.waitFor(() -> {
            couponShown[0] |= coupon.getVisibility() == View.VISIBLE && "3元券".contentEquals(coupon.getText());
            // Advancing 20 ms on each poll passes the 10 ms step to the next goods.
            AppDriver.advance(20);
            return ShareAction.sharedActions.size() > shares;
        });
        assertTrue("the second goods' card shows its coupon", couponShown[0]);
        // Three goods give three saved cards.
        assertEquals(saved + 3, savedPictures());
        assertEquals(SHARE_MEDIA.QZONE, ShareAction.sharedActions.get(shares).getPlatform());
    }

    @Test
    public void shareFromGoodsDetailSavesTheCard() {
        Activity detail = tapFirstPost(openSendCircle(), 0, "面膜囤货季", R.id.pic1);
        TextView name = detail.findViewById(R.id.name);
        AppDriver.waitFor(() -> name.getText().toString().contains("面膜"));
        // The price shown on the detail is expected at the start of the share text.
        String price = ((TextView) detail.findViewById(R.id.price)).getText().toString();
        // Taobao not authorized yet (nor installed): the share data does not load and the options do nothing
        AppDriver.click(detail.findViewById(R.id.titleBarRightText));
        Activity without = AppDriver.follow(detail);
        AppDriver.waitForAnswers();
        AppDriver.click(without.findViewById(R.id.linkBtn));
        assertEquals(0, ((TextView) without.findViewById(R.id.content)).length());

        AppDriver.server.authorizeTaobao(phone);
        // The same button, pressed after authorization, opens the share screen with its data.
        AppDriver.click(detail.findViewById(R.id.titleBarRightText));
        Activity share = AppDriver.follow(detail);
        assertTrue(share instanceof CreateGoodsShareActivity);
        TextView content = share.findViewById(R.id.content);
        AppDriver.waitFor(() -> content.getText().length() > 0);
        assertTrue(content.getText().toString().startsWith("【券后价】" + price + "元"));
        // with its only picture unselected the card does not open
        LinearLayout pics = share.findViewById(R.id.picsContainer);
        AppDriver.click(pics.getChildAt(0));
        AppDriver.click(share.findViewById(R.id.shareBtn));
        assertEquals(View.GONE, share.findViewById(R.id.shareFrame).getVisibility());
        AppDriver.click(pics.getChildAt(0));
        int saved = savedPictures();
        AppDriver.click(share.findViewById(R.id.savePicBtn));
        // One selected picture gives one saved card.
        AppDriver.waitFor(() -> savedPictures() == saved + 1);
    }

    // ---- helpers ----

    /** The main page on its send-circle tab: the pager of the three lists. */
    private ViewPager openSendCircle() {
        // Opens a new main page on each call and replaces main.
        main = AppDriver.openMainPage();
        ViewPager pager = main.findViewById(R.id.viewPager);
        AppDriver.click(main.findViewById(R.id.sendCircle));
        // The send-circle fragment is a top-level fragment, and its own pager holds the three
        // lists.
        Fragment page = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SendCirclePageFragment).findFirst().get();
        ViewPager lists = page.getView().findViewById(R.id.viewPager);
        AppDriver.waitFor(() -> lists.getAdapter() != null);
        return lists;
    }

    /** The list of a tab, shown and loaded. */
    private static RecyclerView list(ViewPager lists, int index) {
        lists.setCurrentItem(index);
        // Gives the pager adapter's fragment for this index, so its view can be awaited.
        Fragment fragment = (Fragment) lists.getAdapter().instantiateItem(lists, index);
        AppDriver.waitFor(() -> fragment.getView() != null);
        RecyclerView list = fragment.getView().findViewById(R.id.listView);
        // Waits until the list has rows, so callers get it loaded.
        AppDriver.waitFor(() -> rows(list) > 0);
        return list;
    }

    /** Taps a view of the newest post of a tab, which shows the text; gives the screen that opens. */
    private Activity tapFirstPost(ViewPager lists, int tab, String text, int viewId) {
        // Row 1 is the newest post; the text check makes sure the tap lands on the expected post.
        View post = row(list(lists, tab), 1);
        assertTrue(AppDriver.visibleTexts(post).contains(text));
        AppDriver.click(post.findViewById(viewId));
        return AppDriver.follow(main);
    }

    private static RecyclerView.Adapter<?> adapter(RecyclerView list) {
        // Reads the field named dataAdapter by reflection; row counts come from this adapter and
        // not from the RecyclerView's own.
        return ReflectionHelpers.getField(list, "dataAdapter");
    }

    private static int rows(RecyclerView list) {
        // Gives 0 while the field is still null, so waits on rows can start before the list is
        // bound.
        return adapter(list) == null ? 0 : adapter(list).getItemCount();
    }

    /** The view of data row n (from 1), scrolled into view. */
    private static View row(RecyclerView list, int n) {
        // Scrolls first and then waits, because findViewHolderForAdapterPosition gives null for a
        // row that is not laid out.
        list.scrollToPosition(n);
        AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(n) != null);
        return list.findViewHolderForAdapterPosition(n).itemView;
    }

    private static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with Robolectric's shadow package manager so that package lookups
        // find it.
        shadowOf(WellCouponApplication.getInstance().getPackageManager()).installPackage(info);
    }

    /** The PNG files saved under AppConfig.imageDir (by their content). */
    private static int savedPictures() {
        // listFiles gives null when the directory does not exist yet; that case counts as zero.
        File[] files = new File(AppConfig.imageDir).listFiles((dir, name) -> name.endsWith(".png"));
        int pictures = 0;
        for (File file : files == null ? new File[0] : files) {
            byte[] head = new byte[4];
            try (FileInputStream in = new FileInputStream(file)) {
                // A file counts only when 4 bytes were read and bytes 1 to 3 spell PNG, the ASCII
                // part of the PNG signature; other files with a .png name are not counted.
                pictures += in.read(head) == 4 && new String(head, 1, 3, StandardCharsets.US_ASCII).equals("PNG") ? 1 : 0;
            } catch (IOException e) {
                // A read error fails the test instead of being skipped.
                throw new IllegalStateException(e);
            }
        }
        return pictures;
    }

    private static Intent waitForStarted(Activity from) {
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait, because
        // getNextStartedActivity removes it and a second call would not return it.
        AppDriver.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }
}
