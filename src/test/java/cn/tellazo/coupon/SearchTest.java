/*
 * Robolectric tests of the search screen opened from the home tab and of the search tab on the
 * main page. setUp starts the server, logs in a fixed phone, empties the stored search history and
 * opens the main page, and tearDown clears the user again, so each test starts from the same
 * state. openSearch opens the screen and waits for the hot keywords. search types a keyword and
 * waits until a new search request was recorded and results are bound. Tests check the listed
 * goods, the sort and page parameters sent, the history list and the order of the hot keywords.
 */
package cn.tellazo.coupon;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.tellazo.coupon.activitys.main.SearchActivity;
import cn.tellazo.coupon.activitys.main.SubTypeActivity;
import cn.tellazo.coupon.base.util.ClipboardUtils;
import cn.tellazo.coupon.base.util.PreferenceUtils;
import cn.tellazo.coupon.fragment.HomePageFragment;
import cn.tellazo.coupon.fragment.SearchCouponFragment;
import cn.tellazo.coupon.server.CouponServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J18 the search screen and J19 the search tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The search request's path on the server; tests compare the requests recorded under it.
     */
    private static final String SEARCH = "/api/goods/goods_search";

    private CouponServer server;
    /**
     * Opened anew in each setUp; openSearch and the search-tab test start from it.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        AppDriver.loginAs("13800000002");
        // Overwrites the saved history key so keywords from earlier tests do not carry over.
        PreferenceUtils.putString("historySearchKeys", "");
        main = AppDriver.openMainPage();
    }

    @After
    public void tearDown() {
        WellCouponApplication.clearUserInfo();
    }

    /** Opens the search screen from the home tab's search box, once its hot keywords are in. */
    private Activity openSearch() {
        // The search box exists only once the home tab has its view.
        AppDriver.waitFor(() -> main.findViewById(R.id.searchFrame) != null);
        AppDriver.click(main.findViewById(R.id.searchFrame));
        Activity search = AppDriver.follow(main);
        assertTrue(search instanceof SearchActivity);
        // Non-empty tag text means the hot keywords have arrived.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(search.findViewById(R.id.tags)).length() > 0);
        return search;
    }

    /** Types the keyword, taps search and waits for the first page of results. */
    private RecyclerView search(Activity search, String keyword) {
        // The request recorded before typing is kept; a different object afterwards proves a new
        // search was sent, even for a keyword searched before.
        CouponServer.RecordedRequest before = server.lastRequest(SEARCH);
        ((EditText) search.findViewById(R.id.inputKey)).setText(keyword);
        AppDriver.click(search.findViewById(R.id.searchBtn));
        RecyclerView list = search.findViewById(R.id.goodsListView);
        // An item count above one means at least one result has arrived besides the list's leading
        // item.
        AppDriver.waitFor(() -> server.lastRequest(SEARCH) != before && list.getAdapter().getItemCount() > 1);
        return list;
    }

    private static String history(Activity search) {
        // The history entries as visibleTexts gives them, each ending in a newline.
        return AppDriver.visibleTexts(search.findViewById(R.id.historyListView));
    }

    @Test
    public void keywordSearchListsMatchingGoodsSortsLoadsMoreAndKeepsTheKeyword() {
        Activity search = openSearch();
        // The first three hot keywords must come in the order the server sends them.
        assertTrue(AppDriver.visibleTexts(search.findViewById(R.id.tags)).startsWith("连衣裙\n面膜\nT恤\n"));

        // 33 titles hold a "0": page 1 holds 20, page 2 the last 13
        RecyclerView list = search(search, "0");
        assertEquals(View.GONE, search.findViewById(R.id.defaultFrame).getVisibility());
        // Up to 8 result names are read, and each must contain the keyword.
        assertTrue(AppDriver.rowTexts(list, R.id.name, 8).stream().allMatch(name -> name.contains("0")));

        // The price tab sits in a row of the list itself, so that row is found first and the tab
        // inside it is clicked.
        AppDriver.click(AppDriver.row(list, R.id.priceTab).findViewById(R.id.priceTab));
        // Both the order parameter sent and the shown prices must show an ascending sort.
        AppDriver.waitFor(() -> "sale_price_up".equals(server.lastRequest(SEARCH).params.get("order"))
                && ascending(AppDriver.rowTexts(list, R.id.price, 8)));

        AppDriver.scrollToEnd(list);
        // Two leading items plus all 33 matches: 1 + 1 + 33 = 35 once page 2 is in.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 1 + 1 + 33);
        assertEquals("2", server.lastRequest(SEARCH).params.get("page"));
        CouponServer.RecordedRequest last = server.lastRequest(SEARCH);
        // Scrolling again after the last page sends nothing: the same recorded request object is
        // still the last one.
        AppDriver.scrollToEnd(list);
        AppDriver.advance(500);
        assertSame(last, server.lastRequest(SEARCH));

        // the clear button brings back the hot keywords and the history
        AppDriver.click(search.findViewById(R.id.clearKeyBtn));
        assertEquals(View.VISIBLE, search.findViewById(R.id.defaultFrame).getVisibility());
        // The keyword just searched is now the only history entry.
        assertEquals("0\n", history(search));
    }

    /**
     * Compares each price with the one before it, as doubles.
     */
    private static boolean ascending(List<String> prices) {
        for (int i = 1; i < prices.size(); i++) {
            if (Double.parseDouble(prices.get(i)) < Double.parseDouble(prices.get(i - 1))) {
                return false;
            }
        }
        // A list with fewer than two prices gives false, so a wait on it cannot pass before the
        // rows arrive.
        return prices.size() > 1;
    }

    @Test
    public void historyIsKeptNewestFirstAndClearedAndAnEmptyKeywordIsRefused() {
        Activity search = openSearch();
        CouponServer.RecordedRequest before = server.lastRequest(SEARCH);
        // Tapping search with an empty box sends no request and leaves the result frame hidden.
        AppDriver.click(search.findViewById(R.id.searchBtn));
        AppDriver.advance(500);
        assertSame(before, server.lastRequest(SEARCH));
        assertEquals(View.GONE, search.findViewById(R.id.searchResultFrame).getVisibility());

        // Three searches give two entries. The repeated keyword is kept only once, and the
        // expected order shows a repeat does not move it to the front.
        search(search, "耳机");
        search(search, "口红");
        search(search, "耳机");
        // A newly opened screen shows the history, so it was stored and not only held by the first
        // screen.
        assertEquals("口红\n耳机\n", history(openSearch()));

        Activity again = openSearch();
        // Deleting asks for confirmation; the dialog's right button confirms.
        AppDriver.click(again.findViewById(R.id.deleteBtn));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn));
        assertEquals("", AppDriver.visibleTexts(again.findViewById(R.id.historyListView)));
        // A fresh screen also shows no history, so the deletion was stored.
        assertEquals("", history(openSearch()));
    }

    @Test
    public void aKeywordSearchedOftenRisesAmongTheHotKeywords() {
        Activity search = openSearch();
        String tags = AppDriver.visibleTexts(search.findViewById(R.id.tags));
        // Before the taps, the first keyword is listed ahead of the second.
        assertTrue(tags.indexOf("收纳") < tags.indexOf("充电宝"));

        // 12 searches counted at start against 17: six taps on its tag put it ahead
        for (int i = 0; i < 6; i++) {
            CouponServer.RecordedRequest before = server.lastRequest(SEARCH);
            // Tapping a tag fills the box with its text and searches at once.
            AppDriver.tapText(search.findViewById(R.id.tags), "充电宝");
            AppDriver.waitFor(() -> server.lastRequest(SEARCH) != before);
            assertEquals("充电宝", ((EditText) search.findViewById(R.id.inputKey)).getText().toString());
            // Clearing shows the hot keywords again, so the next tag tap can find its tag.
            AppDriver.click(search.findViewById(R.id.clearKeyBtn));
        }

        // A new screen loads the hot keywords again with the updated counts.
        tags = AppDriver.visibleTexts(openSearch().findViewById(R.id.tags));
        assertTrue(tags, tags.indexOf("充电宝") < tags.indexOf("收纳"));
    }

    @Test
    public void searchTabHotCategoryClipboardAndSearchBoxOpenTheirGoods() {
        AppDriver.click(main.findViewById(R.id.search));
        // The search tab's fragment is picked from the activity's top-level fragments after the
        // tab switch.
        SearchCouponFragment tab = (SearchCouponFragment) ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(SearchCouponFragment.class::isInstance).findFirst().get();
        RecyclerView list = tab.getView().findViewById(R.id.listView);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 1);

        // the hot categories: eight sub-categories; a tap opens the goods of the one tapped
        View hot = AppDriver.row(list, R.id.type8);
        // price1 in the hot-category row holds the first category's name, which is expected as the
        // next screen's title.
        TextView first = hot.findViewById(R.id.price1);
        assertEquals(View.VISIBLE, hot.findViewById(R.id.type8).getVisibility());
        AppDriver.click(hot.findViewById(R.id.type1));
        Activity subType = AppDriver.follow(main);
        assertTrue(subType instanceof SubTypeActivity);
        assertEquals(first.getText().toString(), ((TextView) subType.findViewById(R.id.tv_titleBarText)).getText().toString());
        AppDriver.waitFor(() -> ((RecyclerView) subType.findViewById(R.id.listView)).getAdapter().getItemCount() > 1);
        // The id given to the sub-category screen is the cate_id its list request sends.
        assertEquals(subType.getIntent().getStringExtra("id"), server.lastRequest("/api/index/cate_goods").params.get("cate_id"));

        // copied text is shown on the search tab when the user comes back; paste and search open its results
        ClipboardUtils.copyText(main, "口红");
        // Pausing and resuming the main page triggers the clipboard check that shows the copied
        // text.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.clipboardFrame).getVisibility());
        assertEquals("口红", ((TextView) main.findViewById(R.id.clipboardContent)).getText().toString());
        // Paste fills the tab's input, and search then opens a results screen with the keyword as
        // an extra.
        AppDriver.click(main.findViewById(R.id.pasteBtn));
        AppDriver.click(tab.getView().findViewById(R.id.searchBtn));
        Activity results = AppDriver.follow(main);
        assertEquals("口红", results.getIntent().getStringExtra("keyword"));
        RecyclerView found = results.findViewById(R.id.listView);
        AppDriver.waitFor(() -> found.getAdapter().getItemCount() > 1);
        assertTrue(AppDriver.rowTexts(found, R.id.name, 10).stream().allMatch(name -> name.contains("口红")));

        // an empty search box opens nothing
        ((EditText) tab.getView().findViewById(R.id.input)).setText("  ");
        AppDriver.click(tab.getView().findViewById(R.id.searchBtn));
        // No screen follows a whitespace-only input.
        assertNull(AppDriver.follow(main));
    }
}
