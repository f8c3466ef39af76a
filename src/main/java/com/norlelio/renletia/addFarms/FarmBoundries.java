/*
 * Holds the corners of a new farm, either read from a walked ring or added by tapping the map in
 * manual mode. Each change goes through redraw, which rebuilds the markers, the polygon and the
 * area. submit sends a lng-first ring with the crop details in a GET query. Whether the request
 * succeeds or fails, store saves the farm locally and closes the screen; a success keeps the
 * server's farmID with status "1", and a network error uses a timestamp id with status "0".
 */
package com.norlelio.renletia.addFarms;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.NewhomeFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;

import app.geo.PolygonAreaCalculator;
import app.model.FarmRecord;
import app.prefs.SessionStore;
import app.ui.RequestRetryHelper;
import app.util.ActivityTracker;
import ga.FarmDatabaseHelper;

/**
 * Boundary of a new farm before upload. A walked boundary ("coordinates" extra, lat-first pairs)
 * is shown as it is; for a manual one ("type" = "manual") each map tap adds a corner. Submit sends
 * it with the crop details of the extras to postjson2 and stores the farm in userUpload.
 */
public class FarmBoundries extends FragmentActivity implements OnMapReadyCallback {
    public String name = "", type = "manual", mbtile, label, language = "en", category = "farm",
            cropType = "", cropAge = "", sowingDate = "", cropVariety = "", detail = "";
    public ArrayList<LatLng> points = new ArrayList<>();
    public GoogleMap googleMap;
    public Polygon boundary;
    public TextView areaView, nameView;
    public Button submitButton;
    public ImageButton clearButton;
    public ProgressDialog progressDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivityTracker.track(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_boundries);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            name = b.getString("name", name);
            type = b.getString("type", type);
            mbtile = b.getString("mbtile");
            label = b.getString("label");
            language = b.getString("language", language);
            category = b.getString("category", category);
            cropType = b.getString("cropType", cropType);
            cropAge = b.getString("cropAge", cropAge);
            sowingDate = b.getString("sowingDate", sowingDate);
            cropVariety = b.getString("cropVariety", cropVariety);
            detail = b.getString("detail", detail);
            String ring = b.getString("coordinates", "");
            // "[lat,lng],[lat,lng],..." ; the closing pair (equal to the first) is not kept.
            if (!ring.equals("")) {
                // The outer brackets are cut off and the text split on "],[", so
                // "[1,2],[3,4],[1,2]" gives "1,2", "3,4" and "1,2".
                for (String pair : ring.substring(1, ring.length() - 1).split("\\],\\[")) {
                    String[] ll = pair.split(",");
                    LatLng p = new LatLng(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
                    // A pair equal to the first point, such as the closing pair, is not added
                    // again.
                    if (points.size() == 0 || !points.get(0).equals(p)) points.add(p);
                }
            }
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        nameView = findViewById(R.id.farm_name);
        nameView.setText(name);
        areaView = findViewById(R.id.areaOfFarm1);
        submitButton = findViewById(R.id.finish);
        clearButton = findViewById(R.id.clear_map);
        submitButton.setOnClickListener(v -> submit());
        // Clearing works in every mode, but only manual mode adds corners back by tapping.
        clearButton.setOnClickListener(v -> {
            points.clear();
            redraw();
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        googleMap = map;
        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // The camera starts on the first corner, or at a fixed position when there are none yet.
        LatLng start = points.size() != 0 ? points.get(0) : new LatLng(13.0, 77.0);
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(start, 17, 0, 0)));
        // Only manual mode takes corners from map taps; a walked ring stays as it arrived.
        if (type.equals("manual")) {
            map.setOnMapClickListener(latLng -> {
                points.add(latLng);
                redraw();
            });
        }
        redraw();
    }

    public final void redraw() {
        if (googleMap == null) return;
        // clear removes every marker and the polygon, so boundary is reset and everything is drawn
        // again from points.
        googleMap.clear();
        boundary = null;
        for (LatLng p : points) {
            googleMap.addMarker(new MarkerOptions().position(p));
        }
        areaView.setVisibility(View.GONE);
        // Submit is offered only once the points can form a polygon, which needs at least three.
        submitButton.setVisibility(points.size() > 2 ? View.VISIBLE : View.GONE);
        if (points.size() > 2) {
            boundary = googleMap.addPolygon(new PolygonOptions().addAll(points).strokeWidth(0.0F).fillColor(Color.parseColor("#9bd823fa")));
            double area = PolygonAreaCalculator.calculateArea(points);
            areaView.setText(getString(R.string.selectedarea) + new DecimalFormat("0.000").format(area / 10000) + " " + getString(R.string.hectare));
            areaView.setVisibility(View.VISIBLE);
        }
    }

