package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlelio.renletia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.model.NotificationItem;

/**
 * RecyclerView adapter for the notification list on
 * {@link com.norlelio.renletia.FirebaseNotification.NotificationList}.
 * <p>
 * Each row shows an unread badge, the title, the description, the timestamp,
 * and, when the notification has a link type, a link that routes via
 * {@link NotificationOpenListener} to the relevant screen.
 * <br> - Tap: mark as read  {@link NotificationMarkReadListener}
 * <br> - Long tap: delete    {@link NotificationDeleteClickListener}
 */
public final class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    /**
     * Both callbacks must be set before any row is tapped; the mark-read and delete listeners cast
     * them to reach the activity.
     */
    public ItemClickCallback clickCallback;
    public ItemDeleteCallback deleteCallback;
    public final Context context;
    public final ArrayList<NotificationItem> notifications;

    // Callback types
    // Used by the separate listeners for both onclick and onlongclick in the card view
    public interface ItemClickCallback {
    }

    public interface ItemDeleteCallback {
    }

    public NotificationAdapter(Context context, ArrayList<NotificationItem> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notify_list, parent, false);
        return new NotificationViewHolder(view);
    }

    // Gets the item view type
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, @SuppressLint("RecyclerView")final int position) {
        NotificationItem notification = notifications.get(position);

        // Show new_old indicator
        if(!notification.isNew) {
            // Both branches set visibility because rows are recycled; without the else branch, a
            // reused row could keep a hidden badge.
            holder.oldNewBadge.setVisibility(View.GONE);
        }
        else {
            holder.oldNewBadge.setVisibility(View.VISIBLE);
        }

        // Set title and description
        String title = notification.title;
        // Title and description must be non-null, since length() is called on them.
        if(title.length() != 0) {
            holder.titleText.setText(title);
            holder.titleText.setVisibility(View.VISIBLE);
        }
        else {
            holder.titleText.setVisibility(View.GONE);
        }
        String description = notification.description;
        if(description.length() != 0) {
            holder.descText.setText(description);
            holder.descText.setVisibility(View.VISIBLE);
        }
        else {
            holder.descText.setVisibility(View.GONE);
        }


        // Check for link, empty or not
        if(notification.onClick.equals("")) {
            holder.linkText.setVisibility(View.GONE);
        }
        else {
            // Set explicitly for the same reason: a recycled row must not keep the previous item's
            // link visibility.
            holder.linkText.setVisibility(View.VISIBLE);
        }

        // Format the date
        SimpleDateFormat dF = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(notification.date);
        holder.dateText.setText(dF.format(calendar.getTime()));

// Listens for when the indivitual notifcation rectangle (the linear layout) is tapped
        // or long tapped
// == Listeners ==
        holder.notifyLayout.setOnClickListener(new NotificationMarkReadListener(this, position));
        holder.notifyLayout.setOnLongClickListener(new NotificationDeleteClickListener(this, position));

        // The link listener receives the item itself for routing and the position for marking it
        // read; all three listeners are rebuilt on every bind.
        holder.linkText.setOnClickListener(new NotificationOpenListener(this, position, notification));
    }

    // -- Helping methods --
    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public final class NotificationViewHolder extends RecyclerView.ViewHolder {
// Notification view holder variables
        public final TextView titleText, descText, oldNewBadge, dateText, linkText;
        public final LinearLayout notifyLayout;

        public NotificationViewHolder(View v) {
            super(v);
// Notification
            titleText = v.findViewById(R.id.ntitle);
            descText = v.findViewById(R.id.ndesc);
            oldNewBadge = v.findViewById(R.id.noldNew);
            dateText = v.findViewById(R.id.ndate);
            linkText = v.findViewById(R.id.nlink);
            notifyLayout = v.findViewById(R.id.notifyLL);
        }
    }
}
