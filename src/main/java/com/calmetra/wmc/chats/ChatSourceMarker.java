/*
 * Marker annotation with no members; source retention means it is dropped at compile time.
 */
package com.calmetra.wmc.chats;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ChatSourceMarker {
}
