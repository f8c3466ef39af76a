/*
 * Exercises the screen that draws a farm boundary from map taps and submits it, both locally and
 * to the test server. tap, mapView and gpsOn are public helpers that AddGardenTerraceTest reuses.
 * open enables GPS, builds AddFarm with a category extra, waits for the map, names the farm and
 * presses next; square then taps the four corners of a 100-pixel square. The tests check marker
 * count, area text and colour, the crop popup's rules, the stored userUpload row and the server's
 * farm, the finish rules' error dialogs, and the location, undo, drag and settings tools.
 */
package com.norlelio.renletia.addFarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.norlelio.renletia.R;
import com.norlelio.renletia.TestSupport;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivityTest;

import ga.FarmDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AddFarmTest {

    /** Taps the stand-in map at a point of its view. */
    public static void tap(View map, float x, float y) {
        // Both events share one down time and the up comes 50 ms later, so the map sees a short
        // tap rather than a long press or drag.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the queued main-looper work so markers and area are updated before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View mapView(FragmentActivity a) {
        // The map fragment's root view is the one that receives the dispatched touch events.
        return a.getSupportFragmentManager().findFragmentById(R.id.map).getView();
    }

    public static void gpsOn() {
        // Enables the GPS provider on Robolectric's LocationManager shadow so the screens see
        // location as on; mapTools turns it off again to reach the settings prompt.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private AddFarm open(String category, String name) throws Exception {
        gpsOn();
        // The category extra decides the finish path: farm opens the crop popup, while tank
        // submits at once.
        AddFarm a = Robolectric.buildActivity(AddFarm.class, new Intent().putExtra("category", category)).setup().get();
        // The map becomes ready asynchronously, so taps sent before googleMap is set would have
        // nothing to draw on.
        TestSupport.idleUntil(() -> a.googleMap != null);
        a.farmNameView.setText(name);
        // Next hides the name form, so farmDetailsLayout is GONE before drawing starts.
        a.nextButton.performClick();
        return a;
    }

    private void square(AddFarm a) {
        View map = mapView(a);
        // Corners in the order (100,100), (200,100), (200,200), (100,200), so the four markers
        // form a square whose edges do not cross.
        tap(map, 100, 100);
        tap(map, 200, 100);
        tap(map, 200, 200);
        tap(map, 100, 200);
    }

    @Test
    public void drawsAndSubmitsFarm() throws Exception {
        // Creates the signed-in user whose key the stored row is matched on later.
        StandInServer.User u = NavigationDrawerActivityTest.user("9200000001");
        AddFarm a = open("farm", "North field");
        assertEquals(View.GONE, a.farmDetailsLayout.getVisibility());
        square(a);
        assertEquals(4, a.markers.size());
        // The area text is passed as the failure message so the shown value appears if the suffix
        // check fails.
        assertTrue(a.areaView.getText().toString(), a.areaView.getText().toString().endsWith(a.getString(R.string.hectare)));
        // White marks an area within the limit; finishRulesShowErrorDialog expects red for one
        // that is too large.
        assertEquals(Color.WHITE, a.areaView.getCurrentTextColor());
        assertEquals(View.VISIBLE, a.finishButton.getVisibility());

        a.finishButton.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // With the spinner still on its first entry, next is refused with the crop_type toast and
        // nothing is submitted.
        popup.findViewById(R.id.nxt_btn).performClick(); // the first entry is no crop
        assertEquals(a.getString(R.string.crop_type), ShadowToast.getTextOfLatestToast());
        ((Spinner) popup.findViewById(R.id.crop_type)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wheat", a.croptype);
        popup.findViewById(R.id.crop_agetxt).performClick();
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        popup.findViewById(R.id.nxt_btn).performClick();

        // Submission is asynchronous and the activity finishes only when it is done, so the
        // database is read after that.
        TestSupport.idleUntil(a::isFinishing);
        Cursor c = new FarmDatabaseHelper(a).getReadableDatabase().rawQuery(
                "SELECT farmID, cropType, farmCategory, requestStatus, sowingDate FROM userUpload WHERE apiKey=? AND farmName=?", new String[]{u.key, "North field"});
        assertTrue(c.moveToFirst());
        assertEquals("Wheat", c.getString(1));
        assertEquals("farm", c.getString(2));
        // requestStatus is "1" once the farm has been submitted.
        assertEquals("1", c.getString(3));
        assertEquals(java.time.LocalDate.now().toString(), c.getString(4)); // stored as the rest of the table: yyyy-MM-dd
        // The local row's farmID is the key into the server's farms, so both sides must carry the
        // same crop.
        assertEquals("Wheat", TestSupport.server().farms.byId.get(c.getString(0)).cropType);
        c.close();
    }

    @Test
    public void tankIsSubmittedAtOnce() throws Exception {
        StandInServer.User u = NavigationDrawerActivityTest.user("9200000002");
        AddFarm a = open("tank", "Pond");
        square(a);
        a.finishButton.performClick();
        TestSupport.idleUntil(a::isFinishing);
        // A tank skips the crop popup; its ring must hold 5 points for the 4 tapped corners, one
        // more than the corners, as the walked farm later has 4 for 3 fixes.
        assertTrue(TestSupport.server().farms.byId.values().stream().anyMatch(f -> f.ownerKey.equals(u.key) && f.category.equals("tank") && f.ring.size() == 5));
    }

    @Test
    public void finishRulesShowErrorDialog() throws Exception {
        NavigationDrawerActivityTest.user("9200000003");
        AddFarm a = open("farm", "Big");
        View map = mapView(a);
        tap(map, 100, 100);
        tap(map, 200, 100);
        // Two markers are too few: finishing shows the fourcoodreqd dialog, which its ok button
        // closes.
        a.finishButton.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.fourcoodreqd), ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
        d.findViewById(R.id.okbtn).performClick();

        // Undo drops only the last of the two markers; clear then removes all that remain.
        a.undoButton.performClick();
        assertEquals(1, a.markers.size());
        a.clearMapButton.performClick();
        assertEquals(0, a.markers.size());

        // At zoom 10 the same 100-pixel square covers far more ground, so its area passes the
        // limit, the text turns red and finishing is refused with farmareatoolarge.
        a.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(13.0, 77.0), 10, 0, 0)));
        square(a);
        assertEquals(Color.RED, a.areaView.getCurrentTextColor());
        a.finishButton.performClick();
        d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.farmareatoolarge), ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
    }

    @Test
    public void mapTools() throws Exception {
        NavigationDrawerActivityTest.user("9200000004");
        AddFarm a = open("farm", "Tools");
        // The same fix is broadcast twice, and updateCount must rise by exactly one per broadcast.
        for (int i = 0; i < 2; i++) {
            // setPackage limits delivery of the broadcast to this app.
            a.sendBroadcast(new Intent("LOCATION_UPDATE").setPackage(a.getPackageName()).putExtra("latitude", 12.5).putExtra("longitude", 76.5));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, a.updateCount); // each fix reaches the screen once
        assertEquals("You are here", a.userMarker.getTitle());
        assertEquals(12.5, a.googleMap.getCameraPosition().target.latitude, 1e-9);
        // A fix recentres the camera on it at zoom 18.
        assertEquals(18f, a.googleMap.getCameraPosition().zoom, 0f);

        square(a);
        View map = mapView(a);
        tap(map, 200, 200); // shows the marker's delete window
        tap(map, 200, 200); // a tap on it removes the marker (CallbackHub)
        // Removing the (200,200) corner leaves 3 of the 4 markers.
        assertEquals(3, a.markers.size());

        // Dragging the (100,200) corner to (40,260) moves it down and left, away from the
        // remaining corners, so the area must grow.
        double before = a.selectedArea;
        long t = SystemClock.uptimeMillis();
        // Down, move and up form one drag gesture on the marker at (100,200).
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 40, 260, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 40, 260, 0));
        assertTrue(a.selectedArea > before); // the dragged corner widened the polygon

        // The latitude-longitude button shows the coordinate text starting with "Lat: ".
        a.latLngButton.performClick();
        assertTrue(a.latView.getText().toString().startsWith("Lat: "));
        a.findViewById(R.id.baseMapDisclaimer).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With GPS off, the current-location button asks to open settings, and accepting starts
        // the system location settings screen.
        shadowOf((LocationManager) a.getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        a.findViewById(R.id.curr_location).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, TestSupport.nextStarted().getAction());
    }
}
