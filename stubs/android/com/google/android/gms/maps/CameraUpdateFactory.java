/* Plain stand-in for the Google Maps Android API's CameraUpdateFactory: the update is the position itself. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
	public static CameraPosition newCameraPosition(CameraPosition position) { return position; }
}
