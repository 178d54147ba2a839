/*
 * Marker annotation kept in source only, so reflection never sees it.
 */
package com.calmetra.wmc.settings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SettingsAnnotation {
}
