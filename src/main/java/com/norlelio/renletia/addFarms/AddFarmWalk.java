/*
 * Records a farm boundary by walking it. startLocationUpdates starts GoogleLocationService and
 * registers a receiver, and each LOCATION_UPDATE broadcast it receives goes to addPoint. addPoint
 * appends the fix, redraws the green path, and from the third corner on fills the polygon, shows
 * the area and reveals the finish button. finishWalk stops the service, unregisters the receiver
 * and hands a closed, lat-first ring to FarmBoundries together with farmName and category.
 * receiverRegistered keeps registering and unregistering paired, so calling stopLocationUpdates
 * again from onDestroy does no harm.
 */
package com.norlelio.renletia.addFarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.norlelio.renletia.R;
import com.norlelio.renletia.locationServices.GoogleLocationService;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.geo.PolygonAreaCalculator;
import app.renletia.handlers.ActionClickListener;
import app.renletia.handlers.ActionClickListener2;
import app.util.ActivityTracker;

/**
 * Walk a farm's boundary: after a unique name is given (next), each location fix of the location
 * service adds a corner; finish hands the ring to FarmBoundries for the crop details and upload.
 */
public class AddFarmWalk extends FragmentActivity implements OnMapReadyCallback {
    /** The last name typed, kept for the next visit. */
    public static String lastName = "";

    /**
     * lastName is static, so the name typed survives this activity and pre-fills the field on the
     * next visit.
     */
    public String farmName = "";
    public String category = "farm";
    public EditText nameInput;
    public View warningLayout;
    public Button nextButton, finishButton;
    public TextView areaView;
    public boolean locationPending = false;
    public boolean receiverRegistered = false;
    public LocationManager locationManager;
    public GoogleMap googleMap;
    public ArrayList<LatLng> points = new ArrayList<>();
    public Polyline walkLine;
    public Polygon walkPolygon;
    public BroadcastReceiver locationReceiver;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivityTracker.track(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_farm_walk);

        // A "category" extra is optional; when it is absent the boundary is sent as "farm".
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("category"))
            category = getIntent().getExtras().getString("category");
        locationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);

        nameInput = findViewById(R.id.farm_name);
        nameInput.setText(lastName);
        warningLayout = findViewById(R.id.farmDetails);
        nextButton = findViewById(R.id.nxt_btn);
        finishButton = findViewById(R.id.finish);
        areaView = findViewById(R.id.areaOfFarm1);

        nextButton.setOnClickListener(new ActionClickListener2(1, this));
        findViewById(R.id.baseMapDisclaimer).setOnClickListener(new ActionClickListener(this, 1));
        finishButton.setOnClickListener(v -> finishWalk());

        locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts with another action are ignored, and a missing coordinate extra reads
                // as 0.
                if (intent != null && "LOCATION_UPDATE".equals(intent.getAction())) {
                    addPoint(new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0)));
                }
            }
        };

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        googleMap = map;
        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // Until the first fix arrives, the camera shows a fixed starting position at zoom 15.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(13.0, 77.0), 15, 0, 0)));
    }

    /** A fix while walking becomes the next corner; the path and the enclosed area are redrawn. */
    public final void addPoint(LatLng point) {
        // Fixes that arrive before the map is ready are dropped, not queued.
        if (googleMap == null) return;
        // The service reports every 2 seconds with no minimum distance, so standing still repeats
        // the same fix; only a change from the last corner adds a point.
        if (points.size() != 0 && points.get(points.size() - 1).equals(point)) return;
        points.add(point);
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(point, 18, 0, 0)));
        // The old path is removed before the new one is drawn, otherwise every fix would stack
        // another polyline on the map.
        if (walkLine != null) walkLine.remove();
        walkLine = googleMap.addPolyline(new PolylineOptions().add(points.toArray(new LatLng[0])).width(10.0F).color(Color.GREEN));
        // A polygon and an area need at least three corners, so finishing is offered only from the
        // third corner on.
        if (points.size() > 2) {
            if (walkPolygon != null) walkPolygon.remove();
            walkPolygon = googleMap.addPolygon(new PolygonOptions().addAll(points).strokeWidth(0.0F).fillColor(Color.parseColor("#9bd823fa")));
            double area = PolygonAreaCalculator.calculateArea(points);
            // The calculator's area is divided by 10000 and shown with three decimals, so a result
            // of 25000 is shown as 2.500 next to the hectare label.
            areaView.setText(getString(R.string.selectedarea) + new DecimalFormat("0.000").format(area / 10000) + " " + getString(R.string.hectare));
            areaView.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.VISIBLE);
        }
    }

    public final void startLocationUpdates() {
        Intent intent = new Intent(getApplicationContext(), GoogleLocationService.class);
        intent.setAction("startLocationService");
        startService(intent);
        // The receiver is registered only once. From API 33, RECEIVER_NOT_EXPORTED limits it to
        // broadcasts from this app, which the service's setPackage provides.
        if (!receiverRegistered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(locationReceiver, new IntentFilter("LOCATION_UPDATE"), RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(locationReceiver, new IntentFilter("LOCATION_UPDATE"));
            }
            receiverRegistered = true;
        }
    }

    public final void stopLocationUpdates() {
        // A failure to deliver the stop request is swallowed, so the receiver below is still
        // unregistered.
        try {
            Intent intent = new Intent(getApplicationContext(), GoogleLocationService.class);
            intent.setAction("stopLocationService");
            startService(intent);
        } catch (Exception e) {
        }
        if (receiverRegistered) {
            unregisterReceiver(locationReceiver);
            receiverRegistered = false;
        }
        // finishWalk and onDestroy clear locationPending before calling this method, so the GPS
        // warning only appears when another caller left the flag set.
        if (locationPending && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(this, "Your GPS seems to be disabled, please enable it.", Toast.LENGTH_SHORT).show();
        }
    }

    /** The ring (lat-first pairs, closed) goes to FarmBoundries with the name and category. */
    public final void finishWalk() {
        // A ring needs three corners; with fewer, finishing does nothing.
        if (points.size() < 3) return;
        locationPending = false;
        stopLocationUpdates();
        StringBuilder ring = new StringBuilder();
        for (LatLng p : points) {
            ring.append("[").append(p.latitude).append(",").append(p.longitude).append("],");
        }
        // The first corner is repeated to close the ring, so corners A, B and C are written as
        // [A],[B],[C],[A].
        ring.append("[").append(points.get(0).latitude).append(",").append(points.get(0).longitude).append("]");
        Intent in = new Intent(this, FarmBoundries.class);
        in.putExtra("name", farmName);
        in.putExtra("type", "walk");
        in.putExtra("category", category);
        in.putExtra("coordinates", ring.toString());
        startActivity(in);
        // The activity finishes so Back from FarmBoundries does not return to the walk.
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        locationPending = false;
        // Leaving the screen stops the service and unregisters the receiver even when the walk was
        // never finished.
        stopLocationUpdates();
    }
}
