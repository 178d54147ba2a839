package com.calmetra.wmc.presence;

import com.dortatra.wcl.URI;

import unnamed.PresenceListener;

/**
 * Presence updates of peers, for the screens that show them.
 */
public interface PresenceApi {

    void addPresenceListener(URI uri, PresenceListener listener);

    void removePresenceListener(PresenceListener listener);
}
