package com.calmetra.wmc.chats;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation for source
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ChatSourceAnnotation {}
