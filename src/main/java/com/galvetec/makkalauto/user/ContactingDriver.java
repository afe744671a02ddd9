/*
 * Waits for a driver to accept the booking whose id is stored under "BookingId" in the shared
 * preferences, showing a progress wheel and animated dots meanwhile. onCreate starts a worker
 * thread that steps the wheel 361 times with a 234 ms pause. Every 20 steps from step 2 it
 * launches a DriverDetails task that polls the booking status. When a poll returns non-zero driver
 * coordinates, the task saves the trip to the local database, opens BookedScreen with the driver's
 * details, and sets isDriverFound and progress so the worker loop ends. If the loop runs out
 * first, one last poll is sent with expired=1 and the screen finishes with result code 5.
 */
package com.galvetec.makkalauto.user;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvetec.makkalauto.user.database.DbHelper;
import com.galvetec.makkalauto.user.utils.Constant;
import com.galvetec.makkalauto.user.utils.DotAnimation;
import com.galvetec.makkalauto.user.utils.EncryptionClass;
import com.galvetec.makkalauto.user.utils.Singleton;
import com.galvetec.makkalauto.user.utils.Urls;
import com.galvetec.makkalauto.user.webservices.Webservices;

import java.util.ArrayList;

public class ContactingDriver extends Activity {

	private boolean running;
	private int mProgressHit;
	private ProgressWheel mProgressWheel;
	private ActionBar mActionBar;
	private volatile boolean isDriverFound = false;
	/**
	 * Volatile because the worker thread reads these while onPostExecute, on the UI thread, writes
	 * isDriverFound and progress; isExpired is sent as the expired parameter and becomes 1 only on
	 * timeout.
	 */
	private volatile int progress = 0, isExpired = 0, sleepTime = 234;
	private Context mContext;
	private ImageView mImage;
	private BitmapFactory.Options options;
	private  Runnable run;
	private DotAnimation dotAnimation;
	
	private TextView txtDotAnimContactingDriver;
	
	private SharedPreferences sharedPreferences;
	
	//variables used for saving driver details
	private String strMytripsDriverLat,strMytripsDriverLng
	,strMytripsDriverPhoneNumber,strMytripsDriverImage;

