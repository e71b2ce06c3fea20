/*
 * Walks the main page's bottom tabs, checking the pager index each one selects. It then checks the
 * my tab's guest path: the tap opens the login screen without leaving home, and after a login the
 * same tap shows page 5 with the seed user's name.
 */
package cn.tellazo.coupon;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J3 main page: the bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        WellCouponApplication.clearUserInfo();
    }

    @Test
    public void bottomTabsSwitchPagesAndMyTabSendsAGuestToLogin() {
        Activity main = AppDriver.openMainPage();
        ViewPager pager = main.findViewById(R.id.viewPager);

        // Each pair is a tab's view id and the pager index that tab must select; home comes last
        // so the pager is back at 0 for the guest check below.
        int[][] tabs = {{R.id.type, 1}, {R.id.search, 2}, {R.id.sendCircle, 3}, {R.id.home, 0}};
        for (int[] tab : tabs) {
            AppDriver.click(main.findViewById(tab[0]));
            assertEquals(tab[1], pager.getCurrentItem());
        }

        // a guest's tap on "my" opens the login page and stays on the home page
        AppDriver.click(main.findViewById(R.id.my));
        assertEquals(0, pager.getCurrentItem());
        Activity login = AppDriver.follow(main);
        // The login screen here is MainActivity.
        assertTrue(login instanceof MainActivity);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        AppDriver.click(login.findViewById(R.id.tv_login));
        // A successful login closes the screen, which returns the test to the main page.
        AppDriver.waitFor(login::isFinishing);

        AppDriver.click(main.findViewById(R.id.my));

        // Once logged in, the tap switches pages instead of starting login.
        assertEquals(5, pager.getCurrentItem());
        AppDriver.waitFor(() -> AppDriver.visibleTexts(pager).contains("小优"));
    }
}
