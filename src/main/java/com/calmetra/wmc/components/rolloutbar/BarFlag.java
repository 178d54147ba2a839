package com.calmetra.wmc.components.rolloutbar;

/**
 * <p>
 * Rollout bar flags.
 * </p>
 */
public @interface BarFlag {}
