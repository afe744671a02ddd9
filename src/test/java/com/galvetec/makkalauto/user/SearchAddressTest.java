/*
 * Robolectric tests for SearchAddress, which is opened with ClassName and AddressValidation extras
 * and answers with a result intent. setUp empties the stub server and writes one favourite row
 * through DbHelper, so group 1 of the expandable list holds that one favourite. The first test
 * types into the autocomplete field and waits on suggestions fetched in the background; it fails
 * one geocode and then succeeds with a second pick. The second test picks from the lists and
 * checks that a pick equal to AddressValidation, compared regardless of case, is refused with a
 * dialog.
 */
package com.galvetec.makkalauto.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.galvetec.makkalauto.user.database.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchAddressTest {

	@Before
	public void setUp() throws Exception {
		// Reset comes first so the server is running and empty before any screen asks it for data.
		Stub.reset();
		DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
		ContentValues favorite = new ContentValues();
		favorite.put(DbHelper.FavoritLat, "13.0012");
		favorite.put(DbHelper.FavoritLong, "80.2565");
		favorite.put(DbHelper.FavoritAddress, "Adyar, Chennai, Tamil Nadu, India");
		// Latitude and longitude are stored as strings; the second test reads them back as doubles
		// from the result intent.
		db.addvalues(favorite, db.getWritableDatabase(), DbHelper.TableName);
	}

	/**
	 * The first test passes null for AddressValidation.
	 */
	private SearchAddress open(String className, String validation) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAddress.class);
		intent.putExtra("ClassName", className);
		intent.putExtra("AddressValidation", validation);
		return Robolectric.buildActivity(SearchAddress.class, intent).setup().get();
	}

	/** Clicks child 0 of the group as the list would draw and click it. */
	private void pick(SearchAddress search, int group) {
		ExpandableListView list = search.findViewById(R.id.expandableListView1);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// A null convertView makes the adapter inflate a new row whose linearChild holds the click
		// handler; nothing is drawn, so the row is clicked directly.
		adapter.getChildView(group, 0, true, null, list).findViewById(R.id.linearChild).performClick();
	}

	@Test
	public void typedPlaceComesFromAutocompleteAndReturnsWithItsPoint() throws Exception {
		SearchAddress search = open("HomeScreen", null);
		AutoCompleteTextView field = search.findViewById(R.id.AutoCompleteTextView);
		field.setText("nagar");
		// Suggestions arrive from background threads, so the looper is pumped until both matches
		// are in the adapter.
		Stub.waitFor(() -> field.getAdapter().getCount() == 2);
		assertEquals("Anna Nagar, Chennai, Tamil Nadu, India", field.getAdapter().getItem(0));

		// The drop-down's list holds the adapter's suggestions; the second one is clicked
		ListView dropDown = new ListView(search);
		// The click listener is handed this list as its parent, so the item at the clicked
		// position is read from the same adapter.
		dropDown.setAdapter(field.getAdapter());
		// A lookup that fails returns no point; the screen stays for another try
		PlaceGeocoder.offline = true;
		// finally puts the geocoder back online even if the click throws, so later steps and tests
		// are not left offline.
		try {
			// Position 1 picks the second suggestion.
			field.getOnItemClickListener().onItemClick(dropDown, null, 1, 1);
		} finally {
			PlaceGeocoder.offline = false;
		}
		assertFalse(search.isFinishing());
		assertEquals(search.getString(R.string.network_offline), ShadowToast.getTextOfLatestToast());
		// The field now holds the place, so it is the one suggestion to pick again
		Stub.waitFor(() -> field.getAdapter().getCount() == 1);
		field.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);

		ShadowActivity shadow = shadowOf(search);
		assertTrue(search.isFinishing());
		// For a pick opened from HomeScreen the screen finishes with result code 4; the address
		// and point are in the extras childAddress, lat and lng.
		assertEquals(4, shadow.getResultCode());
		assertEquals("T. Nagar, Chennai, Tamil Nadu, India", shadow.getResultIntent().getStringExtra("childAddress"));
		// Doubles are compared with a 1e-9 tolerance.
		assertEquals(13.0418, shadow.getResultIntent().getDoubleExtra("lat", 0), 1e-9);
		assertEquals(80.2341, shadow.getResultIntent().getDoubleExtra("lng", 0), 1e-9);
	}

	@Test
	public void favouritePickReturnsItsPointAndTheTripsOtherEndIsRefused() {
		// AddressValidation differs from the favourite here, so picking the favourite is allowed.
		SearchAddress search = open("BookDrop", "Anna Nagar");
		// The "No Recent" placeholder drawn in a row that showed the favourite picks nothing
		ExpandableListView list = search.findViewById(R.id.expandableListView1);
		// Child 0 of group 1 is the favourite's row; its view is then reused as the convertView
		// for group 0, whose placeholder must not keep the favourite's click.
		View recycled = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
		list.getExpandableListAdapter().getChildView(0, 0, true, recycled, list).findViewById(R.id.linearChild).performClick();
		assertFalse(search.isFinishing());
		pick(search, 1);
		assertTrue(search.isFinishing());
		assertEquals("Adyar, Chennai, Tamil Nadu, India", shadowOf(search).getResultIntent().getStringExtra("childAddress"));
		assertEquals(80.2565, shadowOf(search).getResultIntent().getDoubleExtra("lng", 0), 1e-9);

		// The same address in lower case still counts as the trip's other end.
		SearchAddress same = open("BookDrop", "adyar, chennai, tamil nadu, india");
		pick(same, 1);
		assertFalse(same.isFinishing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The dialog's own OK view dismisses it without finishing the screen.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtPickDroupLocationOk).performClick();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
