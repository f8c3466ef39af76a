/*
 * Tests the notification list screen under Robolectric against a real FarmDatabaseHelper store.
 * Setup signs in as one key and stores two notifications, one for that key and one for another
 * key. Each test then opens NotificationList with extras that act like a tapped push or a reopen
 * from home. Helpers lay out the recycler so view holders exist, count rows of the notification2
 * table with a raw condition, and press the positive button of the latest alert dialog. Together
 * they check storage, ordering, rebinding, read marks, linked screens, deletion, back navigation
 * and which addresses the page viewer loads.
 */
package com.norlelio.renletia.FirebaseNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.R;
import com.norlelio.renletia.TestSupport;
import com.norlelio.renletia.WeatherForecast;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

import app.model.NotificationItem;
import app.ui.NotificationAdapter;
import ga.FarmDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {

    /**
     * Shared by the setup seeding and by the row counting helper, so both read and write the same
     * tables the screen uses.
     */
    private final FarmDatabaseHelper db = new FarmDatabaseHelper(RuntimeEnvironment.getApplication());

    @Before
    public void signedIn() {
        // The screen treats the stored ApiKey as the signed-in user, so of the two rows seeded
        // below only "Older" belongs to it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ApiKey", "k14").commit();
        db.insertNotification(new NotificationItem("k14", "Older", "First one", "", 1000L, true, "", "", ""));
        // The other user's row is newer (2000 against 1000) yet must never be listed, so any
        // ordering or count it sneaks into shows a filtering fault.
        db.insertNotification(new NotificationItem("other", "Not mine", "Other user", "", 2000L, true, "", "", ""));
    }

    private NotificationList open(Intent intent) {
        // setup() runs create, start and resume, so the list is already filled from the database
        // when the test reads it.
        return Robolectric.buildActivity(NotificationList.class, intent).setup().get();
    }

    private Intent fromNotification() {
        // There is no "saved" extra, so the screen stores this as a new row. The onclick value
        // "weather" and farmid "7" choose the screen the link opens, as checked in the tap test.
        return new Intent().putExtra("title", "Rain alert").putExtra("desc", "Heavy rain").putExtra("url", "")
                .putExtra("farmid", "7").putExtra("imageid", "").putExtra("onclick", "weather");
    }

    private View row(NotificationList list, int position) {
        // A fixed measure and layout makes the RecyclerView create view holders. Without it
        // findViewHolderForAdapterPosition returns null and the next dereference throws.
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1080, 1920);
        return list.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private int rows(String where) {
        // The condition is pasted into the SQL as is, so callers pass only literal conditions
        // written in the test.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT * FROM notification2 WHERE " + where, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posts, such as the delete and list refresh, before the
        // test asserts on it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void openedNotificationIsStoredAndListedNewestFirst() {
        NotificationList list = open(fromNotification());
        // Two items: the pushed "Rain alert" and "Older", with the other user's row left out. The
        // pushed row is newer than 1000, so it comes first and carries the new marker.
        assertEquals(2, list.items.size());
        assertEquals("Rain alert", ((TextView) row(list, 0).findViewById(R.id.ntitle)).getText().toString());
        assertEquals("Older", ((TextView) row(list, 1).findViewById(R.id.ntitle)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.noldNew).getVisibility());
    }

    @Test
    public void alreadySavedNotificationIsNotStoredAgain() {
        // With "saved" the screen only shows the list and stores nothing. Without it one row is
        // stored. Recreating gives a count of 2, because the rebuilt activity gets the same intent
        // and stores it again.
        open(fromNotification().putExtra("saved", "saved").putExtra("home", "home"));
        assertEquals(0, rows("title='Rain alert'"));
        open(fromNotification());
        assertEquals(1, rows("title='Rain alert'"));
        Robolectric.buildActivity(NotificationList.class, fromNotification()).setup().recreate(); // a rotation
        assertEquals(2, rows("title='Rain alert'"));
    }

    @Test
    public void rowReusedFromAnUntitledNotificationShowsTitleAndText() {
        // An untitled row at 5000 is the newest, so it takes position 0.
        db.insertNotification(new NotificationItem("k14", "", "", "", 5000L, true, "", "", ""));
        NotificationList list = open(new Intent().putExtra("saved", "saved"));
        // One holder is bound to the untitled row and then reused for "Older". This checks that
        // title and text hidden for the empty row are shown again on rebind.
        NotificationAdapter.NotificationViewHolder holder = list.adapter.onCreateViewHolder(list.recyclerView, 0);
        list.adapter.onBindViewHolder(holder, 0); // the untitled one, newest
        list.adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.titleText.getVisibility());
        assertEquals("Older", holder.titleText.getText().toString());
        assertEquals(View.VISIBLE, holder.descText.getVisibility());
    }

    @Test
    public void tapMarksReadAndLinkOpensItsScreen() throws Exception {
        NotificationList list = open(fromNotification());
        row(list, 1).performClick();
        // A plain row tap writes newOld='0' to the table and clears isNew on the in-memory item at
        // the same index.
        assertEquals(1, rows("title='Older' AND newOld='0'"));
        assertFalse(list.items.get(1).isNew);

        // Tapping the link also marks its row read. It then opens WeatherForecast carrying the
        // farmid from the push extras.
        row(list, 0).findViewById(R.id.nlink).performClick();
        assertEquals(1, rows("title='Rain alert' AND newOld='0'"));
        Intent next = TestSupport.nextStarted();
        assertEquals(WeatherForecast.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("farmid"));
    }

    @Test
    public void longPressDeletesOneAndBinDeletesAllOfThisUser() {
        NotificationList list = open(fromNotification());
        // A long press asks first; only after confirm() is the row gone from both the list and the
        // table.
        row(list, 1).performLongClick();
        confirm();
        assertEquals(1, list.items.size());
        assertEquals(0, rows("title='Older'"));

        // The bin removes every row of the signed-in key but keeps the other key's row. It then
        // shows the empty text and hides itself.
        list.deleteButton.performClick();
        confirm();
        assertEquals(0, rows("apiKey='k14'"));
        assertEquals(1, rows("apiKey='other'"));
        assertEquals(View.VISIBLE, list.emptyText.getVisibility());
        assertEquals(View.INVISIBLE, list.deleteButton.getVisibility());
    }

    @Test
    public void backGoesHomeUnlessOpenedFromThere() {
        // Opened from home, back just finishes without starting anything. Opened from a push, back
        // starts NavigationDrawerActivity.
        NotificationList fromHome = open(new Intent().putExtra("saved", "saved").putExtra("home", "home"));
        fromHome.findViewById(R.id.toolbarBackButton).performClick();
        assertTrue(fromHome.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        NotificationList fromPush = open(fromNotification());
        fromPush.findViewById(R.id.toolbarBackButton).performClick();
        assertEquals(NavigationDrawerActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationPageLoadsOnlyWebAddresses() {
        // A web address is loaded and the progress dialog shows while it loads.
        ViewNotificationFcm page = Robolectric.buildActivity(ViewNotificationFcm.class,
                new Intent().putExtra("url", "https://news.example/item/1")).setup().get();
        assertEquals("https://news.example/item/1", shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(page.progressDialog.isShowing());

        // A file address is never loaded, so no progress dialog is left waiting.
        page = Robolectric.buildActivity(ViewNotificationFcm.class, new Intent().putExtra("url", "file:///sdcard/x.html")).setup().get();
        assertNull(shadowOf(page.webView).getLastLoadedUrl());
        assertFalse(page.progressDialog.isShowing()); // nothing to wait for
    }
}
