/*
 * Holds server addresses and query-string fragments for the app's API. BASE_URL ends with "?",
 * action fragments have no leading "&", and each parameter fragment starts with "&" and ends with
 * "=". Concatenating BASE_URL, GET_NERBY_VEHICLES_WITH_ACTION, NEAR_BY_1_LATITUDE, 12.9,
 * NEAR_BY_2_LONGITUDE, 80.2 and PASSCODE therefore gives
 * "...?action=get_nearby_vehicles&latitude=12.9&longitude=80.2&passcode=...".
 */
package com.galvetec.makkalauto.user.utils;

public class Urls {

    // Settings (system properties) point these at another server; the defaults are the app's own, over HTTPS.
    public static final String BASE_URL = System.getProperty("makkalauto.api_url", "https://203.0.113.10/api/?");
    /**
     * Both properties are read once, when Urls is first loaded, so a property set later changes
     * neither URL. The trailing "/" lets a path be appended directly.
     */
    public static final String GOOGLE_API_URL = System.getProperty("makkalauto.google_api_url", "https://maps.googleapis.com/maps/api/");
    /**
     * This one is not read from a system property, so it keeps the default host even when BASE_URL
     * is pointed elsewhere.
     */
    public static final String FARE_CHART_URL = "https://203.0.113.10/vehicle_fares/view/4";

    /**
     * Starts with "&", so it goes after an action fragment, not straight after BASE_URL's "?".
     */
    public static final String PASSCODE = "&passcode=YOUR_PASSCODE";

    public static final String GET_NERBY_VEHICLES_WITH_ACTION = "action=get_nearby_vehicles";
        public static final String NEAR_BY_1_LATITUDE = "&latitude=";
        public static final String NEAR_BY_2_LONGITUDE = "&longitude=";



    public static final String BOOK_VEHICLE_WITH_ACTION = "action=vehicle_booking";

        /**
         * Unlike the other booking fragments, this one already carries its value.
         */
        public static final String BOOK_VEHICLE_DEVICE_NAME = "&device_name=android";
        public static final String BOOK_VEHICLE_1_START_ADDRESS = "&start_address=";
        public static final String BOOK_VEHICLE_2_START_LATITUDE = "&start_latitude=";
        public static final String BOOK_VEHICLE_3_START_LONGITUDE = "&start_longitude=";
        public static final String BOOK_VEHICLE_4_DEST_ADDRESS = "&dest_address=";
        public static final String BOOK_VEHICLE_5_DEST_LATITUDE = "&dest_latitude=";
        public static final String BOOK_VEHICLE_6_DEST_LONGITUDE = "&dest_longitude=";
        public static final String BOOK_VEHICLE_7_CONTACT_NAME = "&name=";
        public static final String BOOK_VEHICLE_8_CONTACT_PHONE_NO = "&phone_no=";



    public static final String BOOKING_STATUS_WITH_ACTION = "action=booking_status";

        /**
         * BOOKING_STATUS_BOOKING_ID, BOOKING_CANCEL_ID, BOOKING_REFRESH_BOOKING_ID,
         * BOOKING_VEHICLE_ID, COMPLETED_TRIP_INFO_BOOKING_ID and GET_RECEIPT_2_BOOKING_ID all hold
         * the same "&booking_id=" text, so each gives the same fragment.
         */
        public static final String BOOKING_STATUS_BOOKING_ID = "&booking_id=";
        public static final String BOOKING_STATUS_EXPIRED = "&expired=";



    public static final String BOOKING_CANCEL_WITH_ACTION = "action=booking_cancel";

        public static final String BOOKING_CANCEL_ID = "&booking_id=";
        public static final String BOOKING_CANCEL_REASON = "&cancel_reason=";


    /**
     * Not grouped under any action here, so it can be appended to any request that needs it.
     */
    public static final String DEVICE_TOKEN     = "&device_token=";

    public static final String BOOKING_REFRESH_WITH_ACTION = "action=booking_refresh";

        public static final String BOOKING_REFRESH_BOOKING_ID = "&booking_id=";




    public static final String BOOKING_VEHICLE_ID = "&booking_id=";




    /**
     * No parameter fragment is declared under this action.
     */
    public static final String TRACK_VEHICLE_WITH_ACTION = "action=track_booked_vehicle";


    public static final String COMPLETED_TRIP_INFO_WITH_ACTION = "action=trip_info";

        public static final String COMPLETED_TRIP_INFO_BOOKING_ID = "&booking_id=";

    public static final String GET_RECEIPT_WITH_ACTION = "action=get_receipt";
        public static final String GET_RECEIPT_1_EMAIL = "&email=";
        public static final String GET_RECEIPT_2_BOOKING_ID = "&booking_id=";


}
