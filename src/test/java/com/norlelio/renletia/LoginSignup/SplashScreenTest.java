/*
 * Checks where SplashScreen sends the user, based on what is stored and what the launch intent
 * carries. With nothing stored it opens StartUpScreen; with firstTime, UserName and ApiKey saved
 * it opens NavigationDrawerActivity. An intent carrying notification extras is first written to
 * the notification2 table under the stored ApiKey, then routed by its onclick value. launch builds
 * the activity and returns the next activity it starts.
 */
package com.norlelio.renletia.LoginSignup;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.norlelio.renletia.FirebaseNotification.NotificationList;
import com.norlelio.renletia.TestSupport;
import com.norlelio.renletia.ViewSatdata;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

import ga.FarmDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private Intent launch(Intent intent) throws InterruptedException {
        Robolectric.buildActivity(SplashScreen.class, intent).setup();
        return TestSupport.nextStarted();
    }

    @Test
    public void freshInstallOpensStartUpScreen() throws Exception {
        assertEquals(StartUpScreen.class.getName(), launch(new Intent()).getComponent().getClassName());
    }

    @Test
    public void loggedInUserOpensHome() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("firstTime", true).putString("UserName", "9876543210").putString("ApiKey", "k1").commit();
        assertEquals(NavigationDrawerActivity.class.getName(), launch(new Intent()).getComponent().getClassName());
    }

    @Test
    public void notificationIsStoredThenOpensItsScreen() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ApiKey", "k1").commit();
        Intent intent = new Intent().putExtra("title", "NDRE ready").putExtra("desc", "New image").putExtra("url", "")
                .putExtra("farmid", "7").putExtra("imageid", "").putExtra("onclick", "satellite_ndre");
        Intent next = launch(intent);
        assertEquals(ViewSatdata.class.getName(), next.getComponent().getClassName());
        // onclick satellite_ndre opens ViewSatdata with indiceType ci_ndre.
        assertEquals("ci_ndre", next.getStringExtra("indiceType"));
        // Queries the app's database directly to confirm exactly one row was stored under the key
        // k1.
        Cursor c = new FarmDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT title FROM notification2 WHERE apiKey=?", new String[]{"k1"});
        assertEquals(1, c.getCount());
        c.close();

        // The same extras with an onclick value the splash doesn't map fall back to
        // NotificationList.
        intent.putExtra("onclick", "something_else");
        assertEquals(NotificationList.class.getName(), launch(intent).getComponent().getClassName());
    }
}
