/*
 * Receives a cluster query result for one missed call. If that result already holds a missed call,
 * the call notification is posted at once; otherwise it is queued in the helper's shared pending
 * list.
 */
package com.calmetra.wmc.notifications;

import com.calmetra.libs.notifications.NotificationData;
import com.calmetra.wmc.utils.CollectionUtils;

import java.util.List;

import unnamed.CallNotification;
import unnamed.ClusterCallback;
import unnamed.UiLog;

/**
 * Missed Call cluster callback
 */
final class MissedCallCallback implements ClusterCallback
{
    /**
     * The notification this callback acts on, fixed at construction.
     */
    final CallNotification missedCallNotification;

    MissedCallCallback(CallNotification missedCallNotification)
    {
        this.missedCallNotification = missedCallNotification;
    }

    @Override
    public void onResult(List<NotificationData> info)
    {
        // An empty result is treated like one with no missed call, so both cases queue the
        // notification instead of posting it.
        if (CollectionUtils.isEmptyList(info) || !NotificationHelper.containsMissedCall(info))
        {
            NotificationHelper.pendingMissedCalls.add(missedCallNotification);
        }
        else
        {
            UiLog.debug("NotificationManager", "createMissedCallNotification. has already missed voip call");
            NotificationHelper.getManager().postCallNotification(missedCallNotification);
        }
    }
}