	/**
	 * Filled from the booking status reply in onPostExecute and copied into the trip row and the
	 * BookedScreen extras.
	 */
	private String strMytripDate, strMytripsSourceAddress ,	strMytripsSourceLat,
	strMytripsSourceLng,strMytripsDestinationAddress,strMytripsDesLat,strMytripsDesLng
	,strMytripsCustomerId, strMytripsDriverId,strMytripsBookingId,strMytripsStatus,
	strMytripsDriverName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacting_driver);
		
		// Getting Action bar instance
		mActionBar = getActionBar();
		mActionBar.hide();
		
		mContext = ContactingDriver.this;
		
		sharedPreferences = getApplicationContext().getSharedPreferences(Constant.PREFERENCE, Context.MODE_PRIVATE);
		mProgressWheel = (ProgressWheel) findViewById(R.id.progressBarTwo);
		
		mImage=(ImageView)findViewById(R.id.image);
		
		txtDotAnimContactingDriver = (TextView)findViewById(R.id.txtDotAnimContactingDriver);
		dotAnimation = new DotAnimation(txtDotAnimContactingDriver);
		dotAnimation.start();

		options = new BitmapFactory.Options();
		// The background image is decoded subsampled, so a much smaller, coarser bitmap is held in
		// memory and shown.
		options.inSampleSize = 10;
		Bitmap blurTemplate = BitmapFactory.decodeResource(getResources(), R.drawable.img_contact_driver,options);
		mImage.setImageBitmap(blurTemplate);
		
		run = new Runnable() { 
			@Override
			public void run() {
				
				running = true;
				mProgressHit = 2;
				
				// With 361 steps and sleepTime 234 ms the wait lasts about 361 × 234 = 84,474 ms,
				// roughly 84 seconds, unless onPostExecute sets progress to 361 early.
				while (progress < 361) {
					mProgressWheel.incrementProgress();
					progress++;
					Log.d("","progress------>" +progress);
					
					// Hits fall at progress 2, 22, 42 … 342, so up to 18 status polls run during
					// the wait, each as its own DriverDetails task.
					if (progress == mProgressHit) {
						Log.d("", "hitting");
						
						// contact driver with Progress bar
						new DriverDetails().execute();
						mProgressHit +=20;
					}
					
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				// stopping progress bar duration
				running = false;
				
				// If driver not accepted
				if (isDriverFound == false) {
					
					// On timeout the final poll carries expired=1, and result code 5 with the
					// launching intent tells the caller that no driver accepted.
					isExpired = 1;
					new DriverDetails().execute();
					
					Intent intent = getIntent();
					ContactingDriver.this.setResult(5,intent);
					finish();
				}
				// Reached on both exits, so the dots stop whether the loop timed out or ended
				// because a driver was found.
				if(dotAnimation.isRunning()){
					dotAnimation.stop();
				}
			}
		};
		
		// running is false at first and turns true only inside the worker, so each onCreate starts
		// one thread.
		if (!running) {
			progress = 0;
			mProgressWheel.resetCount();
			Thread thread = new Thread(run);
			thread.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Animate progress bar
		mProgressWheel.incrementProgress();
	}

	/**
	 * Left empty so the back key does nothing and the user stays here until the wait ends or a
	 * driver is found.
	 */
	@Override
	public void onBackPressed() {
		
	}

	/**
	 * One status poll: doInBackground calls the booking_status action and parses the reply, then
	 * onPostExecute acts on it on the UI thread. arrBookingStatus is filled only when the reply's
	 * error code is OWCE00_SUCCESS.
	 */
	private class DriverDetails extends AsyncTask<Void, Void, String> {

		ArrayList<String> arrBookingStatus;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... params) {

			// Encrypting Md5 and Base64
			EncryptionClass encryptionClass = Singleton.getEncryption();

			String mStrBookingId = sharedPreferences.getString("BookingId",
					"");
			Log.d("BookedScreen", "mStrBookingId---------->" + mStrBookingId);
			
			// The query string is sent twice: Base64 encoded as the payload, and as an MD5 of the
			// same string with a passcode appended. Both must use identical booking_id and expired
			// values; with booking id 42 and no timeout the string is
			// action=booking_status&booking_id=42&expired=0.
			String base64 = encryptionClass.get_Convert_Base64("action=booking_status&" + "booking_id=" + mStrBookingId + "&" 
					+ "expired="+isExpired);

			Log.d("", "base64-------->action=booking_status&" + "booking_id="
					+ mStrBookingId + "&" + "expired="+isExpired);

			String md5 = encryptionClass.get_Convert_MD5key("action=booking_status&"
					+ "booking_id=" + mStrBookingId + "&" + "expired=" +isExpired+ "&" + "passcode="+
					"YOUR_PASSCODE");

			Log.d("", "md5------>action=booking_status&" + "booking_id="
					+ mStrBookingId + "&" + "expired=" +isExpired);

			// Call Api Parsing
			Webservices webservices = Singleton.getWebServices();
			String strDriverDetails = webservices.getResponse(
					Urls.BASE_URL, base64, md5);

			Log.d("", "strDriverDetails --------->" + strDriverDetails);

			String AvailableErrorCode = webservices
					.getErrorCodeParsing(strDriverDetails);

			
			if (AvailableErrorCode.equalsIgnoreCase(Constant.OWCE00_SUCCESS)) {
				
				arrBookingStatus = webservices.getBookingStatus(strDriverDetails);
				Log.d("", "arrBookingStatus-------->" + arrBookingStatus);
				
				Log.d("Book Confirm", "AvailableErrorCode=====>"
						+ AvailableErrorCode);
			}
			
			// The error code is returned even on failure, and onPostExecute treats anything other
			// than OWCE00_SUCCESS as no driver yet.
			return AvailableErrorCode;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A reply that comes after the driver was found changes nothing
			if (isDriverFound)
				return;

			if (result.equalsIgnoreCase(Constant.OWCE00_SUCCESS))
			{
				
				// Fields are read by fixed position in the parsed list; indices 17 and 18 hold the
				// driver's latitude and longitude.
				String strDriverLat = arrBookingStatus.get(17);
				String strDriverLng = arrBookingStatus.get(18);

				Log.d("Contacting Driver", "strDriverLat ---------->" + strDriverLat);
				Log.d("Contacting Driver", "strDriverLng ---------->" + strDriverLng);
				
				strMytripDate = arrBookingStatus.get(1);
				strMytripsSourceAddress = arrBookingStatus.get(4);
				strMytripsSourceLat = arrBookingStatus.get(5);
				strMytripsSourceLng = arrBookingStatus.get(6);

				strMytripsDestinationAddress = arrBookingStatus.get(7);
				strMytripsDesLat = arrBookingStatus.get(8);
				strMytripsDesLng = arrBookingStatus.get(9);

				strMytripsCustomerId = arrBookingStatus.get(11);
				strMytripsDriverId = arrBookingStatus.get(10);
				strMytripsBookingId = arrBookingStatus.get(3);

				strMytripsStatus = arrBookingStatus.get(13);
				strMytripsDriverLat = arrBookingStatus.get(17);
				strMytripsDriverLng = arrBookingStatus.get(18);

				strMytripsDriverName = arrBookingStatus.get(24);
				strMytripsDriverPhoneNumber = arrBookingStatus.get(22);
				strMytripsDriverImage = arrBookingStatus.get(25);

				Log.d("", "strMytripsDriverName---->" + strMytripsDriverName);
				Log.d("", "strMytripsDriverPhoneNumber---->" + strMytripsDriverPhoneNumber);
				Log.d("", "strMytripsDriverImage---->" + strMytripsDriverImage);

				// If Driver Accepted
				double driverLat = Double.parseDouble(strDriverLat);
				double driverLng = Double.parseDouble(strDriverLng);
				
				// Both coordinates must be non-zero. A reply where either is 0 counts as not yet
				// accepted, and the next poll tries again.
				if (driverLat != 0 && driverLng != 0) {
					
					DbHelper dbHelper = new DbHelper(ContactingDriver.this);
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					ContentValues contentValues = new ContentValues();
					contentValues.put(DbHelper.MytripDate, strMytripDate);
					contentValues.put(DbHelper.MytripSourceAddress,	strMytripsSourceAddress);
					contentValues.put(DbHelper.MytripSourceLat, strMytripsSourceLat);
					contentValues.put(DbHelper.MytripSourceLng, strMytripsSourceLng);
					contentValues.put(DbHelper.MytripDesAddress, strMytripsDestinationAddress);
					contentValues.put(DbHelper.MytripDesLat, strMytripsDesLat);
					contentValues.put(DbHelper.MytripDesLng, strMytripsDesLng);

					contentValues.put(DbHelper.MytripCustomerId,strMytripsCustomerId);
					contentValues.put(DbHelper.MytripDriverId, strMytripsDriverId);
					contentValues.put(DbHelper.MytripBookingId, strMytripsBookingId);
					contentValues.put(DbHelper.MytripStatus, strMytripsStatus);

					contentValues.put(DbHelper.MytripDriverLat, strMytripsDriverLat);
					contentValues.put(DbHelper.MytripDriverLng, strMytripsDriverLng);

					contentValues.put(DbHelper.MytripDriverName,strMytripsDriverName);
					contentValues.put(DbHelper.MytripDriverPhoneNumber,strMytripsDriverPhoneNumber);
					contentValues.put(DbHelper.MytripDriverImage,strMytripsDriverImage);

					dbHelper.addMytripsValue(contentValues, db,DbHelper.TableMytrips);

					db.close();

					Intent intent = new Intent(ContactingDriver.this,
							BookedScreen.class);
					Bundle b = new Bundle();
					b.putString("MytripDriverLat", strDriverLat);
					b.putString("MytripDriverLng", strDriverLng);
					b.putString("MytripsDriverName", strMytripsDriverName);
					b.putString("MytripsDriverPhoneNumber",
							strMytripsDriverPhoneNumber);
					b.putString("MytripsDriverImage", strMytripsDriverImage);
					
					b.putString("MytripsBookingId", strMytripsBookingId);

					intent.putExtras(b);
					startActivity(intent);
					// Set after startActivity, so any poll still in flight returns early in
					// onPostExecute. progress 361 makes the worker loop's condition fail, and the
					// loop exits without taking the timeout branch.
					isDriverFound = true;
					progress =  361;
					finish();
					
					if(dotAnimation.isRunning()){
						dotAnimation.stop();
					}

					//Finish all previous Activities
					BookDropLocationScreen.mActivityBookDropLocation.finish();
				}
				
			}
			else
			{
				// A failed poll leaves the wait running, and the worker thread keeps stepping and
				// polling.
				isDriverFound = false;
			}
		}

	}
}
