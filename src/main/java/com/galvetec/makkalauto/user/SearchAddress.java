/*
 * Lets the user choose an address, either by typing into a place autocomplete box or from an
 * expandable list with a RECENT group and a FAVORITE group read through DbHelper. Each group's
 * child list is flat, with three entries per place: the address, then column 1, then column 2. An
 * empty group gets a placeholder triple. Picking an autocomplete suggestion geocodes it and
 * returns lat, lng and the text in the starting Intent before finishing. Taps on the expandable
 * list are left to SearchAdapter, which receives the caller's "ClassName" and "AddressValidation"
 * extras.
 */
package com.galvetec.makkalauto.user;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galvetec.makkalauto.user.adapters.PlacesAutoCompleteAdapter;
import com.galvetec.makkalauto.user.adapters.SearchAdapter;
import com.galvetec.makkalauto.user.database.DbHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchAddress extends Activity {

	private ExpandableListAdapter listAdapter;
	private ExpandableListView mExpListView;
	private ArrayList<String> arrParent;
	private ArrayList<ArrayList<String>> arrChild;
	private ArrayList<String> arrFavorites;
	private ArrayList<String> arrRecent;
	private LinearLayout mLinearLayoutSearchAddress;
	/**
	 * Being static, this field points to the view of the most recently created SearchAddress and
	 * is shared by all instances.
	 */
	public static AutoCompleteTextView mAutoCompleteTextView;
	private ActionBar mActionBar;
	private int actionBarHeight;
	private LinearLayout mLinearExpandableList;
	private String address, strAddressValidation, strClassName;
	Geocoder mGeocoder;
	/**
	 * These start at 0 and keep their value between picks. When geocoding finds nothing, the
	 * previous coordinates (or 0, 0) are returned.
	 */
	double lat = 0, lng = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_address);
		mGeocoder = new Geocoder(SearchAddress.this);

		mExpListView = (ExpandableListView) findViewById(R.id.expandableListView1);
		mLinearExpandableList = (LinearLayout) findViewById(R.id.linearExpandableListView);

		arrChild = new ArrayList<ArrayList<String>>();
		arrParent = new ArrayList<String>();
		arrFavorites = new ArrayList<String>();
		arrRecent = new ArrayList<String>();

		// Group order RECENT then FAVORITE must match the order in which the child lists are added
		// to arrChild below.
		arrParent.add("RECENT");
		arrParent.add("FAVORITE");

		Bundle b = getIntent().getExtras();
		// Without extras, address, strAddressValidation and strClassName stay null and are passed
		// on as null.
		if (b != null) {
			address = b.getString("address");
			strAddressValidation = b.getString("AddressValidation");
			strClassName = b.getString("ClassName");
		}

		Log.d("", "AddressValidation--------->" + strAddressValidation);

		// Calculate ActionBar height
		TypedValue tv = new TypedValue();
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources()
					.getDisplayMetrics());
		}

		mAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.AutoCompleteTextView);
		mAutoCompleteTextView.setText(address);
		mAutoCompleteTextView.setAdapter(new PlacesAutoCompleteAdapter(SearchAddress.this,
				R.layout.list_item));

		DbHelper dbHelper = new DbHelper(this);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = dbHelper.getValues(db, DbHelper.TableName);

		// Each row adds three entries in the order column 3, 1, 2. Two favorite rows give six
		// entries, with addresses at indexes 0 and 3.
		for (cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext()) {
			Log.d(SearchAddress.class.getSimpleName(), "Devan Sno------------>" + cursor.getString(0));
			Log.d(SearchAddress.class.getSimpleName(), "Devan Lat------------>" + cursor.getString(1));
			Log.d(SearchAddress.class.getSimpleName(), "Devan Long------------>" + cursor.getString(2));
			Log.d(SearchAddress.class.getSimpleName(), "Devan Address------------>" + cursor.getString(3));
			arrFavorites.addAll(Arrays.asList(cursor.getString(3)));
			arrFavorites.addAll(Arrays.asList(cursor.getString(1)));
			arrFavorites.addAll(Arrays.asList(cursor.getString(2)));
		}
		cursor.close();
		db.close();

		DbHelper dbHelper1 = new DbHelper(this);
		SQLiteDatabase db1 = dbHelper1.getReadableDatabase();
		// A second helper and connection read the recent table through getRecentValues. The rows
		// are flattened in the same three-entry order as favorites.
		Cursor cursor1 = dbHelper1.getRecentValues(db1, DbHelper.TableRecent);

		for (cursor1.moveToFirst(); !(cursor1.isAfterLast()); cursor1.moveToNext()) {

			Log.d(SearchAddress.class.getSimpleName(), "Devan Sno------------>" + cursor1.getString(0));
			Log.d(SearchAddress.class.getSimpleName(), "Devan Lat------------>" + cursor1.getString(1));
			Log.d(SearchAddress.class.getSimpleName(), "Devan Long------------>" + cursor1.getString(2));
			Log.d(SearchAddress.class.getSimpleName(), "Devan Address------------>" + cursor1.getString(3));

			arrRecent.addAll(Arrays.asList(cursor1.getString(3)));
			arrRecent.addAll(Arrays.asList(cursor1.getString(1)));
			arrRecent.addAll(Arrays.asList(cursor1.getString(2)));
		}

		cursor1.close();
		db1.close();

		Log.d("", "arrFavorites---------->" + arrFavorites);

		// The placeholder keeps the three-entries-per-place layout, so neither group is ever
		// empty.
		if (arrRecent.size() == 0) {
			arrRecent.add("No Recent");
			arrRecent.add("0");
			arrRecent.add("1");
		}

		if (arrFavorites.size() == 0) {

			arrFavorites.add("No Favorite");
			arrFavorites.add("0");
			arrFavorites.add("1");
		}

		// Index 0 holds recent and index 1 holds favorites, which lines up with arrParent.
		arrChild.add(arrRecent);
		arrChild.add(arrFavorites);

		listAdapter = new SearchAdapter(SearchAddress.this, arrChild, arrParent, mExpListView,
				strClassName, strAddressValidation);
		mExpListView.setAdapter(listAdapter);

		mAutoCompleteTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clearing the text fires the watcher with length 0, which brings the lists back
				// into view.
				mAutoCompleteTextView.setText("");
				mAutoCompleteTextView.setCursorVisible(true);
				mAutoCompleteTextView.setHint("Search places");

			}
		});

		mAutoCompleteTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The lists are visible only while the box is empty. Any typed text hides them,
				// but INVISIBLE keeps their layout space.
				if (s.length() == 0)
					mLinearExpandableList.setVisibility(View.VISIBLE);
				else
					mLinearExpandableList.setVisibility(View.INVISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		mAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				String str = (String) parent.getItemAtPosition(position);
				mAutoCompleteTextView.setText(str);
				// The Intent that started this screen is reused as the result, so the caller also
				// gets its own extras back alongside lat, lng and childAddress.
				Intent intent = getIntent();
				try {
					// A limit of 1 means only the best match is used. When the lookup fails, the
					// screen stays so that the place can be picked again.
					List<Address> addressList = mGeocoder.getFromLocationName(str, 1);
					Log.e("", "list of address" + addressList);
					if (addressList != null && addressList.size() > 0) {

						Address address = addressList.get(0);
						lat = address.getLatitude();
						lng = address.getLongitude();
					}
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(SearchAddress.this, getResources().getString(R.string.network_offline), Toast.LENGTH_SHORT).show();
					return;
				}

				intent.putExtra("lat", lat);
				intent.putExtra("lng", lng);
				intent.putExtra("childAddress", str);
				// Each setResult call replaces the one before it, so the caller receives code 4.
				setResult(2, intent);
				setResult(3, intent);
				setResult(4, intent);
				finish();
			}
		});

	}
}
