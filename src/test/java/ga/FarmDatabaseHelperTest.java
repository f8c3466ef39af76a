package ga;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import app.model.FarmRecord;
import app.model.NotificationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FarmDatabaseHelperTest {

    private final FarmDatabaseHelper helper = new FarmDatabaseHelper(RuntimeEnvironment.getApplication());

    private Cursor notificationsOf(String apiKey) {
        // the query NotificationList lists with
        return helper.getReadableDatabase().rawQuery("Select * FROM notification2 WHERE apiKey= ? ORDER BY date DESC ", new String[]{apiKey});
    }

    @Test
    public void notificationIsStoredMarkedReadAndDeleted() {
        helper.insertNotification(new NotificationItem("key1", "Rain", "Rain tomorrow", null, 1000L, true, "f1", null, "satellite_ndre"));
        helper.insertNotification(new NotificationItem("other", "Heat", "Hot", "", 2000L, true, "", "", ""));

        Cursor c = notificationsOf("key1");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Rain", c.getString(c.getColumnIndex("title")));
        assertEquals("Rain tomorrow", c.getString(c.getColumnIndex("ndesc")));
        assertEquals("", c.getString(c.getColumnIndex("link")));
        assertEquals("1", c.getString(c.getColumnIndex("newOld")));
        assertEquals("satellite_ndre", c.getString(c.getColumnIndex("onclick")));
        c.close();

        helper.markNotificationRead("key1", 1000L);
        c = notificationsOf("key1");
        c.moveToFirst();
        assertEquals("0", c.getString(c.getColumnIndex("newOld")));
        c.close();
        c = notificationsOf("other");
        c.moveToFirst();
        assertEquals("1", c.getString(c.getColumnIndex("newOld")));
        c.close();

        // the delete NotificationDeleteListener runs
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM notification2 WHERE apiKey=? AND date=?", new Object[]{"key1", "1000"});
        assertEquals(0, notificationsOf("key1").getCount());
        assertEquals(1, notificationsOf("other").getCount());
    }

    @Test
    public void storedFarmGivesItsPolygonArea() {
        // a square of 0.001 degrees at the equator: about 111.2 m a side
        String square = "[0.0,0.0,0.0,0.001,0.001,0.001,0.001,0.0]";
        helper.insertIfAbsent(new FarmRecord("key1", "42", "North", "0.0005,0.0005", square, "", "1", "", "Wheat", "10", "2026-12-01", "farm", ""));

        assertEquals(12364, helper.calculateFarmArea("42"), 15);
        assertEquals(0, helper.calculateFarmArea("43"), 0);
        assertEquals(1, helper.countFarmsByName("North"));
    }
}
