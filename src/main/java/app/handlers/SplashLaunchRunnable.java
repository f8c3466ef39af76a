/*
 * Holds the splash screen briefly, then decides which activity follows it. It sleeps its calling
 * thread 500 ms, posts an ActivityRunnable to the UI thread, then sleeps another 1000 ms. If the
 * launch intent carries notification extras, it saves the notification to the local database and
 * routes by its "onclick" value. Otherwise it chooses NavigationDrawerActivity or StartUpScreen
 * from saved state. Any exception falls back to StartUpScreen, and the splash finishes on every
 * path.
 */
package app.handlers;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import ga.FarmDatabaseHelper;
import app.model.NotificationItem;
import app.prefs.SessionStore;
import app.runnables.ActivityRunnable;

import com.norlelio.renletia.CropAdvisory;
import com.norlelio.renletia.FirebaseNotification.NotificationList;
import com.norlelio.renletia.FirebaseNotification.ViewNotificationFcm;
import com.norlelio.renletia.LoginSignup.SplashScreen;
import com.norlelio.renletia.LoginSignup.StartUpScreen;
import com.norlelio.renletia.ViewFullscreenImage;
import com.norlelio.renletia.ViewSatdata;
import com.norlelio.renletia.WeatherForecast;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;
import com.norlelio.renletia.shared.SelbeLix;

import java.util.Calendar;

public final class SplashLaunchRunnable implements Runnable {
    public final SplashScreen splashScreen;

    public SplashLaunchRunnable(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public final void run() {
        SplashScreen splashActivity = splashScreen;
        try {
            // The sleeps block this runnable's own thread, while the visual step in between is
            // posted with runOnUiThread.
            Thread.sleep(500);
            ActivityRunnable runnable = new ActivityRunnable(2, splashActivity);
            splashActivity.runOnUiThread(runnable);
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short; the launch decision still goes ahead.
            e.printStackTrace();
        }
        Intent intent;
        try {
            Bundle extras = splashActivity.getIntent().getExtras();
            // Only "title" or "desc" marks a notification launch; the other keys become empty
            // strings when they are absent.
            if (extras != null && (extras.containsKey("title") || extras.containsKey("desc"))) {
                System.out.println("bundle data: " + extras.getString("title") + " " + extras.getString("desc") + " " + extras.getString("onclick"));
                String notificationTitle = extras.containsKey("title") ? extras.getString("title") : "";
                String notificationUrl = extras.containsKey("url") ? extras.getString("url") : "";
                String notificationDesc = extras.containsKey("desc") ? extras.getString("desc") : "";
                String farmId = extras.containsKey("farmid") ? extras.getString("farmid") : "";
                String imageId = extras.containsKey("imageid") ? extras.getString("imageid") : "";
                String onClickTarget = extras.containsKey("onclick") ? extras.getString("onclick") : "";
                Calendar now = Calendar.getInstance();
                // Each notification launch stores a row with the saved api key and the current
                // time before navigating.
                new FarmDatabaseHelper(splashActivity).insertNotification(new NotificationItem(SessionStore.getApiKey(splashActivity), notificationTitle, notificationDesc, notificationUrl, now.getTimeInMillis(), true, farmId, imageId, onClickTarget));
                // Open the screen that matches the notification's "onclick" target
                if (onClickTarget.equals("satellite")) {
                    // A plain "satellite" target opens ViewSatdata without an indiceType extra.
                    intent = new Intent(splashActivity, ViewSatdata.class);
                } else if (onClickTarget.equals("satellite_sm")) {
                    intent = new Intent(splashActivity, ViewSatdata.class);
                    intent.putExtra("indiceType", "sm");
                } else if (onClickTarget.equals("satellite_ndvi")) {
                    intent = new Intent(splashActivity, ViewSatdata.class);
                    intent.putExtra("indiceType", "ndvi");
                } else if (onClickTarget.equals("satellite_rvi")) {
                    intent = new Intent(splashActivity, ViewSatdata.class);
                    intent.putExtra("indiceType", "rvi");
                } else if (onClickTarget.equals("satellite_ari")) {
                    intent = new Intent(splashActivity, ViewSatdata.class);
                    intent.putExtra("indiceType", "ari");
                } else if (onClickTarget.equals("satellite_cari")) {
                    intent = new Intent(splashActivity, ViewSatdata.class);
                    intent.putExtra("indiceType", "cari");
                } else if (onClickTarget.equals("satellite_ci_red_edge")) {
                    intent = new Intent(splashActivity, ViewSatdata.class);
                    intent.putExtra("indiceType", "ci_red_edge");
                } else if (onClickTarget.equals("satellite_ci_green")) {
                    intent = new Intent(splashActivity, ViewSatdata.class);
                    intent.putExtra("indiceType", "ci_green");
                } else if (onClickTarget.equals("satellite_ndre")) {
                    intent = new Intent(splashActivity, ViewSatdata.class);
                    // "satellite_ndre" passes "ci_ndre". The other satellite targets pass their
                    // suffix as written, so "satellite_sipi" gives "sipi".
                    intent.putExtra("indiceType", "ci_ndre");
                } else if (onClickTarget.equals("satellite_sipi")) {
                    intent = new Intent(splashActivity, ViewSatdata.class);
                    intent.putExtra("indiceType", "sipi");
                } else if (onClickTarget.equals("advisory")) {
                    intent = new Intent(splashActivity, CropAdvisory.class);
                } else if (onClickTarget.equals("shared")) {
                    intent = new Intent(splashActivity, SelbeLix.class);
                } else if (onClickTarget.equals("news")) {
                    intent = new Intent(splashActivity, ViewNotificationFcm.class);
                } else if (onClickTarget.equals("image")) {
                    intent = new Intent(splashActivity, ViewFullscreenImage.class);
                } else if (onClickTarget.equals("weather")) {
                    intent = new Intent(splashActivity, WeatherForecast.class);
                } else {
                    // Unknown or empty targets, including a missing "onclick", open
                    // NotificationList.
                    intent = new Intent(splashActivity, NotificationList.class);
                }
                // Every notification target receives the same extras, so each screen can read
                // title, desc, farmid, imageid, onclick and url.
                intent.putExtra("title", notificationTitle);
                intent.putExtra("desc", notificationDesc);
                intent.putExtra("farmid", farmId);
                intent.putExtra("imageid", imageId);
                intent.putExtra("onclick", onClickTarget);
                intent.putExtra("saved", "saved");
                // NEW_TASK together with CLEAR_TASK replaces the existing task, so back does not
                // return to the splash or to older screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("url", notificationUrl);
            } else if (PreferenceManager.getDefaultSharedPreferences(splashActivity).getBoolean("firstTime", false)) {
                if (SessionStore.getUserName(splashActivity) != null) {
                    intent = new Intent(splashActivity.getApplicationContext(), NavigationDrawerActivity.class);
                } else {
                    intent = new Intent(splashActivity.getApplicationContext(), StartUpScreen.class);
                }
            } else {
                intent = new Intent(splashActivity.getApplicationContext(), StartUpScreen.class);
            }
            splashActivity.startActivity(intent);
            splashActivity.finish();
        } catch (Exception e) {
            // Any exception, for example from the database insert, still lands on StartUpScreen
            // and closes the splash.
            splashActivity.startActivity(new Intent(splashActivity.getApplicationContext(), StartUpScreen.class));
            splashActivity.finish();
        }
    }
}
