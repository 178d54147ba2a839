/*
 * Gives each ordinal of the shared module's ServiceType and State enums a small fixed case number
 * for switches to branch on. Both arrays are sized from values() and filled once, when the class
 * is initialized; any ordinal that gets no entry keeps the default 0.
 */
package com.calmetra.wmc.calls.ui;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;

/**
 * Ordinal lookup tables for switches over the shared module service types and states.
 */
class EnrichedCallingSwitchMap {
    /**
     * Indexed by ServiceType.ordinal(): SERVICE_TYPE_SHAREDMAP gives 1, SERVICE_TYPE_SHAREDSKETCH
     * gives 2, and any other service type gives 0.
     */
    static final int[] $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$ServiceType = new int[EnrichedCallingSharedModuleData.ServiceType.values().length];
    static final int[] $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$State;

    static {
        // Each entry is set in its own try block, so a constant missing from the enum at run time
        // (NoSuchFieldError) leaves only that entry at 0 while the other entries are still filled.
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$ServiceType[EnrichedCallingSharedModuleData.ServiceType.SERVICE_TYPE_SHAREDMAP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$ServiceType[EnrichedCallingSharedModuleData.ServiceType.SERVICE_TYPE_SHAREDSKETCH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // The State table is a blank final, so it must be assigned exactly once here, after the
        // ServiceType entries; for example, STATE_PENDING_ACCEPT maps to 1, STATE_ACTIVE to 3 and
        // STATE_CLOSED to 6.
        $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$State = new int[EnrichedCallingSharedModuleData.State.values().length];
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$State[EnrichedCallingSharedModuleData.State.STATE_PENDING_ACCEPT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$State[EnrichedCallingSharedModuleData.State.STATE_IDLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$State[EnrichedCallingSharedModuleData.State.STATE_ACTIVE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$State[EnrichedCallingSharedModuleData.State.STATE_CANCELLED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$State[EnrichedCallingSharedModuleData.State.STATE_FAILED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$State[EnrichedCallingSharedModuleData.State.STATE_CLOSED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
