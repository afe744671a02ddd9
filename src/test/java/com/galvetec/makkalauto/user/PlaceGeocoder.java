/*
 * A Robolectric shadow of Geocoder that answers name lookups and point lookups from a place list
 * file named by the stub.places system property. Each lookup reads the file again, skips lines
 * that start with "#", and splits every other line on "|" into name, latitude and longitude.
 */
package com.galvetec.makkalauto.user;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The test device's geocoder: names and points from the stub server's place list. */
@Implements(Geocoder.class)
public class PlaceGeocoder {

	/** Set while a test has the lookup of a place name fail as it does offline. */
	static boolean offline;

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocationName(String name, int maxResults) throws IOException {
		// Only name lookups fail while offline is set; point lookups ignore the flag.
		if (offline)
			throw new IOException("offline");
		List<Address> found = new ArrayList<>();
		// A place matches when its name contains the trimmed query, ignoring case, for example "
		// adyar" against "Adyar, Chennai". At most maxResults places are returned, in file order.
		for (String[] place : places())
			if (found.size() < maxResults && place[0].toLowerCase().contains(name.trim().toLowerCase()))
				found.add(address(place));
		return found;
	}

	@Implementation
	protected List<Address> getFromLocation(double lat, double lng, int maxResults) throws IOException {
		List<Address> found = new ArrayList<>();
		// A place matches when both of its coordinates are within 0.002 degrees of the query, so
		// 13.0580 matches a lookup at 13.0569 (a difference of 0.0011).
		for (String[] place : places())
			if (Math.abs(Double.parseDouble(place[1]) - lat) < 0.002 && Math.abs(Double.parseDouble(place[2]) - lng) < 0.002)
				found.add(address(place));
		return found;
	}

	private static List<String[]> places() throws IOException {
		List<String[]> places = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("stub.places"))))
			if (!line.startsWith("#"))
				places.add(line.split("\\|"));
		return places;
	}

	private static Address address(String[] place) {
		// Only the first address line and the point are set, in the JVM's default locale.
		Address address = new Address(Locale.getDefault());
		address.setAddressLine(0, place[0]);
		address.setLatitude(Double.parseDouble(place[1]));
		address.setLongitude(Double.parseDouble(place[2]));
		return address;
	}
}
