/*
 * Holds app-wide constants: response codes returned as "OWCE" strings, login type names,
 * shared-preference keys, and a few mutable static fields holding location state.
 */
package com.galvetec.makkalauto.user.utils;

public class Constant {
	
	public static final String  OWCE00_SUCCESS = "OWCE00";
	public static final String  OWCE06_EXISTS = "OWCE06";
	public static final String  OWCE34_NOT_FOUND = "OWCE34";
	public static final String  OWCE36_REVIEW_INSERTED = "OWCE36";
	public static final String  OWCE37_REVIEW_INSERT_FAILED = "OWCE37";
	public static final String  OWCE09_FAILED = "OWCE09";
	public static final String  OWCE10_SUCCESS_CHANGE_PASSWORD = "OWCE10";
	public static final String  OWCE22_DELETE_ACCOUNT = "OWCE22";
	
	public static final String TYPE_FACEBOOK = "facebook";
	public static final String TYPE_DEFAULT = "default";
	
	/**
	 * These three are not final, so they are shared state that any code can overwrite. LATITUDE
	 * and LONGITUDE stay 0.0 and IS_LOCATION_FOUND stays false until then.
	 */
	public static double LATITUDE = 0.0;
	public static double LONGITUDE = 0.0;
	public static boolean IS_LOCATION_FOUND = false;
	
	public static final String PREFERENCE = "pref";
	public static final String PUSH_NOTIFICATION = "push_notification";
	public static final String PUSH_TOKEN = "push_token";
	/**
	 * Unlike the keys above, PROVIDER is not final, so the value read here can change at run time.
	 */
	public static String PROVIDER = "strProvider";


}
