/*
 * Carries the notification list screen to the adapter's row-click callback; it holds only that
 * screen reference and overrides no callback method.
 */
package app.listener;

import app.ui.NotificationAdapter;

import com.norlelio.renletia.FirebaseNotification.NotificationList;

/**
 * The notification list's row-click callback; NotificationMarkReadListener reaches the list screen
 * through activity.
 */
public final class NotificationClickListener implements NotificationAdapter.ItemClickCallback {
    public final NotificationList activity;

    public NotificationClickListener(NotificationList activity) {
        this.activity = activity;
    }
}
