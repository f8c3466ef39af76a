/*
 * Handles a long press on a notification row by showing a Yes/No dialog. The dialog runs on the
 * NotificationList activity, which it gets from the adapter's delete callback. Choosing Yes hands
 * the row position to NotificationDeleteListener, and No uses DismissListener.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.FirebaseNotification.NotificationList;

import app.dialogs.DismissListener;
import app.dialogs.NotificationDeleteListener;
import app.events.NotificationRemoveListener;

// Asks for confirmation before deleting the notification when long clicked
public final class NotificationDeleteClickListener implements View.OnLongClickListener {
    public final NotificationAdapter adapter;
    public final int position;

    public NotificationDeleteClickListener(NotificationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // The adapter's deleteCallback must be a NotificationRemoveListener, or this cast throws
        // ClassCastException.
        NotificationList activity = ((NotificationRemoveListener) adapter.deleteCallback).activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Do you want to Delete?");
        builder.setPositiveButton("Yes", new NotificationDeleteListener(activity, position));
        builder.setNegativeButton("No", new DismissListener());
        builder.show();
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
