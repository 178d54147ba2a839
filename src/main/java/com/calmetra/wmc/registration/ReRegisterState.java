/*
 * Annotation type with no members, placed on RegistrationServicesImpl's reRegisterState field.
 */
package com.calmetra.wmc.registration;

public @interface ReRegisterState {}
