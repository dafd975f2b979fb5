/*
 * Starts a local school API server and a local payment server, points Path.URL and Path.URLSocket
 * at them, opens the app's launcher activity under Robolectric, prints the visible text of its
 * window and then stops both servers. The static helpers support tests that go further: opening
 * that screen, pumping the main looper until a condition holds, checking which activity was
 * started and reading a view's text by id.
 */
package com.velderen.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velderen.student.stubs.PaymentServer;
import com.velderen.student.stubs.SchoolApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;

import java.util.function.BooleanSupplier;

/** The start: the stand-ins from stubs/ run, Path points at them, and the launcher opens as the host would. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        SchoolApi schoolApi = new SchoolApi();
        PaymentServer paymentServer = new PaymentServer();
        // Both addresses are set before launch so that any request the activity makes while it is
        // being created goes to the local servers.
        Path.URL = schoolApi.url();
        Path.URLSocket = paymentServer.url();
        Activity activity = launch();
        System.out.println("School API stand-in: " + Path.URL + ", payment stand-in: " + Path.URLSocket);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        schoolApi.stop();
        paymentServer.stop();
    }

    /** Opens the activity that the manifest names as the launcher. */
    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the MAIN/LAUNCHER activity from the manifest; if none is declared this is null
        // and the next line throws a NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start, resume and visible, as the system
            // does on a first launch.
            return Robolectric.buildActivity(launcher, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run, as the device would, until done holds. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is 15 seconds of wall-clock time; the assertion fails the test once it
        // passes while done is still false.
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // idle runs the tasks that are due on the paused main looper, and the short sleep
            // gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The activity that context started last, which must be an expected one. */
    static Intent nextStarted(ContextWrapper context, Class<?> expected) {
        // Robolectric removes the intent it returns, so each started activity is checked only
        // once.
        Intent next = Shadow.<ShadowContextWrapper>extract(context).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Throws if the id is absent from the layout or the view is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + text.getText() + "\""
                    + (text.getHint() == null ? "" : " hint \"" + text.getHint() + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The indent passed on never changes, so the output is a flat list rather than a
                // tree.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
