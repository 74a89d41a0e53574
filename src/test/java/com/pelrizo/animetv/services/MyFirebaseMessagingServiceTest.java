/*
 * Drives the messaging service directly under Robolectric with hand-built RemoteMessage bundles,
 * then checks the results through the shadowed application and NotificationManager. A message with
 * only an "id" entry must show nothing. A notification whose click action is "rate" must start a
 * Play Store view intent instead of posting. An ordinary notification must post one notification
 * that opens SplashActivity. The started-activity and empty-notification checks run before the
 * third message, because that message posts the notification they would otherwise see.
 */
package com.pelrizo.animetv.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.pelrizo.animetv.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Builds a message from alternating key/value strings, so msg("a", "1", "b", "2") puts a=1 and
     * b=2; an odd count of strings throws on the last key's missing value.
     */
    static RemoteMessage msg(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return new RemoteMessage(b);
    }

    @Test
    public void messagePostsNotificationOrOpensStore() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        MyFirebaseMessagingService s = Robolectric.setupService(MyFirebaseMessagingService.class);

        // Nothing is asserted right after this message, but the empty-notification check below
        // shows it posted nothing.
        s.onMessageReceived(msg("id", "7"));
        s.onMessageReceived(msg("gcm.n.e", "1", "gcm.n.body", "x", "gcm.n.click_action", "rate"));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                store.getDataString());
        // Exactly one activity was started, so the rate message did not open a second screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        s.onMessageReceived(msg("gcm.n.e", "1", "gcm.n.title", "T", "gcm.n.body", "New episode"));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The posted title is the app name, not the "T" sent in the message.
        assertEquals("Anime IndoSub", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New episode", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
