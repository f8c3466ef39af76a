/*
 * Runs the app's main screen: a drawer, a toolbar and a bottom bar all driven by one Navigation
 * graph whose only top-level destination is nav_home. onCreate builds the UI, seeds a demo farm
 * row, shows a changelog once per new version code, fetches the user category when none is stored,
 * and schedules delayed or weekly background work. updateLocationTopics turns stored farm
 * coordinates into city, district and state names, then subscribes to matching FCM topics once and
 * saves them in preferences. The toolbar badge counts unread rows in notification2 and is
 * refreshed when the menu is built and on every onResume, so it needs onCreateOptionsMenu to have
 * run first.
 */
package com.norlelio.renletia.navDrawer;

import app.tasks.ResponseHandler;

import app.util.ActivityTracker;
import app.util.AppUtils;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import app.ui.RequestRetryHelper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import app.util.DialogStyleHelper;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norlelio.renletia.R;

import app.analytics.AnalyticsLogger;

import app.ui.support.AppContext;

import ga.FarmDatabaseHelper;

import app.model.FarmRecord;

import app.farm.DialogOptionClickListener;
import app.farm.DownloadProgressListener;
import app.farm.FcmTokenDeleteTask;
import app.farm.FlexibleUpdateListener;
import app.farm.TokenUpdateTask;
import app.farm.VolleyErrorLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.prefs.SessionStore;

import app.renletia.handlers.NavigationClickListener;

import app.capture.ActionRunnable;
import app.capture.ClickHandler;

import app.farm.ui.ExitDialogClickListener;

import app.analytics.AnalyticsInitializer;
import app.analytics.NavigationItemListener;

import app.dialogs.UploadHelper;

public class NavigationDrawerActivity extends AppContext {

    /**
     * Built in onCreate and reused by onSupportNavigateUp, so the up button and the action bar
     * agree on which screens are top level.
     */
    public AppBarConfiguration appBarConfiguration;
    public AppUpdateManager updateManager;
    /**
     * Created in onCreate and removed from updateManager again in onStop.
     */
    public DownloadProgressListener installListener;
    /**
     * Stays null until onCreateOptionsMenu inflates the action view, which is why onResume checks
     * it before calling updateBadge.
     */
    public TextView notifyBadge;
    /**
     * Assigned early in onCreate; getNotificationCount and updateLocationTopics both read it and
     * fail if it is still null.
     */
    public FarmDatabaseHelper databaseHelper;
    public int selectedMenuItem = R.id.btm_home;
    public DrawerLayout drawerLayout;
    public BottomNavigationView bottomNav;
    public SessionStore mySession;
    /**
     * Static, so the value outlives this instance and is seen by the next one in the same process.
     */
    public static boolean recreateRequested = false;
    /**
     * Filled by updateLocationTopics; each of these three names holds "" rather than null, so the
     * topic code can safely call equals("").
     */
    public String cityName = "";
    public String stateName = "";
    public String districtName = "";

