package com.galvetec.makkalauto.user.adapters;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.galvetec.makkalauto.user.utils.Urls;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Suggestions for the typed text from the Places autocomplete service, one description each.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

	private ArrayList<String> resultList = new ArrayList<String>();

	public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public String getItem(int index) {
		return resultList.get(index);
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				if (constraint != null) {
					ArrayList<String> list = autocomplete(constraint.toString());
					filterResults.values = list;
					filterResults.count = list.size();
				}
				return filterResults;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				if (results != null && results.count > 0) {
					resultList = (ArrayList<String>) results.values;
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
	}

	private ArrayList<String> autocomplete(String input) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			URL url = new URL(Urls.GOOGLE_API_URL + "place/autocomplete/json?sensor=false&input="
					+ URLEncoder.encode(input, "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			StringBuilder json = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
				json.append(line);
			reader.close();
			conn.disconnect();
			JSONArray predictions = new JSONObject(json.toString()).getJSONArray("predictions");
			for (int i = 0; i < predictions.length(); i++)
				list.add(predictions.getJSONObject(i).getString("description"));
		} catch (Exception e) {
			Log.e("PlacesAutoComplete", "Cannot get place suggestions", e);
		}
		return list;
	}
}
