/*
 * Robolectric tests that walk the login page's flows against the local CouponServer that AppDriver
 * starts. They cover password login, registration with a typed or scanned invite code, WeChat and
 * QQ registration or binding, password reset, the agreement page, the shake-to-switch environment
 * dialog and the device token report. Each test starts logged out, opens MainActivity as the login
 * page, and drives it through small helpers that type into EditTexts, tap views and follow started
 * activities with AppDriver.next. Server-side effects are checked through server.smsCode,
 * lastRequest and deviceToken, and through post, which calls endpoints directly as another device
 * would.
 */
package cn.tellazo.coupon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.tellazo.coupon.activitys.WebViewActivity;
import cn.tellazo.coupon.activitys.login.PhoneCheckActivity;
import cn.tellazo.coupon.activitys.login.PhoneRegisteCheckActivity;
import cn.tellazo.coupon.activitys.login.RegisterActivity;
import cn.tellazo.coupon.activitys.login.SetPasswordActivity;
import cn.tellazo.coupon.activitys.main.MainPageActivity;
import cn.tellazo.coupon.base.util.PreferenceUtils;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.ThridPartLoginUserInfoBean;
import cn.tellazo.coupon.server.CouponServer;
import cn.tellazo.coupon.services.MyIntentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J4-J8 and J10 from the login page: password and third-party login, registration, forgotten
 * password, the environment switch and the device token report. Each test uses phones of its own
 * (1370008xxxx).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Shared by all tests because startServer starts it once per JVM, so users and openids
     * registered in one test remain for later ones.
     */
    private CouponServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Clearing comes after startServer, which first runs any late answer of an earlier test,
        // so nothing that answer stores survives into this test.
        WellCouponApplication.clearUserInfo();
    }

    /**
     * A freshly built MainActivity per call serves as the login page; it is started directly, not
     * through the launcher.
     */
    private static Activity loginPage() {
        return AppDriver.start(new Intent(WellCouponApplication.getInstance(), MainActivity.class));
    }

    /**
     * Returns the same activity so a tap can be chained straight into type or AppDriver.next.
     */
    private static Activity tap(Activity activity, int id) {
        AppDriver.click(activity.findViewById(id));
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls because the toast appears only after the network answer runs on the main looper;
     * waitFor fails the test after 10 s.
     */
    private static void waitForToast(String text) {
        AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Fills both fields and taps login; the outcome (a toast or the page finishing) may come
     * later, so callers wait for it themselves.
     */
    private static void login(Activity page, String phone, String pwd) {
        type(page, R.id.et_phone, phone);
        type(page, R.id.et_password, pwd);
        tap(page, R.id.tv_login);
    }

    /** On PhoneCheckActivity: asks for the code, types the one the server sent, goes on. */
    private Activity enterSmsCode(Activity phoneCheck, String phone) {
        // The code exists only after the server has handled the SMS request, hence the wait before
        // reading it.
        tap(phoneCheck, R.id.tv_requestCode);
        AppDriver.waitFor(() -> server.smsCode(phone) != null);
        type(phoneCheck, R.id.et_code, server.smsCode(phone));
        return AppDriver.next(tap(phoneCheck, R.id.tv_nextStep));
    }

    private static Activity setPassword(Activity setPassword, String pwd) {
        type(setPassword, R.id.et_pwd, pwd);
        type(setPassword, R.id.et_repwd, pwd);
        return AppDriver.next(tap(setPassword, R.id.tv_nextStep));
    }

    /** RegisterActivity's first step: invite code and phone, then the SMS step. */
    private static Activity registerStep(Activity register, String inviteCode, String phone) {
        type(register, R.id.et_code, inviteCode);
        type(register, R.id.et_phone, phone);
        return AppDriver.next(tap(register, R.id.tv_nextStep));
    }

    /** Registers a user as another device would, straight at the server. */
    private void registerOnServer(String phone, String pwd) {
        // The SMS request must come first so that server.smsCode returns the code the registration
        // call then sends; YQ8001 is the invite code used.
        post("/api/login/sms_send", "phone=" + phone + "&type=yq_register");
        post("/api/login/reg", "phone=" + phone + "&pwd=" + pwd + "&type=1&iv_code=YQ8001&sms_code=" + server.smsCode(phone));
    }

    /** Posts straight to the server (AppDriver.post), the answer's code "200". */
    private static String post(String path, String form) {
        // The assertion message is the whole answer, so a failing call shows what the server said.
        String answer = AppDriver.post(path, form);
        assertTrue(answer, answer.contains("\"code\":\"200\""));
        return answer;
    }

    @Test
    public void passwordLoginRefusesEmptyFieldsAndWrongPasswordThenReportsTheDeviceToken() {
        // Empty fields are refused on the client without a request, so the toast is read at once;
        // the wrong password needs a server answer, so that toast is awaited.
        Activity page = loginPage();
        login(page, "", "");
        assertEquals("请填写您的手机号", ShadowToast.getTextOfLatestToast());
        login(page, "13800000002", "");
        assertEquals("请填写您的密码", ShadowToast.getTextOfLatestToast());

        login(page, "13800000002", "wrong-password");
        waitForToast("密码错误");
        assertNull(WellCouponApplication.getUserInfo());
        assertFalse(page.isFinishing());

        // A good login finishes the page and starts MainPageActivity, the intent checked below.
        login(page, "13800000002", "654321");
        AppDriver.waitFor(page::isFinishing);
        assertEquals("13800000002", WellCouponApplication.getPhone());
        assertEquals(MainPageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // J10: the service the login started reports this device's token for the user
        Intent service = shadowOf(WellCouponApplication.getInstance()).getNextStartedService();
        assertEquals(MyIntentService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records a started service, so the test builds it from that intent and
        // handles it by hand; the post it queues on the main looper runs inside waitFor.
        Robolectric.buildIntentService(MyIntentService.class, service).create().handleIntent();
        // Passes once the server has stored for this phone the same token the service saved in the
        // preferences.
        AppDriver.waitFor(() -> PreferenceUtils.getString("deviceToken").equals(server.deviceToken("13800000002")));
        // The request also carried the logged-in user's token, so the device token is stored
        // against that user.
        assertEquals(WellCouponApplication.getToken(), server.lastRequest("/api/message/update_device_token").params.get("token"));
    }

    @Test
    public void registerWithATypedInviteCodeLandsLoggedIn() {
        String phone = "13700080001";
        // The register link opens RegisterActivity; its first step passes the phone on to
        // PhoneCheckActivity with the field pre-filled.
        Activity register = AppDriver.next(tap(loginPage(), R.id.tv_register));
        Activity phoneCheck = registerStep(register, "YQ8001", phone);
        assertTrue(phoneCheck instanceof PhoneCheckActivity);
        assertEquals(phone, text(phoneCheck, R.id.et_phone));

        Activity setPassword = enterSmsCode(phoneCheck, phone);
        assertTrue(setPassword instanceof SetPasswordActivity);
        Activity main = setPassword(setPassword, "secret88");

        assertTrue(main instanceof MainPageActivity);
        assertEquals(phone, WellCouponApplication.getPhone());
        // The typed invite code reaches the server, and the new user gets a code of its own that
        // is non-empty and differs from the one used.
        assertEquals("YQ8001", server.lastRequest("/api/login/reg").params.get("iv_code"));
        String ownCode = WellCouponApplication.getUserInfo().iv_code;
        assertFalse(ownCode.isEmpty());
        assertNotEquals("YQ8001", ownCode);
    }

    @Test
    public void wechatLoginOfAnUnknownAccountRegistersWithItsProfile() {
        String phone = "13700080002";
        // With no account yet for the WeChat profile, the button opens the register screen with a
        // WeChat title and keeps the profile as JSON under ThirdPartLoginUserInfo.
        Activity register = AppDriver.next(tap(loginPage(), R.id.iv_wechat));
        assertEquals("微信快速注册", text(register, R.id.tv_titleBarText));
        ThridPartLoginUserInfoBean profile = new Gson().fromJson(
                PreferenceUtils.getString("ThirdPartLoginUserInfo"), ThridPartLoginUserInfoBean.class);
        assertEquals("weixin-openid-1", profile.openid);

        // a password the server refuses (over 20 characters), then one it takes: the retry still sends the profile
        Activity setPassword = enterSmsCode(registerStep(register, "YQ8002", phone), phone);
        // Three times secret88 is 24 characters, past the 20 the server allows, so registration is
        // refused with the length toast.
        type(setPassword, R.id.et_pwd, "secret88secret88secret88");
        type(setPassword, R.id.et_repwd, "secret88secret88secret88");
        tap(setPassword, R.id.tv_nextStep);
        waitForToast("密码长度为6-20位");
        // The second try on the same screen succeeds, which shows the refused attempt did not lose
        // the profile.
        Activity main = setPassword(setPassword, "secret88");
        assertTrue(main instanceof MainPageActivity);
        Map<String, String> sent = server.lastRequest("/api/login/reg").params;
        // type is 2 here, where registerOnServer sends 1 for a plain phone registration, and the
        // profile fields go with it.
        assertEquals("2", sent.get("type"));
        assertEquals("weixin-openid-1", sent.get("openid"));
        assertEquals("weixin-user-1", sent.get("nickname"));
        assertEquals("weixin-unionid-1", sent.get("unionid"));

        // the new account has the openid now: the WeChat button logs straight in
        WellCouponApplication.clearUserInfo();
        // tap returns the login page, and next then follows the activity it starts after the
        // server answers.
        Activity again = tap(loginPage(), R.id.iv_wechat);
        assertTrue(AppDriver.next(again) instanceof MainPageActivity);
        assertEquals(phone, WellCouponApplication.getPhone());
    }

    @Test
    public void qqLoginOfAnOldUserBindsThePhone() {
        String phone = "13700080003";
        // The phone already has an account, so the QQ flow must bind to it rather than create a
        // new one.
        registerOnServer(phone, "first88");
        Activity register = AppDriver.next(tap(loginPage(), R.id.iv_qq));
        assertEquals("QQ快速注册", text(register, R.id.tv_titleBarText));
        // isOldFrame switches the form to the existing-user case before the phone is typed.
        type(tap(register, R.id.isOldFrame), R.id.et_phone, phone);

        // Next step, SMS code, then a new password; the binding request goes to bing_phone.
        Activity main = setPassword(enterSmsCode(AppDriver.next(tap(register, R.id.tv_nextStep)), phone), "second88");
        assertTrue(main instanceof MainPageActivity);
        assertEquals(phone, WellCouponApplication.getPhone());
        assertNull(server.lastRequest("/api/login/bing_phone").params.get("iv_code")); // no code typed: none sent
        // Afterwards the QQ openid logs in to this phone (type=3), and the new password has
        // replaced first88.
        assertTrue(post("/api/login/index", "type=3&openid=qq-openid-1").contains(phone));
        assertTrue(post("/api/login/index", "type=1&phone=" + phone + "&pwd=second88").contains(phone));
    }

    @Test
    public void scannedInviteCodeFillsTheCodeField() {
        Activity register = AppDriver.next(tap(loginPage(), R.id.tv_register));
        tap(register, R.id.iv_scan);
        // Scanning starts CaptureActivity for a result; instead of running it, the test feeds
        // results back with request code 161.
        Intent scanner = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());

        // A link carrying an iv_code query fills the field with just the code, YQ8003.
        shadowOf(register).receiveResult(scanner, 161,
                new Intent().putExtra("qr_scan_result", "https://www.coupon.example/reg?iv_code=YQ8003"));
        assertEquals("YQ8003", text(register, R.id.et_code));
        // A link from another host is refused with a toast and leaves the earlier code in the
        // field.
        shadowOf(register).receiveResult(scanner, 161, new Intent().putExtra("qr_scan_result", "https://other.example/"));
        assertEquals("请扫描优券app中的二维码", ShadowToast.getTextOfLatestToast());
        assertEquals("YQ8003", text(register, R.id.et_code));
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        String phone = "13700080004";
        registerOnServer(phone, "first88");
        // The forgot-password link opens PhoneRegisteCheckActivity, whose next step opens the code
        // screen with a recovery title and the phone field locked.
        Activity check = AppDriver.next(tap(loginPage(), R.id.tv_forgotPwd));
        assertTrue(check instanceof PhoneRegisteCheckActivity);
        type(check, R.id.et_phone, phone);
        Activity phoneCheck = AppDriver.next(tap(check, R.id.tv_nextStep));
        assertEquals("找回密码", text(phoneCheck, R.id.tv_titleBarText));
        assertFalse(phoneCheck.findViewById(R.id.et_phone).isEnabled());

        // After the reset the flow returns to MainActivity without logging in, so the same page
        // tries both passwords: the old one is refused, the new one logs in.
        Activity page = setPassword(enterSmsCode(phoneCheck, phone), "second88");
        assertTrue(page instanceof MainActivity);
        login(page, phone, "first88");
        waitForToast("密码错误");
        login(page, phone, "second88");
        AppDriver.waitFor(page::isFinishing);
        assertEquals(phone, WellCouponApplication.getPhone());
    }

    @Test
    public void agreementOpensInTheWebPage() {
        Activity web = AppDriver.next(tap(loginPage(), R.id.tv_rule));
        assertTrue(web instanceof WebViewActivity);
        assertEquals("《登录注册协议》", text(web, R.id.tv_titleBarText));
        // The page loads the agreement path, whatever host the URL starts with.
        assertTrue(web.getIntent().getStringExtra("url").endsWith("/api/rich/index?type=zcxy"));
    }

    @Test
    public void shakeSwitchesToTheTestEnvironment() {
        // Robolectric's SensorManager has no accelerometer unless one is added, and it must exist
        // before the page registers its listener.
        shadowOf(WellCouponApplication.getInstance().getSystemService(SensorManager.class))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Activity page = loginPage();
        SensorManager sensors = page.getSystemService(SensorManager.class);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // One reading of 25 on y, against 9.8 of gravity on z, is enough for the page to open the
        // environment dialog.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 25f, 9.8f}).build());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Item 1 of the dialog's list picks the test environment, stored under ENVIROMENT.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("test", PreferenceUtils.getString("ENVIROMENT"));
        // The process is killed only after a delay, so the looper clock runs one second on before
        // the check.
        AppDriver.advance(1000);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // the next start builds its URLs on the test host
        assertEquals("https://api-dev.example", AppConfig.defaultHost());
    }

    @Test
    public void registerRefusesAnUnknownInviteCodeATakenPhoneAndAnUnknownOldUser() {
        // An unknown invite code is refused first, then a known code with a phone that already has
        // an account.
        Activity register = AppDriver.next(tap(loginPage(), R.id.tv_register));
        type(register, R.id.et_code, "ZZ9999");
        type(register, R.id.et_phone, "13700080005");
        tap(register, R.id.tv_nextStep);
        waitForToast("邀请码不存在");
        type(register, R.id.et_code, "YQ8001");
        type(register, R.id.et_phone, "13800000001");
        tap(register, R.id.tv_nextStep);
        waitForToast("该手机号已注册");
        // Neither refusal starts the next screen.
        assertNull(shadowOf(register).peekNextStartedActivity());

        // an old QQ user: "102" (the phone has an account) would go on, a free phone stops here
        Activity qq = AppDriver.start(new Intent(WellCouponApplication.getInstance(), RegisterActivity.class)
                .putExtra("isFromQQThirdPartLogin", true));
        // In the old-user case the phone must already have an account; 13700080005 has none, so
        // the flow stops.
        type(tap(qq, R.id.isOldFrame), R.id.et_phone, "13700080005");
        tap(qq, R.id.tv_nextStep);
        waitForToast("该手机号未注册");
        assertNull(shadowOf(qq).peekNextStartedActivity());
    }

    @Test
    public void aWrongSmsCodeIsRefusedOnTheCodeAndThePasswordSteps() {
        String phone = "13700080006";
        Activity phoneCheck = registerStep(AppDriver.next(tap(loginPage(), R.id.tv_register)), "YQ8001", phone);
        tap(phoneCheck, R.id.tv_requestCode);
        AppDriver.waitFor(() -> server.smsCode(phone) != null);
        // A wrong code is made by changing the first digit, 1 to 2 and anything else to 1; for
        // example 123456 gives 223456 and 523456 gives 123456.
        String wrong = server.smsCode(phone).startsWith("1") ? "2" + server.smsCode(phone).substring(1) : "1" + server.smsCode(phone).substring(1);
        type(phoneCheck, R.id.et_code, wrong);
        tap(phoneCheck, R.id.tv_nextStep);
        waitForToast("验证码错误");
        assertNull(shadowOf(phoneCheck).peekNextStartedActivity());
        // The countdown the request started reads 59s after the refusal and shows its label again
        // once 60 s have run on the looper clock.
        assertEquals("59s", text(phoneCheck, R.id.tv_requestCode));
        AppDriver.advance(60_000);
        assertEquals("获取验证码", text(phoneCheck, R.id.tv_requestCode));

        // registration checks the code again
        ShadowToast.reset();
        // SetPasswordActivity is started directly with the wrong code in its extras, so only the
        // server's check at registration can refuse it; the toast reset above makes sure the
        // awaited toast is a new one.
        Activity setPassword = AppDriver.start(new Intent(WellCouponApplication.getInstance(), SetPasswordActivity.class)
                .putExtra("phone", phone).putExtra("invateCode", "YQ8001").putExtra("code", wrong));
        type(setPassword, R.id.et_pwd, "secret88");
        type(setPassword, R.id.et_repwd, "secret88");
        tap(setPassword, R.id.tv_nextStep);
        waitForToast("验证码错误");
        assertNull(WellCouponApplication.getUserInfo());
    }
}
