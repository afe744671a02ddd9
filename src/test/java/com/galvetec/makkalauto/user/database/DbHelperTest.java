/*
 * Tests DbHelper's three tables under Robolectric's SQLite: favourites in TableName, recent places
 * in TableRecent and trips in TableMytrips. Both tests count rows from zero, so each relies on
 * starting with empty tables. The assertions pin the cursor columns the app reads: column 0 is the
 * row key passed to the delete methods, and in trip rows column 10 holds the booking id and column
 * 11 the status.
 */
package com.galvetec.makkalauto.user.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

	/**
	 * JUnit builds a new test instance per method, so each test gets its own helper.
	 */
	private final DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());

	/**
	 * The caller supplies the column names, so one builder fills either favourites or recent
	 * places; latitude and longitude are fixed strings.
	 */
	private ContentValues place(String latColumn, String lngColumn, String addressColumn, String address) {
		ContentValues values = new ContentValues();
		values.put(latColumn, "13.0");
		values.put(lngColumn, "80.2");
		values.put(addressColumn, address);
		return values;
	}

	/**
	 * Fills only booking id, source address and status; the other trip columns stay unset.
	 */
	private ContentValues trip(String bookingId, String source, String status) {
		ContentValues values = new ContentValues();
		values.put(DbHelper.MytripBookingId, bookingId);
		values.put(DbHelper.MytripSourceAddress, source);
		values.put(DbHelper.MytripStatus, status);
		return values;
	}

	@Test
	public void favouritesAndRecentPlacesAreAddedFoundAndDeletedInTheirOwnTable() {
		SQLiteDatabase writable = db.getWritableDatabase();
		db.addvalues(place(DbHelper.FavoritLat, DbHelper.FavoritLong, DbHelper.FavoritAddress, "Adyar"), writable, DbHelper.TableName);
		db.addRecentValue(place(DbHelper.RecentLat, DbHelper.RecentLong, DbHelper.RecentAddress, "Egmore"), writable, DbHelper.TableRecent);
		db.addRecentValue(place(DbHelper.RecentLat, DbHelper.RecentLong, DbHelper.RecentAddress, "Guindy"), writable, DbHelper.TableRecent);

		assertEquals(1, db.getValues(writable, DbHelper.TableName).getCount());
		// getValues reads any table it is given, so it also counts the recent rows.
		assertEquals(2, db.getValues(writable, DbHelper.TableRecent).getCount());
		assertEquals(2, db.getRecentValues(writable, DbHelper.TableRecent).getCount());
		// The favourite lookup matches the address exactly, case included, so "adyar" finds
		// nothing.
		assertEquals(0, db.selectParticularValueFromFavorites(writable, "adyar").getCount());
		Cursor favorite = db.selectParticularValueFromFavorites(writable, "Adyar");
		// The cursor is read without moveToFirst, so the lookup returns it already on its row;
		// column 1 holds the latitude.
		assertEquals("13.0", favorite.getString(1));
		Cursor recent = db.selectParticularValueFromRecent(writable, "Guindy");
		assertEquals(1, recent.getCount());

		// Column 0 is the row key that deleteRecent removes by.
		db.deleteRecent(writable, DbHelper.TableRecent, recent.getString(0));
		assertEquals(1, db.getRecentValues(writable, DbHelper.TableRecent).getCount());
		db.delete(writable, DbHelper.TableName, favorite.getString(0));
		assertEquals(0, db.getValues(writable, DbHelper.TableName).getCount());
		// Deleting the favourite leaves the recent table untouched.
		assertEquals(1, db.getRecentValues(writable, DbHelper.TableRecent).getCount());
		// With no favourites left, a recent place is still deleted
		Cursor egmore = db.selectParticularValueFromRecent(writable, "Egmore");
		db.deleteRecent(writable, DbHelper.TableRecent, egmore.getString(0));
		assertEquals(0, db.getRecentValues(writable, DbHelper.TableRecent).getCount());
	}

	@Test
	public void tripsAreListedByStatusCurrentOnesFoundAndUpdatedByBookingId() {
		SQLiteDatabase writable = db.getWritableDatabase();
		// Statuses 5, 1, 0 and 6 are inserted in that order so that listing order can be told
		// apart from insertion order.
		db.addMytripsValue(trip("MA1", "Adyar", "5"), writable, DbHelper.TableMytrips);
		db.addMytripsValue(trip("MA2", "Egmore", "1"), writable, DbHelper.TableMytrips);
		db.addMytripsValue(trip("MA3", "Guindy", "0"), writable, DbHelper.TableMytrips);
		db.addMytripsValue(trip("MA4", "Mylapore", "6"), writable, DbHelper.TableMytrips);

		Cursor all = db.getMytripsValues(writable, DbHelper.TableMytrips);
		all.moveToFirst();
		// The first row is the status 0 trip and the last the status 6 trip, so the listing runs
		// by status, not by insertion.
		assertEquals("MA3", all.getString(10));
		all.moveToLast();
		assertEquals("MA4", all.getString(10));
		// Two of the four trips count as current; the update below shows that status 1 is counted
		// and status 6 is not.
		assertEquals(2, db.getMytripsCurrentTrips(writable).getCount());
		assertEquals("MA2", db.selectParticularValueFromMytrip(writable, "Egmore").getString(10));

		ContentValues cancelled = new ContentValues();
		cancelled.put(DbHelper.MytripStatus, "6");
		// The update is keyed by booking id and changes only the status column given.
		db.UpdateMytrips(DbHelper.TableMytrips, cancelled, writable, "MA2");
		assertEquals("6", db.selectParticularValueFromMytrip(writable, "Egmore").getString(11));
		assertEquals(1, db.getMytripsCurrentTrips(writable).getCount());
	}
}
