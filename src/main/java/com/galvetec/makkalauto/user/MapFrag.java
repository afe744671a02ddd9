/*
 * Shows one marker on a Google map at the trip position given to setLatLong, and opens the trip
 * completed screen when the map is tapped for a booking whose status is "5". The map, context, map
 * fragment and fragment manager are static, so every instance shares the map found by the latest
 * onCreateView. setLatLong can run before or after the view exists: with a map it redraws at once,
 * otherwise onCreateView draws from the stored position. The tap listener reads mStatus and
 * mBookingId when tapped, so a later setLatLong changes what a tap opens.
 */
package com.galvetec.makkalauto.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galvetec.makkalauto.user.utils.Singleton;

public class MapFrag extends Fragment {
	
	/**
	 * Static, so setLatLong on any instance draws on the map obtained by the last onCreateView of
	 * any instance.
	 */
	private static GoogleMap mGoogleMap;
	private static Context mContext;
	private static SupportMapFragment fragment;
	private static FragmentManager fm;
	private LatLng mLatLng;
	private String mStatus, mBookingId;
	private int pos;

	/**
	 * The context is stored statically and used for toasts, the network check and the launch
	 * intent.
	 */
	public MapFrag(Context context) {
		mContext = context;
	}
	
	public void setLatLong(LatLng latlng, int position, String status, String strBookingId) {
		mLatLng = latlng;
		pos = position;
		mStatus = status;
		mBookingId = strBookingId;
		
		// Before onCreateView has found a map this is null, and the values are only stored for
		// onCreateView to draw later.
		if (mGoogleMap != null) {
			mGoogleMap.clear();
			// Adding Marker on the map
			MarkerOptions mMarkerOptions = new MarkerOptions();
			mMarkerOptions.position(latlng);
			mGoogleMap.addMarker(mMarkerOptions);
			
			// Centres the camera on the marker at zoom level 15.
			CameraPosition cameraPosition = new CameraPosition.Builder().target(latlng).zoom(15).build();
			mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frag_map, container, false);
		
		// Looks up the map by id through the hosting fragment manager, not a child fragment
		// manager.
		fragment = ((SupportMapFragment)  getFragmentManager().findFragmentById(R.id.fragMap));
		mGoogleMap = fragment.getMap();
		
		if (mGoogleMap != null) {
			mGoogleMap.clear();
			// Adding Marker on the map
			MarkerOptions mMarkerOptions = new MarkerOptions();
			mMarkerOptions.position(mLatLng);
			mGoogleMap.addMarker(mMarkerOptions);
			
			CameraPosition cameraPosition = new CameraPosition.Builder().target(mLatLng).zoom(15).build();
			mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		} else {
			Toast.makeText(mContext, " null", Toast.LENGTH_SHORT).show();
		}
  
		if (mGoogleMap != null) {
			mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng point) {
					
					Log.d("", "MapFrag---status--->"+mStatus);
					
					// The network check comes before the status check, so offline taps show the
					// toast even for statuses that open nothing.
					if (Singleton.getUtils().isNetworkAvailable(mContext)) {
						// Statuses "0" to "4" and "6" do nothing; only "5" starts a screen, and
						// any other value also falls through silently.
						if (mStatus.equalsIgnoreCase("6") || mStatus.equalsIgnoreCase("0") || mStatus.equalsIgnoreCase("1") || 
								mStatus.equalsIgnoreCase("2") || mStatus.equalsIgnoreCase("3") || mStatus.equalsIgnoreCase("4")) {
							// No screen to open for these statuses
						} else if (mStatus.equalsIgnoreCase("5")) {
							Intent tripCompletedIntent = new Intent(mContext, TripCompleted.class);
							
							Bundle basket = new Bundle();
							// TripCompleted receives the booking id under the key
							// "CompletedBookingId".
							basket.putString("CompletedBookingId", mBookingId);
							
							tripCompletedIntent.putExtras(basket);
							startActivity(tripCompletedIntent);
						}
					}
					else {
						Toast.makeText(mContext, "Please check internet connection", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
