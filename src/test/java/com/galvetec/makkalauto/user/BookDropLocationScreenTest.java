package com.galvetec.makkalauto.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import com.galvetec.makkalauto.user.database.DbHelper;
import com.galvetec.makkalauto.user.utils.Singleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookDropLocationScreenTest {

	static final String ADYAR = "Adyar, Chennai, Tamil Nadu, India";
	private Application app;

	/** The booking screen as Book on the home screen opens it, with Adyar picked as the drop. */
	static BookDropLocationScreen openWithDrop(Application app) {
		Intent intent = new Intent(app, BookDropLocationScreen.class).putExtra("address", HomeScreenTest.NUNGAMBAKKAM);
		BookDropLocationScreen book = Robolectric.buildActivity(BookDropLocationScreen.class, intent).setup().get();
		book.findViewById(R.id.edtDestBookDrop).performClick();
		Intent search = shadowOf(book).getNextStartedActivity();
		assertEquals("BookDrop", search.getStringExtra("ClassName"));
		assertEquals(HomeScreenTest.NUNGAMBAKKAM, search.getStringExtra("AddressValidation"));
		shadowOf(book).receiveResult(search, 4, new Intent().putExtra("childAddress", ADYAR).putExtra("lat", 13.0012).putExtra("lng", 80.2565));
		return book;
	}

	/** Confirms and returns the ContactingDriver intent once the booking is made. */
	static Intent confirm(BookDropLocationScreen book) throws Exception {
		book.findViewById(R.id.txtConfirm).performClick();
		Intent[] next = new Intent[1];
		Stub.waitFor(() -> (next[0] = shadowOf(book).getNextStartedActivity()) != null);
		assertEquals(ContactingDriver.class.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	private void setText(BookDropLocationScreen book, int id, String text) {
		((EditText) book.findViewById(id)).setText(text);
	}

	@Before
	public void setUp() throws Exception {
		Stub.reset();
		app = RuntimeEnvironment.getApplication();
		HomeScreenTest.placeDevice(app);
		// The home screen finds the own location that the booking sends as its start
		Robolectric.buildActivity(HomeScreen.class).setup();
	}

	@Test
	public void goodConfirmBooksSavesTheTravellerAndWaitsForADriver() throws Exception {
		BookDropLocationScreen book = openWithDrop(app);
		assertEquals(HomeScreenTest.NUNGAMBAKKAM, ((EditText) book.findViewById(R.id.edtSourceBookDrop)).getText().toString());
		setText(book, R.id.edtUserContactName, "Kumar");
		setText(book, R.id.edtUserContactPhoneNumber, "9840000000");

		confirm(book);
		String bookingId = app.getSharedPreferences("pref", 0).getString("BookingId", null);
		assertEquals("MA1001", bookingId);
		assertEquals("Kumar", app.getSharedPreferences("pref_profile", 0).getString("UserName", null));
		Cursor recent = new DbHelper(app).selectParticularValueFromRecent(null, ADYAR);
		assertEquals(1, recent.getCount());
		assertEquals("13.0012", recent.getString(1));

		// The booking the server holds is the one asked for
		Stub.driver("action=online&driver_id=1&name=Ravi&phone=9000000001&latitude=13.0600&longitude=80.2450");
		Stub.driver("action=accept&driver_id=1&booking_id=MA1001");
		String status = Singleton.getWebServices().getBookingStatus(
				Stub.api("action=booking_status&booking_id=MA1001&expired=0")).toString();
		assertTrue(status, status.contains(ADYAR) && status.contains("13.0012") && status.contains("13.0569"));
	}

	@Test
	public void emptyNameOrPhoneIsRefusedWithItsToast() throws Exception {
		BookDropLocationScreen book = openWithDrop(app);
		setText(book, R.id.edtUserContactName, "");
		book.findViewById(R.id.txtConfirm).performClick();
		assertEquals("Enter your Name", ShadowToast.getTextOfLatestToast());

		setText(book, R.id.edtUserContactName, "Kumar");
		setText(book, R.id.edtUserContactPhoneNumber, "");
		book.findViewById(R.id.txtConfirm).performClick();
		assertEquals("Enter your Phone Number", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(book).getNextStartedActivity());
		assertEquals("{\"error\":\"OWCE34\"}", Stub.api("action=booking_status&booking_id=MA1001&expired=0"));
	}

	@Test
	public void recentPlacesKeepTheFiveNewest() throws Exception {
		DbHelper db = new DbHelper(app);
		for (int i = 1; i <= 5; i++) {
			ContentValues values = new ContentValues();
			values.put(DbHelper.RecentLat, "13.0" + i);
			values.put(DbHelper.RecentLong, "80.2" + i);
			values.put(DbHelper.RecentAddress, "Place " + i);
			db.addRecentValue(values, null, DbHelper.TableRecent);
		}
		BookDropLocationScreen book = openWithDrop(app);
		setText(book, R.id.edtUserContactPhoneNumber, "9840000000");
		confirm(book);

		Cursor recent = db.getRecentValues(null, DbHelper.TableRecent);
		assertEquals(5, recent.getCount());
		recent.moveToFirst();
		assertEquals("Place 2", recent.getString(3));
		recent.moveToLast();
		assertEquals(ADYAR, recent.getString(3));
	}

	@Test
	public void travellerComesFromTheSavedProfileOrAPickedContact() {
		app.getSharedPreferences("pref_profile", 0).edit().putString("UserName", "Kumar").putString("UserPhone", "9840000000")
				.putBoolean("ProfileSaved", true).commit();
		BookDropLocationScreen book = openWithDrop(app);
		assertEquals("Kumar", ((TextView) book.findViewById(R.id.txtTravellerDetailsTitleBookDrop)).getText().toString());
		assertEquals("9840000000", ((TextView) book.findViewById(R.id.txtTravellerPhoneBookDrop)).getText().toString());

		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		book.findViewById(R.id.relativeBookDropUserInfoClick).performClick();
		book.findViewById(R.id.imgContact).performClick();
		Intent pick = shadowOf(book).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(book).receiveResult(pick, android.app.Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("Selvi", ((EditText) book.findViewById(R.id.edtUserContactName)).getText().toString());
		assertEquals("9840011111", ((EditText) book.findViewById(R.id.edtUserContactPhoneNumber)).getText().toString());
		assertEquals("selvi@example.com", ((EditText) book.findViewById(R.id.edtUserContactEmail)).getText().toString());

		// A second contact with no number or email leaves none of the first one's
		book.findViewById(R.id.imgContact).performClick();
		shadowOf(book).receiveResult(shadowOf(book).getNextStartedActivity(), android.app.Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8")));
		assertEquals("Arun", ((EditText) book.findViewById(R.id.edtUserContactName)).getText().toString());
		assertEquals("", ((EditText) book.findViewById(R.id.edtUserContactPhoneNumber)).getText().toString());
		assertEquals("", ((EditText) book.findViewById(R.id.edtUserContactEmail)).getText().toString());
	}
}
