/*
 * Boots the app under Robolectric and steps it for a set time, running each started service and
 * stacking each started activity, then records the top screen. A list of ActivityControllers acts
 * as the back stack: launching pauses and stops the top, and finishing removes an entry and
 * resumes the one below. At the end, the top activity's views and any showing dialogs are printed
 * and drawn into one bitmap.
 */
package com.velnevia.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;

/**
 * The start (not a test): Robolectric is the host, and this does the host's part. The backend
 * stand-in is up before Robolectric creates the application; then the launcher activity is
 * started, each activity and service the app starts is followed for a few seconds, and the screen
 * reached (activity, dialog, visible texts) is printed and saved as target/start-screen.png.
 * Run: mvn -o -q test -Dtest=Start  (-Dstart.seconds=8 sets how long it follows the app)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        // The package's launcher intent gives the first activity.
        stack.add(launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        // Seconds come from the system property, 8 by default, which makes 80 steps of 100 ms.
        long millis = Long.getLong("start.seconds", 8) * 1000;
        for (long t = 0; t < millis; t += 100) {
            // idleFor moves the looper clock 100 ms and runs what falls due; the sleep gives real
            // background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            Intent intent;
            // Services are drained before activities; each is created and given one start command
            // with no flags and start id 1.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(c, intent).create().startCommand(0, 1);
            }
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                // Intents with no component, or for another package, are only printed, not
                // launched.
                if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
                    System.out.println("(outside the app: " + intent + ")");
                    continue;
                }
                // The current top is paused and stopped before the new activity is set up.
                stack.get(stack.size() - 1).pause().stop();
                stack.add(launch(intent));
            }
            // A finished activity goes; the one under it comes back.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    ActivityController<? extends Activity> gone = stack.remove(i);
                    // Walking from the top down keeps lower indices valid after a removal. If i
                    // equals the new size, the top was removed, so the one below is restarted and
                    // resumed; removing the bottom entry resumes nothing.
                    if (i == stack.size() && i > 0) stack.get(i - 1).restart().resume();
                    gone.pause().stop().destroy();
                }
            }
        }
        Activity top = stack.get(stack.size() - 1).get();
        View screen = top.getWindow().getDecorView();
        System.out.println("Screen reached: " + top.getClass().getName());
        printTexts(screen);
        // Bitmap.createBitmap rejects a zero width or height, so a screen that was never laid out
        // still yields a 1 by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Skips dialogs no longer showing and those owned by another activity; dialogs without
            // an owner are drawn.
            if (!dialog.isShowing() || dialog.getOwnerActivity() != null && dialog.getOwnerActivity() != top) continue;
            View window = dialog.getWindow().getDecorView();
            System.out.println("Dialog:");
            printTexts(window);
            // Centres the dialog over the screen before drawing it onto the same bitmap.
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The path is relative to the working directory of the test run.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        System.out.println("-> " + intent.getComponent().getClassName());
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(c, intent).setup();
    }

    private static void printTexts(View view) {
        // Depth-first; hidden views and their subtrees are skipped, and only non-empty texts are
        // printed.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
