/*
 * Smoke tests for the app as a whole. One checks that the launcher's first screen hands off to the
 * login screen and closes itself. The other builds every activity declared in the manifest with
 * one shared intent, so that none of them fails on setup.
 */
package com.velderen.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.velderen.student.stubs.PaymentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void launcherOpensPreLoginWhoseButtonLeadsToLogin() {
        Activity launcher = Start.launch();
        assertTrue(launcher instanceof PreLoginActivity);

        launcher.findViewById(R.id.btnSubmitKode).performClick();

        Start.nextStarted(launcher, LoginActivity.class);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void everyDeclaredActivityIsCreated() throws Exception {
        PaymentServer paymentServer = new PaymentServer();
        // Path.URLSocket is static, so it must point at the local stub before any screen that
        // opens the payment channel is created.
        Path.URLSocket = paymentServer.url();
        // Clicking download on the verification screen fills the question store, so the exam
        // screens built in the loop below find questions to show.
        Robolectric.buildActivity(VerificationActivity.class).setup().get().findViewById(R.id.btnDownload).performClick();
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;

        for (ActivityInfo info : activities) {
            // Every activity gets the same semicolon-separated "message" extra, so a screen that
            // splits that extra during creation finds three fields.
            Intent intent = new Intent().setClassName(context, info.name).putExtra("message", "Kantin;1000;5000");
            Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
        }
        // This count ties the test to the manifest's thirteen activities, so adding or removing
        // one means changing this number.
        assertEquals(13, activities.length);
        paymentServer.stop();
    }
}
