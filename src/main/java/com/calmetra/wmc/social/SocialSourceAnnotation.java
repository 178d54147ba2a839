/*
 * Marker annotation with no members; it is kept only in source and discarded at compile time.
 */
package com.calmetra.wmc.social;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SocialSourceAnnotation {
}
