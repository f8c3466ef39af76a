/*
 * Drives NavigationDrawerActivity with a user registered on StandInServer and signed in through
 * default preferences by user(), which also initializes Firebase. Each test launches the activity,
 * usually dismissing the change-log dialog first. It then acts through the drawer menu with
 * select, the bottom navigation or the back button, and checks preferences, dialogs, fragments and
 * the next started intent. Notifications and farms are seeded by writing the farm database
 * directly before launch.
 */
package com.norlelio.renletia.navDrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.norlelio.renletia.ContactUs;
import com.norlelio.renletia.FirebaseNotification.NotificationList;
import com.norlelio.renletia.Help;
import com.norlelio.renletia.LoginSignup.StartUpScreen;
import com.norlelio.renletia.R;
import com.norlelio.renletia.TestSupport;

import ga.FarmDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * Each test signs in its own user under a distinct phone number, so server users and referral
 * codes never overlap between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerActivityTest {

    /** A user the server knows, signed in on the phone (as the login screens leave it). */
    public static StandInServer.User user(String phone) throws Exception {
        // The referral code is "RF" plus the phone number and is stored as ClientID, which the
        // header and the share text later show.
        StandInServer.User u = new StandInServer.User();
        u.key = TestSupport.server().newKey();
        u.phone = phone;
        u.referralCode = "RF" + phone;
        TestSupport.server().usersByPhone.put(phone, u);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("UserName", phone).putString("ApiKey", u.key).putString("ClientID", u.referralCode).commit();
        // FirebaseApp is initialized only when none exists yet, so a second call in the same
        // process does not try to create another default app.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication()); // FirebaseInitProvider's part on a device
        }
        return u;
    }

    private NavigationDrawerActivity open(String phone) throws Exception {
        // Every launch first shows the change-log dialog. Dismissing it means later
        // getLatestDialog calls see the dialogs the test itself opens.
        user(phone);
        NavigationDrawerActivity a = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        ShadowDialog.getLatestDialog().dismiss(); // the change log
        return a;
    }

    private void select(NavigationDrawerActivity a, int id) {
        NavigationView nav = a.findViewById(R.id.nav_view);
        // performIdentifierAction runs the drawer's item handler. Idling the main looper then lets
        // the navigation or activity start that it posts take place.
        nav.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void opensWithHeaderBadgeCategoryAndChangeLog() throws Exception {
        StandInServer.User u = user("9100000001");
        FarmDatabaseHelper db = new FarmDatabaseHelper(RuntimeEnvironment.getApplication());
        // Three notification rows for this user, with newOld values 1, 1 and 0; the badge counts
        // the two 1s.
        for (String newOld : new String[]{"1", "1", "0"}) {
            db.getWritableDatabase().execSQL("INSERT INTO notification2 VALUES (?, 't', 'd', '', '1', ?, '', '', '')", new Object[]{u.key, newOld});
        }
        NavigationDrawerActivity a = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        Dialog changeLog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) changeLog.findViewById(R.id.dialog_title)).getText().toString().startsWith("What's new"));
        // Confirming the change log adds the demo farm to the farm table exactly once.
        changeLog.findViewById(R.id.okbtn).performClick();
        assertEquals(1, db.queryColumnValues("farmName", a.getString(R.string.demoFarmId), "farmID").size());
        assertEquals("9100000001", ((TextView) a.findViewById(R.id.dispName)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.versioninfo)).getText().toString().endsWith("Your referral code: RF9100000001"));
        // UserCategory is set from a server response after setup, hence the wait.
        TestSupport.idleUntil(() -> "Farmer".equals(prefs().getString("UserCategory", "")));
        assertTrue(TestSupport.server().log.stream().anyMatch(l -> l.startsWith("GET /app_version")));

        assertEquals("2", a.notifyBadge.getText().toString());
        ((View) a.notifyBadge.getParent()).performClick();
        assertEquals(NotificationList.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        // topics and token: without Play services messaging fails quietly
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Back from the drawer screen opens the exit dialog.
        a.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.exitbtn) != null);
    }

    @Test
    public void topicsFromAFarmOfOnePoint() throws Exception {
        StandInServer.User u = user("9100000005");
        // The farm's polygon string holds a single coordinate pair, and the test waits for
        // fcmTopics to be written from it.
        new FarmDatabaseHelper(RuntimeEnvironment.getApplication()).insertIfAbsent(new app.model.FarmRecord(
                u.key, "9105", "Spot", "", "[13.13,77.51]", "", "1", "", "Wheat", "", "", "farm", ""));
        Robolectric.buildActivity(NavigationDrawerActivity.class).setup();
        TestSupport.idleUntil(() -> prefs().contains("fcmTopics")); // the place names were looked up
    }

    @Test
    public void drawerMenuItems() throws Exception {
        NavigationDrawerActivity a = open("9100000002");
        select(a, R.id.nav_feedback);
        assertEquals(Help.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        select(a, R.id.nav_contactus);
        assertEquals(ContactUs.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        select(a, R.id.nav_share);
        // Share starts a chooser, and the text to send sits inside its EXTRA_INTENT.
        Intent send = TestSupport.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Referral Code: RF9100000002"));

        select(a, R.id.nav_changelang);
        AlertDialog lang = (AlertDialog) ShadowDialog.getLatestDialog();
        // List position 1 selects Hindi, stored as "hi" under My_Lang in the Settings preferences
        // file.
        lang.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hi", a.getSharedPreferences("Settings", 0).getString("My_Lang", ""));
    }

    @Test
    public void referralCodeRules() throws Exception {
        NavigationDrawerActivity a = open("9100000003");
        select(a, R.id.nav_update_referal);
        Dialog d = ShadowDialog.getLatestDialog();
        // An empty code is refused: the dialog stays open and nothing is stored.
        d.findViewById(R.id.okupdate).performClick();
        assertTrue(d.isShowing());
        assertEquals("", prefs().getString("ReferalCode", ""));
        ((EditText) d.findViewById(R.id.refCode)).setText("RF42");
        d.findViewById(R.id.okupdate).performClick();
        assertEquals("RF42", prefs().getString("ReferalCode", ""));

        select(a, R.id.nav_update_referal);
        assertSame(d, ShadowDialog.getLatestDialog()); // no new dialog: the snackbar shows the code
    }

    @Test
    public void bottomNavShowsHomeAndLogoutClearsSession() throws Exception {
        user("9100000004");
        ActivityController<NavigationDrawerActivity> controller = Robolectric.buildActivity(NavigationDrawerActivity.class).setup();
        NavigationDrawerActivity a = controller.get();
        // Selecting the home item records it in selectedMenuItem and puts NewhomeFragment in the
        // navigation host.
        a.bottomNav.setSelectedItemId(R.id.btm_home);
        assertEquals(R.id.btm_home, a.selectedMenuItem);
        assertTrue(a.bottomNav.getMenu().findItem(R.id.btm_home).isChecked());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getFragments().get(0) instanceof NewhomeFragment);
        select(a, R.id.nav_home);
        a = controller.recreate().get(); // a language change or rotation after Home
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> home = a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getFragments();
        // After recreation the host holds exactly one home fragment, and that fragment's view has
        // its recycler.
        assertEquals(1, home.size());
        assertNotNull(home.get(0).getView().findViewById(R.id.newHomeRecycler));
        assertTrue(a.onSupportNavigateUp()); // the toolbar's menu button: the drawer

        // Confirming logout removes ApiKey from the preferences and sends the user to
        // StartUpScreen.
        select(a, R.id.nav_logout);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(prefs().getString("ApiKey", null));
        assertEquals(StartUpScreen.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }
}
