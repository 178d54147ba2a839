/*
 * Maps between SIM slot indexes and subscription ids and reports the default voice slot and
 * whether the user is asked to pick a SIM for each call, on Android M and later. The constructor
 * probes for three optional sources: a Settings.Global key name, a TelecomManager method and a
 * static SubscriptionManager method, each found by reflection. Any one that is missing or fails to
 * load stays null, and isVoicePromptEnabled later tries them in a fixed order before falling back
 * to the base class. Every query first checks READ_PHONE_STATE and returns -1 or false without it.
 * getDefaultVoiceSlotId starts from the default outgoing phone account and derives a slot either
 * through the DeviceController's call provider or from the account's short description.
 */
package com.dortatra.wcl.sdk.platform.device.subscription;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionField;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;

@TargetApi(Build.VERSION_CODES.M)
public class SubscriptionManagerAPI23 extends SubscriptionManagerBase {

    /**
     * Bound to mTelecomManager at construction; null when the method could not be loaded, in which
     * case isVoicePromptEnabled skips this source.
     */
    ReflectionMethod<TelecomManager, PhoneAccountHandle> mGetUserSelectedOutgoingPhoneAccount;
    /**
     * Static method looked up on SubscriptionManager, null when unavailable; it is consulted only
     * when mGetUserSelectedOutgoingPhoneAccount is null.
     */
    ReflectionMethod<SubscriptionManager, Boolean> mIsVoicePromptEnabled;

    /**
     * Holds the Settings.Global key name read from the MULTI_SIM_VOICE_PROMPT static field, or
     * null if that field was not found.
     */
    String mMultiSimVoicePrompt;

    /**
     * Both system services are taken from COMLibApp.getContext() during field initialization,
     * before the constructor body runs; the constructor's context parameter is not used for them.
     */
    private SubscriptionManager mSubscriptionManager = SubscriptionManager.from(COMLibApp.getContext());
    private TelecomManager mTelecomManager = (TelecomManager) COMLibApp.getContext().getSystemService(Context.TELECOM_SERVICE);
    /**
     * Supplies the call provider that turns numeric phone account ids into slot indexes.
     */
    private final DeviceController mDeviceController;

