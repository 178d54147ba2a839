/*
 * Exposes location and place sharing as a thin layer over the conversation API reached through the
 * shared COMLib, with a few operations implemented natively. Each Java-side method looks up
 * m_comlib.apis().conversation() at call time and forwards its arguments, wrapping the caller's
 * geolocation callback in an anonymous ConversationAPI callback that relays every argument
 * unchanged. The shorter overloads of startMyLocationShare and startPlaceShare fill in defaults
 * and end in one full-argument version. The subscribe methods hand back an EventSubscription,
 * which the caller later passes to unsubscribe to stop delivery.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.EntryId;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.URI;

import java.util.Date;
import java.util.List;

/**
 * Geolocation sharing API
 */
public class GeolocationAPI {
    /**
     * Set once by the package-private constructor; every non-native method dereferences it, so it
     * must be non-null before any of them is called.
     */
    private COMLib m_comlib;

    /**
     * Values for the messageOrFt parameter; the overloads that omit it supply METHOD_MESSAGE.
     */
    public final static int METHOD_MESSAGE = 1;
    public final static int METHOD_FILE_TRANSFER = 2;

    /**
     * Callback for geolocation API
     */
    public interface SendLocationCallback {
        void onLocationSent(final Location location);
    }

    /**
     * Callback for geolocation API
     */
    public interface PlaceListCallback {
        void onPlaceList(final List<Place> locations);
    }

    /**
     * Callback for geolocation API
     */
    public interface PlaceUpdateCallback {
        void onPlaceUpdate(final Place location);
    }

    /**
     * Callback for geolocation API
     */
    public interface EventIncomingLocationCallback {
        void onEventIncomingLocation(final int from, final Location location, final int method);
    }

    /**
     * Callback for geolocation API
     */
    public interface EventLocationProgressCallback {
        void onEventLocationProgress(final int entryId, final int entryType, final long size, final long sizeIncrement);
    }

    /**
     * Callback for geolocation API
     */
    public interface EventLocationStateChangedCallback {
        void onEventLocationStateChanged(final int entryId, final Location location);
    }

    /**
     * Callback for geolocation API
     */
    public interface EventLocationParticipantStateUpdatedCallback {
        void onEventLocationParticipantStateUpdated(final int entryId, final URI uri, final int participantEntryId, final URI participantUri, final FileTransferInfo.DispositionState state, final Date timestamp);
    }

    /**
     * Callback for geolocation API
     */
    public interface LocationListCallback {
        public void onLocationList(List<Location> locations);
    }

    /**
     * Callback for geolocation API
     */
    public interface LocationGetCallback {
        public void onLocationRetrieved(Location location);
    }

    /**
     * Callback for geolocation API
     */
    public interface RevokeLocationCallback {
        public void onLocationRevoked(boolean conversationRemoved);
    }

    /**
     * Package-private, so only code in com.dortatra.wcl.api can create an instance and supply the
     * COMLib.
     */
    GeolocationAPI(COMLib comlib) {
        m_comlib = comlib;
    }

    /**
     * Retrieves a location share
     */
    public void getLocationShare(final LocationGetCallback callback, int entryId) {
        // The adapter calls callback with no null check, so a null callback fails only when the
        // location is delivered, not at this call.
        m_comlib.apis().conversation().getLocationShare(new ConversationAPI.LocationCallback() {
            @Override
            public void onLocation(Location location) {
                callback.onLocationRetrieved(location);
            }
        }, entryId);
    }

    /**
     * Ignores a warning encountered for the given URI.
     */
    public void ignoreWarning(URI problemId) {
        // Forwarded unchanged to the conversation API, with no geolocation-specific handling.
        m_comlib.apis().conversation().ignoreWarning(problemId);
    }

    /**
     * Native and void, so any list of locations can only come back through callback.
     */
    public native void listLastLocations(final LocationListCallback callback, final List<URI> uris, final Location.LocationType destinationType, final int maxCount);

    public native void listLastLocationsGroupChat(final LocationListCallback callback, final URI groupName, final Location.LocationType destinationType, final int maxCount);

    public native void listPlaces(final PlaceListCallback callback);

    /**
     * Removes a place
     */
    public native void removePlace(Place place);

