/*
 * Static helpers that run the app under Robolectric as a user would: they start activities from
 * intents, follow the ones those start, tap views and texts, scroll RecyclerViews and wait until
 * network answers have run. One CouponServer serves the whole JVM. startServer puts its URL in the
 * coupon.server system property, and register, loginAs and send create logged-in users through the
 * app's own HttpClient or the server. Waiting is done by polling: waitFor idles the main looper
 * every 20 ms for up to 10 s. waitForAnswers and holdRequests reach HttpClient's private executor
 * by reflection to drain or stall requests.
 */
package cn.tellazo.coupon;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import butterknife.internal.DebouncingOnClickListener;
import cn.tellazo.coupon.base.http.HttpCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.activitys.main.MainPageActivity;
import cn.tellazo.coupon.model.UserInfoBean;
import cn.tellazo.coupon.server.CouponServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric the way a user does, against the stand-in server in stubs/: shared
 * by the tests and by the start command (AppStart).
 */
public final class AppDriver {

    /**
     * Null until the first startServer; being static, it outlives each test and keeps the users
     * registered so far.
     */
    public static CouponServer server;

    /**
     * Counter behind newPhone; it only grows within a JVM, so numbers are never reused.
     */
    private static int phones;

    private AppDriver() {
    }

    /** Starts the stand-in server once per JVM and points the app's network code at it. */
    public static CouponServer startServer() throws java.io.IOException {
        if (server == null) {
            server = new CouponServer();
            server.start();
        }
        System.setProperty("coupon.server", server.baseUrl());
        // ButterKnife's debounce flag is static and is re-set by a post that a finished test drops
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        waitForAnswers(); // a late answer to an earlier test's request lands now, not in this test
        return server;
    }

    /**
     * Registers a new user with this phone (password 123456) through the server's SMS and register
     * endpoints, the code read from the SMS gateway stand-in, and logs the app in as that user.
     */
    public static UserInfoBean register(String phone) {
        return register(phone, "");
    }

    /** Registers as register(phone) does, with the invite code (none when empty). */
    public static UserInfoBean register(String phone, String inviteCode) {
        // The SMS request must come first, since the server has a code for the phone only after it
        // and the register call sends that code.
        send(AppConfig.urlSendSms, "phone", phone, "type", "yq_register");
        // send gives the answer's data, which is parsed straight into the user that is then saved.
        UserInfoBean user = new Gson().fromJson(send(AppConfig.urlRegister, "phone", phone, "pwd", "123456",
                "sms_code", server.smsCode(phone), "iv_code", inviteCode), UserInfoBean.class);
        WellCouponApplication.saveUserInfo(user);
        return user;
    }

