package com.calmetra.wmc.components.rolloutbar;

/**
 * <p>
 * Possible states for the bar
 * </p>
 */
public @interface ConnectivityState {}
