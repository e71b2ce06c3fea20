/*
 * Tests the invite code screen, the invite poster pager and the share earnings poster, each
 * reached by tapping through the main page. Each test waits for server data to render and checks
 * the shown texts. It then saves the picture, expecting the toast and a file with a given name
 * prefix in AppConfig.imageDir, and shares it, checking the platform and image file of the last
 * recorded ShareAction. fromMyTab logs in the seed user and stores main and the my tab's two
 * earnings texts in fields, so it must run before the poster assertions read them.
 */
package cn.tellazo.coupon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.tellazo.coupon.activitys.MyEarnShareActivity;
import cn.tellazo.coupon.activitys.login.RegisterActivity;
import cn.tellazo.coupon.activitys.main.MyInvateCodeActivity;
import cn.tellazo.coupon.activitys.mycernter.ShareEarningActivity;
import cn.tellazo.coupon.config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J36 invite code and invite posters, J37 share earnings: what they show, save and share. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    /**
     * Copied from the my tab as it is shown, so the posters are checked against the same formatted
     * strings rather than recomputed totals.
     */
    private String allMoney;
    private String monthMoney;
    /**
     * Set by fromMyTab; the lapsed-login part of the posters test taps this main page again.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        WellCouponApplication.clearUserInfo();
    }

    @Test
    public void inviteCodeFromTheHomeTabShowsCodeAndQrSavesAndShares() throws Exception {
        // A freshly registered user, so the code shown is that user's own invite code.
        String code = AppDriver.register("17725000001").iv_code;
        Activity main = AppDriver.openMainPage();
        AppDriver.click(main.findViewById(R.id.myCodeBtn));
        Activity invite = AppDriver.follow(main);
        assertTrue(invite instanceof MyInvateCodeActivity);

        assertEquals("邀请码：" + code, ((TextView) invite.findViewById(R.id.myCode)).getText().toString());
        waitForQrCode(invite.findViewById(R.id.myCodeImg));
        // another user's register page scans it: the code field gets the code
        Activity register = AppDriver.start(new Intent(invite, RegisterActivity.class));
        AppDriver.click(register.findViewById(R.id.iv_scan));
        // The scan button starts the scanner for a result; the test answers with request code 161
        // and the text read from the invite QR picture, as if that code had been scanned.
        Intent scanner = shadowOf(register).getNextStartedActivityForResult().intent;
        shadowOf(register).receiveResult(scanner, 161,
                new Intent().putExtra("qr_scan_result", GoodsTest.qrText(invite.findViewById(R.id.myCodeImg))));
        assertEquals(code, ((TextView) register.findViewById(R.id.et_code)).getText().toString());

        AppDriver.click(invite.findViewById(R.id.saveCode));
        assertEquals("已下载并保留在本地相册", ShadowToast.getTextOfLatestToast());
        // Saving must write at least one file whose name starts with myCode_.
        assertTrue(new File(AppConfig.imageDir).list((dir, name) -> name.startsWith("myCode_")).length > 0);

        // The title bar's right text opens the share panel; choosing a platform hides it again
        // before the share is checked.
        AppDriver.click(invite.findViewById(R.id.titleBarRightText));
        assertEquals(View.VISIBLE, invite.findViewById(R.id.shareFrame).getVisibility());
        AppDriver.click(invite.findViewById(R.id.wechat));
        assertEquals(View.GONE, invite.findViewById(R.id.shareFrame).getVisibility());
        assertShared(SHARE_MEDIA.WEIXIN, "myCode_");
    }

    @Test
    public void invitePostersFromTheMyTabPageSaveAndShare() {
        Activity posters = fromMyTab(R.id.inviteShareBtn);
        assertTrue(posters instanceof MyEarnShareActivity);

        ViewPager pager = posters.findViewById(R.id.viewPager);
        // The poster texts come from the server, so the wait needs all three pages and the first
        // page showing the seed user's invite code before the exact text is compared.
        AppDriver.waitFor(() -> pager.getAdapter().getCount() == 3 && pager.getChildCount() > 0
                && AppDriver.visibleTexts(pager.getChildAt(0)).contains("邀请码 YQ8001"));
        // visibleTexts lists each visible text followed by a newline, in layout order; the month
        // line ends with the my tab's monthMoney and then the unit.
        assertEquals("邀请码 YQ8001\n累计收益\n" + allMoney + "\n本月预估收益" + monthMoney + "元\n",
                AppDriver.visibleTexts(pager.getChildAt(0)));

        AppDriver.click(posters.findViewById(R.id.shareBtn));
        assertEquals(View.VISIBLE, posters.findViewById(R.id.shareFrame).getVisibility());
        // Saving from the share panel also closes it.
        AppDriver.click(posters.findViewById(R.id.savePicBtn));
        assertEquals("已下载并保留在本地相册", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, posters.findViewById(R.id.shareFrame).getVisibility());
        assertTrue(new File(AppConfig.imageDir).list((dir, name) -> name.startsWith("myEarn_")).length > 0);

        AppDriver.click(posters.findViewById(R.id.shareBtn));
        AppDriver.click(posters.findViewById(R.id.qqZoneBtn));
        assertShared(SHARE_MEDIA.QZONE, "myEarn_");

        // the login lapsed (ended on another device): the posters do not load and share does nothing
        AppDriver.post("/api/login/loggot", "token=" + WellCouponApplication.getUserInfo().token);
        AppDriver.click(main.findViewById(R.id.inviteShareBtn));
        Activity lapsed = AppDriver.follow(main);
        // Lets the poster request fail before share is tapped; with no poster loaded, the tap
        // leaves the share panel hidden.
        AppDriver.waitForAnswers();
        AppDriver.click(lapsed.findViewById(R.id.shareBtn));
        assertEquals(View.GONE, lapsed.findViewById(R.id.shareFrame).getVisibility());
    }

    @Test
    public void shareEarningsFromTheMyTabShowsThePosterSavesAndShares() {
        Activity share = fromMyTab(R.id.shareEarningBtn);
        assertTrue(share instanceof ShareEarningActivity);

        // The name text fills only once the profile answer has arrived, so the poster texts are
        // read after that.
        AppDriver.waitFor(() -> ((TextView) share.findViewById(R.id.name)).length() > 0);
        String poster = AppDriver.visibleTexts(share.findViewById(R.id.myCodePicFrame));
        assertTrue(poster, poster.contains("小优\n超级会员\n"));
        assertTrue(poster, poster.contains("累计收益\n" + allMoney + "\n预估收益\n还有" + monthMoney + "元即将到账\n"));
        assertTrue(poster, poster.contains("邀请码 YQ8001"));
        waitForQrCode(share.findViewById(R.id.code));

        // The panel has to be opened again before each choice, because a choice closes it.
        AppDriver.click(share.findViewById(R.id.titleBarRightText));
        AppDriver.click(share.findViewById(R.id.savePhoto));
        assertEquals("已下载并保留在本地相册", ShadowToast.getTextOfLatestToast());
        AppDriver.click(share.findViewById(R.id.titleBarRightText));
        AppDriver.click(share.findViewById(R.id.qq));
        assertShared(SHARE_MEDIA.QQ, "myEarn_");
        // The share's success callback shows this toast after the picture was shared.
        assertEquals("成功了", ShadowToast.getTextOfLatestToast());
    }

    /** Logs the seed user in, keeps the earnings the my tab shows and opens the tab's entry. */
    private Activity fromMyTab(int entry) {
        AppDriver.loginAs("13800000001");
        main = AppDriver.openMainPage();
        AppDriver.click(main.findViewById(R.id.my));
        // Waits until the my tab shows the seed user's name, so the earnings texts read next are
        // loaded values rather than empty ones.
        AppDriver.waitFor(() -> "小优".contentEquals(((TextView) main.findViewById(R.id.name)).getText()));
        allMoney = ((TextView) main.findViewById(R.id.allMoney)).getText().toString();
        monthMoney = ((TextView) main.findViewById(R.id.monthMoney)).getText().toString();
        AppDriver.click(main.findViewById(entry));
        return AppDriver.follow(main);
    }

    /** The user's QR picture (300 px from the server) is shown. */
    private static void waitForQrCode(ImageView view) {
        // A drawable of any other kind, or a bitmap of any other width, keeps the wait going.
        AppDriver.waitFor(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 300);
    }

    /** The last share went to the platform with a picture saved just before. */
    private static void assertShared(SHARE_MEDIA platform, String filePrefix) {
        // sharedActions is read as a list in the order the shares ran, and only its last entry is
        // checked.
        AppDriver.waitFor(() -> !ShareAction.sharedActions.isEmpty());
        ShareAction last = ShareAction.sharedActions.get(ShareAction.sharedActions.size() - 1);
        assertEquals(platform, last.getPlatform());
        // The shared media must be a file image whose name carries the save step's prefix and
        // whose content is not empty.
        File file = last.getMedia().asFileImage();
        assertTrue(file.getName().startsWith(filePrefix));
        assertTrue(file.length() > 0);
    }
}
