/*
 * Robolectric tests of the Profile screen and the panic call and message screen, driven through
 * the "pref_profile" preferences and DbHelper's favourites table. Each test writes preferences or
 * rows first, then builds the activity. It then checks the views, what a click stored, or which
 * intent a click started.
 */
package com.galvetec.makkalauto.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvetec.makkalauto.user.database.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private Application app;
	private SharedPreferences prefProfile;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Robolectric gives each test a fresh application, so these preferences start empty in
		// every test.
		prefProfile = app.getSharedPreferences("pref_profile", 0);
	}

	private void setText(Profile profile, int id, String text) {
		((EditText) profile.findViewById(id)).setText(text);
	}

	@Test
	public void showsTheSavedProfileAndTheFavourites() {
		prefProfile.edit().putString("UserName", "Kumar").putString("UserPhone", "9840000000").putString("UserEmail", "k@example.com").commit();
		DbHelper db = new DbHelper(app);
		ContentValues favorite = new ContentValues();
		favorite.put(DbHelper.FavoritAddress, "Adyar");
		// Only the address column is filled, and this value is what the list is expected to show.
		db.addvalues(favorite, null, DbHelper.TableName);

		Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
		// The action bar title is the saved user name.
		assertEquals("Kumar", profile.getActionBar().getTitle());
		assertEquals("9840000000", ((EditText) profile.findViewById(R.id.edtUserPhoneNumber)).getText().toString());
		ListView favorites = profile.findViewById(R.id.listProfileFavorites);
		assertEquals(1, favorites.getAdapter().getCount());
		assertEquals("Adyar", favorites.getAdapter().getItem(0));
	}

	@Test
	public void saveNeedsNameAndPhoneThenStoresTheProfile() {
		prefProfile.edit().putString("ContactUserName", "Selvi").commit();
		Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
		// ContactUserName alone does not become the title; with no UserName, the title is "Guest".
		assertEquals("Guest", profile.getActionBar().getTitle());
		profile.findViewById(R.id.imgProfileEdit).performClick();
		// Edit enables the fields, which are disabled while the profile is only shown.
		assertTrue(profile.findViewById(R.id.edtUserName).isEnabled());

		profile.findViewById(R.id.imgProfileSave).performClick();
		// The name is checked before the phone, and nothing is stored while either one is missing.
		assertEquals("Please enter your Name", ShadowToast.getTextOfLatestToast());
		setText(profile, R.id.edtUserName, "Kumar");
		profile.findViewById(R.id.imgProfileSave).performClick();
		assertEquals("Please enter your Phone number", ShadowToast.getTextOfLatestToast());
		assertNull(prefProfile.getString("UserName", null));

		setText(profile, R.id.edtUserPhoneNumber, "9840000000");
		setText(profile, R.id.edtUserEmail, "k@example.com");
		profile.findViewById(R.id.imgProfileSave).performClick();
		assertEquals("Kumar", prefProfile.getString("UserName", null));
		assertEquals("9840000000", prefProfile.getString("UserPhone", null));
		assertEquals("k@example.com", prefProfile.getString("UserEmail", null));
		// A full save stores all three fields and sets ProfileSaved. It also removes
		// ContactUserName and returns the form to view mode.
		assertTrue(prefProfile.getBoolean("ProfileSaved", false));
		assertNull(prefProfile.getString("ContactUserName", null));
		assertFalse(profile.findViewById(R.id.edtUserName).isEnabled());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.imgProfileEdit).getVisibility());
	}

	@Test
	public void panicCallsOrMessagesTheNumberShown() {
		// Each pair is a call button and the text view that shows its number. messages runs
		// parallel to it, so message i uses the number in calls[i][1].
		int[][] calls = { { R.id.img_police_100, R.id.txt_police_100 }, { R.id.img_police_commissinoner, R.id.txt_police_commissioner },
				{ R.id.img_police_headoffice, R.id.txt_police_headoffice }, { R.id.img_makkalauto_call, R.id.txt_makkalauto_number } };
		int[] messages = { R.id.img_police_100_message, R.id.img_police_commissinoner_message, R.id.img_police_headoffice_message,
				R.id.img_makkalauto_message };

		// With isCallPanic true, only the call layout shows, and the title is "Call".
		prefProfile.edit().putBoolean("isCallPanic", true).commit();
		MakkalAutoPanicMessageCall panic = Robolectric.buildActivity(MakkalAutoPanicMessageCall.class).setup().get();
		assertEquals(View.GONE, panic.findViewById(R.id.linlayPanicMessage).getVisibility());
		assertEquals("Call", panic.getActionBar().getTitle());
		for (int[] call : calls) {
			panic.findViewById(call[0]).performClick();
			Intent intent = shadowOf(panic).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, intent.getAction());
			// The tel: URI is built from the text on screen, so the test follows whatever number
			// the layout holds.
			assertEquals("tel:" + ((TextView) panic.findViewById(call[1])).getText(), intent.getDataString());
		}
		assertEquals("tel:100", "tel:" + ((TextView) panic.findViewById(R.id.txt_police_100)).getText());

		// With the flag false, the message layout shows and the call layout is hidden.
		prefProfile.edit().putBoolean("isCallPanic", false).commit();
		MakkalAutoPanicMessageCall message = Robolectric.buildActivity(MakkalAutoPanicMessageCall.class).setup().get();
		assertEquals(View.GONE, message.findViewById(R.id.linlayPanicCall).getVisibility());
		assertEquals(View.VISIBLE, message.findViewById(R.id.linlayPanicMessage).getVisibility());
		for (int i = 0; i < messages.length; i++) {
			message.findViewById(messages[i]).performClick();
			Intent intent = shadowOf(message).getNextStartedActivity();
			assertEquals("sms:" + ((TextView) message.findViewById(calls[i][1])).getText(), intent.getDataString());
			// Each message intent carries an sms: URI to the shown number and the same placeholder
			// body.
			assertEquals("Your text...", intent.getStringExtra("sms_body"));
		}
	}
}
