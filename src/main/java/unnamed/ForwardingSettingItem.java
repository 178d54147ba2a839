package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.AsyncSettingKey;
import com.dortatra.wcl.api.settings.SuppServicesSettingsDefinitions;
import com.galsavik.join.R;
import com.calmetra.wmc.settings.SettingsManager;

import java.util.List;

/**
 * Setting row that opens its own page of child settings (a "Collection" in the settings file, the
 * call forwarding rows and quick share). Its status item writes the summary under the title.
 */
public class ForwardingSettingItem extends NodeBuilder {

    private String target;

    public ForwardingSettingItem() {
        super(0);
    }

    protected ForwardingSettingItem(ForwardingSettingItem other) {
        super(other);
        this.target = other.target;
    }

    public ForwardingSettingItem setKey(String key) {
        this.key = key;
        return this;
    }

    public ForwardingSettingItem setSettingKey(String key) {
        return setKey(key);
    }

    public ForwardingSettingItem setText(String key) {
        return setKey(key);
    }

    public ForwardingSettingItem setTitle(int titleResId) {
        this.summaryResId = titleResId;
        return this;
    }

    public ForwardingSettingItem setSubtitle(int subtitleResId) {
        this.hintResId = subtitleResId;
        return this;
    }

    public ForwardingSettingItem setIcon(int iconResId) {
        this.colorRes = iconResId;
        return this;
    }

    public ForwardingSettingItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public ForwardingSettingItem setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    /** The number shown under the title until the status item reads the real one. */
    public ForwardingSettingItem setNumber(String number) {
        return setSummary(number);
    }

    public ForwardingSettingItem setStatusItem(BaseStatusItem statusItem) {
        this.presenter = statusItem;
        return this;
    }

    public ForwardingSettingItem setStatus(BaseStatusItem statusItem) {
        return setStatusItem(statusItem);
    }

    public ForwardingSettingItem setAction(BaseStatusItem statusItem) {
        return setStatusItem(statusItem);
    }

    public ForwardingSettingItem setSummaryProvider(BaseStatusItem statusItem) {
        return setStatusItem(statusItem);
    }

    /** Screen or setting that the row leads to instead of its own children. */
    public ForwardingSettingItem setTarget(String target) {
        this.target = target;
        return this;
    }

    public String getTarget() {
        return target;
    }

    public List<SettingItem> getSubItems() {
        return getChildren();
    }

    @Override
    public ForwardingSettingItem clone() {
        return new ForwardingSettingItem(this);
    }

    /**
     * Presenter of a page row: says whether the row is on and what its summary reads.
     */
    public abstract static class BaseStatusItem extends SettingItem.ItemPresenter {

        public abstract String getSummary();

        public boolean isSummaryVisible() {
            return !android.text.TextUtils.isEmpty(getSummary());
        }

        public boolean isEnabled() {
            return true;
        }

        @Override
        public String getHintText(SettingItem item) {
            return isSummaryVisible() ? getSummary() : super.getHintText(item);
        }
    }

    /**
     * One forwarding condition: the key of its status toggle, the key of its target row, the
     * supplementary service key and the media type.
     */
    public static class ForwardingEntry {
        public final String statusKey;
        public final String targetKey;
        public final AsyncSettingKey<?, ?, ?> settingKey;
        public final SuppServicesSettingsDefinitions.ForwardingMediaType mediaType;

        public ForwardingEntry(String statusKey, String targetKey, AsyncSettingKey<?, ?, ?> settingKey,
                SuppServicesSettingsDefinitions.ForwardingMediaType mediaType) {
            this.statusKey = statusKey;
            this.targetKey = targetKey;
            this.settingKey = settingKey;
            this.mediaType = mediaType;
        }
    }

    /**
     * Summary of forwarding rows: the target of the first condition whose toggle is on, else
     * "disabled".
     */
    public static class ForwardingStatusItem extends BaseStatusItem {
        private final String key;
        private final List<ForwardingEntry> entries;

        public ForwardingStatusItem(String key, List<ForwardingEntry> entries) {
            this.key = key;
            this.entries = entries;
        }

        public String getKey() {
            return key;
        }

        public List<ForwardingEntry> getEntries() {
            return entries;
        }

        @Override
        public boolean isEnabled() {
            return getActiveTarget() != null;
        }

        @Override
        public String getSummary() {
            String target = getActiveTarget();
            return target != null ? target
                    : COMLibApp.getContext().getString(R.string.settings_call_forwarding_disabled);
        }

        private String getActiveTarget() {
            for (ForwardingEntry entry : entries) {
                SettingItem status = SettingsManager.getInstance().getSetting(entry.statusKey);
                SettingItem target = SettingsManager.getInstance().getSetting(entry.targetKey);
                if (status != null && status.getPresenter() instanceof ToggleSettingAction.ToggleSettingBaseAction
                        && ((ToggleSettingAction.ToggleSettingBaseAction) status.getPresenter()).isChecked()
                        && target instanceof ForwardSettingAction) {
                    return ((ForwardSettingAction) target).getLabel();
                }
            }
            return null;
        }
    }
}
