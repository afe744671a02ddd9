/* Plain stand-in for the Google Maps Android API's MarkerOptions: a position and an icon resource. */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	private LatLng position;
	private int icon;

	public MarkerOptions position(LatLng position) { this.position = position; return this; }
	public MarkerOptions icon(int iconResource) { this.icon = iconResource; return this; }

	public LatLng getPosition() { return position; }
	public int getIcon() { return icon; }
}
