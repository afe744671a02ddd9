/*
 * Robolectric tests that start HomeScreen with the device at Nungambakkam and check what it shows,
 * what it stores and which screens it opens. setUp resets the Stub and places the device before
 * each test. A test registers drivers with Stub.driver before it builds the activity, then uses
 * Stub.waitFor for results that arrive after setup. Results are read back from views, from
 * Constant's static fields, from the "pref" and "pref_profile" preferences and from the favourites
 * table. MyTripsTest also uses map and NUNGAMBAKKAM.
 */
package com.galvetec.makkalauto.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.ConnectivityManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvetec.makkalauto.user.database.DbHelper;
import com.galvetec.makkalauto.user.utils.Constant;
import com.galvetec.makkalauto.user.utils.Troast;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	/**
	 * The pickup address expected for the point 13.0569, 80.2425 that placeDevice simulates.
	 */
	static final String NUNGAMBAKKAM = "Nungambakkam, Chennai, Tamil Nadu, India";
	private Application app;

	/** The device is at Nungambakkam, with the network provider on. */
	static void placeDevice(Application app) {
		// Both location permissions are granted so the activity is allowed to read the simulated
		// fix.
		shadowOf(app).grantPermissions(permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION);
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(13.0569);
		location.setLongitude(80.2425);
		location.setTime(System.currentTimeMillis());
		shadowOf(locationManager).simulateLocation(location);
	}

	static GoogleMap map(android.app.Activity activity, int id) {
		// Casts the fragment under id to the framework MapFragment. An id that holds a support
		// fragment fails with ClassCastException, and an unknown id fails with
		// NullPointerException.
		return ((MapFragment) activity.getFragmentManager().findFragmentById(id)).getMap();
	}

	@Before
	public void setUp() throws Exception {
		Stub.reset();
		app = RuntimeEnvironment.getApplication();
		placeDevice(app);
	}

	@Test
	public void showsOwnAddressAndTheAutosNearIt() throws Exception {
		// Ravi is about 0.003 degrees from the device (13.0600 against 13.0569) and Mani about
		// 0.007. Far is about 0.16 away in latitude, so only the first two are expected on the
		// map.
		Stub.driver("action=online&driver_id=1&name=Ravi&phone=9000000001&latitude=13.0600&longitude=80.2450");
		Stub.driver("action=online&driver_id=2&name=Mani&phone=9000000002&latitude=13.0500&longitude=80.2400");
		Stub.driver("action=online&driver_id=3&name=Far&phone=9000000003&latitude=12.9000&longitude=80.1000");
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();

		assertEquals(NUNGAMBAKKAM, ((TextView) home.findViewById(R.id.txtPickupAddress)).getText().toString());
		// The found location is read back from Constant's static fields.
		assertTrue(Constant.IS_LOCATION_FOUND);
		assertEquals(13.0569, Constant.LATITUDE, 1e-9);
		GoogleMap map = map(home, R.id.home_map);
		// The markers arrive after setup returns, so the test waits for exactly two instead of
		// asserting at once.
		Stub.waitFor(() -> map.getMarkers().size() == 2);
		// Marker 0 is expected to be Ravi, the nearest driver at latitude 13.06, drawn with the
		// auto icon.
		MarkerOptions nearest = map.getMarkers().get(0);
		assertEquals(13.06, nearest.getPosition().latitude, 1e-9);
		assertEquals(R.drawable.ic_auto_map, nearest.getIcon());
		// The camera stays on the device's own point, not on a driver.
		assertEquals(13.0569, map.getCameraPosition().target.latitude, 1e-9);
	}

	@Test
	public void saysSoWhenNoAutoIsNear() throws Exception {
		// Only the far driver, about 0.16 degrees away, is online, so no auto counts as near.
		Stub.driver("action=online&driver_id=3&name=Far&phone=9000000003&latitude=12.9000&longitude=80.1000");
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();

		Stub.waitFor(Troast::isShowing);
		ViewGroup content = home.findViewById(android.R.id.content);
		// The Troast is expected as the last child of the content view, with its message in its
		// own first child.
		LinearLayout troast = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
		assertEquals("No autos near you right now", ((TextView) troast.getChildAt(0)).getText().toString());
		assertEquals(0, map(home, R.id.home_map).getMarkers().size());
		// Advancing the main looper by four seconds runs the Troast's delayed hide.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertFalse(Troast.isShowing());
	}

	@Test
	public void offlineItSaysSoInsteadOfAskingForAutos() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Robolectric.buildActivity(HomeScreen.class).setup();
		assertEquals(app.getString(R.string.network_offline), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingThePickupChangesItThroughSearch() throws Exception {
		// Arul is about 0.056 degrees from the device but within 0.0005 of Adyar (13.0012,
		// 80.2565), so he is expected on the map only once the pickup changes.
		Stub.driver("action=online&driver_id=4&name=Arul&phone=9000000004&latitude=13.0010&longitude=80.2560");
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.findViewById(R.id.txtPickupAddress).performClick();
		Intent search = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchAddress.class.getName(), search.getComponent().getClassName());
		assertEquals("HomeScreen", search.getStringExtra("ClassName"));

		Intent picked = new Intent().putExtra("childAddress", "Adyar, Chennai, Tamil Nadu, India").putExtra("lat", 13.0012).putExtra("lng", 80.2565);
		// The picked place comes back with request code 4 and the extras childAddress, lat and
		// lng.
		shadowOf(home).receiveResult(search, 4, picked);
		assertEquals("Adyar, Chennai, Tamil Nadu, India", ((TextView) home.findViewById(R.id.txtPickupAddress)).getText().toString());
		GoogleMap map = map(home, R.id.home_map);
		Stub.waitFor(() -> map.getMarkers().size() == 1);
		// 80.256 is Arul's longitude, so the one marker is the driver and not the new pickup.
		assertEquals(80.256, map.getMarkers().get(0).getPosition().longitude, 1e-9);

		// A booking from there starts at the changed pickup's point
		home.findViewById(R.id.txtBook).performClick();
		// The booking screen is built from the intent HomeScreen started, so it gets exactly the
		// extras HomeScreen put in.
		BookDropLocationScreen book = Robolectric.buildActivity(BookDropLocationScreen.class, shadowOf(home).getNextStartedActivity()).setup().get();
		book.findViewById(R.id.edtDestBookDrop).performClick();
		// The destination comes back the same way, with request code 4 and the same three extras.
		shadowOf(book).receiveResult(shadowOf(book).getNextStartedActivity(), 4,
				new Intent().putExtra("childAddress", "Velachery, Chennai, Tamil Nadu, India").putExtra("lat", 12.9815).putExtra("lng", 80.218));
		((EditText) book.findViewById(R.id.edtUserContactPhoneNumber)).setText("9840000000");
		BookDropLocationScreenTest.confirm(book);
		// The confirmed booking is expected to have the id MA1001. Driver 4 accepts it so that its
		// status can be read.
		Stub.driver("action=accept&driver_id=4&booking_id=MA1001");
		String status = Stub.api("action=booking_status&booking_id=MA1001&expired=0");
		// The source must be Adyar's point from the search result, not the device's 13.0569. The
		// whole status response is the failure message.
		assertTrue(status, status.contains("\"source_latitude\":13.0012,\"source_longitude\":80.2565"));
	}

	@Test
	public void favouriteToggleAddsAndRemovesThePickup() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// A second DbHelper on the activity's context reads the same favourites table that the
		// click writes.
		DbHelper db = new DbHelper(home);

		home.findViewById(R.id.imgFavorite).performClick();
		Cursor added = db.selectParticularValueFromFavorites(db.getReadableDatabase(), NUNGAMBAKKAM);
		assertEquals(1, added.getCount());
		// Column 1 of the favourite row holds the latitude as text.
		assertEquals("13.0569", added.getString(1));
		assertTrue(home.findViewById(R.id.imgFavorite).isSelected());

		home.findViewById(R.id.imgFavorite).performClick();
		// The second click removes the row and leaves the whole table empty.
		assertEquals(0, db.getValues(db.getReadableDatabase(), DbHelper.TableName).getCount());
		assertFalse(home.findViewById(R.id.imgFavorite).isSelected());
	}

	@Test
	public void bookCarriesThePickupAddress() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.findViewById(R.id.txtBook).performClick();
		Intent book = shadowOf(home).getNextStartedActivity();
		assertEquals(BookDropLocationScreen.class.getName(), book.getComponent().getClassName());
		assertEquals(NUNGAMBAKKAM, book.getStringExtra("address"));
	}

	@Test
	public void menuOpensEachScreenAndSetsThePanicKind() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// items and screens are parallel arrays. Both panic items open the same screen and differ
		// only in the isCallPanic flag.
		int[] items = { R.id.action_my_trips, R.id.action_profile, R.id.action_panic_call, R.id.action_panic_message };
		Class<?>[] screens = { MyTrips.class, Profile.class, MakkalAutoPanicMessageCall.class, MakkalAutoPanicMessageCall.class };
		for (int i = 0; i < items.length; i++) {
			shadowOf(home).clickMenuItem(items[i]);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
			// Index 2 is the panic call item, which sets isCallPanic to true.
			if (i == 2)
				assertTrue(app.getSharedPreferences("pref_profile", 0).getBoolean("isCallPanic", false));
		}
		// The last item, panic message, clears the flag. The default of true makes a missing key
		// fail as well.
		assertFalse(app.getSharedPreferences("pref_profile", 0).getBoolean("isCallPanic", true));
	}

	@Test
	public void aPushOpensMyTripsOnResumeOnce() {
		// commit() writes synchronously, so the flag is in place before the activity is built.
		app.getSharedPreferences("pref", 0).edit().putString("push_notification", "true").commit();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		assertEquals(MyTrips.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// After opening My Trips, the activity is expected to set the flag to the string "false".
		assertEquals("false", app.getSharedPreferences("pref", 0).getString("push_notification", ""));
	}
}
