package cn.tellazo.coupon;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.tellazo.coupon.activitys.main.MainPageActivity;
import cn.tellazo.coupon.model.UserInfoBean;
import cn.tellazo.coupon.server.CouponServer;

import static org.junit.Assert.assertEquals;

/** J3 main page: the bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    private CouponServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        WellCouponApplication.clearUserInfo();
    }

    @Test
    public void bottomTabsSwitchPagesAndMyTabWaitsForALogin() {
        Activity main = AppDriver.start(new Intent(WellCouponApplication.getInstance(), MainPageActivity.class));
        ViewPager pager = main.findViewById(R.id.viewPager);
        AppDriver.waitFor(() -> pager.getAdapter() != null);

        int[][] tabs = {{R.id.type, 1}, {R.id.search, 2}, {R.id.sendCircle, 3}, {R.id.my, 3}, {R.id.home, 0}};
        for (int[] tab : tabs) {
            AppDriver.click(main.findViewById(tab[0]));
            assertEquals(tab[1], pager.getCurrentItem());
        }

        UserInfoBean user = new UserInfoBean();
        user.token = server.login("13800000001");
        WellCouponApplication.saveUserInfo(user);
        AppDriver.click(main.findViewById(R.id.my));

        assertEquals(5, pager.getCurrentItem());
        AppDriver.waitFor(() -> AppDriver.visibleTexts(pager).contains("小优"));
    }
}
