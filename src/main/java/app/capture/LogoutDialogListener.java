/*
 * Dialog button listener whose kind picks both the action and the type that host is cast to. Kind
 * 0 re-enables the capture screen's image grid, 1 opens the system location settings from AddFarm,
 * and any other value logs the user out from the navigation drawer screen. Logout runs in a fixed
 * order: clear the stored session values, unsubscribe from the saved messaging topics, start token
 * deletion on a background thread and reset the notification preferences. Then it removes the
 * session_user entry, starts the start-up screen in a new task and finishes.
 */
package app.capture;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.LoginSignup.StartUpScreen;
import com.norlelio.renletia.addFarms.AddFarm;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

import app.farm.FcmTokenDeleteTask;
import app.prefs.SessionStore;

public final class LogoutDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final FragmentActivity host;
    public LogoutDialogListener(FragmentActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }
    @Override
    public void onClick(DialogInterface d, int which) {
        switch (kind) {
            case 0:
                CaptureImage2 activity = (CaptureImage2)host;
                activity.localImageGrid.setEnabled(true);
                break;
            case 1:
                AddFarm addFarm = (AddFarm)host;
                addFarm.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
            default:
                NavigationDrawerActivity navDrawer = (NavigationDrawerActivity)host;
                System.out.println("Logout Clicked");
                Toast.makeText(navDrawer.getApplicationContext(), "Logged out!", Toast.LENGTH_SHORT).show();
                SessionStore.setUserName(navDrawer, null);
                SessionStore.setPassword(navDrawer, null);
                SessionStore.setApiKey(navDrawer, null);
                SessionStore.setClientId(navDrawer, null);
                SessionStore.resetLastChecked(navDrawer);
                SessionStore.setUserCategory(navDrawer, "");
                SessionStore.setProductVisible(navDrawer, "0");
                SessionStore.setReferalCode(navDrawer, "");
                SessionStore.setUserIndian(navDrawer, true);
                SessionStore.setAdminDetails(navDrawer.getApplicationContext(), "", "");
                SessionStore.resetLastChecked(navDrawer);
                // fcmTopics holds up to three topic names joined by "@". A string with fewer than
                // two "@" throws at topicArray[1] or [2], and the catch logs it. In that case no
                // topic is unsubscribed and fcmTopics stays in place.
                if (SessionStore.getFcmTopics(navDrawer) != null) {
                    try {
                        // The limit -1 keeps trailing empty parts, so "a@@" yields three elements.
                        String[] topicArray = SessionStore.getFcmTopics(navDrawer).split("@", -1);
                        String topic1 = topicArray[0];
                        String topic2 = topicArray[1];
                        String topic3 = topicArray[2];
                        // Empty parts and the literal text "null" are skipped, so "crop@@null"
                        // unsubscribes only from crop.
                        if (!topic1.equals("") && !topic1.equals("null") && !topic1.equals(null)) {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic1);
                        }
                        if (!topic2.equals("") && !topic2.equals("null") && !topic2.equals(null)) {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic2);
                        }
                        if (!topic3.equals("") && !topic3.equals("null") && !topic3.equals(null)) {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic3);
                        }
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(navDrawer);
                        SharedPreferences.Editor editor = pref.edit();
                        // Putting null removes the key, so a later logout finds no topics and
                        // skips this block.
                        editor.putString("fcmTopics", null);
                        editor.apply();
                        System.out.println("Unsubscribed");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // FcmTokenDeleteTask runs on its own thread and is not awaited before the screen
                // switches.
                new Thread(new FcmTokenDeleteTask()).start();
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(navDrawer);
                SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
                // Zeroing notifyTime and notifyChecked and emptying notifications resets the
                // stored notification state before the next sign-in.
                sharedPrefEditor.putLong("notifyTime", 0L);
                sharedPrefEditor.apply();
                SharedPreferences sharedPref_2 = PreferenceManager.getDefaultSharedPreferences(navDrawer);
                SharedPreferences.Editor sharedPrefEditor_2 = sharedPref_2.edit();
                sharedPrefEditor_2.putLong("notifyChecked", 0L);
                sharedPrefEditor_2.apply();
                SharedPreferences sharedPref_3 = PreferenceManager.getDefaultSharedPreferences(navDrawer);
                SharedPreferences.Editor sharedPrefEditor_3 = sharedPref_3.edit();
                sharedPrefEditor_3.putString("notifications", "");
                sharedPrefEditor_3.apply();
                Intent intent = new Intent(navDrawer, StartUpScreen.class);
                // NEW_TASK together with CLEAR_TASK drops the existing back stack, so Back from
                // the start-up screen cannot return to the logged-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // session_user is removed before the start-up screen is launched.
                navDrawer.mySession.editor.remove("session_user").commit();
                navDrawer.startActivity(intent);
                d.dismiss();
                navDrawer.finish();
                break;
        }
    }
}
