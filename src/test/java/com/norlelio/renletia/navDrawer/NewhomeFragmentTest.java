/*
 * Robolectric tests of the home fragment inside NavigationDrawerActivity. Each test first
 * registers a user through NavigationDrawerActivityTest.user with its own phone number, and may
 * put farms on the shared test server. It then builds a fresh screen with home() and drives the
 * farm list, the add cards with their dialogs, and pull-to-refresh. Background loads are awaited
 * with TestSupport.idleUntil. Activities the screen starts are read back one by one, in order,
 * with TestSupport.nextStarted.
 */
package com.norlelio.renletia.navDrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.FarmOperations.FarmInputs;
import com.norlelio.renletia.R;
import com.norlelio.renletia.TestSupport;
import com.norlelio.renletia.addFarms.AddFarm;
import com.norlelio.renletia.addFarms.AddFarmTest;
import com.norlelio.renletia.addFarms.AddGardenTerrace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Farms;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NewhomeFragmentTest {

    /**
     * Builds, starts and resumes a new NavigationDrawerActivity on every call, then returns the
     * first child of the nav host fragment. The cast fails unless that child is the home fragment.
     */
    private NewhomeFragment home() throws Exception {
        NavigationDrawerActivity a = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        return (NewhomeFragment) a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getFragments().get(0);
    }

    /**
     * Lays the list out at a fixed 480 by 4000 pixels so that its rows exist as child views that
     * can be clicked. At that height every row in these tests fits, so child i matches adapter
     * position i.
     */
    private View card(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.getChildAt(i);
    }

    /**
     * Puts a farm owned by u straight into the server's farm map. Its ring is a closed triangle
     * whose last point repeats the first.
     */
    private static Farms.Farm farm(StandInServer.User u, String id, String name) throws Exception {
        Farms.Farm f = new Farms.Farm();
        f.id = id;
        f.ownerKey = u.key;
        f.name = name;
        f.cropType = "Wheat";
        f.sowingDate = "2026-11-01";
        java.util.Collections.addAll(f.ring, new double[]{77.0, 13.0}, new double[]{77.001, 13.0}, new double[]{77.001, 13.001}, new double[]{77.0, 13.0});
        TestSupport.server().farms.byId.put(f.id, f);
        return f;
    }

    private static String name(View card) {
        return ((TextView) card.findViewById(R.id.farmName)).getText().toString();
    }

    @Test
    public void homepageListsFarmsAfterDemoAndOpensThem() throws Exception {
        // This user owns one farm on the server, so the list should hold two items: the demo farm
        // first, then River plot.
        StandInServer.User u = NavigationDrawerActivityTest.user("9300000001");
        farm(u, "930001", "River plot");
        NewhomeFragment h = home();
        TestSupport.idleUntil(() -> h.farmAdapter != null && h.farmAdapter.getItemCount() == 2);
        assertEquals("Demo Farm", name(card(h.recyclerView, 0)));
        View river = card(h.recyclerView, 1);
        assertEquals("River plot", name(river));
        // One holder is bound to position 0 and then to position 1, as happens when a row is
        // recycled. The final check shows that binding must set the weather icon back to visible,
        // not only hide it.
        app.ui.FarmAdapter.FarmViewHolder reused = h.farmAdapter.onCreateViewHolder(h.recyclerView, 0);
        h.farmAdapter.onBindViewHolder(reused, 0); // the demo farm hides the weather icon
        h.farmAdapter.onBindViewHolder(reused, 1);
        assertEquals(View.VISIBLE, reused.weatherIconView.getVisibility());

        // The card body opens FarmDetails and passes the farm's id as the farmId extra. Each
        // button on the card then starts its own screen, checked in click order.
        river.performClick();
        Intent details = TestSupport.nextStarted();
        assertEquals(FarmDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("930001", details.getStringExtra("farmId"));
        river.findViewById(R.id.editfarm).performClick();
        assertEquals(FarmInputs.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        river.findViewById(R.id.captureImg).performClick();
        assertEquals(CaptureImage2.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        // The expiry label is checked through the toast it shows.
        river.findViewById(R.id.expiredText).performClick();
        assertEquals("Your Premium is Expired.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noFarmsThenOfflineShowsStoredFarms() throws Exception {
        // This user has no farms on the server.
        StandInServer.User u = NavigationDrawerActivityTest.user("9300000002");
        NewhomeFragment h = home();
        // With nothing on the server, the test waits for the no-data text rather than for an
        // adapter count.
        TestSupport.idleUntil(() -> h.noDataText.getVisibility() == View.VISIBLE);
        assertEquals(h.getString(R.string.add_new_farm_plot), h.noDataText.getText().toString());
        // A farm stored only in the local database, which the offline load is expected to pick up.
        new ga.FarmDatabaseHelper(RuntimeEnvironment.getApplication()).insertIfAbsent(new app.model.FarmRecord(
                u.key, "930021", "Not yet sent", "", "", "", "0", "", "Wheat", "", "", "farm", "")); // not uploaded yet

        // Clearing the active network info makes ConnectivityManager report no connection. The
        // next screen built therefore loads offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A second, fresh screen is built after the network is cut, because the first one has
        // already loaded.
        NewhomeFragment offline = home();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the no-connection warning
        assertEquals(2, offline.farmAdapter.getItemCount()); // the demo farm and the one not yet sent, once each
    }

    @Test
    public void addCardsOpenTheDrawDialogThenTheirScreen() throws Exception {
        NavigationDrawerActivityTest.user("9300000003");
        // Location permission is granted and GPS is on, so each add card goes straight to the
        // dialog for choosing how to mark out the plot. The polyhouse test covers the other paths.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AddFarmTest.gpsOn();
        NewhomeFragment h = home();
        h.addFarmCard.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // For a farm, the dialog offers the walk option; for a garden it is GONE.
        assertEquals(View.VISIBLE, d.findViewById(R.id.cardWalk).getVisibility());
        d.findViewById(R.id.cardDraw).performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals(AddFarm.class.getName(), next.getComponent().getClassName());
        assertEquals("farm", next.getStringExtra("category"));

        // The garden card reuses the same dialog, but drawing opens AddGardenTerrace instead of
        // AddFarm.
        h.addGardenCard.performClick();
        d = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, d.findViewById(R.id.cardWalk).getVisibility());
        d.findViewById(R.id.cardDraw).performClick();
        assertEquals(AddGardenTerrace.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        // The tank card is checked only by the category it passes on.
        h.addTankCard.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cardDraw).performClick();
        assertEquals("tank", TestSupport.nextStarted().getStringExtra("category"));
    }

    @Test
    public void pullToRefreshShowsAFarmTheServerGained() throws Exception {
        StandInServer.User u = NavigationDrawerActivityTest.user("9300000004");
        farm(u, "930041", "Old plot");
        NewhomeFragment h = home();
        TestSupport.idleUntil(() -> h.farmAdapter != null && h.farmAdapter.getItemCount() == 2);
        // A second farm is added on the server after the first load, so a refresh must raise the
        // count from 2 to 3.
        farm(u, "930042", "New plot");
        // The listener is read from SwipeRefreshLayout's private mListener field so that the
        // fragment's own refresh callback can be called. This depends on that androidx field name.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(h.swipeRefresh)).onRefresh(); // the swipe's call
        TestSupport.idleUntil(() -> h.farmAdapter.getItemCount() == 3);
        java.util.Set<String> names = new java.util.HashSet<>();
        // The names are compared as a set because the order of the two server farms is not
        // checked.
        for (int i = 0; i < 3; i++) names.add(name(card(h.recyclerView, i)));
        assertTrue(names.contains("New plot") && names.contains("Old plot"));
        assertTrue(!h.swipeRefresh.isRefreshing());
    }

    @Test
    public void polyhouseCardAsksPermissionThenGpsThenOpensAddFarm() throws Exception {
        // Location permission is not granted at the start.
        NavigationDrawerActivityTest.user("9300000005");
        NewhomeFragment h = home();
        // Without permission, the polyhouse card first shows an AlertDialog. Its positive button
        // leads to a request for fine location, which shows up once the main looper has run.
        h.addPolyCard.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(h.requireActivity()).getLastRequestedPermission().requestedPermissions[0]);

        // Permission is now granted but the GPS provider is off, so the dialog's positive button
        // opens the location settings screen instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        h.addPolyCard.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, TestSupport.nextStarted().getAction());

        // With permission and GPS both on, the card reaches the method dialog with the walk option
        // visible, and drawing opens AddFarm with category polyhouse.
        AddFarmTest.gpsOn();
        h.addPolyCard.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, d.findViewById(R.id.cardWalk).getVisibility());
        d.findViewById(R.id.cardDraw).performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals(AddFarm.class.getName(), next.getComponent().getClassName());
        assertEquals("polyhouse", next.getStringExtra("category"));
    }
}
