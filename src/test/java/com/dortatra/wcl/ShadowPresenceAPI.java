package com.dortatra.wcl;

import com.calmetra.wmc.uri.UriManager;
import com.dortatra.wcl.api.COMLib;
import com.dortatra.wcl.api.PresenceAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in, under Robolectric, for the native engine's store of the user's own presence: each
 * account's PresenceAPI stores the last presence published, under its id STORED_ID, and answers
 * the publish, as it hands it out afterwards, with a copy of the stored one, each with the account's
 * own URI as its peer (the engine knows its own identity); before any publish, an empty presence
 * (INVALID_ID, not stored yet; no name, no place, an empty picture path), as the engine has for a
 * new user.
 */
@Implements(PresenceAPI.class)
public class ShadowPresenceAPI {
    /** The id the own presence is kept under once stored. */
    private static final int STORED_ID = 1;

    private PresenceData ownPresence = new PresenceData();

    @Implementation
    protected void __constructor__(COMLib comlib) {
        ownPresence.setName("");
        ownPresence.setLocation(new Geolocation());
        ownPresence.setPicture(new FileStorePath(""));
    }

    @Implementation
    protected PresenceData getOwnPresenceData() throws Exception {
        ReflectionHelpers.setField(ownPresence, "mPeer", UriManager.getInstance().getAccountUri(0));
        return new PresenceData(ownPresence);
    }

    @Implementation
    protected void updateOwnPresenceData(PresenceAPI.PresenceDataCallback callback, PresenceData presenceData) throws Exception {
        ownPresence = new PresenceData(presenceData);
        ReflectionHelpers.setField(ownPresence, "mID", STORED_ID);
        if (callback != null) {
            callback.onPresenceData(getOwnPresenceData(), PresenceDefinitions.PresenceDataResult.RESULT_SUCCESS);
        }
    }
}
