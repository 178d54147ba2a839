/*
 * Source-only annotation marking the int returned by getNativeGpsStatusMode (-1, 0, 1).
 */
package com.calmetra.wmc.location;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GpsModeMarker {
}
