package com.norlelio.renletia.locationServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleLocationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = app.getSystemService(LocationManager.class);
    private final List<Intent> fixes = new ArrayList<>();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fixes.add(intent);
            }
        }, new IntentFilter(GoogleLocationService.ACTION_LOCATION_UPDATE), Context.RECEIVER_NOT_EXPORTED);
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(8f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private void simulate(double latitude, double longitude) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(locationManager).simulateLocation(location(latitude, longitude));
        TestSupport.idleUntil(() -> true);
    }

    @Test
    public void screenStartsItFixesAreBroadcastAndTheScreenStopsIt() throws Exception {
        ActivityController<CaptureImage2> controller = Robolectric.buildActivity(CaptureImage2.class,
                new Intent(app, CaptureImage2.class).putExtra("farmid", "5").putExtra("cropType", "Rice")).setup();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(GoogleLocationService.ACTION_START, start.getAction());
        ServiceController<GoogleLocationService> service = Robolectric.buildService(GoogleLocationService.class, start).create().startCommand(0, 1);

        simulate(13.133102, 77.515634);
        assertEquals(1, fixes.size());
        assertEquals(13.133102, fixes.get(0).getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(77.515634, fixes.get(0).getDoubleExtra("longitude", 0), 1e-9);
        assertEquals(8.0, fixes.get(0).getDoubleExtra("accuracy", 0), 1e-9);
        assertEquals("13.133", controller.get().latitude);

        controller.destroy();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(GoogleLocationService.ACTION_STOP, stop.getAction());
        service.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        simulate(1, 2);
        assertEquals(1, fixes.size());
    }

    @Test
    public void lastKnownFixIsSentAtStartAndTheScreenStopsItAfterFourFixes() throws Exception {
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(12.5, 76.5));
        Robolectric.buildActivity(CaptureImage2.class, new Intent(app, CaptureImage2.class).putExtra("farmid", "5")).setup();
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GoogleLocationService.class, start).create().startCommand(0, 1);
        TestSupport.idleUntil(() -> true);
        assertEquals(1, fixes.size());
        for (int i = 0; i < 3; i++) {
            simulate(12.5 + i, 76.5);
        }
        assertEquals(4, fixes.size());
        assertEquals(GoogleLocationService.ACTION_STOP, shadowOf(app).getNextStartedService().getAction());
    }
}
