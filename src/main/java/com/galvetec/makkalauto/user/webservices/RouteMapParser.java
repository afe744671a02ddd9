package com.galvetec.makkalauto.user.webservices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a directions reply into routes, each a list of points {"lat", "lng"} taken from every
 * step's encoded polyline.
 */
public class RouteMapParser {

	public List<List<HashMap<String, String>>> parse(JSONObject jObject) throws JSONException {
		List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String, String>>>();
		JSONArray jRoutes = jObject.getJSONArray("routes");
		for (int i = 0; i < jRoutes.length(); i++) {
			List<HashMap<String, String>> path = new ArrayList<HashMap<String, String>>();
			JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
			for (int j = 0; j < jLegs.length(); j++) {
				JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
				for (int k = 0; k < jSteps.length(); k++) {
					String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
					for (double[] point : decodePoly(polyline)) {
						HashMap<String, String> hm = new HashMap<String, String>();
						hm.put("lat", Double.toString(point[0]));
						hm.put("lng", Double.toString(point[1]));
						path.add(hm);
					}
				}
			}
			routes.add(path);
		}
		return routes;
	}

	/** Decodes an encoded polyline: zig-zag signed deltas of 1e-5 degrees in 5-bit chunks. */
	private List<double[]> decodePoly(String encoded) {
		List<double[]> poly = new ArrayList<double[]>();
		int index = 0, lat = 0, lng = 0;
		while (index < encoded.length()) {
			int[] delta = new int[2];
			for (int n = 0; n < 2; n++) {
				int b, shift = 0, result = 0;
				do {
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				delta[n] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			}
			lat += delta[0];
			lng += delta[1];
			poly.add(new double[] { lat / 1E5, lng / 1E5 });
		}
		return poly;
	}
}
