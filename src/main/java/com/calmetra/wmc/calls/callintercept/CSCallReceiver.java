package com.calmetra.wmc.calls.callintercept;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.SIMManagerAPI;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.RestrictNumberManager;
import com.calmetra.wmc.calls.enriched.EnrichedCallManager;
import com.calmetra.wmc.media.headset.HeadsetManager;
import com.calmetra.wmc.settings.SettingsManager;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.SimCardUtils;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountLoginManager;
import unnamed.CallReceiverUtils;
import unnamed.CallSettings;
import unnamed.CallUtils;
import unnamed.FeatureFlags;
import unnamed.UiLog;

/**
 * This broadcast receiver receive outgoing calls and decide to reroute or not.
 */
public class CSCallReceiver extends BroadcastReceiver {

	/**
	 * Filled once, on the first construction while COMLib is loaded. getInterceptedCodes returns
	 * this same static list, so every caller shares one instance.
	 */
	private static final List<Integer> interceptedCodes = new ArrayList<>();

	// Whether the call intercept setting still needs an update
	private static boolean needsSettingUpdate = true;

	/**
	 * Set inside onReceive when an intercept-related preference changes, and cleared at its end
	 * after one settings refresh. An early return leaves it set until a later call reaches the
	 * end.
	 */
	private static boolean pendingRestore = false;

	/**
	 * Does nothing until COMLib is loaded. Both steps are guarded, so repeated construction adds
	 * no duplicate codes and keeps an existing hint timestamp.
	 */
	public CSCallReceiver() {
		if(!COMLibApp.isCOMLibLoaded()) return;
		if(interceptedCodes.isEmpty()){
			interceptedCodes.add(0);
			interceptedCodes.add(4);
			interceptedCodes.add(49);
		}
		// Starts the hint clock when the default call action is 2 and no timestamp is stored (-1).
		// fallbackToSetting shows the hint only seven days after this timestamp.
		if(CallReceiverUtils.getDefaultCallAction() == 2
				&& PreferencesProvider.getDefaultPreferences().getDefaultAppHintTimestamp() == -1){

			UiLog.debug("CSCallReceiver","CSCallReceiver | First time app configuration, set cs call timestamp to= "+ System.currentTimeMillis());
			PreferencesProvider.getDefaultPreferences().setDefaultAppHintTimestamp(System.currentTimeMillis());
		}
    }

