/*
 * Home screen listing the user's farms, gardens, tanks and polyhouses, with cards for adding new
 * ones. onCreateView wires the cards and the swipe refresh. Offline, it loads farms from the local
 * FarmDatabaseHelper and builds the list straight away; online, fetchHomeData sends the homepage
 * request and leaves the response to MultiCallback and ErrorHandler. populateRecyclerView builds
 * the rows shown: uploaded farms sorted, farms not yet uploaded on top, and a demo farm first. The
 * static selectedCategory and refreshPending fields are shared with other screens, and onResume
 * reloads the list whenever refreshPending is true.
 */
package com.norlelio.renletia.navDrawer;

import app.util.ActivityTracker;
import app.util.AppUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.capture.ErrorHandler;
import app.events.NotificationRemoveListener;

import app.ui.FarmAdapter;

import app.ui.RequestRetryHelper;

import listeners.PaymentClickListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;
import app.util.DialogStyleHelper;
import com.norlelio.renletia.R;

import ga.FarmDatabaseHelper;

import common.FarmNameComparator;

import app.farm.DatePickerClickListener;
import app.farm.DismissDialogClick;
import app.farm.CancelDialogClick;
import app.farm.FarmActionClickListener2;
import app.farm.FarmMenuHandler;
import app.farm.LocationPermissionDialogClick;
import app.farm.AddFarmWalkClickListener;
import app.farm.LocationSettingsDialogClick;
import app.farm.AddFarmClickListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.capture.ActionClickListener;
import app.capture.MultiCallback;
import app.capture.ScreenClickListener;

import app.renletia.handlers.ActivityClickListener;

import app.prefs.SessionStore;

import app.dialogs.AlertDialogs;

import app.model.FarmItem;

@SuppressWarnings("ALL")
public class NewhomeFragment extends Fragment {

