package com.calmetra.wmc.calls.sharedsketchandmap;

import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

import java.util.List;

import unnamed.EnrichedActionsListener;
import unnamed.SharedMapListener;
import unnamed.SharedModuleActionsListener;
import unnamed.SharedSessionObserver;

/**
 * Controls shared sketch and shared map sessions during a call: starting, accepting, rejecting,
 * sending actions and cancelling.
 */
public interface SharedSketchAndMapApi {

    List<EnrichedCallingSharedModuleAction> getActions();

    /**
     * May be null before a session is stored or after cancelAllSessions clears it.
     */
    EnrichedCallingSharedModuleData getCurrentModuleData();

    GeoURI getGeoUri();

    void addSharedModuleListener(EnrichedActionsListener listener);

    void removeSharedModuleListener(EnrichedActionsListener listener);

    void addSharedModuleObserver(SharedMapListener listener);

    void removeSharedModuleObserver(SharedMapListener listener);

    void addSharedSessionListener(SharedModuleActionsListener listener);

    void removeSharedSessionListener(SharedModuleActionsListener listener);

    void addSharedSessionObserver(SharedSessionObserver listener);

    void removeSharedSessionObserver(SharedSessionObserver listener);

    void startSharedSketch(URI remoteUri, SessionDataCallback callback);

    /**
     * A map session first needs a location fix, so location outcomes are reported separately from
     * the stored session data.
     */
    void startSharedMap(URI remoteUri,
            SessionLocationCallback locationCallback,
            SessionDataCallback dataCallback);

    void sendAction(EnrichedCallingSharedModuleAction action);

    void clearActions();

    void stopSharing();

    void cancelAllSessions();

    void startSharedSketchSession();

    void stopSharedSketchSession();

    void stopSharedMapSession();

    void acceptSharedSketch();

    void rejectSharedSketch();

    void acceptSharedMap();

    void removeAction(EnrichedCallingSharedModuleAction action);
}
