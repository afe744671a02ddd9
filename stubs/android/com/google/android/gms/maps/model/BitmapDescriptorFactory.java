/* Plain stand-in for the Google Maps Android API's BitmapDescriptorFactory: a descriptor is its resource id. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
	public static int fromResource(int resourceId) { return resourceId; }
}
