package com.dortatra.wcl;

import com.dortatra.wcl.api.COMLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in, under Robolectric, for the native engine's per-account URI settings and its start: a
 * loaded account hands out one URIConfig, whose own natives keep their plain defaults. A loaded
 * account holds the configuration that provisioning gave it, so once the app starts it the engine
 * applies that configuration, after the start has returned, on the engine's looper: its
 * configuration-change subscribers are told it, the account's SIM manager turns ENABLED, then its
 * session registers, and their subscribers are told.
 */
@Implements(COMLib.class)
public class ShadowCOMLib {
    @RealObject private COMLib comLib;
    private final URIConfig uriConfig = new URIConfig();

    @Implementation
    protected URIConfig getUriConfig() {
        return uriConfig;
    }

    @Implementation
    protected boolean start(int flags) {
        ShadowHistoryAPI.answer(() -> {
            ((ShadowConfigAPI) Shadow.extract(comLib.apis().config())).apply();
            ((ShadowSIMManagerAPI) Shadow.extract(comLib.apis().simManager())).enable();
            ((ShadowSessionAPI) Shadow.extract(comLib.apis().session())).register();
        });
        return true;
    }
}
