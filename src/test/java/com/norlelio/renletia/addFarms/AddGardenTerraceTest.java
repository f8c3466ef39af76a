/*
 * Tests the garden and terrace entry screen and the boundary, walk and edit screens reached from
 * it. row reads the stored userUpload row for a user key and farm name, or null when there is
 * none; store inserts a farm directly so the duplicate-name rule has something to hit. open reuses
 * AddFarmTest.gpsOn, builds the activity with the garden category and waits for its map. The last
 * test follows one farm from walked fixes through FarmBoundries submission to an EditMapBoundary
 * change saved back to the same row.
 */
package com.norlelio.renletia.addFarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.norlelio.renletia.R;
import com.norlelio.renletia.TestSupport;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivityTest;

import ga.FarmDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AddGardenTerraceTest {

    private static String[] row(android.content.Context c, String key, String name) {
        Cursor cur = new FarmDatabaseHelper(c).getReadableDatabase().rawQuery(
                "SELECT farmID, farmCategory, requestStatus, coordinates, cropType FROM userUpload WHERE apiKey=? AND farmName=?", new String[]{key, name});
        // The array follows the SELECT order, so r[0] is farmID, r[1] farmCategory, r[2]
        // requestStatus, r[3] coordinates and r[4] cropType.
        String[] r = cur.moveToFirst() ? new String[]{cur.getString(0), cur.getString(1), cur.getString(2), cur.getString(3), cur.getString(4)} : null;
        cur.close();
        return r;
    }

    /** A farm already on the phone. */
    public static void store(String key, String id, String name) {
        // Writes only to the on-device database, without the server, so only the local name check
        // sees this farm.
        new FarmDatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication()).insertIfAbsent(
                new app.model.FarmRecord(key, id, name, "", "", "", "1", "", "Wheat", "", "", "farm", ""));
    }

    private AddGardenTerrace open() throws Exception {
        AddFarmTest.gpsOn();
        AddGardenTerrace a = Robolectric.buildActivity(AddGardenTerrace.class, new Intent().putExtra("category", "garden")).setup().get();
        TestSupport.idleUntil(() -> a.googleMap != null);
        return a;
    }

    @Test
    public void nameRulesThenNextOpensFarmBoundries() throws Exception {
        NavigationDrawerActivityTest.user("9400000001");
        AddGardenTerrace a = open();
        // An empty name is refused with a toast and the form stays.
        a.nextButton.performClick();
        assertEquals("Give a name to your farm!", ShadowToast.getTextOfLatestToast());
        // A stored farm named Roof makes the same name fail with the duplicate toast while the
        // form stays visible.
        store("k", "1", "Roof");
        a.farmNameView.setText("Roof");
        a.nextButton.performClick();
        assertEquals("Farm name exist, give a unique name!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.farmDetailsLayout.getVisibility());

        a.farmNameView.setText("Terrace");
        a.nextButton.performClick();
        // A new valid name hands over to FarmBoundries with the name, the manual type and the
        // category.
        Intent next = TestSupport.nextStarted();
        assertEquals(FarmBoundries.class.getName(), next.getComponent().getClassName());
        assertEquals("Terrace", next.getStringExtra("name"));
        assertEquals("manual", next.getStringExtra("type"));
        assertEquals("garden", next.getStringExtra("category"));
    }

    @Test
    public void gardenPointFinishPostsAndStores() throws Exception {
        StandInServer.User u = NavigationDrawerActivityTest.user("9400000002");
        AddGardenTerrace a = open();
        a.farmNameView.setText("Balcony");
        a.nextButton.performClick();
        // Consumes the intent that next started; the garden point is then placed on this screen's
        // own map.
        TestSupport.nextStarted();
        // One tap places the garden point, and the finish button appears right after it.
        AddFarmTest.tap(AddFarmTest.mapView(a), 150, 150);
        assertEquals(View.VISIBLE, a.finishButton.getVisibility());
        a.finishButton.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((Spinner) popup.findViewById(R.id.crop_type)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        popup.findViewById(R.id.crop_agetxt).performClick();
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        popup.findViewById(R.id.nxt_btn).performClick();
        // Polls row until the submitted garden is in the database.
        TestSupport.idleUntil(() -> row(a, u.key, "Balcony") != null);
        String[] r = row(a, u.key, "Balcony");
        assertEquals("garden", r[1]);
        assertEquals("Wheat", TestSupport.server().farms.byId.get(r[0]).cropType);
    }

    @Test
    public void locationBeforeTheMapIsReadyWaitsForIt() throws Exception {
        NavigationDrawerActivityTest.user("9400000004");
        AddFarmTest.gpsOn();
        // create().start() without resume leaves googleMap null, so a fix arriving now must be
        // kept until the map is ready.
        AddGardenTerrace a = Robolectric.buildActivity(AddGardenTerrace.class, new Intent().putExtra("category", "garden")).create().start().get();
        assertNull(a.googleMap);
        // Called directly so this fix arrives while googleMap is still null.
        a.locationReceiver.onReceive(a, new Intent("LOCATION_UPDATE").putExtra("latitude", 12.5).putExtra("longitude", 76.5));
        TestSupport.idleUntil(() -> a.googleMap != null);
        a.locationReceiver.onReceive(a, new Intent("LOCATION_UPDATE").putExtra("latitude", 12.5).putExtra("longitude", 76.5));
        assertEquals(12.5, a.googleMap.getCameraPosition().target.latitude, 1e-9); // the first fix on the map centres it
    }

    @Test
    public void walkThenBoundarySubmitAndEdit() throws Exception {
        StandInServer.User u = NavigationDrawerActivityTest.user("9400000003");
        AddFarmTest.gpsOn();
        AddFarmWalk w = Robolectric.buildActivity(AddFarmWalk.class, new Intent().putExtra("category", "farm")).setup().get();
        TestSupport.idleUntil(() -> w.googleMap != null);
        w.nameInput.setText("Walked");
        w.nextButton.performClick();
        assertEquals(View.GONE, w.warningLayout.getVisibility());
        // Three fixes about 0.002 degrees apart, roughly 220 m of latitude, form a triangle;
        // finish becomes visible after them.
        double[][] fixes = {{13.0, 77.0}, {13.0, 77.002}, {13.002, 77.002}};
        for (double[] f : fixes) {
            w.sendBroadcast(new Intent("LOCATION_UPDATE").setPackage(w.getPackageName()).putExtra("latitude", f[0]).putExtra("longitude", f[1]));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, w.finishButton.getVisibility());
        w.finishButton.performClick();
        Intent next = TestSupport.nextStarted();
        // The walked boundary reaches FarmBoundries with type walk instead of manual.
        assertEquals("walk", next.getStringExtra("type"));

        FarmBoundries b = Robolectric.buildActivity(FarmBoundries.class, next).setup().get();
        TestSupport.idleUntil(() -> b.googleMap != null);
        // One point per walked fix.
        assertEquals(3, b.points.size());
        b.submitButton.performClick();
        TestSupport.idleUntil(b::isFinishing);
        String[] r = row(b, u.key, "Walked");
        assertEquals("1", r[2]);
        // The row is submitted locally, and the server's ring holds 4 points for the 3 fixes.
        assertEquals(4, TestSupport.server().farms.byId.get(r[0]).ring.size());

        EditMapBoundary e = Robolectric.buildActivity(EditMapBoundary.class, new Intent().putExtra("farmId", r[0])).setup().get();
        TestSupport.idleUntil(() -> e.googleMap != null);
        // The editor loads one marker per stored point.
        assertEquals(3, e.markers.size());
        e.markers.get(2).setPosition(new com.google.android.gms.maps.model.LatLng(13.004, 77.002));
        // setPosition alone does not notify the screen; calling onMarkerDragEnd makes it take the
        // new place as a real drag would.
        e.onMarkerDragEnd(e.markers.get(2));
        e.saveButton.performClick();
        // The saved coordinates text holds the moved corner as [13.004,77.002], with no space
        // after the comma.
        assertTrue(row(e, u.key, "Walked")[3].contains("[13.004,77.002]"));
    }
}
