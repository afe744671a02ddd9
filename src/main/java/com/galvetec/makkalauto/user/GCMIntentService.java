/*
 * Handles Google Cloud Messaging callbacks: the registration id is saved under
 * Constant.PUSH_TOKEN, and each incoming message sets Constant.PUSH_NOTIFICATION to "true" in the
 * shared preferences. What else a message does depends on the application object's
 * isActivityRunning flag. When that flag is false, a notification that opens SplashScreen with the
 * message is posted and the screen is woken for five seconds. When it is true, only the preference
 * flag is written, on the current activity's UI thread. onCreate sets the application reference
 * that onMessage relies on.
 */
package com.galvetec.makkalauto.user;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.util.Log;
import android.view.Menu;

import com.google.android.gcm.GCMBaseIntentService;
import com.galvetec.makkalauto.user.application.MakkalAutoApplication;
import com.galvetec.makkalauto.user.utils.Constant;

import java.util.Timer;
import java.util.TimerTask;

public class GCMIntentService extends GCMBaseIntentService
{
  private static final String TAG = "GCM Tutorial::Service";
  public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
  private SharedPreferences sharedPreferences;
  private SharedPreferences.Editor sharedPreferencesEditor;
  private MakkalAutoApplication mMakkalAutoApplication;
  private Menu menu;

  public GCMIntentService()
  {
    // The base class is given the sender id whose messages this service handles.
    super(SENDER_ID); 
  }

  @Override
  protected void onRegistered(Context context, String registrationId)
  {
	  Log.e(TAG, "***************************** onRegistered: registrationId=" + registrationId);
	  sharedPreferences = getSharedPreferences(Constant.PREFERENCE, Context.MODE_PRIVATE);
	  sharedPreferencesEditor = sharedPreferences.edit();
	  sharedPreferencesEditor.putString(Constant.PUSH_TOKEN, registrationId);
	  sharedPreferencesEditor.commit();
  }
  
  @Override
  public void onCreate() {
      super.onCreate();

      mMakkalAutoApplication = (MakkalAutoApplication) getApplicationContext();
  }  

  @Override
  protected void onUnregistered(Context context, String registrationId)
  {
    Log.i(TAG, "onUnregistered: registrationId=" + registrationId);
  }

  @Override
  protected void onMessage(Context context, Intent data)
  {
	  Log.d("", "message ---------->" +data.getStringExtra("message"));
	  
	  	if(!mMakkalAutoApplication.isActivityRunning)
	  	{
			
			final String message = data.getStringExtra("message");
			Intent intent = new Intent(this, SplashScreen.class);
			intent.putExtra("message", message);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
			// extras, so tapping opens SplashScreen with the latest message.
			PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			Notification n  = new Notification.Builder(this)
	        .setSmallIcon(R.drawable.makkal_auto)
	        .setWhen(System.currentTimeMillis())
	        .setContentTitle("Makkal Auto")
	        .setContentText(message)
	        .setDefaults(Notification.DEFAULT_SOUND)
	        .setContentIntent(pIntent).getNotification();
	      
	        // Auto-cancel removes the notification once the user taps it.
	        n.flags |= Notification.FLAG_AUTO_CANCEL;
	
	        NotificationManager notificationManager = 
	          (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	
	       // The id is the constant R.string.app_name, so each new message replaces the previous
	       // notification instead of adding another.
	       notificationManager.notify(R.string.app_name, n);
	       
	       PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	       // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when the message
	       // arrives.
	       final PowerManager.WakeLock mWakelock = pm.newWakeLock
	       (PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "GCM_PUSH");
	       mWakelock.acquire();
	
	       // Release the wake lock after five seconds, and end the timer's thread with it
	       final Timer timer = new Timer();
	       TimerTask task = new TimerTask() {
	               @Override
	               public void run() {
	                       mWakelock.release();
	                       timer.cancel();
	               }};
	               timer.schedule(task, 5000);
	               
	               sharedPreferences = context.getSharedPreferences(Constant.PREFERENCE, Context.MODE_PRIVATE);
	       		   sharedPreferencesEditor = sharedPreferences.edit();
	       		   sharedPreferencesEditor.putString(Constant.PUSH_NOTIFICATION, "true");
	       		   sharedPreferencesEditor.commit();
		}
	  	else
	  	{
	  		final Activity mActivity = mMakkalAutoApplication.getmActivity();
	  		
	  		// With no current activity recorded, the flag is not written in this branch.
	  		if (mActivity != null) {
	             
	             mActivity.runOnUiThread(new Runnable() {
	                 public void run() {
	                 
			  		   sharedPreferences = mActivity.getSharedPreferences(Constant.PREFERENCE, Context.MODE_PRIVATE);
			  		   sharedPreferencesEditor = sharedPreferences.edit();
		 		   	   sharedPreferencesEditor.putString(Constant.PUSH_NOTIFICATION, "true");
		 		   	   sharedPreferencesEditor.commit();
	                 
	                 }
	             });
	         }
	  	}
  }

  @Override
  protected void onError(Context context, String errorId)
  {
    Log.e(TAG, "onError: errorId=" + errorId);
  }
}
