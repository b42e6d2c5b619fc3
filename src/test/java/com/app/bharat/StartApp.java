/*
 * Runs the app's launcher screen under Robolectric for a manual look: it prints every visible text
 * and writes a 1080×1920 PNG of the window. When the start.login property is set, it types the
 * credentials and presses login. It then shows the screen the login started, or the login screen
 * again if none was started.
 */
package com.app.bharat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (./start): launches the manifest's launcher activity against the stand-ins, prints
 * the screen's texts and writes its picture to target/screen.png; with -Dstart.login and
 * -Dstart.password it logs in there and shows the next screen instead.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // The launcher class comes from the package manager, so the run follows whatever the
        // manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.app.bharat");
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        String login = System.getProperty("start.login", "");
        if (!login.isEmpty()) {
            type(screen, R.id.email_ed, login);
            type(screen, R.id.pass_ed, System.getProperty("start.password", ""));
            click(screen, R.id.login_btn);
            Activity from = screen;
            // Login either finishes its screen or shows a toast; waiting for either covers both
            // success and refusal.
            waitFor("the next screen or a message", () -> from.isFinishing() || toast() != null);
            System.out.println("Toast: " + toast());
            Intent next = started(from);
            if (next != null) {
                screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                // A condition that is already true runs the main looper once. The sleep between
                // the two passes lets replies from other threads arrive before the second one.
                waitFor("the screen's data", () -> true);
                Thread.sleep(1500);
                waitFor("the screen's data", () -> true);
            }
        }
        show(screen);
    }

    static void show(Activity screen) throws Exception {
        System.out.println("Screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The decor view has never been laid out on a display, so it is measured and laid out at
        // exactly 1080×1920 before drawing into a bitmap of that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist for the stream to open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so nothing below it is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in brackets; with neither text nor hint, nothing
            // is printed.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
