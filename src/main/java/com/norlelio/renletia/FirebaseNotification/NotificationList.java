/*
 * Shows the stored notifications for the current API key, newest first, and records a new one when
 * the screen is opened from a push. onCreate reads the url, title, desc, farmid, imageid and
 * onclick extras that FirebaseCMService puts on its intent and inserts them as a NotificationItem
 * marked new. It skips the insert when the extras carry saved = "saved" or when the activity is
 * being recreated. loadNotifications then reads every notification2 row for SessionStore's API key
 * into the NotificationAdapter, or shows the empty text when there are none. Back opens
 * NavigationDrawerActivity unless the screen was started with home = "home".
 */
package com.norlelio.renletia.FirebaseNotification;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.events.NotificationRemoveListener;

import app.ui.NotificationAdapter;

import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

import app.model.NotificationItem;

import java.util.ArrayList;
import java.util.Calendar;

import app.listener.NotificationClickListener;

import app.capture.ActionClickListener;

import app.renletia.handlers.ActivityClickListener;

import ga.FarmDatabaseHelper;

import app.util.ActivityTracker;
import app.prefs.SessionStore;

public class NotificationList extends AppCompatActivity {
    public ArrayList<NotificationItem> items;

    public NotificationAdapter adapter;

    public RecyclerView recyclerView;
    /**
     * Static, so code reaching it through the class gets the helper created by the most recent
     * onCreate, which replaces it each time.
     */
    public static FarmDatabaseHelper databaseHelper;
    public TextView emptyText;
    public ImageView deleteButton;
    /**
     * Value of the home extra; "home" skips opening NavigationDrawerActivity on back.
     */
    public String origin = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivityTracker.track(this); // Call at the beginning of activity lifecycle
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);

        ImageView backP = findViewById(R.id.toolbarBackButton); // Back button click listener.
        backP.setOnClickListener(new ActivityClickListener(1, this));


        TextView title = findViewById(R.id.toolBarTitle); // Set toolbar title.
        title.setText(getString(R.string.notify));


        deleteButton = findViewById(R.id.deleteNotify);  // Delete button click listener.
        deleteButton.setOnClickListener(new ActionClickListener(2, this));


        recyclerView = findViewById(R.id.recyclerView);
        emptyText = findViewById(R.id.nonotify);  //to show text if none

        //database helper initialization
        databaseHelper = new FarmDatabaseHelper(this);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            String check;
            // A missing saved key counts as not saved, so the notification row is stored.
            if(bundle.containsKey("saved")){check = bundle.getString("saved");} else{
            check = "";}
             if(bundle.containsKey("home")){origin = bundle.getString("home");}

            // A recreated screen (rotation) gets the same extras; that row was stored the first time.
            if(!check.equals("saved") && savedInstanceState == null){

                System.out.println("bundle != null: " + bundle);

                String link = "";
                if (bundle.containsKey("url")) {
                     link = bundle.getString("url");
                    System.out.println("bundle link: " + link);
                }

                String notificationTitle = "";
                if (bundle.containsKey("title")) {
                     notificationTitle = bundle.getString("title");
                    System.out.println("bundle t: " + notificationTitle);
                }
                String notificationDesc = "";
                if (bundle.containsKey("desc")) {
                   notificationDesc = bundle.getString("desc");
                    System.out.println("bundle d: " + notificationDesc);
                }
                String farmid = "";
                if (bundle.containsKey("farmid")) {
                    farmid = bundle.getString("farmid");
                    System.out.println("bundle d: " + farmid);
                }
                String imgid = "";
                if (bundle.containsKey("imageid")) {
                    imgid = bundle.getString("imageid");
                    System.out.println("bundle d: " + imgid);
                }
                String onclick = "";
                if (bundle.containsKey("onclick")) {
                    onclick = bundle.getString("onclick");
                    System.out.println("bundle d: " + onclick);
                }

                Calendar calendar = Calendar.getInstance();
                long timeStamp = calendar.getTimeInMillis();
                // Extras that were absent stay as empty strings; the row is tied to the current
                // API key, stamped with the opening time in ms, and flagged as new with true.
                NotificationItem item = new NotificationItem(SessionStore.getApiKey(NotificationList.this), notificationTitle, notificationDesc, link, timeStamp, true, farmid, imgid, onclick);
                databaseHelper.insertNotification(item);                                                        //insert into database
            }
        }

        try {
            loadNotifications();
        } catch (Exception e) {
            // Loading failures leave the list empty
            e.printStackTrace();
        }
    }

    public final void loadNotifications() { //to load the data from database and put into list by passing to adapter
        items = new ArrayList<>();
        String apiKey = SessionStore.getApiKey(NotificationList.this);
        // The API key is bound to the ? parameter rather than joined into the SQL, and ORDER BY
        // date DESC puts the newest row first in the list.
        String query = "Select * FROM notification2 WHERE apiKey= ? ORDER BY date DESC ";
        System.out.println("query : " + query);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        System.out.println("db: " + databaseHelper.getWritableDatabase());
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(apiKey)});
        System.out.println("col Count: " + cursor.getCount());
        ArrayList<NotificationItem> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Columns are found by name, so their order in the table does not matter; ndesc and
            // imgid are the stored names for the description and image id.
            String key = cursor.getString(cursor.getColumnIndex("apiKey"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String desc = cursor.getString(cursor.getColumnIndex("ndesc"));
            String link = cursor.getString(cursor.getColumnIndex("link"));
            long date = cursor.getLong(cursor.getColumnIndex("date"));
            // Any positive newOld value reads as new, and zero or less reads as not new.
            boolean isNew = cursor.getInt(cursor.getColumnIndex("newOld")) > 0;
            String farmid = cursor.getString(cursor.getColumnIndex("farmid"));
            String imgid = cursor.getString(cursor.getColumnIndex("imgid"));
            String onclick = cursor.getString(cursor.getColumnIndex("onclick"));
            list.add(new NotificationItem(key, title, desc, link, date, isNew, farmid, imgid, onclick));
        }
        db.close();
        cursor.close();
        items = list;
        // A non-empty result shows the delete icon and attaches a new adapter on every load; an
        // empty one hides the icon with INVISIBLE, which keeps its layout space.
        if(items.size()!=0){
            deleteButton.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            adapter = new NotificationAdapter(NotificationList.this, items);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            // Both callbacks are set on the adapter after it is attached, and each receives this
            // activity.
            adapter.clickCallback = new NotificationClickListener(this);

            adapter.deleteCallback = new NotificationRemoveListener(this);
        }
        else {
            deleteButton.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public final void onBackPressed() {
        // super.onBackPressed finishes this activity; the drawer is then started with CLEAR_TOP,
        // which removes any activities above an existing NavigationDrawerActivity in the task.
        super.onBackPressed();
        if(!origin.equals("home")) {
            Intent intent = new Intent(getApplicationContext(), NavigationDrawerActivity.class);       //to come back to navigation drawer when pressed back home
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }
}
