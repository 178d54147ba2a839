/*
 * Receives the stored session data after a shared sketch or map start completes.
 */
package com.calmetra.wmc.calls.sharedsketchandmap;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;

public interface SessionDataCallback {

    void onDataStored(EnrichedCallingSharedModuleData sharedModuleData);
}
