/*
 * Describes a toggle settings row. ToggleSettingAction is built with chained setters and holds a
 * ToggleSettingBaseAction presenter that reacts to switch changes. AsyncToggleSettingAction keeps
 * its own checked flag and refreshes the list adapter through the UI handler.
 * AsyncToggleSettingForwardAction turns a toggle into a forwarding request through
 * SettingsNavigator after checking the stored forwarding address. dispatchStateChanged runs the
 * presenter's onStateChanged before the item's listeners.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.BaseAdapter;

import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.settings.AsyncSettingKey;
import com.dortatra.wcl.api.settings.SuppServicesSettingsDefinitions;
import com.calmetra.wmc.settings.SettingsManager;
import com.calmetra.wmc.settings.ui.SettingsListAdapter;
import com.calmetra.wmc.uri.UriManager;

public class ToggleSettingAction extends SettingItem {
    private boolean enabled = false;

    public ToggleSettingAction() {
        // Every setter below returns this, so a row can be configured in one chained expression.
        super(2);
    }

    public static class AsyncToggleSettingAction extends ToggleSettingBaseAction {
        public String settingName;
        private boolean checked = false;

        public AsyncToggleSettingAction(String settingName) {
            this.settingName = settingName;
        }

        @Override
        public void onStateChanged(androidx.fragment.app.Fragment fm, BaseAdapter adapter, boolean state) {
            UiLog.debug("AsyncToggleSettingAction", this.settingName + "onStateChanged | state: " + state);
            // This does not store the state; the forward subclass calls setCheckedState before
            // doing its own work.
            notifyAdapterChanged(fm, adapter);
        }

        public void notifyAdapterChanged(androidx.fragment.app.Fragment fm, BaseAdapter adapter) {
            // A null adapter means there is nothing to refresh; otherwise notifyDataSetChanged is
            // posted to the UI handler instead of being run inline.
            if (adapter == null) {
                return;
            }
            TaskExecutors.getUiHandler().post(new NotifyDataSetChangedRunnable(this, adapter));
        }

        @Override
        public boolean isChecked() {
            return this.checked;
        }

        @Override
        public void onBind(androidx.fragment.app.Fragment fm, BaseAdapter adapter) {
            UiLog.debug("AsyncToggleSettingAction", this.settingName + " | onShow");
            notifyAdapterChanged(fm, adapter);
        }

        public void setCheckedState(boolean checked) {
            this.checked = checked;
        }

        public boolean handleSettingError(CallUtils.SupplementaryServices.SuppServicesResult suppServicesResult) {
            // Hands error handling for this row's setting name to CallUtils and returns its
            // result.
            return CallUtils.SupplementaryServices.handleError(this.settingName, suppServicesResult);
        }
    }

    public static class AsyncToggleSettingForwardAction extends AsyncToggleSettingAction {
        private String settingKey;
        private AsyncSettingKey<Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void> asyncKey;
        SuppServicesSettingsDefinitions.ForwardingMediaType mediaType;

        public AsyncToggleSettingForwardAction(String settingName, String settingKey, AsyncSettingKey<Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void> asyncKey, SuppServicesSettingsDefinitions.ForwardingMediaType mediaType) {
            super(settingName);
            this.settingKey = settingKey;
            this.asyncKey = asyncKey;
            this.mediaType = mediaType;
        }

        public void applySetting(androidx.fragment.app.Fragment fm, BaseAdapter adapter) {
            // The row named by settingKey must be a ForwardSettingAction with an
            // AsyncTextSettingForwardAction presenter; otherwise the change is only logged and
            // dropped.
            SettingItem item = SettingsManager.getInstance().getSetting(this.settingKey);
            if (item == null || !(item instanceof ForwardSettingAction) || !(item.getPresenter() instanceof ForwardSettingAction.AsyncTextSettingForwardAction)) {
                UiLog.debug("AsyncToggleSettingForwardAction", "Not able to use Setting " + item);
                return;
            }
            String address = "";
            // The stored forwarding is a pair whose second element is a URI; its user name becomes
            // the address, which stays empty when nothing is stored.
            Pair data = SettingsNavigator.getInstance().getForwarding(this.settingName);
            if (data != null) {
                address = ((URI) data.second).getUsername();
            }
            ForwardSettingAction fsa = (ForwardSettingAction) item;
            URI uri = UriManager.getInstance().makeUri(address);
            // There are three outcomes. With no address, the ForwardSettingAction dialog opens,
            // and the adapter must then be a SettingsListAdapter or the cast fails. An address
            // that fails URI creation or number validation is reported as ERROR_INVALID_TARGET. A
            // valid address is sent.
            if (TextUtils.isEmpty(address)) {
                SettingsListAdapter.showDialog(fsa, fm, (SettingsListAdapter) adapter);
            } else if (uri == null || !PhoneNumberUtils.isValidNumber(address)) {
                handleSettingError(CallUtils.SupplementaryServices.SuppServicesResult.ERROR_INVALID_TARGET);
                UiLog.debug("AsyncToggleSettingForwardAction", "SuppServices | Invalid URI: " + address);
                notifyAdapterChanged(fm, adapter);
            } else {
                // The list is refreshed first, and then the request carries the pair (isChecked(),
                // uri); for example, switching on with a valid stored number sends (true, that
                // URI).
                notifyAdapterChanged(fm, adapter);
                SettingsNavigator.getInstance().setAsyncSetting(this.settingName, this.asyncKey, new AsyncToggleSettingCallback(this, uri, adapter), this.mediaType, new Pair(Boolean.valueOf(isChecked()), uri));
            }
        }

        @Override
        public void onStateChanged(androidx.fragment.app.Fragment fm, BaseAdapter adapter, boolean state) {
            // The state is stored before applySetting runs, because the request reads it back
            // through isChecked().
            setCheckedState(state);
            applySetting(fm, adapter);
        }

        @Override
        public void onBind(androidx.fragment.app.Fragment fm, BaseAdapter adapter) {
            // Syncs the switch from the stored pair's Boolean; with nothing stored, the previous
            // value is kept, and unlike the parent this posts no adapter refresh.
            Pair data = SettingsNavigator.getInstance().getForwarding(this.settingName);
            if (data != null) {
                setCheckedState(((Boolean) data.first).booleanValue());
            }
        }
    }

    public ToggleSettingAction setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ToggleSettingAction setDuration(int duration) {
        this.summaryResId = duration;
        return this;
    }

    public boolean isSelectable() {
        // Selectability comes only from the flag set by setEnabled, which is false by default.
        return this.enabled;
    }

    @Override
    public ToggleSettingBaseAction getPresenter() {
        // The cast assumes the presenter was set through setAction.
        return (ToggleSettingBaseAction) this.presenter;
    }

    /** The title string resource; the row shows it as its title (see ItemPresenter.getTitle). */
    public ToggleSettingAction setTitleResId(int titleResId) {
        // Writes summaryResId, the same field that setDuration writes, so whichever of the two
        // runs last wins.
        this.summaryResId = titleResId;
        return this;
    }

    public ToggleSettingAction setHintResId(int hintResId) {
        this.hintResId = hintResId;
        return this;
    }

    public ToggleSettingAction setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    /**
     * The copy constructor behind clone; SettingItem's copy constructor receives the other item,
     * and enabled is copied here.
     */
    private ToggleSettingAction(ToggleSettingAction other) {
        super(other);
        this.enabled = other.enabled;
    }

    public ToggleSettingAction setAction(ToggleSettingBaseAction action) {
        this.presenter = action;
        return this;
    }

    @Override
    public ToggleSettingAction clone() {
        return new ToggleSettingAction(this);
    }

    public ToggleSettingAction setKey(String key) {
        this.key = key;
        return this;
    }

    public ToggleSettingAction setColorRes(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public ToggleSettingAction setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    @Override
    public void copyFrom(SettingItem other) {
        super.copyFrom(other);
        // other must be a ToggleSettingAction or this cast throws; its presenter replaces this one
        // only when it is non-null, so copying never clears an existing presenter.
        ToggleSettingAction toggleSettingAction = (ToggleSettingAction) other;
        if (toggleSettingAction.getPresenter() != null) {
            this.presenter = toggleSettingAction.presenter;
        }
    }

    public static abstract class ToggleSettingBaseAction extends SettingItem.ItemPresenter {
        protected abstract void onStateChanged(androidx.fragment.app.Fragment fm, BaseAdapter adapter, boolean state);

        public void dispatchStateChanged(androidx.fragment.app.Fragment fm, BaseAdapter adapter, ToggleSettingAction item, boolean state) {
            // The presenter handles the change first, so the item's listeners run only after
            // onStateChanged has returned.
            onStateChanged(fm, adapter, state);
            item.applyListeners(fm, adapter);
        }

        public abstract boolean isChecked();
    }
}
