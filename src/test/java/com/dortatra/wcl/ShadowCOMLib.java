package com.dortatra.wcl;

import com.dortatra.wcl.api.COMLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in, under Robolectric, for the native engine's per-account URI settings and its start: a
 * loaded account hands out one URIConfig, whose own natives keep their plain defaults, and starts
 * when the app asks.
 */
@Implements(COMLib.class)
public class ShadowCOMLib {
    private final URIConfig uriConfig = new URIConfig();

    @Implementation
    protected URIConfig getUriConfig() {
        return uriConfig;
    }

    @Implementation
    protected boolean start(int flags) {
        return true;
    }
}
