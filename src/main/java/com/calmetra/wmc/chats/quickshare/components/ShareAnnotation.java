package com.calmetra.wmc.chats.quickshare.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only marker annotation.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ShareAnnotation
{}
