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

/**
 * Decides which screen follows the splash. It sleeps 1.5 s in total, so it must run off the UI
 * thread; only ActivityRunnable is posted to the UI thread.
 */
public final class SplashLaunchRunnable implements Runnable {
    public final SplashScreen splashScreen;

    public SplashLaunchRunnable(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public final void run() {
        int i = SplashScreen.INITIAL_VALUE;
        SplashScreen appCompatActivity = splashScreen;
        try {
            // After 500 ms the splash UI step is posted, then another 1000 ms pass before
            // navigating. An interrupt skips the remaining wait, and navigation still happens.
            Thread.sleep(500);
            ActivityRunnable runnable = new ActivityRunnable(2, appCompatActivity);
            appCompatActivity.runOnUiThread(runnable);
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Intent intent;
        try {
            Bundle extras = appCompatActivity.getIntent().getExtras();
            // A notification launch is detected by a "title" or "desc" extra. Each missing key
            // below defaults to an empty string.
            if (extras != null && (extras.containsKey("title") || extras.containsKey("desc"))) {
                System.out.println("bundle data: " + extras.getString("title") + " " + extras.getString("desc") + " " + extras.getString("onclick"));
                String str = extras.containsKey("title") ? extras.getString("title") : "";
                String str2 = extras.containsKey("url") ? extras.getString("url") : "";
                String str3 = extras.containsKey("desc") ? extras.getString("desc") : "";
                String str4 = extras.containsKey("farmid") ? extras.getString("farmid") : "";
                String str5 = extras.containsKey("imageid") ? extras.getString("imageid") : "";
                String str6 = extras.containsKey("onclick") ? extras.getString("onclick") : "";
                Calendar instance = Calendar.getInstance();
                // The notification is stored before navigating, stamped with the current time and
                // the stored API key.
                new FarmDatabaseHelper(appCompatActivity).insertNotification(new NotificationItem(SessionStore.getApiKey(appCompatActivity), str, str3, str2, instance.getTimeInMillis(), true, str4, str5, str6));
                // Open the screen that matches the notification's "onclick" target
                if (str6.equals("satellite")) {
                    // Plain "satellite" opens ViewSatdata with no indiceType.
                    intent = new Intent(appCompatActivity, ViewSatdata.class);
                } else if (str6.equals("satellite_sm")) {
                    intent = new Intent(appCompatActivity, ViewSatdata.class);
                    intent.putExtra("indiceType", "sm");
                } else if (str6.equals("satellite_ndvi")) {
                    intent = new Intent(appCompatActivity, ViewSatdata.class);
                    intent.putExtra("indiceType", "ndvi");
                } else if (str6.equals("satellite_rvi")) {
                    intent = new Intent(appCompatActivity, ViewSatdata.class);
                    intent.putExtra("indiceType", "rvi");
                } else if (str6.equals("satellite_ari")) {
                    intent = new Intent(appCompatActivity, ViewSatdata.class);
                    intent.putExtra("indiceType", "ari");
                } else if (str6.equals("satellite_cari")) {
                    intent = new Intent(appCompatActivity, ViewSatdata.class);
                    intent.putExtra("indiceType", "cari");
                } else if (str6.equals("satellite_ci_red_edge")) {
                    intent = new Intent(appCompatActivity, ViewSatdata.class);
                    intent.putExtra("indiceType", "ci_red_edge");
                } else if (str6.equals("satellite_ci_green")) {
                    intent = new Intent(appCompatActivity, ViewSatdata.class);
                    intent.putExtra("indiceType", "ci_green");
                } else if (str6.equals("satellite_ndre")) {
                    // "satellite_ndre" maps to "ci_ndre", not "ndre". The other satellite_
                    // suffixes pass through unchanged.
                    intent = new Intent(appCompatActivity, ViewSatdata.class);
                    intent.putExtra("indiceType", "ci_ndre");
                } else if (str6.equals("satellite_sipi")) {
                    intent = new Intent(appCompatActivity, ViewSatdata.class);
                    intent.putExtra("indiceType", "sipi");
                } else if (str6.equals("advisory")) {
                    intent = new Intent(appCompatActivity, CropAdvisory.class);
                } else if (str6.equals("shared")) {
                    intent = new Intent(appCompatActivity, SelbeLix.class);
                } else if (str6.equals("news")) {
                    intent = new Intent(appCompatActivity, ViewNotificationFcm.class);
                } else if (str6.equals("image")) {
                    intent = new Intent(appCompatActivity, ViewFullscreenImage.class);
                } else if (str6.equals("weather")) {
                    intent = new Intent(appCompatActivity, WeatherForecast.class);
                } else {
                    // An unknown or empty onclick opens NotificationList.
                    intent = new Intent(appCompatActivity, NotificationList.class);
                }
                // Every target receives the same extras, including "saved", whatever screen it is.
                intent.putExtra("title", str);
                intent.putExtra("desc", str3);
                intent.putExtra("farmid", str4);
                intent.putExtra("imageid", str5);
                intent.putExtra("onclick", str6);
                intent.putExtra("saved", "saved");
                intent.setFlags(268468224);
                intent.putExtra("url", str2);
            } else if (PreferenceManager.getDefaultSharedPreferences(appCompatActivity).getBoolean("firstTime", false)) {
                if (SessionStore.getUserName(appCompatActivity) != null) {
                    intent = new Intent(appCompatActivity.getApplicationContext(), NavigationDrawerActivity.class);
                } else {
                    intent = new Intent(appCompatActivity.getApplicationContext(), StartUpScreen.class);
                }
            } else {
                intent = new Intent(appCompatActivity.getApplicationContext(), StartUpScreen.class);
            }
            appCompatActivity.startActivity(intent);
            // finish() removes the splash so back does not return to it.
            appCompatActivity.finish();
        } catch (Exception e) {
            // Any exception, including one from the database insert, falls back to StartUpScreen.
            appCompatActivity.startActivity(new Intent(appCompatActivity.getApplicationContext(), StartUpScreen.class));
            appCompatActivity.finish();
        }
    }
}
