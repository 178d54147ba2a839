package com.callator.mobile.features.cellinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.callator.mobile.sdk.permissions.CallatorPermissionUtil;
import com.callator.mobile.sdk.service.TrackingService;

import java.util.List;

/**
 * Records the cells the device sees (when the host enables it and location is permitted) as a
 * tracking event.
 */
public final class CellInfoCollector {

    private static final CellInfoCollector INSTANCE = new CellInfoCollector();

    private CellInfoCollector() {
    }

    public static CellInfoCollector getInstance() {
        return INSTANCE;
    }

    @SuppressLint("MissingPermission")
    public void start(Context context) {
        if (!CallatorPermissionUtil.hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        List<CellInfo> cells = tm == null ? null : tm.getAllCellInfo();
        if (cells == null || cells.isEmpty()) {
            return;
        }
        Bundle data = new Bundle();
        data.putInt("count", cells.size());
        data.putString("cells", cells.toString());
        TrackingService.track(context, "cell_info", data);
    }
}
