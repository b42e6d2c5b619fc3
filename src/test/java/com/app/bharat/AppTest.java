package com.app.bharat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bharat.Network.RetrofitApiClient;
import com.developer.kalert.KAlertDialog;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Base of the job tests: the stand-in servers on loopback, and the few moves a user makes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * StandInServer is reset before every test, so each test starts from the same server state.
     * The balance assertions in the job tests rely on that.
     */
    @Before
    public void startStandIns() {
        StandInServer.ensureStarted();
        StandInServer.reset();
        // RetrofitApiClient keeps its instance in a static field that outlives a test. A test that
        // points it at another URL would otherwise carry that client into the next test.
        ReflectionHelpers.setStaticField(RetrofitApiClient.class, "retrofit", null); // built again on the stand-ins' URL
    }

    /** Runs the main looper until the condition holds: replies arrive from other threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 15 seconds. The condition is checked right after each idle, so a
        // condition that already holds returns without sleeping.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // This check comes after the condition, so a reply that lands just at the deadline
            // still counts.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                // The sleep happens off the main looper, so background threads can post their
                // replies for the next idle() to run.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The preferences Login writes. */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("bharat", Context.MODE_PRIVATE);
    }

    /** What Login leaves for a user who logged in: the screens read the id from there. */
    public static void loggedIn(String id) {
        // commit() rather than apply(), so the values are written before the screen under test
        // reads them at creation.
        prefs().edit().putString("LoginId", id).putBoolean("LogIn", true).commit();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        // performClick() returns false when the view has no click listener. The idle() after it
        // runs the work the click posted.
        assertTrue("view not clickable", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String toast() {
        // Null until a toast has been shown in this test.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** The next screen the given one started, or null. */
    public static Intent started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the latest dialog is a showing alert with this title, and returns it. */
    public static KAlertDialog shown(String title) {
        // dialog() is read again on each poll, because a later dialog can replace the one seen
        // before.
        waitFor("alert " + title, () -> dialog() instanceof KAlertDialog && dialog().isShowing()
                && title.equals(((KAlertDialog) dialog()).getTitleText()));
        return (KAlertDialog) dialog();
    }
}
