/*
 * Shows the splash layout with the action bar hidden and starts push registration through
 * GCMRegistrar when no token is stored under Constant.PUSH_TOKEN. After 2000 ms, a Handler opens
 * HomeScreen and finishes the splash. onDestroy clears that pending runnable.
 */
package com.galvetec.makkalauto.user;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.galvetec.makkalauto.user.utils.Constant;

public class SplashScreen extends Activity {

	private ActionBar mActionBar;
	private Handler mHandler;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);

		// *****Shared Preference*****//
		sharedPreferences = getApplicationContext().getSharedPreferences(Constant.PREFERENCE, Context.MODE_PRIVATE);

		mActionBar = getActionBar();
		mActionBar.hide();

		// A Handler created in onCreate is bound to the main thread, so the delayed runnable runs
		// on the UI thread.
		mHandler = new Handler();

		String strPushToken = sharedPreferences.getString(Constant.PUSH_TOKEN, "");

		// Only log whether a token exists, never the token itself
		Log.e("", "strPushToken " + (strPushToken.equalsIgnoreCase("") ? "empty" : "present"));

		// A missing key reads as the empty default, so registration is requested on every launch
		// until a token is stored.
		if (strPushToken.equalsIgnoreCase("")) {
			Log.d("", "push entered");
			GCMRegistrar.register(this, GCMIntentService.SENDER_ID);
		}

		// *****Threading UI change and Intent*****//
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				Intent mIntent = new Intent(SplashScreen.this, HomeScreen.class);
				startActivity(mIntent);
				// Finishing removes the splash from the back stack, so pressing back on the home
				// screen does not return here.
				finish();
			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving during the splash: the home screen is not opened after it
		mHandler.removeCallbacksAndMessages(null);
	}
}