    /** Posts the form to the server with the app's HttpClient and gives the answer's data. */
    private static String send(String url, String... keysAndValues) {
        HashMap<String, String> params = new HashMap<>();
        // Keys and values alternate; an odd count throws ArrayIndexOutOfBoundsException when
        // reading the last key's value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // answer[0] takes the data and answer[1] the error; onFinish turns a missing error into an
        // empty one, so a non-null answer[1] means the call is over, and empty means success.
        String[] answer = new String[2];
        HttpClient.post(WellCouponApplication.getInstance(), url, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                answer[0] = data;
            }

            @Override
            public void onFailure(String code, String message) {
                answer[1] = code + " " + message;
            }

            @Override
            public void onFinish() {
                answer[1] = answer[1] == null ? "" : answer[1];
            }
        }, params);
        // The callbacks run on the main looper that waitFor idles; any failure becomes an
        // AssertionError that names the URL.
        waitFor(() -> answer[1] != null);
        if (!answer[1].isEmpty()) {
            throw new AssertionError(url + ": " + answer[1]);
        }
        return answer[0];
    }

    /** A phone no test has used yet in this JVM: 17715 and a counter (the fixed phones start 137, 138, 139, 17725). */
    public static String newPhone() {
        // The first call gives 17715000001 and the 100th gives 17715000100; the six padded digits
        // keep every number 11 digits long.
        return String.format("17715%06d", ++phones);
    }

    /** Posts the form straight to the server path, as another device would, and gives the whole answer text. */
    public static String post(String path, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            // With output enabled, HttpURLConnection sends the request as a POST with the form
            // bytes as its body.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws IOException on an HTTP error status, which reaches the caller
            // as UncheckedIOException.
            return read(connection);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The connection's answer body as UTF-8 text. */
    public static String read(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4 KB at a time until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        }
    }

    /** Starts the activity that the manifest names MAIN/LAUNCHER. */
    public static Activity launch() {
        Application app = WellCouponApplication.getInstance();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The manifest must declare a launcher activity in this package; otherwise launcher is
        // null and the next line throws.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);
        return start(intent);
    }

    /** Builds and resumes the activity the intent names, the permissions the app asks for granted. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        // Granted before the activity is built, so any permission check made during setup finds
        // them held.
        shadowOf(WellCouponApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        try {
            // The intent must name its component explicitly, since the class is loaded from that
            // name.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, postCreate, resume and visible, so the returned activity
            // is on screen.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity that the given one started last, or returns null when it started none. */
    public static Activity follow(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity is followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    /** Waits until the activity has started another (after a network answer), then starts that one. */
    public static Activity next(Activity from) {
        // peek leaves the intent queued for follow to take.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from);
    }

    /** Starts the main page and waits until its pages are built (after the config request). */
    public static Activity openMainPage() {
        Activity main = start(new Intent(WellCouponApplication.getInstance(), MainPageActivity.class));
        ViewPager pager = main.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        return main;
    }

    /** Starts the main page and opens its my tab (a user must be logged in). */
    public static Activity openMyTab() {
        Activity main = openMainPage();
        ViewPager pager = main.findViewById(R.id.viewPager);
        click(main.findViewById(R.id.my));
        // Page 5 is where the my tab lands; the settings button being found shows that page's view
        // is built, not just selected.
        waitFor(() -> pager.getCurrentItem() == 5 && main.findViewById(R.id.settingBtn) != null);
        return main;
    }

    /** Idles the main looper (running posted network results) until the condition holds; 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is in real time because answers come from HttpClient's own threads, which
        // the looper clock does not drive.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper runs before the check, so a condition already met by posted results
            // passes without a sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The sleep gives HttpClient's threads time to answer before the next poll.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Idles until every request HttpClient has sent is answered and its answer has run: the
     * screen's own and any late one of an earlier test (the pool and the main looper outlive a test).
     */
    public static void waitForAnswers() {
        // executor is HttpClient's private static pool, read by that field name.
        ThreadPoolExecutor executor = ReflectionHelpers.getStaticField(HttpClient.class, "executor");
        // No running or queued task means every request has been answered; the final idle runs the
        // callbacks those answers posted.
        waitFor(() -> executor.getActiveCount() == 0 && executor.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A slow network: HttpClient's threads are held busy, so requests sent from now on wait (at most
     * 10 s) until the returned latch is counted down, and a test can tap before their answers arrive.
     */
    public static CountDownLatch holdRequests() {
        ThreadPoolExecutor executor = ReflectionHelpers.getStaticField(HttpClient.class, "executor");
        CountDownLatch release = new CountDownLatch(1);
        // One blocker per core thread fills the core pool, so requests sent next queue behind the
        // blockers.
        for (int i = 0; i < executor.getCorePoolSize(); i++) {
            executor.execute(() -> {
                try {
                    // The timeout frees the threads after 10 s even if the latch is never counted
                    // down.
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // The interrupt flag is set again so the pool thread still sees it.
                    Thread.currentThread().interrupt();
                }
            });
        }
        return release;
    }

    /** Lets the app's clock run on by the given time, running what comes due. */
    public static void advance(long millis) {
        // idleFor moves the looper clock forward and runs delayed posts that come due, such as
        // countdowns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks a view as a user taps it, then lets the main looper run. */
    public static void click(View view) {
        // performClick calls the listener directly, without touch events; the idle then runs
        // whatever the listener posted.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores the user with this phone as logged in, with a token the server gave it. */
    public static void loginAs(String phone) {
        UserInfoBean user = new UserInfoBean();
        user.phone = phone;
        // The token comes from server.login, so the stored user carries one the server knows for
        // this phone.
        user.token = server.login(phone);
        WellCouponApplication.saveUserInfo(user);
    }

    /** Taps the shown text under root: clicks the text's view or the nearest parent that handles clicks. */
    public static void tapText(View root, String text) {
        View view = viewWithText(root, text);
        if (view == null) {
            throw new AssertionError("no text " + text);
        }
        // Climbs to the first view with a click listener; if none has one, the topmost view
        // reached is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The shown view under root whose text is exactly this, or null. */
    public static View viewWithText(View root, String text) {
        return findView(root, TextView.class, view -> text.equals(view.getText().toString()));
    }

    /** The first view under root (root too), depth first through the shown views, that is a T and passes the test; or null. */
    public static <T extends View> T findView(View root, Class<T> type, Predicate<? super T> test) {
        // A hidden or gone view is skipped with its whole subtree, and root is tested before its
        // children.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the list, as a user does, to its first row holding a view with this id, and gives that row. */
    public static View row(RecyclerView list, int viewId) {
        // getItemCount is read on every pass, so rows the adapter gains while scrolling are
        // searched too.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            View row = rowAt(list, position);
            if (row.findViewById(viewId) != null) {
                return row;
            }
        }
        throw new AssertionError("no row shows view " + viewId);
    }

    /** The text of the view with this id in each of the list's first rows that has one, scrolling down to each. */
    public static List<String> rowTexts(RecyclerView list, int viewId, int rows) {
        List<String> texts = new ArrayList<>();
        // Looks at no more than rows positions, fewer when the adapter is shorter; rows without a
        // TextView of that id add nothing, so the result can be shorter still.
        for (int position = 0; position < Math.min(rows, list.getAdapter().getItemCount()); position++) {
            View view = rowAt(list, position).findViewById(viewId);
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString().trim());
            }
        }
        return texts;
    }

    /** Scrolls to the list's last row (a list that loads more then asks for its next page). */
    public static void scrollToEnd(RecyclerView list) {
        // An empty list fails here, since no holder exists for position -1.
        rowAt(list, list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the list down from its top and lets go, as a user asks for a refresh. */
    public static void pullToRefresh(RecyclerView list) {
        rowAt(list, 0);
        // All events share one timestamp; the finger goes from y 0 to 800 in 100 px steps, one
        // DOWN and eight MOVEs, then lifts at 800.
        long time = SystemClock.uptimeMillis();
        for (int y = 0; y <= 800; y += 100) {
            list.onTouchEvent(MotionEvent.obtain(time, time, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 800, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View rowAt(RecyclerView list, int position) {
        // The holder exists only after the layout that the idle runs; a position that is still not
        // laid out makes itemView throw NullPointerException.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the shown TextViews under the view, in layout order, one a line. */
    public static String visibleTexts(View view) {
        // Walks depth first like findView, so the lines come in child order.
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Hidden views drop their whole subtree, and an empty TextView adds no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
