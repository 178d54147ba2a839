/*
 * Holds a settable shared default URI and a key copied from DeviceConfigUtils at class load.
 */
package com.calmetra.wmc.utils;

import android.net.Uri;

import com.calmetra.wmc.config.DeviceConfigUtils;

public class UriConstants {

    public static Uri defaultUri;

    public static final String placeholderString = null;

    public static final String configKey = DeviceConfigUtils.deviceInfoPath;
}
