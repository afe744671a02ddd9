/*
 * Backs an expandable list of the user's trips: each group row shows a destination address, a
 * formatted date and a status, and each group has exactly one child row holding source and
 * destination plus actions. The data arrive as parallel lists indexed by group position, and
 * arrParentAddress alone sets the group count, so every other list must be at least as long. Child
 * actions open a rebooking screen with the addresses kept or swapped, a cancel dialog that posts
 * the chosen reason through BookingCancel, or a receipt dialog that posts an email through
 * GetReceiptTask. Both tasks build one query string, Base64-encode it, MD5-hash it with a passcode
 * pair appended, and post both to Urls.BASE_URL. The static adapt(pos) lets other code push one
 * trip's coordinate, status and booking id to the shared MapFrag.
 */
package com.galvetec.makkalauto.user.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.galvetec.makkalauto.user.BookDropLocationScreen;
import com.galvetec.makkalauto.user.BookedScreen;
import com.galvetec.makkalauto.user.MapFrag;
import com.galvetec.makkalauto.user.MyTrips;
import com.galvetec.makkalauto.user.R;
import com.galvetec.makkalauto.user.utils.Constant;
import com.galvetec.makkalauto.user.utils.EncryptionClass;
import com.galvetec.makkalauto.user.utils.Singleton;
import com.galvetec.makkalauto.user.utils.Urls;
import com.galvetec.makkalauto.user.webservices.Webservices;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class MytripsAdapter extends BaseExpandableListAdapter {
	/**
	 * Parallel lists: index i in each belongs to group i. arrChild holds the source address,
	 * arrParentAddress the destination.
	 */
	private ArrayList<String> arrParentAddress, arrParentDate, arrChild;
	/**
	 * Static, so adapt can read them without an instance; each constructor call overwrites them,
	 * so the most recently built adapter's data wins.
	 */
	private static ArrayList<LatLng> mArrLatLng;
	private static ArrayList<String> mArrStatus, mArrBookingId;
	/**
	 * Rebuilt on every cancel confirmation as exactly two entries, [bookingId, reason], the layout
	 * BookingCancel reads.
	 */
	private ArrayList<String> mArrCancel;
	private SharedPreferences prefProfile;
	private static LinearLayout linearMytripChild;
	private TextView mTxtMyTripChildGetReceipt;
	private static Context context;
	/**
	 * Hand-off for the receipt request: the Get Receipt click sets strBookingId, the dialog button
	 * sets strEmailId, and GetReceiptTask reads both when it runs.
	 */
	private String strEmailId, strBookingId;
	private static View convertViews;
	private static MapFrag mMapFrag;
	private static MapFragment mMapFragment;
	private static FragmentManager mFragmentManager;
	private ArrayList<String> mArrDriverLat;
	private ArrayList<String> mArrDriverLng, mArrDriverName, mArrDriverPhoneNumber, mArrDriverImage;
	/**
	 * Per-instance flag, so a new adapter attaches its map fragment again even though mMapFrag
	 * itself is static.
	 */
	private boolean isMapAdapted;

	public MytripsAdapter(Context context, ArrayList<String> arrParentAddress, ArrayList<String> arrParentDate,
	                      ArrayList<String> arrChild, ArrayList<LatLng> arrSourceLatLng,
	                      ArrayList<String> mArrStatus, ArrayList<String> mArrBookingId,
	                      ArrayList<String> mArrDriverLat, ArrayList<String> mArrDriverLng,
	                      ArrayList<String> mArrDriverName, ArrayList<String> mArrDriverPhoneNumber,
	                      ArrayList<String> mArrDriverImage, MapFrag mapFrag) {
		// Profile preferences, read later only to prefill the receipt email from the "UserEmail"
		// key.
		prefProfile = context.getApplicationContext().getSharedPreferences("pref_profile", Context.MODE_PRIVATE);
		this.context = context;
		this.arrParentAddress = arrParentAddress;
		this.arrParentDate = arrParentDate;
		this.arrChild = arrChild;
		this.mArrLatLng = arrSourceLatLng;
		this.mArrStatus = mArrStatus;
		this.mArrBookingId = mArrBookingId;
		this.mArrDriverLat = mArrDriverLat;
		this.mArrDriverLng = mArrDriverLng;
		this.mArrDriverName = mArrDriverName;
		this.mArrDriverPhoneNumber = mArrDriverPhoneNumber;
		this.mArrDriverImage = mArrDriverImage;
		// The context must be a FragmentActivity or this cast throws; later handlers also cast it
		// to Activity to finish it.
		mFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
		mMapFrag = mapFrag;
		isMapAdapted = false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored because every group has a single child, whose data is the
		// group's source address.
		return arrChild.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
	                         View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.activity_mytrips_child,
					null);
			convertViews = convertView;
			// The map fragment is attached only once, with the first child view
			if (!isMapAdapted) {
				isMapAdapted = true;
				// commit() only schedules the transaction, so the map appears in
				// R.id.linearFragMap after the fragment manager runs it, not during this call.
				mFragmentManager.beginTransaction().replace(R.id.linearFragMap, mMapFrag).commit();
			}
		}
		// Views are looked up on every bind because convertView may be a recycled row from another
		// group.
		linearMytripChild = (LinearLayout) convertView
				.findViewById(R.id.linearMytripsChild);

		LinearLayout linearMytripsRepeat = (LinearLayout) convertView
				.findViewById(R.id.linearMytripsRepeat);

		LinearLayout linearMytripsReturn = (LinearLayout) convertView
				.findViewById(R.id.linearMytripsReturn);

		TextView txtChildSource = (TextView) convertView.findViewById(R.id.txtMytripChildSource);
		TextView txtChildDestination = (TextView) convertView.findViewById(R.id.txtMytripChildDestination);

		// Source comes from arrChild and destination from arrParentAddress, the same pairing the
		// repeat and return handlers use.
		txtChildSource.setText(String.valueOf(arrChild.get(groupPosition)));
		txtChildDestination.setText(String.valueOf(arrParentAddress.get(groupPosition)));

		TextView txtRepeat = (TextView) convertView.findViewById(R.id.txtMytripsChildRepeat);
		ImageView ImgRepeat = (ImageView) convertView.findViewById(R.id.imgMytripsChildRepeat);
		TextView txtRepeatIndicator = (TextView) convertView.findViewById(R.id.txtMytripsRepeatIndicator);
		TextView txtReturn = (TextView) convertView.findViewById(R.id.txtMytripChildReturn);
		ImageView ImgReturn = (ImageView) convertView.findViewById(R.id.imgMytripChildReturn);
		TextView txtReturnIndicator = (TextView) convertView.findViewById(R.id.txtMytripChidReturnIndicator);
		TextView txtGetReceipt = (TextView) convertView.findViewById(R.id.txtMytripChildGetReceipt);
		TextView txtCancel = (TextView) convertView.findViewById(R.id.txtMytripChildCancel);
		// Status 0-4: current trip, 6: cancelled, anything else: completed
		if (mArrStatus.get(groupPosition).equalsIgnoreCase("0") ||
				mArrStatus.get(groupPosition).equalsIgnoreCase("1") ||
				mArrStatus.get(groupPosition).equalsIgnoreCase("2") ||
				mArrStatus.get(groupPosition).equalsIgnoreCase("3") ||
				mArrStatus.get(groupPosition).equalsIgnoreCase("4")) {
			// A current trip offers only Cancel; repeat, return and receipt controls are hidden.
			txtRepeat.setVisibility(View.GONE);
			ImgRepeat.setVisibility(View.GONE);
			txtRepeatIndicator.setVisibility(View.GONE);
			txtReturn.setVisibility(View.GONE);
			ImgReturn.setVisibility(View.GONE);
			txtReturnIndicator.setVisibility(View.GONE);
			txtGetReceipt.setVisibility(View.GONE);
			txtCancel.setVisibility(View.VISIBLE);
		} else if (mArrStatus.get(groupPosition).equalsIgnoreCase("6")) {
			// A cancelled trip shows the repeat and return labels without their icons or
			// indicators, and offers neither receipt nor cancel.
			txtRepeat.setVisibility(View.VISIBLE);
			ImgRepeat.setVisibility(View.GONE);
			txtRepeatIndicator.setVisibility(View.GONE);
			txtReturn.setVisibility(View.VISIBLE);
			ImgReturn.setVisibility(View.GONE);
			txtReturnIndicator.setVisibility(View.GONE);
			txtGetReceipt.setVisibility(View.GONE);
			txtCancel.setVisibility(View.GONE);
		} else {
			// Any other status, such as "5" or an unexpected value, is treated as completed and
			// shows every control except Cancel.
			txtRepeat.setVisibility(View.VISIBLE);
			ImgRepeat.setVisibility(View.VISIBLE);
			txtRepeatIndicator.setVisibility(View.VISIBLE);
			txtReturn.setVisibility(View.VISIBLE);
			ImgReturn.setVisibility(View.VISIBLE);
			txtReturnIndicator.setVisibility(View.VISIBLE);
			txtGetReceipt.setVisibility(View.VISIBLE);
			txtCancel.setVisibility(View.GONE);
		}

		// Listeners are set again on every bind so that a recycled row acts on its current group,
		// captured through the final groupPosition.
		txtCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This local shadows the field of the same name; the cancel path passes the id as
				// an argument and never touches the field.
				String strBookingId = mArrBookingId.get(groupPosition);
				Log.d("", "Adapter Booking id" + strBookingId);
				getCancelAlert(strBookingId);
			}
		});

		linearMytripsRepeat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeat keeps the direction: the old source goes in as "address" and the old
				// destination as "DestinationAddressMytrips". The current activity then finishes,
				// so the context must be an Activity.
				Intent repeat = new Intent(context, BookDropLocationScreen.class);
				Bundle b = new Bundle();
				b.putString("address", arrChild.get(groupPosition));
				b.putString("DestinationAddressMytrips", arrParentAddress.get(groupPosition));
				repeat.putExtras(b);
				context.startActivity(repeat);
				((Activity) context).finish();
			}
		});

		linearMytripsReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Return swaps the two: the old destination becomes "address" and the old source
				// becomes "DestinationAddressMytrips".
				Intent returnTrip = new Intent(context, BookDropLocationScreen.class);
				Bundle b = new Bundle();
				b.putString("address", arrParentAddress.get(groupPosition));
				b.putString("DestinationAddressMytrips", arrChild.get(groupPosition));
				returnTrip.putExtras(b);
				context.startActivity(returnTrip);
				((Activity) context).finish();
			}
		});

		txtGetReceipt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the id in the field, not a local, because GetReceiptTask reads it from
				// there after the dialog is confirmed.
				strBookingId = mArrBookingId.get(groupPosition);
				getReceiptAlert();
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Fixed at one, matching getChild, which ignores childPosition.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return arrParentAddress.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Only this list sets the count; a shorter status, date, booking or driver list makes the
		// bind for a later group throw.
		return arrParentAddress.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.activity_mytrips_parent,
					null);
		}
		TextView txtParentAddress = (TextView) convertView
				.findViewById(R.id.txtMyTripParent);
		TextView txtParentDate = (TextView) convertView
				.findViewById(R.id.txtMyTripParentDate);
		TextView txtParentStatus = (TextView) convertView
				.findViewById(R.id.txtMyTripStatus);
		TextView txtParentTrack = (TextView) convertView
				.findViewById(R.id.txtTrack);
		RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.linearMytripsParent);

		txtParentAddress.setText(String.valueOf(arrParentAddress.get(groupPosition)));
		// Track opens BookedScreen with this group's booking id and driver location, name, phone
		// and image, all read from the parallel lists by position.
		txtParentTrack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BookedScreen.class);
				Bundle b = new Bundle();
				b.putString("MytripsBookingId", mArrBookingId.get(groupPosition));
				b.putString("MytripDriverLat", mArrDriverLat.get(groupPosition));
				b.putString("MytripDriverLng", mArrDriverLng.get(groupPosition));
				b.putString("MytripsDriverName", mArrDriverName.get(groupPosition));
				b.putString("MytripsDriverPhoneNumber", mArrDriverPhoneNumber.get(groupPosition));
				b.putString("MytripsDriverImage", mArrDriverImage.get(groupPosition));
				intent.putExtras(b);
				context.startActivity(intent);
			}
		});
		// convertDate returns an empty string on any parse failure, which leaves the date text
		// blank.
		txtParentDate.setText(String.valueOf(convertDate(arrParentDate.get(groupPosition))));
		// The same status split as in the child view: only current trips (0 to 4) get the Track
		// link.
		if (mArrStatus.get(groupPosition).equalsIgnoreCase("0") ||
				mArrStatus.get(groupPosition).equalsIgnoreCase("1") ||
				mArrStatus.get(groupPosition).equalsIgnoreCase("2") ||
				mArrStatus.get(groupPosition).equalsIgnoreCase("3") ||
				mArrStatus.get(groupPosition).equalsIgnoreCase("4")) {
			txtParentStatus.setText("Current Trip");
			txtParentStatus.setTextColor(context.getResources().getColor(R.color.current_color));
			txtParentTrack.setVisibility(View.VISIBLE);
		} else {
			if (mArrStatus.get(groupPosition).equalsIgnoreCase("6")) {
				txtParentStatus.setText("Cancelled");
				txtParentTrack.setVisibility(View.GONE);
				txtParentStatus.setTextColor(context.getResources().getColor(R.color.black_color));
			} else {
				txtParentStatus.setText("Completed");
				txtParentTrack.setVisibility(View.GONE);
				txtParentStatus.setTextColor(context.getResources().getColor(R.color.black_color));
			}
		}
		Log.d("", "Adapter status ------------->" + mArrStatus.get(groupPosition));
		return convertView;
	}


	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they change whenever the lists are reordered.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children can't be selected; their actions run through their own click listeners.
		return false;
	}

	/**
	 * Needs a constructor to have run first, since it reads only static fields; pos must be a
	 * valid index into the status, booking id and coordinate lists.
	 */
	public static void adapt(int pos) {
		String strStatus = mArrStatus.get(pos);
		Log.d("", "status-------->" + strStatus);
		String strBookingId = mArrBookingId.get(pos);
		Log.d("", "" + strBookingId);
		mMapFrag.setLatLong(mArrLatLng.get(pos), pos, strStatus, strBookingId);
	}

	private void getCancelAlert(final String bookingid) {
		LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = infalInflater.inflate(R.layout.alert_dialog_cancel_trip, null);
		// The dialog is built from the inflated layout, shown, and only then given full width,
		// after its window has been set up by show().
		final AlertDialog alertBookingCancelDialog = new AlertDialog.Builder(context).create();
		alertBookingCancelDialog.setView(view);
		alertBookingCancelDialog.getWindow().setGravity(Gravity.CENTER);
		alertBookingCancelDialog.show();
		alertBookingCancelDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


		final RadioGroup radioGroupCancel = (RadioGroup) view.findViewById(R.id.radioGroup);
		Button btnCancelTrip = (Button) view.findViewById(R.id.btnAlertCancelMytrip);
		final EditText edtOtherOption = (EditText) view.findViewById(R.id.edtAlertCancelMytripsOthers);

		radioGroupCancel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Inside this listener, the button is found in the dialog's own inflated view,
				// since the radio buttons live there and not in the list row.
				int selectedId = radioGroupCancel.getCheckedRadioButtonId();
				RadioButton radioButtonCancel = (RadioButton) view.findViewById(selectedId);
				if (radioButtonCancel.getText().toString().equalsIgnoreCase("Others")) {
					edtOtherOption.setVisibility(View.VISIBLE);
				} else {
					edtOtherOption.setVisibility(View.GONE);
				}
			}
		});

		btnCancelTrip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int selectedId = radioGroupCancel.getCheckedRadioButtonId();
				RadioButton radioButtonCancel = (RadioButton) view.findViewById(selectedId);
				// "Others" needs text in the extra field; if it is empty, a toast appears and the
				// dialog stays open.
				if (radioButtonCancel.getText().toString().equalsIgnoreCase("Others")) {
					if (!edtOtherOption.getText().toString().equalsIgnoreCase("")) {
						// Builds [bookingId, freeText]; BookingCancel reads index 0 as the id and
						// index 1 as the reason.
						mArrCancel = new ArrayList<>();
						mArrCancel.add(bookingid);
						mArrCancel.add(edtOtherOption.getText().toString());
						new BookingCancel().execute(mArrCancel);
						alertBookingCancelDialog.cancel();
					} else {
						Toast.makeText(context, "Please fill the others", Toast.LENGTH_SHORT).show();
					}
				} else {
					// For a preset option, the button's label itself is sent as the cancel reason.
					mArrCancel = new ArrayList<>();
					mArrCancel.add(bookingid);
					mArrCancel.add(radioButtonCancel.getText().toString());
					new BookingCancel().execute(mArrCancel);
					alertBookingCancelDialog.cancel();
				}
			}
		});
	}

	private void getReceiptAlert() {
		LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = infalInflater.inflate(R.layout.alert_dialog_get_receipt, null);

		// The dialog is created now but shown only at the end, after its button listener is
		// attached.
		final AlertDialog alertGetReceiptDialog = new AlertDialog.Builder(context).create();
		alertGetReceiptDialog.setView(view);
		alertGetReceiptDialog.getWindow().setGravity(Gravity.CENTER);
		alertGetReceiptDialog.getWindow().getAttributes().windowAnimations = R.style.ShareAnimation;

		final EditText mEdtEmailId = (EditText) view.findViewById(R.id.edtEmailIdAlertGetReceipt);
		// A missing key yields null, which leaves the field empty for the user to fill.
		strEmailId = prefProfile.getString("UserEmail", null);
		if (strEmailId != null) {
			mEdtEmailId.setText(strEmailId);
		}
		Button mBtnGetReceipt = (Button) view.findViewById(R.id.btnAlertGetReceipt);
		mBtnGetReceipt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				strEmailId = mEdtEmailId.getText().toString().trim();
				// The trimmed email must be non-empty and pass isValidEmail, and the network must
				// be up; otherwise a toast appears and the dialog stays open.
				if (strEmailId.length() != 0 && Singleton.getUtils().isValidEmail(strEmailId)) {
					if (Singleton.getUtils().isNetworkAvailable(context)) {
						// Dismissed before the task starts, which shows its own blocking progress
						// dialog.
						alertGetReceiptDialog.dismiss();
						new GetReceiptTask().execute();
					} else {
						Toast.makeText(context, "please check your Internet", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "please enter valid Email id", Toast.LENGTH_SHORT).show();
				}
				Log.d("", "strEmailId -------->" + strEmailId);
			}
		});

		alertGetReceiptDialog.show();
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" as UTC and prints "dd MMM yyyy h:mm a" in the device's zone,
	 * since the output format keeps its default zone. On a device at UTC+5:30, a time of 13:05:00
	 * prints as 6:35 PM. Any parse error gives "".
	 */
	private String convertDate(String date) {
		Log.d("", "alex date :" + date);
		String convertedDate;
		SimpleDateFormat inputFormat24 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat outputFormatAmPm = new SimpleDateFormat("dd MMM yyyy h:mm a");
		Log.d("", "alex inputFormat24 :" + inputFormat24);
		Log.d("", "alex outputFormatAmPm :" + outputFormatAmPm);
		Date date1 = null;
		try {

			// Server dates are in UTC
			inputFormat24.setTimeZone(TimeZone.getTimeZone("UTC"));
			date1 = inputFormat24.parse(date);
			// Resetting the input format's zone after parsing has no effect on the output, which
			// uses a separate formatter.
			inputFormat24.setTimeZone(TimeZone.getDefault());
			Log.d("", "alex date1 :" + date1);
			convertedDate = outputFormatAmPm.format(date1);
		} catch (Exception e) {
			e.printStackTrace();
			convertedDate = "";
		}
		return convertedDate;
	}

	/**
	 * Sends the cancel request off the UI thread and, when the server confirms, reloads the trips
	 * screen.
	 */
	public class BookingCancel extends AsyncTask<ArrayList<String>, Void, ArrayList<String>> {

		private ArrayList<String> mArrCancelResponse;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<String> doInBackground(ArrayList<String>... params) {
			EncryptionClass encryptionClass = Singleton.getEncryption();
			// Expects params[0] to be the two-entry list built in getCancelAlert: booking id
			// first, reason second.
			String strBookingId = params[0].get(0);
			String strCancelReason = params[0].get(1);
			String action = "action=booking_cancel";
			String cancelReason = "cancel_reason=" + strCancelReason;
			String book_id = "booking_id=" + strBookingId;

			// The same query string is both Base64-encoded as the payload and MD5-hashed with the
			// passcode pair appended; the two must be built from identical text.
			String base64 = encryptionClass.get_Convert_Base64(action + "&" + cancelReason + "&" + book_id);

			Log.d("BookingCancel", "base64---->" + action + "&" + cancelReason + "&" + book_id);

			String md5 = encryptionClass.get_Convert_MD5key(action + "&" + cancelReason + "&" + book_id
					+ "&passcode=YOUR_PASSCODE");


			Log.d("BookingCancel", "MD5------>" + action + "&" + cancelReason + "&" + book_id);

			Webservices webservices = Singleton.getWebServices();


			String strJsonCancel = webservices.getResponse(Urls.BASE_URL, base64, md5);
			Log.d("BookingCancel", "strJsonCancel ------>" + strJsonCancel);

			// The body is parsed only when the error code equals Constant.OWCE00_SUCCESS;
			// otherwise mArrCancelResponse stays null, and onPostExecute does nothing.
			String ErrorCode = webservices.getErrorCodeParsing(strJsonCancel);

			if (ErrorCode.equalsIgnoreCase(Constant.OWCE00_SUCCESS)) {
				Log.d("BookingCancel", "BookingCancelErrorCode=====>" + ErrorCode);
				mArrCancelResponse = webservices.getCancelBookingParsing(strJsonCancel);

				Log.d("MytripsAdapter", "mArrcancel list Response--------->" + mArrCancelResponse);

			}
			return mArrCancelResponse;

		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			super.onPostExecute(result);
			if (mArrCancelResponse != null) {
				// The first parsed entry is checked against the same success code; on a match, a
				// fresh MyTrips is started and this activity finished, so the list reloads from
				// the server.
				if (mArrCancelResponse.get(0).equalsIgnoreCase(Constant.OWCE00_SUCCESS)) {
					final Activity activity = (Activity) context;
					context.startActivity(new Intent(context, MyTrips.class));
					activity.finish();

				}
			}
		}
	}

	/**
	 * Reads the outer strEmailId and strBookingId fields when doInBackground runs, so both must be
	 * set before execute().
	 */
	private class GetReceiptTask extends AsyncTask<Void, Void, String> {
		ArrayList<String> arrBookingStatus;
		ProgressDialog progressDialogMytrips;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogMytrips = new ProgressDialog(context);
			progressDialogMytrips.setMessage("Loading");
			// The spinner can't be dismissed by the user and stays up until onPostExecute.
			progressDialogMytrips.setCancelable(false);
			progressDialogMytrips.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialogMytrips.show();
		}

		private String mErrorCode;

		@Override
		protected String doInBackground(Void... params) {
			EncryptionClass encryptionClass = Singleton.getEncryption();
			String action = "action=get_receipt";
			Log.d("", "base64-------->" + action + "&email=" + strEmailId + "&booking_id=" + strBookingId);
			// The payload string and the MD5 input differ only by the appended passcode pair, the
			// same scheme as BookingCancel.
			String base64 = encryptionClass.get_Convert_Base64(action
					+ "&email=" + strEmailId + "&booking_id=" + strBookingId);
			Log.d("", "md5------>" + action
					+ "&email=" + strEmailId + "&booking_id=" + strBookingId);
			String md5 = encryptionClass.get_Convert_MD5key(action
					+ "&email=" + strEmailId + "&booking_id=" + strBookingId + "&passcode=YOUR_PASSCODE");
			Webservices webservices = Singleton.getWebServices();
			String strGetReceipt = webservices.getResponse(Urls.BASE_URL, base64, md5);
			Log.d("", "strGetReceipt --------->" + strGetReceipt);
			// Only the parsed error code is returned; the rest of the response body is not used.
			mErrorCode = webservices.getErrorCodeParsing(strGetReceipt);
			return mErrorCode;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialogMytrips != null && progressDialogMytrips.isShowing()) {
				// The spinner is dismissed whatever the outcome.
				progressDialogMytrips.dismiss();
			}
			// A toast appears only for "OWCE01"; any other code ends silently once the spinner
			// closes.
			if (result.equalsIgnoreCase("OWCE01")) {
				Toast.makeText(context, "Bill send to your email", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
