/*
 * Lets the user place a garden terrace on a hybrid map and then either pass the entered crop
 * details on to FarmBoundries or send them to the server and store the result locally. onCreate
 * builds a receiver for "LOCATION_UPDATE" broadcasts and asks for the map. onStart and onResume
 * start GoogleLocationService and register that receiver. onMapReady wires the map-dependent
 * buttons, and each broadcast fix moves a single user marker. postCropData sends the crop fields
 * as a Volley GET request whose listeners get this activity, coord and center; addFarmToDb saves a
 * FarmRecord, flags the home fragment, stops the service and closes the screen.
 */
package com.norlelio.renletia.addFarms;

import app.tasks.TextUtil;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.ui.RequestRetryHelper;
import app.capture.ActionClickListener;
import app.capture.ButtonClickHandler;

import app.farm.listeners.LocationToggleListener;
import app.farm.listeners.SaveResponseListener;
import app.farm.listeners.SaveErrorListener;

import app.util.ActivityTracker;
import app.handlers.ClickHandler;
import app.dialogs.DialogButtonListener;

import app.renletia.handlers.ActivityClickListener;
import app.prefs.SessionStore;
import ga.FarmDatabaseHelper;
import app.model.FarmRecord;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.norlelio.renletia.R;
import com.norlelio.renletia.locationServices.GoogleLocationService;
import com.norlelio.renletia.navDrawer.NewhomeFragment;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tasks.DelayedTask;

import org.json.JSONObject;

import com.android.volley.RequestQueue;

/**
 * Fields are public, and several helper listeners are constructed with this activity as an
 * argument.
 */
public class AddGardenTerrace extends FragmentActivity implements OnMapReadyCallback {
    public FarmDatabaseHelper farmDatabase;

    public Button finishButton, nextButton;
    public LocationManager locationManager;
    public TextView latView, lngView, farmNameView;
    public EditText editText;
    public ImageButton clearMapButton, getLatLngButton;
    public Marker marker;
    public Dialog dialog;
    public RelativeLayout farmDetailsLayout;
    public BroadcastReceiver locationReceiver;

    /**
     * Last fix read from a broadcast; stays 0.0 until one arrives, and is also 0.0 when a
     * broadcast lacks the extras.
     */
    public double latitude = 0.0, longitude = 0.0;
    /**
     * Fixes received since the last onResume. Value 0 centers the camera, 1 does nothing, and 2 or
     * more stops the location service on every further fix.
     */
    public int updateCount = 0;
    public boolean initialized = false;

    /**
     * Initialized to empty rather than null, so the replace and equalsIgnoreCase calls and the URL
     * concatenation in postCropData work before any value is assigned. tag and label start null
     * and are passed as extras unchanged.
     */
    public String cropType = "", cropAge = "", cropVariety = "", detail = "", tag, label;
    public LatLng lastLatLng = null;
    /**
     * Only one user marker is kept; each fix removes it and adds a new one.
     */
    public Marker userMarker = null;
    public Marker previousMarker = null;
    public String category = "garden";
    public String language = "en";

    public String sowingDate = "";

    public ProgressDialog progressDialog;
    public Toast toast;

    public GoogleMap googleMap;

