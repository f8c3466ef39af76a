/*
 * Robolectric tests of the SelbeLix sharing screen. Users and farms are put on the test server,
 * and shares are registered with farms.share(owner key, farm id, recipient phone). open() then
 * shows the tabs as one user, and page() waits until a tab's fragment exists. The tests check the
 * received and sent lists, row rebinding, and the empty state.
 */
package com.norlelio.renletia.shared;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norlelio.renletia.R;
import com.norlelio.renletia.TestSupport;
import com.norlelio.renletia.ViewSatdata;

import app.selbelix.SelbeLixTabsFragment;
import app.selbelix.SharedByMeFragment;
import app.selbelix.SharedToMeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Farms;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SelbeLixTest {

    /**
     * The key is "key" followed by the phone number, so each phone gives a distinct user.
     */
    static StandInServer.User user(String phone) throws Exception {
        StandInServer.User u = new StandInServer.User();
        u.key = "key" + phone;
        u.phone = phone;
        TestSupport.server().usersByPhone.put(phone, u);
        return u;
    }

    static void farm(String id, StandInServer.User owner) throws Exception {
        Farms.Farm f = new Farms.Farm();
        f.id = id;
        f.ownerKey = owner.key;
        f.name = "Field " + id;
        TestSupport.server().farms.byId.put(id, f);
    }

    /**
     * The ApiKey must be written before the activity is built, because it decides whose shares are
     * loaded.
     */
    static SelbeLixTabsFragment open(StandInServer.User me) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ApiKey", me.key).commit();
        SelbeLix screen = Robolectric.buildActivity(SelbeLix.class).setup().get();
        return (SelbeLixTabsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.selbelixTabs);
    }

    /**
     * The one-element array lets the lambda keep the fragment it found. The wait repeats until the
     * ViewPager has created that page.
     */
    static <T extends Fragment> T page(SelbeLixTabsFragment tabs, Class<T> type) throws Exception {
        Object[] found = new Object[1];
        TestSupport.idleUntil(() -> (found[0] = tabs.getChildFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().orElse(null)) != null);
        return type.cast(found[0]);
    }

    static String sender(androidx.recyclerview.widget.RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.sender)).getText().toString();
    }

    @Test
    public void receivedAndSharedTabsRowOpensFarmWithSendersKey() throws Exception {
        StandInServer.User me = user("9811100001"), friend = user("9811100002"), other = user("9811100003");
        farm("8101", friend);
        farm("8102", me);
        TestSupport.server().farms.share(friend.key, "8101", me.phone);
        TestSupport.server().farms.share(me.key, "8102", other.phone);
        SelbeLixTabsFragment tabs = open(me);

        SharedToMeFragment received = page(tabs, SharedToMeFragment.class);
        TestSupport.idleUntil(() -> received.recyclerView.getChildCount() == 1);
        assertEquals("Shared By: " + friend.phone, sender(received.recyclerView));
        received.recyclerView.getChildAt(0).performClick();
        Intent open = TestSupport.nextStarted();
        assertEquals(ViewSatdata.class.getName(), open.getComponent().getClassName());
        // The row opens ViewSatdata with the owner's key (the friend's, not mine) and the farm id.
        assertEquals(friend.key, open.getStringExtra("key"));
        assertEquals("8101", open.getStringExtra("farmid"));

        // Moving to the second tab, without animation, is what makes the ViewPager create
        // SharedByMeFragment.
        tabs.viewPager.setCurrentItem(1, false);
        SharedByMeFragment shared = page(tabs, SharedByMeFragment.class);
        TestSupport.idleUntil(() -> shared.recyclerView.getChildCount() == 1);
        assertEquals("Shared To: " + other.phone, sender(shared.recyclerView));
    }

    @Test
    public void rowReusedForAFarmWithoutShareTimeShowsNoDate() {
        java.util.ArrayList<app.model.SatelliteItem> farms = new java.util.ArrayList<>();
        // The first argument is a time in milliseconds. The second row has 0, meaning it has no
        // share time.
        farms.add(new app.model.SatelliteItem(1700000000000L, "8110", "", "98111", "Dated"));
        farms.add(new app.model.SatelliteItem(0L, "8111", "", "98111", "Undated"));
        app.ui.SelbeLixAdapter adapter = new app.ui.SelbeLixAdapter(RuntimeEnvironment.getApplication(), farms);
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // The dated row and then the undated row are bound to the same holder, so binding must
        // hide the date again rather than only show it.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.datetime).getVisibility());
    }

    @Test
    public void nothingSharedKeepsTheNoDataText() throws Exception {
        StandInServer.User lonely = user("9811100009");
        farm("8109", lonely);
        SharedToMeFragment received = page(open(lonely), SharedToMeFragment.class);
        // There is nothing to wait for, so the main looper is idled 20 times, 50 ms apart (about 1
        // s). This gives the load time to finish before the checks that the list stays null and
        // the no-data text stays visible.
        for (int i = 0; i < 20; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(null, received.farms);
        assertEquals(View.VISIBLE, received.noDataText.getVisibility());
    }
}
