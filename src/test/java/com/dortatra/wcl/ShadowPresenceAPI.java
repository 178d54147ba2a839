package com.dortatra.wcl;

import com.calmetra.wmc.uri.UriManager;
import com.dortatra.wcl.api.COMLib;
import com.dortatra.wcl.api.PresenceAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in, under Robolectric, for the native engine's store of the user's own presence: each
 * account's PresenceAPI keeps the last presence published and hands out copies of it, each with the
 * account's own URI as its peer (the engine knows its own identity); before any publish, an empty
 * presence (INVALID_ID, not stored yet; no name, no place), as the engine has for a new user.
 */
@Implements(PresenceAPI.class)
public class ShadowPresenceAPI {
    private PresenceData ownPresence = new PresenceData();

    @Implementation
    protected void __constructor__(COMLib comlib) {
        ownPresence.setName("");
        ownPresence.setLocation(new Geolocation());
    }

    @Implementation
    protected PresenceData getOwnPresenceData() throws Exception {
        ReflectionHelpers.setField(ownPresence, "mPeer", UriManager.getInstance().getAccountUri(0));
        return new PresenceData(ownPresence);
    }

    @Implementation
    protected void updateOwnPresenceData(PresenceAPI.PresenceDataCallback callback, PresenceData presenceData) throws Exception {
        ownPresence = new PresenceData(presenceData);
        if (callback != null) {
            callback.onPresenceData(new PresenceData(ownPresence), PresenceDefinitions.PresenceDataResult.RESULT_SUCCESS);
        }
    }
}
