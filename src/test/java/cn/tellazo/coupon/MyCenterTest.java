/*
 * Tests the my tab and the screens it opens: earnings totals, member centre, order lists, earnings
 * ranking and messages. Each test registers or logs in a user and adds orders with chosen times
 * and statuses to the server. It then opens the screens and compares the shown texts with totals
 * built from the amounts addOrder returns, formatted by money. Lists are read through rows and
 * getChildAt, which treat child 0 as the header, and pager pages through pageView. The tall screen
 * qualifier lets lists lay out enough rows for lookups such as the fifth ranking child.
 */
package cn.tellazo.coupon;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;

import cn.tellazo.coupon.activitys.EarnRankingActivity;
import cn.tellazo.coupon.activitys.FragmentHostActivity;
import cn.tellazo.coupon.activitys.TextActivity;
import cn.tellazo.coupon.activitys.WebViewActivity;
import cn.tellazo.coupon.activitys.main.MessageCenterActivity;
import cn.tellazo.coupon.activitys.main.MessageListActivity;
import cn.tellazo.coupon.activitys.main.SubTypeActivity;
import cn.tellazo.coupon.activitys.membercenter.MemberRightActivity;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.server.CouponServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30-J32, J34, J35: the my tab, member centre, orders, earnings ranking and messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MyCenterTest {

    /**
     * One hour in milliseconds, used to place orders relative to now, midnight or the start of the
     * month.
     */
    private static final long HOUR = 3600_000L;

    private CouponServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        WellCouponApplication.clearUserInfo();
    }

    /** The main page on the my tab, the profile shown. */
    private Activity openMyTab() {
        Activity main = AppDriver.openMainPage();
        ViewPager pager = main.findViewById(R.id.viewPager);
        AppDriver.click(main.findViewById(R.id.my));
        // The name text is empty until the profile answer arrives, so waiting on it means the
        // tab's texts are loaded.
        AppDriver.waitFor(() -> text(myTab(main), R.id.name).length() > 0);
        return main;
    }

    /** The my tab's page (page 5 of the main pager). */
    private static View myTab(Activity main) {
        return pageView(main.findViewById(R.id.viewPager), 5);
    }

    /** Taps the view and starts the screen it opened. */
    private static Activity open(Activity from, int id) {
        AppDriver.click(from.findViewById(id));
        return AppDriver.follow(from);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static long startOf(LocalDate day) {
        // Midnight of the day in the JVM's default zone, as epoch milliseconds, so the day and
        // month boundaries follow local time.
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static long startOfMonth() {
        return startOf(LocalDate.now().withDayOfMonth(1));
    }

    private static String money(double value) {
        // Rounds to two decimals, half up, from the double's shortest decimal form; for example,
        // 1.005 gives "1.01" and 7 gives "7.00".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The rows of an AutoLoadMoreRecyclerView (its refresh header not counted). */
    private static int rows(View list) {
        // For example, an adapter count of 21 means 20 rows.
        return ((RecyclerView) list).getAdapter().getItemCount() - 1;
    }

    @Test
    public void myTabShowsEarningsFromOrdersAndTheBalanceSettledOnesCredit() {
        String phone = "13914000001";
        AppDriver.register(phone);
        long now = System.currentTimeMillis();
        // Three days before this month began, so it counts toward the all-time total only.
        double lastMonth = server.addOrder(phone, "52", startOfMonth() - 3 * 24 * HOUR, "14");
        double today = server.addOrder(phone, "3", now, "12");
        // The balance is expected to hold this order's earnings alone, so of these orders only
        // this status is credited.
        double settledToday = server.addOrder(phone, "17", now, "3");
        // Its earnings are expected in none of the totals below.
        server.addOrder(phone, "40", now, "13");

        View my = myTab(openMyTab());

        // The default name is the word before the last four digits of the phone number.
        assertEquals("用户" + phone.substring(7), text(my, R.id.name));
        assertEquals("普通会员", text(my, R.id.level));
        // For example, earnings of 1.5, 2 and 3 give an all-time total of 6.50, month 5.00, today
        // 5.00 and balance 3.00.
        assertEquals(money(lastMonth + today + settledToday), text(my, R.id.allMoney));
        assertEquals(money(today + settledToday), text(my, R.id.monthMoney));
        assertEquals(money(today + settledToday), text(my, R.id.todayMoney));
        assertEquals(money(settledToday), text(my, R.id.balance));
    }

    @Test
    public void memberCentreShowsTheLevelRatesRightsAndUpgradeAndOpensRightsGuidesAndAd() {
        AppDriver.register("13914000002");
        Activity main = openMyTab();

        Activity member = open(main, R.id.memberCenterBtn);
        assertTrue(member instanceof FragmentHostActivity);
        AppDriver.waitFor(() -> text(member, R.id.level).length() > 0);
        assertEquals("普通会员", text(member, R.id.level));
        String shown = AppDriver.visibleTexts(member.getWindow().getDecorView());
        // Each level card pairs a commission rate with a level name in one run of visible text.
        assertTrue(shown, shown.contains("佣金40%\n普通会员") && shown.contains("佣金70%\n超级会员") && shown.contains("佣金90%\n合伙人"));
        // a level-1 user has the two rights of level 1
        assertTrue(shown.contains("自购省钱\n分享赚钱\n"));
        assertFalse(shown.contains("专属客服"));
        // A newly registered user has no direct team members yet.
        assertEquals("需要直属团队3人，当前0人", text(member, R.id.upgradeInfo2));

        Activity rights = open(member, R.id.vipRightBtn);
        assertTrue(rights instanceof MemberRightActivity);
        ViewPager pager = rights.findViewById(R.id.viewPager);
        AppDriver.waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // The third rights page holds a right that the first level lacks.
        pager.setCurrentItem(2);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(pager).contains("团队培训"));

        AppDriver.click(member.findViewById(R.id.earnMoneyGuide));
        Intent guide = shadowOf(member).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), guide.getComponent().getClassName());
        // The guide opens the web screen with the rich index URL plus a type parameter.
        assertEquals(AppConfig.urlRichIndex + "type=zqgl", guide.getStringExtra("url"));

        AppDriver.click(member.findViewById(R.id.goodsPic));
        assertEquals(SubTypeActivity.class.getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTopLevelHasAllRightsAndNoUpgrade() {
        // This seed user is at the top level, as the level text check below confirms.
        AppDriver.loginAs("13800000003");
        Activity main = openMyTab();
        Activity member = open(main, R.id.memberCenterBtn);
        AppDriver.waitFor(() -> text(member, R.id.level).length() > 0);

        assertEquals("合伙人", text(member, R.id.level));
        assertTrue(AppDriver.visibleTexts(member.getWindow().getDecorView()).contains("专属客服\n合伙人佣金\n团队培训\n"));
        // With no level left to reach, the upgrade section is hidden.
        assertEquals(View.GONE, member.findViewById(R.id.upgradeFrame).getVisibility());
    }

    @Test
    public void ordersListNewestFirstAndLoadTheNextPageAtTheEnd() {
        String phone = "13914000003";
        AppDriver.register(phone);
        long now = System.currentTimeMillis();
        for (int i = 0; i < 25; i++) {
            // Order i is placed 25 - i hours back, so the last one added is the newest, one hour
            // ago, and the 25 orders fall in distinct hours.
            server.addOrder(phone, String.valueOf(100 + i), now - (25 - i) * HOUR, "12");
        }
        Activity main = openMyTab();

        Activity orders = open(main, R.id.allOrderBtn);
        View list = orders.findViewById(R.id.listView);
        // The first load shows 20 orders; scrolling to the end must fetch the remaining 5.
        AppDriver.waitFor(() -> rows(list) == 20);
        RecyclerView recycler = (RecyclerView) list;
        String newest = ((TextView) recycler.getChildAt(1).findViewById(R.id.time)).getText().toString();
        String next = ((TextView) recycler.getChildAt(2).findViewById(R.id.time)).getText().toString();
        // Relies on the time texts sorting as strings in the same order as the times, so the first
        // row's text is greater than the second's.
        assertTrue(newest + " " + next, newest.compareTo(next) > 0);

        AppDriver.scrollToEnd(recycler);
        AppDriver.waitFor(() -> rows(list) == 25);
    }

    @Test
    public void orderTypesShowOnlyTheirStatus() {
        String phone = "13914000004";
        AppDriver.register(phone);
        long now = System.currentTimeMillis();
        // One order per status, each an hour apart, so each filtered list should hold exactly one
        // row.
        server.addOrder(phone, "3", now - HOUR, "12");
        server.addOrder(phone, "4", now - 2 * HOUR, "3");
        server.addOrder(phone, "5", now - 3 * HOUR, "13");
        Activity main = openMyTab();

        int[] buttons = {R.id.paidOrderBtn, R.id.settledOrderBtn, R.id.invalidOrderBtn};
        String[] statuses = {"已付款", "已结算", "已失效"};
        for (int i = 0; i < buttons.length; i++) {
            Activity orders = open(main, buttons[i]);
            View list = orders.findViewById(R.id.listView);
            AppDriver.waitFor(() -> rows(list) > 0);
            assertEquals(1, rows(list));
            String shown = AppDriver.visibleTexts(list);
            assertTrue(shown, shown.contains(statuses[i]));
            // a lapsed order earns no reward
            assertEquals(i != 2, shown.contains("奖励金"));
        }
    }

    @Test
    public void rankingListsEarningsOfYesterdayThisMonthLastMonthAndAllTime() {
        String phone = "13914000005";
        AppDriver.register(phone);
        // Midnight today; an hour before it lies in yesterday.
        long today = startOf(LocalDate.now());
        double yesterday = server.addOrder(phone, "137", today - HOUR, "3");
        double thisMonth = server.addOrder(phone, "138", System.currentTimeMillis(), "12");
        double lastMonth = server.addOrder(phone, "139", startOfMonth() - 24 * HOUR, "14");
        server.addOrder(phone, "140", today - 2 * HOUR, "13");
        // Yesterday falls in this month unless today is the first; on the 1st, yesterday's
        // earnings move from the this-month total to the last-month total.
        boolean yesterdayThisMonth = today - HOUR >= startOfMonth();
        // One expected total per ranking page, in pager order: yesterday, this month, last month,
        // all time. The fourth order added counts in none of them.
        String[] expected = {
                money(yesterday),
                money(thisMonth + (yesterdayThisMonth ? yesterday : 0)),
                money(lastMonth + (yesterdayThisMonth ? 0 : yesterday)),
                money(yesterday + thisMonth + lastMonth)};
        Activity main = openMyTab();

        Activity ranking = open(main, R.id.earnRankingBtn);
        assertTrue(ranking instanceof EarnRankingActivity);
        ViewPager pager = ranking.findViewById(R.id.viewPager);
        AppDriver.waitFor(() -> pager.getAdapter() != null);
        // Ranked names show the first three and the last four digits of the phone number, with
        // four asterisks between.
        String name = phone.substring(0, 3) + "****" + phone.substring(7);
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page);
            int shownPage = page;
            // Each page's fragment and data load separately, so the wait covers both the view
            // existing and the user's row appearing.
            AppDriver.waitFor(() -> pageView(pager, shownPage) != null
                    && AppDriver.visibleTexts(pageView(pager, shownPage)).contains(name + "\n"));
            String shown = AppDriver.visibleTexts(pageView(pager, page));
            assertTrue(page + ": " + shown, shown.contains(name + "\n" + expected[page] + "\n"));
        }
        // the first three ranks show a medal, the others their number
        RecyclerView all = pageView(pager, 3).findViewById(R.id.listView);
        // Child 3 is the third rank, whose number is replaced by a medal; child 4 is the fourth
        // rank and shows its number padded to two digits.
        assertEquals(View.GONE, all.getChildAt(3).findViewById(R.id.rankingTitle).getVisibility());
        assertEquals("04", ((TextView) all.getChildAt(4).findViewById(R.id.rankingTitle)).getText().toString());
    }

    private static View pageView(ViewPager pager, int page) {
        // Takes the page's fragment from the adapter and returns its view, which is null until the
        // fragment has created it.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    @Test
    public void messagesFromTheHomeTabOpenTheirText() {
        AppDriver.register("13914000006");
        Activity main = AppDriver.openMainPage();
        // The message button belongs to the home page content, which appears after the main page
        // opens.
        AppDriver.waitFor(() -> main.findViewById(R.id.messageBtn) != null);

        Activity center = open(main, R.id.messageBtn);
        assertTrue(center instanceof MessageCenterActivity);
        View list = center.findViewById(R.id.listView);
        // Two message groups, with the system group first.
        AppDriver.waitFor(() -> rows(list) == 2);
        assertTrue(AppDriver.visibleTexts(list).startsWith("系统升级通知\n"));

        Activity system = open(center, R.id.systemMessageBtn);
        assertEquals("系统消息", text(system, R.id.tv_titleBarText));
        RecyclerView rows = system.findViewById(R.id.listView);
        AppDriver.waitFor(() -> rows(rows) == 2);
        // Child 2 is the second system message, because child 0 is the header; tapping its row
        // opens a text screen with the full message.
        AppDriver.click(rows.getChildAt(2).findViewById(R.id.item));
        Activity message = AppDriver.follow(system);
        assertTrue(message instanceof TextActivity);
        assertEquals("新用户首单立减5元，快去选购吧！", text(message, R.id.text));
    }

    @Test
    public void messagesAreTheUsersAndFilteredByType() {
        AppDriver.loginAs("13800000001");
        // Opens the list directly with the type extra, without going through the message centre.
        Intent intent = new Intent(WellCouponApplication.getInstance(), MessageListActivity.class).putExtra("type", "notification");
        Activity notifications = AppDriver.start(intent);
        View list = notifications.findViewById(R.id.listView);
        AppDriver.waitFor(() -> rows(list) > 0);

        // user 1's two notifications, newest first; no system message, no other user's
        assertEquals("收益到账\n", AppDriver.visibleTexts(((RecyclerView) list).getChildAt(1)).split("(?<=\n)")[0]);
        String shown = AppDriver.visibleTexts(list);
        assertEquals(2, rows(list));
        assertTrue(shown, shown.contains("新成员加入"));
        // No system message may appear in the notification list.
        assertFalse(shown.contains("系统升级通知"));
    }
}
