/*
 * Robolectric tests for the second main tab: the selected picks, the video category pages with
 * inline and full-screen playback, the timed-sale slots, the pick detail screen, the standalone
 * video screen and the paged server lists. setUp starts the local server and clears the stored
 * user before each test. Tests then drive the UI through AppDriver and check both the views and
 * the requests the server recorded. recommendTab switches tabs and finds the RecommendFragment,
 * and videoPage builds on it to open the video page and wait for the first category's rows.
 * fragment walks the fragment tree breadth-first so that nested pager pages can be found, and
 * texts and prices read shown text views under a subtree in layout order.
 */
package cn.tellazo.coupon;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.tellazo.coupon.activitys.GSYVideoPlayActivity;
import cn.tellazo.coupon.activitys.GoodsDetailActivity;
import cn.tellazo.coupon.activitys.VideoPlayActivity;
import cn.tellazo.coupon.activitys.recommend.RecommendGoodsDetailActivity;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.fragment.OnTimeSaleGoodsMainFragment;
import cn.tellazo.coupon.fragment.RecommendFragment;
import cn.tellazo.coupon.fragment.RecommendVideoGoodsListFragment;
import cn.tellazo.coupon.server.CouponServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24 recommend tab, J25 official activity detail, J26 video playing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class RecommendTest {

    /**
     * Set anew in setUp for every test, so the last request recorded for a path and its parameters
     * always comes from the current test.
     */
    private CouponServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Every test begins logged out; only the category-switching test logs in on its own.
        WellCouponApplication.clearUserInfo();
    }

    /** The main page switched to its second tab; returns the recommend page's view. */
    private static View recommendTab(Activity main) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The pager's adapter shows the main page has finished setting up; clicking the tab before
        // that would have no page to switch to.
        AppDriver.waitFor(() -> pager.getAdapter() != null);
        AppDriver.click(main.findViewById(R.id.type));
        // A null id accepts any RecommendFragment that has a view.
        return fragment(main, RecommendFragment.class, null).getView();
    }

    /** The recommend tab's video page, its first category's list shown; returns that list's page. */
    private static View videoPage(Activity main) {
        View tab = recommendTab(main);
        AppDriver.click(tab.findViewById(R.id.video));
        // The first category label appearing shows the category list has loaded, so the category
        // pages exist before one is searched for.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(tab).contains("女装"));
        // Category pages are told apart by their "id" argument, and "1" is the page shown first.
        View list = fragment(main, RecommendVideoGoodsListFragment.class, "1").getView();
        // Three names mean the first page of goods is bound; the video tests take the first of
        // these rows and the sort test compares exactly three prices.
        AppDriver.waitFor(() -> texts(list, R.id.name).size() == 3);
        return list;
    }

    /** A fragment of the type that has its view (and the "id" argument, when given), searched through child fragments. */
    private static Fragment fragment(Activity main, Class<? extends Fragment> type, String id) {
        // The loop appends while indexing, which turns this copy into a breadth-first queue:
        // top-level fragments first, then the children of each one met.
        List<Fragment> all = new ArrayList<>(((FragmentActivity) main).getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            // A match needs the type, a created view (so a page the pager holds without a view is
            // skipped) and, when an id is asked for, an equal "id" argument.
            if (type.isInstance(f) && f.getView() != null && (id == null || id.equals(f.getArguments().getString("id")))) {
                return f;
            }
            // Only added fragments are descended into; their children join the end of the queue
            // and are checked in later passes.
            if (f.isAdded()) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        // Reached only after every fragment in the tree was checked without a match.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The trimmed texts of the shown views with this id under the view, in layout order. */
    private static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        // A GONE or INVISIBLE view cuts off its whole subtree, so hidden pages and rows give no
        // texts.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // The view itself is checked before its children, and its text is trimmed so that layout
        // whitespace does not affect the comparisons.
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            // Children in index order give the layout order the callers compare against; for
            // example, the four pick titles come out from top to bottom.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out;
    }

    private static List<Double> prices(View list) {
        List<Double> out = new ArrayList<>();
        // Each shown price text must parse as a double; any other text makes Double.parseDouble
        // throw NumberFormatException.
        for (String price : texts(list, R.id.price)) {
            out.add(Double.parseDouble(price));
        }
        return out;
    }

    @Test
    public void secondTabShowsSelectedVideoAndTimedSalePages() {
        Activity main = AppDriver.openMainPage();
        View tab = recommendTab(main);

        // the selected picks, newest first, each with its pictures
        AppDriver.waitFor(() -> texts(tab, R.id.title).size() == 4);
        // The titles must come in exactly the order the server sends them, and four titles fill
        // the whole list.
        assertEquals(Arrays.asList("美妆囤货清单", "数码好物", "夏日清凉穿搭", "办公室零食"), texts(tab, R.id.title));
        // The selected-picks page is the one the tab shows first.
        assertTrue(tab.findViewById(R.id.wellSelected).isSelected());

        AppDriver.click(tab.findViewById(R.id.video));
        // The four category labels must appear in this order, each ending in a newline, as
        // visibleTexts gives them.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(tab).contains("女装\n美妆\n食品\n数码\n"));
        assertTrue(tab.findViewById(R.id.video).isSelected());
        assertFalse(tab.findViewById(R.id.wellSelected).isSelected());

        AppDriver.click(tab.findViewById(R.id.onTime));
        // Looked up only after the click, because the timed-sale page gets its view when it is
        // shown.
        View slots = fragment(main, OnTimeSaleGoodsMainFragment.class, null).getView();
        AppDriver.waitFor(() -> AppDriver.visibleTexts(slots).contains("00:00\n"));
        for (String time : new String[]{"00:00", "08:00", "10:00", "13:00", "15:00", "20:00"}) {
            // Each time slot is checked inside the indicator alone, not anywhere on the page; the
            // message names the slot that is missing.
            assertTrue(time, AppDriver.visibleTexts(slots.findViewById(R.id.magic_indicator)).contains(time + "\n"));
        }
        // Prices appearing show that goods for the current slot were loaded and bound.
        AppDriver.waitFor(() -> !texts(slots, R.id.price).isEmpty());
    }

    @Test
    public void aSelectedPickOpensItsDetailWithItsGoods() {
        Activity main = AppDriver.openMainPage();
        View tab = recommendTab(main);
        AppDriver.waitFor(() -> texts(tab, R.id.title).size() == 4);

        // findViewById finds the first row with this id, which is the newest pick.
        AppDriver.click(tab.findViewById(R.id.item));

        Activity detail = AppDriver.follow(main);
        assertTrue(detail instanceof RecommendGoodsDetailActivity);
        View content = detail.findViewById(android.R.id.content);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(content).contains("美妆囤货清单"));
        // The detail request carries the pick's own id, "2" for the first row, as marke_id and not
        // the row's position.
        assertEquals("2", server.lastRequest("/api/recom/official_buy_detail").params.get("marke_id"));
        AppDriver.waitFor(() -> texts(content, R.id.name).size() == 3);
        // The first goods name must contain the expected text; the message prints every name if it
        // does not.
        assertTrue(texts(content, R.id.name).toString(), texts(content, R.id.name).get(0).contains("补水保湿水乳套装"));
    }

    @Test
    public void anUnknownPickShowsTheServersMessage() {
        // Started directly with an id the server does not know, without going through the list.
        Intent intent = new Intent(WellCouponApplication.getInstance(), RecommendGoodsDetailActivity.class).putExtra("id", "99");
        Activity detail = AppDriver.start(intent);

        AppDriver.waitFor(() -> "精选不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The detail shows no goods rows, only the server's message as a toast.
        assertTrue(texts(detail.findViewById(android.R.id.content), R.id.name).isEmpty());
    }

    @Test
    public void videoPlaysInlineThenFullScreenFromItsPositionAndBackReleasesIt() {
        Activity main = AppDriver.openMainPage();
        View list = videoPage(main);
        // The first row of the first category; its player, cover and play button are all looked up
        // inside this row.
        View row = list.findViewById(R.id.item);
        StandardGSYVideoPlayer inline = row.findViewById(R.id.videoPlayer);

        // played to its end, the video gives way to its cover again
        AppDriver.click(row.findViewById(R.id.playBtn));
        // Advancing the clock by the player's full DURATION runs the video to its end.
        AppDriver.advance(StandardGSYVideoPlayer.DURATION);
        assertEquals(View.GONE, inline.getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.videoPic).getVisibility());

        // A second tap shows the inline player again and starts it over.
        AppDriver.click(row.findViewById(R.id.playBtn));
        assertEquals(View.VISIBLE, inline.getVisibility());
        // After 3000 ms of play the full-screen button is pressed, so 3000 is the position handed
        // on.
        AppDriver.advance(3000);
        AppDriver.click(inline.getFullscreenButton());

        Activity full = AppDriver.follow(main);
        assertTrue(full instanceof GSYVideoPlayActivity);
        // The position travels in the "seek" int extra, which reads as 0 when it is missing.
        assertEquals(3000, full.getIntent().getIntExtra("seek", 0));
        StandardGSYVideoPlayer player = full.findViewById(R.id.videoPlayer);
        // The full-screen player resumes at 3000 and keeps running: 3000 + 2000 = 5000.
        assertEquals(3000, player.getCurrentPositionWhenPlaying());
        AppDriver.advance(2000);
        assertEquals(5000, player.getCurrentPositionWhenPlaying());

        full.onBackPressed();
        assertTrue(full.isFinishing());
        // Two more seconds pass after back, yet the position stays at 5000, which shows leaving
        // the screen stopped the player.
        AppDriver.advance(2000);
        assertEquals(5000, player.getCurrentPositionWhenPlaying());
    }

    @Test
    public void changingTheCategoryPageStopsTheVideoAndARowOpensItsGoods() {
        // This test logs in before opening the main page.
        AppDriver.loginAs("13800000001");
        Activity main = AppDriver.openMainPage();
        View list = videoPage(main);
        View row = list.findViewById(R.id.item);
        StandardGSYVideoPlayer inline = row.findViewById(R.id.videoPlayer);
        AppDriver.click(row.findViewById(R.id.playBtn));
        AppDriver.advance(2000);
        // A non-negative play position in the shared GSYVideoManager shows that a list row is
        // playing.
        assertTrue(GSYVideoManager.instance().getPlayPosition() >= 0);

        // The category indicator belongs to the RecommendFragment and not to the list page.
        View indicator = fragment(main, RecommendFragment.class, null).getView().findViewById(R.id.magic_indicator);
        AppDriver.tapText(indicator, "美妆");

        // The position reads -1 right after the switch, so changing category released the playing
        // row.
        assertEquals(-1, GSYVideoManager.instance().getPlayPosition());
        AppDriver.advance(2000);
        // The inline player stays at the 2000 ms it had reached, although 2000 more ms have
        // passed.
        assertEquals(2000, inline.getCurrentPositionWhenPlaying());

        // The page for the tapped category has id "3"; its own rows must load before one can be
        // clicked.
        View beauty = fragment(main, RecommendVideoGoodsListFragment.class, "3").getView();
        AppDriver.waitFor(() -> texts(beauty, R.id.name).size() == 3);
        AppDriver.click(beauty.findViewById(R.id.item));
        // The started intent is read from the shadow instead of being followed, because only its
        // target class and id are checked.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", server.lastRequest("/api/recom/video_buy_goods").params.get("cate_id"));
        // The id must be one of that category's goods ids as served; which one depends on the
        // order of the list.
        assertTrue(Arrays.asList("53", "60", "66").contains(next.getStringExtra("id")));
    }

    @Test
    public void priceTabSortsUpThenDownWithinTheCategory() {
        Activity main = AppDriver.openMainPage();
        View list = videoPage(main);
        for (String name : texts(list, R.id.name)) {
            // Every name starts with one of these brands and a space, which shows the list holds
            // only the first category's goods.
            assertTrue(name, name.matches("(ONLY|韩都衣舍|太平鸟) .*"));
        }

        AppDriver.click(list.findViewById(R.id.priceTab));
        // The first tap on the price tab asks for ascending price.
        AppDriver.waitFor(() -> "sale_price_up".equals(server.lastRequest("/api/recom/video_buy_goods").params.get("order")));
        List<Double> up = new ArrayList<>();
        // up is refilled on every poll, so that the list read last is still there to compare with
        // after the second tap.
        AppDriver.waitFor(() -> {
            up.clear();
            up.addAll(prices(list));
            return up.size() == 3 && up.get(0) <= up.get(1) && up.get(1) <= up.get(2);
        });

        AppDriver.click(list.findViewById(R.id.priceTab));
        AppDriver.waitFor(() -> {
            List<Double> down = prices(list);
            // The list must also differ from up: without that check, three equal prices would pass
            // before the reload came in.
            return down.size() == 3 && down.get(0) >= down.get(1) && down.get(1) >= down.get(2) && !down.equals(up);
        });
        assertEquals("sale_price_down", server.lastRequest("/api/recom/video_buy_goods").params.get("order"));
    }

    @Test
    public void videoPlayActivityClosesWhenTheVideoEnds() {
        Intent intent = new Intent(WellCouponApplication.getInstance(), VideoPlayActivity.class)
                .putExtra("videoUrl", server.baseUrl() + "/video/goods_2.mp4");
        Activity player = AppDriver.start(intent);
        VideoView video = player.findViewById(R.id.videoView);

        // Calls the completion listener the activity set on its VideoView, as if playback had
        // finished.
        shadowOf(video).getOnCompletionListener().onCompletion(null);

        assertTrue(player.isFinishing());
        assertEquals("播放完了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsArePagedAndVideoGoodsKeepToTheirCategory() {
        // These calls go to the server directly, with no UI involved.
        HttpClientTest.Answer first = HttpClientTest.post(AppConfig.urlOfficialBuy, "page", "1", "size", "3");
        HttpClientTest.Answer second = HttpClientTest.post(AppConfig.urlOfficialBuy, "page", "2", "size", "3");
        // Splitting on the "remark" key gives one more piece than there are matches, hence the -1.
        // Page 1 of size 3 holds 3 picks and page 2 the one left, 4 in all.
        assertEquals(3, first.data.split("\"remark\"").length - 1);
        assertEquals(1, second.data.split("\"remark\"").length - 1);
        assertTrue(second.data.contains("办公室零食"));

        // Page 2 of size 2 holds one video, so the first category has three goods, the same three
        // rows the UI shows.
        HttpClientTest.Answer videos = HttpClientTest.post(AppConfig.urlVideoBuyGoods, "cate_id", "1", "order", "create_at", "page", "2", "size", "2");
        assertEquals(1, videos.data.split("\"video\"").length - 1);
        // The fourth category holds two goods, all on one page of 20.
        HttpClientTest.Answer food = HttpClientTest.post(AppConfig.urlVideoBuyGoods, "cate_id", "4", "page", "1", "size", "20");
        assertEquals(2, food.data.split("\"video\"").length - 1);
        // The fifth category is answered with code 404.
        assertEquals("404", HttpClientTest.post(AppConfig.urlVideoBuyGoods, "cate_id", "5").code);
    }
}
