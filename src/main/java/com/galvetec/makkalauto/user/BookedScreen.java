/*
 * Shows a booked trip's driver: name, phone, photo and map position, with a menu action that
 * re-reads the position from the server. onCreate reads the intent extras and fills the views,
 * using placeholders for missing values. It then starts the photo download, wires the call button,
 * gets the map and location providers, centres the camera and marks the passed driver coordinates
 * before starting TrackVehicle. TrackVehicle sends the booking id in a background request, stores
 * the parsed driver fields in arrTrackDriver and adds a marker from them on the main thread.
 * Network location updates registered with this activity as listener are removed in onDestroy.
 */
package com.galvetec.makkalauto.user;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galvetec.makkalauto.user.utils.Constant;
import com.galvetec.makkalauto.user.utils.EncryptionClass;
import com.galvetec.makkalauto.user.utils.Singleton;
import com.galvetec.makkalauto.user.utils.Urls;
import com.galvetec.makkalauto.user.webservices.Webservices;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Serves as its own LocationListener so it can be registered with the network provider; all four
 * callbacks are empty, and camera moves read getLastKnownLocation instead.
 */
public class BookedScreen extends Activity implements LocationListener{
	
	/**
	 * Driver fields from the last successful tracking response. They are written on the
	 * TrackVehicle background thread, read in its onPostExecute and cleared before each manual
	 * refresh.
	 */
	private ArrayList<String> arrTrackDriver;
	private TextView mTxtDriverName,mTxtDriverPhoneNumber;
	private SharedPreferences sharedPreferences;
	private ActionBar mActionBar;
	private ImageView mImgCallDriver,mImgDriverImage;
	/**
	 * Name and phone start as empty strings, so without extras the placeholder checks still pass;
	 * image URL and booking id stay null in that case.
	 */
	private String strDriverName="",strDriverPhoneNumber="",strDriverImage,strBookingId;
	private Context mContext;
	private GoogleMap map;
	private LatLng mLatLng;
	private Location mLocation;
	private LocationManager mLocationManager;
	
	/**
	 * Driver coordinates from the intent; they stay 0.0 without extras, which skips the initial
	 * driver centring and marker.
	 */
	private double driverLat,driverLng;
	private String TAG="Booked Screen";

	// The minimum distance to change Updates in meters
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters

	// The minimum time between updates in milliseconds
	private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // 1 minute

	// getting GPS status
	private boolean isGPSEnabled = false;