    /**
     * Updates a place
     */
    public native void updatePlace(PlaceUpdateCallback callback, Place place);

    /**
     * Adds FT_TECH_NONE as the preferred technology and otherwise behaves like the five-argument
     * form.
     */
    public void startMyLocationShare(SendLocationCallback callback, URI to, Location location, int messageOrFt) {
        startMyLocationShare(callback, to, location, messageOrFt, FileTransferInfo.Tech.FT_TECH_NONE);
    }

    /**
     * Starts sharing a location
     */
    public void startMyLocationShare(SendLocationCallback callback, URI to, Location location) {
        // Supplies both defaults, so startMyLocationShare(cb, to, loc) runs as
        // startMyLocationShare(cb, to, loc, 1, FT_TECH_NONE).
        startMyLocationShare(callback, to, location, METHOD_MESSAGE, FileTransferInfo.Tech.FT_TECH_NONE);
    }

    public void startMyLocationShare(final SendLocationCallback cb, URI to, Location location, int messageOrFt, FileTransferInfo.Tech preferredTech)  {
        // Inside the adapter, location is the adapter's own parameter and shadows the method's
        // argument, so cb receives the location handed back by the conversation API.
        m_comlib.apis().conversation().sendLocation(new ConversationAPI.LocationCallback() {
            @Override
            public void onLocation(Location location) {
                // A null cb is tolerated here: the send still goes ahead and the result is simply
                // not reported.
                if (cb != null) {
                    cb.onLocationSent(location);
                }
            }
        }, to, location, preferredTech);
    }

    /**
     * Starts sharing the data within a place
     */
    public void startPlaceShare(SendLocationCallback callback, URI to, Place place) {
        // Uses METHOD_MESSAGE, a null altText and FT_TECH_NONE; this and the next two overloads
        // all route to the six-argument version.
        startPlaceShare(callback, to, place, METHOD_MESSAGE, null, FileTransferInfo.Tech.FT_TECH_NONE);
    }

    /**
     * Shares a place
     */
    public void startPlaceShare(SendLocationCallback callback, URI to, Place place, String altText, FileTransferInfo.Tech preferredTech) {
        startPlaceShare(callback, to, place, METHOD_MESSAGE, altText, preferredTech);
    }

    /**
     * Keeps the caller's messageOrFt and altText and only adds FT_TECH_NONE.
     */
    public void startPlaceShare(SendLocationCallback callback, URI to, Place place, int messageOrFt, String altText) {
        startPlaceShare(callback, to, place, messageOrFt, altText, FileTransferInfo.Tech.FT_TECH_NONE);
    }

    public void startPlaceShare(final SendLocationCallback cb, URI to, Place convertible, int messageOrFt, String altText, FileTransferInfo.Tech preferredTech) {
        // The place goes to sendPlace as given, together with altText, which is null when the
        // three-argument overload was used.
        m_comlib.apis().conversation().sendPlace(new ConversationAPI.LocationCallback() {
            @Override
            public void onLocation(Location location) {
                // Same null tolerance as startMyLocationShare: a null cb only suppresses the
                // notification.
                if (cb != null) {
                    cb.onLocationSent(location);
                }
            }
        }, to, convertible, altText, preferredTech);
    }

    /**
     * interested is forwarded unchanged; keep the returned EventSubscription, since it is the only
     * handle that unsubscribe accepts to stop these events.
     */
    public EventSubscription subscribeIncomingLocationEvent(final EventIncomingLocationCallback callback, int interested) {
        return m_comlib.apis().conversation().subscribeIncomingLocationEvent(new ConversationAPI.EventIncomingLocationCallback() {
            @Override
            public void onEventIncomingLocation(int from, Location location, int method) {
                callback.onEventIncomingLocation(from, location, method);
            }
        }, interested);
    }

    /**
     * In the adapter, from is the sender's int parameter and shadows this method's URI from, which
     * is used only as the filter argument.
     */
    public EventSubscription subscribeIncomingLocationEventByURI(final EventIncomingLocationCallback callback, int interested, URI from) {
        return m_comlib.apis().conversation().subscribeIncomingLocationEventByURI(new ConversationAPI.EventIncomingLocationCallback() {
            @Override
            public void onEventIncomingLocation(int from, Location location, int method) {
                callback.onEventIncomingLocation(from, location, method);
            }
        }, interested, from);
    }

