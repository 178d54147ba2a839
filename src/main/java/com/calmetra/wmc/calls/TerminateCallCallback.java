/*
 * Handles the result of terminating a call that is not established. It always notifies the
 * manager's modify listeners, then on failure asks the manager to terminate again using the URI of
 * the call captured at construction.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;

import unnamed.CallInfo;
import unnamed.UiLog;

/**
 * Terminate Call callback
 */
class TerminateCallCallback implements CallAPI.CallActionCallback
{
    final CallsManagerImpl manager;
    /**
     * The URI of this captured call, not the callback's uri argument, is used for the retry.
     */
    final CallInfo      call;

    TerminateCallCallback( CallsManagerImpl manager, CallInfo call )
    {
        this.manager = manager;
        this.call = call;
    }

    /**
     * Terminate call callback
     *
     * @param uri     Call URI
     * @param success Success response (false otherwise).
     */
    @Override
    public void onCallAction( URI uri, boolean success )
    {
        UiLog.debug( "CallsManager", "terminateCall | onCallAction | Hangup not established call." + " | uri=" + uri + " | success=" + success );
        // Listeners are notified before any retry, whether or not the request succeeded.
        manager.notifyModifyListenersStarted();
        if ( !success )
            manager.terminateCallByUri( call.getUri() );
    }
}
