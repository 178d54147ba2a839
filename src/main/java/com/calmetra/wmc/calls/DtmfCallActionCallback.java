package com.calmetra.wmc.calls;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;

import unnamed.UiLog;

/**
 * DTMF Callback.
 */
class DtmfCallActionCallback implements CallAPI.CallActionCallback
{
    final CallsManagerImpl manager;

    DtmfCallActionCallback( CallsManagerImpl manager )
    {
        this.manager = manager;
    }

    /**
     * Send DTMF callback
     *
     * @param uri     Call URI
     * @param success Success response (false otherwise).
     */
    @Override
    public void onCallAction( URI uri, boolean success )
    {
        // Only logs the outcome. A failed DTMF request is not retried and changes no call state.
        UiLog.debug( "CallsManager", "dialDTMF | onCallAction | Dial DTMF request." + " | callUri=" + uri + " | success=" + success );
    }
}
