package com.calmetra.wmc.registration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Why the visual voicemail settings were last updated, stored as an int: the ordinal of
 * VoLTEValues.VVMUpdateReason (0 none, 1 VoLTE, 2 network, 3 cleared).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VvmUpdateReason {
}
