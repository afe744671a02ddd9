/*
 * Plain stand-in for the GCM client library's GCMRegistrar (the push service can't be had here).
 * register() sends the registration request to the push service as a client does; nothing answers
 * it here, so a run hands the reply intents to the app itself, as the push service would.
 */
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class GCMRegistrar {
	public static final String ACTION_REGISTER = "com.google.android.c2dm.intent.REGISTER";
	public static final String PUSH_SERVICE_PACKAGE = "com.google.android.gsf";

	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(ACTION_REGISTER);
		intent.setPackage(PUSH_SERVICE_PACKAGE);
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		intent.putExtra("sender", String.join(",", senderIds));
		context.startService(intent);
	}
}