	/**
	 * Called when a call intent is received.
	 *
	 * @param context The Context in which the receiver is running.
	 * @param intent  The Intent being received.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if(!COMLibApp.isCOMLibLoaded()) return;
		UiLog.debug("CSCallReceiver", "onReceive | isOrderedBroadcast="+isOrderedBroadcast()
				+" | intent="+ DebugStrings.intentToString(intent));

		if(!intent.hasExtra(Intent.EXTRA_PHONE_NUMBER)) {
			UiLog.warnMessage("CSCallReceiver", "onReceive | There's no phone number available on the received intent.");
			return;
		}

		String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		// check emergency call or if it is USSD number
		if(CallUtils.isEmergencyNumber(number) || PhoneNumberUtils.isUSSD(number) || !UriUtils.isValidPhoneNumber(number)){
			UiLog.debug("CSCallReceiver", "onReceive | Invalid phone number");
			return;
		}

		// check if cs calls are available for this mAccount
		if(!AccountManager.getInstance().getDefaultAccountCapabilities().hasCsCallCapability()) {
			UiLog.warnMessage("CSCallReceiver", "onReceive | Call intercept not available.");
			// With -1 stored, the seven-day hint in fallbackToSetting cannot fire until the
			// constructor starts the clock again.
			PreferencesProvider.getDefaultPreferences().setDefaultAppHintTimestamp(-1);
			return;
		}

		// skip this call if interception was turned off for it, and turn it back on
		if(!PreferencesProvider.getDefaultPreferences().isInterceptNextCall()) {
			// One-shot bypass. ProceedCallListener and InterceptCallTask clear this flag before
			// redialing through the system dialer, so that redial passes through here once and the
			// flag is re-armed.
			PreferencesProvider.getDefaultPreferences().setInterceptNextCall(true);
			return;
		}

		// check if there is an existing native call ...
		if(CallHandlerHolder.getInstance().getCurrentCall()!=null){
			// While a native call is up, only a redial of the same peer continues. Any other
			// number is left to the native dialer.
			URI currentCallUri = CallHandlerHolder.getInstance().getCurrentCall().getPeerUri();
			URI newCallUri = CallReceiverUtils.getPhoneNumberUri(intent);
			UiLog.debug("CSCallReceiver", "onReceive | Already on native call | currentCallUri=" + currentCallUri + " | newCallUri="+ newCallUri);

			// and if it's a different number, do not proceed
			if(!UriUtils.isEqualUri(currentCallUri, newCallUri)) return;
		}

		// verify if number is restricted by user. Verify if needed to open action policy dialog
		if(RestrictNumberManager.INSTANCE.isRestricted(number) && RestrictedCallInterceptor.shouldInterceptCall(intent)){

            UiLog.debug("CSCallReceiver", "onReceive | This number is restricted.");

			// The action intent is started before the broadcast is aborted. abortCallIntent also
			// nulls the result data, so the native dialer does not place this call.
			ActivityUtils
                    .safeStartActivity(context, RestrictNumberManager.INSTANCE.getActionIntent(number));
            abortCallIntent();
			return;
		}

        // do not intercept short codes when VoLTE is enabled
        if (PhoneNumberUtils.isShortCode(number) && FeatureFlags.isVolteEnabled()) {

            UiLog.debug("CSCallReceiver", "onReceive | This number is too short.");

            return;
        }

		//check if vilte is enable. If so, don't intercept the call
		if (FeatureFlags.isVilteEnabled()) {
			UiLog.debug("CSCallReceiver", "onReceive | ViLTE enable. Unable to intercept calls.");
			return;
		}

		// get our account.....
		Account account = AccountManager.getInstance().getCurrentAccount();
		if(account==null || !account.isStarted()){
			UiLog.debug("CSCallReceiver", "onReceive | Invalid account, Nimbus Account not started.");
			return;
		}
		SIMManagerAPI simm = account.getSimManagerApi();
		if(simm==null){
			UiLog.debug("CSCallReceiver", "onReceive | Invalid SIMManagerAPI.");
			return;
		}

		UiLog.info("CSCallReceiver", "onReceive | [ deviceModel=" + PlatformService.getInstance().getDeviceModel() + "] "
				+ " | simSlotId=" + simm.getActiveSIMSlotInfo().getSlotId()
				+ " | intentReader=" + PlatformService.getInstance().deviceController().getCallIntentReader().getSlotIdFromIntent(intent));

		// only intercept calls in supported networks
		if(!CallReceiverUtils.isUsingValidNetwork()){

            UiLog.debug("CSCallReceiver", "onReceive | User is using an invalid network type.");

			return;
		}

		// The flag is static, so this update runs at most once per process, on the first call that
		// gets here with smart calling enabled.
		if(needsSettingUpdate && CallReceiverUtils.isSmartCallingEnabled()) {
			needsSettingUpdate = false;
			UiLog.debug("CSCallReceiver", "onReceive | Update call intercept setting.");
            AccountLoginManager.getDefaultManager().reset();
		}

		// record the first cs call
		if(!PreferencesProvider.getDefaultPreferences().isFirstCsCallDetected()) {
			// Recorded even if this call is not intercepted later. pendingRestore requests one
			// settings refresh at the end of onReceive.
			UiLog.debug("CSCallReceiver", "onReceive | First cscall detected.");
			PreferencesProvider.getDefaultPreferences().setFirstCsCallDetected(true);
			PreferencesProvider.getDefaultPreferences().setFirstCsCallSlotAvailable(CallReceiverUtils.isSlotAvailableForIntent(intent));
			pendingRestore = true;
		}

		// check if user is using Bluetooth device
		if (HeadsetManager.getInstance().isConnected(1)) {
			// This check comes after the first-call record, so a call made with a headset still
			// counts as the first CS call.
			UiLog.debug("CSCallReceiver", "onReceive | Device is connected to a Bluetooth headset.");
			return;
		}

		// check the cs calls service state
		int csCallService = PreferencesProvider.getDefaultPreferences().getCallServiceState();
        // Subscription mode 1 turns VoLTE handling off below even when the VoLTE feature flag is
        // on.
        boolean isPsOnlyUser = (SimCardUtils.getSubscriptionMode() == 1);
        boolean isVoltEnabled = FeatureFlags.isVolteEnabled() && !isPsOnlyUser;

		// Restricted numbers with call intercept enabled skip the call service and general VoLTE
		// checks. With VoLTE they continue only in AUTOMATIC mode.
		if(RestrictNumberManager.INSTANCE.isRestricted(number) && CallReceiverUtils.isCallInterceptEnabled()){
			/*
			with VoLTE enabled, restricted numbers are only intercepted in automatic mode
			 */
			if (isVoltEnabled && CallReceiverUtils.getCallAppMode() != CallSettings.RoutingMode.AUTOMATIC) {
				UiLog.debug("CSCallReceiver", "onReceive | VoLTE enable, but call receiver state is not automatic. Unable to intercept restricted number."
				);
				return;
			}
		}
		else {
			// Call service state 2 stops interception of non-restricted numbers only.
			if (csCallService == 2) {

                UiLog.debug("CSCallReceiver", "onReceive | Call service disabled. Unable to intercept calls.");

                return;
			}

           else if (isVoltEnabled) {

               UiLog.debug("CSCallReceiver", "onReceive | VoLTE enable. Unable to intercept calls.");

               return;
           }

		}

		// check if VoIP capability is available otherwise do not intercept the cs call
		if (!AccountManager.getInstance().getDefaultAccountCapabilities().getFlashMessageApi() && !AccountManager.getInstance().getDefaultAccountCapabilities().getPaniApi()) {
			UiLog.debug("CSCallReceiver", "onReceive | VoIP calls are not available");
			return;
		}

		// check if user is registered for this mAccount
		if(!AccountManager.getInstance().isRegistered()){
			UiLog.debug("CSCallReceiver", "onReceive | User is not registered.");
			return;
		}

		// Enriched calling takes precedence. isInterceptAvailable always returns true, so the
		// default path runs whenever enriched calling is not available.
		if (EnrichedCallManager.canInterceptCall()) {
			handleCallIntercept(context, intent, CallSettings.InterceptionType.ENRICHED_CALLING_INTERCEPTION, isVoltEnabled);
		} else if (CallInterceptor.isInterceptAvailable()){
			handleCallIntercept(context, intent, CallSettings.InterceptionType.DEFAULT_CALL_INTERCEPTION, isVoltEnabled);
		}
		// One refresh covers every preference change made above.
		if (pendingRestore) {
			pendingRestore = false;
			SettingsManager.getInstance().notifySettingsChanged();
		}
	}

	/**
	 * Applies the call app mode. DISABLE leaves the call to the native dialer. ALWAYS_USE_SETTING
	 * defers to the default call action. Any other mode tries smart calling and falls back to the
	 * setting when it cannot be used.
	 */
	private void handleCallIntercept(Context context, Intent intent,CallSettings.InterceptionType interceptionType, boolean isVoltEnabled) {
		boolean hasCallTypeExtra = CallReceiverUtils.hasCallTypeExtra(intent);
		switch (CallReceiverUtils.getCallAppMode()) {
			case DISABLE:
				UiLog.info("CSCallReceiver", "handleCallIntercept | Call intercept blacklisted.");
				PreferencesProvider.getDefaultPreferences().setCallIntercepted(false);
				break;
			case ALWAYS_USE_SETTING:
				UiLog.info("CSCallReceiver", "handleCallIntercept | Call intercept always use setting.");
				fallbackToSetting(context, intent, interceptionType);
				break;
			default:
				UiLog.info("CSCallReceiver", "handleCallIntercept | Call intercept automatic.");

				boolean isVoicePromptEnable = CallReceiverUtils.isVoicePromptEnabled();
				boolean isSmartCallingCapable = CallReceiverUtils.isSmartCallingCapable(intent);
				boolean isVoicePromptSimCardInfoValid = CallReceiverUtils.isVoicePromptSimInfoValid();
				// If VoLTE is not enabled, fall back to the setting when smart calling can't be used:
				// 		1. Device is not smart calling capable
				// 		2. Smart calling is not enabled
				// 		3. Voice prompt is enabled but its sim slot info is not valid
				UiLog.debug("CSCallReceiver", "handleCallIntercept | Is provisioning mode hard sim: "+ CallReceiverUtils.isSmartCallingEnabled() + " | is voice prompt enable: "+ isVoicePromptEnable + " | is voice prompt sim slot info valid: "+ isVoicePromptSimCardInfoValid + " | is smart calling capable: "+ isSmartCallingCapable);

				// With VoLTE on, the smart calling checks are skipped and only the slot checks
				// below decide.
				if (!isVoltEnabled
                        && (!isSmartCallingCapable
						|| !CallReceiverUtils.isSmartCallingEnabled()
						|| isVoicePromptEnable && !isVoicePromptSimCardInfoValid)) {
					UiLog.info("CSCallReceiver", "handleCallIntercept | Smart calling capability not detected, fallback to use setting.");

					fallbackToSetting(context, intent, interceptionType);
				} else {
					// Direct interception happens only when the intent's SIM slot matches the
					// provisioned one.
					if (CallReceiverUtils.isSlotIdMatchingIntent(intent)) {
						UiLog.info("CSCallReceiver", "handleCallIntercept | Call made from provisioned sim slot, intercept call.");

						// prevent calling through default dialer for now
						abortCallIntent();
						CallReceiverUtils.setDefaultCallAction(0);

						// A refresh is requested only when the intercepted state flips from false
						// to true.
						if(!PreferencesProvider.getDefaultPreferences().isCallIntercepted()){
							pendingRestore = true;
						}
						// inform that the call was intercepted
						PreferencesProvider.getDefaultPreferences().setCallIntercepted(true);

						URI uri = CallReceiverUtils.getPhoneNumberUri(intent);

						if(PreferencesProvider.getDefaultPreferences().isEnrichedCallInterceptEnabled() && interceptionType == CallSettings.InterceptionType.ENRICHED_CALLING_INTERCEPTION) {
							EnrichedCallManager.interceptCall(context, intent, hasCallTypeExtra, uri);
						} else {
							CallInterceptor.interceptCall(context, uri, intent, hasCallTypeExtra);
						}
					} else if (FeatureFlags.isVolteEnabled() && interceptionType == CallSettings.InterceptionType.ENRICHED_CALLING_INTERCEPTION && !CallReceiverUtils.hasSlotIdFromIntent(intent)){
						abortCallIntent();
						URI callUri = CallReceiverUtils.getPhoneNumberUri(intent);
						EnrichedCallManager.interceptCall(context,callUri, intent, hasCallTypeExtra, 2);
					}else {
                        // The broadcast is not aborted here, so the native dialer places the call.
                        UiLog.warnMessage("CSCallReceiver",
                                "handleCallIntercept | Call not intercepted.");
						// call intent was not made on the provisioned sim slot, restore back to default
						CallReceiverUtils.setDefaultCallAction(0);
						PreferencesProvider.getDefaultPreferences().setCallIntercepted(false);
					}
				}
				break;
		}
	}

	/**
	 * Abort outgoing call. Prevent native application to handle the call.
	 */
	private void abortCallIntent() {
		UiLog.info("CSCallReceiver", "abortCallIntent | Call intercepted. Aborting call intent");

		// Nulling the result data cancels the outgoing call. Aborting stops lower-priority
		// receivers. Both take effect only in an ordered broadcast.
		setResultData(null);
		abortBroadcast();
	}

	/**
	 * Follows the stored default call action. 1 intercepts without asking. 2 leaves the call to
	 * the native dialer, except for the default-app hint on default interception. Any other value
	 * aborts and asks. The default label comes before case 2, but Java still matches case 2 and
	 * every branch breaks.
	 */
	private void fallbackToSetting(Context context, Intent intent, CallSettings.InterceptionType interceptionType) {
		URI uri = CallReceiverUtils.getPhoneNumberUri(intent);
		boolean hasCallTypeExtra = CallReceiverUtils.hasCallTypeExtra(intent);
		// the intercepted state changes, so the settings need a refresh
		if(PreferencesProvider.getDefaultPreferences().isCallIntercepted()){
			// A refresh is requested only when the stored state actually flips from true to false.
			pendingRestore = true;
		}
		// inform that the call was not intercepted
		PreferencesProvider.getDefaultPreferences().setCallIntercepted(false);
		int defaultAction = CallReceiverUtils.getDefaultCallAction();
		switch(defaultAction){
			case 1:
				abortCallIntent();
				CallInterceptor.interceptCall(context, uri, intent, hasCallTypeExtra);
				break;
			default:
				abortCallIntent();
				if(interceptionType == CallSettings.InterceptionType.ENRICHED_CALLING_INTERCEPTION) {
					EnrichedCallManager.interceptCall(context, uri, intent, hasCallTypeExtra, false, 1);
				} else {
					CallInterceptor.showDefaultAppDialog(context, uri, intent, hasCallTypeExtra);
				}
				break;
			case 2:

				if(interceptionType == CallSettings.InterceptionType.DEFAULT_CALL_INTERCEPTION){
					long timestamp = PreferencesProvider.getDefaultPreferences().getDefaultAppHintTimestamp();
					// Example: a timestamp set on day 0 means a call on day 6 goes through
					// unasked, while a call on day 7 or later aborts and shows the hint. With -1
					// the hint never shows.
					if(timestamp!= -1 && (System.currentTimeMillis()-timestamp >= CallSettings.SEVEN_DAYS_MILLIS)){
						abortCallIntent();
						CallInterceptor.showDefaultAppHintDialog(context, uri, intent, hasCallTypeExtra);
					}
				}
				break;
		}
	}

	/**
	 * Returns the shared mutable list itself, not a copy.
	 */
	public static List<Integer> getInterceptedCodes() {
		return interceptedCodes;
	}

}
