/*
 * Robolectric tests of the My Trips list and of the TripCompleted screen reached from it, run on a
 * trip set up by ContactingDriverTest.acceptedTrip and changed through Stub.driver before the
 * screen opens. open() builds MyTrips and waits until the list has an adapter. It then expands the
 * first group and waits for the map fragment, and most tests read that first trip's views. The one
 * test that changes the default time zone relies on restoreZone to put the zone back afterwards.
 */
package com.galvetec.makkalauto.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MyTripsTest {

	private Application app;
	/**
	 * Captured when the test instance is created, before any test changes the default. restoreZone
	 * puts it back because TimeZone.setDefault changes the whole JVM.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	/** My Trips opened, its current trips refreshed from the server, the first trip expanded. */
	private MyTrips open() throws Exception {
		MyTrips myTrips = Robolectric.buildActivity(MyTrips.class).setup().get();
		ExpandableListView list = myTrips.findViewById(R.id.expListViewMyTrip);
		// The adapter appears only after the trips are refreshed, so the list is polled until it
		// has one.
		Stub.waitFor(() -> list.getExpandableListAdapter() != null);
		// The map fragment is waited for only after group 0 is expanded, and the tests then read
		// that first trip's child views and map.
		list.expandGroup(0);
		Stub.waitFor(() -> myTrips.getSupportFragmentManager().findFragmentById(R.id.fragMap) != null);
		return myTrips;
	}

	private String text(MyTrips myTrips, int id) {
		// Assumes the view is a TextView; any other view type throws ClassCastException.
		return ((TextView) myTrips.findViewById(id)).getText().toString();
	}

	@Before
	public void setUp() throws Exception {
		Stub.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void noTripsShowsTheEmptyView() {
		// No trip is set up, so the empty view shows and the list is hidden.
		MyTrips myTrips = Robolectric.buildActivity(MyTrips.class).setup().get();
		assertEquals(View.VISIBLE, myTrips.findViewById(R.id.linearNoTripsFound).getVisibility());
		assertEquals(View.GONE, myTrips.findViewById(R.id.expListViewMyTrip).getVisibility());
	}

	@Test
	public void completedTripShowsItsMapAndOpensTheFareAndRoute() throws Exception {
		// A device zone, other than UTC, where the booking is made in the afternoon
		int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
		// The offset puts the local hour at 14, or at 15 when UTC is already 14, so the zone is
		// never UTC. For example, 09 UTC gives +5 and 23 UTC gives -9, both well inside the ±18
		// hours that ZoneOffset allows.
		ZoneOffset afternoon = ZoneOffset.ofHours((utcHour == 14 ? 15 : 14) - utcHour);
		TimeZone.setDefault(TimeZone.getTimeZone(afternoon));
		ContactingDriverTest.acceptedTrip(app, "1");
		// Completes the booking with 5.8 km, 10 minutes of waiting and a 25-minute trip.
		Stub.driver("action=complete&booking_id=MA1001&distance=5.8&waiting=10&time=25");
		MyTrips myTrips = open();
		// Server dates are UTC; both screens show the booking's time in the device's zone
		String created = Stub.api("action=booking_status&booking_id=MA1001&expired=0").replaceAll(".*\"created\":\"([^\"]+)\".*", "$1");
		// The "created" field is cut out of the status JSON and read as UTC. If the field is
		// missing, the regex leaves the whole response and the parse throws.
		ZonedDateTime booked = LocalDateTime.parse(created, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).atZone(ZoneOffset.UTC)
				.withZoneSameInstant(afternoon);

		assertEquals(BookDropLocationScreenTest.ADYAR, text(myTrips, R.id.txtMyTripParent));
		assertEquals("Completed", text(myTrips, R.id.txtMyTripStatus));
		assertEquals(View.GONE, myTrips.findViewById(R.id.txtTrack).getVisibility());
		// The list shows a 12-hour time with AM/PM, and the afternoon hour makes it differ from a
		// 24-hour time.
		assertEquals(booked.format(DateTimeFormatter.ofPattern("dd MMM yyyy h:mm a")), text(myTrips, R.id.txtMyTripParentDate));
		GoogleMap map = ((SupportMapFragment) myTrips.getSupportFragmentManager().findFragmentById(R.id.fragMap)).getMap();
		assertEquals(13.0569, map.getMarkers().get(0).getPosition().latitude, 1e-9);

		// Clicking the map of a completed trip opens TripCompleted; the point clicked is the
		// pickup's.
		map.getOnMapClickListener().onMapClick(new LatLng(13.0569, 80.2425));
		Intent completed = shadowOf(myTrips).getNextStartedActivity();
		assertEquals(TripCompleted.class.getName(), completed.getComponent().getClassName());
		TripCompleted trip = Robolectric.buildActivity(TripCompleted.class, completed).setup().get();
		GoogleMap route = HomeScreenTest.map(trip, R.id.mapTripCompleted);
		Stub.waitFor(() -> route.getPolylines().size() == 1);

		assertEquals(HomeScreenTest.NUNGAMBAKKAM, ((TextView) trip.findViewById(R.id.txtTripCompletedSource)).getText().toString());
		// The base fare keeps one decimal and the extra distance is whole kilometres ("4 Kms" for
		// a 5.8 km trip). The extra and total amounts show no decimals.
		assertEquals("25.0", ((TextView) trip.findViewById(R.id.txtBaseFareAmount)).getText().toString());
		assertEquals("4 Kms", ((TextView) trip.findViewById(R.id.txtExtraFareKm)).getText().toString());
		assertEquals("48", ((TextView) trip.findViewById(R.id.txtExtraFareAmount)).getText().toString());
		assertEquals("10.0 min", ((TextView) trip.findViewById(R.id.txtTrafficFareKm)).getText().toString());
		assertEquals("80", ((TextView) trip.findViewById(R.id.txtTotalAmount)).getText().toString());
		// TripCompleted shows a 24-hour time followed by " hrs". With a local hour of 14 or 15, HH
		// and h give different digits.
		assertEquals(booked.format(DateTimeFormatter.ofPattern("MMM dd, yyyy, HH:mm")) + " hrs",
				((TextView) trip.findViewById(R.id.txtTripCompletedDate)).getText().toString());
		// The route has four points and ends at Adyar's latitude, and the second marker sits at
		// Adyar's longitude.
		assertEquals(4, route.getPolylines().get(0).getPoints().size());
		assertEquals(13.0012, route.getPolylines().get(0).getPoints().get(3).latitude, 1e-9);
		assertEquals(80.2565, route.getMarkers().get(1).getPosition().longitude, 1e-9);
	}

	@Test
	public void shortTripBelowTheMinimumShowsNoExtraAndTwentyFive() throws Exception {
		ContactingDriverTest.acceptedTrip(app, "1");
		// With a base of 10 and 2 per km, charging all 1.5 km still gives only 10 + 3 = 13, under
		// the 25 that the total is expected to show.
		Stub.driver("action=fares&base_fare=10&per_km=2&waiting_per_min=0");
		Stub.driver("action=complete&booking_id=MA1001&distance=1.5&waiting=0&time=5");
		ActivityController<TripCompleted> controller = Robolectric.buildActivity(TripCompleted.class,
				new Intent(app, TripCompleted.class).putExtra("CompletedBookingId", "MA1001")).setup();
		TripCompleted trip = controller.get();
		Stub.waitFor(() -> HomeScreenTest.map(trip, R.id.mapTripCompleted).getPolylines().size() == 1);
		// No extra distance or amount is charged. "0 Km" is singular, and the extra "0.0" keeps a
		// decimal while the total "25" does not.
		assertEquals("0 Km", ((TextView) trip.findViewById(R.id.txtExtraFareKm)).getText().toString());
		assertEquals("0.0", ((TextView) trip.findViewById(R.id.txtExtraFareAmount)).getText().toString());
		assertEquals("25", ((TextView) trip.findViewById(R.id.txtTotalAmount)).getText().toString());

		// Leaving the screen stops its location updates
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// TripCompleted is itself registered as a location listener while it is shown, and it must
		// be removed by the time it is destroyed.
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().contains(trip));
		controller.pause().stop().destroy();
		assertFalse(shadowOf(locationManager).getLocationUpdateListeners().contains(trip));
	}

	@Test
	public void storedTripsAreListedWhenTheStatusRequestFails() throws Exception {
		ContactingDriverTest.acceptedTrip(app, "1");
		// After the reset, the status request fails, yet the trip stored on the device is still
		// listed as the current trip.
		Stub.driver("action=reset");
		MyTrips myTrips = open();
		assertEquals(BookDropLocationScreenTest.ADYAR, text(myTrips, R.id.txtMyTripParent));
		assertEquals("Current Trip", text(myTrips, R.id.txtMyTripStatus));
	}

	@Test
	public void currentTripTracksAndCancelsWithAReason() throws Exception {
		ContactingDriverTest.acceptedTrip(app, "1");
		MyTrips myTrips = open();
		assertEquals("Current Trip", text(myTrips, R.id.txtMyTripStatus));
		// A current trip offers no receipt.
		assertEquals(View.GONE, myTrips.findViewById(R.id.txtMytripChildGetReceipt).getVisibility());

		myTrips.findViewById(R.id.txtTrack).performClick();
		Intent track = shadowOf(myTrips).getNextStartedActivity();
		assertEquals(BookedScreen.class.getName(), track.getComponent().getClassName());
		// Track gives BookedScreen the booking id and the phone of driver 1, who accepted the
		// trip.
		assertEquals("MA1001", track.getStringExtra("MytripsBookingId"));
		assertEquals("9000000001", track.getStringExtra("MytripsDriverPhoneNumber"));

		myTrips.findViewById(R.id.txtMytripChildCancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.radioOthers).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnAlertCancelMytrip).performClick();
		// Choosing Others with an empty reason shows this toast and keeps the dialog, so the same
		// dialog is filled in and submitted again.
		assertEquals("Please fill the others", ShadowToast.getTextOfLatestToast());
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edtAlertCancelMytripsOthers)).setText("Plan changed");
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnAlertCancelMytrip).performClick();

		// A one-element array lets the lambda keep the intent it polled, because
		// getNextStartedActivity removes that intent from the queue.
		Intent[] reload = new Intent[1];
		Stub.waitFor(() -> (reload[0] = shadowOf(myTrips).getNextStartedActivity()) != null);
		assertEquals(MyTrips.class.getName(), reload[0].getComponent().getClassName());
		// A fresh MyTrips is opened instead of starting reload[0], and it must show the cancelled
		// status from the server.
		MyTrips reloaded = open();
		assertEquals("Cancelled", text(reloaded, R.id.txtMyTripStatus));
		assertTrue(Stub.api("action=booking_status&booking_id=MA1001&expired=0").contains("\"cancel_reason\":\"Plan changed\""));
	}

	@Test
	public void repeatAndReturnFillTheBookingScreenAndTheReceiptNeedsAGoodEmail() throws Exception {
		ContactingDriverTest.acceptedTrip(app, "1");
		Stub.driver("action=complete&booking_id=MA1001&distance=3&waiting=0&time=9");
		MyTrips myTrips = open();

		myTrips.findViewById(R.id.linearMytripsReturn).performClick();
		// Return swaps the ends: the old destination becomes the pickup and the old pickup becomes
		// the destination.
		Intent back = shadowOf(myTrips).getNextStartedActivity();
		assertEquals(BookDropLocationScreenTest.ADYAR, back.getStringExtra("address"));
		assertEquals(HomeScreenTest.NUNGAMBAKKAM, back.getStringExtra("DestinationAddressMytrips"));
		myTrips.findViewById(R.id.linearMytripsRepeat).performClick();
		// Repeat keeps the ends in order, and with both fields filled the confirm layout is shown.
		BookDropLocationScreen again = Robolectric.buildActivity(BookDropLocationScreen.class, shadowOf(myTrips).getNextStartedActivity()).setup().get();
		assertEquals(HomeScreenTest.NUNGAMBAKKAM, ((EditText) again.findViewById(R.id.edtSourceBookDrop)).getText().toString());
		assertEquals(BookDropLocationScreenTest.ADYAR, ((EditText) again.findViewById(R.id.edtDestBookDrop)).getText().toString());
		assertEquals(View.VISIBLE, again.findViewById(R.id.linearBookconfirmlayout).getVisibility());

		myTrips.findViewById(R.id.txtMytripChildGetReceipt).performClick();
		EditText email = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edtEmailIdAlertGetReceipt);
		email.setText("kumar@");
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnAlertGetReceipt).performClick();
		// An address with nothing after "@" is refused with this toast, and the same dialog takes
		// the next try.
		assertEquals("please enter valid Email id", ShadowToast.getTextOfLatestToast());
		email.setText("kumar@example.com");
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnAlertGetReceipt).performClick();
		// The success toast comes only after the send finishes, so it is polled for.
		Stub.waitFor(() -> "Bill send to your email".equals(ShadowToast.getTextOfLatestToast()));
	}
}
