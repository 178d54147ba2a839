package com.dortatra.wcl.sdk.mms.util;

import android.content.Context;

import com.dortatra.wcl.sdk.platform.device.DeviceController;

import unnamed.ContentResolverProxy;

/**
 * Holds what MMS downloads work with (context, device controller and content resolver proxy); the
 * module sets it up once at start.
 */
public final class DownloadManager {

    private static DownloadManager sInstance;

    private final Context mContext;
    private final DeviceController mDeviceController;
    private final ContentResolverProxy mSqliteWrapper;

    private DownloadManager(Context context, DeviceController deviceController, ContentResolverProxy sqliteWrapper) {
        mContext = context;
        mDeviceController = deviceController;
        mSqliteWrapper = sqliteWrapper;
    }

    public static synchronized void init(Context context, DeviceController deviceController, ContentResolverProxy sqliteWrapper) {
        if (sInstance == null) {
            sInstance = new DownloadManager(context.getApplicationContext(), deviceController, sqliteWrapper);
        }
    }
}
