/*
 * Represents a shared sketch session, which differs from the map session only in the
 * SERVICE_TYPE_SHAREDSKETCH type passed to its base.
 */
package com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;

/**
 * A shared sketch session of a call.
 */
public class EnrichedCallingSharedSketch extends EnrichedCallingSharedModuleData {

    public EnrichedCallingSharedSketch() {
        super(ServiceType.SERVICE_TYPE_SHAREDSKETCH);
    }
}
