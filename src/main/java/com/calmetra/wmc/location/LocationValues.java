/*
 * Collects the constants for the location features: JSON field names read from Google Maps and
 * Places web-service replies, base URLs and query-parameter fragments for building those requests,
 * numeric limits for searches and map display, and enums naming location modes and kinds. Every
 * member is static, so the class serves only as a namespace.
 */
package com.calmetra.wmc.location;

import com.calmetra.wmc.accounts.AccountManager;

public class LocationValues {

    /**
     * Keys of a Places autocomplete reply: a predictions array whose entries hold a description
     * and a place_id.
     */
    public static final String PREDICTIONS = "predictions";
    public static final String DESCRIPTION = "description";
    public static final String PLACE_ID = "place_id";

    /**
     * DEFAULT_NEARBY_RADIUS below holds the same 20000 as MAX_NEARBY_RADIUS, so a default nearby
     * radius sits at the upper limit.
     */
    public static final int MAX_NEARBY_RADIUS = 20000;
    public static final int MAX_SEARCH_RADIUS = 50000;
    public static final int MIN_SEARCH_RADIUS = 10000;
    public static final int MAX_RESULTS = 10;
    public static final int MAX_ADDRESS_LENGTH = 250;
    public static final int MIN_QUERY_LENGTH = 3;
    public static final int MAX_MAP_WIDTH = 2000;
    public static final int MAX_MAP_HEIGHT = 500;
    public static final int MAX_SUGGESTIONS = 10;
    public static final int DEFAULT_NEARBY_RADIUS = 20000;
    public static final int MAX_RETRY_COUNT = 14;
    public static final int PAGE_SIZE = 2;

    public static final int TYPE_NONE = 0;
    public static final int TYPE_FIRST = 1;

    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;
    public static final int TYPE_FOURTH = 4;
    public static final int TYPE_FIFTH = 5;

    public static final int MAP_PADDING = 150;
    public static final int MAP_ZOOM_LEVEL = 15;
    public static final int MAP_MARKER_SIZE = 150;
    public static final float MAP_ALPHA = 0.5f;
    public static final int MIN_RESULT_COUNT = 1;

    public static final char DECIMAL_SEPARATOR = '.';
    public static final int MAX_DECIMAL_PLACES = 6;

    /**
     * The four web-service base URLs end in '?', so KEY_PARAM, which has no ampersand, goes first
     * and the fragments starting with '&' follow it; for example AUTOCOMPLETE_URL + KEY_PARAM +
     * key + INPUT_PARAM + text gives ".../autocomplete/json?key=<key>&input=<text>".
     */
    public static final String GEOCODE_URL = "https://maps.googleapis.com/maps/api/geocode/json?";
    public static final String AUTOCOMPLETE_URL = "https://maps.googleapis.com/maps/api/place/autocomplete/json?";
    public static final String NEARBY_SEARCH_URL = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?";
    public static final String PLACE_DETAILS_URL = "https://maps.googleapis.com/maps/api/place/details/json?";
    public static final String MAPS_URL = "http://maps.google.com/maps?q=";
    public static final String KEY_PARAM = "key=";
    public static final String INPUT_PARAM = "&input=";
    public static final String RADIUS_PARAM = "&radius=";
    public static final String LOCATION_PARAM = "&location=";
    public static final String PLACE_ID_PARAM = "&placeid=";
    /**
     * A reply's status field holds STATUS_OK when the request succeeded.
     */
    public static final String STATUS = "status";
    public static final String STATUS_OK = "OK";
    /**
     * Keys for walking a details or geocode result: address_components entries carry a types list,
     * with values such as route, locality or country, and a long_name, and geometry.location
     * carries lat and lng.
     */
    public static final String ADDRESS_COMPONENTS = "address_components";
    public static final String TYPES = "types";
    public static final String ROUTE = "route";
    public static final String LOCALITY = "locality";
    public static final String COUNTRY = "country";
    public static final String LONG_NAME = "long_name";
    public static final String RESULT = "result";
    public static final String RESULTS = "results";
    public static final String GEOMETRY = "geometry";
    public static final String LOCATION = "location";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String NAME = "name";
    /**
     * Read once during class initialization, so AccountManager and its config must be ready before
     * any LocationValues member is first touched, and later changes to the configured key do not
     * reach this field.
     */
    public static final String GOOGLE_MAPS_BROWSER_API_KEY = AccountManager.getInstance().getConfig().getGoogleMapsBrowserAPIKey();

    public enum LocationMode {
        MODE_SHARE_CURRENT_LOCATION,
        MODE_SHARE_FAVORITE_LOCATIONS,
        MODE_SHARE_LOCATION_ON_MAP,
        MODE_SHOW_RECEIVED_LOCATION_ON_MAP,
        MODE_SHOW_PARTICIPANTS_ON_MAP,
        MODE_SHOW_ENRICHED_CALL_LOCATION
    }

    public enum CurrentLocationAddressType {
        CITY,
        AUTO
    }

    public enum LocationType {
        CURRENT_LOCATION,
        FAVORITE_LOCATIONS,
        FAVORITE_LOCATION,
        NEARBY_PLACE,
        CONTACT_LOCATION,
        DROPPED_PIN,
        RECEIVED_LOCATION
    }

}
