package com.calmetra.wmc.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Which SIM places calls: 0 unknown, 1 the provisioned SIM (or the only ready one), 2 another SIM.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SubscriptionMode {
}