    /**
     * Forwards filter, from and interested in the same order this method receives them.
     */
    public EventSubscription subscribeFilteredLocationParticipantStateEvent(final EventLocationParticipantStateUpdatedCallback callback, int filter, URI from, int interested) {
        return m_comlib.apis().conversation().subscribeFilteredLocationParticipantStateEvent(new ConversationAPI.EventLocationParticipantStateUpdatedCallback() {
            @Override
            public void onEventLocationParticipantStateUpdated(int entryId, URI uri, int participantEntryId, URI participantUri, FileTransferInfo.DispositionState state, Date timestamp) {
                callback.onEventLocationParticipantStateUpdated(entryId, uri, participantEntryId, participantUri, state, timestamp);
            }
        }, filter, from, interested);
    }

    /**
     * The adapter invokes callback without a null check, so a null callback fails on the first
     * state change.
     */
    public EventSubscription subscribeLocationStateChangedEvent(final EventLocationStateChangedCallback callback, int interested) {
        return m_comlib.apis().conversation().subscribeLocationStateChangedEvent(new ConversationAPI.EventLocationStateChangedCallback() {
            @Override
            public void onEventLocationStateChanged(int entryId, Location location) {
                callback.onEventLocationStateChanged(entryId, location);
            }
        }, interested);
    }

    /**
     * Same as subscribeLocationStateChangedEvent with the additional filter on URI
     */
    public EventSubscription subscribeLocationStateChangedEventByURI(final EventLocationStateChangedCallback callback, int interested, URI from) {
        return m_comlib.apis().conversation().subscribeLocationStateChangedEventByURI(new ConversationAPI.EventLocationStateChangedCallback() {
            @Override
            public void onEventLocationStateChanged(int entryId, Location location) {
                callback.onEventLocationStateChanged(entryId, location);
            }
        }, interested, from);
    }

    /**
     * As with the other subscriptions, a null callback fails only when the first progress event is
     * delivered.
     */
    public EventSubscription subscribeLocationProgressEvent(final EventLocationProgressCallback callback, int interested) {
        return m_comlib.apis().conversation().subscribeLocationProgressEvent(new ConversationAPI.EventLocationProgressCallback() {
            @Override
            public void onEventLocationProgress(int entryId, int entryType, long size, long sizeIncrement) {
                callback.onEventLocationProgress(entryId, entryType, size, sizeIncrement);
            }
        }, interested);
    }

    /**
     * Same as subscribeLocationProgressEvent with the additional filter on entryId
     */
    public EventSubscription subscribeLocationProgressEventById(final EventLocationProgressCallback callback, int interested, int entryId) {
        return m_comlib.apis().conversation().subscribeLocationProgressEventById(new ConversationAPI.EventLocationProgressCallback() {
            @Override
            public void onEventLocationProgress(int entryId, int entryType, long size, long sizeIncrement) {
                callback.onEventLocationProgress(entryId, entryType, size, sizeIncrement);
            }
        }, interested, entryId);
    }

    /**
     * Takes the subscription returned by any subscribe method of this class, since they all come
     * from the same conversation API.
     */
    public void unsubscribe(EventSubscription sub) {
        m_comlib.apis().conversation().unsubscribe(sub);
    }

    /**
     * Marks the location share as displayed
     */
    public void setLocationShareDisplayed(int entryId) {
        // Builds the EntryId from the fixed first value 16384 and the caller's entryId;
        // revokeLocationShare builds the same EntryId value for a given entryId.
        m_comlib.apis().conversation().setDisplayed(new EntryId(16384, entryId));
    }

    /**
     * Revokes a location share
     */
    public void revokeLocationShare(final RevokeLocationCallback callback, int entryId) {
        // Uses the same fixed first value as setLocationShareDisplayed, so both act on the same
        // EntryId for a given entryId.
        EntryId id = new EntryId(16384, entryId);
        m_comlib.apis().conversation().revokeEntry(new ConversationAPI.RevokeCallback() {

            @Override
            public void onRevoke(boolean conversationRemoved) {
                // conversationRemoved is passed through as reported; callback must be non-null
                // because it is invoked without a check.
                callback.onLocationRevoked(conversationRemoved);
            }
        }, id);
    }
}
