/*
 * Handles the result of a hangup request. A success is only logged, while a failure either
 * notifies the manager's modify listeners when there is no current call, or retries termination
 * with the current call's URI.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;

import unnamed.UiLog;

/**
 * Callback action for terminating an <b>ongoing</b> call
 */
class HangupCallCallback implements CallAPI.CallActionCallback
{
    final CallsManagerImpl manager;

    HangupCallCallback( CallsManagerImpl manager )
    {
        this.manager = manager;
    }

    @Override
    public void onCallAction( URI uri, boolean success )
    {
        UiLog.debug( "CallsManager", "hangupCall | onCallAction | uri=" + uri + " success=" + success );
        if ( !success )
        {
            // The retry uses the manager's current call URI, not the uri reported to this
            // callback.
            if ( manager.currentCall == null )
                manager.notifyModifyListenersStarted();
            else
                manager.terminateCallByUri( manager.currentCall.getUri() );
        }
    }
}
