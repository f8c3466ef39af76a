/*
 * Handles a tap on a notification's link text. It first marks the notification read and refreshes
 * the list, then picks a target screen from the notification's onClick tag and starts it with the
 * link, farm id and image id as extras. Any exception in these steps is caught and dropped, so a
 * failed tap does nothing visible.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.norlelio.renletia.CropAdvisory;
import com.norlelio.renletia.FirebaseNotification.NotificationList;
import com.norlelio.renletia.FirebaseNotification.ViewNotificationFcm;
import com.norlelio.renletia.ViewFullscreenImage;
import com.norlelio.renletia.ViewSatdata;
import com.norlelio.renletia.WeatherForecast;
import com.norlelio.renletia.shared.SelbeLix;

import app.model.NotificationItem;
import app.prefs.SessionStore;

/**
 * The notification is captured at bind time for routing, while the read state is updated through
 * the adapter's list at the stored position.
 */
public final class NotificationOpenListener implements View.OnClickListener
{
    public final NotificationAdapter adapter;
    public final int position;
    public final NotificationItem notification;

    public NotificationOpenListener(NotificationAdapter adapter, int position, NotificationItem notification) {
        this.adapter = adapter;
        this.position = position;
        this.notification = notification;
    }

    @Override
    public void onClick(View v) {
        // An empty catch below swallows every failure, including a position that is out of range
        // or an activity that can't start.
        try {
            // Marks notification read
            NotificationList.databaseHelper.markNotificationRead(SessionStore.getApiKey(adapter.context), adapter.notifications.get(position).date);
            // Removes the unread indicator
            adapter.notifications.get(position).isNew = false;
            // Refreshes the list
            adapter.notifyDataSetChanged();

            // Starts an intent  to the next activity
            if (!notification.onClick.equals("")) {
                Intent i;
                // Tags are matched exactly and are case-sensitive.
                String tag = notification.onClick;
                if (tag.equals("shared")) {
                    i = new Intent(adapter.context, SelbeLix.class);
                } else if (tag.equals("news")) {
                    i = new Intent(adapter.context, ViewNotificationFcm.class);
                } else if (tag.equals("weather")) {
                    i = new Intent(adapter.context, WeatherForecast.class);
                } else if (tag.equals("image")) {
                    i = new Intent(adapter.context, ViewFullscreenImage.class);
                } else if (tag.equals("advisory")) {
                    i = new Intent(adapter.context, CropAdvisory.class);
                } else if (tag.equals("satellite")) {
                    i = new Intent(adapter.context, ViewSatdata.class);
                } else if (tag.equals("satellite_sm")) {
                    // Each "satellite_" tag opens the same screen with an "indiceType" extra; for
                    // example, "satellite_ndvi" sets it to "ndvi". Plain "satellite" sends no
                    // indiceType.
                    i = new Intent(adapter.context, ViewSatdata.class);
                    i.putExtra("indiceType", "sm");
                } else if (tag.equals("satellite_ndvi")) {
                    i = new Intent(adapter.context, ViewSatdata.class);
                    i.putExtra("indiceType", "ndvi");
                } else if (tag.equals("satellite_rvi")) {
                    i = new Intent(adapter.context, ViewSatdata.class);
                    i.putExtra("indiceType", "rvi");
                } else if (tag.equals("satellite_ari")) {
                    i = new Intent(adapter.context, ViewSatdata.class);
                    i.putExtra("indiceType", "ari");
                } else if (tag.equals("satellite_cari")) {
                    i = new Intent(adapter.context, ViewSatdata.class);
                    i.putExtra("indiceType", "cari");
                } else if (tag.equals("satellite_ci_red_edge")) {
                    i = new Intent(adapter.context, ViewSatdata.class);
                    i.putExtra("indiceType", "ci_red_edge");
                } else if (tag.equals("satellite_ci_green")) {
                    i = new Intent(adapter.context, ViewSatdata.class);
                    i.putExtra("indiceType", "ci_green");
                } else if (tag.equals("satellite_ndre")) {
                    i = new Intent(adapter.context, ViewSatdata.class);
                    i.putExtra("indiceType", "ndre");
                } else if (tag.equals("satellite_sipi")) {
                    i = new Intent(adapter.context, ViewSatdata.class);
                    i.putExtra("indiceType", "sipi");
                } else {
                    // An unknown tag opens the same screen as "news".
                    i = new Intent(adapter.context, ViewNotificationFcm.class);
                }

                // These three extras are added whatever the target, even when it may not read
                // them.
                i.putExtra("url", notification.link);
                i.putExtra("farmid", notification.farmId);
                i.putExtra("imageid", notification.imageId);
                adapter.context.startActivity(i);
            }

        } catch (Exception e) {
        }
    }
}
