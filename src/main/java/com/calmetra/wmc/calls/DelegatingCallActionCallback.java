/*
 * Wraps an optional caller callback for call actions. On each result it clears the manager's
 * hold-in-progress flag, forwards the result if a callback was given, then asks the manager to
 * update the call for that URI.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;

/**
 * Call Action Callback
 */
class DelegatingCallActionCallback implements CallAPI.CallActionCallback
{
    final CallsManagerImpl         manager;
    final CallAPI.CallActionCallback callback;

    DelegatingCallActionCallback( CallsManagerImpl manager, CallAPI.CallActionCallback callback )
    {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onCallAction( URI uri, boolean success )
    {
        // The flag is cleared on both success and failure, before the wrapped callback runs.
        manager.holdInProgress = false;
        if ( callback != null )
            callback.onCallAction( uri, success );
        manager.updateCallForUri( uri );
    }
}
