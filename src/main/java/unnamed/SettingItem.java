/*
 * Base model for one row of a settings list, holding the row's key, text, resource ids and its
 * checked, enabled, visible and divider flags. Display work goes to an ItemPresenter, whose
 * default methods read these values back. Summary and hint text use the literal string first, then
 * the string resource, else an empty string; color and icon ids go through the theme attribute
 * lookup. The copy constructor and copyFrom both reuse the other item's listener set by reference,
 * so a listener added to one item reaches both. applyListeners asks each registered
 * KeyedSettingRow to refresh against the given adapter.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.settings.KeyedSettingRow;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Set;

public abstract class SettingItem implements Cloneable {

    @Retention(RetentionPolicy.SOURCE)
    public @interface SettingItemType {}

    /**
     * After copying, this may be the same set object that another item holds.
     */
    private Set<KeyedSettingRow> settingListeners = new HashSet<>();

    private int type;
    protected String key;
    protected int summaryResId = 0;
    protected String summary;

    protected int colorRes = 0;
    protected int iconRes = 0;
    protected boolean checked = false;
    protected boolean enabled = true;
    protected boolean visible = true;
    protected boolean divider = true;
    protected int hintResId = 0;
    protected String hint;
    /**
     * Built around this item; items made by the copy constructor keep the original's presenter
     * instead.
     */
    protected ItemPresenter presenter = new ForwardingCallbackAdapter(this);

    public void copyFrom(final SettingItem other) {

        // Listeners, key and the four resource ids are only overwritten when the other item has a
        // non-empty or nonzero value, so the other item's unset fields keep this item's own.
        // Summary, hint, enabled, visible and divider are always copied, even when null. Checked,
        // type and presenter are not copied.
        if (!other.settingListeners.isEmpty()) {
            settingListeners = other.settingListeners;
        }

        if (!TextUtils.isEmpty(other.getKey())) {
            key = other.key;
        }

        if (other.getSummaryResId() != 0) {
            summaryResId = other.summaryResId;
        }

        if (other.getHintResId() != 0) {
            hintResId = other.hintResId;
        }

        // The test uses the theme-resolved color and icon ids, but the raw colorRes and iconRes
        // are what get copied.
        if (other.getColor() != 0) {
            colorRes = other.colorRes;
        }

        if (other.getIcon() != 0) {
            iconRes = other.iconRes;
        }

        summary = other.summary;
        hint = other.hint;
        enabled = other.enabled;
        visible = other.visible;
        divider = other.divider;
    }

    public String getHint() {
        return hint;
    }

    public String getSummary() {
        return summary;
    }

    public int getColor() {
        // colorRes goes through ThemeAttributes to get the resource id; 0 means no color and skips
        // the lookup. getIcon works the same way with iconRes.
        return colorRes != 0 ? ThemeAttributes.INSTANCE.getResourceId(colorRes) : 0;
    }

    public String getKey() {
        return key;
    }

    public int getIcon() {
        return iconRes != 0 ? ThemeAttributes.INSTANCE.getResourceId(iconRes) : 0;
    }

    public int getHintResId() {
        return hintResId;
    }

    public int getSummaryResId() {
        return summaryResId;
    }

    public int getType() {
        return type;
    }

    /**
     * @return true if item is active and enabled
     */
    public boolean isInteractive() {
        // Needs checked, visible and enabled all true, so an unchecked item is never interactive.
        return isActive() && enabled;
    }

    public boolean isActive() {
        return checked && visible;
    }

    public boolean isExpandable() {
        return false;
    }

    public boolean isChecked() {
        return checked;
    }

    /** For a toggle, its default state; for other items, whether they take input. */
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDivider() {
        return divider;
    }

    protected SettingItem(@SettingItemType int type) {
        this.type = type;
    }

    @Override
    public abstract SettingItem clone();

    public abstract ItemPresenter getPresenter();

    /**
     * Copies field by field. The listener set and the presenter are shared with si rather than
     * duplicated.
     */
    protected SettingItem(SettingItem si) {
        type = si.type;
        settingListeners = si.settingListeners;
        checked = si.checked;
        key = si.key;
        summaryResId = si.summaryResId;
        summary = si.summary;
        hint = si.hint;
        hintResId = si.hintResId;
        colorRes = si.colorRes;
        iconRes = si.iconRes;
        enabled = si.enabled;
        visible = si.visible;
        presenter = si.presenter;
        divider = si.divider;
    }

    public void addListener(KeyedSettingRow listener) {
        settingListeners.add(listener);
    }

    protected void applyListeners(androidx.fragment.app.Fragment fm, BaseAdapter adapter) {
        // Each listener refreshes against the adapter in HashSet iteration order, which is not
        // defined.
        for (KeyedSettingRow listener : settingListeners) {
            listener.refresh(adapter);
        }
    }

    @Override
    public String toString() {
        return "Type=" + type + ", ID=" + key;
    }

    public abstract static class ItemPresenter {

        public ItemPresenter() {
            // init runs inside the constructor, so a subclass override of init runs before that
            // subclass's own field initializers.
            init();
        }

        public void init() {
        }

        public void onBind(androidx.fragment.app.Fragment fm, BaseAdapter adapter) {
        }

        public void onUnbind(androidx.fragment.app.Fragment fm, BaseAdapter adapter) {
        }

        public int getIcon(SettingItem item) {
            return item.getIcon();
        }

        public String getHintText(SettingItem item) {
            // Uses the literal hint first, then the hint string resource, and returns an empty
            // string when neither is set. getSummaryText follows the same order for the summary.
            return !TextUtils.isEmpty(item.getHint())
                    ? item.getHint()
                    : item.getHintResId() != 0
                            ? COMLibApp.getContext().getString(item.getHintResId())
                            : "";
        }

        public String getSummaryText(SettingItem item) {
            return !TextUtils.isEmpty(item.getSummary()) ? item.getSummary()
                    : item.getSummaryResId() != 0 ? COMLibApp.getContext().getString(
                            item.getSummaryResId()) : "";
        }

        public boolean isSelectable() {
            return true;
        }

        /**
         * By default the title is the summary text and the subtitle is the hint text.
         */
        public String getTitle(SettingItem item) {
            return getSummaryText(item);
        }

        public String getSubtitle(SettingItem item) {
            return getHintText(item);
        }

        public int getRightIconResId(SettingItem item) {
            return item.getIcon();
        }

        /** Rows of activated items take clicks. */
        public boolean isActivated() {
            // Defaults to isSelectable, so overriding that method also changes this one.
            return isSelectable();
        }

        public boolean isCheckable() {
            return true;
        }

        public void onClicked() {
        }
    }
}
