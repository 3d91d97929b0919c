package com.customer.enjoybeauty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

/**
 * The start: runs the app in its host, Robolectric, as Android would. It starts the backend replacement on
 * a loopback port, points the app's server setting at it, launches the manifest's LAUNCHER activity with the
 * app's own Application, and follows each screen the app opens, printing its name and writing a PNG of it
 * under target/screens. Where a screen waits for a user's swipe (the guide), it swipes to the left.
 * Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(0);
        Config.SERVER_URL = backend.url();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int shot = 1; intent != null; shot++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            Screens.settle(2000);
            String name = activity.getClass().getSimpleName();
            System.out.println("screen: " + name);
            write(activity.getWindow().getDecorView(), new File(dir, shot + "-" + name + ".png"));
            // The next screen the app opens by itself, or after up to five swipes of the user's.
            intent = shadowOf(app).getNextStartedActivity();
            for (int swipes = 0; intent == null && swipes < 5; swipes++) {
                Screens.swipeLeft(activity.getWindow().getDecorView());
                Screens.settle(2000);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        backend.stop();
    }

    private static void write(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
