/*
 * Text action for the no-reply time of call forwarding, kept in the asynchronous
 * SUPPSERVICESSETTINGS_CALL_FORWARGING_NO_REPLY_TIME setting. onLoad fetches the stored seconds
 * through AsyncSettingsManager. onTextChanged validates user input before writing it back.
 * getSummary decorates the shown value with a unit. Each request carries a callback holding the
 * adapter, plus the fragment for reads.
 */
package com.calmetra.wmc.settings;

import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.dortatra.wcl.api.settings.Settings;
import com.calmetra.wmc.calls.utils.CallUtils;
import com.calmetra.wmc.settings.entities.TextSetting;

import unnamed.AsyncSettingsManager;
import unnamed.UiLog;

class SettingsInitializer$134$1 extends TextSetting.Action {
    final  /* synthetic */ SettingsInitializer$134 this$0;

    SettingsInitializer$134$1(SettingsInitializer$134 outer, String key) {
        super(key);
        this.this$0 = outer;
    }

    @Override
    public void onTextChanged(Fragment fragment, BaseAdapter adapter, String text) {
        // Input must parse as an integer within 5 to 180 inclusive. "30" passes and is sent as 30,
        // "4" or "181" show ERROR_INVALID_NO_REPLY_TIME, and "abc" or an empty string throw
        // NumberFormatException, are logged, and show the same error. Every rejection returns
        // before the base class sees the text, so nothing is written.
        int noReplyTime;
        try {
            noReplyTime = Integer.parseInt(text);
            if (noReplyTime < 5 || noReplyTime > 180) {
                showError(CallUtils.SupplementaryServices.Result.ERROR_INVALID_NO_REPLY_TIME);
                return;
            }
        } catch (NumberFormatException e) {
            UiLog.error("SettingsInitializer", "AsyncTextSettingAction | " + this.key + " | onTextChanged |  NumberFormatException : '" + text + "'");
            showError(CallUtils.SupplementaryServices.Result.ERROR_INVALID_NO_REPLY_TIME);
            return;
        }
        // The text is handed to the base class only after validation, and the parsed number is
        // sent as an Integer.
        super.onTextChanged(fragment, adapter, text);
        AsyncSettingsManager.getInstance().setAsyncSetting(this.key, Settings.SUPPSERVICESSETTINGS_CALL_FORWARGING_NO_REPLY_TIME, new SettingsInitializer$134$1$1(this, adapter), Integer.valueOf(noReplyTime));
    }

    @Override
    public void onLoad(Fragment fragment, BaseAdapter adapter) {
        super.onLoad(fragment, adapter);
        AsyncSettingsManager.getInstance().getAsyncSetting(this.key, Settings.SUPPSERVICESSETTINGS_CALL_FORWARGING_NO_REPLY_TIME, new SettingsInitializer$134$1$2(this, fragment, adapter));
    }

    @Override
    public String getSummary() {
        // A non-empty base summary gains a unit, so "30" becomes "30 seconds"; an empty or null
        // summary yields null instead of a bare " seconds".
        return !TextUtils.isEmpty(super.getSummary()) ? super.getSummary() + " seconds" : null;
    }
}
