/*
 * Sends a POST request whose two values travel in the URL query, returns the reply body as text,
 * and turns such JSON replies into flat lists of strings or, for salons, a map of grouped lists.
 * getResponse is the only network call; each parse method takes reply text, reads fixed keys in a
 * fixed order, and so places each field at a known index in its result. No state is kept between
 * calls. Each parser catches JSON errors and returns what it had built so far, so an empty or
 * short result stands for an error reply, missing keys or a failed request.
 */
package com.galvetec.makkalauto.user.webservices;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so calls do not depend on each other or on the order in which they are made.
 */
public class Webservices {
	// make http post
	public String getResponse(String BaseUrl,String strEncBase64,String strEncMD5) {
		// Stays empty when the request fails, and that empty string is what callers get instead of
		// an exception; getErrorCodeParsing also yields an empty string for it.
		String strServerResponse = "";
		try {
			HttpClient httpclient = new DefaultHttpClient();
			// HttpPost parses this string as a URI. A string that is not a valid URI throws an
			// unchecked IllegalArgumentException here, which the catch blocks below do not handle.
			HttpPost httppost = new HttpPost(new StringBuilder(String
					.valueOf(BaseUrl)).append("dothis=").append(strEncBase64)
					.append("&andthis=").append(strEncMD5).toString());

			Log.e("", "Post URL " + BaseUrl + "dothis=" + strEncBase64
					+ "&andthis=" + strEncMD5);
			
			// Only a header is set and no entity is attached, so the server receives the values
			// solely from the query string.
			httppost.addHeader("Content-Type","application/x-www-form-urlencoded" );
			
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpEntity = response.getEntity();
			// Reads the whole body into a String using the charset named by the response, or
			// ISO-8859-1 when none is given.
			strServerResponse = EntityUtils.toString(httpEntity);

			Log.e("", "strJson----->"+strServerResponse);
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strServerResponse;
	}

	//Parse the error code as a json
		public String getErrorCodeParsing(String strJson){
			// Returns the value of the top-level "error" key, coerced to text if it is a number or
			// boolean. Input that is not a JSON object, such as the empty reply from a failed
			// getResponse, yields an empty string, and so does a reply without "error".
			String strErrorCode = "";
			try {
				JSONObject jsonv = new JSONObject(strJson);
		         Log.e("","Error "+jsonv.getString("error"));
		         strErrorCode = jsonv.getString("error");			} catch (JSONException e) {
				e.printStackTrace();
			}
			return strErrorCode;
		}
	
	//Parsing method for auto list response
	public ArrayList<String> getAutoListParsing(String json) {
		JSONObject mJsonAuto = null;
		JSONObject mJsonResponse = null;
		// Flat list with five values per entry, in the order id, latitude, longitude, distance,
		// time. Entry i's id sits at index 5*i and its time at 5*i+4.
		ArrayList<String> mArrAutoListResponse = new ArrayList<String>();
		try {
			mJsonAuto = new JSONObject(json);

			// Entries sit under keys "0", "1", ..., and the top-level object is expected to hold
			// exactly one other key, hence length()-1. With keys error, 0 and 1 the length is 3,
			// so i takes the values 0 and 1. A missing numbered key or field throws and ends the
			// loop, keeping the values already added.
			for (int i = 0; i < mJsonAuto.length()-1; i++) {
				mJsonResponse = mJsonAuto.getJSONObject(i + "");
				Log.e("","json auto response---->"+mJsonResponse);
				mArrAutoListResponse.add(mJsonResponse.getString("id"));
				mArrAutoListResponse.add(mJsonResponse.getString("latitude"));
				mArrAutoListResponse.add(mJsonResponse.getString("longitude"));
				mArrAutoListResponse.add(mJsonResponse.getString("distance"));
				mArrAutoListResponse.add(mJsonResponse.getString("time"));
			}
			Log.d("", "mArrAutoListResponse------->"+mArrAutoListResponse);
			} catch (JSONException e) {
			e.printStackTrace();
		}
					return mArrAutoListResponse;
	}
	
	//Parse the booking id as a json
public ArrayList<String> getBookingId(String json) {
		JSONObject mJsonBookingId;
		// Holds one value, the booking_id, or nothing if the reply is not JSON or lacks that key,
		// so its size tells whether an id came back.
		ArrayList<String> mArrgetBookingId = new ArrayList<String>();
			try {
				mJsonBookingId = new JSONObject(json);
				mArrgetBookingId.add(mJsonBookingId.getString("booking_id"));
				Log.d("", "mArrAutoListResponse------->"+mArrgetBookingId);
				
				} catch (JSONException e) {
				e.printStackTrace();
			}
			return mArrgetBookingId;
	}

//Parse the booking status response
public ArrayList<String> getBookingStatus(String json){
		JSONObject jsonBookingStatus, jsonDriverResponse;
		// Positional list: indices 0 to 16 are the booking's own keys in the order below, and
		// indices 17 to 25 come from the nested driver object, with photo_image last at 25.
		ArrayList<String> arrBookingStatus = new ArrayList<String>();
			try {
				jsonBookingStatus = new JSONObject(json);
				
				arrBookingStatus.add(jsonBookingStatus.getString("id"));
				arrBookingStatus.add(jsonBookingStatus.getString("created"));
				arrBookingStatus.add(jsonBookingStatus.getString("modified"));
				arrBookingStatus.add(jsonBookingStatus.getString("booking_id"));
				arrBookingStatus.add(jsonBookingStatus.getString("source_address"));
				arrBookingStatus.add(jsonBookingStatus.getString("source_latitude"));
				arrBookingStatus.add(jsonBookingStatus.getString("source_longitude"));
				arrBookingStatus.add(jsonBookingStatus.getString("destination_address"));
				arrBookingStatus.add(jsonBookingStatus.getString("destination_latitude"));
				arrBookingStatus.add(jsonBookingStatus.getString("destination_longitude"));
				arrBookingStatus.add(jsonBookingStatus.getString("driver_id"));
				arrBookingStatus.add(jsonBookingStatus.getString("customer_id"));
				arrBookingStatus.add(jsonBookingStatus.getString("booking_time"));
				arrBookingStatus.add(jsonBookingStatus.getString("is_booked"));
				arrBookingStatus.add(jsonBookingStatus.getString("cancel_reason"));
				arrBookingStatus.add(jsonBookingStatus.getString("is_cancelled"));
				arrBookingStatus.add(jsonBookingStatus.getString("status"));
				// Read after all 17 booking values are added, so a reply without a "driver" object
				// still returns those 17 values. Any exception is caught below with nothing
				// logged, so a short list is the only sign of it.
				jsonDriverResponse = jsonBookingStatus.getJSONObject("driver");
				Log.d("","jsonResponse booking status--------->"+jsonDriverResponse);
				arrBookingStatus.add(jsonDriverResponse.getString("latitude"));
			    arrBookingStatus.add(jsonDriverResponse.getString("longitude"));
			    arrBookingStatus.add(jsonDriverResponse.getString("time"));
			    arrBookingStatus.add(jsonDriverResponse.getString("distance"));
			    arrBookingStatus.add(jsonDriverResponse.getString("mobile_no"));
			    arrBookingStatus.add(jsonDriverResponse.getString("phone_no"));
			    arrBookingStatus.add(jsonDriverResponse.getString("username"));
			    arrBookingStatus.add(jsonDriverResponse.getString("name"));
			    arrBookingStatus.add(jsonDriverResponse.getString("photo_image"));
			    
				} catch (Exception e) {
			}
						return arrBookingStatus;
	}
		
//Parse the track driver response
		public ArrayList<String> getTrackDriver(String json){
				JSONObject jsonTrack, jsonDriverResponse;
				// Holds the same first 17 values as getBookingStatus, then four driver values:
				// latitude at 17, longitude at 18, time at 19 and distance at 20, for 21 in all.
				ArrayList<String> arrTrackDriver = new ArrayList<String>();
					try {
						jsonTrack = new JSONObject(json);
						
						arrTrackDriver.add(jsonTrack.getString("id"));
						arrTrackDriver.add(jsonTrack.getString("created"));
						arrTrackDriver.add(jsonTrack.getString("modified"));
						arrTrackDriver.add(jsonTrack.getString("booking_id"));
						arrTrackDriver.add(jsonTrack.getString("source_address"));
						arrTrackDriver.add(jsonTrack.getString("source_latitude"));
						arrTrackDriver.add(jsonTrack.getString("source_longitude"));
						arrTrackDriver.add(jsonTrack.getString("destination_address"));
						arrTrackDriver.add(jsonTrack.getString("destination_latitude"));
						arrTrackDriver.add(jsonTrack.getString("destination_longitude"));
						arrTrackDriver.add(jsonTrack.getString("driver_id"));
						arrTrackDriver.add(jsonTrack.getString("customer_id"));
						arrTrackDriver.add(jsonTrack.getString("booking_time"));
						arrTrackDriver.add(jsonTrack.getString("is_booked"));
						arrTrackDriver.add(jsonTrack.getString("cancel_reason"));
						arrTrackDriver.add(jsonTrack.getString("is_cancelled"));
						arrTrackDriver.add(jsonTrack.getString("status"));
						
						jsonDriverResponse = jsonTrack.getJSONObject("driver");
						Log.d("","jsonResponse track driver--------->"+jsonDriverResponse);
						
						arrTrackDriver.add(jsonDriverResponse.getString("latitude"));
						arrTrackDriver.add(jsonDriverResponse.getString("longitude"));
						arrTrackDriver.add(jsonDriverResponse.getString("time"));
						arrTrackDriver.add(jsonDriverResponse.getString("distance"));
						
						} catch (Exception e) {
					}
								return arrTrackDriver;
			}

//Parsing method for cancel bookings
public ArrayList<String> getCancelBookingParsing(String json) {
	JSONObject mJsonCancelBooking = null;
	// Holds 13 values, with error at index 0, cancel_reason at 9 and status last at 12. It has no
	// created, modified, driver or customer fields, so its indices differ from the booking status
	// list.
	ArrayList<String> mArrCancelBooking = new ArrayList<String>();
		try {
		mJsonCancelBooking = new JSONObject(json);
		mArrCancelBooking.add(mJsonCancelBooking.getString("error"));
		mArrCancelBooking.add(mJsonCancelBooking.getString("id"));
		mArrCancelBooking.add(mJsonCancelBooking.getString("booking_id"));
		mArrCancelBooking.add(mJsonCancelBooking.getString("source_address"));
		mArrCancelBooking.add(mJsonCancelBooking.getString("source_latitude"));
		mArrCancelBooking.add(mJsonCancelBooking.getString("source_longitude"));
		mArrCancelBooking.add(mJsonCancelBooking.getString("destination_address"));
		mArrCancelBooking.add(mJsonCancelBooking.getString("destination_latitude"));
		mArrCancelBooking.add(mJsonCancelBooking.getString("destination_longitude"));
		mArrCancelBooking.add(mJsonCancelBooking.getString("cancel_reason"));
		mArrCancelBooking.add(mJsonCancelBooking.getString("is_booked"));
		mArrCancelBooking.add(mJsonCancelBooking.getString("is_cancelled"));
		mArrCancelBooking.add(mJsonCancelBooking.getString("status"));
		Log.d("", "mArrAutoListResponse------->"+mArrCancelBooking);
		} catch (JSONException e) {
		e.printStackTrace();
	}
				return mArrCancelBooking;
}


//Parsing method for trip information 

public ArrayList<String> getTripInfo(String json) {
	JSONObject mJsonTripInfo = null;
	// Indices 0 to 17 are trip keys, with error at 0, amount at 13 and created at 17. Indices 18
	// to 21 come from vehicle_fares, from base_fare at 18 to waiting_fare at 21.
	ArrayList<String> mArrTripInfo = new ArrayList<String>();
		try {
			mJsonTripInfo = new JSONObject(json);
			mArrTripInfo.add(mJsonTripInfo.getString("error"));
			mArrTripInfo.add(mJsonTripInfo.getString("id"));
			mArrTripInfo.add(mJsonTripInfo.getString("booking_id"));
			mArrTripInfo.add(mJsonTripInfo.getString("source_address"));
			mArrTripInfo.add(mJsonTripInfo.getString("source_latitude"));
			mArrTripInfo.add(mJsonTripInfo.getString("source_longitude"));
			mArrTripInfo.add(mJsonTripInfo.getString("destination_address"));
			mArrTripInfo.add(mJsonTripInfo.getString("destination_latitude"));
			mArrTripInfo.add(mJsonTripInfo.getString("destination_longitude"));
			mArrTripInfo.add(mJsonTripInfo.getString("cancel_reason"));
			mArrTripInfo.add(mJsonTripInfo.getString("is_booked"));
			mArrTripInfo.add(mJsonTripInfo.getString("is_cancelled"));
			mArrTripInfo.add(mJsonTripInfo.getString("status"));
			mArrTripInfo.add(mJsonTripInfo.getString("amount"));
			mArrTripInfo.add(mJsonTripInfo.getString("time_travelled"));
			mArrTripInfo.add(mJsonTripInfo.getString("waiting_time"));
			mArrTripInfo.add(mJsonTripInfo.getString("distance_travelled"));
			mArrTripInfo.add(mJsonTripInfo.getString("created"));
			// Read after all trip keys, so a reply without vehicle_fares still returns the 18 trip
			// values.
			JSONObject jsonObject = mJsonTripInfo.getJSONObject("vehicle_fares");
			mArrTripInfo.add(jsonObject.getString("base_fare"));	
			mArrTripInfo.add(jsonObject.getString("base_fare_max_distance"));
			mArrTripInfo.add(jsonObject.getString("booking_charge"));
			mArrTripInfo.add(jsonObject.getString("waiting_fare"));
			Log.d("", "mArrTripInfo------->"+mArrTripInfo);
			} catch (JSONException e) {
			e.printStackTrace();
		}
					return mArrTripInfo;
}


// Method to parse the salon list json
	public ArrayList<String> getSalonListParsing(String json) {
		
		JSONObject jsonv = null;
		JSONObject jsonResponse = null;
		JSONObject jsonService = null;
		JSONObject d;
		// Index 0 is the error value, followed by 19 values per salon, so field m of salon i sits
		// at 1 + 19*i + m. For example, the second salon's id is at index 20 and its distance at
		// 38.
		ArrayList<String> arrSalonListResponse = new ArrayList<String>();
		try {
			jsonv = new JSONObject(json);
			arrSalonListResponse.add(jsonv.getString("error"));

			// Uses the same key layout as getAutoListParsing: numbered salon entries plus the
			// error key, hence length()-1.
			for (int i = 0; i < jsonv.length()-1; i++) {
				jsonResponse = jsonv.getJSONObject(i+"");
				Log.e("","jsonResponse Kiran test: "+jsonResponse);
		arrSalonListResponse.add(jsonResponse.getString("id"));
		arrSalonListResponse.add(jsonResponse.getString("user_id"));
		arrSalonListResponse.add(jsonResponse.getString("salon_name"));
		arrSalonListResponse.add(jsonResponse.getString("salon_tagline"));
		arrSalonListResponse.add(jsonResponse.getString("address"));
		arrSalonListResponse.add(jsonResponse.getString("latitude"));
		arrSalonListResponse.add(jsonResponse.getString("longitude"));
		arrSalonListResponse.add(jsonResponse.getString("in_radius"));
		arrSalonListResponse.add(jsonResponse.getString("thumb_image"));
		arrSalonListResponse.add(jsonResponse.getString("thumb_banner_image"));
		arrSalonListResponse.add(jsonResponse.getString("email"));
		arrSalonListResponse.add(jsonResponse.getString("phone"));
		arrSalonListResponse.add(jsonResponse.getString("website"));
		arrSalonListResponse.add(jsonResponse.getString("about_desc"));
		arrSalonListResponse.add(jsonResponse.getString("offer_desc"));
		arrSalonListResponse.add(jsonResponse.getString("salon_service_id"));
		arrSalonListResponse.add(jsonResponse.getString("loyality_desc"));
		arrSalonListResponse.add(jsonResponse.getString("gender"));
		arrSalonListResponse.add(jsonResponse.getString("distance"));
		
		// Fetched after the salon's 19 values are added. A salon without a services object
		// therefore leaves those values in the list and stops the parsing of later salons.
		jsonService = jsonResponse.getJSONObject("services");
		String strStatus="";
		for (int j = 0; j < jsonService.length(); j++) {
			   d = jsonService.getJSONObject(j+"");
		      
			   Log.e("","strStatus    arrSalonListResponse------>"+arrSalonListResponse);
			   Log.e("","strStatus    dddd------>"+d);
		   }
		Log.e("","strStatus------>"+strStatus);
		
		   }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return arrSalonListResponse;

	}

	
// Method to parse the salon list in the hash map
		public HashMap<Integer, ArrayList<ArrayList<String>>> getHashSalonListParsing(String json) {
			// Maps each salon index i to four lists in this order: details, services, gallery
			// thumbnail URLs and gallery banner URLs.
			HashMap<Integer, ArrayList<ArrayList<String>>> hashSalonListResponse = new HashMap<Integer, ArrayList<ArrayList<String>>>();
			JSONObject jsonv = null;
			JSONObject jsonResponse = null;
			JSONObject jsonService = null;
			JSONObject jsonGallery = null;
			JSONObject jsonGalleryObj = null;
			try {
				jsonv = new JSONObject(json);
				// Reading error inside the log call still makes the key required: without it the
				// whole map comes back empty.
				Log.d("", "Enter in to parser screen kiran Error: "+jsonv.getString("error"));
				
				// As in the list parsers, one top-level key besides the numbered salons is
				// expected. Because i is also the map key, keys run 0, 1, ... in reply order.
				for (int i = 0; i < jsonv.length()-1; i++) {
					Log.d("", "Enter in to parser screen kiran:"+i);
			         // New lists are created for each salon, so map entries never share a list.
			         ArrayList<String> arrSalonListResponse = new ArrayList<String>();
			         
			         ArrayList<String> arrSalonServices = new ArrayList<String>();
			         ArrayList<String> arrSalonGalleryThumb = new ArrayList<String>();
			         ArrayList<String> arrSalonGalleryBanner = new ArrayList<String>();
			         
					jsonResponse = jsonv.getJSONObject(i+"");
					Log.e("","jsonResponse Kiran test"+jsonResponse);
					// This value is only logged, but getString throws if offer_sent is absent, so
					// a salon without it stops parsing here.
					Log.e("","jsonResponse Kiran test"+jsonResponse.getString("offer_sent"));
					jsonResponse.getString("id");
					// Holds 23 detail values. thumb_banner_image appears at both index 9 and index
					// 19, followed by rate at 20, views at 21 and landline at 22.
					arrSalonListResponse.add(jsonResponse.getString("id"));
				arrSalonListResponse.add(jsonResponse.getString("user_id"));
				arrSalonListResponse.add(jsonResponse.getString("salon_name"));
				arrSalonListResponse.add(jsonResponse.getString("salon_tagline"));
				arrSalonListResponse.add(jsonResponse.getString("address"));
				arrSalonListResponse.add(jsonResponse.getString("latitude"));
				arrSalonListResponse.add(jsonResponse.getString("longitude"));
				arrSalonListResponse.add(jsonResponse.getString("in_radius"));
				arrSalonListResponse.add(jsonResponse.getString("thumb_image"));
				arrSalonListResponse.add(jsonResponse.getString("thumb_banner_image"));
				arrSalonListResponse.add(jsonResponse.getString("email"));
				arrSalonListResponse.add(jsonResponse.getString("phone"));
				arrSalonListResponse.add(jsonResponse.getString("website"));
				arrSalonListResponse.add(jsonResponse.getString("about_desc"));
				arrSalonListResponse.add(jsonResponse.getString("offer_desc"));
				arrSalonListResponse.add(jsonResponse.getString("salon_service_id"));
				arrSalonListResponse.add(jsonResponse.getString("loyality_desc"));
				arrSalonListResponse.add(jsonResponse.getString("gender"));
				arrSalonListResponse.add(jsonResponse.getString("distance"));
				arrSalonListResponse.add(jsonResponse.getString("thumb_banner_image"));
				arrSalonListResponse.add(jsonResponse.getString("rate"));
				arrSalonListResponse.add(jsonResponse.getString("views"));
				arrSalonListResponse.add(jsonResponse.getString("landline"));
		         
				jsonService = jsonResponse.getJSONObject("services");
				jsonGallery = jsonResponse.getJSONObject("gallery");
				   // Services are keyed "0" to "n-1" and flattened to eight values each. With two
				   // services, the second one's price sits at index 8 + 2 = 10.
				   for (int j = 0; j < jsonService.length(); j++) {
					   JSONObject d = jsonService.getJSONObject(j+"");
					   arrSalonServices.add(d.getString("id"));
					   arrSalonServices.add(d.getString("name")); 
					   arrSalonServices.add(d.getString("price"));
					   arrSalonServices.add(d.getString("created"));
					   arrSalonServices.add(d.getString("status"));
					   arrSalonServices.add(d.getString("service_id"));
					   arrSalonServices.add(d.getString("is_sorted"));
					   arrSalonServices.add(d.getString("salon_detail_id"));
				   }
				   // The thumb and banner lists grow together, so index k in both refers to the
				   // same gallery entry.
				   for (int k = 0; k < jsonGallery.length(); k++) {
					   jsonGalleryObj = jsonGallery.getJSONObject(k+"");
					   Log.d("", "jsonGallery ----------->"+jsonGalleryObj.getString("thumb_url"));
					   arrSalonGalleryThumb.add(jsonGalleryObj.getString("thumb_url")); 
					   arrSalonGalleryBanner.add(jsonGalleryObj.getString("banner_url")); 
					   Log.d("", "arrThumbUrls --------------->"+arrSalonGalleryThumb);
					   Log.d("", "arrBannerUrls --------------->"+arrSalonGalleryBanner);
				   }
				   
			ArrayList<ArrayList<String>> arrayLists = new ArrayList<ArrayList<String>>();
			arrayLists.add(arrSalonListResponse);
			arrayLists.add(arrSalonServices);
			arrayLists.add(arrSalonGalleryThumb);
			arrayLists.add(arrSalonGalleryBanner);
			Log.d("", "salon lists------>"+arrSalonListResponse);
			Log.d("", "Services------>"+arrSalonServices);
			// The salon is put only after all of its parts have parsed. On an error, earlier
			// salons stay in the map while the failing salon and later ones are absent, unlike the
			// list parsers, which keep partial values.
			hashSalonListResponse.put(i, arrayLists);
				 }
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			Log.d("hashSalonListResponse","hashSalonListResponse in parsing:"+hashSalonListResponse);
			return hashSalonListResponse;

		}
	
}