    @Override
    public final void onMapReady(GoogleMap mMap) {
        // The receiver ignores fixes while this is still null, so the map must be stored before
        // anything else.
        googleMap = mMap;
        initialized = true;
        // Type 4 is GoogleMap.MAP_TYPE_HYBRID.
        mMap.setMapType(4);
        // Start view at 13,77 with zoom 15; the first location fix replaces it at zoom 18.
        CameraPosition CHANDIGARH = new CameraPosition(new LatLng(13.0, 77.0), 15, 0, 0);

        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CHANDIGARH));


        // These buttons get their listeners only here, so taps on them before the map is ready do
        // nothing.
        clearMapButton.setOnClickListener(new ButtonClickHandler(this, 2));

        getLatLngButton.setOnClickListener(new LocationToggleListener(this, mMap));

        nextButton.setOnClickListener(v -> {
            // The name rules first (app.ui.ActionClickListener 2: given, not taken; hides the panel).
            new app.ui.ActionClickListener(2, AddGardenTerrace.this).onClick(v);
            // A panel that is still visible means the name checks above did not pass, so the user
            // stays on this screen.
            if (farmDetailsLayout.getVisibility() != View.GONE) return;
            Intent in = new Intent(AddGardenTerrace.this, FarmBoundries.class);
            in.putExtra("name", farmNameView.getText().toString());
            // The next screen receives "manual" as the type and the tag field under the key
            // "mbtile", plus every crop field as it stands now.
            in.putExtra("type", "manual");
            in.putExtra("mbtile", tag);
            in.putExtra("label", label);
            in.putExtra("language", language);
            in.putExtra("category", category);
            in.putExtra("cropType", cropType);
            in.putExtra("cropAge", cropAge);
            in.putExtra("sowingDate", sowingDate);
            in.putExtra("cropVariety", cropVariety);
            in.putExtra("detail", detail);
            startActivity(in);
        });

        finishButton.setOnClickListener(new ClickHandler(2, this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.track(this);

        setContentView(R.layout.activity_add_garden_terrace);

        new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(this, 1), 1000);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // category stays "garden" unless the launching intent carries a "category" extra.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("category"))
            category = getIntent().getExtras().getString("category");
        SharedPreferences prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        // Language from the "Settings" preferences, default "en"; it goes into both the intent
        // extras and the request URL.
        language = prefs.getString("My_Lang", "en");
        this.locationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);


        // Only created here; onStart and onResume do the registering.
        locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Before onMapReady there is no map to mark; a later fix does it.
                if (googleMap == null) return;
                if (intent != null && "LOCATION_UPDATE".equals(intent.getAction())) {
                    // A broadcast missing these extras puts the marker at 0,0.
                    latitude = intent.getDoubleExtra("latitude", 0.0);
                    longitude = intent.getDoubleExtra("longitude", 0.0);


                    // Log or handle the received location data
                    System.out.println("Draw: Lat= " + latitude + "  Lon= " + longitude);

                    if (userMarker != null) userMarker.remove();
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(latitude, longitude));
                    markerOptions.title("You are here");
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.user_position_point));
                    userMarker = googleMap.addMarker(markerOptions);
                    // lastLatLng keeps the latest fix after the broadcast is handled.
                    lastLatLng = new LatLng(latitude, longitude);


                    // the first fix centers the camera, later fixes stop the location service
                    if (updateCount < 1) {
                        // First fix after onResume: jump to the user at zoom 18 with no tilt or
                        // bearing.
                        CameraPosition position = new CameraPosition(new LatLng(latitude, longitude), 18, 0, 0);
                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
                    } else if (updateCount > 1) {
                        stopLocationService();
                    }
                    updateCount += 1;
                }
            }
        };
        // If the fragment is missing, the resulting exception is caught and onMapReady never runs,
        // leaving the map-dependent buttons without listeners.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        try {
            mapFragment.getMapAsync(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hide the navigation bar.
        View decorView = getWindow().getDecorView();
        // Immersive sticky mode hides the navigation bar; a swipe shows it briefly and it hides
        // again.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        System.out.println("Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);


        decorView.setSystemUiVisibility(uiOptions);
        View currLocationBtn = findViewById(R.id.curr_location);
        farmDetailsLayout = findViewById(R.id.farmDetails);
        clearMapButton = findViewById(R.id.clear_map);
        finishButton = findViewById(R.id.finish);
        getLatLngButton = findViewById(R.id.get_lat_lng);
        farmNameView = findViewById(R.id.farm_name);
        latView = findViewById(R.id.lat);
        lngView = findViewById(R.id.lng);
        nextButton = findViewById(R.id.nxt_btn);

        // These two listeners are set before the map is ready, so both controls work straight
        // away.
        currLocationBtn.setOnClickListener(new ActivityClickListener(3, this));
        findViewById(R.id.baseMapDisclaimer).setOnClickListener(new ActionClickListener(4, this));
    }


    /**
     * Stops the service by sending it an intent with the action "stopLocationService" through
     * startService. Any exception is swallowed, so callers never see a failure.
     */
    public final void stopLocationService() {
        try {
            Intent stopLocationServiceIntent = new Intent(getApplicationContext(), GoogleLocationService.class);
            stopLocationServiceIntent.setAction("stopLocationService");
            startService(stopLocationServiceIntent);
            System.out.println("Location service stopped...");
        } catch (Exception e) {
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        System.out.println("tets");
        // Dismisses a still-showing dialog before the activity finishes.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        finish();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Paired with onResume, which restarts the service and resets updateCount, so returning to
        // the screen recenters the camera on the next fix.
        stopLocationService();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        stopLocationService();

        try {
            // unregisterReceiver throws when the receiver is not registered. The catch lets
            // onDestroy finish in that case.
            unregisterReceiver(locationReceiver);
        } catch (Exception e) {
            System.out.println(e);
        }
    }


    // for location permission
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Request code 101 is handled, but granting or denying changes nothing here.
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                }
                break;
            default:
                break;
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Resetting the count makes the next fix center the camera again.
        updateCount = 0;
        ensureLocationService();
        if (locationReceiver != null) {
            // onStart registered the receiver already: a second registration would deliver each
            // broadcast twice, so any earlier one is dropped first.
            try { unregisterReceiver(locationReceiver); } catch (Exception e) { }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(locationReceiver, new IntentFilter("LOCATION_UPDATE"), RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(locationReceiver, new IntentFilter("LOCATION_UPDATE"));
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * Only a GoogleLocationService instance running in the foreground counts as running. If none
     * is found, including when one runs only in the background, a start intent is sent.
     */
    public final void ensureLocationService() {
        boolean isLocationServiceRunning = false;
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (GoogleLocationService.class.getName().equals(service.service.getClassName())) {
                    if (service.foreground) {
                        isLocationServiceRunning = true;
                        break;
                    }
                }
            }
        }
        if (!isLocationServiceRunning) {
            // Start the LocationService
            Intent locationServiceIntent = new Intent(getApplicationContext(), GoogleLocationService.class);
            locationServiceIntent.setAction("startLocationService");
            startService(locationServiceIntent);
            System.out.println("Location service started...");
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        ActivityTracker.track(this);
        ensureLocationService();
        // On API 33 and later the receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(locationReceiver, new IntentFilter("LOCATION_UPDATE"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(locationReceiver, new IntentFilter("LOCATION_UPDATE"));
        }
    }


    /**
     * The dialog cannot be cancelled, so the user has to choose Yes or No.
     */
    public final void showGpsDisabledDialog() {
        // setup the alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?");
        builder.setCancelable(false);
        // add a button
        builder.setPositiveButton("Yes", new app.dialogs.ActionClickListener(this, 2));

        builder.setNegativeButton("No", new DialogButtonListener(2));
        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Parses sowingDate as dd/MM/yyyy in the default locale and divides the elapsed milliseconds
     * by 86,400,000, truncating. For example, 216,000,000 ms (2.5 days) gives "2". A future date
     * gives a negative count, and text that does not parse throws ParseException.
     */
    public static String daysSinceDate(AddGardenTerrace terrace, String sowingDate) throws ParseException {
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date sowingDay = myFormat.parse(sowingDate);
        long diff = new Date().getTime() - sowingDay.getTime();
        int daysSince = (int) (diff / (1000 * 60 * 60 * 24));
        System.out.println("GetDays: " + daysSince);
        return String.valueOf(daysSince);
    }

    /**
     * The record's category is always the literal "garden", whatever the category field holds. The
     * crop type is stored with spaces turned into underscores, and the creation time as Timestamp
     * text.
     */
    public final void addFarmToDb(String apiKey, String farmId, String farmName, String center, String coord, String apiLink, String requestStatus) {

        System.out.println("addFarmToDb, coord: " + coord + " \n center: " + center);

        farmDatabase = new FarmDatabaseHelper(this);
        final Timestamp timestamp = new Timestamp(System.currentTimeMillis());

        FarmRecord newFarm = new FarmRecord(apiKey, farmId, farmName, center, coord, apiLink, requestStatus, timestamp.toString(), cropType.replace(" ", "_"), cropAge, "", "garden", cropVariety);
        boolean inserted = farmDatabase.insertIfAbsent(newFarm);
        // The insert result and the upload-table state are only printed; the method continues the
        // same way whatever they are.
        TextUtil.printLine("db updated: ", String.valueOf(inserted), System.out);

        boolean tableExists = farmDatabase.hasUploadTable();
        System.out.println("Table exists: " + tableExists);

        TextUtil.printLine("st: ", farmDatabase.dumpUserUploads(), System.out);
        try {
            // Raises NewhomeFragment.refreshPending before this screen closes.
            NewhomeFragment.refreshPending = true;
        } catch (Exception e) {

        }
        // Saving ends this screen, so the location service is stopped first.
        stopLocationService();
        finish();

    }

    public final void postCropData(String center, String coord) {
        // Reduces the two slash-named crops to one name, for example "Arhar/Tur" to "Arhar".
        // Because the field itself changes, a later addFarmToDb stores the reduced name too.
        if (cropType.equalsIgnoreCase("Arhar/Tur"))
            cropType = "Arhar";
        if (cropType.equalsIgnoreCase("French Beans/Beans"))
            cropType = "French Beans";

        // Only the farm name and the variety are URI-encoded. cropType has only its spaces turned
        // into underscores, coord is wrapped in brackets, and the date's slashes become dashes, so
        // "dd/MM/yyyy" is sent as "dd-MM-yyyy". The other values are appended as they are.
        String apiUrl = getString(R.string.baseUrl) + "postjson2?key=" + SessionStore.getApiKey(this) + "&name=" + Uri.encode(farmNameView.getText().toString()) + "&coordinates=[" + coord + "]&croptype=" + cropType.replace(" ", "_") + "&cropage=" + cropAge + "&category=" + category + "&language=" + language + "&sowingdate=" + sowingDate.replaceAll("/", "-") + "&crop_variety=" + Uri.encode(cropVariety);

        // A one-element array handed to SaveResponseListener as a mutable holder; this method does
        // not read it afterwards.
        final JSONObject[] st = {null};

        // Each call creates a new request queue.
        RequestQueue MyRequestQueue = Volley.newRequestQueue(this);// Creating the RequestQueue
        StringRequest MyStringRequest = new StringRequest(StringRequest.Method.GET, apiUrl, new SaveResponseListener(AddGardenTerrace.this, st, coord, center, apiUrl), new SaveErrorListener(AddGardenTerrace.this, coord, center, apiUrl));

        RequestRetryHelper.applyRetryPolicy(1.0F, 60000, 0, MyStringRequest);
        MyRequestQueue.add(MyStringRequest);

        try {
            // The flag is raised as soon as the request is queued, before any response or error
            // comes back.
            NewhomeFragment.refreshPending = true;
        } catch (Exception e) {

        }

    }

}
