package com.calmetra.wmc.media.headset.modules;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * One among the possible modules that the system can select from in order to process headset requests
 * (0 for wired, 1 for bluetooth)
 **/

@Retention(RetentionPolicy.SOURCE)
public @interface HeadsetModuleType {
}
