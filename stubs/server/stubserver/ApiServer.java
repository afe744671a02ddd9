/*
 * Replacement server for what the app talks to and can't reach here: its own booking API and the
 * two Google web services it calls (place autocomplete, directions). Java on the JDK's own HTTP
 * server, no other packages. It keeps real state: drivers with positions, bookings, trips, fares.
 *
 *   /api/?dothis=<url-safe base64 of params>&andthis=<md5 hex of params + "&passcode=" + passcode>
 *   /driver?action=online|accept|move|state|complete|fares|reset&...   the driver's (and admin's) side
 *   /photo?driver_id=D                                                  a driver's photo (PNG)
 *   /maps/api/place/autocomplete/json?input=...                         over the place list file
 *   /maps/api/directions/json?origin=lat,lng&destination=lat,lng        a straight route
 *
 * Start: java stubs/server/stubserver/ApiServer.java [port] [places file]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import javax.imageio.ImageIO;

public class ApiServer {

	static final String SUCCESS = "OWCE00", RECEIPT_SENT = "OWCE01", FAILED = "OWCE09", NOT_FOUND = "OWCE34";
	static final double NEARBY_KM = 5.0, AVERAGE_KMPH = 20.0, BASE_KM = 1.8;

	static class Driver {
		String id, name, phone;
		double lat, lng;
		String busyWith; // booking id of the trip under way, or null
	}

	static class Booking {
		int id;
		String bookingId, created, modified, sourceAddress, destAddress, customerId, cancelReason = "";
		double sourceLat, sourceLng, destLat, destLng, distanceKm, waitingMin, timeMin;
		Driver driver;
		int isBooked; // 0 waiting, 1-4 on the way, 5 completed, 6 cancelled
		boolean expired;
	}

	private final String passcode;
	private final List<String[]> places = new ArrayList<>();
	private final Map<String, Driver> drivers = new LinkedHashMap<>();
	private final Map<String, Booking> bookings = new LinkedHashMap<>();
	private final Map<String, String> customers = new LinkedHashMap<>();
	private final List<String> receipts = new ArrayList<>();
	private double baseFare, perKm, waitingPerMin;
	private HttpServer server;

	public ApiServer(String placesFile, String passcode) throws IOException {
		this.passcode = passcode;
		for (String line : Files.readAllLines(Paths.get(placesFile), StandardCharsets.UTF_8))
			if (!line.startsWith("#") && line.contains("|"))
				places.add(line.split("\\|"));
		reset();
	}

	/** Starts a server on the loopback port; false when the port is taken already. */
	public boolean start(int port) throws IOException {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (BindException e) {
			return false;
		}
		server.createContext("/", this::handle);
		server.start();
		return true;
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void reset() {
		drivers.clear();
		bookings.clear();
		customers.clear();
		receipts.clear();
		baseFare = 25;
		perKm = 12;
		waitingPerMin = 0.7;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery(), true);
		byte[] body;
		String type = "application/json";
		try {
			if (path.startsWith("/api"))
				body = api(query).getBytes(StandardCharsets.UTF_8);
			else if (path.startsWith("/driver"))
				body = driver(query).getBytes(StandardCharsets.UTF_8);
			else if (path.startsWith("/maps/api/place/autocomplete"))
				body = autocomplete(query.getOrDefault("input", "")).getBytes(StandardCharsets.UTF_8);
			else if (path.startsWith("/maps/api/directions"))
				body = directions(query.get("origin"), query.get("destination")).getBytes(StandardCharsets.UTF_8);
			else if (path.startsWith("/photo") && drivers.containsKey(query.get("driver_id"))) {
				body = photo(query.get("driver_id"));
				type = "image/png";
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
		} catch (RuntimeException e) {
			body = json(reply(FAILED)).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The app's API: decodes dothis, checks andthis, runs the action. */
	synchronized String api(Map<String, String> query) {
		String dothis = query.get("dothis"), andthis = query.get("andthis");
		if (dothis == null || andthis == null)
			return json(reply(FAILED));
		String params = new String(Base64.getUrlDecoder().decode(dothis), StandardCharsets.UTF_8);
		if (!md5(params + "&passcode=" + passcode).equalsIgnoreCase(andthis))
			return json(reply(FAILED));
		Map<String, String> p = parse(params, false);
		String action = p.getOrDefault("action", "");
		if (action.equals("get_nearby_vehicles"))
			return json(nearby(num(p, "latitude"), num(p, "longitude")));
		if (action.equals("vehicle_booking"))
			return json(book(p));
		Booking booking = bookings.get(p.get("booking_id"));
		if (booking == null)
			return json(reply(NOT_FOUND));
		switch (action) {
		case "booking_status":
			if ("1".equals(p.get("expired")) && booking.driver == null)
				booking.expired = true;
			if (booking.driver == null)
				return json(reply(NOT_FOUND));
			return json(bookingReply(booking, true));
		case "booking_refresh":
			if (booking.driver != null || booking.isBooked == 6)
				return json(reply(FAILED));
			booking.expired = false;
			touch(booking);
			return json(reply(SUCCESS));
		case "booking_cancel":
			if (booking.isBooked == 5 || booking.isBooked == 6)
				return json(reply(FAILED));
			booking.isBooked = 6;
			booking.cancelReason = p.getOrDefault("cancel_reason", "");
			if (booking.driver != null && booking.bookingId.equals(booking.driver.busyWith))
				booking.driver.busyWith = null;
			touch(booking);
			Map<String, Object> cancelled = reply(SUCCESS);
			cancelled.putAll(tripFields(booking));
			return json(cancelled);
		case "track_booked_vehicle":
			if (booking.driver == null)
				return json(reply(NOT_FOUND));
			return json(bookingReply(booking, false));
		case "trip_info":
			return json(tripInfo(booking));
		case "get_receipt":
			if (booking.isBooked != 5 || !p.getOrDefault("email", "").contains("@"))
				return json(reply(FAILED));
			receipts.add(p.get("email") + " " + booking.bookingId);
			return json(reply(RECEIPT_SENT));
		default:
			return json(reply(FAILED));
		}
	}

	private Map<String, Object> nearby(double lat, double lng) {
		List<Driver> near = new ArrayList<>();
		for (Driver driver : drivers.values())
			if (driver.busyWith == null && km(lat, lng, driver.lat, driver.lng) <= NEARBY_KM)
				near.add(driver);
		near.sort((a, b) -> Double.compare(km(lat, lng, a.lat, a.lng), km(lat, lng, b.lat, b.lng)));
		Map<String, Object> reply = reply(SUCCESS);
		for (int i = 0; i < near.size(); i++) {
			Driver driver = near.get(i);
			Map<String, Object> auto = new LinkedHashMap<>();
			auto.put("id", driver.id);
			auto.put("latitude", driver.lat);
			auto.put("longitude", driver.lng);
			auto.putAll(distanceAndTime(driver, lat, lng));
			reply.put(String.valueOf(i), auto);
		}
		return reply;
	}

	private Map<String, Object> book(Map<String, String> p) {
		Booking booking = new Booking();
		booking.id = bookings.size() + 1;
		booking.bookingId = "MA" + (1000 + booking.id);
		booking.sourceAddress = p.getOrDefault("start_address", "");
		booking.sourceLat = num(p, "start_latitude");
		booking.sourceLng = num(p, "start_longitude");
		booking.destAddress = p.getOrDefault("dest_address", "");
		booking.destLat = num(p, "dest_latitude");
		booking.destLng = num(p, "dest_longitude");
		String phone = p.getOrDefault("phone_no", "");
		customers.putIfAbsent(phone, String.valueOf(customers.size() + 1));
		booking.customerId = customers.get(phone);
		booking.created = now();
		booking.modified = booking.created;
		bookings.put(booking.bookingId, booking);
		Map<String, Object> reply = reply(SUCCESS);
		reply.put("booking_id", booking.bookingId);
		return reply;
	}

	private Map<String, Object> tripFields(Booking b) {
		Map<String, Object> f = new LinkedHashMap<>();
		f.put("id", b.id);
		f.put("booking_id", b.bookingId);
		f.put("source_address", b.sourceAddress);
		f.put("source_latitude", b.sourceLat);
		f.put("source_longitude", b.sourceLng);
		f.put("destination_address", b.destAddress);
		f.put("destination_latitude", b.destLat);
		f.put("destination_longitude", b.destLng);
		f.put("cancel_reason", b.cancelReason);
		f.put("is_booked", b.isBooked);
		f.put("is_cancelled", b.isBooked == 6 ? 1 : 0);
		f.put("status", b.expired ? 0 : 1);
		return f;
	}

	/** The booking as booking_status and track_booked_vehicle give it, with its driver. */
	private Map<String, Object> bookingReply(Booking b, boolean withDriverDetails) {
		Map<String, Object> reply = reply(SUCCESS);
		reply.putAll(tripFields(b));
		reply.put("created", b.created);
		reply.put("modified", b.modified);
		reply.put("driver_id", b.driver.id);
		reply.put("customer_id", b.customerId);
		reply.put("booking_time", b.created);
		Map<String, Object> driver = new LinkedHashMap<>();
		driver.put("latitude", b.driver.lat);
		driver.put("longitude", b.driver.lng);
		driver.putAll(distanceAndTime(b.driver, b.sourceLat, b.sourceLng));
		if (withDriverDetails) {
			driver.put("mobile_no", b.driver.phone);
			driver.put("phone_no", b.driver.phone);
			driver.put("username", "driver" + b.driver.id);
			driver.put("name", b.driver.name);
			driver.put("photo_image", server == null ? "" : "http://127.0.0.1:" + server.getAddress().getPort() + "/photo?driver_id=" + b.driver.id);
		}
		reply.put("driver", driver);
		return reply;
	}

	/** The completed trip with its fare parts: base (first 1.8 km), km beyond (below zero for a shorter trip), their charge, waiting charge. */
	private Map<String, Object> tripInfo(Booking b) {
		Map<String, Object> reply = reply(SUCCESS);
		reply.putAll(tripFields(b));
		double extraKm = Math.max(0, b.distanceKm - BASE_KM);
		double extraCharge = round(extraKm * perKm), waitingCharge = round(b.waitingMin * waitingPerMin);
		reply.put("amount", b.isBooked == 5 ? round(baseFare + extraCharge + waitingCharge) : 0);
		reply.put("time_travelled", b.timeMin);
		reply.put("waiting_time", b.waitingMin);
		reply.put("distance_travelled", b.distanceKm);
		reply.put("created", b.created);
		Map<String, Object> fares = new LinkedHashMap<>();
		fares.put("base_fare", baseFare);
		fares.put("base_fare_max_distance", round(b.distanceKm - BASE_KM));
		fares.put("booking_charge", extraCharge);
		fares.put("waiting_fare", waitingCharge);
		reply.put("vehicle_fares", fares);
		return reply;
	}

	/** The driver's side: come online, accept, move, change state, complete; and the fare table and a reset. */
	synchronized String driver(Map<String, String> p) {
		String action = p.getOrDefault("action", "");
		if (action.equals("reset")) {
			reset();
			return json(reply(SUCCESS));
		}
		if (action.equals("fares")) {
			baseFare = num(p, "base_fare");
			perKm = num(p, "per_km");
			waitingPerMin = num(p, "waiting_per_min");
			return json(reply(SUCCESS));
		}
		if (action.equals("online")) {
			Driver driver = drivers.computeIfAbsent(p.get("driver_id"), id -> new Driver());
			driver.id = p.get("driver_id");
			driver.name = p.getOrDefault("name", "");
			driver.phone = p.getOrDefault("phone", "");
			driver.lat = num(p, "latitude");
			driver.lng = num(p, "longitude");
			return json(reply(SUCCESS));
		}
		Driver driver = drivers.get(p.get("driver_id"));
		Booking booking = bookings.get(p.get("booking_id"));
		switch (action) {
		case "move":
			if (driver == null)
				return json(reply(NOT_FOUND));
			driver.lat = num(p, "latitude");
			driver.lng = num(p, "longitude");
			return json(reply(SUCCESS));
		case "accept":
			if (driver == null || booking == null)
				return json(reply(NOT_FOUND));
			if (booking.driver != null || booking.expired || booking.isBooked != 0 || driver.busyWith != null)
				return json(reply(FAILED));
			booking.driver = driver;
			booking.isBooked = 1;
			driver.busyWith = booking.bookingId;
			touch(booking);
			return json(reply(SUCCESS));
		case "state":
			int state = (int) num(p, "is_booked");
			if (booking == null || booking.driver == null)
				return json(reply(NOT_FOUND));
			if (state < 1 || state > 4 || booking.isBooked >= 5)
				return json(reply(FAILED));
			booking.isBooked = state;
			touch(booking);
			return json(reply(SUCCESS));
		case "complete":
			if (booking == null || booking.driver == null)
				return json(reply(NOT_FOUND));
			if (booking.isBooked >= 5)
				return json(reply(FAILED));
			booking.isBooked = 5;
			booking.distanceKm = num(p, "distance");
			booking.waitingMin = num(p, "waiting");
			booking.timeMin = num(p, "time");
			booking.driver.busyWith = null;
			touch(booking);
			return json(reply(SUCCESS));
		default:
			return json(reply(FAILED));
		}
	}

	/**
	 * Unlike the Place Autocomplete service, which requires an API key and gives each prediction a
	 * place_id and further fields, this ignores every query parameter but input. It answers with
	 * predictions that carry only a description, taken from a case-insensitive substring match on
	 * the first column of the place file.
	 */
	synchronized String autocomplete(String input) {
		List<Object> predictions = new ArrayList<>();
		for (String[] place : places)
			if (!input.isEmpty() && place[0].toLowerCase().contains(input.toLowerCase())) {
				Map<String, Object> prediction = new LinkedHashMap<>();
				prediction.put("description", place[0]);
				predictions.add(prediction);
			}
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("predictions", predictions);
		reply.put("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK");
		return json(reply);
	}

	/** A straight route: one leg of two steps, origin to midpoint to destination, as encoded polylines. */
	String directions(String origin, String destination) {
		// Unlike the Directions service, which requires an API key, routes along roads and gives
		// routes, legs and steps distances, durations and an overview polyline, this ignores any
		// key and draws a straight line through the midpoint. A missing or malformed origin or
		// destination throws here, so handle answers with the app-style FAILED error instead of a
		// Directions status such as INVALID_REQUEST.
		String[] o = origin.split(","), d = destination.split(",");
		double oLat = Double.parseDouble(o[0]), oLng = Double.parseDouble(o[1]);
		double dLat = Double.parseDouble(d[0]), dLng = Double.parseDouble(d[1]);
		double mLat = (oLat + dLat) / 2, mLng = (oLng + dLng) / 2;
		List<Object> steps = new ArrayList<>();
		steps.add(step(oLat, oLng, mLat, mLng));
		steps.add(step(mLat, mLng, dLat, dLng));
		Map<String, Object> leg = new LinkedHashMap<>();
		leg.put("steps", steps);
		Map<String, Object> route = new LinkedHashMap<>();
		route.put("legs", List.of(leg));
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("routes", List.of(route));
		reply.put("status", "OK");
		return json(reply);
	}

	private Map<String, Object> step(double lat1, double lng1, double lat2, double lng2) {
		Map<String, Object> polyline = new LinkedHashMap<>();
		polyline.put("points", encode(lat1, lng1, lat2, lng2));
		Map<String, Object> step = new LinkedHashMap<>();
		step.put("polyline", polyline);
		return step;
	}

	/** Encoded polyline: each coordinate as a zig-zag signed delta of 1e-5 degrees in 5-bit chunks. */
	static String encode(double... latLngs) {
		StringBuilder out = new StringBuilder();
		long previous[] = new long[2];
		for (int i = 0; i < latLngs.length; i++) {
			long value = Math.round(latLngs[i] * 1e5);
			long delta = value - previous[i % 2];
			previous[i % 2] = value;
			delta = delta < 0 ? ~(delta << 1) : delta << 1;
			while (delta >= 0x20) {
				out.append((char) ((0x20 | (delta & 0x1f)) + 63));
				delta >>= 5;
			}
			out.append((char) (delta + 63));
		}
		return out.toString();
	}

	private byte[] photo(String driverId) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(Math.abs(driverId.hashCode()) % 0xFFFFFF).getRGB();
		for (int y = 0; y < 64; y++)
			for (int x = 0; x < 64; x++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private Map<String, Object> distanceAndTime(Driver driver, double lat, double lng) {
		double km = km(lat, lng, driver.lat, driver.lng);
		Map<String, Object> f = new LinkedHashMap<>();
		f.put("distance", round(km));
		f.put("time", (long) Math.ceil(km / AVERAGE_KMPH * 60));
		return f;
	}

	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}

	private void touch(Booking booking) {
		booking.modified = now();
	}

	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	private static Map<String, Object> reply(String error) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("error", error);
		return reply;
	}

	private static double num(Map<String, String> p, String key) {
		try {
			return Double.parseDouble(p.getOrDefault(key, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** key=value pairs split at the first '='; the request query is URL-decoded, the signed params are not. */
	static Map<String, String> parse(String text, boolean urlDecode) {
		Map<String, String> map = new LinkedHashMap<>();
		if (text == null)
			return map;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(key, urlDecode ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
		}
		return map;
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	static String json(Object value) {
		if (value instanceof Map) {
			StringBuilder out = new StringBuilder("{");
			for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet())
				out.append(out.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			return out.append('}').toString();
		}
		if (value instanceof List) {
			StringBuilder out = new StringBuilder("[");
			for (Object item : (List<Object>) value)
				out.append(out.length() > 1 ? "," : "").append(json(item));
			return out.append(']').toString();
		}
		if (value instanceof String) {
			StringBuilder out = new StringBuilder("\"");
			for (char c : ((String) value).toCharArray())
				out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			return out.append('"').toString();
		}
		return String.valueOf(value);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
		String placesFile = args.length > 1 ? args[1] : "stubs/server/places.txt";
		if (!new ApiServer(placesFile, System.getProperty("stub.passcode", "YOUR_PASSCODE")).start(port))
			throw new BindException("Port " + port + " is taken");
		System.out.println("Stub server on http://127.0.0.1:" + port + "/");
	}
}
