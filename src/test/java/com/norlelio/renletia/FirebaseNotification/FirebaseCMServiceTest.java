/*
 * Checks how the Firebase messaging service handles incoming messages and token refreshes. A
 * message with notification fields is shown as a notification on the "General" channel whose tap
 * opens NotificationList with the data fields as extras. A message with only data shows nothing. A
 * new token is sent to the server for the user stored under "UserName" in the default preferences.
 */
package com.norlelio.renletia.FirebaseNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;
import com.norlelio.renletia.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FirebaseCMServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private FirebaseCMService service() {
        // create() alone is enough, since the tests call the service's callbacks directly.
        return Robolectric.buildService(FirebaseCMService.class).create().get();
    }

    @Test
    public void notificationMessageShowsGeneralNotificationOpeningTheList() {
        // The "gcm.n." keys make the message carry a notification part with a title and body,
        // while the plain keys are its data fields.
        service().onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("gcm.n.e", "1").addData("gcm.n.title", "Rain alert").addData("gcm.n.body", "Heavy rain")
                .addData("title", "Rain alert").addData("desc", "Heavy rain tomorrow").addData("onclick", "weather").build());

        // The channel is expected to be created with high importance, and its id is also the
        // channel of the notification that is shown.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("General").getImportance());
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("General", shown.getChannelId());
        assertEquals("Rain alert", shown.extras.getString(Notification.EXTRA_TITLE));
        // The shadow keeps the intent the pending intent was built with, so its target class and
        // extras can be checked.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationList.class.getName(), opens.getComponent().getClassName());
        assertEquals("Heavy rain tomorrow", opens.getStringExtra("desc"));
        assertEquals("weather", opens.getStringExtra("onclick"));
        // keys the message lacks arrive empty, so the list can store the row
        assertEquals("", opens.getStringExtra("imageid"));
    }

    @Test
    public void dataOnlyMessageIsOnlyLogged() {
        service().onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("url", "https://example.org/").build());
        // A message with only data fields posts no notification.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void newTokenIsSentAsUserToken() throws Exception {
        StandInServer.User user = new StandInServer.User();
        user.phone = "9000001401";
        // The user is registered under the same phone number that is then stored as "UserName", so
        // the server can match the token to this user.
        TestSupport.server().usersByPhone.put(user.phone, user);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("UserName", user.phone).commit();

        service().onNewToken("fcm-token-1401");

        // Sending the token is asynchronous, so the test waits until the server's user record
        // holds it.
        TestSupport.idleUntil(() -> "fcm-token-1401".equals(user.token));
    }
}
