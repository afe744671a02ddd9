/*
 * Robolectric tests that carry push intents through the app as the device would. push broadcasts
 * an intent to the app's receiver, checks that the receiver started GCMIntentService, runs that
 * service by hand and then drains the main looper. Each test then checks what the service left
 * behind: a token in the "pref" preferences, a posted notification, or only the push_notification
 * flag. Which of the last two happens depends on whether MakkalAutoApplication records an activity
 * in front.
 */
package com.galvetec.makkalauto.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galvetec.makkalauto.user.application.MakkalAutoApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private Application app;
	private NotificationManager notifications;

	/** Delivers an intent as the push service does: to the receiver, which hands it to GCMIntentService. */
	private void push(Intent intent) {
		// The app's package goes in as the category, as GCM broadcasts carry it.
		app.sendBroadcast(intent.addCategory(app.getPackageName()));
		// Broadcast delivery runs on the main looper, so nothing has reached the receiver or
		// started a service until it idles.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records started services, so the recorded intent is handed to a service
		// controller and handled synchronously here.
		Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();
		// Runs any work the service posted back to the main thread before the caller asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private Intent message(String text) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", text);
	}

	@Before
	public void setUp() {
		// Each test gets a fresh application, so preferences and notifications start empty.
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void registrationStoresThePushToken() {
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42"));
		// The "" default turns a missing token into a failed comparison rather than a null.
		assertEquals("reg-42", app.getSharedPreferences("pref", 0).getString("push_token", ""));
	}

	@Test
	public void messageWithNoScreenInFrontNotifiesAndOpensTheSplash() {
		push(message("Your auto is on the way"));
		// get(0) throws if no notification was posted.
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Your auto is on the way", shadowOf(notification).getContentText());
		// Reads the intent wrapped in the PendingIntent that a tap on the notification would send.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashScreen.class.getName(), open.getComponent().getClassName());
		assertEquals("true", app.getSharedPreferences("pref", 0).getString("push_notification", ""));
	}

	@Test
	public void messageWhileAScreenIsInFrontOnlySetsTheFlag() {
		// setup runs create, start and resume, which is when the application marks an activity as
		// running and records it.
		ActivityController<Profile> profile = Robolectric.buildActivity(Profile.class).setup();
		assertTrue(((MakkalAutoApplication) app).isActivityRunning);
		assertEquals(profile.get(), ((MakkalAutoApplication) app).getmActivity());

		push(message("Trip completed"));
		// With a screen in front, no notification is posted, though the flag below is still
		// written.
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
		assertEquals("true", app.getSharedPreferences("pref", 0).getString("push_notification", ""));

		// Pausing the only activity clears the running flag.
		profile.pause();
		assertEquals(false, ((MakkalAutoApplication) app).isActivityRunning);
	}
}
