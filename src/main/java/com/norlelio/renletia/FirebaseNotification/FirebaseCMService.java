/*
 * Receives push messages and turns each one that carries a notification payload into a system
 * notification. The title and body come from the notification payload. The url, title, desc,
 * farmid, imageid and onclick keys of the data payload are copied as extras into an intent for
 * NotificationList, which stores them when that screen is opened from the notification. Messages
 * with only a data payload are logged and nothing is shown. onNewToken uploads each refreshed
 * token together with the user name held by SessionStore.
 */
package com.norlelio.renletia.FirebaseNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norlelio.renletia.R;

import app.dialogs.UploadHelper;

import app.prefs.SessionStore;

public class FirebaseCMService extends FirebaseMessagingService {

    public final String tag="Firebasemessaginghandler";
    /**
     * Id given to notify; it starts at 1 and rises by one after each post, so notifications shown
     * by this service instance do not replace one another.
     */
    public int notificationId=1;

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {

        Log.e(tag, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // Only the url key is logged, and getOrDefault gives null when that key is absent.
            Log.i(tag, "Message data payload: " + remoteMessage.getData().getOrDefault("url",null));
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String notificationTitle=remoteMessage.getNotification().getTitle();
            String notificationBody=remoteMessage.getNotification().getBody();
            // A missing data key is put as an empty extra, so the stored row keeps its NOT NULL
            // columns filled.
            String link=remoteMessage.getData().getOrDefault("url","");
            String title=remoteMessage.getData().getOrDefault("title","");
            String desc=remoteMessage.getData().getOrDefault("desc","");

            String farmid=remoteMessage.getData().getOrDefault("farmid","");
            String imgid=remoteMessage.getData().getOrDefault("imageid","");
            String onclick=remoteMessage.getData().getOrDefault("onclick","");


            // CLEAR_TOP with SINGLE_TOP lets an existing NotificationList at the top of the task
            // take the intent instead of a new copy being stacked on it.
            Intent intent = new Intent(this, NotificationList.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("url", link);
            intent.putExtra("title", title);
            intent.putExtra("desc", desc);
            intent.putExtra("farmid", farmid);
            intent.putExtra("imageid", imgid);
            intent.putExtra("onclick", onclick);


            try {
                NotificationManager notificationManager = (NotificationManager)

                        getSystemService(Context.NOTIFICATION_SERVICE);
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                AudioAttributes att = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                long when = System.currentTimeMillis();
                // The post time cast to int keeps the low 32 bits of the millisecond clock and
                // serves as the PendingIntent request code, so each notification gets its own
                // PendingIntent with its own extras.
                int notifyID = (int) when;
                int important = NotificationManager.IMPORTANCE_HIGH;
                String CHANNEL_ID = "General";
                //Create a new NotificationChannel only for API 26+
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //create the channel object with the unique ID CHANNEL_ID
                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                            "General", important); //The user-visible name of the channel.

                    //register the channel with the system
                    notificationManager.createNotificationChannel(notificationChannel);
                    notificationChannel.setVibrationPattern(new long[]{1000, 1000, 1000, 1000, 1000});
                    notificationChannel.setShowBadge(true);
                    notificationChannel.enableVibration(true);
                    notificationChannel.enableLights(true);
                    notificationChannel.setSound(notification, att);
                }

                // FLAG_ONE_SHOT lets the intent fire once, FLAG_UPDATE_CURRENT replaces the extras
                // of a matching pending intent, and one of MUTABLE or IMMUTABLE must be given
                // explicitly from API 31.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyID, intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

                notificationBuilder.setContentTitle(notificationTitle);

                notificationBuilder.setColor(ContextCompat.getColor(this, R.color.your_color));
                notificationBuilder.setSmallIcon(R.drawable.ic_notification);
                notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                notificationBuilder.setSound(notification);
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                // Priority governs heads-up display only below API 26; from API 26 on, the
                // channel's IMPORTANCE_HIGH decides it.
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                notificationBuilder.setVibrate(new long[]{100, 1000, 10, 1000, 1000});
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setContentIntent(pendingIntent);
                notificationBuilder.setContentText(notificationBody);

                Notification remoteViewSmall = notificationBuilder.build();
                remoteViewSmall.flags |=
                        Notification.FLAG_AUTO_CANCEL;
                // Posted under notificationId, while the time-based notifyID serves only as the
                // PendingIntent request code.
                notificationManager.notify(notificationId, notificationBuilder.build());
                notificationId++;
            }catch (Exception e){
                // Notification display failures are ignored
            }



        }
    }

    @Override
    public final void onNewToken(String token) {

        Log.e(tag, "Refreshed token received");
        // The new token is sent together with the user name SessionStore holds for this context.
        UploadHelper.uploadToken(this, SessionStore.getUserName(this),token);
    }


}