    public SubscriptionManagerAPI23(final Context context, DeviceController deviceController) throws Exception
    {
        super("SubscriptionManagerAPI23");

        mDeviceController = deviceController;

        // Each probe has its own try, so a failure leaves only that member null and neither stops
        // the later probes nor construction.
        try {
            mMultiSimVoicePrompt = ReflectionField.loadOptionalStaticFieldValue(Settings.Global.class,
                    "MULTI_SIM_VOICE_PROMPT", String.class);
            if (mMultiSimVoicePrompt != null) {
                ReportManagerAPI.info(mTag, "global setting MULTI_SIM_VOICE_PROMPT loaded");
            }
        } catch (Exception e) {
        }

        try {
            // Relies on mTelecomManager, which field initialization has already set.
            mGetUserSelectedOutgoingPhoneAccount = ReflectionMethod.loadInstanceMethod(mTelecomManager,
                    "getUserSelectedOutgoingPhoneAccount", PhoneAccountHandle.class);
            if (mGetUserSelectedOutgoingPhoneAccount != null) {
                ReportManagerAPI.info(mTag, "getUserSelectedOutgoingPhoneAccount method loaded");
            }
        } catch (Exception e) {
        }

        try {
            mIsVoicePromptEnabled = ReflectionMethod.loadOptionalStaticMethod(SubscriptionManager.class,
                    "isVoicePromptEnabled", boolean.class);
            if (mIsVoicePromptEnabled != null) {
                ReportManagerAPI.info(mTag, "isVoicePromptEnabled method loaded");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Without READ_PHONE_STATE no query is made and -1 is returned.
     * Returns -2 when there is no default outgoing account for tel or sip. Returns -1 when the
     * account is not SIM-backed or no slot can be derived. Otherwise returns the slot index.
     */
    @Override
    public int getDefaultVoiceSlotId()
    {
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE) != PERMISSION_GRANTED)
        {
            return -1;
        }
        // The tel scheme is tried first and SIP second; -2 is returned only when neither scheme
        // has a default account.
        PhoneAccountHandle handle = mTelecomManager.getDefaultOutgoingPhoneAccount(PhoneAccount.SCHEME_TEL);
        if (handle == null)
        {
            handle = mTelecomManager.getDefaultOutgoingPhoneAccount(PhoneAccount.SCHEME_SIP);
            if (handle == null)
            {
                ReportManagerAPI.info(mTag, "getDefaultVoiceSlotId | slotId=-2");
                return -2;
            }
        }

        PhoneAccount account = mTelecomManager.getPhoneAccount(handle);
        if (account == null || !account.hasCapabilities(PhoneAccount.CAPABILITY_SIM_SUBSCRIPTION))
        {
            ReportManagerAPI.info(mTag, "getDefaultVoiceSlotId | slotId=-1");
            return -1;
        }

        // A purely numeric id is handed to the call provider as a stored value to map to a slot; a
        // null result means no mapping and gives -1.
        if (TextUtils.isDigitsOnly(handle.getId()))
        {
            Integer slotId = mDeviceController.getCallProvider().convertSlotIdFromDBValue(handle.getId());
            if (slotId == null)
            {
                ReportManagerAPI.info(mTag, "getDefaultVoiceSlotId | slotId=-1");
                return -1;
            }

            ReportManagerAPI.info(mTag, "getDefaultVoiceSlotId | slotId=" + slotId);
            return slotId;
        }
        else
        {
            // Otherwise the slot must follow a single colon in the short description: "SIM:1"
            // splits into "SIM" and "1" and yields 1, while "SIM 1" (one part), "SIM:" (split
            // drops the trailing empty part) or "a:b:1" (three parts) give -1.
            CharSequence description = account.getShortDescription();
            if (description == null)
            {
                ReportManagerAPI.info(mTag, "getDefaultVoiceSlotId | slotId=-1");
                return -1;
            }
            String[] items = description.toString().split(":");
            if (items.length != 2)
            {
                ReportManagerAPI.info(mTag, "getDefaultVoiceSlotId | slotId=-1");
                return -1;
            }

            int slotId = -1;
            try {
                // Trim accepts a value such as " 2" after the colon, while a non-numeric part such
                // as "x" ends in -1; unlike the numeric-id branch, a successful parse here is not
                // logged.
                slotId = Integer.parseInt(items[1].trim());
            } catch (NumberFormatException e) {
                ReportManagerAPI.info(mTag, "getDefaultVoiceSlotId | slotId=-1");
                return -1;
            }

            return slotId;
        }
    }

    @Override
    public int getSlotId(int subscriptionId)
    {
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE) != PERMISSION_GRANTED)
        {
            return -1;
        }
        // Only active subscriptions resolve; an unknown or inactive id yields -1.
        SubscriptionInfo sub_info = mSubscriptionManager.getActiveSubscriptionInfo(subscriptionId);
        if (sub_info == null) return -1;
        return sub_info.getSimSlotIndex();
    }

    @Override
    public int getSubscriptionId(int slotId)
    {
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE) != PERMISSION_GRANTED)
        {
            return -1;
        }
        // An empty slot or an index with no active subscription likewise yields -1.
        SubscriptionInfo sub_info = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
        if (sub_info == null) return -1;
        return sub_info.getSubscriptionId();
    }

    @Override
    public boolean isVoicePromptEnabled()
    {
        // Without the permission the answer is false rather than the base class value.
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE) != PERMISSION_GRANTED)
        {
            return false;
        }

        // Sources are tried in order: global setting, then user-selected outgoing account, then
        // the static method, then the base class, and the first one present decides; a missing
        // setting row falls through to the next source.
        if (mMultiSimVoicePrompt != null) {
            try
            {
                ReportManagerAPI.info(mTag, "isVoicePromptEnabled | Going to try global setting");
                // A stored 1 means prompting is on; any other value, e.g. 0, returns false without
                // trying the other sources.
                return Settings.Global.getInt(COMLibApp.getContext().getContentResolver(), mMultiSimVoicePrompt) == 1;
            }
            catch (Settings.SettingNotFoundException e)
            {
            }
        }

        if (mGetUserSelectedOutgoingPhoneAccount != null) {
            ReportManagerAPI.info(mTag, "isVoicePromptEnabled | Going to try getUserSelectedOutgoingPhoneAccount method");
            // No user-selected outgoing account means the user is asked on each call, so a null
            // result maps to true.
            return mGetUserSelectedOutgoingPhoneAccount.invoke() == null;
        }

        if (mIsVoicePromptEnabled != null)
        {
            ReportManagerAPI.info(mTag, "isVoicePromptEnabled | Going to try isVoiceEnabled method");
            return mIsVoicePromptEnabled.invoke();
        }

        // Reached when the global setting is absent or has no row and both reflected methods are
        // null.
        return super.isVoicePromptEnabled();
    }
}
