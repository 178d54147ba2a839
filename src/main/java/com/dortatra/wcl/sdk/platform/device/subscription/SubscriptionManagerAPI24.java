/*
 * Maps between SIM slot indexes and subscription ids and reports the default data and voice slots
 * and whether the user chooses a SIM per call, on Android N and later. The constructor obtains
 * TelecomManager and probes by reflection for a Settings.Global key name, a TelecomManager method
 * and a static SubscriptionManager method, keeping null for any that are absent.
 * isVoicePromptEnabled tries those sources in a fixed order before deferring to the base class.
 * Every query first checks READ_PHONE_STATE and returns -1 or false without it. getDefaultDataId
 * resolves the default data subscription through getSlotId.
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

@TargetApi(Build.VERSION_CODES.N)
public class SubscriptionManagerAPI24 extends SubscriptionManagerBase {

    /**
     * Bound to mTelecomManager in the constructor; null if the lookup failed or returned nothing.
     */
    ReflectionMethod<TelecomManager, PhoneAccountHandle> mGetUserSelectedOutgoingPhoneAccount;
    ReflectionMethod<SubscriptionManager, Boolean> mIsVoicePromptEnabled;

    /**
     * Settings.Global key name from the MULTI_SIM_VOICE_PROMPT static field, or null when that
     * field is absent.
     */
    String mMultiSimVoicePrompt;

    private final SubscriptionManager mSubscriptionManager = SubscriptionManager.from(COMLibApp.getContext());
    /**
     * Assigned inside the constructor's try block just before the method lookup that binds to it;
     * it stays null if getSystemService throws.
     */
    private TelecomManager mTelecomManager;
    private final DeviceController mDeviceController;

    public SubscriptionManagerAPI24(final Context context, DeviceController deviceController) throws Exception
    {
        super("SubscriptionManagerAPI24");

        mDeviceController = deviceController;

        // This load and the static-method load below are not wrapped in try, so an exception from
        // either propagates out of the constructor; a null result only leaves the field null.
        mMultiSimVoicePrompt = ReflectionField.loadOptionalStaticFieldValue(Settings.Global.class,
                "MULTI_SIM_VOICE_PROMPT", String.class);
        if (mMultiSimVoicePrompt != null) {
            ReportManagerAPI.info(mTag, "global setting MULTI_SIM_VOICE_PROMPT loaded");
        }

        try {
            mTelecomManager = (TelecomManager) COMLibApp.getContext().getSystemService(Context.TELECOM_SERVICE);
            mGetUserSelectedOutgoingPhoneAccount = ReflectionMethod.loadInstanceMethod(mTelecomManager,
                    "getUserSelectedOutgoingPhoneAccount", PhoneAccountHandle.class);
            if (mGetUserSelectedOutgoingPhoneAccount != null) {
                ReportManagerAPI.info(mTag, "getUserSelectedOutgoingPhoneAccount method loaded");
            }
        } catch (Exception e) {
        }

        mIsVoicePromptEnabled = ReflectionMethod.loadOptionalStaticMethod(SubscriptionManager.class,
                "isVoicePromptEnabled", boolean.class);
        if (mIsVoicePromptEnabled != null) {
            ReportManagerAPI.info(mTag, "isVoicePromptEnabled method loaded");
        }
    }

    @Override
    public int getDefaultDataId()
    {
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE) != PERMISSION_GRANTED) return -1;
        // -1 is SubscriptionManager.INVALID_SUBSCRIPTION_ID; any other id goes through getSlotId,
        // e.g. an active subscription 3 in slot 0 yields 0, and an inactive one yields -1.
        int sub_id = SubscriptionManager.getDefaultDataSubscriptionId();
        return (sub_id != -1) ? (getSlotId(sub_id)) : -1;
    }

    @Override
    public int getDefaultVoiceSlotId()
    {
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE) != PERMISSION_GRANTED) return -1;
        // Tel first, SIP second; -2 signals that neither scheme has a default outgoing account, -1
        // that one exists but gives no SIM slot.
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

        // Numeric account ids are mapped by the call provider; a null mapping becomes -1.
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
            // Non-numeric ids fall back to a short description of the form "label:slot", e.g.
            // "SIM:2" gives 2; a null description or a part count other than two gives -1.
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
                // Surrounding spaces after the colon are tolerated by the trim; a non-numeric
                // value gives -1.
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
        // Resolves only active subscriptions; any other id gives -1.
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
        // A slot index without an active subscription gives -1.
        SubscriptionInfo sub_info = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
        if (sub_info == null) return -1;
        return sub_info.getSubscriptionId();
    }

    @Override
    public boolean isVoicePromptEnabled()
    {
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE) != PERMISSION_GRANTED)
        {
            return false;
        }

        // The global setting takes precedence; when its row does not exist the
        // SettingNotFoundException is swallowed and the reflected methods are tried.
        if (mMultiSimVoicePrompt != null) {
            try
            {
                ReportManagerAPI.info(mTag, "isVoicePromptEnabled | Going to try global setting");
                // Only a stored 1 counts as enabled; any other value returns false immediately.
                return Settings.Global.getInt(COMLibApp.getContext().getContentResolver(), mMultiSimVoicePrompt) == 1;
            }
            catch (Settings.SettingNotFoundException e)
            {
            }
        }

        if (mGetUserSelectedOutgoingPhoneAccount != null) {
            ReportManagerAPI.info(mTag, "isVoicePromptEnabled | Going to try getUserSelectedOutgoingPhoneAccount method");
            // A null user-selected account is read as "ask every time", so it returns true; once
            // this method is present, the static isVoicePromptEnabled probe is never reached.
            return mGetUserSelectedOutgoingPhoneAccount.invoke() == null;
        }

        if (mIsVoicePromptEnabled != null)
        {
            ReportManagerAPI.info(mTag, "isVoicePromptEnabled | Going to try isVoiceEnabled method");
            return mIsVoicePromptEnabled.invoke();
        }

        // Used only when no reflected source is present and the global setting is absent or
        // missing.
        return super.isVoicePromptEnabled();
    }
}
