package com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions;

/**
 * Ends the shared sketch or map session.
 */
public class EnrichedCallingSharedModuleClose extends EnrichedCallingSharedModuleAction {

    public EnrichedCallingSharedModuleClose() {
        super(Type.TYPE_CLOSE, Target.TARGET_APP);
    }
}
