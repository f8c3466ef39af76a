/*
 * Tests of FarmDatabaseHelper against the app's SQLite database under Robolectric. They cover
 * storing, marking read and deleting notifications, farm area from stored coordinates, category
 * kept in a bulk insert, the stored password, and the upgrade from schema version 5.
 * notificationsOf runs the same query the notification list uses, so the checks match what that
 * list would show.
 */
package ga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import app.login.LoginDetails;
import app.model.FarmItem;
import app.model.FarmRecord;
import app.model.NotificationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FarmDatabaseHelperTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets its own helper.
     */
    private final FarmDatabaseHelper helper = new FarmDatabaseHelper(RuntimeEnvironment.getApplication());

    private Cursor notificationsOf(String apiKey) {
        // the query NotificationList lists with
        return helper.getReadableDatabase().rawQuery("Select * FROM notification2 WHERE apiKey= ? ORDER BY date DESC ", new String[]{apiKey});
    }

    @Test
    public void notificationIsStoredMarkedReadAndDeleted() {
        // The null link and the null eighth argument must come back as empty strings. The sixth
        // argument, true, is stored as newOld "1".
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

        // Marking as read matches on both key and date: only key1's row becomes "0", and the other
        // key's row stays "1".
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
        // The date is bound as the text "1000", the same value stored from the long 1000.
        db.execSQL("DELETE FROM notification2 WHERE apiKey=? AND date=?", new Object[]{"key1", "1000"});
        assertEquals(0, notificationsOf("key1").getCount());
        assertEquals(1, notificationsOf("other").getCount());
    }

    @Test
    public void storedFarmGivesItsPolygonArea() {
        // a square of 0.001 degrees at the equator: about 111.2 m a side
        String square = "[0.0,0.0,0.0,0.001,0.001,0.001,0.001,0.0]";
        // The coordinates are a flat list of eight numbers, giving four corners.
        helper.insertIfAbsent(new FarmRecord("key1", "42", "North", "0.0005,0.0005", square, "", "1", "", "Wheat", "10", "2026-12-01", "farm", ""));

        // 111.2 m × 111.2 m ≈ 12,365 m², so 12364 is expected within 15.
        assertEquals(12364, helper.calculateFarmArea("42"), 15);
        // A farm id that is not stored gives an area of 0.
        assertEquals(0, helper.calculateFarmArea("43"), 0);
        assertEquals(1, helper.countFarmsByName("North"));
    }

    @Test
    public void bulkInsertKeepsEachFarmsOwnCategory() {
        // Farm 51 is inserted before 50, and 50 has a null category.
        helper.insertFarms(new ArrayList<>(Arrays.asList(
                new FarmRecord("key2", "51", "Glass", "0,0", "[0,0]", "", "1", "", "Tomato", "5", "", "polyhouse", ""),
                new FarmRecord("key2", "50", "Open", "0,0", "[0,0]", "", "1", "", "Wheat", "5", "", null, ""))));
        ArrayList<FarmItem> farms = helper.getFarmsByApiKey("key2");
        // The list keeps insertion order: 51 first, then 50.
        assertEquals("polyhouse", farms.get(0).farmType);
        assertEquals("50", farms.get(1).farmId);
        // The null category must not take on the polyhouse value of the row inserted before it.
        assertNotEquals("polyhouse", farms.get(1).farmType);
    }

    @Test
    public void userPasswordIsNotStoredPlain() {
        // Only checks that the stored text does not contain the plain password; the stored form
        // itself is not checked.
        helper.insertUserDetails(new LoginDetails("2015550123", "pw@123", "key2"));
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT password FROM userDetails WHERE apiKey = ?", new String[]{"key2"});
        c.moveToFirst();
        assertFalse(c.getString(0).contains("pw@123"));
        c.close();
    }

    @Test
    public void upgradeFromVersion5AddsTheColumnsOfEveryLaterVersion() {
        // the tables as version 5 had them
        RuntimeEnvironment.getApplication().getDatabasePath("FarmDetails.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("FarmDetails.db"), null);
        old.execSQL("CREATE TABLE userUpload(apiKey TEXT not null, farmID TEXT not null, farmName TEXT not null, center TEXT not null, coordinates TEXT not null, apiLink TEXT not null, requestStatus TEXT not null, timeOfUpload TEXT not null, cropType TEXT not null, cropAge TEXT not null, sowingDate TEXT not null,variety TEXT not null);");
        old.execSQL("CREATE TABLE userDetails(userName TEXT not null, password TEXT not null, apiKey TEXT not null);");
        old.execSQL("CREATE TABLE notification2(apiKey TEXT not null, title TEXT not null, ndesc TEXT not null, link TEXT not null, date TEXT not null, newOld TEXT not null);");
        old.setVersion(5);
        old.close();

        helper.insertIfAbsent(new FarmRecord("key3", "60", "East", "0,0", "[0,0]", "", "1", "", "Rice", "5", "", "farm", ""));
        ArrayList<FarmItem> farms = helper.getFarmsByApiKey("key3");
        assertEquals(1, farms.size());
        assertEquals("farm", farms.get(0).farmType);
        // soilType did not exist in version 5, and must read as an empty string after the upgrade.
        assertEquals("", farms.get(0).soilType);
        helper.insertNotification(new NotificationItem("key3", "Rain", "Rain tomorrow", "", 1000L, true, "60", "", ""));
        Cursor c = notificationsOf("key3");
        c.moveToFirst();
        // The notification2 table must also gain a farmid column during the upgrade.
        assertEquals("60", c.getString(c.getColumnIndex("farmid")));
        c.close();
    }
}
