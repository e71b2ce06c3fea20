/*
 * Drives the app's withdraw screen end to end under Robolectric, against the local server that
 * AppDriver starts, logged in as the seed user before every test. Helpers walk the real screens:
 * setPayPassword goes through settings and the SMS check, withdraw opens the screen and types an
 * amount and the six password boxes, and balance parses the amount out of the money label, so
 * tests can compare the shown balance before and after. AppDriver.waitFor and waitForDialog poll
 * until asynchronous answers arrive. The slow latch, filled by startWithdrawOnASlowNetwork, holds
 * requests until a test counts it down.
 */
package cn.tellazo.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.concurrent.CountDownLatch;

import cn.tellazo.coupon.activitys.WebViewActivity;
import cn.tellazo.coupon.activitys.login.PhoneCheckActivity;
import cn.tellazo.coupon.activitys.mycernter.BindZFBActivity;
import cn.tellazo.coupon.activitys.mycernter.WithdrawRecordActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J38 withdraw: pay password, amount checks, withdrawal and its record, the Alipay account. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** The wallet's seed user: a balance and a bound Alipay account, no pay password until one is set. */
    static final String PHONE = "13800000008";

    /**
     * Latch from AppDriver.holdRequests, set only by startWithdrawOnASlowNetwork; the test counts
     * it down so the held account and balance answers arrive and later screens in the same test
     * load.
     */
    private CountDownLatch slow;

    /**
     * Order matters: the server must be running before the stored user info is cleared and loginAs
     * logs the seed user in, so each test starts from a new login rather than the previous test's
     * token.
     */
    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        WellCouponApplication.clearUserInfo();
        AppDriver.loginAs(PHONE);
    }

    @Test
    public void withdrawalWithTheNewPayPasswordLowersTheBalanceAndShowsInTheRecords() {
        setPayPassword("135790");
        // These requests go straight to the server with the same token and password, so the screen
        // opened next already shows the lowered balance, and the 12.5 withdrawal lands on top of a
        // full first page of records.
        for (int i = 0; i < 20; i++) { // a full first page of records (20) from another device
            AppDriver.post("/api/cash/save", "token=" + WellCouponApplication.getToken() + "&pay_pwd=135790&money=1");
        }
        Activity withdraw = withdraw("12.5", "135790");
        // Read after submitting: the screen keeps the balance it loaded, so before is the balance
        // without the 12.5.
        String before = balance(withdraw);

        Dialog success = waitForDialog("提现申请已提交");
        AppDriver.click(success.findViewById(R.id.closeBtn));
        assertTrue(withdraw.isFinishing());
        // Example: a shown 280.00 minus 12.5 gives 267.50, and toPlainString keeps the two-decimal
        // scale of before, so it matches the label of a newly opened screen.
        assertEquals(new BigDecimal(before).subtract(new BigDecimal("12.5")).toPlainString(),
                balance(openWithdraw()));

        Activity again = openWithdraw();
        AppDriver.click(again.findViewById(R.id.withdrawRecordBtn));
        Activity records = AppDriver.follow(again);
        assertTrue(records instanceof WithdrawRecordActivity);
        View list = records.findViewById(R.id.listView);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(list).contains("12.50"));
        // The newest record must be the first line, written with two decimals.
        String first = AppDriver.visibleTexts(list).split("\n")[0];
        assertEquals("12.50", first);
        assertTrue(AppDriver.visibleTexts(list).contains("审核中"));
        RecyclerView rows = (RecyclerView) list;
        int shown = rows.getAdapter().getItemCount();
        // Twenty older records fill the first page, so a second page exists; scrolling to the end
        // must load it, seen as a larger item count.
        AppDriver.scrollToEnd(rows); // the next page follows
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() > shown);
    }

    @Test
    public void wrongPayPasswordOffersRetryAndForgotPassword() {
        setPayPassword("246810");
        Activity withdraw = withdraw("5", "111111");
        // Taken before any password answer and compared at the end, to show the wrong tries
        // deducted nothing.
        String before = balance(withdraw);

        Dialog wrong = waitForDialog("密码错误!");
        AppDriver.click(wrong.findViewById(R.id.rightBtn)); // retry: an empty frame again, typing from the first box
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.passwordInputFrame).getVisibility());
        assertEquals("", ((EditText) withdraw.findViewById(R.id.pwd1)).getText().toString());
        assertTrue(withdraw.findViewById(R.id.pwd1).isFocused());

        // A second wrong try brings the same dialog; this time its left button is used.
        typePayPassword(withdraw, "222222");
        AppDriver.click(waitForDialog("密码错误!").findViewById(R.id.leftBtn)); // forgot: set the pay password again
        Activity phoneCheck = AppDriver.follow(withdraw);
        assertTrue(phoneCheck instanceof PhoneCheckActivity);
        assertEquals("设置提现密码", ((TextView) phoneCheck.findViewById(R.id.tv_titleBarText)).getText().toString());
        // The phone check arrives with the logged-in phone already filled in.
        assertEquals(PHONE, ((EditText) phoneCheck.findViewById(R.id.et_phone)).getText().toString());
        assertEquals(before, balance(openWithdraw()));
    }

    @Test
    public void amountIsCheckedAsTypedAndTheServerKeepsItsMinimum() {
        Activity early = startWithdrawOnASlowNetwork(); // an amount typed before the balance has arrived is not taken
        ((EditText) early.findViewById(R.id.inputMoney)).setText("99999");
        AppDriver.click(early.findViewById(R.id.submit));
        assertEquals(View.GONE, early.findViewById(R.id.passwordInputFrame).getVisibility());
        // Releasing the held requests lets the screens opened after this load normally.
        slow.countDown();

        Activity withdraw = openWithdraw();
        AppDriver.click(withdraw.findViewById(R.id.intro)); // the explanation page
        Intent intro = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue(intro.getStringExtra("url").endsWith("type=txsm"));
        String balance = balance(withdraw);
        EditText amount = withdraw.findViewById(R.id.inputMoney);
        TextView money = withdraw.findViewById(R.id.money);
        View frame = withdraw.findViewById(R.id.passwordInputFrame);

        // One more than the balance, such as 300.00 + 1 = 301.00, is flagged in the money label as
        // it is typed, before any submit.
        amount.setText(new BigDecimal(balance).add(BigDecimal.ONE).toPlainString());
        assertEquals("金额已超过可提现余额", money.getText().toString());
        AppDriver.click(withdraw.findViewById(R.id.submit));
        assertEquals(View.GONE, frame.getVisibility());

        // Zero is refused on the screen as well, without the password frame.
        amount.setText("0");
        AppDriver.click(withdraw.findViewById(R.id.submit));
        assertEquals(View.GONE, frame.getVisibility());

        // The all-money button fills in the exact balance string and restores the label, and only
        // this amount opens the password frame in this test.
        AppDriver.click(withdraw.findViewById(R.id.allMoneyBtn));
        assertEquals(balance, amount.getText().toString());
        assertEquals("可用余额" + balance + "元", money.getText().toString());
        AppDriver.click(withdraw.findViewById(R.id.submit));
        assertEquals(View.VISIBLE, frame.getVisibility());

        // below the server's minimum: refused with its message, whatever the password
        AppDriver.click(withdraw.findViewById(R.id.closePasswordFrameBtn));
        // Setting a password navigates away, so withdraw opens a fresh screen for the 0.5 attempt.
        setPayPassword("975310");
        withdraw("0.5", "975310");
        // The server's minimum comes back as a toast, so the test polls the latest toast text.
        AppDriver.waitFor(() -> "提现金额不能少于1.00元".equals(ShadowToast.getTextOfLatestToast()));
        // Still the first balance: the refused request deducted nothing.
        assertEquals(balance, balance(openWithdraw()));
    }

    @Test
    public void changedAlipayAccountIsSavedAfterTheSmsCheck() {
        Activity early = startWithdrawOnASlowNetwork(); // modify tapped before the account has arrived: the bind page, empty
        AppDriver.click(early.findViewById(R.id.modifyZFB));
        slow.countDown();
        Activity empty = AppDriver.follow(early);
        assertTrue(empty instanceof BindZFBActivity);
        assertEquals("", ((EditText) empty.findViewById(R.id.inputZFBAccount)).getText().toString());

        Activity withdraw = openWithdraw();
        AppDriver.click(withdraw.findViewById(R.id.modifyZFB));
        Activity bind = AppDriver.follow(withdraw);
        assertTrue(bind instanceof BindZFBActivity);
        EditText account = bind.findViewById(R.id.inputZFBAccount);
        // Once loaded, the bind page is prefilled with the current account, checked only loosely
        // by its @.
        assertTrue(account.getText().toString().contains("@"));

        account.setText("duoduo2026@example.com");
        ((EditText) bind.findViewById(R.id.inputName)).setText("钱多多");
        // Saving goes through the SMS check first; the phone check page's title names the account
        // change rather than the password.
        AppDriver.click(bind.findViewById(R.id.bindBtn));
        Activity phoneCheck = AppDriver.follow(bind);
        assertEquals("修改支付宝账号", ((TextView) phoneCheck.findViewById(R.id.tv_titleBarText)).getText().toString());
        enterSmsCode(phoneCheck);

        Dialog success = waitForDialog("支付宝账号修改成功");
        AppDriver.click(success.findViewById(R.id.closeBtn));
        assertTrue(phoneCheck.isFinishing());
        // The withdraw screen shows the new account masked: only the first two letters of the name
        // and the domain stay readable.
        assertEquals("du****@example.com", ((TextView) openWithdraw().findViewById(R.id.zfbAccount)).getText().toString());
    }

    /** Settings, security: the SMS check, then the six digits twice. */
    private void setPayPassword(String password) {
        // Reached through the my tab, settings and the security entry; the phone check there has
        // the same title as the forgotten-password path.
        Activity main = AppDriver.openMyTab();
        AppDriver.click(main.findViewById(R.id.settingBtn));
        Activity settings = AppDriver.follow(main);
        AppDriver.click(settings.findViewById(R.id.saftySetting));
        Activity phoneCheck = AppDriver.follow(settings);
        assertEquals("设置提现密码", ((TextView) phoneCheck.findViewById(R.id.tv_titleBarText)).getText().toString());
        enterSmsCode(phoneCheck);
        Activity setPassword = AppDriver.next(phoneCheck);
        ((EditText) setPassword.findViewById(R.id.et_pwd)).setText(password);
        ((EditText) setPassword.findViewById(R.id.et_repwd)).setText(password);
        AppDriver.click(setPassword.findViewById(R.id.tv_nextStep));
        Dialog success = waitForDialog("支付密码设置成功");
        AppDriver.click(success.findViewById(R.id.closeBtn));
        // The password page finishes once the success dialog is closed.
        assertTrue(setPassword.isFinishing());
    }

    /** Asks for the code (the phone is filled in), types the code the SMS stand-in sent, goes on. */
    static void enterSmsCode(Activity phoneCheck) {
        // Read first so the wait can tell a new code from one left by an earlier check; without it
        // a stale code could be typed.
        String previous = AppDriver.server.smsCode(PHONE);
        AppDriver.click(phoneCheck.findViewById(R.id.tv_requestCode));
        AppDriver.waitFor(() -> AppDriver.server.smsCode(PHONE) != null && !AppDriver.server.smsCode(PHONE).equals(previous));
        ((EditText) phoneCheck.findViewById(R.id.et_code)).setText(AppDriver.server.smsCode(PHONE));
        AppDriver.click(phoneCheck.findViewById(R.id.tv_nextStep));
    }

    /** Opens the withdraw screen from the my tab; its account and balance arrive once slow is counted down. */
    private Activity startWithdrawOnASlowNetwork() {
        Activity main = AppDriver.openMyTab();
        // Set before the click so the screen's first requests are already held when it opens.
        slow = AppDriver.holdRequests();
        AppDriver.click(main.findViewById(R.id.withdrawBtn));
        return AppDriver.follow(main);
    }

    private static Activity openWithdraw() {
        Activity main = AppDriver.openMyTab();
        AppDriver.click(main.findViewById(R.id.withdrawBtn));
        Activity withdraw = AppDriver.follow(main);
        // Waits only for the money label, so callers can read balance() at once; the Alipay
        // account may still be loading.
        AppDriver.waitFor(() -> ((TextView) withdraw.findViewById(R.id.money)).getText().length() > 0);
        return withdraw;
    }

    /** Opens the withdraw screen, types the amount, submits and types the pay password (the screen keeps the old balance). */
    private static Activity withdraw(String amount, String password) {
        // Returned with the old balance still shown, which tests read as the before value.
        Activity withdraw = openWithdraw();
        ((EditText) withdraw.findViewById(R.id.inputMoney)).setText(amount);
        AppDriver.click(withdraw.findViewById(R.id.submit));
        typePayPassword(withdraw, password);
        return withdraw;
    }

    /** The balance the screen shows: "可用余额300.00元". */
    private static String balance(Activity withdraw) {
        String text = ((TextView) withdraw.findViewById(R.id.money)).getText().toString();
        // Strips the fixed prefix and the last character, e.g. 可用余额300.00元 gives 300.00; only
        // valid while the label shows this form, not the over-balance warning.
        return text.substring("可用余额".length(), text.length() - 1);
    }

    /** One digit a box: the last one sends the request. */
    private static void typePayPassword(Activity withdraw, String password) {
        // One digit per box in order; the password needs at least six characters or substring
        // throws.
        int[] boxes = {R.id.pwd1, R.id.pwd2, R.id.pwd3, R.id.pwd4, R.id.pwd5, R.id.pwd6};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) withdraw.findViewById(boxes[i])).setText(password.substring(i, i + 1));
        }
    }

    /** The dialog shown last, once it shows the text. */
    static Dialog waitForDialog(String text) {
        // Polls until the latest dialog is showing and contains the text, so a dialog with other
        // text does not end the wait.
        AppDriver.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && AppDriver.visibleTexts(dialog.getWindow().getDecorView()).contains(text);
        });
        // Reads the latest dialog again; it is the one the wait checked unless another dialog
        // appeared in between.
        return ShadowDialog.getLatestDialog();
    }
}
