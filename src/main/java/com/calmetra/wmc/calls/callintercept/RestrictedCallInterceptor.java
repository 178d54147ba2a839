/*
 * Decides whether an outgoing call intent should be intercepted, returning true to intercept. It
 * runs its checks in a fixed order: a usable registered account, no connected headset of type 1,
 * the call app mode, hard SIM provisioning, and finally smart calling readiness and SIM slot
 * matching. Several branches hand the decision to the user's default call action through
 * shouldUseUserSetting.
 */
package com.calmetra.wmc.calls.callintercept;

import android.content.Intent;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.media.headset.HeadsetManager;

import unnamed.CallReceiverUtils;
import unnamed.UiLog;

public class RestrictedCallInterceptor
{
    public static boolean shouldInterceptCall(Intent intent)
    {
        Account account1 = AccountManager.getInstance().getPrimaryAccount();
        Account account2 = AccountManager.getInstance().getSecondaryAccount();
        // The secondary account is consulted only when the primary one is missing, stopped or
        // unregistered; a working primary account skips both checks below.
        if(account1 == null || !account1.isStarted() || !account1.isRegistered())
        {
            if(account2 == null || !account2.isStarted())
            {
                UiLog.debug("RestrictedCallInterceptor", "canInterceptCall | no accounts loaded");
                return false;
            }

            if(!account2.isRegistered())
            {
                UiLog.debug("RestrictedCallInterceptor", "canInterceptCall | no accounts registered");
                return false;
            }
        }

        // 1 selects the Bluetooth headset
        if(HeadsetManager.getInstance().isConnected(1))
        {
            UiLog.debug("RestrictedCallInterceptor", "canInterceptCall | Device is connected to a Bluetooth headset");
            return false;
        }

        // Modes other than the two listed fall through to the provisioning checks.
        switch(CallReceiverUtils.getCallAppMode())
        {
            case DISABLE:
                UiLog.info("RestrictedCallInterceptor", "canInterceptCall | call intercept blacklisted");
                return false;

            case ALWAYS_USE_SETTING:
                return shouldUseUserSetting();
        }

        // Without hard SIM provisioning the call can always be intercepted
        if(!CallReceiverUtils.isSmartCallingEnabled())
        {
            UiLog.debug("RestrictedCallInterceptor", "canInterceptCall | Is not provisioned with hardsim");
            return true;
        }

        // Check necessary values required to perform a smart calling
        final boolean isVoicePromptEnabled = CallReceiverUtils.isVoicePromptEnabled();
        final boolean isSmartCallingCapable = CallReceiverUtils.isSmartCallingCapable(intent);
        final boolean isVoicePromptSlotInfoValid = CallReceiverUtils.isVoicePromptSimInfoValid();
        UiLog.debug(
                "RestrictedCallInterceptor",
                "canInterceptCall | is voice prompt enable: " + isVoicePromptEnabled +
                        " | is voice prompt sim slot info valid: " + isVoicePromptSlotInfoValid +
                        " | is smart calling capable: " + isSmartCallingCapable
        );
        // For example, capable=true, voice prompt enabled=true and slot info invalid defers to the
        // user setting, while with voice prompt enabled=false the slot info is not considered at
        // all.
        if(!isSmartCallingCapable || (isVoicePromptEnabled && !isVoicePromptSlotInfoValid))
        {
            return shouldUseUserSetting();
        }

        // A call that is ready for smart calling is intercepted only when its slot matches the
        // intent; otherwise it is left alone.
        if(CallReceiverUtils.isSlotIdMatchingIntent(intent))
        {
            UiLog.debug("RestrictedCallInterceptor", "canInterceptCall | call made from active sim slot");
            return true;
        }

        return false;
    }

    /**
     * Reads the default call action and treats only the value 1 as permission to intercept; every
     * other value yields false.
     */
    private static boolean shouldUseUserSetting()
    {
        final int defaultCallAppAction = CallReceiverUtils.getDefaultCallAction();
        UiLog.info(
                "RestrictedCallInterceptor",
                "processUserSetting | call intercept always use setting | defaultCallAppAction=" + defaultCallAppAction
        );
        return (defaultCallAppAction == 1);
    }
}
