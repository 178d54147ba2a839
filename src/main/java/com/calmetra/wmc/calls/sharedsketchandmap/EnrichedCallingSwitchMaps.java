/*
 * Builds three static int tables, indexed by enum ordinal, that translate constants of the shared
 * module service type, shared module state and call state enums into small case numbers starting
 * at 1. Each table is sized from its enum's values() at runtime, so every ordinal has a slot, and
 * constants given no entry keep the default 0. The static initializer fills the tables once, when
 * the class is first used.
 */
package com.calmetra.wmc.calls.sharedsketchandmap;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;

// Ordinal lookup tables used by switches over shared module and call enums
class EnrichedCallingSwitchMaps {
    /**
     * Service type table: SHAREDMAP reads 1, SHAREDSKETCH reads 2, and any other service type
     * reads 0.
     */
    static final int[] $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$ServiceType = new int[EnrichedCallingSharedModuleData.ServiceType.values().length];
    /**
     * This field has no initializer because it is final and the static block must assign it
     * exactly once, after the service type entries.
     */
    static final int[] $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$State;
    static final int[] $SwitchMap$com$wit$wcl$Call$State;

    static {
        // Each entry has its own try. If a named constant is missing from the enum at runtime, its
        // NoSuchFieldError is swallowed, only that slot stays 0, and the remaining entries are
        // still filled.
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$ServiceType[EnrichedCallingSharedModuleData.ServiceType.SERVICE_TYPE_SHAREDMAP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$ServiceType[EnrichedCallingSharedModuleData.ServiceType.SERVICE_TYPE_SHAREDSKETCH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // The nine listed states get 1 through 9 in the order written, whatever their ordinals.
        // For example, STATE_CONNECTING reads 2.
        $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$State = new int[EnrichedCallingSharedModuleData.State.values().length];
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$State[EnrichedCallingSharedModuleData.State.STATE_IDLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$State[EnrichedCallingSharedModuleData.State.STATE_CONNECTING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$State[EnrichedCallingSharedModuleData.State.STATE_PENDING_ACCEPT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$State[EnrichedCallingSharedModuleData.State.STATE_CONNECTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$State[EnrichedCallingSharedModuleData.State.STATE_ACTIVE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$State[EnrichedCallingSharedModuleData.State.STATE_CLOSING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$State[EnrichedCallingSharedModuleData.State.STATE_CLOSED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$State[EnrichedCallingSharedModuleData.State.STATE_CANCELLED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$sharedmodules$EnrichedCallingSharedModuleData$State[EnrichedCallingSharedModuleData.State.STATE_FAILED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // For call state, only connected (1) and disconnected (2) are mapped, and every other call
        // state reads 0.
        $SwitchMap$com$wit$wcl$Call$State = new int[Call.State.values().length];
        try {
            $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_DISCONNECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
