/*
 * Runs a one-off current-location lookup for a listener. It checks the fine-location permission,
 * then connects a new finder whose callback reports the outcome.
 */
package com.calmetra.wmc.location;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.BaseRunnable;
import unnamed.CurrentLocationResultListener;
import unnamed.UiLog;

class CurrentLocationTask extends BaseRunnable
{

    final LocationManagerImpl manager;
    final CurrentLocationResultListener callback;

    CurrentLocationTask(LocationManagerImpl manager, CurrentLocationResultListener callback)
    {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // Without fine-location permission, the listener gets status 1 with Integer.MAX_VALUE
        // coordinates and no address, and no search is started.
        if (!PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(), "android.permission.ACCESS_FINE_LOCATION"))
        {
            UiLog.debug("LocationManagerImpl", "getCurrentLocation | Missing Location permissions");
            callback.onCurrentLocation(1,
                    Integer.MAX_VALUE, Integer.MAX_VALUE, null, null, null);
            return;
        }

        // The finder is also handed to its own callback, so each callback outcome can disconnect
        // it.
        final CurrentLocationFinder lock = new CurrentLocationFinder();
        lock.connect(new CurrentLocationCallback(this, lock));
    }

}
