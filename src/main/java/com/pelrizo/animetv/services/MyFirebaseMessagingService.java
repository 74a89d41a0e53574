/*
 * Receives Firebase Cloud Messaging notifications and either opens the rating link or shows a
 * local notification that reopens SplashActivity. onMessageReceived only looks at the notification
 * part of a message, so data-only messages produce nothing. showNotification fetches the
 * NotificationManager on first use and keeps it in a field of this service instance. From Android
 * 8.0 it also keeps a single channel and builds a high-priority notification on it. Below 8.0 it
 * builds a notification without a channel, with expandable big text.
 */
package com.pelrizo.animetv.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.anime.animeindosub.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelrizo.animetv.SplashActivity;

import unnamed.AppUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Fetched on first use in showNotification and reused by later calls on the same service
     * instance.
     */
    public NotificationManager notificationManager;
    /**
     * Created once with id "0". Its user-visible name and description come from the title and body
     * of the first notification, and later calls keep them.
     */
    public NotificationChannel notificationChannel;

    public final void showNotification(String title, String body) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, SplashActivity.class);
            // This flag is overwritten below by setFlags, so the final flags are CLEAR_TOP plus
            // SINGLE_TOP: an existing SplashActivity on top is reused instead of a second copy
            // being started.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            final String id = "0";
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(
                        id
                        , title
                        , NotificationManager.IMPORTANCE_HIGH
                );
                notificationChannel.setDescription(body);
                notificationChannel.enableVibration(true);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, id);

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // FLAG_ONE_SHOT lets this PendingIntent fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this
                    , 1251
                    , intent
                    , PendingIntent.FLAG_ONE_SHOT);

            notificationBuilder.setContentTitle(title);
            notificationBuilder.setSmallIcon(getNotificationIcon());
            notificationBuilder.setContentText(body);
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo_app));
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            // A fixed id of 0 means each new message replaces the previous notification instead of
            // stacking.
            notificationManager.notify(0, notificationBuilder.build());
        } else {
            // Before Android 8.0 there are no channels, so sound, colour and style are set on the
            // builder itself, and only CLEAR_TOP is added to the intent.
            Intent intent = new Intent(this,
                    SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this
                    , 1251
                    , intent
                    , PendingIntent.FLAG_ONE_SHOT
            );

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(body);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary));
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            notificationBuilder.setSmallIcon(getNotificationIcon());
            notificationBuilder.setContentIntent(pendingIntent);

            // BigTextStyle lets a long body expand instead of being cut to one line.
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.setBigContentTitle(title);
            style.bigText(body);

            notificationBuilder.setStyle(style);

            // Here the fixed id 1251 does the same job as id 0 in the other branch: each new
            // notification replaces the last one.
            notificationManager.notify(1251, notificationBuilder.build());
        }
    }

    /**
     * Both branches use this as the small status-bar icon; on 8.0 and later the same drawable is
     * also the large icon.
     */
    public final int getNotificationIcon() {
        return R.drawable.logo_app;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getNotification() != null) {
            String message = remoteMessage.getNotification().getBody();
            String action = remoteMessage.getNotification().getClickAction();

            // A click action of exactly "rate" opens the rating link at once and shows no
            // notification. Any other or empty action shows the body under the app name as title.
            // equals is only reached after AppUtils.isEmpty reports a non-empty value.
            if (!AppUtils.isEmpty(action)
                    && action.equals("rate")) {
                AppUtils.openRateLink(this);
            } else {
                showNotification(getResources().getString(R.string.app_name), message);
            }
        }
    }
}
