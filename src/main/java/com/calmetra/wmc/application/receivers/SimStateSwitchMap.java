/*
 * Holds a lookup table from SIMManagerDefinitions.State ordinals to fixed case numbers 1 through
 * 9, filled once when the class initializes.
 */
package com.calmetra.wmc.application.receivers;

import com.dortatra.wcl.api.SIMManagerDefinitions;

class SimStateSwitchMap {
    /**
     * The array is sized to the enum's constant count at runtime, so every ordinal is a valid
     * index, and a state not listed below keeps the default 0.
     */
    static final int[] $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State =
            new int[SIMManagerDefinitions.State.values().length];

    static {
        // Each entry has its own try, so a constant missing from the enum at runtime raises
        // NoSuchFieldError for that entry only and the other entries are still filled. For
        // example, NOT_STARTED maps to 1 and NOT_CONFIGURED to 9, whatever their ordinals are.
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NOT_STARTED.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.CONFIGURING.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.CONFIGURED.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.ENABLED.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NOT_WHITELISTED.ordinal()] = 5;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NO_ACTIVE_SIM.ordinal()] = 6;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.DISABLED_MASTERSWITCH.ordinal()] = 7;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.DISABLED_CONFIG.ordinal()] = 8;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NOT_CONFIGURED.ordinal()] = 9;
        } catch (NoSuchFieldError ignore) {
        }
    }
}