    /**
     * Static helper that works on the given activity's fields; it does nothing at all without a
     * network, and the Geocoder call below blocks, so it must not run on the main thread.
     */
    public static void updateLocationTopics(NavigationDrawerActivity context) {
        double latitude = 0;
        double longitude = 0;

        if (AppUtils.isNetworkAvailable(context.getApplicationContext())) {
            // Asks the database for coordinates values using the session API key; only the first
            // value returned is used.
            ArrayList<String> coordinatesList = context.databaseHelper.queryColumnValues("coordinates", SessionStore.getApiKey(context), "apiKey");

            if (coordinatesList.size() != 0) {
                String coordinates = coordinatesList.get(0);
                // Example with three pairs: "[1,2],[3,4],[5,6]" splits into "[1,2", "3,4" and
                // "5,6]", and element 1, "3,4", is taken below, so the second pair is used rather
                // than the first.
                String[] expCoordinates = coordinates.split("],\\[");

                // Element 1 exists only when the value holds at least two pairs. With one pair
                // that pair is used with its brackets removed. "c,d"
                // then splits into latitude c and longitude d.
                expCoordinates = (expCoordinates.length > 1 ? expCoordinates[1] : expCoordinates[0].replace("[", "").replace("]", "")).split(",");

                // The first number of the pair is read as latitude and the second as longitude.
                latitude = Double.parseDouble(expCoordinates[0]);
                longitude = Double.parseDouble(expCoordinates[1]);
                System.out.println("getCityState() :" + latitude + " " + longitude);

                // A latitude of exactly 0 counts as no location: geocoding is skipped and the
                // three names keep whatever they already held, "" on a fresh activity.
                if (latitude != 0) {

                    List<Address> addresses;

                    Geocoder gcd = new Geocoder(context, Locale.ENGLISH);

                    try {
                        // Only the best match is requested; an IOException (for example with no
                        // geocoder service) is printed and leaves the names untouched.
                        addresses = gcd.getFromLocation(latitude, longitude, 1);

                        // Each missing address part is replaced with "" so a partial match still
                        // yields usable topics.
                        if (addresses != null && addresses.size() != 0) {
                            context.cityName = addresses.get(0).getLocality();
                            if (context.cityName == null)
                                context.cityName = "";
                            context.stateName = addresses.get(0).getAdminArea();
                            if (context.stateName == null)
                                context.stateName = "";
                            context.districtName = addresses.get(0).getSubAdminArea();
                            if (context.districtName == null)
                                context.districtName = "";
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Channels exist only from API 26; creating one whose id already exists does not add a
            // second, so repeating this on every call is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create channel to show notifications.
                String channelId = "General";
                String channelName = "General";
                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_DEFAULT));
            }

            String topicsStr = "";

            System.out.println("in topicsStr: ");

            // Subscriptions happen only while no topics are stored. If all three names are empty,
            // "" is saved and the next call tries again.
            if (SessionStore.getFcmTopics(context) == null || SessionStore.getFcmTopics(context).equals("")) {

                if (!context.cityName.equals("")) {

                    FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                    // Spaces are stripped because FCM topic names cannot contain them; the same
                    // stripped form goes into topicsStr.
                    messaging.subscribeToTopic(context.cityName.replaceAll(" ", ""));
                    System.out.println("subscribeToTopic(cityName): " + context.cityName.replaceAll(" ", ""));
                    topicsStr = topicsStr + context.cityName.replaceAll(" ", "");
                }
                if (!context.districtName.equals("")) {
                    FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                    messaging.subscribeToTopic(context.districtName.replaceAll(" ", ""));
                    // Parts are joined with "@". City "Green Vale", district "North Hill", state
                    // "East Plain" gives "GreenVale@NorthHill@EastPlain"; with no city the string
                    // starts with "@".
                    topicsStr = topicsStr + "@" + context.districtName.replaceAll(" ", "");
                    System.out.println("subscribeToTopic(districtName): " + context.districtName.replaceAll(" ", ""));
                }
                if (!context.stateName.equals("")) {
                    FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                    messaging.subscribeToTopic(context.stateName.replaceAll(" ", ""));
                    topicsStr = topicsStr + "@" + context.stateName.replaceAll(" ", "");
                    System.out.println("subscribeToTopic(stateName): " + context.stateName.replaceAll(" ", ""));
                }

                System.out.println("topicsStr: " + topicsStr);

                // Stored under fcmTopics in the default preferences, which marks the subscription
                // as done for later calls.
                SharedPreferences.Editor topicsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                topicsEditor.putString("fcmTopics", topicsStr);
                topicsEditor.apply();
            }
        }
    }

    /**
     * Reads versionName from the package manager and falls back to "1.0" if the lookup fails;
     * versionName "2.4" gives "App Version 2.4".
     */
    public final String getAppVersionLabel() {
        PackageManager manager = getPackageManager();
        PackageInfo info = null;

        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = (info != null) ? info.versionName : "1.0";
        return "App Version " + version;
    }

    /**
     * Same lookup and fallback as getAppVersionLabel, but it returns a short tag: versionName
     * "2.4" gives "v2.4".
     */
    public final String getVersionTag() {
        PackageManager manager = getPackageManager();
        PackageInfo info = null;

        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = (info != null) ? info.versionName : "1.0";
        return "v" + version;
    }

    /**
     * Counts the unread rows for the current user by opening a cursor and taking its row count; it
     * returns 0 when there is no application context or no cursor.
     */
    public final int getNotificationCount() {
        int count = 0;
        Context context = getApplicationContext();
        if (context != null) {
            String apiKey = SessionStore.getApiKey(context);
            // Count the unread notifications of the current user
            Cursor cursor = databaseHelper.getReadableDatabase().rawQuery(
                    "SELECT * FROM notification2 where apiKey=? AND newold='1';",
                    new String[]{String.valueOf(apiKey)});
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Shows a notice on the drawer layout that the update has been downloaded, with an INSTALL
     * action handled by app.ui.ClickHandler in mode 4.
     */
    public final void showUpdateSnackbar() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.drawer_layout), "Update Downloaded.", Snackbar.LENGTH_INDEFINITE);
        app.ui.ClickHandler action = new app.ui.ClickHandler(4, this);
        ViewGroup snackbarView = (ViewGroup) snackbar.getView();
        Button snackbarActionView = ((SnackbarContentLayout) snackbarView.getChildAt(0)).getActionView();
        if (!TextUtils.isEmpty("INSTALL")) {
            snackbar.setAction("INSTALL", action);
        } else {
            snackbar.setAction(null, null);
        }
        // Set the text color of the action button
        int color = getColor(R.color.colorAccent);
        TextView snackbarActionTextView = ((SnackbarContentLayout) snackbarView.getChildAt(0)).getActionView();
        snackbarActionTextView.setTextColor(color);
        // setDuration replaces the indefinite length passed to make, so the snackbar hides itself
        // after 10 seconds.
        snackbar.setDuration(10000);
        snackbar.show();
    }

