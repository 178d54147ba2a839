package com.calmetra.wmc.registration;

/**
 * Defines the different types of communication services available through registration.
 */
public @interface RegistrationType {}
