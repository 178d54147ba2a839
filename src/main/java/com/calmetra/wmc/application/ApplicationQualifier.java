/*
 * Source-only annotation with no members; it never reaches the compiled classes.
 */
package com.calmetra.wmc.application;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ApplicationQualifier {}
