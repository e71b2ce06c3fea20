/*
 * Checks the home tab and the screens its hot points open against the server AppDriver starts, as
 * a guest unless a test logs in. Helpers wait on the fragment tree: fragment finds a fragment by
 * type once it is added, home waits for the home pager's adapter, and homeList waits for a page's
 * list to hold more than one item. Server effects are checked through lastRequest: a new request
 * is detected by comparing RecordedRequest objects by identity, and its params give order and
 * page. prices and numbers turn row texts into numbers so that sorted can check their order.
 */
package cn.tellazo.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.tellazo.coupon.activitys.main.OnTimeSaleActivity;
import cn.tellazo.coupon.activitys.main.RealTimeSaleActivity;
import cn.tellazo.coupon.activitys.main.SubTypeActivity;
import cn.tellazo.coupon.base.util.ClipboardUtils;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.fragment.HomePageFragment;
import cn.tellazo.coupon.fragment.HomePageGoodsList4FirstTabFragment;
import cn.tellazo.coupon.fragment.HomePageGoodsListFragment;
import cn.tellazo.coupon.server.CouponServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11-J17: the home tab, its category tabs, hot points, sub-type lists and the timed and real-time sales. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Kept so tests can read the requests the app last sent to each path.
     */
    private CouponServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // User info is cleared before and after each test so a login made by one test, as with
        // loginAs, does not carry into the next.
        WellCouponApplication.clearUserInfo();
    }

    @After
    public void tearDown() {
        WellCouponApplication.clearUserInfo();
    }

    private static Activity openMain() {
        return AppDriver.openMainPage();
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // The fragment may be added after the activity starts, so the wait comes before the
        // lookup, and the first fragment of the type wins.
        AppDriver.waitFor(() -> manager.getFragments().stream().anyMatch(type::isInstance));
        return type.cast(manager.getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    private static HomePageFragment home(Activity main) {
        HomePageFragment home = fragment(((FragmentActivity) main).getSupportFragmentManager(), HomePageFragment.class);
        AppDriver.waitFor(() -> home.getView() != null && ((ViewPager) home.getView().findViewById(R.id.viewPager)).getAdapter() != null);
        return home;
    }

    /** The list of the home tab's page of this type, once its first rows are in. */
    private static RecyclerView homeList(HomePageFragment home, Class<? extends Fragment> page) {
        Fragment fragment = fragment(home.getChildFragmentManager(), page);
        AppDriver.waitFor(() -> fragment.getView() != null);
        RecyclerView list = fragment.getView().findViewById(R.id.listView);
        // More than one item is needed because the lists hold non-goods items ahead of the goods,
        // as the counts 1 + 2 + 24 and 1 + 40 below show.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        return list;
    }

    private static List<Double> prices(RecyclerView list, int rows) {
        List<Double> prices = new ArrayList<>();
        for (String text : AppDriver.rowTexts(list, R.id.price, rows)) {
            prices.add(Double.parseDouble(text));
        }
        return prices;
    }

    private static boolean sorted(List<Double> values, boolean ascending) {
        for (int i = 1; i < values.size(); i++) {
            // A pair out of order fails, while equal neighbours pass either way, so [3, 3, 2]
            // counts as sorted descending.
            if (ascending ? values.get(i) < values.get(i - 1) : values.get(i) > values.get(i - 1)) {
                return false;
            }
        }
        // One value or none proves nothing, so such a list counts as unsorted and a wait on it
        // keeps waiting.
        return values.size() > 1;
    }

    private static Intent nextStarted(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so consecutive taps
        // are checked one at a time.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened", intent);
        return intent;
    }

    private static String currentHour() {
        // Slot labels are the hour with zero minutes, such as 09:00; the timed sale test uses the
        // first two digits as a page index.
        return new SimpleDateFormat("HH:00", Locale.CHINA).format(new Date());
    }

    @Test
    public void homeTabShowsCategoriesRowsAllTypesOverlayAndButtons() {
        Activity main = openMain();
        HomePageFragment home = home(main);
        View root = home.getView();

        // startsWith allows more tabs after the seven listed.
        assertTrue(AppDriver.visibleTexts(root.findViewById(R.id.magic_indicator)).startsWith("精选\n女装\n男装\n美妆\n食品\n居家\n数码\n"));
        RecyclerView list = homeList(home, HomePageGoodsList4FirstTabFragment.class);
        // The first row's title is the current hour's slot, and its updateTime line counts down in
        // seconds.
        assertEquals(currentHour(), AppDriver.rowTexts(list, R.id.title, 10).get(0));
        assertTrue(AppDriver.rowTexts(list, R.id.updateTime, 10).get(0).endsWith("秒后更新"));
        // More names are asked for than exist, and exactly 10 come back.
        assertEquals(10, AppDriver.rowTexts(list, R.id.name, 30).size());

        // the all-categories overlay: a tap on a category opens its tab
        AppDriver.click(root.findViewById(R.id.showAllTypesBtn));
        View overlay = root.findViewById(R.id.allTypesFrame);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // 美妆 is at index 3 in the tab strip checked above (精选 0, 女装 1, 男装 2), so the tap closes
        // the overlay and moves the pager there.
        AppDriver.tapText(overlay, "美妆");
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(3, ((ViewPager) root.findViewById(R.id.viewPager)).getCurrentItem());

        // the buttons: the two guides are web pages; a guest's tap on messages or the invite code opens the login page
        AppDriver.click(root.findViewById(R.id.getCouponBtn));
        assertEquals(AppConfig.urlRichIndex + "type=lqzn", nextStarted(main).getStringExtra("url"));
        AppDriver.click(root.findViewById(R.id.guideBtn));
        assertEquals(AppConfig.urlRichIndex + "type=sqgl", nextStarted(main).getStringExtra("url"));
        AppDriver.click(root.findViewById(R.id.messageBtn));
        // A guest is sent to MainActivity for these two buttons; setUp cleared any login.
        assertEquals(MainActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        AppDriver.click(root.findViewById(R.id.myCodeBtn));
        assertEquals(MainActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void pullToRefreshReloadsTheHomeData() {
        Activity main = openMain();
        RecyclerView list = homeList(home(main), HomePageGoodsList4FirstTabFragment.class);
        // Kept by reference: the wait passes once lastRequest returns a different record, which
        // means the refresh sent a new request.
        CouponServer.RecordedRequest before = server.lastRequest("/api/index/index");

        AppDriver.pullToRefresh(list);

        AppDriver.waitFor(() -> server.lastRequest("/api/index/index") != before);
    }

    @Test
    public void categoryTabListsSubCategoriesAndGoodsSortsAndLoadsToTheLastPage() {
        Activity main = openMain();
        HomePageFragment home = home(main);
        AppDriver.tapText(home.getView().findViewById(R.id.magic_indicator), "女装");
        RecyclerView list = homeList(home, HomePageGoodsListFragment.class);

        // AppDriver.row finds the list row that holds the given id, here the sub-category strip.
        View subTypes = AppDriver.row(list, R.id.container);
        assertEquals("连衣裙\nT恤\n衬衫\n外套\n", AppDriver.visibleTexts(subTypes));
        AppDriver.tapText(subTypes, "衬衫");
        Intent subType = nextStarted(main);
        assertEquals(SubTypeActivity.class.getName(), subType.getComponent().getClassName());
        assertEquals("103", subType.getStringExtra("id"));
        assertEquals("衬衫", subType.getStringExtra("title"));

        // One tap on the price tab sorts ascending and sends order sale_price_up; the wait also
        // needs the first 8 prices in that order.
        AppDriver.click(AppDriver.row(list, R.id.priceTab).findViewById(R.id.priceTab));
        AppDriver.waitFor(() -> "sale_price_up".equals(server.lastRequest("/api/index/cate_goods").params.get("order"))
                && sorted(prices(list, 8), true));

        // 24 goods: page 1 holds 20, page 2 the last 4, and no page 3 is asked for
        AppDriver.scrollToEnd(list);
        // Three adapter items that are not goods, followed by all 24 goods once page 2 has been
        // appended.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 1 + 2 + 24);
        assertEquals("2", server.lastRequest("/api/index/cate_goods").params.get("page"));
        assertEquals("sale_price_up", server.lastRequest("/api/index/cate_goods").params.get("order"));
        CouponServer.RecordedRequest last = server.lastRequest("/api/index/cate_goods");
        // A second scroll to the end must not request page 3: the same record after 500 ms shows
        // that no new request was made.
        AppDriver.scrollToEnd(list);
        AppDriver.advance(500);
        assertSame(last, server.lastRequest("/api/index/cate_goods"));
    }

    @Test
    public void hotPointsOpenWhatTheyName() {
        AppDriver.loginAs("13800000002");
        Activity main = openMain();
        RecyclerView list = homeList(home(main), HomePageGoodsList4FirstTabFragment.class);

        // The banner's first child is its inner ViewPager, whose pages are clicked one child view
        // at a time.
        ViewPager banner = (ViewPager) ((ViewGroup) AppDriver.row(list, R.id.xbanner).findViewById(R.id.xbanner)).getChildAt(0);
        List<String> opened = new ArrayList<>();
        for (int page = 0; page < banner.getAdapter().getCount(); page++) {
            banner.setCurrentItem(page, false);
            // A condition that always holds only gives AppDriver a chance to run pending work
            // before the page's children are read.
            AppDriver.waitFor(() -> true);
            for (int i = 0; i < banner.getChildCount(); i++) {
                AppDriver.click(banner.getChildAt(i));
                Intent intent = nextStarted(main);
                // Targets are keyed by short class name, id and url, so children repeated across
                // pages are counted once; four distinct targets are expected.
                String target = intent.getComponent().getShortClassName() + " " + intent.getStringExtra("id") + " " + intent.getStringExtra("url");
                if (!opened.contains(target)) {
                    opened.add(target);
                }
            }
        }
        assertEquals(4, opened.size());
        assertTrue(opened.contains(".activitys.main.SubTypeActivity 3 null"));
        assertTrue(opened.contains(".activitys.main.SubTypeActivity 303 null"));
        assertTrue(opened.contains(".activitys.GoodsDetailActivity 52 null"));
        assertTrue(opened.contains(".activitys.WebViewActivity null https://www.coupon.example/api/rich/index?type=lqzn"));

        // pic2 opens a typed list and passes type activity, id 2 and the block's title.
        AppDriver.click(AppDriver.row(list, R.id.pic2).findViewById(R.id.pic2));
        Intent activity = nextStarted(main);
        assertEquals("activity", activity.getStringExtra("type"));
        assertEquals("2", activity.getStringExtra("id"));
        assertEquals("大额优惠券", activity.getStringExtra("title"));

        // Both hot point rows open through their topFrame: the row with nextTitle leads to the
        // timed sale and the row with updateTime to the real-time sale.
        AppDriver.click(AppDriver.row(list, R.id.nextTitle).findViewById(R.id.topFrame));
        assertEquals(OnTimeSaleActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        AppDriver.click(AppDriver.row(list, R.id.updateTime).findViewById(R.id.topFrame));
        assertEquals(RealTimeSaleActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /** The list of a screen opened from a hot point of the first tab, once its first rows are in. */
    private static RecyclerView openedList(Activity main, int rowWithId, int viewId) {
        // rowWithId picks the home row containing that id, and viewId picks the view in it to
        // click; the opened activity's listView is then awaited.
        RecyclerView home = homeList(home(main), HomePageGoodsList4FirstTabFragment.class);
        AppDriver.click(AppDriver.row(home, rowWithId).findViewById(viewId));
        Activity opened = AppDriver.follow(main);
        RecyclerView list = opened.findViewById(R.id.listView);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 1);
        return list;
    }

    @Test
    public void activityBlockOpensItsGoodsWithFiveSortTabsTwoOfThemToggling() {
        Activity main = openMain();
        RecyclerView list = openedList(main, R.id.pic3, R.id.pic3);
        // The list's context is the activity that holds it.
        Activity subType = (Activity) list.getContext();
        assertEquals("爆款热销", ((TextView) subType.findViewById(R.id.tv_titleBarText)).getText().toString());
        assertEquals("3", server.lastRequest("/api/index/activity_goods").params.get("activity_id"));

        // Each pair is a tab's id name and the order it must send; priceTab and couponPriceTab
        // appear twice because a second tap flips up to down.
        String[][] taps = {{"saleTab", "package_sale"}, {"priceTab", "sale_price_up"}, {"priceTab", "sale_price_down"},
                {"couponPriceTab", "coupon_amount_up"}, {"couponPriceTab", "coupon_amount_down"}, {"isNewTab", "create_at"}, {"allTab", "sort"}};
        for (String[] tap : taps) {
            CouponServer.RecordedRequest before = server.lastRequest("/api/index/activity_goods");
            // Tab views are looked up by name through getIdentifier, so the table can hold plain
            // strings.
            AppDriver.click(subType.findViewById(subType.getResources().getIdentifier(tap[0], "id", subType.getPackageName())));
            AppDriver.waitFor(() -> server.lastRequest("/api/index/activity_goods") != before);
            assertEquals(tap[1], server.lastRequest("/api/index/activity_goods").params.get("order"));
            // Every sort change restarts paging at page 1.
            assertEquals("1", server.lastRequest("/api/index/activity_goods").params.get("page"));
            if (tap[1].equals("package_sale")) {
                AppDriver.waitFor(() -> sorted(numbers(AppDriver.rowTexts(list, R.id.saleNum, 8)), false));
                // the activity's rule: only goods that sold 10000 or more
                assertTrue(numbers(AppDriver.rowTexts(list, R.id.saleNum, 8)).stream().allMatch(n -> n >= 10000));
            } else if (tap[1].startsWith("sale_price")) {
                AppDriver.waitFor(() -> sorted(prices(list, 8), tap[1].endsWith("up")));
            }
        }
    }

    private static List<Double> numbers(List<String> texts) {
        List<Double> numbers = new ArrayList<>();
        for (String text : texts) {
            numbers.add(Double.parseDouble(text));
        }
        return numbers;
    }

    @Test
    public void timedSaleOpensOnTheSlotOfTheCurrentHour() {
        Activity main = openMain();
        RecyclerView home = homeList(home(main), HomePageGoodsList4FirstTabFragment.class);
        AppDriver.click(AppDriver.row(home, R.id.nextTitle).findViewById(R.id.topFrame));
        Activity sale = AppDriver.follow(main);
        ViewPager pager = sale.findViewById(R.id.viewPager);
        AppDriver.waitFor(() -> pager.getAdapter() != null);

        // At 14:00 this is 14, the pager index among 24 hourly slots, and the request for that
        // slot sends id 15, one more than the index.
        int hour = Integer.parseInt(currentHour().substring(0, 2));
        assertEquals(24, pager.getAdapter().getCount());
        assertEquals(hour, pager.getCurrentItem());
        // The current slot's indicator shows the hour and 抢购中 on two lines.
        assertNotNull(AppDriver.viewWithText(sale.findViewById(R.id.magic_indicator), currentHour() + "\n抢购中"));
        AppDriver.waitFor(() -> server.lastRequest("/api/recom/time_buy_goods") != null
                && String.valueOf(hour + 1).equals(server.lastRequest("/api/recom/time_buy_goods").params.get("id")));
        AppDriver.waitFor(() -> AppDriver.visibleTexts(pager).contains("赚"));
    }

    @Test
    public void realTimeSaleListsBestSellersUnderACountdownAndLoadsMore() {
        Activity main = openMain();
        RecyclerView list = openedList(main, R.id.updateTime, R.id.topFrame);
        Activity sale = (Activity) list.getContext();

        // One simulated second lets the countdown header be written.
        AppDriver.advance(1000);
        String header = ((TextView) sale.findViewById(R.id.text)).getText().toString();
        assertTrue(header, header.matches("24小时内销量排行，\\d+分\\d+秒后更新"));
        assertTrue(sorted(numbers(AppDriver.rowTexts(list, R.id.saleNum, 6)), false));

        AppDriver.scrollToEnd(list);
        // One extra item plus two pages of 20 goods; the page param confirms that the second page
        // was fetched.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 1 + 40);
        assertEquals("2", server.lastRequest("/api/index/hot_goods").params.get("page"));
    }

    @Test
    public void copiedTextIsOfferedOnTheHomeTabAndOpensItsResults() {
        // Text on the clipboard when the main page opens is offered in a dialog.
        ClipboardUtils.copyText(WellCouponApplication.getInstance(), "面膜");
        Activity main = openMain();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("面膜", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        AppDriver.click(dialog.findViewById(R.id.rightBtn));
        // Accepting the dialog empties the clipboard.
        assertEquals("", ClipboardUtils.getClipboardText(main));

        Activity results = AppDriver.follow(main);
        assertTrue(results instanceof SubTypeActivity);
        RecyclerView list = results.findViewById(R.id.listView);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 1);
        assertEquals("面膜", server.lastRequest("/api/goods/goods_search").params.get("keyword"));
        List<String> names = AppDriver.rowTexts(list, R.id.name, 20);
        // The search answers with three goods, and each name contains the keyword.
        assertEquals(3, names.size());
        assertTrue(names.stream().allMatch(name -> name.contains("面膜")));
    }
}
