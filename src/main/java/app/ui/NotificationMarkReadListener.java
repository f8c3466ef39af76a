/*
 * Handles a tap on a notification row. It marks the notification read in the activity's database
 * helper, keyed by the session API key and the notification's date, and clears the isNew flag so
 * the unread badge hides after the list refreshes.
 */
package app.ui;

import android.view.View;

import com.norlelio.renletia.FirebaseNotification.NotificationList;

import app.listener.NotificationClickListener;
import app.prefs.SessionStore;

// Marks notification as read when clicked
public final class NotificationMarkReadListener implements View.OnClickListener {
    public final NotificationAdapter adapter;
    public final int position;

    public NotificationMarkReadListener(NotificationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's clickCallback must be a NotificationClickListener, or this cast throws
        // ClassCastException.
        NotificationList activity = ((NotificationClickListener) adapter.clickCallback).activity;
        // The record is found through the activity's items list rather than the adapter's, so both
        // must stay in the same order for the position to match.
        NotificationList.databaseHelper.markNotificationRead(SessionStore.getApiKey(activity), activity.items.get(position).date);
        activity.items.get(position).isNew = false;
        // The refresh goes through the activity's adapter field, which rebinds the rows and hides
        // the badge.
        activity.adapter.notifyDataSetChanged();
    }
}
