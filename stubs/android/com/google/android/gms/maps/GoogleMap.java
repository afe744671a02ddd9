/*
 * Plain stand-in for the Google Maps Android API's GoogleMap (the real library can't be had here).
 * It draws nothing: it keeps what the app gives it (markers, polylines, camera, click listener)
 * so that a run or a test can read them back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public static class UiSettings {
		private boolean zoomControlsEnabled = true, myLocationButtonEnabled = true;

		public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }
		public void setMyLocationButtonEnabled(boolean enabled) { myLocationButtonEnabled = enabled; }
	}

	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition cameraPosition;
	private OnMapClickListener onMapClickListener;
	private boolean myLocationEnabled;

	public void addMarker(MarkerOptions options) { markers.add(options); }
	public void addPolyline(PolylineOptions options) { polylines.add(options); }
	public void animateCamera(CameraPosition position) { cameraPosition = position; }
	public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
	public void setOnMapClickListener(OnMapClickListener listener) { onMapClickListener = listener; }
	public UiSettings getUiSettings() { return uiSettings; }

	public void clear() {
		markers.clear();
		polylines.clear();
	}

	public List<MarkerOptions> getMarkers() { return markers; }
	public List<PolylineOptions> getPolylines() { return polylines; }
	public CameraPosition getCameraPosition() { return cameraPosition; }
	public OnMapClickListener getOnMapClickListener() { return onMapClickListener; }
}
