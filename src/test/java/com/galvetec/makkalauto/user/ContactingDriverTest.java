package com.galvetec.makkalauto.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;
import android.os.AsyncTask;
import android.os.Looper;

import com.galvetec.makkalauto.user.database.DbHelper;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ContactingDriverTest {

	private Application app;

	/** ContactingDriver as the booking screen opens it, its wheel stepping every millisOfStep. */
	static ContactingDriver start(Intent intent, int millisOfStep) throws Exception {
		ActivityController<ContactingDriver> controller = Robolectric.buildActivity(ContactingDriver.class, intent);
		Field sleepTime = ContactingDriver.class.getDeclaredField("sleepTime");
		sleepTime.setAccessible(true);
		sleepTime.setInt(controller.get(), millisOfStep);
		return controller.setup().get();
	}

	/** The booking screen opened from the home screen, drop and phone filled in, and a driver online. */
	static BookDropLocationScreen openBooking(Application app, String driverId) throws Exception {
		HomeScreenTest.placeDevice(app);
		Robolectric.buildActivity(HomeScreen.class).setup();
		BookDropLocationScreen book = BookDropLocationScreenTest.openWithDrop(app);
		((EditText) book.findViewById(R.id.edtUserContactPhoneNumber)).setText("9840000000");
		Stub.driver("action=online&driver_id=" + driverId + "&name=Ravi&phone=900000000" + driverId + "&latitude=13.0600&longitude=80.2450");
		return book;
	}

	/** A booking that the driver accepted on the server, followed to the BookedScreen intent that it ends in. */
	static Intent acceptedTrip(Application app, String driverId) throws Exception {
		Intent waiting = BookDropLocationScreenTest.confirm(openBooking(app, driverId));
		Stub.driver("action=accept&driver_id=" + driverId + "&booking_id=" + app.getSharedPreferences("pref", 0).getString("BookingId", ""));
		ContactingDriver contacting = start(waiting, 5);
		Intent[] next = new Intent[1];
		Stub.waitFor(() -> (next[0] = shadowOf(contacting).getNextStartedActivity()) != null);
		assertTrue(contacting.isFinishing());
		return next[0];
	}

	@Before
	public void setUp() throws Exception {
		Stub.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void acceptedBookingIsStoredAndOpensTheBookedScreen() throws Exception {
		Intent next = acceptedTrip(app, "1");
		assertEquals(BookedScreen.class.getName(), next.getComponent().getClassName());
		assertEquals("Ravi", next.getStringExtra("MytripsDriverName"));
		assertEquals("13.06", next.getStringExtra("MytripDriverLat"));
		assertTrue(BookDropLocationScreen.mActivityBookDropLocation.isFinishing());

		Cursor trip = new DbHelper(app).getMytripsValues(null, DbHelper.TableMytrips);
		assertEquals(1, trip.getCount());
		trip.moveToFirst();
		assertEquals(HomeScreenTest.NUNGAMBAKKAM, trip.getString(2));
		assertEquals(BookDropLocationScreenTest.ADYAR, trip.getString(5));
		assertEquals("MA1001", trip.getString(10));
		assertEquals("1", trip.getString(11));
		assertEquals("9000000001", trip.getString(15));
	}

	@Test
	public void theTripIsStoredAndTheBookedScreenOpenedOnceAndOnlyForAFoundDriver() throws Exception {
		Intent waiting = BookDropLocationScreenTest.confirm(openBooking(app, "1"));
		Stub.driver("action=move&driver_id=1&latitude=0&longitude=0");
		Stub.driver("action=accept&driver_id=1&booking_id=MA1001");
		ContactingDriver contacting = start(waiting, 10);
		// Replies with the driver still at 0,0 are not yet a found driver
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, new DbHelper(app).getMytripsValues(null, DbHelper.TableMytrips).getCount());

		// Several replies with the driver found arrive before the first is handled
		Stub.driver("action=move&driver_id=1&latitude=13.0600&longitude=80.2450");
		Thread.sleep(500);
		Stub.waitFor(contacting::isFinishing);
		assertEquals(BookedScreen.class.getName(), shadowOf(contacting).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(contacting).getNextStartedActivity());
		assertEquals(1, new DbHelper(app).getMytripsValues(null, DbHelper.TableMytrips).getCount());
	}

	@Test
	public void bookedScreenShowsTheDriverTracksTheAutoAndCalls() throws Exception {
		BookedScreen booked = Robolectric.buildActivity(BookedScreen.class, acceptedTrip(app, "1")).setup().get();
		assertEquals("Ravi", ((TextView) booked.findViewById(R.id.txtDriverNameBookedScreen)).getText().toString());
		assertEquals("9000000001", ((TextView) booked.findViewById(R.id.txtDriverPhoneNumberBookedScreen)).getText().toString());
		Stub.waitFor(() -> booked.findViewById(R.id.imgDriverImageBookedScreen).getBackground() instanceof BitmapDrawable);
		GoogleMap map = HomeScreenTest.map(booked, R.id.booked_map);
		assertEquals(13.06, map.getCameraPosition().target.latitude, 1e-9);
		Stub.waitFor(() -> map.getMarkers().size() == 2);

		Stub.driver("action=move&driver_id=1&latitude=13.0580&longitude=80.2430");
		shadowOf(booked).clickMenuItem(R.id.action_track);
		Stub.waitFor(() -> map.getMarkers().size() == 1);
		assertEquals(13.058, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		assertEquals(R.drawable.ic_auto_map, map.getMarkers().get(0).getIcon());

		booked.findViewById(R.id.imgCallDriverBookedScreen).performClick();
		Intent call = shadowOf(booked).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:9000000001", call.getDataString());
	}

	@Test
	public void bookedScreenWithoutDriverDetailsShowsPlaceholdersAndStopsLocationWhenLeft() throws Exception {
		HomeScreenTest.placeDevice(app);
		Intent intent = new Intent(app, BookedScreen.class).putExtra("MytripDriverLat", "13.06").putExtra("MytripDriverLng", "80.245")
				.putExtra("MytripsBookingId", "MA1001");
		ActivityController<BookedScreen> booked = Robolectric.buildActivity(BookedScreen.class, intent).setup();
		assertEquals("Driver", ((TextView) booked.get().findViewById(R.id.txtDriverNameBookedScreen)).getText().toString());
		assertEquals("Phone Number", ((TextView) booked.get().findViewById(R.id.txtDriverPhoneNumberBookedScreen)).getText().toString());

		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().contains(booked.get()));
		booked.pause().stop().destroy();
		assertFalse(shadowOf(locationManager).getLocationUpdateListeners().contains(booked.get()));
	}

	@Test
	public void withNoDriverItExpiresAndTryAgainWaitsAgain() throws Exception {
		BookDropLocationScreen book = openBooking(app, "1");
		Intent waiting = BookDropLocationScreenTest.confirm(book);
		ContactingDriver contacting = start(waiting, 0);

		Stub.waitFor(contacting::isFinishing);
		assertEquals(5, shadowOf(contacting).getResultCode());
		// Once its last request (expired=1) is through, the booking can no longer be accepted
		CountDownLatch requestsDone = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(requestsDone::countDown);
		assertTrue(requestsDone.await(10, TimeUnit.SECONDS));
		assertTrue(Stub.driver("action=accept&driver_id=1&booking_id=MA1001").contains("OWCE09"));

		shadowOf(book).receiveResult(waiting, 5, shadowOf(contacting).getResultIntent());
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtTryAgainAlert).performClick();
		Intent[] again = new Intent[1];
		Stub.waitFor(() -> (again[0] = shadowOf(book).getNextStartedActivity()) != null);
		assertEquals(ContactingDriver.class.getName(), again[0].getComponent().getClassName());
		assertTrue(Stub.driver("action=accept&driver_id=1&booking_id=MA1001").contains("OWCE00"));
	}
}
