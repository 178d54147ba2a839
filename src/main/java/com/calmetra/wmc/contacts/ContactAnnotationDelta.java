/*
 * Source-retained marker annotation; the compiler discards it, leaving no runtime trace.
 */
package com.calmetra.wmc.contacts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContactAnnotationDelta {}