	// getting network status
	private boolean isNetworkEnabled = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booked_screen);
		sharedPreferences = getApplicationContext().getSharedPreferences(Constant.PREFERENCE, Context.MODE_PRIVATE);
		mContext=this;

		mActionBar = getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("My Trips");

		mTxtDriverName=(TextView)findViewById(R.id.txtDriverNameBookedScreen);
		mTxtDriverPhoneNumber=(TextView)findViewById(R.id.txtDriverPhoneNumberBookedScreen);
		mImgCallDriver=(ImageView)findViewById(R.id.imgCallDriverBookedScreen);
		mImgDriverImage=(ImageView)findViewById(R.id.imgDriverImageBookedScreen);

		Bundle bun=getIntent().getExtras();
		if(bun!=null){
			String strDriverLat=bun.getString("MytripDriverLat");
			String strDriverLng=bun.getString("MytripDriverLng");
			strDriverName=bun.getString("MytripsDriverName");
			strDriverPhoneNumber=bun.getString("MytripsDriverPhoneNumber");
			strDriverImage=bun.getString("MytripsDriverImage");
			strBookingId=bun.getString("MytripsBookingId");
			// Both coordinate extras must hold numeric text, since Double.valueOf throws on null
			// or unparseable input.
			driverLat=Double.valueOf(strDriverLat);
			driverLng=Double.valueOf(strDriverLng);
		}

		Log.d(TAG,"driverLat------>"+driverLat);
		Log.d(TAG,"driverLng------>"+driverLng);


		Log.d(TAG,"Driver strDriverName"+"------>"+strDriverName);
		Log.d(TAG,"Driver strDriverPhoneNumber"+"------>"+strDriverPhoneNumber);
		Log.d(TAG,"alex strDriverImage"+"------>"+strDriverImage);
		Log.d(TAG,"alex strBookingId"+"------>"+strBookingId);

		// The literal text null, in any letter case, counts as missing just like an empty value,
		// so the label shows a placeholder.
		if("null".equalsIgnoreCase(strDriverName) || TextUtils.isEmpty(strDriverName))
			mTxtDriverName.setText("Driver");
		else
			mTxtDriverName.setText(strDriverName);

		if("null".equalsIgnoreCase(strDriverPhoneNumber) || TextUtils.isEmpty(strDriverPhoneNumber))
			mTxtDriverPhoneNumber.setText("Phone Number");
		else
			mTxtDriverPhoneNumber.setText(strDriverPhoneNumber);

		// With a usable URL the photo is fetched off the main thread; the task falls back to the
		// same default icon if the fetch or decode fails.
		if("null".equalsIgnoreCase(strDriverImage) || TextUtils.isEmpty(strDriverImage))
			mImgDriverImage.setBackgroundResource(R.drawable.ic_action_auto);
		else
			new ImageDownloadTask().execute();



		mImgCallDriver.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials straight away; an empty number or the text null shows a toast
				// instead.
				if(!"null".equalsIgnoreCase(strDriverPhoneNumber) && !TextUtils.isEmpty(strDriverPhoneNumber))
				{
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:"+strDriverPhoneNumber));
					startActivity(callIntent);
				}
				else{
					Toast.makeText(mContext,"No phone number available",Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Provider flags are read only here. Both getNetworkProvider overloads test only
		// isNetworkEnabled, so when GPS alone is enabled no updates are requested and the camera
		// is not moved.
		if(map == null){
			// Loading map
			map = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.booked_map)).getMap();

			mLocationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
			// get GPS status
			isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			// get network provider status
			isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			// only when at least one provider is enabled
			if (isGPSEnabled || isNetworkEnabled) {
				// Centres the camera on the device's last network fix, if one exists.
				getNetworkProvider();
			}
		}
		// This runs after the device centring, so the driver view is the last camera move.
		// Example: extras 12.97 and 77.59 centre at zoom 15 on that point and place the auto icon
		// there. A value of exactly 0.0 on either axis skips both steps.
		if(driverLat!=0.0 && driverLng !=0.0) {
			getNetworkProvider(driverLat,driverLng);
			getMarker(driverLat, driverLng);
		}

		//call trackvehicle web services
		if (Singleton.getUtils().isNetworkAvailable(mContext)){

			// On success the tracking request adds a further marker at the position the server
			// reports.
			new TrackVehicle().execute();

		}else {
			Toast.makeText(mContext, "please check your Internet", Toast.LENGTH_SHORT).show();
		}



	}

	/**
	 * Centres the map on the given position once the network provider has a location
	 */

	private void getNetworkProvider(double lat,double lng){
		// First get location from Network Provider

		if (isNetworkEnabled) {
			// Requests network updates at most once a minute or per 10 meters of movement; calling
			// again with the same listener replaces the earlier request.
			mLocationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER,
					MIN_TIME_BW_UPDATES,
					MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

			Log.d("Network", "Network");
			if (mLocationManager != null){
				mLocation = mLocationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);


				// The device's last fix only decides whether the camera moves; the target is the
				// passed driver position, not the fix.
				if (mLocation != null) {
					mLatLng = new LatLng(lat,lng);
					Log.d("", "latlong network --------->" + mLatLng);

					CameraPosition cameraPosition = new CameraPosition.Builder().target(mLatLng).zoom(15F).build();

					map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

					// The device location dot is shown, while the map's own location button and
					// zoom controls stay hidden.
					map.setMyLocationEnabled(true);
					map.getUiSettings().setZoomControlsEnabled(false);
					map.getUiSettings().setMyLocationButtonEnabled(false);
				}
			}
		}
	}


	private void getNetworkProvider(){
		// First get location from Network Provider

		if (isNetworkEnabled) {
			mLocationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER,
					MIN_TIME_BW_UPDATES,
					MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

			Log.d("Network", "Network");
			if (mLocationManager != null){
				mLocation = mLocationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);


				// Unlike the overload above, this one targets the device's own last network fix.
				if (mLocation != null) {
					double lat = mLocation.getLatitude();
					double lng = mLocation.getLongitude();
					mLatLng = new LatLng(lat,lng);
					Log.d("", "latlong network --------->" + mLatLng);

					CameraPosition cameraPosition = new CameraPosition.Builder().target(mLatLng).zoom(15F).build();

					map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

					map.setMyLocationEnabled(true);
					map.getUiSettings().setZoomControlsEnabled(false);
					map.getUiSettings().setMyLocationButtonEnabled(false);
				}
			}
		}
	}

	/*to display driver marker in map*/
	private void getMarker(double mLat, double mLong) {

		LatLng latlng=new LatLng(mLat, mLong);

		MarkerOptions markerOption;
		// Only latitude is tested, so a point with latitude 0.0 gets no marker whatever its
		// longitude.
		if(mLat != 0.0) {
			markerOption = new MarkerOptions();
			markerOption.position(latlng);
			markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_auto_map));
			map.addMarker(markerOption);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.track, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;

			case R.id.action_track:
				//call trackvehicle web services
				if (Singleton.getUtils().isNetworkAvailable(mContext)) {
					// The list is still null if no tracking call has succeeded yet.
					if (arrTrackDriver != null) {
						arrTrackDriver.clear();
					}
					// Clearing the map removes earlier driver markers, so only the refreshed one
					// is shown.
					map.clear();
					new TrackVehicle().execute();
				} else {
					Toast.makeText(mContext, getResources().getString(R.string.network_offline), Toast.LENGTH_SHORT).show();
				}
				break;

			default:

				break;
		}
		// Every item, including the two handled above, is also passed to the superclass, and its
		// result is returned.
		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onDestroy() {
		// Updates registered by getNetworkProvider keep this activity as their listener, so they
		// are removed when the screen is destroyed.
		super.onDestroy();
		// Location updates end with the screen
		mLocationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * Fills bitmap and drawable on the background thread and applies them in onPostExecute on the
	 * main thread. Any exception while opening or decoding, or a stream that does not decode,
	 * leaves bitmap null, which selects the default icon.
	 */
	public class ImageDownloadTask extends AsyncTask<Void, Void, Void>{
		Drawable drawable;
		Bitmap bitmap;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {
				URL url=new URL(strDriverImage);
				InputStream in = url.openStream();
				BufferedInputStream buffIn = new BufferedInputStream(in);

				bitmap = BitmapFactory.decodeStream(buffIn);
				buffIn.close();
				drawable = new BitmapDrawable(bitmap);


			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (bitmap != null) {

				mImgDriverImage.setBackgroundDrawable(drawable);
			}
			else{
				mImgDriverImage.setBackgroundResource(R.drawable.ic_action_auto);
			}

		}
	}


	/**
	 * Returns the response's error code. arrTrackDriver is only assigned when that code equals the
	 * success constant, and onPostExecute reads the list only in that case.
	 */
	private class TrackVehicle extends AsyncTask<Void, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... params) {

			String ErrorCode = null;
			EncryptionClass encryptionClass = Singleton.getEncryption();
			Log.d("BookedScreen","strBookingId---------->"+strBookingId);
			// The query string goes through get_Convert_Base64. get_Convert_MD5key is applied to
			// the same string with a passcode field appended, and both results are sent to
			// getResponse with the base URL.
			String strParameter = "action=track_booked_vehicle&booking_id=" + strBookingId;
			String base64 = encryptionClass.get_Convert_Base64(strParameter);
			Log.d("", "base64------>" + strParameter);
			String md5 = encryptionClass.get_Convert_MD5key(strParameter + "&passcode=" + "YOUR_PASSCODE");
			Log.d("", "md5------>" + strParameter);
			Webservices webservices = Singleton.getWebServices();
			String mStrTrackAuto = webservices.getResponse(Urls.BASE_URL, base64, md5);
			Log.d("", "mStrTrackAuto --------->" + mStrTrackAuto);

			// The returned code must be non-null for the equalsIgnoreCase check below and for
			// onPostExecute.
			ErrorCode = webservices.getErrorCodeParsing(mStrTrackAuto);
			if (ErrorCode.equalsIgnoreCase(Constant.OWCE00_SUCCESS)) {
				arrTrackDriver = webservices.getTrackDriver(mStrTrackAuto);
				Log.d("", "arrTrackDriver-------->" + arrTrackDriver);
				Log.d("Book Confirm", "AvailableErrorCode=====>" + ErrorCode);
			}

			return ErrorCode;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result.equalsIgnoreCase(Constant.OWCE00_SUCCESS)){
				// Positions 17 and 18 of the parsed list are read as the driver's latitude and
				// longitude, and parseDouble needs both as numeric text. The marker is added
				// without moving the camera.
				String strDriverLat = arrTrackDriver.get(17);
				String strDriverLng = arrTrackDriver.get(18);

				Log.d("","strDriverLat ---------->"+strDriverLat);
				Log.d("","strDriverLng ---------->"+strDriverLng);
				double driverLatitude = Double.parseDouble(strDriverLat);
				double driverLongitude = Double.parseDouble(strDriverLng);

				getMarker(driverLatitude,driverLongitude);
			}
		}
	}
	

}
