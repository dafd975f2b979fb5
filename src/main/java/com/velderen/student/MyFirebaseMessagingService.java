/*
 * Handles Firebase Cloud Messaging. Each data message's title, message and type fields become a
 * high-priority notification that opens MainActivity, and type "1" or "2" also starts
 * NotificationActivity or PaymentConfirmationActivity at once with the title and message.
 * onNewToken keeps the latest token in a field that getKodeGCM returns for this service instance.
 * showNotification is a second path, with its own channel and notification id, that always also
 * starts NotificationActivity. The context field is set at the start of each received message
 * before the intents that use it are built.
 */
package com.velderen.student;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private Context context;
    /**
     * Null until onNewToken runs on this instance, so getKodeGCM returns null before then.
     */
    String refreshedToken;
    private SimpleDateFormat simpleDateFormat;
    private Calendar calendar;
    private String Date, Date2;
    private Uri soundUri;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        context = getApplicationContext();
        Log.e("msg", ""+remoteMessage.getData().toString());
        // All three keys must be in the data map; a missing one makes get return null, and
        // toString throws before any notification is posted. The message is passed first and the
        // title second, to match the pesan, judul order of sendMyNotification.
        String data[] = new String[]{"","",""};
        data[0] = remoteMessage.getData().get("title").toString();
        data[1] = remoteMessage.getData().get("message").toString();
        data[2] = remoteMessage.getData().get("type").toString();
        sendMyNotification(data[1], data[0], data[2]);
    }

    @Override
    public void onNewToken(String refToken) {
        Log.d("Token","Refreshed token: " + refToken);
        refreshedToken = refToken;
    }

    public String getKodeGCM(){
        return refreshedToken;
    }

    private void sendMyNotification(String pesan, String judul, String type) {
        //On click of notification it redirect to this Activity
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Uses request code 0 with FLAG_ONE_SHOT, so the tap intent can be fired only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,"CH_ID")
                .setSmallIcon(R.drawable.ic_launcher_background)
                .setContentTitle(judul)
                .setContentText(pesan)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);

        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The "CH_ID" channel is created only on Android O and later and only when a default sound
        // URI exists, with alarm usage for its sound. The builder names "CH_ID" on every version,
        // and before O its own sound and priority apply instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && soundUri != null){
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();


            NotificationChannel mChannel = new NotificationChannel("CH_ID", "Testing_Audio", NotificationManager.IMPORTANCE_HIGH);
            mChannel.setSound(soundUri, audioAttributes);
            notificationManager.createNotificationChannel(mChannel);
        }

        // The fixed id 0 means each new message replaces the previous notification instead of
        // stacking.
        notificationManager.notify(0 , notificationBuilder.build());

        // The type is compared ignoring case, and values other than "1" or "2" only post the
        // notification. NEW_TASK is needed because these activities start from a service context.
        if(type.equalsIgnoreCase("1")){
            Intent intent1 = new Intent(context, NotificationActivity.class);
            intent1.putExtra("title",judul);
            intent1.putExtra("message",pesan);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
        }else if(type.equalsIgnoreCase("2")){
            Intent intent2 = new Intent(context, PaymentConfirmationActivity.class);
            intent2.putExtra("title",judul);
            intent2.putExtra("message",pesan);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Type 2 expects at least four ';'-separated parts, the fourth being a millisecond
            // count; for example, "a;b;c;5000" gives spl[3] "5000", parsed to 5000L. Fewer parts
            // throw ArrayIndexOutOfBoundsException and a non-numeric fourth part throws
            // NumberFormatException, both before startActivity runs.
            String[] spl = pesan.split("\\;");

            final String pesanKonfirmasi = spl[0];
            final String namaSiswa = spl[1];
            final String status = spl[2];
            final String validAkunSampai = spl[3];
            Long dateLong = Long.parseLong(validAkunSampai);
            calendar = Calendar.getInstance();
            // Both instants are formatted in the default locale and only logged; intent2 still
            // carries the whole unsplit message.
            simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss");
            Date = simpleDateFormat.format(dateLong);
            Date2 = simpleDateFormat.format(calendar.getTimeInMillis());
            Log.e("RANGE", calendar.getTimeInMillis() + " " +dateLong);
            Log.e("DATERANGE", Date2 + " " +Date);
            startActivity(intent2);
        }


    }

    /**
     * Expects data[0] as the title and data[1] as the message. It posts on "channel-01" with id 1,
     * so it does not replace the id 0 notification, and the TaskStackBuilder pending intent with
     * FLAG_UPDATE_CURRENT reuses request code 0 with the new extras.
     */
    public void showNotification(Context context, String[] data) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("channel-01", "Channel Name", importance);
            manager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel-01")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(data[0])
                .setContentText(data[1]);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        Intent intent = new Intent(context,MainActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        stackBuilder.addNextIntent(intent);

        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        builder.setContentIntent(resultPendingIntent);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // The vibration pattern alternates 1000 ms of waiting and 1000 ms of vibrating, starting
        // with a wait.
        long[] v ={1000,1000,1000,1000,1000 };
        builder.setVibrate(v);
        builder.setDefaults(Notification.DEFAULT_ALL);

        manager.notify(1, builder.build());

        Intent intent1 = new Intent(context, NotificationActivity.class);
        intent1.putExtra("title",data[0]);
        intent1.putExtra("message",data[1]);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starts the activity through this service even though the intent was built from the
        // passed context.
        startActivity(intent1);
    }

}
