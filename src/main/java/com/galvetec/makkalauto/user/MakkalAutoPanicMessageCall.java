/*
 * Lets the user call or text one of four numbers shown on screen. onCreate reads the "isCallPanic"
 * boolean from the "pref_profile" preferences and shows either the call panel or the message
 * panel, setting the action bar title to match. Each icon click copies the number from its
 * TextView into the phone field. getCall or getMessage then builds an intent from that field, so
 * phone must be set before either helper runs.
 */
package com.galvetec.makkalauto.user;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MakkalAutoPanicMessageCall extends Activity implements View.OnClickListener{
	private ActionBar mActionBar;	
	private LinearLayout mLinLayPanicCall, mLinLayPanicmessage;
	private ImageView mImgCall100, mImgCallPoliceCommissioner, mImgCallHeadOffice ,mImgCallMakkalAuto
		, mImgMessage100, mImgMessagePoliceCommissioner, mImgMessageHeadOffice, mImgMessageMakkalAuto;
	private TextView mTxtCall100, mTxtCallPoliceCommissioner, mTxtCallHeadOffice ,mTxtCallMakkalAuto;
	/**
	 * Shared between onClick and the two helpers, it holds the number of the last icon tapped.
	 */
	private String phone ="";
    private SharedPreferences prefProfile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_panic_message_call);
		
		prefProfile = getApplicationContext().getSharedPreferences("pref_profile", Context.MODE_PRIVATE);
		
		// Getting Actionbar instance
		mActionBar = getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		
		mLinLayPanicCall = (LinearLayout)findViewById(R.id.linlayPanicCall);
		mLinLayPanicmessage = (LinearLayout)findViewById(R.id.linlayPanicMessage);
		
		mImgCall100 = (ImageView)findViewById(R.id.img_police_100);
		mImgCallPoliceCommissioner = (ImageView)findViewById(R.id.img_police_commissinoner);
		mImgCallHeadOffice = (ImageView)findViewById(R.id.img_police_headoffice);
		mImgCallMakkalAuto = (ImageView)findViewById(R.id.img_makkalauto_call);
		
		mTxtCall100 = (TextView)findViewById(R.id.txt_police_100);
		mTxtCallPoliceCommissioner = (TextView)findViewById(R.id.txt_police_commissioner);
		mTxtCallHeadOffice = (TextView)findViewById(R.id.txt_police_headoffice);
		mTxtCallMakkalAuto = (TextView)findViewById(R.id.txt_makkalauto_number);
		
		//For Messages
		mImgMessageMakkalAuto = (ImageView)findViewById(R.id.img_makkalauto_message);
		mImgMessage100 = (ImageView)findViewById(R.id.img_police_100_message);
		mImgMessagePoliceCommissioner = (ImageView)findViewById(R.id.img_police_commissinoner_message);
		mImgMessageHeadOffice = (ImageView)findViewById(R.id.img_police_headoffice_message);
			
		mImgCall100.setOnClickListener(this);
		mImgCallPoliceCommissioner.setOnClickListener(this);
		mImgCallHeadOffice.setOnClickListener(this);
		mImgCallMakkalAuto.setOnClickListener(this);
		
		mImgMessage100.setOnClickListener(this);
		mImgMessagePoliceCommissioner.setOnClickListener(this);
		mImgMessageHeadOffice.setOnClickListener(this);
		mImgMessageMakkalAuto.setOnClickListener(this);
		
		// A missing key defaults to false, which shows the message panel.
		boolean isPanicCall = prefProfile.getBoolean("isCallPanic", false);
		
		if(isPanicCall) {
			
			// Only the message panel is hidden here; the call panel keeps whatever visibility the
			// layout gives it.
			mLinLayPanicmessage.setVisibility(View.GONE);
			mActionBar.setTitle("Call");
			
		} else {
			
			mLinLayPanicCall.setVisibility(View.GONE);
			mLinLayPanicmessage.setVisibility(View.VISIBLE);
			mActionBar.setTitle("Message");
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.img_makkalauto_call:
			
			phone = mTxtCallMakkalAuto.getText().toString();
			
			getCall();
			
			break;
			
		case R.id.img_police_100:
			
			phone = mTxtCall100.getText().toString();
			
			getCall();
			
			
			break;
			
		case R.id.img_police_commissinoner:
			
			phone = mTxtCallPoliceCommissioner.getText().toString();
			
			getCall();
			
			
			break;
			
		case R.id.img_police_headoffice:
			
			phone = mTxtCallHeadOffice.getText().toString();
			
			getCall();
			
			
			break;
			
			
		// The message icons read the same TextViews as the call icons, so each message target
		// texts the number its call counterpart dials.
		case R.id.img_makkalauto_message:
			
			phone = mTxtCallMakkalAuto.getText().toString();
			
			getMessage();
			
			
			break;
			
		case R.id.img_police_100_message:
			
			phone = mTxtCall100.getText().toString();
			
			getMessage();
			
			
			break;
			
		case R.id.img_police_commissinoner_message:
			
			phone = mTxtCallPoliceCommissioner.getText().toString();
			
			getMessage();
			
			
			break;
			
		case R.id.img_police_headoffice_message:
			
			phone = mTxtCallHeadOffice.getText().toString();
			
			getMessage();
			
			
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * ACTION_CALL places the call at once instead of opening the dialer, which Android allows only
	 * with the CALL_PHONE permission.
	 */
	private void getCall() {
		
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:"+phone));
		startActivity(callIntent);
		
	}
	
	/**
	 * ACTION_VIEW on an sms: URI opens a messaging app addressed to phone with the body prefilled,
	 * and the user still sends it.
	 */
	private void getMessage() {
		
		Intent intentsms = new Intent( Intent.ACTION_VIEW, Uri.parse( "sms:" + phone ));
		intentsms.putExtra( "sms_body", "Your text..." );
		startActivity( intentsms );
		
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
		// The action bar's up arrow, enabled in onCreate, behaves like the back key.
		if(android.R.id.home == item.getItemId()){
			 onBackPressed();
		}       
        return super.onOptionsItemSelected(item);
    }

}
