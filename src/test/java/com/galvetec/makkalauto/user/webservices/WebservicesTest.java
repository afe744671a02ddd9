/*
 * Tests Webservices' reply parsers against live replies from the stub server. Requests go through
 * Stub.api, which base64-encodes the parameters and signs them with an MD5 of the parameters plus
 * the passcode. setUp empties the server and brings one driver online; book creates a booking that
 * the driver side then accepts, moves, completes or cancels over HTTP. The index assertions pin
 * the list positions that the screens read, so reordering a parser breaks them. Observed codes:
 * OWCE00 on a normal reply, OWCE09 for a bad signature, a second cancel or an early receipt,
 * OWCE34 while unaccepted or for an unknown booking, and OWCE01 for a receipt after completion.
 */
package com.galvetec.makkalauto.user.webservices;

import static org.junit.Assert.assertEquals;

import com.galvetec.makkalauto.user.Stub;
import com.galvetec.makkalauto.user.utils.EncryptionClass;
import com.galvetec.makkalauto.user.utils.Singleton;
import com.galvetec.makkalauto.user.utils.Urls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class WebservicesTest {

	/**
	 * The shared instance from Singleton, the same one Stub.api sends with.
	 */
	private final Webservices webservices = Singleton.getWebServices();

	private String book() {
		// The booking request is built by joining each Urls key with its value, in the order the
		// server reads them.
		String reply = Stub.api(Urls.BOOK_VEHICLE_WITH_ACTION + Urls.BOOK_VEHICLE_DEVICE_NAME + Urls.BOOK_VEHICLE_1_START_ADDRESS
				+ "Nungambakkam" + Urls.BOOK_VEHICLE_2_START_LATITUDE + "13.0569" + Urls.BOOK_VEHICLE_3_START_LONGITUDE + "80.2425"
				+ Urls.BOOK_VEHICLE_4_DEST_ADDRESS + "Adyar" + Urls.BOOK_VEHICLE_5_DEST_LATITUDE + "13.0012"
				+ Urls.BOOK_VEHICLE_6_DEST_LONGITUDE + "80.2565" + Urls.BOOK_VEHICLE_7_CONTACT_NAME + "Kumar"
				+ Urls.BOOK_VEHICLE_8_CONTACT_PHONE_NO + "9840000000");
		ArrayList<String> bookingId = webservices.getBookingId(reply);
		// A successful booking parses to exactly one string, the booking id.
		assertEquals(1, bookingId.size());
		return bookingId.get(0);
	}

	@Before
	public void setUp() throws Exception {
		Stub.reset();
		// The driver is placed close to the pickup point used in book and in the nearby query.
		Stub.driver("action=online&driver_id=1&name=Ravi&phone=9000000001&latitude=13.0600&longitude=80.2450");
	}

	@Test
	public void signedRequestGetsTheNearbyAutosAndABadSignatureIsRefused() {
		String params = Urls.GET_NERBY_VEHICLES_WITH_ACTION + Urls.NEAR_BY_1_LATITUDE + "13.0569" + Urls.NEAR_BY_2_LONGITUDE + "80.2425";
		String reply = Stub.api(params);
		assertEquals("OWCE00", webservices.getErrorCodeParsing(reply));
		ArrayList<String> autos = webservices.getAutoListParsing(reply);
		// One online driver yields five strings; index 0 is the driver id and index 1 its latitude
		// as the server formats it, so 13.0600 arrives as 13.06.
		assertEquals(5, autos.size());
		assertEquals("1", autos.get(0));
		assertEquals("13.06", autos.get(1));
		assertEquals("0.44", autos.get(3));
		assertEquals("2", autos.get(4));

		EncryptionClass encryption = Singleton.getEncryption();
		String forged = webservices.getResponse(Urls.BASE_URL, encryption.get_Convert_Base64(params),
				encryption.get_Convert_MD5key(params + "&passcode=guess"));
		assertEquals("OWCE09", webservices.getErrorCodeParsing(forged));
	}

	@Test
	public void bookingStatusTrackAndCancelParseAtTheIndicesTheScreensRead() throws Exception {
		String id = book();
		String waiting = Stub.api("action=booking_status&booking_id=" + id + "&expired=0");
		assertEquals("OWCE34", webservices.getErrorCodeParsing(waiting));
		// Before the driver accepts, the status parser returns an empty list.
		assertEquals(0, webservices.getBookingStatus(waiting).size());

		Stub.driver("action=accept&driver_id=1&booking_id=" + id);
		ArrayList<String> status = webservices.getBookingStatus(Stub.api("action=booking_status&booking_id=" + id + "&expired=0"));
		// After accept the status reply parses to 26 strings: booking id at 3, source at 4, driver
		// latitude at 17, phone at 22, name at 24 and photo URL at 25.
		assertEquals(26, status.size());
		assertEquals(id, status.get(3));
		assertEquals("Nungambakkam", status.get(4));
		assertEquals("1", status.get(10));
		assertEquals("1", status.get(13));
		assertEquals("13.06", status.get(17));
		assertEquals("9000000001", status.get(22));
		assertEquals("Ravi", status.get(24));
		assertEquals("http://127.0.0.1:" + Integer.getInteger("stub.port") + "/photo?driver_id=1", status.get(25));

		Stub.driver("action=move&driver_id=1&latitude=13.0570&longitude=80.2430");
		String track = Stub.api(Urls.TRACK_VEHICLE_WITH_ACTION + Urls.BOOKING_VEHICLE_ID + id);
		ArrayList<String> tracked = webservices.getTrackDriver(track);
		assertEquals(21, tracked.size());
		// The track reply carries the driver's moved position, so 13.0570 arrives as 13.057 at
		// index 17.
		assertEquals("13.057", tracked.get(17));
		// The track reply has no driver phone: the booking status parse stops at that field
		assertEquals(21, webservices.getBookingStatus(track).size());

		ArrayList<String> cancelled = webservices.getCancelBookingParsing(Stub.api("action=booking_cancel&cancel_reason=Changed my plan&booking_id=" + id));
		assertEquals(13, cancelled.size());
		assertEquals("OWCE00", cancelled.get(0));
		// The cancel reply echoes the reason at index 9 and the new status, "6", at index 10.
		assertEquals("Changed my plan", cancelled.get(9));
		assertEquals("6", cancelled.get(10));
		// The booking is already cancelled, so a second cancel is refused.
		assertEquals("OWCE09", webservices.getErrorCodeParsing(Stub.api("action=booking_cancel&cancel_reason=again&booking_id=" + id)));
		assertEquals("OWCE34", webservices.getErrorCodeParsing(Stub.api("action=booking_status&booking_id=MA999&expired=0")));
	}

	@Test
	public void tripInfoGivesTheFarePartsAndTheReceiptGoesOnlyForACompletedTrip() throws Exception {
		String id = book();
		Stub.driver("action=accept&driver_id=1&booking_id=" + id);
		// A receipt asked for before completion is refused with OWCE09.
		assertEquals("OWCE09", webservices.getErrorCodeParsing(Stub.api("action=get_receipt&email=a@b.in&booking_id=" + id)));
		Stub.driver("action=complete&booking_id=" + id + "&distance=5.8&waiting=10&time=25");

		ArrayList<String> trip = webservices.getTripInfo(Stub.api(Urls.COMPLETED_TRIP_INFO_WITH_ACTION + Urls.COMPLETED_TRIP_INFO_BOOKING_ID + id));
		// The trip reply parses to 22 strings; numbers come back with a decimal part, such as the
		// distance 5.8 at 16, waiting 10.0 at 15 and time 25.0 at 18.
		assertEquals(22, trip.size());
		assertEquals("5", trip.get(10));
		assertEquals("80.0", trip.get(13));
		assertEquals("10.0", trip.get(15));
		assertEquals("5.8", trip.get(16));
		assertEquals("25.0", trip.get(18));
		assertEquals("4.0", trip.get(19));
		assertEquals("48.0", trip.get(20));
		assertEquals("7.0", trip.get(21));

		assertEquals("OWCE01", webservices.getErrorCodeParsing(Stub.api("action=get_receipt&email=a@b.in&booking_id=" + id)));
		// A reply without the trip fields: the parse keeps what it read before the first missing one
		assertEquals(1, webservices.getTripInfo(Stub.api("action=trip_info&booking_id=MA999")).size());
	}

	@Test
	public void errorCodeIsEmptyWithoutAReply() {
		// Port 1 refuses the connection; getResponse returns "" instead of throwing, and the
		// parsers give "" and an empty list for it.
		String none = webservices.getResponse("http://127.0.0.1:1/api/?", "x", "y");
		assertEquals("", none);
		assertEquals("", webservices.getErrorCodeParsing(none));
		assertEquals(0, webservices.getAutoListParsing(none).size());
	}

	@Test
	public void salonParsersReadTheirShape() {
		String salon = "{\"id\":\"1\",\"user_id\":\"2\",\"salon_name\":\"S\",\"salon_tagline\":\"T\",\"address\":\"A\",\"latitude\":\"13\","
				+ "\"longitude\":\"80\",\"in_radius\":\"1\",\"thumb_image\":\"t\",\"thumb_banner_image\":\"b\",\"email\":\"e\",\"phone\":\"p\","
				+ "\"website\":\"w\",\"about_desc\":\"a\",\"offer_desc\":\"o\",\"salon_service_id\":\"s\",\"loyality_desc\":\"l\",\"gender\":\"g\","
				+ "\"distance\":\"d\",\"offer_sent\":\"0\",\"rate\":\"4\",\"views\":\"9\",\"landline\":\"044\","
				+ "\"services\":{\"0\":{\"id\":\"5\",\"name\":\"Cut\",\"price\":\"100\",\"created\":\"c\",\"status\":\"1\",\"service_id\":\"3\","
				+ "\"is_sorted\":\"0\",\"salon_detail_id\":\"1\"}},\"gallery\":{\"0\":{\"thumb_url\":\"tu\",\"banner_url\":\"bu\"}}}";
		// The reply has an error key and one salon under key "0", which is the shape both salon
		// parsers read.
		String reply = "{\"error\":\"OWCE00\",\"0\":" + salon + "}";

		ArrayList<String> list = webservices.getSalonListParsing(reply);
		// The flat parse gives 20 strings: the error code first, then salon fields from id, with
		// the name at 3 and the distance at 19.
		assertEquals(20, list.size());
		assertEquals("OWCE00", list.get(0));
		assertEquals("S", list.get(3));
		assertEquals("d", list.get(19));

		HashMap<Integer, ArrayList<ArrayList<String>>> map = webservices.getHashSalonListParsing(reply);
		assertEquals(1, map.size());
		// Each map entry holds four lists: the salon's 23 fields with the landline last, its
		// services, gallery thumb URLs and gallery banner URLs.
		assertEquals(23, map.get(0).get(0).size());
		assertEquals("044", map.get(0).get(0).get(22));
		assertEquals("Cut", map.get(0).get(1).get(1));
		assertEquals("tu", map.get(0).get(2).get(0));
		assertEquals("bu", map.get(0).get(3).get(0));
		// Without the error key the map parse returns nothing.
		assertEquals(0, webservices.getHashSalonListParsing("{\"0\":" + salon + "}").size());
	}
}
