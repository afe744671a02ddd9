package com.galvetec.makkalauto.user.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Knows whether a screen of the app is in front, and which, so that a push shows a notification
 * only while none is.
 */
public class MakkalAutoApplication extends Application implements Application.ActivityLifecycleCallbacks {

	public boolean isActivityRunning = false;
	private Activity mActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(this);
	}

	public Activity getmActivity() {
		return mActivity;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		mActivity = activity;
		isActivityRunning = true;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (mActivity == activity) {
			mActivity = null;
			isActivityRunning = false;
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
