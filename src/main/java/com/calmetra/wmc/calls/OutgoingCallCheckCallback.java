package com.calmetra.wmc.calls;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.UriUtils;

import unnamed.CallUtils;
import unnamed.PeerResultListener;

/**
 * Outgoing Call Check Callback, which takes care of validation to start or not an outgoing call and if it's successful goes to makeCall
 */
class OutgoingCallCheckCallback implements PeerResultListener
{
    final CallsManagerImpl         manager;
    final URI                   uri;
    final boolean               isBreakout;
    final boolean               isVoiceOnly;
    final CallDefinitions.CallType callType;
    final boolean               flag;
    final Account            account;

    OutgoingCallCheckCallback( CallsManagerImpl manager, URI uri, boolean isBreakout,
                               boolean isVoiceOnly, CallDefinitions.CallType callType,
                               boolean flag, Account account )
    {
        this.manager = manager;
        this.uri = uri;
        this.isBreakout = isBreakout;
        this.isVoiceOnly = isVoiceOnly;
        this.callType = callType;
        this.flag = flag;
        this.account = account;
    }

    @Override
    public void onResult( URI stackUri, boolean success )
    {
        // The attempt needs both a successful check and a valid target uri. If either fails, the
        // modify flag is cleared and the failure is reported.
        if ( success && UriUtils.isValidUri( uri ) )
        {
            // verification for low battery for outgoing calls
            if ( !isBreakout && !isVoiceOnly && DeviceUtils.isLowBatteryNotCharging() )
            {
                // Voice-only and breakout calls skip both this battery check and the camera check.
                // The dialog takes over here, so no call is placed and the modify flag is left
                // unchanged.
                manager.showLowBatteryDialog( uri, callType, flag, account );
            }
            else if ( !isBreakout && !isVoiceOnly && CallUtils.isVideoCallType(
                    callType ) && !CallUtils.DeviceCamera.hasCamera() )
            {
                // Reached only for video call types on a device without a camera, and only after
                // the battery check passed.
                manager.showCameraUnavailableDialog( uri, flag, account );
            }
            else
            {
                // Set before makeCallOnAccount, so the flag is already true while the call is
                // being placed.
                manager.setModifyInProgress( true );
                manager.makeCallOnAccount( uri, callType, account );
            }
        }
        else
        {
            manager.setModifyInProgress( false );
            // The enriched data is cleared for stackUri from the check; the failed attempt is
            // reported for the dialled uri.
            EnrichedCallManagerHolder.getInstance().clearEnrichedCallData( stackUri );
            manager.onMakeCall( uri, false );
        }
    }
}
