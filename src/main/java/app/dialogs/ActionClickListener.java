/*
 * Handles a dialog button press in one of three ways chosen by kind, each casting the stored
 * activity to the type that case expects. Kind 0 deletes every stored notification for the
 * session's API key and, once a re-query finds none left, empties the notification screen. Kind 1
 * closes the start-up screen and ends the process, and any other kind opens the system location
 * settings.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.prefs.SessionStore;

import com.norlelio.renletia.FirebaseNotification.NotificationList;
import com.norlelio.renletia.LoginSignup.StartUpScreen;
import com.norlelio.renletia.addFarms.AddGardenTerrace;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final FragmentActivity target;
    public final int kind;

    public ActionClickListener(FragmentActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The kind must match the activity passed in: kind 1 with anything but a StartUpScreen
        // fails with a ClassCastException at the cast.
        switch (kind) {
            case 0:
                NotificationList notificationList = (NotificationList) target;
                // delete all notifications stored for this api key
                SQLiteOpenHelper openHelper = NotificationList.databaseHelper;
                String APIKey = SessionStore.getApiKey(notificationList);
                //Open connection to write data
                SQLiteDatabase db = openHelper.getWritableDatabase();
                // Open connection to read data
                SQLiteDatabase database = openHelper.getReadableDatabase();
                // String.valueOf turns a null key into the text "null", so a missing key matches
                // only rows stored with that text.
                db.execSQL("DELETE FROM notification2 WHERE apiKey=?", new Object[]{String.valueOf(APIKey)});
                System.out.println("In farm db helper del: farm del");

                // SQLite column names ignore case, so apikey here is the same column the delete
                // used.
                String query = "Select * FROM notification2 " + " WHERE apikey=?";
                Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(APIKey)});
                int size = cursor.getCount();
                boolean empty = size == 0;
                cursor.close();

                db.close();

                // The screen is reset only when the count is zero, so the list, the delete button
                // and the empty message stay in step with the table.
                if (empty) {
                    notificationList.items.clear();
                    notificationList.adapter.notifyDataSetChanged();

                    notificationList.deleteButton.setVisibility(View.INVISIBLE);
                    notificationList.emptyText.setVisibility(View.VISIBLE);
                }
                break;

            case 1:
                StartUpScreen startUpScreen = (StartUpScreen) target;

                startUpScreen.finish();
                System.exit(0);
                break;

            default://location
                AddGardenTerrace addGardenTerrace = (AddGardenTerrace) target;
                addGardenTerrace.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }
}
