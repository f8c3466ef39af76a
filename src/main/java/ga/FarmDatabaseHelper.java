/*
 * Keeps farm plots, user login rows and notifications in one local SQLite database. Farm rows in
 * userUpload are written by single or batch inserts. They are read back by API key or farmID into
 * FarmItem and CropInfo objects, or as raw column values. Crop age in days and polygon area are
 * not read from stored columns but worked out on each call from the stored sowingDate text and the
 * coordinates text. Most methods close the database when done; SQLiteOpenHelper opens it again on
 * the next getReadableDatabase or getWritableDatabase call. The three single-row insert methods
 * share the rowCount field.
 */
package ga;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.google.android.gms.maps.model.LatLng;

import app.model.FarmRecord;
import app.login.LoginDetails;

import app.model.CropInfo;
import app.model.FarmItem;
import app.model.NotificationItem;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import app.geo.PolygonAreaCalculator;

public final class FarmDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Holds the row count of whichever table the last of insertIfAbsent, insertUserDetails or
     * insertNotification counted, taken before that method's insert.
     */
    public long rowCount;

    public FarmDatabaseHelper(Context context) {
        // Raising the version number above 8 makes SQLiteOpenHelper call onUpgrade on existing
        // installs; a new install gets onCreate only.
        super(context, "FarmDetails.db", null, 8);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        System.out.println("On create, db: " + sqLiteDatabase);
        System.out.println("Creating table");
        String query = " CREATE TABLE IF NOT EXISTS userUpload(apiKey TEXT not null, farmID TEXT not null, farmName TEXT not null, center TEXT not null, coordinates TEXT not null, apiLink TEXT not null);";
        System.out.println(query);
        // The full current schema, including every column the upgrade steps add, so a new database
        // at version 8 never needs onUpgrade. Here soilType, N, P, K, pH and farmCategory are
        // nullable with no default, so rows inserted without them hold NULL, while upgraded tables
        // default them to ''.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS userUpload(apiKey TEXT not null, farmID TEXT not null, farmName TEXT not null, center TEXT not null, coordinates TEXT not null, apiLink TEXT not null, requestStatus TEXT not null, timeOfUpload TEXT not null, cropType TEXT not null, cropAge TEXT not null, sowingDate TEXT not null,variety TEXT not null,soilType TEXT,N TEXT,P TEXT,K TEXT,pH TEXT,farmCategory TEXT);");
        // The password column receives the salted hash string built by hashPassword, not the raw
        // password.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS userDetails(userName TEXT not null, password TEXT not null, apiKey TEXT not null);");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS notification2(apiKey TEXT not null, title TEXT not null, ndesc TEXT not null, link TEXT not null, date TEXT not null, newOld TEXT not null, farmid TEXT not null, imgid TEXT not null, onclick TEXT not null);");

        System.out.println("Created");
        System.out.println("***In DatabaseHelper***");
    }

    // Each step runs when the old version lies before it, so 5 or 6 to 8 takes every later step
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Blocks run newest first, but each only adds columns, so their order does not matter. For
        // example, an old version 7 database gets only farmCategory, and the 7 and 6 blocks are
        // skipped.
        if (newVersion >= 8 && oldVersion < 8) {
            String alterQuery = "ALTER TABLE userUpload ADD COLUMN farmCategory TEXT DEFAULT ''";
            sqLiteDatabase.execSQL(alterQuery);
        }
        // Five separate ALTER statements, since SQLite's ADD COLUMN takes one column at a time.
        if (newVersion >= 7 && oldVersion < 7) {
            String alterQuery = "ALTER TABLE userUpload ADD COLUMN soilType TEXT DEFAULT ''";
            sqLiteDatabase.execSQL(alterQuery);
            String alterQuery1 = "ALTER TABLE userUpload ADD COLUMN N TEXT DEFAULT ''";
            sqLiteDatabase.execSQL(alterQuery1);
            String alterQuery2 = "ALTER TABLE userUpload ADD COLUMN P TEXT DEFAULT ''";
            sqLiteDatabase.execSQL(alterQuery2);
            String alterQuery3 = "ALTER TABLE userUpload ADD COLUMN K TEXT DEFAULT ''";
            sqLiteDatabase.execSQL(alterQuery3);
            String alterQuery4 = "ALTER TABLE userUpload ADD COLUMN pH TEXT DEFAULT ''";

            sqLiteDatabase.execSQL(alterQuery4);
        }
        // These three notification columns are NOT NULL in onCreate. An upgraded table instead
        // gets nullable columns defaulting to ''.
        if (newVersion >= 6 && oldVersion < 6) {
            String alterQuery = "ALTER TABLE notification2 ADD COLUMN farmid TEXT DEFAULT ''";
            sqLiteDatabase.execSQL(alterQuery);
            String alterQuery2 = "ALTER TABLE notification2 ADD COLUMN imgid TEXT DEFAULT ''";
            sqLiteDatabase.execSQL(alterQuery2);
            String alterQuery3 = "ALTER TABLE notification2 ADD COLUMN onclick TEXT DEFAULT ''";
            sqLiteDatabase.execSQL(alterQuery3);

        }

    }

    public boolean hasUploadTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Looks the table up in sqlite_master, so it returns false rather than throwing when
        // userUpload does not exist.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='userUpload'", null);
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    public boolean insertIfAbsent(FarmRecord farmRecord) {
        System.out.println("Entering");
        ContentValues values = new ContentValues();
        SQLiteDatabase writeDb = this.getWritableDatabase();
        SQLiteDatabase readDb = this.getReadableDatabase();
        // Both counts are taken on userUpload through this helper. The insert below happens only
        // when the write-side count is not above the read-side count, and the method returns false
        // without inserting otherwise.
        rowCount = DatabaseUtils.queryNumEntries(writeDb, "userUpload");
        long count = DatabaseUtils.queryNumEntries(readDb, "userUpload");
        System.out.println("readCount: " + count + " count: " + rowCount);
        if (rowCount <= count) {
            System.out.println("Adding data, count: " + rowCount);
            values.put("apiKey", farmRecord.apiKey);
            values.put("farmID", farmRecord.farmId);
            values.put("farmName", farmRecord.farmName);
            values.put("center", farmRecord.center);
            values.put("coordinates", farmRecord.coordinates);
            values.put("apiLink", farmRecord.apiLink);
            values.put("requestStatus", farmRecord.requestStatus);
            values.put("timeOfUpload", farmRecord.timeOfUpload);
            values.put("cropType", farmRecord.cropType);
            values.put("cropAge", farmRecord.cropAge);
            values.put("sowingDate", farmRecord.sowingDate);
            values.put("variety", farmRecord.variety);
            // soilType, N, P, K and pH are not set, so they get the column default, which is NULL
            // on a new table and '' on an upgraded one.
            values.put("farmCategory", farmRecord.farmCategory);

            System.out.println("All Values: " + "userUpload " + farmRecord.apiKey + " " + farmRecord.farmId + " " + farmRecord.farmName + " " + farmRecord.center + " " + farmRecord.coordinates + " " + farmRecord.apiLink);
            // The row is added even when a row with the same farmID already exists, because the
            // table has no key or unique constraint.
            writeDb.insert("userUpload", null, values);
            writeDb.close();
            return true;
        }
        writeDb.close();
        return false;
    }

    /**
     * col and where are placed into the SQL text as column names, while only value is bound as a
     * parameter. The result is column 0 of each matching row as a string, or an empty list when
     * nothing matches.
     */
    public ArrayList queryColumnValues(String col, String value, String where) {
        String query = "Select " + col + " FROM userUpload WHERE " + where + " = ?";
        System.out.println("query : " + query);
        SQLiteDatabase db = this.getWritableDatabase();
        System.out.println("db: " + db);
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(value)});
        ArrayList colval = new ArrayList();
        while (cursor.moveToNext()) {
            colval.add(cursor.getString(0));
        }
        cursor.close();
        return colval;
    }

    public int countFarmsByName(String name) {
        // The count is the number of result rows, so two farms sharing a name give 2.
        String countQuery = "SELECT farmName FROM userUpload WHERE farmName = ?;";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(name)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @SuppressLint("Range")
    public ArrayList<FarmItem> getFarmsByApiKey(String key) {
        // DISTINCT * removes only rows that are equal in every column. farmID is TEXT, so the DESC
        // order compares strings: "9" comes before "10".
        String query = "Select DISTINCT * FROM userUpload WHERE apiKey= ? ORDER BY farmID DESC ";
        System.out.println("query : " + query);
        SQLiteDatabase db = this.getWritableDatabase();
        System.out.println("db: " + db);
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(key)});
        System.out.println("col Count: " + cursor.getCount());
        ArrayList<FarmItem> farmItemArray = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                String farmID = cursor.getString(cursor.getColumnIndex("farmID"));
                String farmName = cursor.getString(cursor.getColumnIndex("farmName"));
                String cropType = cursor.getString(cursor.getColumnIndex("cropType"));
                String variety = cursor.getString(cursor.getColumnIndex("variety"));
                String sowingMonth = cursor.getString(cursor.getColumnIndex("sowingDate"));
                String cropAge = "";
                try {
                    // The age comes from a new query on the first row with this farmID, not from
                    // the stored cropAge column. If the sowing date cannot be parsed, cropAge
                    // stays "".
                    cropAge = getDaysSinceSowing(farmID);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String farmCategory = cursor.getString(cursor.getColumnIndex("farmCategory"));
                String soilType = cursor.getString(cursor.getColumnIndex("soilType"));
                // A NULL soilType, as on new-schema rows inserted without it, is turned into ""
                // before it reaches FarmItem.
                if (soilType == null) {
                    soilType = "";
                }


                String upStatus = cursor.getString(cursor.getColumnIndex("requestStatus"));
                // Only the fields read above come from the row; the literal 0, "" and 0L arguments
                // fill the rest of the FarmItem.
                farmItemArray.add(new FarmItem(farmID, farmName, cropType, variety, sowingMonth, cropAge, 0, "", "", "", "", "", "", farmCategory, soilType, upStatus, "", 0L));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        db.close();
        cursor.close();
        return farmItemArray;
    }

    public double calculateFarmArea(String farmID) {
        // Returns 0 when no row has this farmID. Only the first matching row's coordinates are
        // used.
        ArrayList<String> data = new ArrayList();
        List<LatLng> coordinates = new ArrayList();
        data = queryColumnValues("coordinates", farmID.trim(), "farmID");
        if (data.size() != 0) {
            // Stored as "[lat,lng,lat,lng,...]"
            String dataString = data.get(0).replace("[", "").replace("]", "");
            // Values are read in pairs as latitude then longitude. For example,
            // "[12.5,77.1,12.6,77.2,12.5,77.3]" gives three points. An odd number of values makes
            // i + 1 run past the end and throw, and a non-numeric value throws
            // NumberFormatException.
            for (int i = 0; i < dataString.split(",").length; i += 2) {
                LatLng tempLatLng = new LatLng(Double.parseDouble(dataString.split(",")[i]), Double.parseDouble(dataString.split(",")[i + 1]));
                coordinates.add(tempLatLng);
            }
            // The number and its unit come straight from PolygonAreaCalculator.calculateArea.
            double area = PolygonAreaCalculator.calculateArea(coordinates);
            return area;
        }
        return 0;
    }

    public String dumpUserUploads() {
        String result = "";
        System.out.println("In load");
        String query = "Select * FROM userUpload;";
        System.out.println("query : " + query);
        SQLiteDatabase db = this.getWritableDatabase();
        System.out.println("db: " + db);
        Cursor cursor = db.rawQuery(query, null);
        System.out.println("nxt: " + cursor.moveToNext() + " cursor Null? " + cursor);
        while (cursor.moveToNext()) {
            // Columns are read by position, so this depends on the first eight columns keeping the
            // onCreate order. Upgrades only append columns at the end, so those eight keep their
            // places.
            String apiKey = cursor.getString(0);
            String farmId = cursor.getString(1);
            String farmName = cursor.getString(2);
            String center = cursor.getString(3);
            String coordinates = cursor.getString(4);
            String apiLink = cursor.getString(5);
            String requestStatus = cursor.getString(6);
            String timeOfUpload = cursor.getString(7);
            // Rows are joined with no separator between them; the last field of one row runs
            // straight into the apiKey of the next.
            result = result + apiKey + " " + farmId + " " + farmName + " " + center + " " + coordinates + " " + apiLink + " " + requestStatus + " " + timeOfUpload;
        }
        System.out.println("result: " + result);
        cursor.close();
        long count = DatabaseUtils.queryNumEntries(db, "userUpload");
        System.out.println("count: " + count + " total in table: " + "\n" + result);
        db.close();
        return result;
    }

    public void insertFarms(ArrayList<FarmRecord> farms) {
        SQLiteDatabase db = this.getWritableDatabase();
        // All rows go in one transaction, so either the whole batch is kept or none of it is.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            long id = 0;
            for (int i = 0; i < farms.size(); i++) {
                // One ContentValues is reused, so it is cleared each time to stop a farmCategory
                // from an earlier farm carrying over into a farm whose category is null.
                values.clear();
                values.put("apiKey", farms.get(i).apiKey);
                values.put("farmID", farms.get(i).farmId);
                values.put("farmName", farms.get(i).farmName);
                values.put("center", farms.get(i).center);
                values.put("coordinates", farms.get(i).coordinates);
                values.put("apiLink", farms.get(i).apiLink);
                values.put("requestStatus", farms.get(i).requestStatus);
                values.put("timeOfUpload", farms.get(i).timeOfUpload);
                values.put("cropType", farms.get(i).cropType);
                values.put("cropAge", farms.get(i).cropAge);
                values.put("sowingDate", farms.get(i).sowingDate);
                values.put("variety", farms.get(i).variety);
                // When the category is null the column is left out, and the table default applies.
                if (farms.get(i).farmCategory != null)
                    values.put("farmCategory", farms.get(i).farmCategory);
                System.out.println("farms.get(i).getFarmCategory(): " + farms.get(i).farmCategory);
                id = db.insert("userUpload", null, values);
            }
            // Only the last insert's id decides the commit. If that insert returned -1,
            // endTransaction rolls back every row. With an empty list id stays 0, so an empty
            // transaction is committed.
            if (id != -1) {
                db.setTransactionSuccessful();
            }
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public void updateFarmCenter(String farmId, String oldFarmID, String center) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Every row whose farmID equals farmId has its farmID replaced by oldFarmID. It also gets
        // the new center, and requestStatus is set to "1".
        values.put("farmID", oldFarmID);
        values.put("center", center);
        values.put("requestStatus", "1");
        db.update("userUpload", values, "farmID=?", new String[]{farmId});
        db.close();
    }

    public void insertUserDetails(LoginDetails details) {
        ContentValues values = new ContentValues();
        SQLiteDatabase writeDb = this.getWritableDatabase();
        SQLiteDatabase readDb = this.getReadableDatabase();
        // This uses the same count check as insertIfAbsent, applied to userDetails.
        rowCount = DatabaseUtils.queryNumEntries(writeDb, "userDetails");
        long count = DatabaseUtils.queryNumEntries(readDb, "userDetails");
        System.out.println("readCount: " + count);
        System.out.println("Adding data, count: " + rowCount);
        System.out.println("Adding data: " + details.userName);
        if (rowCount <= count) {
            values.put("userName", details.userName);
            // Each call draws a new salt, so saving the same password twice gives two different
            // strings.
            values.put("password", hashPassword(details.password));
            values.put("apiKey", details.apiKey);
            writeDb.insert("userDetails", null, values);
        }
        writeDb.close();
    }

    /**
     * A salted PBKDF2 hash of the password, as "salt:hash" in Base64, so the plain password is never
     * stored; null stays null.
     */
    public static String hashPassword(String password) {
        if (password == null) {
            return null;
        }
        try {
            // 16 salt bytes encode to 24 Base64 characters.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            // 10000 PBKDF2 iterations with a 256-bit output give a 32-byte hash, which encodes to
            // 44 characters. The stored value is therefore 24 + 1 + 44 = 69 characters.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing PBKDF2WithHmacSHA1 algorithm is rethrown unchecked, so callers do not need
            // to catch a checked exception.
            throw new IllegalStateException(e);
        }
    }

    public void insertNotification(NotificationItem notification) {

        ContentValues values = new ContentValues();
        SQLiteDatabase writeDb = this.getWritableDatabase();
        SQLiteDatabase readDb = this.getReadableDatabase();
        // This uses the same count check as insertIfAbsent, applied to notification2.
        rowCount = DatabaseUtils.queryNumEntries(writeDb, "notification2");
        long count = DatabaseUtils.queryNumEntries(readDb, "notification2");
        System.out.println("readCount: " + count);
        System.out.println("Adding data, count: " + rowCount);
        System.out.println("Adding data: " + notification.title + notification.link);
        if (rowCount <= count) {
            values.put("apiKey", notification.apiKey);
            values.put("title", notification.title);
            values.put("ndesc", notification.description);
            // link, farmid, imgid and onclick are NOT NULL in onCreate, so a null is stored as "".
            // title, ndesc and date are not checked, and a null there makes SQLiteDatabase.insert
            // fail and return -1 instead of adding the row.
            if (notification.link != null)
                values.put("link", notification.link);
            else
                values.put("link", "");

            values.put("date", notification.date);
            values.put("newOld", notification.isNew);
            if (notification.farmId != null)
                values.put("farmid", notification.farmId);
            else
                values.put("farmid", "");
            if (notification.imageId != null)
                values.put("imgid", notification.imageId);
            else
                values.put("imgid", "");
            if (notification.onClick != null)
                values.put("onclick", notification.onClick);
            else
                values.put("onclick", "");

            writeDb.insert("notification2", null, values);
        }
        writeDb.close();
    }

    public void markNotificationRead(String apikey, long date) {
        // Both values are bound as text, so date must match the stored date string exactly. For
        // example, 1700 matches only a row whose date is "1700".
        String query = "UPDATE notification2 SET newOld = '0' WHERE apiKey = ? AND date=?;";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query, new Object[]{String.valueOf(apikey), String.valueOf(date)});
        db.close();
    }

    public boolean deleteFarm(String apiKey, String farmId) {
        System.out.println("In farm db helper del");
        SQLiteDatabase db = this.getWritableDatabase();
        SQLiteDatabase readDb = this.getReadableDatabase();
        // SQLite column names ignore case, so apikey matches the apiKey column.
        String farmdel = "DELETE FROM userUpload WHERE apikey=? AND farmID=?";
        db.execSQL(farmdel, new Object[]{String.valueOf(apiKey), String.valueOf(farmId)});
        System.out.println("In farm db helper del: farm del");
        // Re-queries after the delete, so the method returns true only when no row for this key
        // and farm is left. It also returns true when no such row existed in the first place.
        Cursor cursor = readDb.rawQuery("Select * FROM userUpload " + " WHERE apikey=? AND farmID=?", new String[]{String.valueOf(apiKey), String.valueOf(farmId)});
        int count = cursor.getCount();
        db.close();
        return count == 0;
    }

    // Returns the number of days since the farm's sowing date, or "None" if unknown
    @SuppressLint("Range")
    public String getDaysSinceSowing(String farmId) throws ParseException {
        System.out.println("In farm db helper GetCropType");
        String query = "Select * FROM userUpload WHERE farmID= ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(farmId)});
        // Uses the first row with this farmID. No row, or an empty sowingDate, gives "None".
        // sowingDate is NOT NULL, so equals cannot be called on null here.
        if (cursor.moveToFirst()) {
            String sowingDate = cursor.getString(cursor.getColumnIndex("sowingDate"));
            if (!sowingDate.equals("")) {
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // The date is parsed as midnight in the default time zone. Text not in yyyy-MM-dd
                // form throws ParseException to the caller.
                Date date1 = dateFormat.parse(sowingDate);
                Date date2 = new Date();
                long difference = date2.getTime() - date1.getTime();
                // toDays drops any part day, so 10 days and 5 hours gives "10". A sowing date in
                // the future gives a negative number.
                long differenceDates = TimeUnit.MILLISECONDS.toDays(difference);
                return String.valueOf(differenceDates);
            } else {
                return "None";
            }
        }
        return "None";
    }

    public void updateFarmDetails(String id, String cropType, String cropAge, String sowingDate, String variety) {
        SQLiteDatabase db = this.getWritableDatabase();
        System.out.println("Strngvar: " + variety);
        // Every call sets apiLink to the fixed text 'newapi' for this farm.
        String apiLinkQuery = "UPDATE userUpload SET apiLink = 'newapi' WHERE farmID = ?";

        String cropTypeQuery = "UPDATE userUpload SET cropType = ? WHERE farmID = ?";
        String cropAgeQuery = "UPDATE userUpload SET cropAge = ? WHERE farmID = ?";
        String sowingDateQuery = "UPDATE userUpload SET sowingDate = ? WHERE farmID = ?";
        // An empty variety leaves the stored one as it is. A null variety throws here before any
        // update runs.
        if (!variety.equals("")) {
            String varietyQuery = "UPDATE userUpload SET variety = ? WHERE farmID = ?";
            db.execSQL(varietyQuery, new Object[]{variety, String.valueOf(id)});
        }
        db.execSQL(apiLinkQuery, new Object[]{String.valueOf(id)});
        // String.valueOf turns a null argument into the text "null". Each UPDATE is its own
        // statement with no transaction, so a failure midway leaves the earlier updates applied.
        db.execSQL(cropTypeQuery, new Object[]{String.valueOf(cropType), String.valueOf(id)});
        db.execSQL(cropAgeQuery, new Object[]{String.valueOf(cropAge), String.valueOf(id)});
        db.execSQL(sowingDateQuery, new Object[]{String.valueOf(sowingDate), String.valueOf(id)});
        db.close();
    }

    @SuppressLint("Range")
    public ArrayList<CropInfo> getFarmsByFarmId(String farmId) {
        String query = "Select * FROM userUpload WHERE farmID= ?";
        System.out.println("query : " + query);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(farmId)});
        System.out.println("col Count: " + cursor.getCount());
        ArrayList<CropInfo> cropInfoArray = new ArrayList<>();
        while (cursor.moveToNext()) {
            String farmName = cursor.getString(cursor.getColumnIndex("farmName"));
            String cropType = cursor.getString(cursor.getColumnIndex("cropType"));
            String variety = cursor.getString(cursor.getColumnIndex("variety"));
            String sowingDate = cursor.getString(cursor.getColumnIndex("sowingDate"));
            String soilType = cursor.getString(cursor.getColumnIndex("soilType"));
            String farmCategory = cursor.getString(cursor.getColumnIndex("farmCategory"));
            // Each matching row gives one CropInfo made from cropType, variety, sowingDate and
            // soilType. soilType can be null on rows from a new-schema table.
            cropInfoArray.add(new CropInfo(cropType, variety, sowingDate, soilType));
        }
        db.close();
        cursor.close();
        return cropInfoArray;
    }
}
