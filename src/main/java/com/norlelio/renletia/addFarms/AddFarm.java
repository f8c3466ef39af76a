/*
 * Lets the user outline a farm on a hybrid Google map, shows its area and submits it with crop
 * details. The boundary lives in the markers list: segments holds the green line from each marker
 * to the next, and polyline is one extra line that the drag code uses for the edge from the last
 * marker back to the first. areaPolygon holds the fill, and MarkerDragListener keeps all of these
 * in step through removeSegment, insertSegment, redrawPolyline and updateArea. Position fixes
 * arrive as LOCATION_UPDATE broadcasts from GoogleLocationService. That service is started in
 * onStart and onResume and stopped in onPause, in onDestroy, on the third and later fixes, and
 * after saving. submitFarm turns the markers into closed coordinate strings for the Volley GET
 * request in submitToServer, and addFarmToDb stores a local record and closes the activity.
 */
package com.norlelio.renletia.addFarms;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import app.events.VolleyErrorListener;

import app.ui.ClearMapClickListener;
import app.ui.RequestRetryHelper;

import app.util.ActivityTracker;
import app.util.AppConstants;

import app.prefs.SessionStore;

import app.capture.LogoutDialogListener;

import app.dialogs.DialogButtonListener;
import app.farm.listeners.MapButtonListener;
import app.farm.listeners.ResponseListener;

import app.farm.ui.ActionClickListener;

import app.handlers.FarmClickHandler;
import app.handlers.GpsLocateClickListener;
import app.handlers.MultiActionClickListener;
import app.handlers.SendOtpClickListener;

import ga.FarmDatabaseHelper;
import app.model.FarmRecord;
import app.geo.PolygonAreaCalculator;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.norlelio.renletia.R;
import com.norlelio.renletia.locationServices.GoogleLocationService;
import com.norlelio.renletia.navDrawer.NewhomeFragment;


