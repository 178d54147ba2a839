package com.calmetra.wmc.components.rolloutbar;

/**
 * <p>
 * Possible button type.
 * </p>
 */
public @interface ButtonState {}
