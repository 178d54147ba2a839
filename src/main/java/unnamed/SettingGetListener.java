/*
 * Receives the asynchronous result of reading a setting and pushes it into the UI. The enabled
 * flag goes to the status item, and the whole pair is cached in SettingsNavigator under the
 * action's name. Only when CallUtils reports the result as OK does it rebind any setting item
 * registered under the action's label. In that case it then hands action.data to access$2300 and
 * refreshes the status item with the stored fragment and adapter.
 */
package unnamed;

import android.util.Pair;
import android.widget.BaseAdapter;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;
import com.calmetra.wmc.settings.SettingsManager;

import unnamed.AsyncCollectionSettingForwardListAction.ForwardingEntry;
import unnamed.AsyncCollectionSettingForwardListAction.ForwardingStatusItem;

class SettingGetListener
        implements SettingsAPI.GetAsyncSettingCallback<Pair<Boolean, URI>>
{

    final ForwardingStatusItem callback;

    final ForwardingEntry      action;

    final androidx.fragment.app.Fragment      fragmentActivity;

    final BaseAdapter          adapter;

    SettingGetListener(final ForwardingStatusItem callback,
            final ForwardingEntry action,
            final androidx.fragment.app.Fragment fragmentActivity,
            final BaseAdapter adapter)
    {
        this.callback = callback;
        this.action = action;
        this.fragmentActivity = fragmentActivity;
        this.adapter = adapter;
    }

    @Override
    public void onAsyncSettingGet(final Settings.SettingId settingId,
            final AsyncSettingActionResponse response,
            final Pair<Boolean, URI> value)
    {
        UiLog.debug("AsyncCollectionSettingForwardListAction",
                "SuppServices | getValue | " + action.getName() + " | mMediaType=" + action.getMediaType()
                        + " | onAsyncSettingGet : " + response.getResult() + " | value: {" + value.first + ","
                        + value.second + "}");
        // The flag and the cached pair are updated before the result check, so they change even
        // when the result is not OK; value.first is unboxed here.
        callback.setEnabled(value.first);
        SettingsNavigator.getInstance().putValue(action.getName(), value);
        if (!(CallUtils.SupplementaryServices.isResultOk(response.getResult())))
        {
            return;
        }
        // Refresh the matching setting item, if there is one.
        final SettingItem settingItem = SettingsManager.getInstance().getSetting(action.getLabel());
        if (settingItem != null)
        {
            settingItem.getPresenter().onBind(fragmentActivity, adapter);
        }
        ForwardingStatusItem.access$2300(callback, action.data);
        callback.refresh(fragmentActivity, adapter);
    }
}
