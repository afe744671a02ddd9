/*
 * Creates and queries a local SQLite database with three tables: saved favourite places, recently
 * used places and trips. Every column except the autoincrement id is TEXT, so coordinates and
 * statuses are stored and read back as strings. onCreate runs only when the database file does not
 * yet exist, and the version is fixed at 1 while onUpgrade has no body, so a schema edit in
 * onCreate reaches only fresh installs. Reads return Cursors that the caller must close; the
 * select helpers move them to the first row before returning.
 */
package com.galvetec.makkalauto.user.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;


/**
 * A simple class,to Store values in the database...
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * Name of the database file; the table and column constants below are spliced directly into
     * the SQL text.
     */
    public static String DbName = "makkalauto2";

    public static String TableName = "favorites2";
    public static String TableRecent = "recent2";
    public static String TableMytrips = "mytrips3";

    public static String FavoritId = "favoritid";
    public static String FavoritLat = "favoritlat";
    public static String FavoritLong = "favoritlong";
    public static String FavoritAddress = "favoritaddress";

    public static String RecentId = "recentid";
    public static String RecentLat = "recentlat";
    public static String RecentLong = "recentlong";
    public static String RecentAddress = "recentaddress";

    public static String MytripId = "mytripid";
    public static String MytripDate = "date";
    public static String MytripSourceAddress = "mytripsource";
    public static String MytripSourceLat = "mytripsourcelat";
    public static String MytripSourceLng = "mytripsourcelng";
    public static String MytripDesAddress = "mytripdes";
    public static String MytripDesLat = "mytripsdeslat";
    public static String MytripDesLng = "mytripdeslng";
    public static String MytripCustomerId = "mytripscustomerid";
    public static String MytripDriverId = "mytripsdriverid";
    public static String MytripBookingId = "mytripsbookingid";
    public static String MytripStatus = "mytripsstatus";
    public static String MytripDriverLat = "mytripdriverlat";
    public static String MytripDriverLng = "mytripdriverlng";
    public static String MytripDriverName = "mytripdrivername";
    public static String MytripDriverPhoneNumber = "mytripdriverphonenumber";
    public static String MytripDriverImage = "mytripdriverimage";

    public DbHelper(Context context) {
        super(context, DbName, null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_LOCATIONS_TABLE = "CREATE TABLE " + TableName + "("
                + FavoritId + " INTEGER PRIMARY KEY AUTOINCREMENT," + FavoritLat + " TEXT,"
                + FavoritLong + " TEXT," + FavoritAddress + " TEXT"
                + ")";
        db.execSQL(CREATE_LOCATIONS_TABLE);
        String CREATE_RECENT_TABLE = "CREATE TABLE " + TableRecent + "("
                + RecentId + " INTEGER PRIMARY KEY AUTOINCREMENT," + RecentLat + " TEXT,"
                + RecentLong + " TEXT," + RecentAddress + " TEXT"
                + ")";
        db.execSQL(CREATE_RECENT_TABLE);

        String CREATE_MYTRIPS_TABLE = "CREATE TABLE " + TableMytrips + "("
                + MytripId + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + MytripDate + " TEXT,"
                + MytripSourceAddress + " TEXT,"
                + MytripSourceLat + " TEXT,"
                + MytripSourceLng + " TEXT,"
                + MytripDesAddress + " TEXT,"
                + MytripDesLat + " TEXT,"
                + MytripDesLng + " TEXT,"
                + MytripCustomerId + " TEXT,"
                + MytripDriverId + " TEXT,"
                + MytripBookingId + " TEXT,"
                + MytripStatus + " TEXT,"
                + MytripDriverLat + " TEXT,"
                + MytripDriverLng + " TEXT,"
                + MytripDriverName + " TEXT,"
                + MytripDriverPhoneNumber + " TEXT,"
                + MytripDriverImage + " TEXT"
                + ")";
        db.execSQL(CREATE_MYTRIPS_TABLE);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Inserts through the helper's own writable database; the db argument plays no part. The row
     * id that insert returns, which is -1 on failure, is dropped, so a failed insert raises
     * nothing here.
     */
    public void addvalues(ContentValues contentvalues, SQLiteDatabase db, String TableName) {
        this.getWritableDatabase().insert(TableName, null, contentvalues);
    }

    public void addRecentValue(ContentValues contentvalues, SQLiteDatabase db, String TableName) {
        this.getWritableDatabase().insert(TableName, null, contentvalues);
    }

    public void addMytripsValue(ContentValues contentvalues, SQLiteDatabase db, String TableName) {
        this.getWritableDatabase().insert(TableName, null, contentvalues);
    }

    /**
     * Reads every row of the table that Tablename names.
     */
    public Cursor getValues(SQLiteDatabase db, String Tablename) {
        // The table name is concatenated into the SQL, not bound, so it must be one of the table
        // constants above.
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "SELECT * FROM " + Tablename;
        Cursor cursor = database.rawQuery(query, null);
        return cursor;
    }

    /**
     * The query always reads TableRecent, whatever Tablename holds.
     */
    public Cursor getRecentValues(SQLiteDatabase db, String Tablename) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "SELECT * FROM " + TableRecent;
        Cursor cursor = database.rawQuery(query, null);
        return cursor;
    }

    public Cursor getMytripsValues(SQLiteDatabase db, String Tablename) {
        SQLiteDatabase database = this.getReadableDatabase();
        // Rows come back sorted by status; rows with equal status have no set order.
        String query = "SELECT * FROM " + TableMytrips + " ORDER BY " + " mytripsstatus ";
        Cursor cursor = database.rawQuery(query, null);
        return cursor;

    }

    public Cursor getMytripsCurrentTrips(SQLiteDatabase db) {
        SQLiteDatabase database = this.getReadableDatabase();
        // The first status, 0, is bound through the ? placeholder and 1 to 4 are written
        // literally, so a row matches when its status is any of 0, 1, 2, 3 or 4.
        String query = "SELECT * FROM " + TableMytrips + " WHERE " + "mytripsstatus =" + "? OR mytripsstatus =1 OR mytripsstatus =2 OR mytripsstatus =3 OR mytripsstatus =4";
        String value = "0";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(value)});

        // The cursor sits on its first row when one exists; on no match moveToFirst returns false
        // and getCount is 0, so callers should check the count before reading columns.
        if (cursor != null)
            cursor.moveToFirst();

        return cursor;
    }

    public Cursor selectParticularValueFromRecent(SQLiteDatabase db, String name) {

        SQLiteDatabase database = this.getReadableDatabase();
        // Matches the whole stored address with SQLite's default comparison, which is
        // case-sensitive, so "Home" does not find "home".
        String query = "SELECT * FROM " + TableRecent + " WHERE " + RecentAddress + " = ?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(name)});
        if (cursor != null)
            cursor.moveToFirst();

        return cursor;
    }

    public Cursor selectParticularValueFromFavorites(SQLiteDatabase db, String name) {

        SQLiteDatabase database = this.getReadableDatabase();
        String query = "SELECT * FROM " + TableName + " WHERE " + FavoritAddress + " = ?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(name)});
        if (cursor != null)
            cursor.moveToFirst();

        return cursor;
    }

    public Cursor selectParticularValueFromMytrip(SQLiteDatabase db, String name) {

        SQLiteDatabase database = this.getReadableDatabase();
        // Looks trips up by source address, not by booking id; several trips from one place all
        // come back.
        String query = "SELECT * FROM " + TableMytrips + " WHERE " + MytripSourceAddress + " = ?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(name)});
        if (cursor != null)
            cursor.moveToFirst();

        return cursor;
    }


    /**
     * Deletes through the deletedb passed in, while the count check uses a fresh readable
     * database. The where clause names FavoritId, which SQLite matches to the favoritid column
     * because identifiers are not case-sensitive; pos "5" removes the row whose id is 5.
     */
    public void delete(SQLiteDatabase deletedb, String TableName, String pos) {
        // The count check reads the given table. When it is empty, no delete is issued.
        Cursor c = getValues(getReadableDatabase(), TableName);
        if (c.getCount() > 0) {
            deletedb.delete(TableName,
                    "FavoritId=?", new String[]{pos});
        }
        c.close();
    }

    public void deleteRecent(SQLiteDatabase deletedb, String TableName, String pos) {
        // Works like delete but matches RecentId, the id column of the recent table, so TableName
        // should name that table.
        Cursor c = getValues(getReadableDatabase(), TableName);
        if (c.getCount() > 0) {
            deletedb.delete(TableName,
                    "RecentId=?", new String[]{pos});
        }
        c.close();

    }

    public void UpdateMytrips(String TableName, ContentValues contentValues, SQLiteDatabase db, String name) {
        SQLiteDatabase database = this.getWritableDatabase();
        Log.d("DbHelper", "name-------------->" + new String[]{String.valueOf(name)});
        // Updates every row whose booking id equals name; when none match, update affects zero
        // rows and reports no error.
        database.update(TableName, contentValues, "mytripsbookingid=?", new String[]{String.valueOf(name)});
    }

}
