/*
 * Runs the app so its screen can be inspected, and asserts nothing. It starts StubServer, grants
 * the permissions the app asks for, and builds the activity named by the "activity" property
 * (MainActivity by default) inside this package. It then lets the main looper run for about five
 * seconds and follows one started activity, if there is one. Finally it prints which activity is
 * showing, draws the activity's root view with any showing dialog centred on top into a 1080×1920
 * bitmap, and writes it as a PNG to the "png" property's path.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start command (see README): starts the stand-in server, launches the app under Robolectric
 * (the launcher, or -Dactivity=view.LoginActivity etc.), prints the activity on screen and writes
 * a PNG of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        // The user grants what the system asks for.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CALL_PHONE);
        // The value is a class name relative to this package. For example, "view.LoginActivity" is
        // prefixed with the package name and a dot.
        String name = System.getProperty("activity", "mvp.main.MainActivity");
        Class<?> cls = Class.forName("com.taltanix.daijia.driver.jxjncxsjdaijia." + name);
        Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class)).setup().get();
        // Fifty rounds of 100 ms of looper time come to 5 s of simulated time. The real 20 ms
        // sleeps, about 1 s in all, give background threads time to post their results.
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Only the first started activity is followed. Any further start it makes is not.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        }
        System.out.println("On screen: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        // The view tree is measured and laid out by hand at 1080×1920, so the drawing has a fixed
        // size to match the bitmap.
        View root = activity.getWindow().getDecorView().getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            // The dialog gets exactly 900 px of width and at most 1920 px of height.
            d.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            d.layout(0, 0, 900, d.getMeasuredHeight());
            // (1080 − 900) / 2 = 90 centres it horizontally. A dialog 600 px tall, for example, is
            // shifted down (1920 − 600) / 2 = 660.
            canvas.translate(90, (1920 - d.getMeasuredHeight()) / 2f);
            d.draw(canvas);
            System.out.println("Dialog on screen: " + dialog.getClass().getName());
        }
        try (FileOutputStream out = new FileOutputStream(System.getProperty("png", "target/screen.png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
