/*
 * Deletes one notification, chosen by its list position, from the notification2 table. It drops
 * the item from the on-screen list only after a re-query confirms that no matching row remains.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlelio.renletia.FirebaseNotification.NotificationList;

import app.prefs.SessionStore;

public final class NotificationDeleteListener implements DialogInterface.OnClickListener {
    public final NotificationList list;
    public final int position;

    public NotificationDeleteListener(NotificationList list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        //Delete that single row from Db, if successful, delete from ArrayList too, and notify adapter

        SQLiteOpenHelper openHelper = NotificationList.databaseHelper;
        String APIKey = SessionStore.getApiKey(list);
        // The row is found by API key and date, so position must still index the item shown when
        // the dialog opened; other rows with the same key and date are deleted as well.
        String date = String.valueOf(list.items.get(position).date);
        SQLiteDatabase db = openHelper.getWritableDatabase();
        SQLiteDatabase database = openHelper.getReadableDatabase();
        db.execSQL("DELETE FROM notification2 WHERE apiKey=? AND date=?",
                new Object[]{String.valueOf(APIKey), date});
        System.out.println("In farm db helper del: farm del");

        String query = "Select * FROM notification2 " + " WHERE apikey=? AND date=?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(APIKey), date});
        int size = cursor.getCount();
        boolean empty = size == 0;
        cursor.close();

        db.close();

        // The item is removed from items before notifying, so the adapter sees the new size;
        // notifyDataSetChanged then rebinds the remaining rows.
        if (empty) {
            list.items.remove(position);
            list.adapter.notifyItemRemoved(position);
            list.adapter.notifyDataSetChanged();
        }
    }
}