    public View rootView;
    /**
     * Read by parseStringArray, which returns an empty array while this is null.
     */
    public JSONObject homeJson = null;
    /**
     * Set by showWalkDrawDialog to the category being added; GraphWaterBody uses it as its chart
     * label.
     */
    public static String selectedCategory = "";
    public static String defaultCategory = "farm";
    /**
     * Cleared in onCreate; when true, onResume reloads the list from the network or the database,
     * then clears it again.
     */
    public static boolean refreshPending = false;
    public TextView noDataText;
    public CardView addFarmCard, addTankCard, addGardenCard, addPolyCard;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Set in onAttach, before onCreateView runs, and used as the context for the database,
     * requests and dialogs.
     */
    public Context context;
    public FarmAdapter farmAdapter;
    public RecyclerView recyclerView;
    /**
     * Uploaded farms only; populateRecyclerView sorts and extends a copy of it, so this list
     * itself is left unchanged.
     */
    public ArrayList<FarmItem> farmList;
    public AlertDialog categoryDialog;
    public ShimmerFrameLayout shimmerLayout;
    public FarmDatabaseHelper farmDao;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public NewhomeFragment() { }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new fragment starts with the flag clear, so its first load comes from onCreateView
        // rather than a second one from onResume.
        refreshPending = false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_newhome, container, false);
        // Built before the offline branch below, which reads farms from it.
        farmDao = new FarmDatabaseHelper(context);

        swipeRefresh = rootView.findViewById(R.id.swiperefresh);
        shimmerLayout = rootView.findViewById(R.id.shimmer_layout);
        recyclerView = rootView.findViewById(R.id.newHomeRecycler);
        addFarmCard = rootView.findViewById(R.id.addNewFarmCard);
        addTankCard = rootView.findViewById(R.id.addNewTankCard);
        addGardenCard = rootView.findViewById(R.id.addNewGardenCard);
        addPolyCard = rootView.findViewById(R.id.addNewPolyCard);
        noDataText = rootView.findViewById(R.id.nodataHome);

        ActivityTracker.track(context);

        addGardenCard.setOnClickListener(new FarmActionClickListener2(2, this));
        addPolyCard.setOnClickListener(new ActivityClickListener(4, this));
        addFarmCard.setOnClickListener(new ActionClickListener(5, this));
        addTankCard.setOnClickListener(new ScreenClickListener(4, this));

        // Pulling down the list runs NotificationRemoveListener with this fragment.
        swipeRefresh.setOnRefreshListener(new NotificationRemoveListener(this));

        try {
            // Offline path: a non-cancelable alert is shown and the list is built only from farms
            // stored on the device for this API key.
            if (!AppUtils.isNetworkAvailable(requireActivity())) { // Network is bad
                System.out.println("No internet avaliable11");
                shimmerLayout.setVisibility(View.GONE);
                AlertDialogs.show(context, getString(R.string.nointernetconn),
                        getString(R.string.reqdinternetconn),
                        false);
                farmList = new ArrayList<>();
                farmList = farmDao.getFarmsByApiKey(SessionStore.getApiKey(context));
                // Farms not yet uploaded ("0") are left out: populateRecyclerView adds them on top.
                for (int i = farmList.size() - 1; i >= 0; i--) if ("0".equalsIgnoreCase(farmList.get(i).uploadStatus)) farmList.remove(i);
                populateRecyclerView();
            } else {
                // Online path: fetchHomeData shows the shimmer, and the list is built once the
                // response callback runs.
                fetchHomeData();
            }
        }catch (Exception e) {
            // Any failure here is only logged, and the inflated view is still returned.
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("in on Resume start");
        if(getContext() != null) {
            // The flag is cleared only after the fetch starts, so the offline block below will not
            // also reload.
            if (refreshPending && AppUtils.isNetworkAvailable(requireActivity())) {
                fetchHomeData();
                refreshPending = false;
                System.out.println("refreshFarms");
            }
        }
            try {
                // Redraws the current rows, e.g. after another screen changed a farm; any failure
                // is ignored.
                if (farmAdapter != null) farmAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

            // When offline with a reload pending, the list is rebuilt from the database, the same
            // way as in onCreateView.
            if (!(AppUtils.isNetworkAvailable(requireActivity()))) {
                if (refreshPending) {
                    farmList = new ArrayList<>();
                    farmList = farmDao.getFarmsByApiKey(SessionStore.getApiKey(context));
                    for (int i = farmList.size() - 1; i >= 0; i--) if ("0".equalsIgnoreCase(farmList.get(i).uploadStatus)) farmList.remove(i);
                    populateRecyclerView();
                    refreshPending = false;
                }
            }
            if(getActivity() != null) {
                try {
                    // Assumes the host is NavigationDrawerActivity; any other host throws, which
                    // is caught, and the title stays unchanged.
                    Toolbar toolbarNew = ((NavigationDrawerActivity) getActivity()).findViewById(R.id.toolbar);
                    toolbarNew.setTitle(null);
                    TextView mTitle = toolbarNew.findViewById(R.id.toolbar_title);
                    mTitle.setText(getString(R.string.home));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        System.out.println("in on Resume end");
    }


    @SuppressLint("NotifyDataSetChanged")
    public void populateRecyclerView() {
        ActivityTracker.track(context);
        setLoadingState(true);
        try {

            // A copy, so the insertions below do not change farmList.
            ArrayList<FarmItem> sortedList = new ArrayList<>(farmList);
            System.out.println("In setRecyclerData: " + sortedList.size());
            // Sorting happens before the insertions, so only uploaded farms are in comparator
            // order and the rows added later keep their own positions.
            Collections.sort(sortedList, new FarmNameComparator(2));

            //-------add 0 delay values to farmlist--start----
            ArrayList<FarmItem> temp = new ArrayList<>();
            try {
                // All farms for this key are read again; if the read fails, temp stays empty and
                // no pending farms are added.
                temp = farmDao.getFarmsByApiKey(SessionStore.getApiKey(context));
            } catch (Exception e) {}
            System.out.println("temp: " + temp.size() + " data:" + sortedList.size());
            try {
                if (temp.size() != 0) {
                    int j = 0;
                    for (int k = 0; k < temp.size(); k++) {

                        if (temp.get(k).uploadStatus.equalsIgnoreCase("0")) {

                            // j keeps the database order of the pending farms: database [A(1),
                            // B(0), C(0)] with sorted [A] gives [B, C, A].
                            sortedList.add((0 + j), temp.get(k));
                            j++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // -------add 0 delay values to farmlist--end----
            try {

                System.out.println("Adding demo to list");
                // The first farm stored under the demo key goes to row 0, ahead of the pending
                // farms; if none is stored, get(0) throws and the list is shown without it.
                sortedList.add(0,farmDao.getFarmsByApiKey(getString(R.string.demoFarmKey)).get(0));
                sortedList.get(0).area =  2722.271;
                sortedList.get(0).weatherNarrative = "";

                Calendar calendar = Calendar.getInstance();
                // The L matters here: 25 × 24 × 60 × 60 × 1000 = 2,160,000,000 ms, which is larger
                // than the int maximum of 2,147,483,647.
                calendar.setTimeInMillis(System.currentTimeMillis() - 25L * 24 * 60 * 60 * 1000);

                @SuppressLint("SimpleDateFormat")
                DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // The demo farm's sowing date is always 25 days before today, which matches the
                // daysOfSowing value set next.
                sortedList.get(0).sowingDate = dateFormat.format(calendar.getTime());
                sortedList.get(0).daysOfSowing = String.valueOf(25L);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A size of 0 or 1 means there is at most the demo farm, so the prompt to add a farm
            // is shown; fetchHomeData hides it again.
            if (sortedList.size() <= 1) {
                System.out.println("Final list size: " + sortedList.size());
                noDataText.setText(R.string.addanewfarm);
                noDataText.setVisibility(View.VISIBLE);
            }

            System.out.println("Final list size: " + sortedList.size());
            // Each call builds a new adapter around the new list instead of updating the old one.
            farmAdapter = new FarmAdapter(context, sortedList);
            recyclerView.setAdapter(farmAdapter);
            recyclerView.setNestedScrollingEnabled(true);

            // set animation layout
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation);
            recyclerView.setLayoutAnimation(controller);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            farmAdapter.notifyDataSetChanged();

            // The menu handler gets the same list as the adapter, so a row position refers to the
            // same farm in both.
            farmAdapter.clickListener = new FarmMenuHandler(NewhomeFragment.this, sortedList);
        } 
        catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the shimmer is hidden even if building the list failed.
        setLoadingState(false);

        try {
            // The four add cards replay this animation every time the list is rebuilt.
            Animation item_anim_Up_Down = AnimationUtils.loadAnimation(context, R.anim.item_animation_fall_down);
            addFarmCard.startAnimation(item_anim_Up_Down);
            addPolyCard.startAnimation(item_anim_Up_Down);
            addGardenCard.startAnimation(item_anim_Up_Down);
            addTankCard.startAnimation(item_anim_Up_Down);
        } catch (Exception e) {}
    }

    /**
     * Clears the previous state (empty-list text and farmList) and shows the shimmer; the rows are
     * rebuilt only when the response callback runs.
     */
    public void fetchHomeData() {
        System.out.println("In getHomeData");
        noDataText = rootView.findViewById(R.id.nodataHome);
        noDataText.setVisibility(View.GONE);
        farmList = new ArrayList<>();

        setLoadingState(true);

        // A new request queue is created on every fetch.
        RequestQueue queue = Volley.newRequestQueue(context);

        String url = getString(R.string.baseUrl) + "homepage?key=" + SessionStore.getApiKey(context);
        StringRequest jsonRequest = new StringRequest(Request.Method.GET, url, new MultiCallback(NewhomeFragment.this),
                new ErrorHandler(2, NewhomeFragment.this));
        // Timeout and retry settings go to RequestRetryHelper before the request is queued.
        RequestRetryHelper.applyRetryPolicy(1.0F,40000,1,jsonRequest);
        queue.add(jsonRequest);
    }

    /**
     * Returns the whole days elapsed since a yyyy-MM-dd date in the device's time zone, truncated:
     * a date that began 3 days and 5 hours ago gives "3". Empty, unparsable or null input gives
     * "".
     */
    public static String daysSinceDate(String downloadedDate) { //"yyyy-MM-dd"
        try {
            if (!downloadedDate.equals("")) {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date mDate = format.parse(downloadedDate);
                long timeMilliseconds = mDate.getTime();
                long timeDiff = new Date().getTime() - timeMilliseconds;
                // toDays truncates toward zero, so a date up to a day in the future gives "0" and
                // dates further ahead give negative counts.
                long diffDays = TimeUnit.MILLISECONDS.toDays(timeDiff);
                return String.valueOf(diffDays);
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static boolean isGpsEnabled(Context context) {
        boolean gps_enabled = false;
        // A missing location service or a failing call leaves the result false.
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {e.printStackTrace();}
        return gps_enabled;
    }

    public final boolean hasLocationPermission(Context context) {
        int locationPermissionCheckFine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int locationPermissionCheckCoarse = ContextCompat.checkSelfPermission(NewhomeFragment.this.context, Manifest.permission.ACCESS_COARSE_LOCATION);
        // True only when both the fine and the coarse location permissions are granted.
        return locationPermissionCheckFine == PackageManager.PERMISSION_GRANTED && locationPermissionCheckCoarse == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Turns a bracketed list stored as a string under key val into its parts, e.g. "[a, b]"
     * becomes ["a", " b"]. Spaces after commas are kept, "[]" gives one empty string, and a
     * missing key throws JSONException.
     */
    public String[] parseStringArray(String val) throws JSONException {
        if (homeJson != null) {
            String sum = (homeJson.getString(val).replace("[", "").replace("]", "")).trim();
            return sum.split(",");
        }
        return new String[]{};
    }

    public final void showLocationPermissionDialog(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Please Allow Location Permission.");
        // Yes is handled by LocationPermissionDialogClick; No only closes the dialog.
        builder.setPositiveButton("Yes", new LocationPermissionDialogClick(NewhomeFragment.this));
        builder.setNegativeButton("No", new DismissDialogClick());
        builder.show();
    }

    /**
     * The shimmer and the list are never visible together: loading shows the shimmer and hides the
     * list, and finishing does the reverse.
     */
    public void setLoadingState(boolean loading) {
        if (loading) {
            shimmerLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        shimmerLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public final void showGpsDisabledDialog(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?");
        // Not cancelable, so the user has to answer Yes or No.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new LocationSettingsDialogClick(NewhomeFragment.this));
        builder.setNegativeButton("No", new CancelDialogClick());
        builder.create().show();
    }

    public void showWalkDrawDialog(final Context c, final String category) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c, R.style.my_dialog);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dailog_draw_walk, null);
        CardView cardWalk=(CardView)dialogView.findViewById(R.id.cardWalk), cardDraw = (CardView) dialogView.findViewById(R.id.cardDraw);
        TextView textWalk = dialogView.findViewById(R.id.walktxt);
        TextView textDraw = dialogView.findViewById(R.id.drawtxt);
        textWalk.setSelected(true);
        textDraw.setSelected(true);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        // A transparent window background lets the rounded cards of the custom layout show instead
        // of the default dialog frame.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Width is 80% of the screen, e.g. 864 px on a screen 1080 px wide; -2 is WRAP_CONTENT for
        // the height.
        dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.80), -2);
        // Stored before the listeners are attached, so the screens they open can read the chosen
        // category from this static field.
        NewhomeFragment.selectedCategory = category;
        // Tanks and gardens can only be drawn, so the walk option is hidden for them.
        if(category.equalsIgnoreCase("tank") || category.equalsIgnoreCase("garden"))
        {
            cardWalk.setVisibility(View.GONE);
        }
        System.out.println("Category selected: " + selectedCategory);

        cardWalk.setOnClickListener(new AddFarmWalkClickListener(NewhomeFragment.this, dialog, c));

        cardDraw.setOnClickListener(new AddFarmClickListener(NewhomeFragment.this, dialog, category));
    }

    public void showLockedFeatureDialog(final String category) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.my_dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.dailog_show_locked, null);
        Button close = (Button) dialogView.findViewById(R.id.close);
        Button goToPayment = (Button) dialogView.findViewById(R.id.gotoPayment);
        TextView title = (TextView) dialogView.findViewById(R.id.titlel);
        TextView desc = (TextView) dialogView.findViewById(R.id.descl);

        title.setText(getString(R.string.imageadvisory));
        desc.setText("To get the advisory for the images captured please contact:");

        builder.setView(dialogView);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The payment button is hidden only when isUserIndian was stored as false; when the
        // preference is absent it stays visible.
        if (!preferences.getBoolean("isUserIndian", true)) {
            goToPayment.setVisibility(View.GONE);
        }

        AlertDialog dialog = builder.create();
        // The dialog is shown here only when DialogStyleHelper reports that it is not already
        // showing after its setup.
        if (!(DialogStyleHelper.isShowingAfterSetup(0, dialog.getWindow(), dialog))) {
            dialog.show();
        }
        dialog.setCancelable(false);

        close.setOnClickListener(new DatePickerClickListener(1, dialog));

        goToPayment.setOnClickListener(new PaymentClickListener(NewhomeFragment.this, dialog, category));
    }

}
