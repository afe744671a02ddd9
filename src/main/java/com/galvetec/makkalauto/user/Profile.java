/*
 * Shows the user's profile (name, phone, email) from the "pref_profile" preferences and lists
 * saved favorite addresses read through DbHelper, and lets the user edit and save the profile.
 * onCreate fills the fields and the action bar title from preferences, loads one address string
 * per favorites row into an ArrayAdapter, and wires two image buttons. The edit image swaps itself
 * for the save image, unlocks the fields and raises the keyboard. The save image checks that name
 * and phone are filled, stores the values and a "ProfileSaved" flag while dropping the
 * "ContactUser" keys in one commit, and then locks the fields again. The shared editor and both
 * animation fields are the state that ties the two handlers together.
 */
package com.galvetec.makkalauto.user;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.galvetec.makkalauto.user.database.DbHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class Profile extends Activity {

	private ListView lstProfileFavorites;
	private ArrayList<String> arrFavorites;
	private ImageView mImgProfilePhoto, mImgProfileSave, mImgProfileEdit;
	private EditText mEdtUserName, mEdtUserPhoneNumber, mEdtUserEmail;
	private Animation mAnimationIn, mAnimationOut;
	private SharedPreferences prefProfile;
	/**
	 * One editor is created in onCreate and kept for the activity's life, so the save handler's
	 * puts and removes all go into the same pending batch.
	 */
	private SharedPreferences.Editor prefProfileEditor;
	private String mStrUserName, mStrUserPhone, mStrUserEmail;
	private Handler handler;
	private ActionBar mActionBar;
	public static boolean cameraCheck = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);

		// *****pref declaration*****//
		prefProfile = getApplicationContext().getSharedPreferences("pref_profile", Context.MODE_PRIVATE);
		// This one editor is reused by the save handler, which is the only place that commits it.
		prefProfileEditor = prefProfile.edit();

		mActionBar = getActionBar();
		mActionBar.setTitle("Guest");
		mActionBar.setDisplayHomeAsUpEnabled(true);

		mEdtUserName = (EditText) findViewById(R.id.edtUserName);
		mEdtUserPhoneNumber = (EditText) findViewById(R.id.edtUserPhoneNumber);
		mEdtUserEmail = (EditText) findViewById(R.id.edtUserEmail);
		mImgProfileEdit = (ImageView) findViewById(R.id.imgProfileEdit);
		mImgProfileSave = (ImageView) findViewById(R.id.imgProfileSave);
		mImgProfilePhoto = (ImageView) findViewById(R.id.imgProfile);
		// *****Animation*****//
		mAnimationIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
		// The same zoom-in Animation object is started again on the save image when editing begins
		// and on the edit image after a save.
		mImgProfileEdit.setAnimation(mAnimationIn);
		// *****Animation*****//
		// *****Checking sharedPreferences*****//
		String mStrName = prefProfile.getString("UserName", null);
		String mStrPhone = prefProfile.getString("UserPhone", null);
		String mStrEmail = prefProfile.getString("UserEmail", null);

		// Only the name decides whether stored values are shown. The save handler never stores a
		// name without also storing phone and email, so a stored name means all three keys exist.
		// Without a stored name the title stays "Guest".
		if (mStrName != null) {
			mEdtUserName.setText(mStrName);
			mEdtUserPhoneNumber.setText(mStrPhone);
			mEdtUserEmail.setText(mStrEmail);
			mActionBar.setTitle(mStrName);
		}

		String mStrUserLocalName = prefProfile.getString("UserName", null);
		String mStrUserLocalPhone = prefProfile.getString("UserPhone", null);
		String mStrUserLocalEmail = prefProfile.getString("UserEmail", null);

		if (mStrUserLocalName != null) {
			mEdtUserName.setText(mStrUserLocalName);
			mEdtUserPhoneNumber.setText(mStrUserLocalPhone);
			mEdtUserEmail.setText(mStrUserLocalEmail);
		}
		lstProfileFavorites = (ListView) findViewById(R.id.listProfileFavorites);
		arrFavorites = new ArrayList<String>();

		// The cursor is walked from moveToFirst until isAfterLast. An empty table skips the loop,
		// so the list and its adapter stay empty.
		DbHelper dbHelper = new DbHelper(this);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = dbHelper.getValues(db, DbHelper.TableName);

		for (cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext()) {
			Log.d("SearchAddress", "Devan Sno------------>" + cursor.getString(0));
			Log.d("SearchAddress", "Devan Lat------------>" + cursor.getString(1));
			Log.d("SearchAddress", "Devan Long------------>" + cursor.getString(2));
			Log.d("SearchAddress", "Devan Address------------>" + cursor.getString(3));
			// Arrays.asList of one string adds exactly one entry per row, the value of column 3.
			arrFavorites.addAll(Arrays.asList(cursor.getString(3)));
		}
		// The adapter holds plain strings copied out of the cursor, so the cursor and database can
		// be closed before the adapter is built.
		cursor.close();
		db.close();

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.profile_favorites,
				R.id.txtProfileFavorites, arrFavorites);

		lstProfileFavorites.setAdapter(arrayAdapter);
		mImgProfilePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		mImgProfileEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The loaded zoom-out animation is kept in a field because the save handler starts
				// it on the save image when it hides that image again.
				mAnimationOut = AnimationUtils.loadAnimation(Profile.this, R.anim.zoom_out);
				mImgProfileEdit.startAnimation(mAnimationOut);
				mImgProfileEdit.setVisibility(View.GONE);

				mImgProfileSave.startAnimation(mAnimationIn);
				mImgProfileSave.setVisibility(View.VISIBLE);

				// The fields are both enabled and made focusable in touch mode so that
				// requestFocus on the name field can take effect and the keyboard types into it.
				mEdtUserName.setEnabled(true);
				mEdtUserPhoneNumber.setEnabled(true);
				mEdtUserEmail.setEnabled(true);

				mEdtUserName.setFocusableInTouchMode(true);
				mEdtUserEmail.setFocusableInTouchMode(true);
				mEdtUserPhoneNumber.setFocusableInTouchMode(true);

				mEdtUserName.requestFocus();

				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
						InputMethodManager.SHOW_FORCED, 0);

			}
		});

		mImgProfileSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Name is checked before phone, so if both are blank only the name prompt shows.
				// Email is never checked and may be saved empty.
				if (mEdtUserName.getText().toString().equalsIgnoreCase("")) {

					showToast("Please enter your Name");
				} else if (mEdtUserPhoneNumber.getText().toString().equalsIgnoreCase("")) {

					showToast("Please enter your Phone number");
				} else {

					mStrUserName = mEdtUserName.getText().toString();
					mStrUserPhone = mEdtUserPhoneNumber.getText().toString();
					mStrUserEmail = mEdtUserEmail.getText().toString();

					mActionBar.setTitle(mStrUserName);
					// Nothing here reaches storage until commit below. The three values, the flag
					// and the three removals are written together in one commit.
					prefProfileEditor.putString("UserName", mStrUserName);
					prefProfileEditor.putString("UserPhone", mStrUserPhone);
					prefProfileEditor.putString("UserEmail", mStrUserEmail);
					prefProfileEditor.putBoolean("ProfileSaved", true);
					prefProfile = getApplicationContext().getSharedPreferences("pref_profile", Context.MODE_PRIVATE);

					// *****Removing Contact User in Preference
					prefProfileEditor.remove("ContactUserName");
					prefProfileEditor.remove("ContactUserPhone");
					prefProfileEditor.remove("ContactUserEmail");

					prefProfileEditor.commit();

					// This read runs after the commit, so it sees the removal and str is null. For
					// example, a stored "ContactUserName" is gone once the commit returns.
					String str = prefProfile.getString("ContactUserName", null);

					Log.d("", "Milo name =========>" + str);

					mImgProfileEdit.startAnimation(mAnimationIn);
					mImgProfileEdit.setVisibility(View.VISIBLE);

					mImgProfileSave.startAnimation(mAnimationOut);
					mImgProfileSave.setVisibility(View.GONE);

					// Disabling the fields and clearing touch focus puts the screen back into its
					// read-only state until edit is tapped again.
					mEdtUserName.setEnabled(false);
					mEdtUserPhoneNumber.setEnabled(false);
					mEdtUserEmail.setEnabled(false);

					mEdtUserName.setFocusableInTouchMode(false);
					mEdtUserEmail.setFocusableInTouchMode(false);
					mEdtUserPhoneNumber.setFocusableInTouchMode(false);
				}
			}
		});
	}

	private void showToast(String message) {

		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow acts like the back key. The item is still passed on to the
		// superclass.
		if (android.R.id.home == item.getItemId())
			onBackPressed();
		return super.onOptionsItemSelected(item);
	}

}
