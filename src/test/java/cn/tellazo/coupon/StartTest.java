package cn.tellazo.coupon;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URLEncoder;

import cn.tellazo.coupon.activitys.SplashActivity;
import cn.tellazo.coupon.activitys.login.RegisterActivity;
import cn.tellazo.coupon.activitys.main.MainPageActivity;
import cn.tellazo.coupon.base.util.PreferenceUtils;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.server.CouponServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 start from the launcher and J2 deep links. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private CouponServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        server.setStartBanner(false);
    }

    /** Lets the splash screen run until it opens another screen, and returns that screen. */
    private static Activity leaveSplash(Activity splash) {
        for (int second = 0; second < 30; second++) {
            AppDriver.advance(1000);
            AppDriver.waitFor(() -> true);
            Activity next = AppDriver.follow(splash);
            if (next != null) {
                return next;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("the splash screen opened nothing");
    }

    @Test
    public void launcherLoadsConfigAndOpensMainPage() {
        Activity splash = AppDriver.launch();
        assertTrue(splash instanceof SplashActivity);

        Activity main = leaveSplash(splash);

        assertTrue(main instanceof MainPageActivity);
        assertTrue(splash.isFinishing());
        assertNotNull(WellCouponApplication.appConfig);
        assertEquals("www.coupon.example", server.lastRequest("/api/common/app_function_io").host);
        ViewPager pager = main.findViewById(R.id.viewPager);
        AppDriver.waitFor(() -> pager.getAdapter() != null);
        assertEquals(6, pager.getAdapter().getCount());
    }

    @Test
    public void startBannersAreDownloadedThenShownWithCountdownThatATapSkips() {
        server.setStartBanner(true);
        // first start: nothing cached yet, so the banners are fetched for the next start
        Activity splash = AppDriver.launch();
        assertTrue(leaveSplash(splash) instanceof MainPageActivity);
        String[] banners = WellCouponApplication.appConfig.app_start_banner_img.split("\\|");
        assertTrue(banners.length > 1);
        for (String url : banners) {
            File cached = new File(AppConfig.imageDir + url.substring(url.lastIndexOf("/") + 1));
            AppDriver.waitFor(cached::exists);
        }

        // second start: the cached banners show with a countdown of three seconds each
        Activity second = AppDriver.launch();
        AppDriver.advance(2000);
        TextView countDown = second.findViewById(R.id.countDown);
        AppDriver.waitFor(() -> countDown.getVisibility() == View.VISIBLE);
        assertEquals((3 * banners.length - 1) + "秒", countDown.getText().toString());
        AppDriver.advance(1000);
        assertEquals((3 * banners.length - 2) + "秒", countDown.getText().toString());
        assertNull(shadowOf(second).getNextStartedActivity());

        AppDriver.click(countDown);

        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(second.isFinishing());

        // untouched, the countdown runs out and opens the main page by itself
        Activity third = AppDriver.launch();
        assertTrue(leaveSplash(third) instanceof MainPageActivity);
        assertEquals(View.VISIBLE, third.findViewById(R.id.countDown).getVisibility());
    }

    @Test
    public void inviteLinkStoresTheCodeAndOpensRegistrationWithIt() throws Exception {
        String json = "{\"link_type\":\"3\",\"href\":\"YQ8001\"}";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("coupon://link/youquan?json=" + URLEncoder.encode(json, "utf-8")));
        link.setClass(WellCouponApplication.getInstance(), SplashActivity.class);
        Activity splash = AppDriver.start(link);

        Activity main = leaveSplash(splash);

        assertTrue(main instanceof MainPageActivity);
        assertEquals("YQ8001", PreferenceUtils.getString("inviteCode"));
        AppDriver.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity register = AppDriver.follow(main);
        assertTrue(register instanceof RegisterActivity);
        assertEquals("YQ8001", ((EditText) register.findViewById(R.id.et_code)).getText().toString());

        // a link of no registered key and without json takes the default route: the login page
        Intent plain = new Intent(Intent.ACTION_VIEW, Uri.parse("coupon://link/home"));
        plain.setClass(WellCouponApplication.getInstance(), SplashActivity.class);
        assertTrue(leaveSplash(AppDriver.start(plain)) instanceof MainActivity);
    }
}
