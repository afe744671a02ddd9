/*
 * A run of the app's start rather than a check: it asserts nothing and prints each stage. It
 * brings two drivers online on the stub server and sets the device position. It then runs
 * SplashScreen for its 2000 ms and opens HomeScreen from the intent the splash started. It waits
 * until the home map carries a marker for each driver. It fails only by throwing, for example when
 * the splash started no activity, or by Stub.waitFor timing out after 15 s.
 */
package com.galvetec.makkalauto.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The app's start under Robolectric (README: start command): SplashScreen, its 2 s, then the
 * HomeScreen it opens, against the stub server with two drivers near the device.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Reset before the drivers come online, so exactly these two are on the server.
		Stub.reset();
		Stub.driver("action=online&driver_id=1&name=Ravi&phone=9000000001&latitude=13.0600&longitude=80.2450");
		Stub.driver("action=online&driver_id=2&name=Mani&phone=9000000002&latitude=13.0500&longitude=80.2400");
		Application app = RuntimeEnvironment.getApplication();
		HomeScreenTest.placeDevice(app);

		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
		// The started-service query also removes the registration request from Robolectric's
		// queue; printing it shows whether one was asked.
		System.out.println("SplashScreen shown; push registration asked: " + shadowOf(app).getNextStartedService());
		// 2000 ms is enough to reach the splash's delay, so an activity has been started by the
		// next line.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		System.out.println("After 2 s SplashScreen " + (splash.get().isFinishing() ? "finished" : "stayed") + " and opened " + next.getComponent().getClassName());

		// Building HomeScreen from the splash's own intent passes on any extras the splash put in.
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class, next).setup().get();
		// Markers appear only after the background fetch returns, so the looper is pumped until
		// both drivers are drawn.
		Stub.waitFor(() -> HomeScreenTest.map(home, R.id.home_map).getMarkers().size() == 2);
		System.out.println("HomeScreen: pickup \"" + ((TextView) home.findViewById(R.id.txtPickupAddress)).getText()
				+ "\", autos on the map: " + HomeScreenTest.map(home, R.id.home_map).getMarkers().size());
	}
}
