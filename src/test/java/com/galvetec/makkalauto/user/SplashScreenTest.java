/*
 * Checks SplashScreen's start-up on the main looper. On setup it starts a push-registration
 * service only when no push_token is stored, and it opens HomeScreen and finishes once between 1.9
 * and 2.1 s of looper time have passed.
 */
package com.galvetec.makkalauto.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Before
	public void setUp() throws Exception {
		// Empties the stub server so the screens start from the same server state in every test.
		Stub.reset();
	}

	@Test
	public void opensHomeAfterTwoSecondsAndRegistersForPushOnlyWithoutToken() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();

		// getNextStartedService removes the request from Robolectric's queue, so the null at the
		// end only counts services started by the second launch.
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("YOUR_GCM_SENDER_ID", register.getStringExtra("sender"));

		// Advancing 1900 ms and then 200 ms pins the delay to between 1.9 and 2.1 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(HomeScreen.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.get().isFinishing());

		// commit writes synchronously, so the token is stored before the second splash reads it.
		app.getSharedPreferences("pref", 0).edit().putString("push_token", "token-1").commit();
		Robolectric.buildActivity(SplashScreen.class).setup();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
