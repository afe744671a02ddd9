package com.galvetec.makkalauto.user;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import com.galvetec.makkalauto.user.utils.EncryptionClass;
import com.galvetec.makkalauto.user.utils.Singleton;
import com.galvetec.makkalauto.user.utils.Troast;
import com.galvetec.makkalauto.user.utils.Urls;

import stubserver.ApiServer;

/** Test helpers: the stub server (started once, emptied for each test) and waiting on the app's background work. */
public final class Stub {
	private static ApiServer server;

	/** Also ends a Troast that an earlier test left showing: its timer went with that test's looper. */
	public static void reset() throws Exception {
		Troast.remove();
		if (server == null) {
			server = new ApiServer(System.getProperty("stub.places"), "YOUR_PASSCODE");
			server.start(Integer.getInteger("stub.port"));
		}
		driver("action=reset");
	}

	/** A request to the API, signed and sent as the screens do it. */
	public static String api(String params) {
		EncryptionClass encryption = Singleton.getEncryption();
		return Singleton.getWebServices().getResponse(Urls.BASE_URL, encryption.get_Convert_Base64(params),
				encryption.get_Convert_MD5key(params + Urls.PASSCODE));
	}

	/** The driver's side of the server, over HTTP. */
	public static String driver(String query) throws Exception {
		return get("driver?" + query);
	}

	public static String get(String path) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:" + Integer.getInteger("stub.port") + "/" + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Runs the main looper until the condition holds, while background tasks run on their threads. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}
}