    @Override
    public final void onBackPressed() {

        // Back first closes an open drawer; only when it is already closed does it ask whether to
        // leave the app.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(NavigationDrawerActivity.this, R.style.my_dialog);
            LayoutInflater inflater = getLayoutInflater();
            View alertLayout = inflater.inflate(R.layout.dailog_show_exitapp, null);

            final Button exit = (Button) alertLayout.findViewById(R.id.exitbtn);
            final Button cancel = (Button) alertLayout.findViewById(R.id.cancelbtn);

            alertDialog.setView(alertLayout);

            final AlertDialog dialog = alertDialog.create();
            // A transparent window background lets the inflated layout's own background set the
            // dialog's visible shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so back presses and outside taps do not dismiss it; only the two
            // buttons act.
            dialog.setCancelable(false);
            if (!dialog.isShowing()) {
                dialog.show();
                int width = getResources().getDisplayMetrics().widthPixels;

                // Width is 80% of the screen: on a 1080 px wide display the dialog is 864 px wide.
                dialog.getWindow().setLayout((int) (width * (0.8)), WindowManager.LayoutParams.WRAP_CONTENT); //set layout
            }

            exit.setOnClickListener(new ExitDialogClickListener(NavigationDrawerActivity.this, dialog, 2));

            cancel.setOnClickListener(new ClickHandler(3, dialog));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The activity is registered with ActivityTracker both here and again at the end of every
        // onResume.
        ActivityTracker.track(NavigationDrawerActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        // The notification permission is requested only on Android 13 and later, and only while it
        // is not yet granted, with request code 1010.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request the permission
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        1010);
            }
        }

        // Created before anything that reads it, including the delayed tasks posted later in this
        // method.
        databaseHelper = new FarmDatabaseHelper(this);

        // Toolbar setup is wrapped so a missing version view does not stop the rest of onCreate.
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            TextView versionTextView = toolbar.findViewById(R.id.toolbarVersion);
            versionTextView.setText(getVersionTag());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // The demo farm is inserted only when no apiKey value is found for the demo farm id,
            // so relaunching does not add it twice.
            if (databaseHelper.queryColumnValues("apiKey", getString(R.string.demoFarmId), "farmId").size() == 0) {
                //add demo farm
                System.out.println("Adding Demo farm.....");
                final FarmRecord demoFarm = new FarmRecord(getString(R.string.demoFarmKey), getString(R.string.demoFarmId), "Demo Farm", "[77.51565847545862,13.133013955344282]", "[13.133013955344282,77.51565847545862],[13.133102765245741,77.51563433557749],[13.13312366168848,77.51594681292772],[13.133108315863517,77.51623380929232],[13.132879107895732,77.51626968383789],[13.1325741499545,77.51626532524824],[13.132646961146184,77.51607120037079],[13.132942776797126,77.51567959785461],[13.13302505658372,77.51558940857649],[13.133013955344282,77.51565847545862]", "none", "1", "", "Tomato", "", "2023-07-07", "farm", "");
                databaseHelper.insertIfAbsent(demoFarm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mySession = new SessionStore(this);
        drawerLayout = findViewById(R.id.drawer_layout);

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        int[] topLevelIds = {
                R.id.nav_home
        };
        // AppBarConfiguration.Builder takes a Set, so the id array is copied into one. Any
        // destination other than nav_home shows an up arrow.
        Set<Integer> ids = new HashSet<>();
        for (int id : topLevelIds) {
            ids.add(id);
        }
        appBarConfiguration = new AppBarConfiguration.Builder(ids).setOpenableLayout(drawerLayout).build();
        // Fails with a ClassCastException or NullPointerException if nav_host_fragment is not a
        // NavHostFragment.
        final NavController controller = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();

        NavGraph graph = controller.getNavInflater().inflate(R.xml.mobile_navigation);

        controller.setGraph(graph, null);

        SharedPreferences pref_conf = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref_conf.edit();
        // firstTime is written as true on every creation of this activity, with no condition.
        editor.putBoolean("firstTime", true);
        editor.apply();

        NavigationUI.setupActionBarWithNavController(this, controller, appBarConfiguration);

        // Drawer item clicks go to the NavController first; the listener set just below replaces
        // that handling with NavigationItemListener.
        NavigationUI.setupWithNavController(navigationView, controller);

        View view = navigationView.getHeaderView(0);

        // Set name
        TextView name = view.findViewById(R.id.dispName);
        name.setText(SessionStore.getUserName(this));

        // Set logo
        ImageView logo = view.findViewById(R.id.imageViewLogo);
        Glide.with(this).load(R.drawable.logo3).into(logo);

        TextView appVersionTextView = (TextView) navigationView.getRootView().findViewById(R.id.versioninfo);
        String referCode = PreferenceManager.getDefaultSharedPreferences(NavigationDrawerActivity.this).getString("ClientID", "");
        // ClientID "AB12" and versionName "2.4" give "App Version 2.4  ~  Your referral code:
        // AB12"; with no stored ClientID the text ends after the colon.
        appVersionTextView.setText(getAppVersionLabel() + "  ~  Your referral code: " + referCode);

        MenuItem Menu_referral = navigationView.getMenu().findItem(R.id.nav_update_referal);

        // The stored code is treated as missing when it is empty or the literal text "null";
        // otherwise the menu item's title shows who referred the user.
        if (!SessionStore.getReferalCode(this).equals("null") && !SessionStore.getReferalCode(this).equals(""))
            Menu_referral.setTitle(getString(R.string.referredby) + ": " + SessionStore.getReferalCode(getApplicationContext()));

        NavigationItemListener itemListener = new NavigationItemListener(this);
        navigationView.setNavigationItemSelectedListener(itemListener);

        installListener = new DownloadProgressListener(this);
        // Its update info is requested on each onResume, and installListener is removed from it in
        // onStop.
        updateManager = com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(this);

        // Register listeners
        bottomNav = (BottomNavigationView) findViewById(R.id.bottomNav);

        bottomNav.setOnItemSelectedListener(new AnalyticsInitializer(this));

        // change log
        boolean showChangeLog = true;
        // A stored versionCode of 0 means none was saved, so showChangeLog stays true and the
        // dialog appears on the first run.
        if (PreferenceManager.getDefaultSharedPreferences(this).getInt("versionCode", 0) != 0) {
            int savedVersion = PreferenceManager.getDefaultSharedPreferences(this).getInt("versionCode", 0);
            PackageManager currentManager = getPackageManager();
            PackageInfo currentInfo = null;

            try {
                currentInfo = currentManager.getPackageInfo(this.getPackageName(), 0);
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
            // With 41 saved and current code 42 the log is shown; with 42 saved it is not. If the
            // package lookup fails, the current code counts as 1.
            showChangeLog = savedVersion < ((currentInfo != null) ? currentInfo.versionCode : 1);
        }
        if (showChangeLog) {

            String changeLogTitleTxt = "What's new in " + getAppVersionLabel();

            final String changeLogTxt = getString(R.string.changelogtxt);

            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.my_dialog);
            LayoutInflater inflater = getLayoutInflater();
            View alertLayout = inflater.inflate(R.layout.dailog_show_changelog, null);

            final Button ok = (Button) alertLayout.findViewById(R.id.okbtn);
            final TextView changeLogTitle = (TextView) alertLayout.findViewById(R.id.dialog_title);
            final TextView changeLogContent = (TextView) alertLayout.findViewById(R.id.dailog_desc);

            changeLogTitle.setText(changeLogTitleTxt);
            changeLogContent.setText(changeLogTxt);

            alertDialog.setView(alertLayout);

            final AlertDialog dialog = alertDialog.create();
            if (!DialogStyleHelper.isShowingAfterSetup(0, dialog.getWindow(), dialog)) {
                dialog.show();
                int width = getResources().getDisplayMetrics().widthPixels;
                // Width is 85% of the screen, slightly wider than the exit dialog.
                dialog.getWindow().setLayout((int) (width * (0.85)), WindowManager.LayoutParams.WRAP_CONTENT); //set layout
            }

            ok.setOnClickListener(new DialogOptionClickListener(this, dialog, 1));

            PackageManager manager = getPackageManager();
            PackageInfo info = null;

            try {
                info = manager.getPackageInfo(this.getPackageName(), 0);
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }

            // The current versionCode is saved so the changelog stays hidden until the version
            // code rises again.
            int version = (info != null) ? info.versionCode : 1;

            SharedPreferences.Editor versionEditor = PreferenceManager.getDefaultSharedPreferences(NavigationDrawerActivity.this).edit();
            versionEditor.putInt("versionCode", version);
            versionEditor.apply();

            try {
                // The version is sent without its leading "v", together with the stored ClientID;
                // any failure is only printed.
                UploadHelper.uploadVersion(this, PreferenceManager.getDefaultSharedPreferences(NavigationDrawerActivity.this).getString("ClientID", ""), getVersionTag().replace("v", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //Get the category of the user from server
        System.out.println("getUserCategory :" + SessionStore.getUserCategory(this));
        // The category is fetched from the server only while none is stored; the ResponseHandler
        // receives the reply and VolleyErrorLogger receives errors.
        if (SessionStore.getUserCategory(this).equals("")) {
            System.out.println("getUserCategory empty");
            String url = getString(R.string.baseUrl) + "user/category?key=" + SessionStore.getApiKey(this);
            // A new Volley queue is created for this single request.
            RequestQueue queue = Volley.newRequestQueue(this);
            System.out.println("getUserCategory: " + url);
            // 0 is a GET request
            StringRequest stringRequest = new StringRequest(0, url,
                    new ResponseHandler(this), new VolleyErrorLogger(1));

            RequestRetryHelper.applyRetryPolicy(1.0f, 20000, 1, stringRequest);

            // Add the request to the request queue
            queue.add(stringRequest);
        }

        //update token usage
        if (!recreateRequested) {

            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                try {
                    // After 1.5 seconds the network is checked again, because it may have dropped
                    // since the first check; TokenUpdateTask then runs on its own thread, off the
                    // main looper.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final NavigationDrawerActivity context = NavigationDrawerActivity.this;
                            boolean isNetworkAvailable = AppUtils.isNetworkAvailable(context.getApplicationContext());
                            if (isNetworkAvailable) {
                                Thread t = new Thread(new TokenUpdateTask(context));
                                t.start();
                            }
                        }
                    }, 1500);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // Starts 1000 ms after creation, on a thread of its own since geocoding waits on the
            // network. updateLocationTopics reads
            // databaseHelper, which is assigned earlier in onCreate.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // ActionRunnable is started in mode 1 on a new thread.
                    new Thread(new ActionRunnable(NavigationDrawerActivity.this, 1)).start();
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // One week is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. The stored time defaults to 0,
            // so the first launch always starts the delete task.
            long keyLoadUpdatedTime = System.currentTimeMillis();

            // Reset the token once a week
            if ((keyLoadUpdatedTime - PreferenceManager.getDefaultSharedPreferences(this).getLong("tokenReset", 0)) >= (7L * 24 * 60 * 60 * 1000)) {
                Thread t = new Thread(new FcmTokenDeleteTask());
                t.start();
                SharedPreferences.Editor deviceIdEdit = PreferenceManager.getDefaultSharedPreferences(this).edit();
                // The reset time is saved as soon as the thread starts, whether or not the delete
                // succeeds, so the next attempt waits a full week.
                deviceIdEdit.putLong("tokenReset", keyLoadUpdatedTime);
                deviceIdEdit.apply();
            }
        } catch (Exception e) {

        }

        try {

            // The first key defaults to true and is cleared before the language is logged, so the
            // language is logged once unless preferences are wiped.
            if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("first", true)) {
                SharedPreferences.Editor firstRunEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                firstRunEditor.putBoolean("first", false);
                firstRunEditor.apply();

                SharedPreferences settings = getSharedPreferences("Settings", Context.MODE_PRIVATE);
                // The language comes from the separate Settings preferences and defaults to "en".
                String lng = settings.getString("My_Lang", "en");
                AnalyticsLogger.logLanguage(getApplicationContext(), SessionStore.getApiKey(getApplicationContext()), lng);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Method to handle Support navigation
    @Override
    public final boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // At a top-level destination (only nav_home here) up opens the drawer instead of navigating.
        return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp();
    }

    /**
     * Hides the badge when there are no unread notifications and otherwise shows the count as
     * text: 3 unread shows "3". A null notifyBadge throws here and is caught and printed.
     */
    public final void updateBadge() {
        try {
            // Show the badge only when there are unread notifications
            notifyBadge.setVisibility(View.GONE);
            int count = getNotificationCount();
            if (count != 0) {
                notifyBadge.setText(String.valueOf(count));
                notifyBadge.setVisibility(View.VISIBLE);
            } else {
                notifyBadge.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 132 is handled, and only by logging; a result other than RESULT_OK
        // prints that the flow failed.
        if (requestCode == 132) {
            System.out.println("start download ");
            if (resultCode != RESULT_OK) {
                System.out.println("update flow failed");
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.navigation_drawer, menu);

        // The badge comes from the action view of the notification menu item, and notifyBadge is
        // assigned here for updateBadge and onResume to use.
        MenuItem item = menu.findItem(R.id.notification_badage);
        View actionView = item.getActionView();

        FrameLayout notifyBadgeContainer = actionView.findViewById(R.id.notification_badage);
        notifyBadge = actionView.findViewById(R.id.notify_badge);
        updateBadge();

        // A tap on the badge container is handled by NavigationClickListener in mode 3.
        notifyBadgeContainer.setOnClickListener(new NavigationClickListener(this, 3));

        // Returning true makes the menu show.
        return true;
    }

    @Override
    public final void onResume() {
        try {
            super.onResume();

            // The badge is refreshed each time the activity returns, but only after the menu has
            // built notifyBadge.
            if (notifyBadge != null) {
                updateBadge();
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        try {
            // FlexibleUpdateListener receives the update info each time the activity resumes; any
            // exception thrown while requesting it is ignored.
            updateManager.getAppUpdateInfo().addOnSuccessListener(new FlexibleUpdateListener(this));
        } catch (Exception e) {
        }
        ActivityTracker.track(NavigationDrawerActivity.this);
    }

    @Override
    public final void onStart() {
        super.onStart();

        try {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            // The flag is only ever raised here and is never set back to false in this class, so
            // once raised it stays set for later instances in the process.
            if (extras != null && extras.containsKey("recreateActivity")) {
                boolean recreateActivity = extras.getBoolean("recreateActivity");
                if (recreateActivity) {
                    recreateRequested = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        try {
            // Both null checks let onStop run even if onCreate stopped before creating
            // updateManager or installListener.
            if (updateManager != null && installListener != null) {
                updateManager.unregisterListener(installListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
