/*
 * The walk runs at most six passes. Each pass builds the activity named by the current intent,
 * then idles the main looper for up to 100 rounds until the app starts another activity; that
 * intent, or null, drives the next pass. Every screen is printed and drawn after its wait, so the
 * walk stops when a screen starts nothing in time or after the sixth screen. The server started
 * here uses its own data folder and is stopped in finally.
 */
package com.norlelio.renletia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Starts the app as its users start it: the stand-in server, then the manifest's launcher activity
 * (intent extras from system properties "extra.NAME"), following each activity that gets started.
 * For each screen it prints its class and visible texts and saves target/screens/N-Class.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(StandInServer.PORT, Paths.get("stubs/server/data"));
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            for (String name : System.getProperties().stringPropertyNames()) {
                if (name.startsWith("extra.")) {
                    // substring(6) drops the "extra." prefix, so -Dextra.farmid=7 adds the extra
                    // farmid with value "7".
                    intent.putExtra(name.substring(6), System.getProperty(name));
                }
            }
            File dir = new File("target/screens");
            // mkdirs creates target/screens on the first run and changes nothing once it exists.
            dir.mkdirs();
            for (int screen = 1; intent != null && screen <= 6; screen++) {
                ActivityController<? extends Activity> controller =
                        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
                Activity activity = controller.get();
                // Cleared so the inner loop can tell whether this activity started another one.
                intent = null;
                // At most 100 rounds of 100 ms idling plus a 50 ms sleep, about 15 seconds, giving
                // background requests time to answer.
                for (int i = 0; i < 100 && intent == null; i++) {
                    ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                    Thread.sleep(50);
                    intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                // Drawn after the wait, so the image shows the screen once its replies have
                // arrived; for example, a MainActivity reached second is saved as
                // 2-MainActivity.png.
                show(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            }
        } finally {
            server.stop();
        }
    }

    private static void show(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("SCREEN " + activity.getClass().getName() + " " + texts);
        // Math.max keeps both sides at least 1 pixel, because createBitmap rejects a zero width or
        // height when the view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out of the printed list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
