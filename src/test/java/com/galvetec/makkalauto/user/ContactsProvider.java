/*
 * A content provider with two fixed contacts that answers every query by id, ignores the
 * projection and the sort order, and returns null or 0 for type and write requests.
 */
package com.galvetec.makkalauto.user;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** The test device's contacts: Selvi (id 7) with a mobile number and an email, Arun (any other id) with neither. */
public class ContactsProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "display_name", "data1" });
		// The id comes from the first selection argument, else from the digits of the selection
		// (for example "_id = 7" gives "7"), else from the last segment of the URI path.
		String id = selectionArgs != null ? selectionArgs[0] : selection != null ? selection.replaceAll("\\D", "") : uri.getLastPathSegment();
		// For id 7, data1 holds Selvi's number when the path contains "phones" and her email
		// otherwise. Another id gets Arun only on a lookup with no selection, so a filtered query
		// gets no rows.
		if ("7".equals(id))
			cursor.addRow(new Object[] { "7", "Selvi", uri.getPath().contains("phones") ? "+91 98400-11111" : "selvi@example.com" });
		else if (selection == null)
			cursor.addRow(new Object[] { id, "Arun", null });
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
