/*
 * Loads one stored farm ring from userUpload and turns every corner into a draggable marker. Every
 * drag step calls redrawPolygon, which rebuilds the filled polygon and the area from the current
 * marker positions. save writes the markers back as a closed, lat-first ring, flags the home list
 * for refresh and closes the screen. The order of the markers is the order of the ring.
 */
package com.norlelio.renletia.addFarms;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.NewhomeFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.capture.ClickHandler;
import app.geo.PolygonAreaCalculator;
import app.handlers.SmsRetrieverListener;
import app.ui.support.AppContext;
import ga.FarmDatabaseHelper;

/**
 * Edits a stored farm's boundary ("farmId" extra): its corners are draggable markers, the polygon
 * and area follow; save writes the ring back to userUpload.
 */
public class EditMapBoundary extends AppContext implements OnMapReadyCallback, GoogleMap.OnMarkerDragListener {
    public static final int INITIAL_VALUE = 0;

    public String farmId = "";
    public GoogleMap googleMap;
    public Marker selectedMarker;
    public ArrayList<Marker> markers = new ArrayList<>();
    public Polygon boundary;
    public TextView areaView;
    public Button saveButton;
    public FarmDatabaseHelper databaseHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_map_boundary);
        if (getIntent().getExtras() != null)
            farmId = getIntent().getExtras().getString("farmId", "");
        databaseHelper = new FarmDatabaseHelper(this);
        areaView = findViewById(R.id.areaOfFarm1);
        saveButton = findViewById(R.id.finish);
        saveButton.setOnClickListener(v -> save());
        findViewById(R.id.baseMapDisclaimer).setOnClickListener(new ClickHandler(2, this));
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        googleMap = map;
        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        map.setOnMarkerDragListener(this);
        map.setOnMarkerClickListener(new SmsRetrieverListener(this));
        // Only the first coordinates value returned for this farmID is read.
        ArrayList<String> stored = databaseHelper.queryColumnValues("coordinates", farmId, "farmID");
        if (stored.size() != 0) {
            // "[lat,lng],[lat,lng],..." ; the closing pair (equal to the first) is not a corner.
            String[] values = stored.get(0).replace("[", "").replace("]", "").split(",");
            // Removing the brackets leaves a flat list of alternating latitude and longitude
            // values, which is read two at a time; a trailing unpaired value is ignored.
            for (int i = 0; i + 1 < values.length; i += 2) {
                LatLng p = new LatLng(Double.parseDouble(values[i]), Double.parseDouble(values[i + 1]));
                // A point equal to the first marker is skipped, so the closing pair of
                // "[1,2],[3,4],[5,6],[1,2]" does not become a fourth marker.
                if (markers.size() != 0 && markers.get(0).getPosition().equals(p)) continue;
                markers.add(map.addMarker(new MarkerOptions().position(p).draggable(true)));
            }
        }
        if (markers.size() != 0) {
            // The camera opens at zoom 17 on the first corner; with no stored ring it stays where
            // the map starts.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(markers.get(0).getPosition(), 17, 0, 0)));
        }
        redrawPolygon();
    }

    public final void redrawPolygon() {
        // The previous polygon is always removed and the area hidden, so with fewer than three
        // markers nothing is shown.
        if (boundary != null) boundary.remove();
        boundary = null;
        areaView.setVisibility(View.GONE);
        if (markers.size() > 2) {
            ArrayList<LatLng> points = new ArrayList<>();
            for (Marker m : markers) points.add(m.getPosition());
            boundary = googleMap.addPolygon(new PolygonOptions().addAll(points).strokeWidth(0.0F).fillColor(Color.parseColor("#9bd823fa")));
            double area = PolygonAreaCalculator.calculateArea(points);
            areaView.setText(getString(R.string.selectedarea) + new DecimalFormat("0.000").format(area / 10000) + " " + getString(R.string.hectare));
            areaView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onMarkerDragStart(Marker marker) {
    }

    @Override
    public final void onMarkerDrag(Marker marker) {
        // Redrawing on each drag step makes the polygon and the area follow the marker live.
        redrawPolygon();
    }

    @Override
    public final void onMarkerDragEnd(Marker marker) {
        redrawPolygon();
    }

    /** Writes the edited ring (closed, lat-first as stored) back to the farm's row. */
    public final void save() {
        // Fewer than three markers cannot form a ring, so nothing is saved.
        if (markers.size() < 3) return;
        StringBuilder ring = new StringBuilder();
        for (Marker m : markers) {
            ring.append("[").append(m.getPosition().latitude).append(",").append(m.getPosition().longitude).append("],");
        }
        ring.append("[").append(markers.get(0).getPosition().latitude).append(",").append(markers.get(0).getPosition().longitude).append("]");
        // The ring and the id are passed as bound arguments, not concatenated into the SQL.
        databaseHelper.getWritableDatabase().execSQL("UPDATE userUpload SET coordinates = ? WHERE farmID = ?",
                new Object[]{ring.toString(), farmId});
        // The flag asks the home screen to reload its farms when it is next shown.
        NewhomeFragment.refreshPending = true;
        finish();
    }
}
