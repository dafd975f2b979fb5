/*
 * Robolectric tests of the sign-in path against a local stub of the school API: choosing a school
 * by search, logging in, changing the password on first login, and the web portal that follows.
 * Each test starts a fresh stub and points Path.URL at it before any screen is built, then stops
 * it afterwards. Screens keep the chosen school and the logged-in student in the "Session" shared
 * preferences, and the tests read those back. Search and login results are awaited with waitUntil
 * on something visible, not asserted straight after the click.
 */
package com.velderen.student;

import static com.velderen.student.Start.nextStarted;
import static com.velderen.student.Start.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.velderen.student.stubs.SchoolApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Stub server, started anew for each test.
     */
    private SchoolApi schoolApi;
    /**
     * The app's "Session" preferences, read back to check what the screens stored.
     */
    private SharedPreferences session;

    @Before
    public void startSchoolApi() throws Exception {
        schoolApi = new SchoolApi();
        // Path.URL is static, so it has to be set before any activity in the test is created.
        Path.URL = schoolApi.url();
        session = RuntimeEnvironment.getApplication().getSharedPreferences("Session", Context.MODE_PRIVATE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void stopSchoolApi() {
        schoolApi.stop();
    }

    private static void search(Activity activity, String keyword) throws Exception {
        ListView list = activity.findViewById(R.id.listView);
        // Clearing the adapter first lets the wait below tell a fresh result apart from the
        // previous search's list.
        list.setAdapter(null);
        EditText search = activity.findViewById(R.id.search);
        search.setText(keyword);
        // The search runs on the Enter key.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TextView textSearch = activity.findViewById(R.id.textSearch);
        // The wait ends when either a new adapter (matches found) or a not-found message appears.
        waitUntil(() -> list.getAdapter() != null || textSearch.getText().length() > 0);
    }

    private static String school(ListView list, int position) {
        // List items are ModelPilihSekolah entries, and getNama gives the school name shown.
        return ((ModelPilihSekolah) list.getAdapter().getItem(position)).getNama();
    }

    @Test
    public void choosingASchoolListsMatchesAndStoresTheChoice() throws Exception {
        // The credentials come in as extras and are handed on to the login screen once a school is
        // chosen.
        Intent intent = new Intent().putExtra("username", "andi").putExtra("password", "rahasia");
        Activity activity = Robolectric.buildActivity(PilihSekolahActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listView);

        // A partial keyword gives the single matching school.
        search(activity, "negeri 2");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("SMA Negeri 2 Velderen", school(list, 0));

        // With no match, the list is hidden and the not-found layout shows, with the keyword
        // quoted in its message.
        search(activity, "pesantren");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notFound).getVisibility());
        assertEquals("Sekolah \"pesantren\" Tidak Ditemukan", ((TextView) activity.findViewById(R.id.textSearch)).getText().toString());
        assertEquals(View.GONE, list.getVisibility());

        // Clearing the search reloads the full list of the stub's three schools.
        activity.findViewById(R.id.btnClear).performClick();
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.notFound).getVisibility());

        // Choosing the first school stores its id "1" in the session. The password is not written
        // there but passed on to the next screen.
        list.performItemClick(null, 0, 0);
        assertEquals("1", session.getString("idSekolah", ""));
        assertFalse(session.contains("password"));
        Activity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(activity, LoginActivity.class)).setup().get();
        // The login screen shows the chosen school's name and fills in the credentials it
        // received.
        assertEquals("SMA Negeri 1 Velderen", ((TextView) login.findViewById(R.id.idSekolahText)).getText().toString());
        assertEquals("andi", ((EditText) login.findViewById(R.id.username)).getText().toString());
        assertEquals("rahasia", ((EditText) login.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void offlineSearchShowsTheNoticeAndBackKeepsTheCredentials() {
        Intent intent = new Intent().putExtra("username", "budi").putExtra("password", "budi123");
        Activity activity = Robolectric.buildActivity(PilihSekolahActivity.class, intent).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the close button brings up a dialog.
        shadowOf(cm).setActiveNetworkInfo(null);

        activity.findViewById(R.id.btnClose).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Going back stores the username in the session, keeps the password out of it, and hands
        // the password to the login screen as an extra.
        activity.onBackPressed();
        assertEquals("budi", session.getString("username", ""));
        assertFalse(session.contains("password"));
        assertEquals("budi123", nextStarted(activity, LoginActivity.class).getStringExtra("password"));
    }

    private Activity loginScreen(String school, String username, String password) throws Exception {
        // commit writes synchronously, so the login screen already sees the school when it reads
        // the session during creation.
        session.edit().putString("idSekolah", school).putString("namaSekolah", "Sekolah " + school).commit();
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button login = activity.findViewById(R.id.btnLogin);
        // The wait lets the screen enable its login button before the credentials are typed and
        // clicked.
        waitUntil(login::isEnabled);
        assertEquals("LOGIN", login.getText().toString());
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        return activity;
    }

    private static void logIn(Activity activity) throws Exception {
        // Resetting toasts first makes the wait below end on this click's toast, not an earlier
        // one.
        ShadowToast.reset();
        activity.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void loginWithGoodCredentialsStoresTheSessionAndOpensThePortal() throws Exception {
        Activity activity = loginScreen("1", "andi", "rahasia");
        logIn(activity);
        // A good login stores the student id and class in the session and opens WebActivity.
        assertEquals("Login Berhasil", ShadowToast.getTextOfLatestToast());
        assertEquals("101", session.getString("idSiswa", ""));
        assertEquals("XII IPA 1", session.getString("kelas", ""));
        nextStarted(activity, WebActivity.class);

        // A new login screen with that session already stored goes straight to the portal.
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        nextStarted(again, WebActivity.class);
    }

    @Test
    public void aFailedPushTokenStillLetsTheStudentLogIn() throws Exception {
        // Replacing the static FirebaseInstanceId instance makes every push-token request fail,
        // and login must still go through.
        ReflectionHelpers.setStaticField(FirebaseInstanceId.class, "instance", new FirebaseInstanceId() {
            @Override
            public Task<InstanceIdResult> getInstanceId() {
                return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
            }
        });
        try {
            Activity activity = loginScreen("1", "andi", "rahasia");
            logIn(activity);
            nextStarted(activity, WebActivity.class);
        } finally {
            // Clearing the static field in finally keeps the failing fake from reaching later
            // tests.
            ReflectionHelpers.setStaticField(FirebaseInstanceId.class, "instance", null);
        }
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsWhyItFailed() throws Exception {
        // Empty fields are checked in the order username, password, school, and each gets its own
        // toast.
        Activity activity = loginScreen("1", "", "rahasia");
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals("Username tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.username)).setText("andi");
        ((EditText) activity.findViewById(R.id.password)).setText("");
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals("Password tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.password)).setText("salah");
        ((TextView) activity.findViewById(R.id.idSekolahText)).setText("");
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals("Sekolah tidak boleh kosong", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.idSekolahText)).setText("Sekolah 1");
        // A wrong password gets a refusal toast and starts no screen.
        logIn(activity);
        assertEquals("Username atau Password Salah", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the stub stopped, the request fails, a different toast appears and no student id is
        // stored.
        schoolApi.stop();
        logIn(activity);
        assertEquals("Maaf Login Gagal Dilakukan !", ShadowToast.getTextOfLatestToast());
        assertEquals("", session.getString("idSiswa", ""));
    }

    @Test
    public void theEyeShowsAndHidesThePassword() throws Exception {
        Activity activity = loginScreen("1", "andi", "rahasia");
        EditText password = activity.findViewById(R.id.password);
        // The eye button switches between plain text (no transformation) and the password
        // transformation.
        activity.findViewById(R.id.showPass).performClick();
        assertNull(password.getTransformationMethod());
        activity.findViewById(R.id.showPass).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void firstLoginChangesThePasswordThenTheNewOneLogsIn() throws Exception {
        // This student's first login opens the password change with the old password as an extra
        // and stores no student id yet.
        Activity activity = loginScreen("1", "budi", "budi123");
        logIn(activity);
        Intent change = nextStarted(activity, ChangePasswordActivity.class);
        assertEquals("budi123", change.getStringExtra("passwordLama"));
        assertEquals("", session.getString("idSiswa", ""));

        Activity screen = Robolectric.buildActivity(ChangePasswordActivity.class, change).setup().get();
        // Saving with an empty new password is refused with a toast.
        screen.findViewById(R.id.btnSimpan).performClick();
        assertEquals("Password tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.passwordBaru)).setText("baru789");
        ShadowToast.reset();
        screen.findViewById(R.id.btnSimpan).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // A successful change stores the student id and the school under "sekolahID", then opens
        // the portal.
        assertEquals("102", session.getString("idSiswa", ""));
        assertEquals("1", session.getString("sekolahID", ""));
        nextStarted(screen, WebActivity.class);

        // Removing the id brings back the login form, where the new password now works.
        session.edit().remove("idSiswa").commit();
        Activity relogin = loginScreen("1", "budi", "baru789");
        logIn(relogin);
        nextStarted(relogin, WebActivity.class);
    }

    @Test
    public void thePortalLoadsItsAddress() {
        Activity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        // The portal loads Path.URLWeb.
        assertEquals(Path.URLWeb, shadowOf(webView).getLastLoadedUrl());
    }
}
