/*
 * Asks Firebase Messaging to delete the device's current registration token. Any exception thrown
 * by the call is printed and swallowed.
 */
package app.farm;

import com.google.firebase.messaging.FirebaseMessaging;

/** Deletes the device's messaging token (weekly reset and logout); a new one is made on demand. */
public final class FcmTokenDeleteTask implements Runnable {
    @Override
    public final void run() {
        try {
            FirebaseMessaging.getInstance().deleteToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
