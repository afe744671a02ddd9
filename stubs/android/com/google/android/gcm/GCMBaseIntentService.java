/*
 * Plain stand-in for the GCM client library's GCMBaseIntentService: hands registration, message
 * and error intents to onRegistered, onMessage, onError and onUnregistered.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + String.join(",", senderIds));
	}

	protected abstract void onRegistered(Context context, String registrationId);
	protected abstract void onUnregistered(Context context, String registrationId);
	protected abstract void onMessage(Context context, Intent intent);
	protected abstract void onError(Context context, String errorId);

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		// Every RECEIVE intent goes to onMessage here; the GCM library sends a deleted_messages
		// type to onDeletedMessages instead.
		if (ACTION_RECEIVE.equals(intent.getAction())) {
			onMessage(context, intent);
		} else if (ACTION_REGISTRATION.equals(intent.getAction())) {
			if (intent.getStringExtra("error") != null)
				onError(context, intent.getStringExtra("error"));
			else if (intent.getStringExtra("unregistered") != null)
				onUnregistered(context, intent.getStringExtra("unregistered"));
			else
				onRegistered(context, intent.getStringExtra("registration_id"));
		}
	}
}