import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public class AddFarm extends FragmentActivity implements OnMapReadyCallback {

    public Button nextButton,finishButton;
    public TextView farmNameView, latView, lngView, areaView, noteView;
    /**
     * Upper bound for the polygon area, in the units that updateArea divides by 10000 to show
     * hectares (square metres). So 250*10000 = 2,500,000 is 250 hectares, and onCreate raises it
     * to 10,000,000 (1000 hectares) for the tank category. Areas above it are shown in red.
     */
    public double areaLimit = 250*10000;
    /**
     * Index in markers of the marker being dragged. MarkerDragListener.onMarkerDragStart sets it
     * and its other drag callbacks read it; it keeps its old value if the dragged marker is not in
     * the list.
     */
    public int selectedIndex = 0;

    public ImageButton clearMapButton, undoButton, latLngButton;
    public RelativeLayout farmDetailsLayout;
    public BroadcastReceiver locationReceiver;
    public EditText searchBox;

    public GoogleMap googleMap;
    public LocationManager locationManager;
    /**
     * Counts LOCATION_UPDATE broadcasts since the last onResume: the first one centres the camera,
     * and the third and later ones stop the location service.
     */
    public int updateCount = 0;
    /**
     * Read by the location receiver: when true, the first fix leaves the camera where it is.
     */
    public boolean userMovedCamera = false;
    /**
     * resetMap does nothing unless this is true, so it must be set before resetMap is called.
     */
    public boolean clearPending = false;
    public Toast toast;
    // All Markers in the polygon
    public ArrayList<Marker> markers;

    // All segments (polylines) in the polygon
    public ArrayList segments;

    // User's current location
    public LatLng currentPosition = null;
    // current polyline
    public Polyline polyline;
    // User position marker, last segment marker and selected marker
    public Marker userMarker = null, lastSegmentMarker = null, selectedMarker;

    // Position of the last marker
    public LatLng lastMarkerPosition = null;

    public static final int DEFAULT_COUNT = 0;

    /**
     * Last area computed by updateArea, in the same units as areaLimit.
     */
    public double selectedArea = 0;

    /**
     * Built by submitFarm: each vertex as [longitude,latitude], with the first vertex repeated at
     * the end to close the ring.
     */
    public String passCoordinates;

    /**
     * Fill shape drawn by redrawPolygon; the previous one is removed before each redraw, so only
     * one is kept.
     */
    public Polygon areaPolygon;

    /**
     * Crop fields sent by submitToServer and stored by addFarmToDb. addFarmToDb parses sowingDate
     * with the pattern dd/MM/yyyy, and an empty sowingDate is stored as empty.
     */
    public String sowingDate = "", croptype = "", cropage="", variety = "";

    public ProgressDialog progressDialog;
    public FarmDatabaseHelper farmDb;
    public String language = "en";

    /**
     * Last coordinates read from a LOCATION_UPDATE broadcast; each is 0 when the broadcast lacks
     * that extra.
     */
    public double latitude = 0, longitude = 0;

    public Marker areaMarker = null;
    public String category = "";

    // Called when the map is ready
    @Override
    @SuppressLint("PotentialBehaviorOverride")
    public final void onMapReady(GoogleMap googleMap) {
        // getMapAsync in onCreate delivers this callback, so the button handlers below are
        // attached only once googleMap is set and the button fields have been assigned.
        this.googleMap = googleMap;
        // 4 = hybrid map type
        googleMap.setMapType(4);
        // Fixed starting view at zoom 15, kept until the first location fix recentres the camera
        // at zoom 18.
        LatLng am = new LatLng(13.0, 77.0);
        CameraPosition cp = new CameraPosition(am, (float) 15.0, 0, 0);
        this.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));

        undoButton.setOnClickListener(new FarmClickHandler(this, 1));
        nextButton.setOnClickListener(new ActionClickListener(this, 2));
        clearMapButton.setOnClickListener(new ClearMapClickListener(3, this));
        latLngButton.setOnClickListener(new MapButtonListener(this, googleMap));
        finishButton.setOnClickListener(new MultiActionClickListener(this, 2));
    }

    // Builds the coordinate strings from the markers and submits the farm
    public final void submitFarm() {
        // Disabled for the rest of the submission so a second tap does not start another request;
        // the non-cancelable dialog covers the screen meanwhile.
        finishButton.setEnabled(false);
        progressDialog.setTitle(getString(R.string.saving));
        progressDialog.setMessage(getString(R.string.pleasewait));
        if(progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
        // Two strings are built from the same vertices: mapString keeps [lat,lng] order and
        // passCoordinates swaps to [lng,lat], and both repeat the first vertex at the end. With
        // markers at (1.0,2.0), (3.0,4.0) and (5.0,6.0), mapString becomes
        // [1.0,2.0],[3.0,4.0],[5.0,6.0],[1.0,2.0] and passCoordinates becomes
        // [2.0,1.0],[4.0,3.0],[6.0,5.0],[2.0,1.0].
        String mapString="";

        //for server
        for (int i = 0; i < markers.size(); i++) {
            if(i>0) {
                // LatLng.toString gives text such as lat/lng: (1.0,2.0). Stripping the prefix,
                // turning the parentheses into brackets and dropping spaces leaves [1.0,2.0].
                mapString += ","+markers.get(i).getPosition().toString().replace("lat/lng:","").replace("(","[").replace(")","]").replace(" ","");

                String markerPoint = markers.get(i).getPosition().toString().replace("lat/lng:","").replace("(","[").replace(")","]").replace(" ","");
                // Splitting the bracket-free text at the comma gives latitude at index 0 and
                // longitude at index 1; index 1 is written first to get [lng,lat].
                passCoordinates += ",["+markerPoint.replace("[","").replace("]","").split(",")[1]+","+markerPoint.replace("[","").replace("]","").split(",")[0]+"]";

                System.out.println("i: "+i+", Coor: "+mapString+" coorTOPass: "+passCoordinates);
            }
            else {
                mapString += markers.get(i).getPosition().toString().replace("lat/lng:","").replace("(","[").replace(")","]").replace(" ","");

                String markerPoint = markers.get(i).getPosition().toString().replace("lat/lng:","").replace("(","[").replace(")","]").replace(" ","");
                // The first vertex assigns instead of appending, which discards whatever an
                // earlier submission left in passCoordinates.
                passCoordinates = markerPoint.replace("[","").replace("]","").split(",")[1];
                passCoordinates = "["+passCoordinates+","+markerPoint.replace("[","").replace("]","").split(",")[0]+"]";
            }

            // On the last vertex, the first marker is appended again to close the ring. With a
            // single marker this runs in the same pass as the i == 0 branch, giving two copies of
            // that point.
            if(i == markers.size()-1) {
                mapString += ","+markers.get(0).getPosition().toString().replace("lat/lng:","").replace("(","[").replace(")","]").replace(" ","");

                String markerPoint = markers.get(0).getPosition().toString().replace("lat/lng:","").replace("(","[").replace(")","]").replace(" ","");
                passCoordinates += ",["+markerPoint.replace("[","").replace("]","").split(",")[1]+","+markerPoint.replace("[","").replace("]","").split(",")[0]+"]";
            }
        }
        System.out.println("coordinates: "+mapString+"\n Right Coor: "+passCoordinates);

        // Any exception from building or queuing the request is only printed, and this method then
        // leaves the finish button disabled and the dialog showing.
        try {

            submitToServer(mapString, passCoordinates);
        }catch (Exception e) {
            e.printStackTrace();
        }



    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivityTracker.track(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_farm);
        System.out.println("***in AddFarm (Draw)***");

        // Language code from the Settings preferences, defaulting to en; submitToServer sends it
        // with the farm.
        SharedPreferences rsharedpreferences = getSharedPreferences("Settings", MODE_PRIVATE);

        language = rsharedpreferences.getString("My_Lang", "en");
        progressDialog = new ProgressDialog(this);
        // Non-cancelable, so the back key does not dismiss it while submitFarm has it showing.
        progressDialog.setCancelable(false);

        // Both lists must exist before the map handlers or the receiver run, since the drawing
        // methods read them.
        markers = new ArrayList<Marker>();
        segments = new ArrayList();

        Bundle b = getIntent().getExtras();
        if(b != null){
            if(b.containsKey("category"))
                category = b.getString("category");

        }

        // The match ignores case, so Tank also raises the limit; with no category extra, category
        // stays empty and the default limit holds.
        if(category.equalsIgnoreCase("tank")){

            areaLimit = 10*1000*1000;

        }

        CardView searchView = findViewById(R.id.searchcard);

        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
                getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);

        // Initialize the SDK
        if (! Places.isInitialized()) {
            Places.initialize(this, getString(R.string.google_maps_key));
        }

        // Create a new Places client instance
        PlacesClient placesClient = Places.createClient(this);

        // Only the place's coordinates are requested from the autocomplete, and PlaceListener
        // receives the selection.
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.LAT_LNG));

        autocompleteFragment.setOnPlaceSelectedListener(new PlaceListener());

        locationManager = (LocationManager) this.getApplicationContext().getSystemService(LOCATION_SERVICE);

        // Handles fixes broadcast under LOCATION_UPDATE. Trace after onResume: fix 1 (updateCount
        // 0) moves the user marker and, unless userMovedCamera is set, centres the camera at zoom
        // 18. Fix 2 (count 1) only moves the marker, and fix 3 (count 2) moves the marker and
        // stops the service.
        locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Before onMapReady there is no map to mark; a later fix does it.
                if (googleMap == null) return;
                if (intent != null && "LOCATION_UPDATE".equals(intent.getAction())) {
                    latitude = intent.getDoubleExtra("latitude", 0);
                    longitude = intent.getDoubleExtra("longitude", 0);

                    System.out.println("Draw: Lat= " + latitude + "  Lon= " + longitude);

                    // The old position marker is removed first so each fix leaves just one on the
                    // map.
                    if (userMarker != null)
                        userMarker.remove();


                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(latitude, longitude));
                    markerOptions.title("You are here");
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.user_position_point));
                    userMarker = googleMap.addMarker(markerOptions);

                    currentPosition = new LatLng(latitude, longitude);

                    if ((!userMovedCamera)&&(updateCount<1)) {

                        LatLng am = new LatLng(latitude, longitude);

                        CameraPosition cp = new CameraPosition(am, (float) 18.0, 0.0f, 0.0f);

                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));

                    } else if (updateCount > 1){

                        stopLocationService();
                    }

                    updateCount++;
                }
            }
        };

        // getMapAsync returns at once and onMapReady runs later, which is why the receiver checks
        // googleMap for null.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        supportMapFragment.getMapAsync(this);


        Window window = this.getWindow();
        View decorView = window.getDecorView();

        System.out.println("Build.VERSION.SDK_INT: "+Build.VERSION.SDK_INT);

        // Hide navigation bar (sticky immersive)
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        ImageButton currLacation = findViewById(R.id.curr_location);

        farmDetailsLayout = findViewById(R.id.farmDetails);

        undoButton = findViewById(R.id.undoimg);
        clearMapButton = findViewById(R.id.clear_map);

        nextButton = findViewById(R.id.nxt_btn);
        finishButton = findViewById(R.id.finish);

        latLngButton = findViewById(R.id.get_lat_lng);

        farmNameView = findViewById(R.id.farm_name);
        latView = findViewById(R.id.lat);
        lngView = findViewById(R.id.lng);
        areaView = findViewById(R.id.areaOfFarm1);
        noteView = findViewById(R.id.note);


        currLacation.setOnClickListener(new GpsLocateClickListener(this, 1));

        View disclaimer = findViewById(R.id.baseMapDisclaimer);
        disclaimer.setOnClickListener(new SendOtpClickListener(this, 1));
    }

    /*Checks whether the location service is running in the foreground; if not, starts it*/
    public final void ensureLocationService() {

        // Any exception here is swallowed with no log, and the activity then goes on without
        // starting the service.
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // A matching service counts as running only when it is in the foreground; a background
            // instance still gets the start intent.
            boolean isServiceRunning = false;

            if (manager != null) {
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (GoogleLocationService.class.getName().equals(service.service.getClassName())) {
                        if (service.foreground) {
                            isServiceRunning = true;
                            break;
                        }
                    }
                }
            }

            // The start request carries the action startLocationService, and stopLocationService
            // sends stopLocationService to the same class.
            if (!isServiceRunning) {
                Intent locationIntent = new Intent(getApplicationContext(), GoogleLocationService.class);
                locationIntent.setAction("startLocationService");
                startService(locationIntent);
                System.out.println("Location service started...");
            }

        } catch (Exception e) {
        }
    }

    /*Replaces the current polyline with one between the 2 given points and redraws the polygon*/
    public final void redrawPolyline(LatLng lastMarkerCoord, LatLng coord2) {

        try {
            // Needs at least two markers; with fewer the call does nothing. The single polyline
            // field is replaced, not added to, and the fill is refreshed afterwards.
            if (this.markers.size() > 1) {

                if (polyline != null)
                    polyline.remove();

                PolylineOptions ploPolylineOptions = new PolylineOptions();
                ploPolylineOptions.add(lastMarkerCoord, coord2);
                ploPolylineOptions.width(10.0F);
                ploPolylineOptions.color(Color.GREEN);

                polyline = googleMap.addPolyline(ploPolylineOptions);

                redrawPolygon();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Drawing polygon based on the markers in the map*/
    public final void redrawPolygon() {
        try {
            // Three or more markers are needed for a polygon; below that, this method leaves any
            // earlier polygon as it is.
            if (this.markers.size() > 2) {

                ArrayList points = new ArrayList();

                // Vertices follow list order, so the fill follows the order in which the markers
                // sit in the list.
                for (int i = 0; i < this.markers.size(); ++i) {
                    points.add(markers.get(i).getPosition());
                }

                if (areaPolygon != null)
                    areaPolygon.remove();

                PolygonOptions options = new PolygonOptions();

                options.addAll(points);
                // Zero stroke: the outline comes from the green segments and the closing polyline,
                // and the polygon only supplies the fill.
                options.strokeWidth(0.0F);
                options.fillColor(Color.parseColor("#9bd823fa"));
                this.areaPolygon = googleMap.addPolygon(options);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Inserting a polyline with 2 coordinates specified and adding it to the array of segments and sets its color.*/
    public final void insertSegment(LatLng coord1, LatLng coord2, int markerIndex) {

        System.out.println("MarkerIndex: "+markerIndex+" "+markers.size());

        // Only a marker with a successor gets a segment, so segments[i] is the line from marker i
        // to marker i+1. For example, with four markers indexes 0 to 2 insert a segment and index
        // 3 does nothing.
        if (markerIndex < markers.size() - 1) {
            //Code to add intermediate polylines between existing polylines

            PolylineOptions mPolylineOptions = new PolylineOptions();

            mPolylineOptions.add(coord1, coord2);
            mPolylineOptions.width(10.0F);

            mPolylineOptions.color(Color.GREEN);

            Polyline mPolyline = googleMap.addPolyline(mPolylineOptions);
            // Inserting at markerIndex, not appending, keeps that index alignment, which
            // removeSegment relies on when it removes by marker index.
            segments.add(markerIndex, mPolyline);


        }



    }

    public final void showGpsDisabledDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?");
        // Non-cancelable, so the dialog stays until Yes or No is chosen; the listener objects
        // decide what each choice does.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new LogoutDialogListener(this, 1));
        builder.setNegativeButton("No", new DialogButtonListener(0));
        builder.create().show();


    }

    /*Submits the farm to the server; the response is handled by ResponseListener*/
    public final void submitToServer(final String mapString, final String coordinates) {
        // Set before the request is sent, so it holds whether the request later succeeds or fails.
        NewhomeFragment.refreshPending = true;
        // Crop names with a slash are shortened before sending: Arhar/Tur becomes Arhar, and
        // French Beans/Beans becomes French Beans and is then sent as French_Beans. The croptype
        // field itself is changed, so addFarmToDb later stores the shortened name.
        if (croptype.equalsIgnoreCase("Arhar/Tur"))
            croptype = "Arhar";
        if (croptype.equalsIgnoreCase("French Beans/Beans"))
            croptype = "French Beans";

        // Only the farm name and the variety are percent-encoded. croptype has spaces turned to
        // underscores, sowingDate has slashes turned to dashes, and the coordinates get one more
        // pair of brackets, as in coordinates=[[2.0,1.0],[4.0,3.0],...].
        String url = getString(R.string.baseUrl) + "postjson2?key=" + SessionStore.getApiKey(this) + "&name=" + Uri.encode(farmNameView.getText().toString()) + "&coordinates=[" + coordinates + "]&croptype=" + croptype.replace(" ","_") + "&cropage=" + cropage + "&category=" + category+ "&language="+language + "&sowingdate=" + sowingDate.replaceAll("/","-") + "&crop_variety=" + Uri.encode(variety);
        JSONObject jsonObj[] = new JSONObject[1];

        // Instantiate the RequestQueue.
        RequestQueue myRequestQueue = Volley.newRequestQueue(this);

        // Every field travels in the query string of a GET, and both listeners receive this
        // activity, mapString and the url.
        StringRequest myRequest = new StringRequest(Request.Method.GET, url,

                new ResponseListener(this, jsonObj,mapString, url),
                new VolleyErrorListener(this,mapString, url));

        RequestRetryHelper.applyRetryPolicy(1.0f, 60000, 0, myRequest);

        // Add the request to the RequestQueue.
        myRequestQueue.add(myRequest);
    }

    /*Removing the polyline present between the markers*/
    public final void removeSegment(int markerIndex) {

        try {
            // MarkerDragListener passes -1 when the first marker is dragged (selectedIndex - 1).
            // That removes nothing but still updates the finish button and the fill. The last
            // marker's index also removes nothing, since that marker owns no segment.
            if (markerIndex != -1) {
                if (markerIndex < markers.size() - 1)
                    ((Polyline) segments.remove(markerIndex)).remove();

            }

            if (markers.size() > 3){
                finishButton.setVisibility(View.VISIBLE);
            }else {
                finishButton.setVisibility(View.GONE);
            }

            redrawPolygon();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /*Clears the map, markers and segments and resets the related views*/
    public final void resetMap() {
        if (clearPending) {
            //Clearing googlemap
            googleMap.clear();

            //clearing markers array

            markers.clear();

            // googleMap.clear has already taken every shape off the map, the user marker included;
            // it is drawn again on the next location fix, if one arrives.
            if (selectedMarker != null)
                selectedMarker.remove();


            System.out.println("size: " + markers.size());

            finishButton.setVisibility(View.GONE);
            noteView.setVisibility(View.GONE);
            lastSegmentMarker = null;

            // segments and polyline only referred to shapes that clear already removed, so
            // dropping them keeps the lists in step with the empty map.
            segments.clear();
            polyline = null;

            if(latView.getVisibility() == View.VISIBLE) {
                latView.setVisibility(View.GONE);
                lngView.setVisibility(View.GONE);
            }

            areaMarker = null;
            // With markers now empty, updateArea just hides the area text.
            updateArea();

        }


    }

    /*Updating the area when markers are moved or added*/
    public final void updateArea() {

        // Hidden first and shown again only for three or more markers.
        areaView.setVisibility(View.GONE);

        if (markers.size() > 2) {
            areaView.setVisibility(View.VISIBLE);
            // Three decimals after dividing by 10000: an area of 25000 shows as 2.500.
            DecimalFormat df = new DecimalFormat("0.000");
            ArrayList polygon = new ArrayList();
            for (int i = 0; i < markers.size(); i++) {
                polygon.add(markers.get(i).getPosition());
            }
            selectedArea = PolygonAreaCalculator.calculateArea(polygon);


            // Colour rule: strictly between 0 and areaLimit is white, above areaLimit is red, and
            // exactly 0 is hidden. An area exactly equal to areaLimit, or below 0, matches no
            // branch and leaves the view visible with its previous text and colour.
            if ((selectedArea > 0) && (selectedArea < areaLimit)) {

                areaView.setVisibility(View.VISIBLE);
                areaView.setText(getString(R.string.selectedarea) + df.format(selectedArea/10000) + " " + getString(R.string.hectare));
                areaView.setTextColor(Color.WHITE);


            } else if (selectedArea > areaLimit) {

                areaView.setVisibility(View.VISIBLE);
                areaView.setText(getString(R.string.selectedarea) + df.format(selectedArea/10000)+ " " + getString(R.string.hectare));
                areaView.setTextColor(Color.RED);

            } else if (selectedArea ==  0) {

                areaView.setVisibility(View.GONE);

            }
        }

    }

    /*Starts the location service and registers the location receiver*/
    @Override
    public final void onStart() {
        // Starts the service and registers the receiver on each start; onResume, which follows,
        // unregisters the receiver and registers it again.
        super.onStart();

        ActivityTracker.track(this);
        ensureLocationService();

        // Android 13 and above require an export flag
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 and above: Broadcast receiver not exported
            registerReceiver(locationReceiver, new IntentFilter("LOCATION_UPDATE"), RECEIVER_NOT_EXPORTED);
        } else {
            // Android below 13
            registerReceiver(locationReceiver, new IntentFilter("LOCATION_UPDATE"));
        }

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 101) {
            if (grantResults.length > 0) {
                int backgroundLocationPermission = grantResults[0];
            }
        }
    }

    public final void stopLocationService() {

        try {
            // Stopping goes through startService with the action stopLocationService, so the
            // service handles the stop itself. This is called from onPause, onDestroy, addFarmToDb
            // and the receiver.
            Intent locationIntent = new Intent(getApplicationContext(), GoogleLocationService.class);
            locationIntent.setAction("stopLocationService");
            startService(locationIntent);
            System.out.println("Location service stopped...");
        } catch (Exception e) {
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        stopLocationService();
        try {
            // unregisterReceiver throws when the receiver is not registered; the catch only prints
            // the exception.
            unregisterReceiver(locationReceiver);
        } catch (Exception e) {

            System.out.println(e);
        }


    }


    @Override
    public final void onResume() {
        super.onResume();

        // Resetting the counter means the first fix after each resume recentres the camera again,
        // and the third one stops the service again.
        updateCount = 0;

        // onPause stopped the service, so it is requested again here.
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

    @Override
    public final void onPause() {

        super.onPause();

        // Location updates stop whenever the activity leaves the foreground, and onResume restarts
        // them.
        stopLocationService();

    }



    public final String daysSince(String dateString) throws ParseException {
        // dateString must match dd/MM/yyyy, or parse throws ParseException to the caller.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date d = formatter.parse(dateString);

        Date today =  new Date();

        // Counts whole days from that date's midnight in the default time zone to now, truncated.
        // For example, 36 hours gives 129,600,000 ms / 86,400,000 = 1. A future date gives a
        // negative count.
        long different = today.getTime() - d.getTime();
        //get days

        int days = (int) (different / (1000 * 60 * 60 * 24));

        System.out.println("GetDays: "+days);

        return String.valueOf(days);
    }

    public final void addFarmToDb(String apiKey, String farmId, String farmName, String center, String coordinates, String apiLink, String requestStatus){
        System.out.println("addFarmToDb, coord: "+coordinates+" \n center: "+center);

        try {
            // A new helper is created on each call and kept in farmDb.
            farmDb = new FarmDatabaseHelper(this);

            boolean tExists = false;
            System.out.println("table exists: "+tExists);

            Timestamp timestamp = new Timestamp(System.currentTimeMillis());
            // The sowing date is rewritten from dd/MM/yyyy to yyyy-MM-dd, and an empty one stays
            // empty; an unparsable one throws before any record is written. croptype is stored
            // with spaces as underscores, as submitToServer sent it.
            FarmRecord farmRecord = new FarmRecord(apiKey, farmId, farmName, center, coordinates, apiLink, requestStatus, timestamp.toString(), croptype.replace(" ","_"), cropage, sowingDate.equals("") ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(sowingDate)),category, variety);

            boolean flag = farmDb.insertIfAbsent(farmRecord);

            System.out.println("db updated: "+flag);

        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Runs even when saving failed, so the service is stopped and the activity closes either
        // way.
        stopLocationService();
        finish();

    }

    // Sets up the variety spinner or text field for the selected crop
    public final void setupCropSpinner(RelativeLayout AddVariety, EditText colorTitleET, Spinner colorSpinner) {
        searchBox.setVisibility(View.GONE);
        // The crop match is case-sensitive. Paddy, Paddy-Basmati and Date Palm get a spinner of
        // their variety list, with variety set to the first entry at once so it has a value before
        // any selection event. Any other crop hides the spinner and shows the text field.
        if (croptype.equals("Paddy")) {

            ArrayAdapter<String> colorAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, AppConstants.RICE_VARIETIES);
            colorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            colorSpinner.setAdapter(colorAdapter);
            variety = AppConstants.RICE_VARIETIES[0];
            colorTitleET.setVisibility(View.GONE);
            AddVariety.setVisibility(View.VISIBLE);

            colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {


                    // The position indexes the same array the adapter was built from, so the
                    // chosen row and variety match.
                    variety = AppConstants.RICE_VARIETIES[position];
                    System.out.println("SelectedCrop: " + croptype + " - " + variety);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    variety = AppConstants.RICE_VARIETIES[0];
                }
            });

        } else if (croptype.equals("Paddy-Basmati")) {

            ArrayAdapter<String> colorAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, AppConstants.BASMATI_VARIETIES);
            colorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            colorSpinner.setAdapter(colorAdapter);
            variety = AppConstants.BASMATI_VARIETIES[0];
            colorTitleET.setVisibility(View.GONE);
            AddVariety.setVisibility(View.VISIBLE);

            colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                    variety = AppConstants.BASMATI_VARIETIES[position];

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    variety = AppConstants.BASMATI_VARIETIES[0];

                }
            });

        } else if (croptype.equals("Date Palm")) {

            ArrayAdapter<String> colorAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, AppConstants.DATE_VARIETIES);
            colorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            colorSpinner.setAdapter(colorAdapter);
            variety = AppConstants.DATE_VARIETIES[0];
            colorTitleET.setVisibility(View.GONE);
            AddVariety.setVisibility(View.VISIBLE);

            colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {


                    variety = AppConstants.DATE_VARIETIES[position];
                    System.out.println("SelectedCropverie: " + croptype + " - " + variety);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    variety = AppConstants.DATE_VARIETIES[0];

                }
            });

        } else {
            // Bamboo pre-fills the text field with a default variety, and every other crop in this
            // branch starts with an empty one.
            if (croptype.equals("Bamboo")){
                variety = "Bambusa tulda";
                colorTitleET.setVisibility(View.VISIBLE);
                colorTitleET.setText(variety);
            } else {
                variety = "";
                colorTitleET.setText(variety);
                colorTitleET.setVisibility(View.VISIBLE);
            }
            AddVariety.setVisibility(View.GONE);
        }
    }

}
