/*
 * Annotation with no members kept only in source, so the compiler drops it.
 */
package com.calmetra.wmc.application;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ApplicationMarker {}
