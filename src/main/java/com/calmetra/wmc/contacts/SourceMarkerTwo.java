/*
 * Empty marker annotation kept only in source; the compiler drops it.
 */
package com.calmetra.wmc.contacts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention (RetentionPolicy.SOURCE)
public @interface SourceMarkerTwo {
}
