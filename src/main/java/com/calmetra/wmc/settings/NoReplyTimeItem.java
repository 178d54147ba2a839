/*
 * Edits the call forwarding no-reply time. onBind requests the current value into
 * NoReplyTimeGetCallback, and performAction validates typed text before writing it through
 * SettingsNavigator with CallSettingSetCallback. Both calls use the inherited phoneNumber as the
 * key.
 */
package com.calmetra.wmc.settings;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.dortatra.wcl.api.settings.Settings;

import unnamed.CallUtils;
import unnamed.ForwardSettingAction;
import unnamed.SettingsNavigator;
import unnamed.UiLog;

/**
 * Click listener for call forward no reply time
 */
class NoReplyTimeItem extends ForwardSettingAction.SimpleForwardAction {
    final NoReplyTimeProvider provider;

    NoReplyTimeItem(NoReplyTimeProvider aProvider, String aSettingName) {
        super(aSettingName);
        provider = aProvider;
    }

    @Override
    public String getDescription() {
        // A non-empty description gets a seconds suffix, so "30" becomes "30 seconds". An empty or
        // null description yields null.
        if (!TextUtils.isEmpty(super.getDescription())) {
            return super.getDescription() + " seconds";
        }

        return null;
    }

    @Override
    public void performAction(androidx.fragment.app.Fragment activity, BaseAdapter adapter, String event) {
        int noReplyTime;
        try {
            noReplyTime = Integer.parseInt(event);
            // Values outside 5..180 report ERROR_INVALID_NO_REPLY_TIME and stop before anything is
            // stored or sent. The bounds 5 and 180 themselves pass.
            if (noReplyTime < 5 || noReplyTime > 180) {
                validateTarget(CallUtils.SupplementaryServices.SuppServicesResult.ERROR_INVALID_NO_REPLY_TIME);
                return;
            }
        } catch (NumberFormatException e) {
            UiLog.warnMessage("SettingsInitializer", "setCallForwardingNoReplyTime | onTextChanged | NumberFormatException | " + "mId=" + phoneNumber + " |   state=" + event);
            validateTarget(CallUtils.SupplementaryServices.SuppServicesResult.ERROR_INVALID_NO_REPLY_TIME);
            return;
        }

        // The superclass handles the accepted text before the write starts. The parsed int, not
        // the text, is what gets sent.
        super.performAction(activity, adapter, event);
        SettingsNavigator.getInstance().setAsyncSetting(phoneNumber, Settings.SUPPSERVICESSETTINGS_CALL_FORWARGING_NO_REPLY_TIME, new CallSettingSetCallback(this, adapter), noReplyTime);
    }

    @Override
    public void onBind(androidx.fragment.app.Fragment activity, BaseAdapter adapter) {
        super.onBind(activity, adapter);
        // A fresh read is requested on every bind, and the callback fills in the title when it
        // succeeds.
        SettingsNavigator.getInstance().getAsyncSetting(phoneNumber, Settings.SUPPSERVICESSETTINGS_CALL_FORWARGING_NO_REPLY_TIME, new NoReplyTimeGetCallback(this, activity, adapter));
    }
}
