/*
 * Exposes presence as native calls. The user's own presence data is read directly, or updated with
 * a callback that receives presence data and a result. Contacts' presence is fetched for a list of
 * URIs and delivered in one callback. Updates arrive through subscribePresenceDataUpdatedEvent,
 * whose EventSubscription is later passed to unsubscribe.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.PresenceDefinitions;
import com.dortatra.wcl.URI;

import java.util.List;

/**
 * Presence of one COMLib: the user's own presence data and that of the contacts.
 */
public class PresenceAPI {
    private COMLib m_comlib;

    public interface PresenceDataCallback {
        void onPresenceData(PresenceData presenceData, PresenceDefinitions.PresenceDataResult result);
    }

    public interface PresenceDataListCallback {
        void onPresenceDataList(List<PresenceData> presenceDataList);
    }

    public interface EventPresenceDataUpdatedCallback {
        void onEventPresenceDataUpdated(PresenceData presenceData, int requestId);
    }

    PresenceAPI(COMLib comlib) {
        m_comlib = comlib;
    }

    public native PresenceData getOwnPresenceData();

    public native void updateOwnPresenceData(PresenceDataCallback callback, PresenceData presenceData);

    public native void retrievePresenceDataList(PresenceDataListCallback callback, List<URI> uris);

    public native EventSubscription subscribePresenceDataUpdatedEvent(EventPresenceDataUpdatedCallback callback);

    public native void unsubscribe(EventSubscription subscription);
}
