/*
 * Shows the fare breakdown and driven route of a finished trip whose booking id arrives in the
 * intent extra "CompletedBookingId". onCreate binds the text views, starts the TripInfo task, then
 * sets up the map and centres it on the device's last known location. TripInfo signs and sends a
 * trip_info request, reads the trip fields by their position in the returned list, and fetches
 * driving directions for the trip's source and destination. onPostExecute fills the fare rows,
 * totals base, extra and waiting charges with a floor of 25, and draws a route polyline with start
 * and end markers. Location updates registered in onCreate are removed in onDestroy.
 */
package com.galvetec.makkalauto.user;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.galvetec.makkalauto.user.utils.Constant;
import com.galvetec.makkalauto.user.utils.EncryptionClass;
import com.galvetec.makkalauto.user.utils.Singleton;
import com.galvetec.makkalauto.user.utils.Urls;
import com.galvetec.makkalauto.user.webservices.RouteMapParser;
import com.galvetec.makkalauto.user.webservices.Webservices;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Implements LocationListener only so it can register itself with the LocationManager. Every
 * callback is empty, so the map is placed once from the last known location and never follows
 * later updates.
 */
public class TripCompleted extends Activity implements LocationListener {

	private ActionBar mActionBar;
	private GoogleMap map;
	private Context mContext;
	private Location mLocation;
	private LocationManager mLocationManager;
	// flag for GPS
	private boolean isGPSEnabled = false;
	/**
	 * Both provider flags are read once in onCreate and decide which providers are asked for
	 * updates.
	 */
	private boolean isNetworkEnabled = false;
	/**
	 * 1000 * 60 = 60,000 ms, so updates come at most once a minute, and only after at least 10
	 * metres of movement.
	 */
	private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters

	private LatLng mLatLng;
	/**
	 * Stays null when the intent has no extras; the request string then carries "booking_id=null".
	 */
	private String mStrBookingId = null;
	private TextView txtDate, txtSource, txtDestination, txtBaseFareKm,
			txtBaseFareAmount, txtExtraFareKm, txtExtraFareAmount,
			txtWaitingMin, txtWaitingAmount, txtTotalAmount;
	/**
	 * Filled from positions in the trip info list inside onPostExecute.
	 */
	private String strDate, strSourceAddress, strDestinationAddress,
			strSourceLat, strSourceLng, strDesLat, strDesLng,
			strDistanceTravelled, strTimeTravelled, strWaitingTime,
			strMinCharge, strNightCharge, strExtraDistances, strExtraCharges,
			strWaitingCharges, strNight;
	/**
	 * Each starts at 0, so a missing or unparsable value adds nothing to the total.
	 */
	private double doubleTotalAmount = 0, doubleExtraKm = 0,
			doubleWaitingTime = 0, doubleBaseAmount = 0, doubleExtraAmount = 0,
			doublewaitingAmount = 0;
	/**
	 * Both patterns print at most two decimals and drop trailing zeros, e.g. 3.456 gives "3.46"
	 * and 40.50 gives "40.5".
	 */
	private DecimalFormat df, dfAmount;

