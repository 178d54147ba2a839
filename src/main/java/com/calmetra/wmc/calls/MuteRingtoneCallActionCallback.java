/*
 * Logs the outcome of a request to mute the current incoming call's ringtone. The result is only
 * written to the debug log, and no manager state changes.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;

import unnamed.UiLog;

class MuteRingtoneCallActionCallback implements CallAPI.CallActionCallback
{
    final CallsManagerImpl manager;

    MuteRingtoneCallActionCallback( CallsManagerImpl manager )
    {
        this.manager = manager;
    }

    @Override
    public void onCallAction( URI uri, boolean success )
    {
        UiLog.debug( "CallsManager", "muteCurrentIncomingCallRingtone | onCallAction | uri=" + uri + " | success=" + success );
    }
}
