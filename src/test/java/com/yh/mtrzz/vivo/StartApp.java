/*
 * Launches the application's launcher activity under Robolectric and then follows every activity
 * that was started from it, building each with its own intent. launch() runs each screen's
 * lifecycle and prints its view tree through the recursive print(). start() then prints the log
 * lines that ShadowLog gathered during all the launches. It draws every screen's decor view onto
 * one bitmap, in launch order, and writes that bitmap as a PNG file.
 */
package com.yh.mtrzz.vivo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app as Android does, prints each screen's views and texts
 * and saves a picture of them, each over the one before. Outside the default test run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        List<Activity> screens = new ArrayList<>();
        // The launcher intent comes from the manifest. If the package has none, this is null and
        // launch() fails at getComponent().
        screens.add(launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        Intent next;
        // getNextStartedActivity hands back the recorded start requests in order, removing each
        // one, and returns null once none remain. A screen launched in this loop can start
        // another, and that one is picked up on a later turn.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            screens.add(launch(next));
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log " + item.tag + ": " + item.msg);
        }
        File png = new File("target/start-screen.png");
        View first = screens.get(0).getWindow().getDecorView();
        // The canvas takes the first screen's size. Math.max keeps both sides at least 1, because
        // createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(first.getWidth(), 1), Math.max(first.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Activity screen : screens) {
            // each screen over the one before it, placed (and dimming what lies behind) as its window says
            View root = screen.getWindow().getDecorView();
            WindowManager.LayoutParams window = screen.getWindow().getAttributes();
            if ((window.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // For example, a dimAmount of 0.6 gives alpha (int) 153.0 = 153. The shade covers
                // everything drawn so far, but not this screen.
                canvas.drawColor(Color.argb((int) (window.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            // For example, a 600x400 window with CENTER gravity on a 1080x1920 bitmap gets at.left
            // = (1080-600)/2 = 240 and at.top = (1920-400)/2 = 760.
            Gravity.apply(window.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), at);
            // save/restore keeps this screen's translation from shifting the screens drawn after
            // it.
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        // The path is relative to the working directory. FileOutputStream throws if target/ does
        // not exist.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png.getAbsolutePath());
    }

    private static Activity launch(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the named component is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        System.out.println("Activity: " + cls.getName());
        try {
            // setup() takes the activity through create, start, postCreate, resume and visible.
            controller.setup();
        } catch (RuntimeException e) {
            // a screen that needs a hidden string stops there (README): it shows what it set up so far
            System.out.println("  stopped in its start: " + e);
            // Showing the window and running the main looper's pending tasks lets the views built
            // before the failure be laid out, so they can be printed and drawn.
            controller.visible();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Activity activity = controller.get();
        print(activity.getWindow().getDecorView(), "  ");
        return activity;
    }

    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // Ids that have no resource entry, such as ones made at runtime, make this throw.
                // The throw is swallowed, and the view is printed with no id.
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignored) {
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Both INVISIBLE and GONE count as hidden. Children of a hidden group are still printed,
        // each marked by its own visibility.
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + shown);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of nesting adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
