/*
 * Runs the screen where a rider picks pick-up and drop addresses, fills in the traveller's name
 * and phone, and confirms a ride booking. The traveller details can be typed, come from the
 * "pref_profile" preferences, or be picked from the phone's contacts. onCreate wires the views,
 * fills the traveller fields and loads the favourites and recent-destination tables into an
 * expandable list. The address fields open SearchAddress, whose results come back through
 * onActivityResult. Confirming stores the destination in a recent table kept to five rows, then
 * BookConfirm geocodes and posts the booking and, on success, opens ContactingDriver. When
 * ContactingDriver returns data, a try-again dialog can resend the stored booking id through
 * BookingRefresh.
 */
package com.galvetec.makkalauto.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.galvetec.makkalauto.user.adapters.ProfileAdapter;
import com.galvetec.makkalauto.user.adapters.SearchAdapter;
import com.galvetec.makkalauto.user.database.DbHelper;
import com.galvetec.makkalauto.user.utils.Constant;
import com.galvetec.makkalauto.user.utils.EncryptionClass;
import com.galvetec.makkalauto.user.utils.Singleton;
import com.galvetec.makkalauto.user.utils.Urls;
import com.galvetec.makkalauto.user.webservices.Webservices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookDropLocationScreen extends Activity
{
	/**
	 * Both web calls post to BASE_URL. PASSCODE goes only into the MD5 input, never into the
	 * base64 payload.
	 */
	private static final String BASE_URL = Urls.BASE_URL;
	private static final String PASSCODE = "YOUR_PASSCODE";

	private Context mContext;
	private TextView mTxtConfirm, mTxtCancel, txtTravellerPhoneBookDrop, txtTravellerDetailsTitleBookDrop, txtmakkalautodefaultfareBookDrop;
	private EditText mEdtUserName, mEdtUserEmail, mEdtUserPhone, mEdtSource, mEdtDestination;
	private ImageView mImgContact, imgTemp, imgExpandable;
	private String mStrName, mStrPhone, mStrEmail, strSourceAddress, strDestinationAddress;
	private Uri uriContact;
	private SharedPreferences sharedPreferences, prefProfile;
	private SharedPreferences.Editor sharedPreferencesEditor, prefProfileEditor;
	/**
	 * Hold the name, number and email read from the most recently picked contact. Each pick resets
	 * them to null before querying again.
	 */
	private String strContactEmail = null, contactID, id = null, strContactNumber = null, strContactName = null;
	private boolean isProfileSaved;
	private Geocoder mGeocoder;
	/**
	 * The douSource/douDest pair is set by BookConfirm's geocoding. The doubleSource/doubleDes
	 * pair comes from SearchAddress results, and only the destination pair is written into the
	 * recent table. The fields default to 0.0 until a result arrives.
	 */
	private double douSourceLat, douSourceLng, douDestLat, douDestLng, doubleSourceLat, doubleSourcelng, doubleDeslat, doubleDeslng;

	/**
	 * select counts taps on the traveller header and starts at 2. contactEmail holds a column
	 * index, not an address.
	 */
	private int select = 2, contactEmail = 0;
	private ExpandableListView mExpListViewRecentFavorites, mExpListViewProfile;
	private ExpandableListAdapter listAdapter, listAdapterProfile;
	private LinearLayout linearExpListViewRecentFavorites, linearExpListProfile, linearBookConfirm, linearBookDropUserInfo, linearMakkalAutoFareDetailsBookDrop;
	/**
	 * Each list of addresses is flattened into triples of address, latitude and longitude, so
	 * every entry occupies three consecutive strings.
	 */
	private ArrayList<String> arrParent, arrParentProfile, arrFavorites, arrFavoritesProfile, arrRecent;
	private ArrayList<ArrayList<String>> arrChild, arrChildProfile;
	private Animation animation;
	private RelativeLayout relativeBookDropUserInfoClick, relativeMakkalAutoFareDetails;
	private TextView txtmakkalAutoTitle;
	/**
	 * Set on each confirm to the number of rows read from the recent table. It stays null until
	 * the first confirm that reaches that read.
	 */
	public static Integer count = null;
	/**
	 * Collects column 0 of each recent row, in cursor order, so the first element identifies the
	 * row deleted when the table is full.
	 */
	private ArrayList<String> arrTableRowPos;
	private String RecentPos;
	/**
	 * Keeps the address matched by the last recent-table lookup across confirm taps. It starts as
	 * an empty string, so the first lookup with no match compares against "".
	 */
	private String strDbDestinationAddress = "";
	/**
	 * Set to the live instance in onCreate, so other classes can reach this activity through the
	 * static field.
	 */
	public static Activity mActivityBookDropLocation;
	private String strMytripsDestination = null, strBookingIdMytrips = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.book_droplocation_screen);
		// Published before any view work, so the static reference is valid for the whole life of
		// the screen.
		mActivityBookDropLocation = this;
		sharedPreferences = getApplicationContext().getSharedPreferences(Constant.PREFERENCE, Context.MODE_PRIVATE);
		prefProfile = getApplicationContext().getSharedPreferences("pref_profile", Context.MODE_PRIVATE);
		sharedPreferencesEditor = sharedPreferences.edit();
		prefProfileEditor = prefProfile.edit();
		mGeocoder = new Geocoder(this);
		mContext = this;
		mTxtConfirm = (TextView) findViewById(R.id.txtConfirm);
		mTxtCancel = (TextView) findViewById(R.id.txtCancel);
		txtmakkalAutoTitle = (TextView) findViewById(R.id.txtmakkalAutoTitle);
		txtmakkalautodefaultfareBookDrop = (TextView) findViewById(R.id.txtmakkalautodefaultfareBookDrop);
		txtTravellerDetailsTitleBookDrop = (TextView) findViewById(R.id.txtTravellerDetailsTitleBookDrop);
		txtTravellerPhoneBookDrop = (TextView) findViewById(R.id.txtTravellerPhoneBookDrop);
		mExpListViewRecentFavorites = (ExpandableListView) findViewById(R.id.expandableDropRecentFavorites);
		mExpListViewProfile = (ExpandableListView) findViewById(R.id.expandableDropProfile);
		linearExpListViewRecentFavorites = (LinearLayout) findViewById(R.id.linearDropExpandViewRecentFavorites);
		linearExpListProfile = (LinearLayout) findViewById(R.id.linearDropEpandProfile);
		linearBookConfirm = (LinearLayout) findViewById(R.id.linearBookconfirmlayout);
		linearBookDropUserInfo = (LinearLayout) findViewById(R.id.linearBookDropUserInfo);
		linearMakkalAutoFareDetailsBookDrop = (LinearLayout) findViewById(R.id.linearMakkalAutoFareDetailsBookDrop);
		relativeBookDropUserInfoClick = (RelativeLayout) findViewById(R.id.relativeBookDropUserInfoClick);
		relativeMakkalAutoFareDetails = (RelativeLayout) findViewById(R.id.relativeMakkalAutoFareDetails);
		imgTemp = (ImageView) findViewById(R.id.imageTemp);
		mImgContact = (ImageView) findViewById(R.id.imgContact);
		imgExpandable = (ImageView) findViewById(R.id.imgExpandable);

		mImgContact.setVisibility(View.VISIBLE);
		imgExpandable.setImageResource(R.drawable.down_arrow);
		mImgContact.setImageResource(R.drawable.img_contact);

		mEdtUserName = (EditText) findViewById(R.id.edtUserContactName);
		mEdtUserEmail = (EditText) findViewById(R.id.edtUserContactEmail);
		mEdtUserPhone = (EditText) findViewById(R.id.edtUserContactPhoneNumber);
		mEdtSource = (EditText) findViewById(R.id.edtSourceBookDrop);
		mEdtDestination = (EditText) findViewById(R.id.edtDestBookDrop);

		// The saved name decides whether phone and email are filled too. With no saved name, only
		// "Guest" goes into the name field and phone stays empty.
		String mStrUserName = prefProfile.getString("UserName", null);
		String mStrUserPhone = prefProfile.getString("UserPhone", null);
		String mStrUserEmail = prefProfile.getString("UserEmail", null);
		isProfileSaved = prefProfile.getBoolean("ProfileSaved", false);

		String mStrContactName = prefProfile.getString("ContactUserName", null);
		String mStrContactPhone = prefProfile.getString("ContactUserPhone", null);
		String mStrContactEmail = prefProfile.getString("ContactUserEmail", null);

		// To Give User Default Name in EditText
		if (mStrUserName != null)
		{
			mEdtUserName.setText(mStrUserName);
			mEdtUserPhone.setText(mStrUserPhone);
			mEdtUserEmail.setText(mStrUserEmail);
		}
		else
			mEdtUserName.setText("Guest");

		// A contact saved under the Contact* keys overrides the user's own profile. When both are
		// stored, the contact's details are shown.
		if (mStrContactName != null)
		{
			mEdtUserName.setText(mStrContactName);
			mEdtUserPhone.setText(mStrContactPhone);
			mEdtUserEmail.setText(mStrContactEmail);
		}

		// Expandable Recent Favorites
		arrTableRowPos = new ArrayList<String>();
		arrChild = new ArrayList<ArrayList<String>>();
		arrParent = new ArrayList<String>();
		arrFavorites = new ArrayList<String>();
		arrRecent = new ArrayList<String>();
		arrParent.add("RECENT");
		arrParent.add("FAVORITE");

		// Expandable Profile
		arrChildProfile = new ArrayList<ArrayList<String>>();
		// Fixed profile data: two group titles and one child list of nine strings, read as three
		// triples of a name and two numbers.
		arrParentProfile = new ArrayList<String>();
		arrFavoritesProfile = new ArrayList<String>();
		arrParentProfile.add("Auto");
		arrParentProfile.add("24 hours Auto Services");
		arrFavoritesProfile.add("Nungambakkam");
		arrFavoritesProfile.add("40");
		arrFavoritesProfile.add("50");
		arrFavoritesProfile.add("Kodambakkam");
		arrFavoritesProfile.add("40");
		arrFavoritesProfile.add("50");
		arrFavoritesProfile.add("Nungambakkam");
		arrFavoritesProfile.add("40");
		arrFavoritesProfile.add("50");
		arrChildProfile.add(arrFavoritesProfile);

		// "address" always fills the source. When "DestinationAddressMytrips" is present, both
		// fields are locked in black text and the screen skips straight to the profile list and
		// the confirm bar.
		Bundle b = getIntent().getExtras();
		if (b != null)
		{
			strSourceAddress = b.getString("address");
			strMytripsDestination = b.getString("DestinationAddressMytrips");
		}
		if (strMytripsDestination != null)
		{
			mEdtSource.setText(strSourceAddress);
			mEdtSource.setEnabled(false);
			mEdtSource.setTextColor(Color.BLACK);
			mEdtDestination.setText(strMytripsDestination);
			mEdtDestination.setEnabled(false);
			mEdtDestination.setTextColor(Color.BLACK);
			linearExpListProfile.setVisibility(View.VISIBLE);
			linearBookConfirm.setVisibility(View.VISIBLE);
			linearExpListViewRecentFavorites.setVisibility(View.GONE);
		}
		else
			mEdtSource.setText(strSourceAddress);

		Log.d("BookDropLocation", "BookDrop---> " + strSourceAddress);

		// With both name and phone present, the editable panel is collapsed to a name/phone
		// summary. The contact button becomes a non-clickable arrow, so picking a contact first
		// needs the panel expanded by a header tap.
		if (!mEdtUserName.getText().toString().trim().equalsIgnoreCase("") && !mEdtUserPhone.getText().toString().trim().equalsIgnoreCase(""))
		{
			txtTravellerDetailsTitleBookDrop.setText(mEdtUserName.getText().toString().trim());
			txtTravellerPhoneBookDrop.setVisibility(View.VISIBLE);
			txtTravellerPhoneBookDrop.setText(mEdtUserPhone.getText().toString().trim());
			linearBookDropUserInfo.setVisibility(View.GONE);
			mImgContact.setImageResource(R.drawable.down_arrow);
			mImgContact.setClickable(false);
		}
		else
		{
			mImgContact.setImageResource(R.drawable.img_contact);
			mImgContact.setClickable(true);
			txtTravellerPhoneBookDrop.setVisibility(View.GONE);
			linearBookDropUserInfo.setVisibility(View.VISIBLE);
		}

		// To Pick Contact
		mImgContact.setOnClickListener(new OnClickListener()
		{
			// Request code 1 sends the picked contact URI to onActivityResult, which fills the
			// traveller fields.
			@Override
			public void onClick(View arg0)
			{
				// To Pick Contact Intent
				startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
			}
		});

		// To Cancel Book Drop Location
		mTxtCancel.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// To Confirm Book Drop Location
		mTxtConfirm.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				mStrName = mEdtUserName.getText().toString().trim();
				mStrPhone = mEdtUserPhone.getText().toString().trim();
				mStrEmail = mEdtUserEmail.getText().toString().trim();
				String strSource = mEdtSource.getText().toString().trim();

				String strDestination = mEdtDestination.getText().toString().trim();


				// These come from the last destination chosen in SearchAddress (request code 4).
				// If the destination was never picked there, for example when it arrived from the
				// intent extra, both are 0.0.
				Double Deslat = doubleDeslat;
				Double Deslng = doubleDeslng;

				Log.d("", "Recent  source-- -->" + strSource);
				Log.d("", "Recent  Destination-- -->" + strDestination);
				Log.d("", "Recent  source  lat-- -->" + Deslat);
				Log.d("", "Recent  Destination lnt-- -->" + Deslng);

				// Looks up the typed destination in the recent table. The address column of the
				// last matching row lands in strDbDestinationAddress; with no match, the value
				// from an earlier tap is kept.
				DbHelper helper = new DbHelper(BookDropLocationScreen.this);
				SQLiteDatabase db2 = helper.getReadableDatabase();
				Cursor cursor2 = helper.selectParticularValueFromRecent(db2, strDestination);

				for (cursor2.moveToFirst(); !cursor2.isAfterLast(); cursor2.moveToNext())
				{
					Log.d("Particular", "Alex Recent Particular Lat------------>" + cursor2.getString(1));
					Log.d("Particular", "Alex Recent Particular Long------------>" + cursor2.getString(2));
					Log.d("Particular", "Alex Recent Particular Address------------>" + cursor2.getString(3));
					strDbDestinationAddress = cursor2.getString(3);
				}

				cursor2.close();
				db2.close();

				// Only a destination not already matched is stored, and the comparison ignores
				// case. So "Airport" and "airport" count as the same entry.
				if(!strDestination.equalsIgnoreCase(strDbDestinationAddress))
				{
					arrTableRowPos.clear();
					DbHelper dbHelper1 = new DbHelper(BookDropLocationScreen.this);
					SQLiteDatabase db1 = dbHelper1.getReadableDatabase();
					// Reads every recent row to count them and to record each row's column 0 in
					// cursor order.
					Cursor cursor = dbHelper1.getRecentValues(db1, DbHelper.TableRecent);

					Log.d("HomeScreen", "oncreate-----count------>" + cursor.getCount());
					count = cursor.getCount();

					for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
					{
						Log.d("BookDrop", "Alex Recent Lat------------>" + cursor.getString(1));
						Log.d("BookDrop", "Alex Recent Long------------>" + cursor.getString(2));
						Log.d("BookDrop", "Alex Recent Address------------>" + cursor.getString(3));
						arrTableRowPos.addAll(Arrays.asList(cursor.getString(0)));
					}

					cursor.close();
					db1.close();

					// RecentPos becomes the id of the first row returned. That row is the one
					// removed when the table is full.
					if (count != 0)
						RecentPos = arrTableRowPos.get(0);
					// The table is kept at five rows. With count 3, one insert gives 4 rows. With
					// count 5, the first returned row is deleted and the new one inserted, leaving
					// 5.
					if (count < 5)
					{
						DbHelper dbHelper = new DbHelper(BookDropLocationScreen.this);
						SQLiteDatabase db = dbHelper.getWritableDatabase();
						ContentValues contentValues = new ContentValues();
						contentValues.put(DbHelper.RecentLat, Deslat);
						contentValues.put(DbHelper.RecentLong, Deslng);
						contentValues.put(DbHelper.RecentAddress, strDestination);
						dbHelper.addRecentValue(contentValues, db, DbHelper.TableRecent);
						db.close();
					}
					else if (count >= 5)
					{
						// The delete runs before the insert, so the table never holds more than
						// five rows between the two steps.
						DbHelper dbdelete = new DbHelper(BookDropLocationScreen.this);
						SQLiteDatabase deletedb = dbdelete.getWritableDatabase();
						dbdelete.deleteRecent(deletedb, DbHelper.TableRecent, RecentPos);
						deletedb.close();

						DbHelper dbHelper = new DbHelper(BookDropLocationScreen.this);
						SQLiteDatabase db = dbHelper.getWritableDatabase();
						ContentValues contentValues = new ContentValues();
						contentValues.put(DbHelper.RecentLat, Deslat);
						contentValues.put(DbHelper.RecentLong, Deslng);
						contentValues.put(DbHelper.RecentAddress, strDestination);
						dbHelper.addRecentValue(contentValues, db, DbHelper.TableRecent);
						db.close();
					}
				}
				// The recent table is already updated at this point, so a destination is recorded
				// even when a missing name or phone stops the booking here.
				if (mStrName.equalsIgnoreCase(""))
					showToast("Enter your Name");
				else if (mStrPhone.equalsIgnoreCase(""))
					showToast("Enter your Phone Number");
				else
				{
					// Counts confirms that pass validation while no profile is saved. The name,
					// phone and email are stored only when the count reaches exactly 1: the first
					// such confirm saves them (0 to 1), and later ones (2, 3, …) only raise the
					// count.
					if (isProfileSaved == false)
					{
						// To read the saved click count
						int clickcount = prefProfile.getInt("clickCount", 0);
						// To increment one by one click
						clickcount = clickcount + 1;
						Log.d("", "clickcount------->" + clickcount);
						// To save in sharedPreference
						prefProfileEditor.putInt("clickCount", clickcount);
						prefProfileEditor.commit();
						// Once the click is 1,then save the name, phone,email
						if (clickcount == 1)
						{
							prefProfileEditor.putString("UserName", mStrName);
							prefProfileEditor.putString("UserPhone", mStrPhone);
							prefProfileEditor.putString("UserEmail", mStrEmail);
							prefProfileEditor.commit();
						}
					}

					// The field text is passed untrimmed and copied into the task, so edits made
					// while the request runs do not change what is sent. Without a network, only a
					// toast appears.
					String mStrSourceAddress = mEdtSource.getText().toString();
					String mStrDestAddress = mEdtDestination.getText().toString();
					// Book Confirm Asynctask
					if (Singleton.getUtils().isNetworkAvailable(mContext))
						new BookConfirm(mStrSourceAddress, mStrDestAddress).execute();
					else
						showToast(getResources().getString(R.string.network_offline));
				}
			}
		});

		// Load saved favorites from database
		DbHelper dbHelper = new DbHelper(this);
		// Each favourites row is flattened into address (column 3), latitude (column 1) and
		// longitude (column 2), matching the triple shape the adapter reads.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = dbHelper.getValues(db, DbHelper.TableName);

		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
		{
			Log.d("SearchAddress", "Alex Sno------------>" + cursor.getString(0));
			Log.d("SearchAddress", "Alex Lat------------>" + cursor.getString(1));
			Log.d("SearchAddress", "Alex Long------------>" + cursor.getString(2));
			Log.d("SearchAddress", "Alex Address------------>" + cursor.getString(3));

			arrFavorites.addAll(Arrays.asList(cursor.getString(3)));
			arrFavorites.addAll(Arrays.asList(cursor.getString(1)));
			arrFavorites.addAll(Arrays.asList(cursor.getString(2)));

		}

		cursor.close();
		db.close();

		DbHelper dbHelper1 = new DbHelper(this);
		SQLiteDatabase db1 = dbHelper1.getReadableDatabase();
		Cursor cursor1 = dbHelper1.getRecentValues(db1, DbHelper.TableRecent);

		for (cursor1.moveToFirst(); !cursor1.isAfterLast(); cursor1.moveToNext())
		{
			Log.d("SearchAddress", "Alex Sno------------>" + cursor1.getString(0));
			Log.d("SearchAddress", "Alex Lat------------>" + cursor1.getString(1));
			Log.d("SearchAddress", "Alex Long------------>" + cursor1.getString(2));
			Log.d("SearchAddress", "Alex Address------------>" + cursor1.getString(3));
			arrRecent.addAll(Arrays.asList(cursor1.getString(3)));
			arrRecent.addAll(Arrays.asList(cursor1.getString(1)));
			arrRecent.addAll(Arrays.asList(cursor1.getString(2)));
		}

		cursor1.close();
		db1.close();

		Log.d("", "Book arrRecent--------->" + arrRecent);
		Log.d("", "Book arrFavorites---------->" + arrFavorites);

		// A placeholder triple keeps each group non-empty and in the same three-string shape as
		// real entries.
		if (arrRecent.size() == 0)
		{
			arrRecent.add("No Recent");
			arrRecent.add("0");
			arrRecent.add("1");
		}
		if (arrFavorites.size() == 0)
		{
			arrFavorites.add("No Favorite");
			arrFavorites.add("0");
			arrFavorites.add("1");
		}

		arrChild.add(arrRecent);
		arrChild.add(arrFavorites);
		// SearchAdapter receives both address fields and the "book" tag. The RECENT and FAVORITE
		// children share the single arrChild list built above.
		listAdapter = new SearchAdapter(BookDropLocationScreen.this, arrChild, arrParent, mExpListViewRecentFavorites, "book", mEdtDestination, mEdtSource);
		mExpListViewRecentFavorites.setAdapter(listAdapter);

		imgTemp.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Tapping this image shows the profile list and the confirm bar whatever the
				// address fields contain.
				linearExpListViewRecentFavorites.setVisibility(View.GONE);
				listAdapterProfile = new ProfileAdapter(BookDropLocationScreen.this, arrChildProfile, arrParentProfile);
				mExpListViewProfile.setAdapter(listAdapterProfile);
				linearExpListProfile.setVisibility(View.VISIBLE);
				linearBookConfirm.setVisibility(View.VISIBLE);
			}
		});

	
		relativeBookDropUserInfoClick.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both parity branches end the same way. A hidden panel expands with the scale_in
				// animation, the contact button becomes clickable and the title becomes "Traveller
				// Info". A shown panel collapses and shows the name/phone summary. select advances
				// on every tap.
				if (select % 2 == 0)
				{
					Log.d("", "Sam == 0 entered" + linearBookDropUserInfo.getVisibility());
					// To check if the linear area is visible or not
					if (linearBookDropUserInfo.getVisibility() != View.VISIBLE)
					{
						Log.d("", "Sam == entered visible ");
						mImgContact.setImageResource(R.drawable.img_contact);
						mImgContact.setClickable(true);
						animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_in);
						linearBookDropUserInfo.setAnimation(animation);
						linearBookDropUserInfo.setVisibility(View.VISIBLE);
						txtTravellerPhoneBookDrop.setVisibility(View.GONE);
						txtTravellerDetailsTitleBookDrop.setText("Traveller Info");
					}
					else
					{
						mImgContact.setImageResource(R.drawable.down_arrow);
						mImgContact.setClickable(false);
						linearBookDropUserInfo.setVisibility(View.GONE);

						// If name or phone is empty when collapsing, the title keeps "Traveller
						// Info" and the phone line stays hidden.
						if (!mEdtUserName.getText().toString().trim().equalsIgnoreCase("") && !mEdtUserPhone.getText().toString().trim().equalsIgnoreCase(""))
						{
							txtTravellerDetailsTitleBookDrop.setText(mEdtUserName.getText().toString().trim());
							txtTravellerPhoneBookDrop.setVisibility(View.VISIBLE);
							txtTravellerPhoneBookDrop.setText(mEdtUserPhone.getText().toString().trim());
						}
					}
				}
				else
				{
					Log.d("", "Sam == 1 entered");
					if (linearBookDropUserInfo.getVisibility() == View.VISIBLE)
					{

						mImgContact.setImageResource(R.drawable.down_arrow);
						mImgContact.setClickable(false);
						linearBookDropUserInfo.setVisibility(View.GONE);
						if (!mEdtUserName.getText().toString().trim().equalsIgnoreCase("") && !mEdtUserPhone.getText().toString().trim().equalsIgnoreCase(""))
						{
							txtTravellerDetailsTitleBookDrop.setText(mEdtUserName.getText().toString().trim());
							txtTravellerPhoneBookDrop.setVisibility(View.VISIBLE);
							txtTravellerPhoneBookDrop.setText(mEdtUserPhone.getText().toString().trim());
						}
					}
					else
					{
						mImgContact.setImageResource(R.drawable.img_contact);
						mImgContact.setClickable(true);

						animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_in);
						linearBookDropUserInfo.setAnimation(animation);
						linearBookDropUserInfo.setVisibility(View.VISIBLE);
						txtTravellerPhoneBookDrop.setVisibility(View.GONE);
						txtTravellerDetailsTitleBookDrop.setText("Traveller Info");

					}

				}
				select++;
			}
		});

		// To open the address search for the source
		mEdtSource.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The current destination goes along as AddressValidation. The chosen address
				// returns under request code 3.
				Intent intent = new Intent(BookDropLocationScreen.this, SearchAddress.class);
				intent.putExtra("AddressValidation", mEdtDestination.getText().toString());
				intent.putExtra("ClassName", "BookDrop");
				startActivityForResult(intent, 3);
			}
		});

		// TO Show the Recent/Favorites or Profile based on Text in Edittext
		mEdtSource.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The profile list and confirm bar appear only while both address fields have
				// text. Emptying the edited field switches back to recent/favourites. Typing while
				// the other field is empty changes nothing.
				if (s.length() != 0)
				{
					if (!mEdtDestination.getText().toString().trim().equalsIgnoreCase(""))
					{
						linearExpListViewRecentFavorites.setVisibility(View.GONE);
						listAdapterProfile = new ProfileAdapter(BookDropLocationScreen.this, arrChildProfile, arrParentProfile);
						mExpListViewProfile.setAdapter(listAdapterProfile);
						linearExpListProfile.setVisibility(View.VISIBLE);
						linearBookConfirm.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					linearExpListProfile.setVisibility(View.GONE);
					linearBookConfirm.setVisibility(View.GONE);
					linearExpListViewRecentFavorites.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		mEdtDestination.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3)
			{
				// Mirrors the source watcher, with the roles of the two fields swapped.
				if (s.length() != 0)
				{
					if (!mEdtSource.getText().toString().trim().equalsIgnoreCase(""))
					{
						linearExpListViewRecentFavorites.setVisibility(View.GONE);
						listAdapterProfile = new ProfileAdapter(BookDropLocationScreen.this, arrChildProfile, arrParentProfile);
						mExpListViewProfile.setAdapter(listAdapterProfile);
						linearExpListProfile.setVisibility(View.VISIBLE);
						linearBookConfirm.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					linearExpListProfile.setVisibility(View.GONE);
					linearBookConfirm.setVisibility(View.GONE);
					linearExpListViewRecentFavorites.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{
			}

			@Override
			public void afterTextChanged(Editable arg0)
			{
			}
		});

		// To open the address search for the destination
		mEdtDestination.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Clearing first fires the destination watcher with empty text, so the
				// recent/favourites list shows until SearchAddress returns under request code 4.
				mEdtDestination.setText("");
				Intent intent = new Intent(BookDropLocationScreen.this, SearchAddress.class);
				intent.putExtra("AddressValidation", mEdtSource.getText().toString());
				intent.putExtra("ClassName", "BookDrop");
				startActivityForResult(intent, 4);
			}
		});

	}

	private String showToast(String msg)
	{
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.show();
		return msg;
	}

	// This function will convert the address to Latitude & Longitude
	private LatLng getLatLng(String strAddress)
	{
		try
		{
			Log.d("", "ssaub address" + strAddress);
			// Blocks on the platform geocoder, asking for up to five matches and using the first.
			// It returns null when nothing matches or an IOException occurs; the caller then falls
			// back to 0,0. In this class it runs only inside BookConfirm's background work.
			List<Address> addressList = mGeocoder.getFromLocationName(strAddress, 5);
			Log.d("", "ssaub address" + addressList);
			if (addressList != null)
				for (int i = 0; i < addressList.size(); i++)
					Log.d("", "ssuab single address" + String.valueOf(addressList.get(i)));
			if (addressList != null && addressList.size() > 0)
			{
				Address address = addressList.get(0);

				Log.d("", "Sam address------->" + String.valueOf(addressList.get(0)));
				Log.d("", "Sam lat : " + address.getLatitude() + "Sam lng : " + address.getLongitude());
				LatLng p1 = new LatLng(address.getLatitude(), address.getLongitude());
				return p1;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Without result data nothing happens. Request codes 3 and 4 do not check resultCode, so
		// any returned data is applied.
		if (data != null)
		{
			if (requestCode == 3)
			{
				String mStrChildAddress = data.getStringExtra("childAddress");
				doubleSourceLat = data.getDoubleExtra("lat", 0.0);
				doubleSourcelng = data.getDoubleExtra("lng", 0.0);
				// An address equal to the destination, ignoring case, clears the source and shows
				// a toast. The coordinates read just above are still kept.
				if (!mEdtDestination.getText().toString().equalsIgnoreCase(mStrChildAddress))
					mEdtSource.setText(mStrChildAddress);
				else
				{
					mEdtSource.setText("");
					Toast.makeText(this, "Source & Destination shoud not same", Toast.LENGTH_SHORT).show();
				}
			}

			if (requestCode == 4)
			{
				strDestinationAddress = data.getStringExtra("childAddress");
				doubleDeslat = data.getDoubleExtra("lat", 0.0);
				doubleDeslng = data.getDoubleExtra("lng", 0.0);

				Log.d("BookDropLocation", "Request code lat " + doubleDeslat);
				Log.d("BookDropLocation", "Request code lng " + doubleDeslng);

				if (!mEdtSource.getText().toString().equalsIgnoreCase(strDestinationAddress))
					mEdtDestination.setText(strDestinationAddress);
				else
				{
					mEdtDestination.setText("");
					Toast.makeText(this, "Source & Destination shoud not be same", Toast.LENGTH_SHORT).show();
				}
			}

			// A contact was picked successfully
			if (requestCode == 1 && resultCode == Activity.RESULT_OK)
			{
				Log.d("", "Response: " + data.toString());
				uriContact = data.getData();

				// Nothing that an earlier picked contact filled in stays for this one
				if (strContactNumber != null)
					mEdtUserPhone.setText("");
				if (strContactEmail != null)
					mEdtUserEmail.setText("");
				strContactName = strContactNumber = strContactEmail = null;
				// Each retrieve method queries the same picked URI. Any value not found stays null
				// and leaves its field as it was.
				retrieveContactName();
				retrieveContactNumber();
				retrieveContactEmail();
				if (strContactName != null)
				{
					mEdtUserName.setText(strContactName);
					if (linearBookDropUserInfo.getVisibility() != View.VISIBLE)
						txtTravellerDetailsTitleBookDrop.setText(strContactName);
				}

				Log.d("", "Contact Phone Number Sam 1: " + strContactNumber);
				if (strContactNumber != null)
				{
					// Strips the country prefix, spaces and dashes, so "+91 98765-43210" becomes
					// "9876543210". A number with none of these is used as read.
					if (strContactNumber.startsWith("+91") || strContactNumber.contains(" ") || strContactNumber.contains("-"))
					{
						Log.d("", "Contact Phone Number Sam entered");
						strContactNumber = strContactNumber.replace("+91", "").replace("-", "").replace(" ", "");
						Log.d("", "Contact Phone Number Sam split: " + strContactNumber);
					}
					Log.d("", "Contact Phone Number Sam 2: " + strContactNumber);
					mEdtUserPhone.setText(strContactNumber);
					// The summary line is updated only while the panel is collapsed. When the
					// panel is expanded, its title reads "Traveller Info" instead.
					if (linearBookDropUserInfo.getVisibility() != View.VISIBLE)
						txtTravellerPhoneBookDrop.setText(strContactNumber);
				}
				if (strContactEmail != null)
					mEdtUserEmail.setText(strContactEmail);

			}
			// Request code 5 is ContactingDriver. The try-again dialog appears only when it
			// returns with data.
			if (requestCode == 5)
			{
				Log.d("", "result code == 5");
				getTryAgainAlert();
			}
		}
	}

	/*
	 *This function will prompt the user to Try again
	*/
	private void getTryAgainAlert()
	{
		// To Inflate the view
		View view = getLayoutInflater().inflate(R.layout.alert_dialog_try_again_contacting_drivers, null);
		// The dialog is not cancellable, so it closes only through its two buttons. Try again
		// resends the stored booking id when the network is available.
		final AlertDialog alertTryAgainDialog = new AlertDialog.Builder(mContext).create();
		alertTryAgainDialog.setView(view);
		// To show the alert in center of the screen
		alertTryAgainDialog.getWindow().setGravity(Gravity.CENTER);
		// To add animation to show the alert
		alertTryAgainDialog.getWindow().getAttributes().windowAnimations = R.style.ShareAnimation;
		TextView txtCancel = (TextView) view.findViewById(R.id.txtCancelTryAgainAlert);
		TextView txtTryAgain = (TextView) view.findViewById(R.id.txtTryAgainAlert);
		txtTryAgain.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				alertTryAgainDialog.dismiss();
				if (Singleton.getUtils().isNetworkAvailable(mContext))
					new BookingRefresh().execute();
				else
					showToast(getResources().getString(R.string.network_offline));
			}
		});
		txtCancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				alertTryAgainDialog.dismiss();
			}
		});
		alertTryAgainDialog.setCancelable(false);
		alertTryAgainDialog.show();
	}

	// This function will retrieve contact number
	private void retrieveContactNumber()
	{
		// creating cursor query.
		Cursor cursorID = getContentResolver().query(uriContact, new String[] {	ContactsContract.Contacts._ID }, null, null, null);
		// Runs two queries: first the contact _ID from the picked URI, then that contact's phone
		// rows of type 2, the mobile type in ContactsContract. The first matching number wins;
		// with no mobile number, strContactNumber stays null.
		if (cursorID.moveToFirst())
			contactID = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
		cursorID.close();

		Log.d("", "Contact ID: " + contactID);

		// Using the contact ID now we will get contact phone number
		Cursor cursorPhone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE	+ " = 2",	new String[] { contactID }, null);

		if (cursorPhone.moveToFirst())
			strContactNumber = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		cursorPhone.close();

		Log.d("", "Contact Phone Number: " + strContactNumber);
	}

	// This function will retrieve contact name
	private void retrieveContactName()
	{

		// querying contact data store
		Cursor cursor = getContentResolver().query(uriContact, null, null, null, null);

		// Takes DISPLAY_NAME from the first row of the picked contact.
		if (cursor.moveToFirst())
			strContactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		cursor.close();
		Log.d("", "Contact Name: " + strContactName);

	}

	// This function will retrieve contact email
	private void retrieveContactEmail()
	{
		// Finds the contact _ID, then takes the DATA column of the first email row for that id.
		// contactEmail is set to that column's index.
		Cursor cur = getContentResolver().query(uriContact, null, null, null, null);
		if (cur.moveToFirst())
		{
			int idx = cur.getColumnIndex(ContactsContract.Contacts._ID);
			id = cur.getString(idx);
		}
		cur.close();

		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + id, null,
				null);
		if (cursor.moveToFirst())
		{
			contactEmail = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
			strContactEmail = cursor.getString(contactEmail);
		}
		cursor.close();

		Log.d("", "Contact Email----> " + strContactEmail);
	}

	public void PickUpDrop()
	{
		// To Inflate the view
		View view = getLayoutInflater().inflate(R.layout.pick_drop_alert, null);
		// Shows a centred, animated dialog whose OK button only dismisses it.
		final AlertDialog alertLocationDialog = new AlertDialog.Builder(mContext).create();
		alertLocationDialog.setView(view);
		// To show the alert in center of the screen
		alertLocationDialog.getWindow().setGravity(Gravity.CENTER);
		// To add animation to show the alert
		alertLocationDialog.getWindow().getAttributes().windowAnimations = R.style.ShareAnimation;
		TextView txtOk = (TextView) view.findViewById(R.id.txtPickDroupLocationOk);
		txtOk.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				alertLocationDialog.dismiss();
			}
		});
		alertLocationDialog.show();
	}

	// Asynctask for Book Confirm
	private class BookConfirm extends AsyncTask<Void, Void, String>
	{
		// Progress Dialog
		ProgressDialog progressDialogConfirm;
		/**
		 * Holds the booking ids parsed from a successful response; only the first one is kept in
		 * preferences.
		 */
		private ArrayList<String> arrBookingId;
		private String mStrSourceAddress = "", mStrDestAddress = "";

		public BookConfirm(String mStrSourceAddress, String mStrDestAddress)
		{
			this.mStrSourceAddress = mStrSourceAddress;
			this.mStrDestAddress = mStrDestAddress;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// A non-cancellable spinner blocks the screen until onPostExecute dismisses it.
			progressDialogConfirm = new ProgressDialog(BookDropLocationScreen.this);
			progressDialogConfirm.setMessage("Loading");
			progressDialogConfirm.setCancelable(false);
			progressDialogConfirm.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialogConfirm.show();
		}

		@Override
		protected String doInBackground(Void... params)
		{
			EncryptionClass encryptionClass = Singleton.getEncryption();
			String mStrDeviceId = Singleton.getUtils().getUdId(mContext);
			Log.d("", "Asy mStrSourceAddress---------->" + mStrSourceAddress);
			Log.d("", "Asy mStrDestAddress---------->" + mStrDestAddress);

			// Each address is geocoded separately. A failed lookup becomes latitude and longitude
			// 0.
			LatLng mLatLng = getLatLng(mStrSourceAddress);
			if (mLatLng != null)
			{
				douSourceLat = mLatLng.latitude;
				douSourceLng = mLatLng.longitude;
			}
			else
			{
				douSourceLat = 0;
				douSourceLng = 0;
			}

			LatLng mLatLngDes = getLatLng(mStrDestAddress);
			if (mLatLngDes != null)
			{
				douDestLat = mLatLngDes.latitude;
				douDestLng = mLatLngDes.longitude;
			}
			else
			{
				douDestLat = 0;
				douDestLng = 0;
			}

			Log.d("", "ssuab dest lat:" + douDestLat + " lon:" + douDestLng);
			Log.d("", "ssuab source lat:" + douSourceLat + " lon:" + douSourceLng);

			// The base64 payload encodes the booking query. The start coordinates come from
			// Constant.LATITUDE and Constant.LONGITUDE, and the destination coordinates from the
			// geocoding above. The MD5 input is the same query with "&passcode=" and PASSCODE
			// appended.
			String base64 = encryptionClass.get_Convert_Base64("action=vehicle_booking&device_name=android" + "&start_address=" + mStrSourceAddress + "&start_latitude="
					+ Constant.LATITUDE + "&start_longitude=" + Constant.LONGITUDE + "&dest_address=" + mStrDestAddress + "&dest_latitude=" + douDestLat + "&dest_longitude=" + douDestLng + "&name=" + mStrName
					+ "&phone_no=" + mStrPhone + "&device_token=" + mStrDeviceId);
			Log.d("NearBy", "base64------>action=vehicle_booking&device_name=android" + "&start_address=" + mStrSourceAddress + "&start_latitude=" + Constant.LATITUDE + "&start_longitude="
					+ Constant.LONGITUDE + "&dest_address=" + mStrDestAddress + "&dest_latitude=" + douDestLat + "&dest_longitude=" + douDestLng + "&name=" + mStrName + "&phone_no=" + mStrPhone
					+ "&device_token=" + mStrDeviceId);

			String md5 = encryptionClass.get_Convert_MD5key("action=vehicle_booking&device_name=android" + "&start_address=" + mStrSourceAddress + "&start_latitude=" + Constant.LATITUDE
					+ "&start_longitude=" + Constant.LONGITUDE + "&dest_address=" + mStrDestAddress + "&dest_latitude=" + douDestLat + "&dest_longitude=" + douDestLng + "&name="
					+ mStrName + "&phone_no=" + mStrPhone + "&device_token=" + mStrDeviceId + "&passcode=" + PASSCODE);
			Log.d("NearBy", "MD5 Sam------>action=vehicle_booking&device_name=android" + "&start_address=" + mStrSourceAddress + "&start_latitude=" + Constant.LATITUDE + "&start_longitude="
					+ Constant.LONGITUDE + "&dest_address=" + mStrDestAddress + "&dest_latitude=" + douDestLat + "&dest_longitude=" + douDestLng + "&name=" + mStrName + "&phone_no=" + mStrPhone
					+ "&device_token=" + mStrDeviceId);

			// Transfer From Webservices To Jsonparsing
			Webservices webservices = Singleton.getWebServices();
			// Sends both strings to BASE_URL; the error code parsed from the reply decides what
			// follows.
			String strVehicleBookingId = webservices.getResponse(BASE_URL, base64, md5);

			Log.d("", "strVehicleBookingId ------>" + strVehicleBookingId);

			// Parsing Json Object
			String ErrorCode = webservices.getErrorCodeParsing(strVehicleBookingId);

			// On success the first booking id is committed under "BookingId", which BookingRefresh
			// later reads. commit writes synchronously, which is acceptable on this background
			// thread.
			if (ErrorCode.equalsIgnoreCase(Constant.OWCE00_SUCCESS))
			{
				Log.d("Book Confirm", "AvailableErrorCode=====>" + ErrorCode);
				arrBookingId = webservices.getBookingId(strVehicleBookingId);
				Log.d("", "arrBookingId ------------>" + arrBookingId);
				sharedPreferencesEditor.putString("BookingId", arrBookingId.get(0));
				sharedPreferencesEditor.commit();
			}

			return ErrorCode;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// On success, ContactingDriver opens under request code 5. Any other code only removes
			// the spinner and shows no message.
			if (progressDialogConfirm != null)
			{
				if (progressDialogConfirm.isShowing())
					progressDialogConfirm.dismiss();
			}
			if (result.equalsIgnoreCase(Constant.OWCE00_SUCCESS))
			{
				Intent intent = new Intent(BookDropLocationScreen.this, ContactingDriver.class);
				startActivityForResult(intent, 5);
			}
		}
	}

	// Asynctask for Booking Refresh
	private class BookingRefresh extends AsyncTask<Void, Void, String>
	{
		ProgressDialog progressDialogConfirm;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialogConfirm = new ProgressDialog(BookDropLocationScreen.this);
			progressDialogConfirm.setMessage("Loading");
			progressDialogConfirm.setCancelable(false);
			progressDialogConfirm.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialogConfirm.show();
		}

		@Override
		protected String doInBackground(Void... params)
		{
			EncryptionClass encryptionClass = Singleton.getEncryption();
			// Reads the id saved by the last successful BookConfirm.
			String strBookingId = sharedPreferences.getString("BookingId", null);

			Log.d("BookDropLocation", "bookdrop Sam base64  ------>action=booking_refresh&booking_id=" + strBookingId);

			String base64 = encryptionClass.get_Convert_Base64("action=booking_refresh&booking_id=" + strBookingId);

			Log.d("BookDropLocation", "bookdrop Sam MD5------>action=booking_refresh&booking_id=" + strBookingId);

			// The digest uses the same pattern as BookConfirm: the query plus "&passcode=" and
			// PASSCODE.
			String md5 = encryptionClass.get_Convert_MD5key("action=booking_refresh&booking_id=" + strBookingId + "&passcode=" + PASSCODE);

			// Transfer From Webservices To Jsonparsing
			Webservices webservices = Singleton.getWebServices();
			String strVehicleBookingId = webservices.getResponse(BASE_URL, base64, md5);

			Log.d("", "str response ------>" + strVehicleBookingId);

			// Parsing Json Object
			String ErrorCode = webservices.getErrorCodeParsing(strVehicleBookingId);

			if (ErrorCode.equalsIgnoreCase(Constant.OWCE00_SUCCESS))
				Log.d("Book Confirm", "AvailableErrorCode=====>" + ErrorCode);

			return ErrorCode;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (progressDialogConfirm != null)
			{
				if (progressDialogConfirm.isShowing())
					progressDialogConfirm.dismiss();
			}
			// Success reopens ContactingDriver under request code 5, so the try-again cycle can
			// repeat. Any other code shows a toast.
			if (result.equalsIgnoreCase(Constant.OWCE00_SUCCESS))
			{
				Intent intent = new Intent(BookDropLocationScreen.this, ContactingDriver.class);
				startActivityForResult(intent, 5);
			}
			else
				Toast.makeText(mContext, "Please try again later", Toast.LENGTH_SHORT).show();
		}
	}

}
