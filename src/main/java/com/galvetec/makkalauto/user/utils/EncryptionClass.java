package com.galvetec.makkalauto.user.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signing for the API: the parameters go as URL-safe Base64 (nothing encodes them later),
 * the signature as the hex MD5 of the parameters with the passcode.
 */
public class EncryptionClass {

	public String get_Convert_Base64(String strValue) {
		return Base64.encodeToString(strValue.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
	}

	public String get_Convert_MD5key(String strValue) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(strValue.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
