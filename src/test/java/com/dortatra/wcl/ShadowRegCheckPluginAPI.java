package com.dortatra.wcl;

import com.dortatra.wcl.plugins.regcheck.RegCheckIdentityInfo;
import com.dortatra.wcl.api.plugins.RegCheckPluginAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;

/**
 * Stand-in, under Robolectric, for the native engine's check of an account's further identities:
 * provisioning gave the account none, so the registered session has no identity left to check.
 */
@Implements(RegCheckPluginAPI.class)
public class ShadowRegCheckPluginAPI {
    @Implementation
    protected HashMap<String, RegCheckIdentityInfo> getIdentitiesState() {
        return new HashMap<>();
    }
}
