/*
 * Drives the app's HttpClient end to end against the CouponServer started for each test, recording
 * each request's callbacks in an Answer and blocking until onFinish before asserting. setUp clears
 * the saved user, so every test begins as a guest. The token test then saves a user and checks
 * that the server received that token as a request parameter.
 */
package cn.tellazo.coupon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import cn.tellazo.coupon.base.http.HttpCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.UserInfoBean;
import cn.tellazo.coupon.server.CouponServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's HttpClient against the stand-in server: the envelope's success and failures, the token. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    /**
     * Returned by AppDriver.startServer in setUp; used to log a user in and to read back the last
     * request a path received.
     */
    private CouponServer server;

    /** What one request handed to its callback. */
    static class Answer extends HttpCallback {
        /**
         * Each stays null unless its callback ran, so a success leaves code and message null and a
         * failure leaves data null, which the asserts check.
         */
        String data, code, message;
        boolean finished;

        @Override
        public void onSuccess(String data) {
            this.data = data;
        }

        @Override
        public void onFailure(String code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public void onFinish() {
            // post waits only on this flag, so it returns after whichever result callback ran.
            finished = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        WellCouponApplication.clearUserInfo();
    }

    /**
     * keysAndValues is read as key, value pairs; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its later value.
     */
    static Answer post(String url, String... keysAndValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Answer answer = new Answer();
        HttpClient.post(WellCouponApplication.getInstance(), url, answer, params);
        // Blocks the test until the request has finished, whether it succeeded or failed.
        AppDriver.waitFor(() -> answer.finished);
        return answer;
    }

    @Test
    public void successHandsTheDataOnAndAFailureItsCodeAndMessage() {
        Answer ok = post(AppConfig.urlLoginIndex, "type", "1", "phone", "13800000001", "pwd", "123456");
        assertTrue(ok.data.contains("\"token\""));
        assertNull(ok.code);

        Answer wrong = post(AppConfig.urlLoginIndex, "type", "1", "phone", "13800000001", "pwd", "nope");
        assertNull(wrong.data);
        assertEquals("104", wrong.code);
        assertEquals("密码错误", wrong.message);
    }

    @Test
    public void theSavedUsersTokenGoesWithEachRequest() {
        // Sent with no saved user, so the profile path answers with code 401.
        Answer guest = post(AppConfig.urlMyProfile);
        assertEquals("401", guest.code);

        UserInfoBean user = new UserInfoBean();
        user.token = server.login("13800000001");
        WellCouponApplication.saveUserInfo(user);
        Answer member = post(AppConfig.urlMyProfile);

        assertNull(member.code);
        assertTrue(member.data.contains("小优"));
        // The token must reach the server as the "token" parameter of the request to the profile
        // path.
        assertEquals(user.token, server.lastRequest("/api/user/my").params.get("token"));
    }
}
