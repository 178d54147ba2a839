/*
 * Chooses the push handler for the current MMS config and platform. Config type 1 always gets the
 * default handler. Otherwise, Lollipop MR1 or later gets the subscription-aware handler, and plain
 * Lollipop gets the Lollipop handler only on a single-SIM device. Anything else falls back to the
 * default one.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.MmsConfig;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.util.LollipopHelper;

import unnamed.ContentResolverProxy;

public class PushHandlerFactory {

    private static final String TAG = "COMLib.Sync.Live.PushHandlerFactory";

    private PushHandlerFactory() {
    }

    /**
     * Construct PushHandler matching the MMS config type and platform
     */
    public static IPushHandler make(Context context, DeviceController deviceController, ContentResolverProxy sqliteWrapper) throws IllegalArgumentException {
        int mmsConfigType = MmsConfig.getMmsConfigType();
        boolean isMultiSIMDevice = deviceController.isMultiSIMDevice();

        ReportManagerAPI.trace(TAG, "make | mms config type=" + mmsConfigType + " | isMultiSIMDevice=" + isMultiSIMDevice);
        // Example: config type 2 on a multi-SIM device running Lollipop but not MR1 fails both
        // Lollipop branches and gets PushHandlerDefault.
        if (MmsConfig.getMmsConfigType() == 1) {
            return new PushHandlerDefault(context, deviceController, sqliteWrapper);
        } else if (LollipopHelper.supportsLollipopMR1()) {
            return new PushHandlerLollipopMr1(context, deviceController, sqliteWrapper);
        } else if (LollipopHelper.supportsLollipop() && !isMultiSIMDevice) {
            return new PushHandlerLollipop(context, deviceController, sqliteWrapper);
        } else {
            return new PushHandlerDefault(context, deviceController, sqliteWrapper);
        }
    }
}