    /** Sends the closed ring (lng-first for the server) and the crop details. */
    public final void submit() {
        if (points.size() < 3) return;
        submitButton.setEnabled(false);
        progressDialog.setMessage(getString(R.string.pleasewait));
        progressDialog.show();
        StringBuilder server = new StringBuilder();
        StringBuilder local = new StringBuilder();
        // The ring is closed on a copy, so points keeps its corners without a repeat.
        ArrayList<LatLng> ring = new ArrayList<>(points);
        ring.add(points.get(0));
        double lat = 0, lng = 0;
        for (int i = 0; i < ring.size(); i++) {
            LatLng p = ring.get(i);
            if (i > 0) {
                server.append(",");
                local.append(",");
            }
            // The server string puts longitude first, while the local string keeps latitude first,
            // the same order AddFarmWalk and EditMapBoundary write and read.
            server.append("[").append(p.longitude).append(",").append(p.latitude).append("]");
            local.append("[").append(p.latitude).append(",").append(p.longitude).append("]");
        }
        // The centre is the mean of the corners without the closing repeat, so (0,0), (0,2) and
        // (2,0) give a centre of about (0.667, 0.667), written lng-first.
        for (LatLng p : points) {
            lat += p.latitude / points.size();
            lng += p.longitude / points.size();
        }
        final String coordinates = local.toString();
        final String center = "[" + lng + "," + lat + "]";
        // The name and the variety are URI-encoded, spaces in the crop type become underscores,
        // and slashes in the sowing date become dashes, so "d/m/y" is sent as "d-m-y".
        final String url = getString(R.string.baseUrl) + "postjson2?key=" + SessionStore.getApiKey(this) + "&name=" + Uri.encode(name)
                + "&coordinates=[" + server + "]&croptype=" + cropType.replace(" ", "_") + "&cropage=" + cropAge
                + "&category=" + category + "&language=" + language + "&sowingdate=" + sowingDate.replaceAll("/", "-")
                + "&crop_variety=" + Uri.encode(cropVariety);

        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            progressDialog.dismiss();
            try {
                JSONObject json = new JSONObject(response);
                // A reply without farmID shows the server's msg, or the raw reply, and re-enables
                // submit so the user can retry.
                String farmId = json.optString("farmID", "");
                if (farmId.equals("")) {
                    Toast.makeText(this, json.optString("msg", response), Toast.LENGTH_LONG).show();
                    submitButton.setEnabled(true);
                    return;
                }
                // The server's centre is preferred over the locally computed one, which is the
                // fallback.
                store(farmId, json.optString("center", center), coordinates, url, "1");
            } catch (JSONException e) {
                // A reply that is not JSON is shown as it is, and submit is enabled again.
                Toast.makeText(this, response, Toast.LENGTH_LONG).show();
                submitButton.setEnabled(true);
            }
        }, error -> {
            progressDialog.dismiss();
            // On a network error the farm is still kept, with the current time as its id, status
            // "0" and the full url.
            store(String.valueOf(System.currentTimeMillis()), center, coordinates, url, "0");
        });
        RequestRetryHelper.applyRetryPolicy(1.0f, 60000, 0, request);
        queue.add(request);
        // The home list is flagged as soon as the request is queued, and store flags it again.
        NewhomeFragment.refreshPending = true;
    }

    public final void store(String farmId, String center, String coordinates, String url, String status) {
        FarmDatabaseHelper db = new FarmDatabaseHelper(this);
        // The stored crop type is also saved with underscores, the same form the url uses.
        db.insertIfAbsent(new FarmRecord(SessionStore.getApiKey(this), farmId, name, center, coordinates, url, status,
                new Timestamp(System.currentTimeMillis()).toString(), cropType.replace(" ", "_"), cropAge, sowingDate, category, cropVariety));
        NewhomeFragment.refreshPending = true;
        // Both the success path and the error path end here, closing the screen.
        finish();
    }
}
