/*
 * Declares an annotation type with no members, retention or target settings.
 */
package com.calmetra.wmc.registration;

public @interface ServiceState2 {}
