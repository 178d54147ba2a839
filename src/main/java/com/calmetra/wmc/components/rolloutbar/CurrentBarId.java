package com.calmetra.wmc.components.rolloutbar;

/**
 * <p>
 * Possible current/last bar shown
 * </p>
 */
public @interface CurrentBarId {}
