package com.calmetra.wmc.calls.sharedsketchandmap;

import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

import java.util.List;

import unnamed.EnrichedActionsListener;
import unnamed.SharedMapListener;
import unnamed.SharedModuleActionsListener;
import unnamed.SharedSketchListener;

/**
 * The shared sketch and shared map sessions of the calls (see
 * SharedSketchAndMapManager.getInstance()): starting, answering and ending them, their actions,
 * and the listeners of their events.
 */
public interface SharedSketchAndMapApi {

    void subscribeEvents();

    void unsubscribeEvents();

    List<EnrichedCallingSharedModuleAction> getActions();

    /**
     * The data of the shared sketch or map session in progress, or null.
     */
    EnrichedCallingSharedModuleData getCurrentModuleData();

    /** The position of this device sent in the current map session, null until one is known. */
    GeoURI getMyLocation();

    /** The session of the peer whose position the map shows, null without a session. */
    EnrichedCallingSharedModuleData getOtherPosition();

    GeoURI getGeoUri();

    void addSharedModuleListener(EnrichedActionsListener listener);

    void removeSharedModuleListener(EnrichedActionsListener listener);

    void addSharedModuleObserver(SharedMapListener listener);

    void removeSharedModuleObserver(SharedMapListener listener);

    void addSharedSessionListener(SharedModuleActionsListener listener);

    void removeSharedSessionListener(SharedModuleActionsListener listener);

    void addSharedSessionObserver(SharedSketchListener listener);

    void removeSharedSessionObserver(SharedSketchListener listener);

    void startSharedSketch(URI remoteUri, SessionDataCallback callback);

    void startSharedMap(URI remoteUri, SessionLocationCallback locationCallback, SessionDataCallback dataCallback);

    void sendSharedSketchAction(EnrichedCallingSharedModuleAction action);

    void sendSharedMapAction(EnrichedCallingSharedModuleAction action);

    void acceptSharedSketch();

    void rejectSharedSketch();

    void acceptSharedMap();

    void rejectSharedMap();

    void stopSharedSketch();

    void stopSharedMap();

    void closeSharedSketchSession();

    void closeSharedMapSession();

    void cancelAllSessions();
}
