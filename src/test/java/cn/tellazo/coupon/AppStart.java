/*
 * Drives the app from its launcher activity through the splash screen to MainPageActivity under
 * Robolectric with native graphics, then prints the main screen's visible texts and saves a PNG of
 * it. The loop steps the scheduler one second at a time and asks AppDriver.follow which activity
 * the current screen started, so it keeps the previous screen to follow from. It gives up after 60
 * steps. The main page is read only once its ViewPager has an adapter, and three more seconds let
 * its content load before the snapshot.
 */
package cn.tellazo.coupon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import cn.tellazo.coupon.activitys.main.MainPageActivity;

/**
 * The start command (README): starts the stand-in server, launches the app from the manifest's
 * launcher under Robolectric, lets the splash screen run, follows it to the screen it opens and
 * prints what that screen shows, with a PNG of it in target/. Not a test: its name keeps it out of
 * the normal test run; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + AppDriver.startServer().baseUrl());
        Activity screen = AppDriver.launch();
        System.out.println("launched " + screen.getClass().getName());
        // Each pass stands for one simulated second, and 60 passes without reaching the main page
        // fail the run with the class it was stuck on.
        for (int second = 0; !(screen instanceof MainPageActivity); second++) {
            if (second == 60) {
                throw new AssertionError("still on " + screen.getClass().getName());
            }
            Activity from = screen;
            AppDriver.advance(1000);
            // The short real sleep leaves time for work off the main looper, such as server
            // answers, before follow looks for a started activity.
            Thread.sleep(100);
            // follow returns null when nothing new was started, and the loop then keeps waiting on
            // the same screen.
            Activity next = AppDriver.follow(from);
            if (next != null) {
                screen = next;
                System.out.println("opened " + screen.getClass().getName());
            }
        }
        Activity main = screen;
        AppDriver.waitFor(() -> main.findViewById(R.id.viewPager) != null
                && ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null);
        AppDriver.advance(3000);
        View root = main.getWindow().getDecorView();
        System.out.println("---- " + main.getClass().getSimpleName() + " shows ----");
        System.out.print(AppDriver.visibleTexts(root));
        System.out.println("----");
        try {
            // A zero-sized root makes createBitmap throw, and drawing may fail in some
            // environments; either is printed and the run still ends normally.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } catch (RuntimeException e) {
            System.out.println("no screenshot here: " + e);
        }
    }
}