	/**
	 * Views are bound before the task starts because onPostExecute writes them. mContext and map
	 * are set after execute(), but onPostExecute runs on the main thread only after onCreate
	 * returns, so both are set when it reads them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip_completed);
		Bundle b = getIntent().getExtras();
		df = new DecimalFormat("#.##");// to format to two decimal places
		dfAmount = new DecimalFormat("##.##");// to format to two decimal places
		if (b != null) {
			mStrBookingId = b.getString("CompletedBookingId");
		}
		txtDate = (TextView) findViewById(R.id.txtTripCompletedDate);
		txtSource = (TextView) findViewById(R.id.txtTripCompletedSource);
		txtDestination = (TextView) findViewById(R.id.txtTripCompletedDestination);

		txtBaseFareKm = (TextView) findViewById(R.id.txtBaseFareKm);
		txtBaseFareAmount = (TextView) findViewById(R.id.txtBaseFareAmount);

		txtExtraFareKm = (TextView) findViewById(R.id.txtExtraFareKm);
		txtExtraFareAmount = (TextView) findViewById(R.id.txtExtraFareAmount);

		txtWaitingMin = (TextView) findViewById(R.id.txtTrafficFareKm);
		txtWaitingAmount = (TextView) findViewById(R.id.txtTrafficFareAmount);

		txtTotalAmount = (TextView) findViewById(R.id.txtTotalAmount);

		TripInfo mTripInfo = new TripInfo();
		mTripInfo.execute();

		mActionBar = getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("Trip Completed");
		mContext = this;
		if (map == null) {
			map = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.mapTripCompleted)).getMap();

			mLocationManager = (LocationManager) mContext
					.getSystemService(LOCATION_SERVICE);

			// Getting GPS status
			isGPSEnabled = mLocationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);

			// Getting network status
			isNetworkEnabled = mLocationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			// Network is tried first; getGpsProvider asks GPS only when mLocation is still null,
			// i.e. the network had no last known location.
			if (isGPSEnabled || isNetworkEnabled) {
				getNetworkProvider();
				getGpsProvider();
			}
		}
	}

	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" UTC timestamp and returns it as "MMM dd, yyyy, HH:mm hrs";
	 * any parse failure returns an empty string.
	 */
	private String convertDate(String strDate) {
		Date dateServer;
		SimpleDateFormat simpleDateFormat;
		String strFormatedDate = "";
		try {
			simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Server dates are in UTC
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			dateServer = simpleDateFormat.parse(strDate);

			// The second formatter uses the device's default time zone, so the shown time is the
			// UTC value shifted to local time.
			simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy, HH:mm");
			strFormatedDate = simpleDateFormat.format(dateServer) + " hrs";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strFormatedDate;
	}

	/**
	 * Function to get latitude and longitude from Network
	 * */
	private void getNetworkProvider() {

		// If network enabled, get latitude/longitude using network services
		if (isNetworkEnabled) {

			// Registers this activity as listener; because onLocationChanged is empty, the camera
			// below is set only from getLastKnownLocation.
			mLocationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES,
					MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
			Log.d("Network", "Network");
			if (mLocationManager != null) {
				mLocation = mLocationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (mLocation != null) {
					// Stores the position in static fields of Constant, where other code in the
					// app can read it.
					Constant.LATITUDE = mLocation.getLatitude();
					Constant.LONGITUDE = mLocation.getLongitude();

					mLatLng = new LatLng(Constant.LATITUDE,
							Constant.LONGITUDE);

					Log.d("", "latlong network --------->" + mLatLng);

					// Zoom 15 frames the street around the device; the trip route later uses the
					// wider zoom 13.
					CameraPosition cameraPosition = new CameraPosition.Builder()
							.target(mLatLng).zoom(15).build();

					map.animateCamera(CameraUpdateFactory
							.newCameraPosition(cameraPosition));
					map.setMyLocationEnabled(true);
					map.getUiSettings().setZoomControlsEnabled(false);
					map.getUiSettings().setMyLocationButtonEnabled(false);
				}
			}

		}
	}

	/**
	 * Function to get latitude and longitude
	 * */
	private void getGpsProvider() {

		// If GPS enabled, get latitude/longitude using GPS Services
		if (isGPSEnabled && mLocation == null) {

			// Same steps as the network path, but for the GPS provider.
			mLocationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES,
					MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
			Log.d("GPS Enabled", "GPS Enabled");
			if (mLocationManager != null) {
				mLocation = mLocationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (mLocation != null) {
					Constant.LATITUDE = mLocation.getLatitude();
					Constant.LONGITUDE = mLocation.getLongitude();

					mLatLng = new LatLng(Constant.LATITUDE,
							Constant.LONGITUDE);
					Log.d("", "latlong GPS --------->" + mLatLng);

					CameraPosition cameraPosition = new CameraPosition.Builder()
							.target(mLatLng).zoom(15).build();

					map.animateCamera(CameraUpdateFactory
							.newCameraPosition(cameraPosition));
					map.setMyLocationEnabled(true);
					map.getUiSettings().setZoomControlsEnabled(false);
					map.getUiSettings().setMyLocationButtonEnabled(false);
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Makes the action bar's up arrow act like the back key.
		if (android.R.id.home == item.getItemId()) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// removeUpdates unregisters this listener from every provider it was registered with,
		// network and GPS alike.
		super.onDestroy();
		// Location updates end with the screen
		mLocationManager.removeUpdates(this);
	}

	/**
	 * Left empty: position changes after the first fix are ignored.
	 */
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
	 * Loads the trip on a background thread and returns the server's error code; the success code
	 * is the only one that makes onPostExecute fill the fare views.
	 */
	private class TripInfo extends AsyncTask<Void, Void, String> {
		ProgressDialog progressDialogMytrips;
		private String mErrorCode;
		/**
		 * Positional list: 3 source address, 4 and 5 source lat/lng, 6 destination address, 7 and
		 * 8 destination lat/lng, 14 time, 15 waiting time, 16 distance, 17 date, 18 minimum
		 * charge, 19 extra distance, 20 extra charges, 21 waiting charges.
		 */
		ArrayList<String> arrTripInfo;
		private String strSourceLatitude, strSourceLongitude,
				strDestinationLatitude, strDestinationLongitude;
		/**
		 * Each inner list is one route as a sequence of points keyed "lat" and "lng". It stays
		 * null when the request failed or the directions JSON could not be read.
		 */
		private List<List<HashMap<String, String>>> routes;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user cannot dismiss the spinner and act on the screen before
			// the views are filled.
			progressDialogMytrips = new ProgressDialog(TripCompleted.this);
			progressDialogMytrips.setMessage("Loading Trip...");
			progressDialogMytrips.setCancelable(false);
			progressDialogMytrips.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialogMytrips.show();
		}

		@Override
		protected String doInBackground(Void... param) {
			// The query "action=trip_info&booking_id=<id>" is sent Base64 encoded, with an MD5 key
			// built from the same query plus a passcode; getResponse sends both to the base URL.
			EncryptionClass encryptionClass = Singleton.getEncryption();
			String userBase64 = null, userMd5key = null;
			Log.d("BookedScreen", "mStrBookingId---------->" + mStrBookingId);
			userBase64 = encryptionClass
					.get_Convert_Base64("action=trip_info"
							+ "&booking_id=" + mStrBookingId);

			Log.d("", "base64-------->" + "action=trip_info"
					+ "&booking_id=" + mStrBookingId);

			userMd5key = encryptionClass.get_Convert_MD5key("action=trip_info"
					+ "&booking_id=" + mStrBookingId
					+ "&passcode=" + "YOUR_PASSCODE");

			Log.d("", "md5------>" + "action=trip_info"
					+ "&booking_id=" + mStrBookingId);
			Webservices webservices = Singleton.getWebServices();
			// server communication channel
			String strTripInfo = webservices
					.getResponse(Urls.BASE_URL, userBase64, userMd5key);

			Log.d("", "strTripInfo --------->" + strTripInfo);
			// On any other code arrTripInfo and routes stay null, so onPostExecute skips the fare
			// rows and shows only the route error toast.
			mErrorCode = webservices.getErrorCodeParsing(strTripInfo);
			if (mErrorCode.equalsIgnoreCase(Constant.OWCE00_SUCCESS)) {// check for error code
				arrTripInfo = webservices.getTripInfo(strTripInfo);// if success
																	// fetch the
																	// trip
																	// information
																	// from the
																	// response
				Log.d("", "arrBookingStatus-------->" + arrTripInfo);
				Log.d("Book Confirm", "AvailableErrorCode=====>" + mErrorCode);

				// Kept in task fields because onPostExecute parses them again to place the
				// markers.
				strSourceLatitude = arrTripInfo.get(4);
				strSourceLongitude = arrTripInfo.get(5);
				strDestinationLatitude = arrTripInfo.get(7);
				strDestinationLongitude = arrTripInfo.get(8);

				// Builds e.g.
				// ".../directions/json?origin=lat,lng&destination=lat,lng&sensor=false&mode=driving&alternatives=true";
				// alternatives=true lets the response hold several routes.
				StringBuilder urlString = new StringBuilder();
				urlString.append(Urls.GOOGLE_API_URL + "directions/json");
				urlString.append("?origin=");// from
				urlString.append(strSourceLatitude);
				urlString.append(",");
				urlString.append(strSourceLongitude);
				urlString.append("&destination=");// to
				urlString.append(strDestinationLatitude);
				urlString.append(",");
				urlString.append(strDestinationLongitude);
				urlString.append("&sensor=false&mode=driving&alternatives=true");
				String url=urlString.toString();

				String json = "";

				InputStream is = null;
				HttpURLConnection urlConnection = null;
				// Reads the whole body into one string; on any failure json stays empty and the
				// JSONObject below throws.
				try {
					URL myurl = new URL(url);
					urlConnection = (HttpURLConnection) myurl
							.openConnection();
					urlConnection.connect();
					is = urlConnection.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuffer sb = new StringBuffer();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					json = sb.toString();
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (urlConnection != null)
						urlConnection.disconnect();
				}
				Log.d("", "ssuab Response"+ json);
				JSONObject jObject = null;
				// If the JSON cannot be built, routes ends null; if only the parser throws, it
				// ends as an empty list, which draws nothing and shows no toast.
				routes = null;
				try {
					jObject = new JSONObject(json);
					routes = new ArrayList<List<HashMap<String, String>>>();
					RouteMapParser parser = new RouteMapParser();

					// Starts parsing data
					routes = parser.parse(jObject);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return mErrorCode;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (progressDialogMytrips != null
					&& progressDialogMytrips.isShowing()) {
				progressDialogMytrips.dismiss();
			}
			// The whole fare section depends on a successful response; without it arrTripInfo is
			// null.
			if (result.equalsIgnoreCase(Constant.OWCE00_SUCCESS)) {
				strDate = arrTripInfo.get(17);
				strSourceAddress = arrTripInfo.get(3);
				strDestinationAddress = arrTripInfo.get(6);
				strSourceLat = arrTripInfo.get(4);
				strSourceLng = arrTripInfo.get(5);
				strDesLat = arrTripInfo.get(7);
				strDesLng = arrTripInfo.get(8);
				strTimeTravelled = arrTripInfo.get(14);
				strWaitingTime = arrTripInfo.get(15);
				strDistanceTravelled = arrTripInfo.get(16);
				strMinCharge = arrTripInfo.get(18);
				strExtraDistances = arrTripInfo.get(19);
				strExtraCharges = arrTripInfo.get(20);
				strWaitingCharges = arrTripInfo.get(21);

				Log.d("TripCompleted", "TripCompleted SourceAddress-->"
						+ arrTripInfo.get(3));
				Log.d("TripCompleted", "TripCompleted strDestinationAddress-->"
						+ arrTripInfo.get(6));
				Log.d("TripCompleted", "TripCompleted strSourceLat-->"
						+ arrTripInfo.get(4));
				Log.d("TripCompleted", "TripCompleted strSourceLng-->"
						+ arrTripInfo.get(5));
				Log.d("TripCompleted", "TripCompleted strDesLat-->"
						+ arrTripInfo.get(7));
				Log.d("TripCompleted", "TripCompleted strDesLng-->"
						+ arrTripInfo.get(8));
				Log.d("TripCompleted", "TripCompleted strAmount-->"
						+ arrTripInfo.get(13));
				Log.d("TripCompleted", "TripCompleted strTimeTravelled-->"
						+ arrTripInfo.get(13));
				Log.d("TripCompleted", "TripCompleted strWaitingTime-->"
						+ arrTripInfo.get(15));
				Log.d("TripCompleted", "TripCompleted strDistanceTravelled-->"
						+ arrTripInfo.get(16));

				txtSource.setText(strSourceAddress);
				txtDestination.setText(strDestinationAddress);
				// The base fare distance is fixed text, not a value from the response.
				txtBaseFareKm.setText("1.8 Kms");

				if (strMinCharge != null && !strMinCharge.equalsIgnoreCase("")) {
					txtBaseFareAmount.setText(strMinCharge);
				}
				if (strDate != null && !strDate.equalsIgnoreCase("")) {
					txtDate.setText(convertDate(strDate));
				}
				if (strExtraDistances != null
						&& !strExtraDistances.equalsIgnoreCase("")) {
					try {
						// A non-numeric value leaves the field at its previous value, 0 on the
						// first run.
						doubleExtraKm = Double.valueOf(strExtraDistances);
					} catch (NumberFormatException e) {
					}
				}
				if (strWaitingTime != null && !strWaitingTime.equals("")) {
					try {
						doubleWaitingTime = Double.valueOf(strWaitingTime);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				if (strExtraCharges != null
						&& !strExtraCharges.equalsIgnoreCase("")) {
					try {
						doubleExtraAmount = Double.valueOf(strExtraCharges);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}

				// Double.valueOf throws on a null minimum charge, skipping the rest of the block;
				// the total then stays 0 and is shown as 25 below.
				try {
					doubleBaseAmount = Double.valueOf(strMinCharge);
					if (strWaitingCharges != null && !strWaitingCharges.equalsIgnoreCase(""))
						doublewaitingAmount = Double.valueOf(strWaitingCharges);
					Log.d("", "completed MinAmound---->" + doubleBaseAmount);
					Log.d("", "completed ExtraAmound---->" + doubleExtraAmount);
					Log.d("", "completed WaitingAmound---->"
							+ doublewaitingAmount);
					// For example base 25, extra 12.5 and waiting 3 give 40.5, shown as "40.5".
					doubleTotalAmount = doubleBaseAmount + doubleExtraAmount
							+ doublewaitingAmount;
				} catch (Exception e) {
				}
				Log.d("", "completed Total---->" + doubleTotalAmount);

				// Negative extra distance shows zeros; a value of exactly 0 leaves the layout's
				// text unchanged.
				if (doubleExtraKm < 0) {
					txtExtraFareKm.setText("0 Km");
					txtExtraFareAmount.setText("0.0");
				} else {
					if (doubleExtraKm != 0)
						txtExtraFareKm.setText(df.format(doubleExtraKm) + " Kms");
					if (doubleExtraAmount != 0)
						txtExtraFareAmount.setText(""+ dfAmount.format(doubleExtraAmount));
				}

				// Positive waiting time shows the raw server strings, not formatted numbers.
				if (doubleWaitingTime < 0 || doubleWaitingTime == 0) {
					txtWaitingMin.setText("0.0 min");
					txtWaitingAmount.setText("0.0");
				} else {
					txtWaitingMin.setText(strWaitingTime + " min");
					txtWaitingAmount.setText(strWaitingCharges);
				}

				// The shown total never falls below 25: a total of 18.4 shows "25", while 25.01
				// shows "25.01".
				if (doubleTotalAmount == 0 || doubleTotalAmount == 0.0) {
					txtTotalAmount.setText("25");
				} else if (doubleTotalAmount <= 25) {
					txtTotalAmount.setText("25");
				} else {
					txtTotalAmount.setText(""+ dfAmount.format(doubleTotalAmount));
				}

			}
			
			/************ draw the way ***********/
			PolylineOptions lineOptions = null;
			if (routes != null) {
				for (int i = 0; i < routes.size(); i++) {
					ArrayList<LatLng> points = new ArrayList<LatLng>();
					// A new PolylineOptions is made on each pass, so after the loop lineOptions
					// holds only the last route's points.
					lineOptions = new PolylineOptions();

					// Fetching i-th route
					List<HashMap<String, String>> path = routes.get(i);

					// Fetching all the points in i-th route
					for (int j = 0; j < path.size(); j++) {
						HashMap<String, String> point = path.get(j);

						// Point keys come from RouteMapParser; a missing key would make
						// parseDouble throw on the main thread.
						double lat = Double.parseDouble(point.get("lat"));
						double lng = Double.parseDouble(point.get("lng"));
						LatLng position = new LatLng(lat, lng);

						points.add(position);
					}

					// Adding all the points in the route to LineOptions
					lineOptions.addAll(points);
					lineOptions.width(7);
					lineOptions.color(Color.BLUE);
				}
			} else
				Toast.makeText(mContext, "Sorry, Unable to fetch the Route",
						Toast.LENGTH_SHORT).show();

			// The network check only decides whether the finished route is drawn; the data was
			// already fetched.
			if (Singleton.getUtils().isNetworkAvailable(mContext)) {
				// Checks, whether start and end locations are captured and draw
				// a line between them
				if (map != null && lineOptions != null) {
					// Drawing polyline in the Google Map for the last route
					map.addPolyline(lineOptions);
					// A coordinate that fails to parse stays 0.0, placing that marker at latitude
					// 0, longitude 0.
					double srcLat = 0.0, srcLon = 0.0;
					double destLat = 0.0, destLon = 0.0;
					try {
						srcLat = Double.parseDouble(strSourceLatitude);
						srcLon = Double.parseDouble(strSourceLongitude);
						destLat = Double.parseDouble(strDestinationLatitude);
						destLon = Double.parseDouble(strDestinationLongitude);
					} catch (Exception e) {
					}
					
					map.addMarker(new MarkerOptions()
							.position(new LatLng(srcLat, srcLon)));
					
					map.addMarker(new MarkerOptions()
							.position(new LatLng(destLat, destLon)));
					
					// lat,lng location
							LatLng latLng = new LatLng(srcLat, srcLon);
							// Centres on the trip's source at zoom 13, wider than the zoom 15 used
							// for the device position.
							CameraPosition cameraPosition = new CameraPosition.Builder()
							.target(latLng).zoom(13).build();
							map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
					
				}
			} else
				Toast.makeText(mContext, "Sorry,No internet connection",
						Toast.LENGTH_SHORT).show();
		}

	}
}
