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

import androidx.recyclerview.widget.RecyclerView;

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

    private NewhomeFragment home() throws Exception {
        NavigationDrawerActivity a = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        return (NewhomeFragment) a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getFragments().get(0);
    }

    private View card(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.getChildAt(i);
    }

    private static String name(View card) {
        return ((TextView) card.findViewById(R.id.farmName)).getText().toString();
    }

    @Test
    public void homepageListsFarmsAfterDemoAndOpensThem() throws Exception {
        StandInServer.User u = NavigationDrawerActivityTest.user("9300000001");
        Farms.Farm f = new Farms.Farm();
        f.id = "930001";
        f.ownerKey = u.key;
        f.name = "River plot";
        f.cropType = "Wheat";
        f.sowingDate = "2026-11-01";
        java.util.Collections.addAll(f.ring, new double[]{77.0, 13.0}, new double[]{77.001, 13.0}, new double[]{77.001, 13.001}, new double[]{77.0, 13.0});
        TestSupport.server().farms.byId.put(f.id, f);
        NewhomeFragment h = home();
        TestSupport.idleUntil(() -> h.farmAdapter != null && h.farmAdapter.getItemCount() == 2);
        assertEquals("Demo Farm", name(card(h.recyclerView, 0)));
        View river = card(h.recyclerView, 1);
        assertEquals("River plot", name(river));

        river.performClick();
        Intent details = TestSupport.nextStarted();
        assertEquals(FarmDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("930001", details.getStringExtra("farmId"));
        river.findViewById(R.id.editfarm).performClick();
        assertEquals(FarmInputs.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        river.findViewById(R.id.captureImg).performClick();
        assertEquals(CaptureImage2.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        river.findViewById(R.id.expiredText).performClick();
        assertEquals("Your Premium is Expired.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noFarmsThenOfflineShowsStoredFarms() throws Exception {
        NavigationDrawerActivityTest.user("9300000002");
        NewhomeFragment h = home();
        TestSupport.idleUntil(() -> h.noDataText.getVisibility() == View.VISIBLE);
        assertEquals(h.getString(R.string.add_new_farm_plot), h.noDataText.getText().toString());

        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NewhomeFragment offline = home();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the no-connection warning
        assertEquals(1, offline.farmAdapter.getItemCount()); // the demo farm stored on the phone
    }

    @Test
    public void addCardsOpenTheDrawDialogThenTheirScreen() throws Exception {
        NavigationDrawerActivityTest.user("9300000003");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AddFarmTest.gpsOn();
        NewhomeFragment h = home();
        h.addFarmCard.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, d.findViewById(R.id.cardWalk).getVisibility());
        d.findViewById(R.id.cardDraw).performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals(AddFarm.class.getName(), next.getComponent().getClassName());
        assertEquals("farm", next.getStringExtra("category"));

        h.addGardenCard.performClick();
        d = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, d.findViewById(R.id.cardWalk).getVisibility());
        d.findViewById(R.id.cardDraw).performClick();
        assertEquals(AddGardenTerrace.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        h.addTankCard.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cardDraw).performClick();
        assertEquals("tank", TestSupport.nextStarted().getStringExtra("category"));
    }
}
