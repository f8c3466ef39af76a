package app.ui;

import android.view.View;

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
        // deleteCallback must be a NotificationRemoveListener; its activity hosts the confirmation
        // dialog.
        NotificationList activity = ((NotificationRemoveListener) adapter.deleteCallback).activity;
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(activity);
        builder.a.f = "Do you want to Delete?";
        builder.c("Yes", new NotificationDeleteListener(activity, position));
        builder.b("No", new DismissListener());
        builder.d();
        // Returning true consumes the long press, so the row's plain click (mark read) does not
        // also fire.
        return true;
    }
}
