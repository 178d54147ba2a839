package com.calmetra.wmc.components.rolloutbar;

/**
 * Rollout states
 */
public @interface RolloutState {
}
