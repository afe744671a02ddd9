/*
 * Lists the user's trips from the local database in an expandable list, refreshing each current
 * trip from the server first when online. refreshView reads the current trips' booking ids and
 * count, then either runs DriverDetails, which fetches each booking's status and updates its row,
 * or goes straight to GetMytripValue. GetMytripValue loads every stored trip into parallel lists
 * and builds the adapter. All state is static, so refreshView depends on onCreate having set the
 * context, list view, empty view and mMapFrag.
 */
package com.galvetec.makkalauto.user;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.LatLng;
import com.galvetec.makkalauto.user.adapters.MytripsAdapter;
import com.galvetec.makkalauto.user.database.DbHelper;
import com.galvetec.makkalauto.user.utils.Constant;
import com.galvetec.makkalauto.user.utils.EncryptionClass;
import com.galvetec.makkalauto.user.utils.Singleton;
import com.galvetec.makkalauto.user.utils.Urls;
import com.galvetec.makkalauto.user.webservices.Webservices;

import java.util.ArrayList;
import java.util.Arrays;

public class MyTrips extends FragmentActivity {

	private static ExpandableListAdapter listAdapter;
	private static ExpandableListView mExpListViewMytrip;
	/**
	 * Parallel lists: index i in each describes the same trip row; refreshView replaces them on
	 * every call.
	 */
	private static ArrayList<String> arrParentAddress, arrParentDateTime, arrchild, marrStatus, mArrBookingId, arrBookingIdFromDb;
	private static ArrayList<String> mArrDriverName, mArrDriverPhoneNumber, mArrDriverImage;
	private static LinearLayout linearNoTripsFound;
	private static Context context;
	private ActionBar mActionBar;
	/**
	 * Number of current trip rows, null until refreshView runs; DriverDetails uses it as its loop
	 * bound over arrBookingIdFromDb.
	 */
	public static Integer bookingIdCount = null;
	private static ArrayList<LatLng> mArrSourceLatLng;
	private static ArrayList<String> mArrDriverLat, mArrDriverLng;
	/**
	 * One MapFrag shared by all rows through the adapter.
	 */
	private static MapFrag mMapFrag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_trips);

		mActionBar = getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("My Trips");

		mExpListViewMytrip = (ExpandableListView) findViewById(R.id.expListViewMyTrip);

		context = MyTrips.this;

		// Must exist before refreshView, because GetMytripValue hands it to the adapter.
		mMapFrag = new MapFrag(context);

		linearNoTripsFound = (LinearLayout) findViewById(R.id.linearNoTripsFound);

		refreshView();

		// Keeps at most one group open: expanding group 5 while group 2 is open collapses group 2.
		mExpListViewMytrip.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			int previousGroup = -1;

			@Override
			public void onGroupExpand(int groupPosition) {
				// The expanded position is passed to the adapter's static adapt before the
				// previous group is collapsed.
				MytripsAdapter.adapt(groupPosition);
				if (groupPosition != previousGroup)
					mExpListViewMytrip.collapseGroup(previousGroup);
				previousGroup = groupPosition;
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Respond to the action bar's Up/Home button
		if (android.R.id.home == item.getItemId()) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Rebuilds the trip list: collects current trip booking ids, refreshes them from the server
	 * when there are some and the network is up, then always ends in GetMytripValue, either
	 * directly or from DriverDetails.onPostExecute.
	 */
	public static void refreshView() {
		arrParentAddress = new ArrayList<String>();
		arrParentDateTime = new ArrayList<String>();
		arrchild = new ArrayList<String>();
		mArrSourceLatLng = new ArrayList<LatLng>();
		marrStatus = new ArrayList<String>();
		mArrBookingId = new ArrayList<String>();
		mArrDriverLat = new ArrayList<String>();
		mArrDriverLng = new ArrayList<String>();
		mArrDriverName = new ArrayList<String>();
		mArrDriverPhoneNumber = new ArrayList<String>();
		mArrDriverImage = new ArrayList<String>();
		// Fresh lists on each call stop repeated refreshes from appending to old data.
		arrBookingIdFromDb = new ArrayList<String>();

		// Select All Query of Mytrips current trips

		DbHelper helper = new DbHelper(context);
		SQLiteDatabase db2 = helper.getReadableDatabase();

		Cursor cursor2 = helper.getMytripsCurrentTrips(db2);

		Log.d("", "Count mytrips ---->" + cursor2.getCount());
		// Column 10 holds the booking id; the count taken here bounds the refresh loop.
		bookingIdCount = cursor2.getCount();
		
		cursor2.moveToFirst();
		while (cursor2.isAfterLast() == false) {
			Log.d("Particular", "Kiran Mytrips current trips Booking id------------>" + cursor2.getString(10));
			arrBookingIdFromDb.addAll(Arrays.asList(cursor2.getString(10)));
			cursor2.moveToNext();
		}
        
		cursor2.close();
		db2.close();

		// With no current trips, or offline, the server is skipped and only stored rows are shown.
		if (bookingIdCount != 0) {
			if (Singleton.getUtils().isNetworkAvailable(context)) {
				new DriverDetails().execute();
			} else {
				GetMytripValue();
			}
		} else {
			GetMytripValue();
		}
	}

	/**
	 * Loads every stored trip row into the parallel lists. Columns: 1 date, 2 source name, 3 and 4
	 * source coordinates, 5 destination name, 10 booking id, 11 status, 12 to 16 driver latitude,
	 * longitude, name, phone and image. Destination, date and source name become the parent
	 * address, parent date and child lists.
	 */
	public static void GetMytripValue() {
		// Select All Query Mytrips values in DB
		DbHelper dbHelper1 = new DbHelper(context);
		SQLiteDatabase db1 = dbHelper1.getReadableDatabase();

		Cursor cursor = dbHelper1.getMytripsValues(db1, DbHelper.TableMytrips);
		cursor.moveToFirst();

		while (cursor.isAfterLast() == false) {
			Log.d("MainActivity", "Mytrips s.no ------1------>"	+ cursor.getString(0));
			Log.d("MainActivity", "Mytrips Date------2------>" + cursor.getString(1));
			Log.d("MainActivity", "Mytrips source name-------3----->" + cursor.getString(2));
			Log.d("MainActivity", "Mytrips source lat-------4----->" + cursor.getString(3));
			Log.d("MainActivity", "Mytrips source lng------5------>" + cursor.getString(4));
			Log.d("MainActivity", "Mytrips Des name-------6----->" + cursor.getString(5));
			Log.d("MainActivity", "Mytrips des lat-------7----->" + cursor.getString(6));
			Log.d("MainActivity", "Mytrips des lng-------8----->" + cursor.getString(7));
			Log.d("MainActivity", "Mytrips customer id-------8----->" + cursor.getString(8));
			Log.d("MainActivity", "Mytrips driver id-------9----->" + cursor.getString(9));
			Log.d("MainActivity", "Mytrips booking id-------10----->" + cursor.getString(10));
			Log.d("MainActivity", "Mytrips status-------11----->" + cursor.getString(11));
			Log.d("MainActivity", "Mytrips Driver lat-------12----->" + cursor.getString(12));
			Log.d("MainActivity", "Mytrips Driver lng-------13----->" + cursor.getString(13));
			Log.d("MainActivity", "Mytrips Driver Name-------14----->" + cursor.getString(14));
			Log.d("MainActivity", "Mytrips Driver PhoneNumber-------15----->" + cursor.getString(15));
			Log.d("MainActivity", "Mytrips Driver-------ImgUrl----->" + cursor.getString(16));

			arrParentAddress.addAll(Arrays.asList(cursor.getString(5)));
			arrParentDateTime.addAll(Arrays.asList(cursor.getString(1)));
			arrchild.addAll(Arrays.asList(cursor.getString(2)));
			
			// The coordinate columns must hold numeric text, or Double.valueOf throws and no list
			// is built.
			Double SourceLat = Double.valueOf(cursor.getString(3));
			Double SourceLng = Double.valueOf(cursor.getString(4));
			mArrSourceLatLng.add(new LatLng(SourceLat, SourceLng));
			
			marrStatus.addAll(Arrays.asList(cursor.getString(11)));
			mArrBookingId.addAll(Arrays.asList(cursor.getString(10)));
			
			Double mDriverLat = Double.valueOf(cursor.getString(12));
			Double mDriverLng = Double.valueOf(cursor.getString(13));
			
			// Driver coordinates go to the adapter as the raw column strings.
			mArrDriverLat.addAll(Arrays.asList(cursor.getString(12)));
			mArrDriverLng.addAll(Arrays.asList(cursor.getString(13)));
			
			mArrDriverName.addAll(Arrays.asList(cursor.getString(14)));
			mArrDriverPhoneNumber.addAll(Arrays.asList(cursor.getString(15)));
			mArrDriverImage.addAll(Arrays.asList(cursor.getString(16)));
			cursor.moveToNext();
		}
		cursor.close();
		db1.close();

		// An empty table shows the no-trips view instead of the list; otherwise a new adapter
		// replaces the old one on each call.
		if (arrParentAddress.size() == 0) {
			linearNoTripsFound.setVisibility(View.VISIBLE);
			mExpListViewMytrip.setVisibility(View.GONE);
		} else {
			listAdapter = new MytripsAdapter(context, arrParentAddress, arrParentDateTime, arrchild, 
					mArrSourceLatLng, marrStatus, mArrBookingId, mArrDriverLat, mArrDriverLng, 
					mArrDriverName, mArrDriverPhoneNumber, mArrDriverImage, mMapFrag);

			mExpListViewMytrip.setAdapter(listAdapter);
		}

	}
	
				
	/**
	 * A static nested task, so it holds no activity reference and relies on the static context and
	 * lists.
	 */
	private static class DriverDetails extends AsyncTask<Void, Void, String> {
		
		private String mErrorCode;
		ProgressDialog progressDialogMytrips;
		ArrayList<String> arrBookingStatus;
		
		/**
		 * A non-cancelable spinner blocks the screen until onPostExecute dismisses it.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogMytrips = new ProgressDialog(context);
			progressDialogMytrips.setMessage("Loading");
			progressDialogMytrips.setCancelable(false);
			progressDialogMytrips.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialogMytrips.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			
			// One request per booking: the query "action=booking_status&booking_id=<id>" is sent
			// Base64-encoded together with an MD5 of it with a passcode appended. mErrorCode is
			// overwritten each pass, so the result is the last booking's code: if A succeeds and B
			// fails, the failure code is returned.
			for (int i = 0; i < bookingIdCount; i++) {
				EncryptionClass encryptionClass = Singleton.getEncryption();
				Log.d("BookedScreen","mStrBookingId---------->" +arrBookingIdFromDb.get(i)); 
				String base64 = encryptionClass.get_Convert_Base64("action=booking_status&booking_id="+arrBookingIdFromDb.get(i));
				Log.d("","base64-------->"+"action=booking_status&booking_id="+arrBookingIdFromDb.get(i));
				String md5 = encryptionClass.get_Convert_MD5key("action=booking_status&booking_id="+arrBookingIdFromDb.get(i)+"&passcode=YOUR_PASSCODE");
				Log.d("","md5------>"+"action=booking_status&booking_id="+arrBookingIdFromDb.get(i));
				Webservices webservices = Singleton.getWebServices();
				String strDriverDetails = webservices.getResponse(Urls.BASE_URL, base64,md5);
				Log.d("","strDriverDetails --------->"+strDriverDetails);
				
				mErrorCode = webservices.getErrorCodeParsing(strDriverDetails);
				
				if (mErrorCode.equalsIgnoreCase(Constant.OWCE00_SUCCESS)) {

					arrBookingStatus = webservices.getBookingStatus(strDriverDetails);
					Log.d("", "arrBookingStatus-------->"+arrBookingStatus);
					Log.d("Book Confirm", "AvailableErrorCode=====>"	+ mErrorCode);
					
					DbHelper dbhelper = new DbHelper(context);
					SQLiteDatabase db = dbhelper.getWritableDatabase();

					ContentValues contentValues = new ContentValues();
					
					// Response fields go by index: 1 date, 3 booking id, 4 to 9 source and
					// destination address and coordinates, 10 driver id, 11 customer id, 13
					// status.
					contentValues.put(DbHelper.MytripDate, arrBookingStatus.get(1));
					contentValues.put(DbHelper.MytripSourceAddress, arrBookingStatus.get(4));
					contentValues.put(DbHelper.MytripSourceLat, arrBookingStatus.get(5));
					contentValues.put(DbHelper.MytripSourceLng, arrBookingStatus.get(6));
					contentValues.put(DbHelper.MytripDesAddress, arrBookingStatus.get(7));
					contentValues.put(DbHelper.MytripDesLat, arrBookingStatus.get(8));
					contentValues.put(DbHelper.MytripDesLng, arrBookingStatus.get(9));
					contentValues.put(DbHelper.MytripCustomerId, arrBookingStatus.get(11));
					contentValues.put(DbHelper.MytripDriverId, arrBookingStatus.get(10));
					contentValues.put(DbHelper.MytripBookingId, arrBookingStatus.get(3));
					contentValues.put(DbHelper.MytripStatus, arrBookingStatus.get(13));

					// The row is matched by the booking id read from the database, not the id
					// returned at index 3.
					dbhelper.UpdateMytrips(DbHelper.TableMytrips, contentValues, db, arrBookingIdFromDb.get(i));

					db.close();

				}
			}

			return mErrorCode;
		}

		@Override
		protected void onPostExecute(String strResponse) {
			super.onPostExecute(strResponse);
			
			if (progressDialogMytrips != null && progressDialogMytrips.isShowing()) {
				progressDialogMytrips.dismiss();
			}
			
			// Success here means the last booking succeeded, so arrBookingStatus holds that
			// booking's fields.
			if (strResponse.equalsIgnoreCase(Constant.OWCE00_SUCCESS)) {	//Success
				Log.d("MyTrips", "Status--->"+arrBookingStatus.get(13));
			}
			// The stored trips are shown whether or not their refresh succeeded
			GetMytripValue();
		} 
	}
}
