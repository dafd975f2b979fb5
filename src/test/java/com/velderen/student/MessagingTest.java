/*
 * Robolectric tests of the push-message service and the screens it opens. Type "1" messages post a
 * notification and open the notification screen, while type "2" messages open a payment
 * confirmation that answers the stub payment server over Socket.IO. Every test starts the stub and
 * points Path.URLSocket at it before any screen opens its socket, and stops the stub afterwards.
 * Notifications are checked through the shadow of the app's NotificationManager.
 */
package com.velderen.student;

import static com.velderen.student.Start.nextStarted;
import static com.velderen.student.Start.text;
import static com.velderen.student.Start.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.velderen.student.stubs.PaymentServer;

import io.socket.client.Socket;
import io.socket.engineio.client.Transport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    private PaymentServer paymentServer;

    @Before
    public void startPaymentServer() throws Exception {
        paymentServer = new PaymentServer();
        Path.URLSocket = paymentServer.url();
    }

    @After
    public void stopPaymentServer() {
        paymentServer.stop();
    }

    /**
     * Each call gives a fresh service, created so that its onCreate has run before messages reach
     * it.
     */
    private static MyFirebaseMessagingService service() {
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @Test
    public void messageOfType1PostsANotificationAndOpensItsScreen() {
        // Messages come as a data map with title, message and type, and the type picks which
        // screen opens.
        service().onMessageReceived(new RemoteMessage(Map.of("title", "Libur", "message", "Besok libur", "type", "1")));

        Notification notification = notifications.getNotification(0);
        assertEquals("Libur", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Besok libur", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification is posted through the "CH_ID" channel, which must exist by then.
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("CH_ID"));
        // The service also starts the notification screen, which shows the same title and body.
        Activity screen = Robolectric.buildActivity(NotificationActivity.class, nextStarted(app, NotificationActivity.class)).setup().get();
        assertEquals("Libur", text(screen, R.id.title_message));
        assertEquals("Besok libur", text(screen, R.id.message));

        // The screen's button cancels notification 0 and opens MainActivity.
        screen.findViewById(R.id.button).performClick();
        assertNull(notifications.getNotification(0));
        nextStarted(screen, MainActivity.class);
    }

    private Activity paymentScreen() {
        // The message carries the canteen name, order total and balance, then the current time in
        // milliseconds, all separated by semicolons.
        String message = "Kantin Sehat;Rp 15.000;Rp 50.000;" + System.currentTimeMillis();
        service().onMessageReceived(new RemoteMessage(Map.of("title", "Pembayaran", "message", message, "type", "2")));
        assertNotNull(notifications.getNotification(0));
        return Robolectric.buildActivity(PaymentConfirmationActivity.class, nextStarted(app, PaymentConfirmationActivity.class)).setup().get();
    }

    /**
     * Waits, as a reader of the screen would, until its payment socket is connected and has moved from
     * polling to its WebSocket: a tap during that move loses the event, since the screen closes at once.
     */
    private static void waitUntilConnected(Activity pay) throws InterruptedException {
        // mSocket is the screen's private socket field, read by reflection.
        Socket socket = ReflectionHelpers.getField(pay, "mSocket");
        waitUntil(() -> socket.connected() && ReflectionHelpers.<Transport>getField(
                ReflectionHelpers.getField(socket.io(), "engine"), "transport").name.equals("websocket"));
    }

    @Test
    public void messageOfType2OpensThePaymentWhoseButtonsAnswerTheServer() throws Exception {
        // The stored student id is what the screen sends along with its answer.
        app.getSharedPreferences("Session", Context.MODE_PRIVATE).edit().putString("idSiswa", "101").commit();
        Activity pay = paymentScreen();
        assertEquals("Pembayaran", text(pay, R.id.title_messagePay));
        assertEquals("Kantin Sehat", text(pay, R.id.namaKantin));
        assertEquals("Rp 15.000", text(pay, R.id.totalNilaiPesanan));
        assertEquals("Rp 50.000", text(pay, R.id.totalSaldo));
        waitUntilConnected(pay);
        pay.findViewById(R.id.button).performClick();
        // Confirm sends "1;" plus the student id and cancel sends "2;" plus the id. versichecks
        // holds what the stub received, and the poll waits up to ten seconds because the event
        // travels over a network socket.
        assertEquals("1;101", paymentServer.versichecks.poll(10, TimeUnit.SECONDS));
        // Either button closes the screen right after sending.
        assertTrue(pay.isFinishing());

        Activity cancel = paymentScreen();
        waitUntilConnected(cancel);
        cancel.findViewById(R.id.button2).performClick();
        assertEquals("2;101", paymentServer.versichecks.poll(10, TimeUnit.SECONDS));
        assertTrue(cancel.isFinishing());
    }

    @Test
    public void thePaymentClosesByItselfAfter15Seconds() {
        Activity pay = paymentScreen();
        // Left alone, the screen finishes itself between 14 and 16 seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertFalse(pay.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aNewTokenIsKept() {
        MyFirebaseMessagingService service = service();
        // onNewToken keeps the token, which getKodeGCM then returns.
        service.onNewToken("token-123");
        assertEquals("token-123", service.getKodeGCM());
    }

    @Test
    public void showNotificationPostsAndOpensTheNotificationScreen() {
        service().showNotification(app, new String[]{"Rapat", "Rapat wali murid"});

        // showNotification posts with id 1, not the message path's id 0, and passes the body to
        // the screen as its "message" extra.
        Notification notification = notifications.getNotification(1);
        assertEquals("Rapat", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent screen = nextStarted(app, NotificationActivity.class);
        assertEquals("Rapat wali murid", screen.getStringExtra("message"));
    }
}
