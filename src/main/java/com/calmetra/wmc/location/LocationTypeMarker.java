/*
 * Empty annotation kept only in source, dropped at compile time.
 */
package com.calmetra.wmc.location;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LocationTypeMarker {
}
