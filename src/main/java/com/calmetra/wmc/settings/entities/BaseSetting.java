package com.calmetra.wmc.settings.entities;

import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.themes.AttributeManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the data provided for the creation of Setting object types.
 *
 */
public abstract class BaseSetting implements Cloneable {

    private SettingType type;

    private Set<SettingListener> listeners = new HashSet<>();

    // Callbacks used by the settings UI layer
    protected SettingCallbacks callbacks;

    // Setting ID
    protected String id;

    // Setting title resource ID
    protected int titleResId = 0;

    // Setting description resource ID
    protected int descriptionResId = 0;

    // Setting icon attribute ID
    protected int iconAttributeId = 0;

    // Setting value attribute ID
    protected int valueAttributeId = 0;

    // Setting title
    protected String title;

    // Setting description
    protected String description;

    // Determines if setting is enabled or not
    protected boolean enabled = false;

    // Determines if item is visible or not
    protected boolean visible = true;

    // Determines if item is interactive
    protected boolean interactive = true;

    // Determines if item is clickable or not
    protected boolean clickable = true;

    protected BaseSetting(SettingType type) {
        // This empty default means callbacks is never null after construction. Subclasses can
        // replace it.
        this.callbacks = new SettingCallbacks() {
        };
        this.type = type;
    }

    /**
     * Setting copy constructor
     *
     * @param setting
     */
    protected BaseSetting(BaseSetting setting) {
        this.type = setting.type;
        // The copy shares the same listener set as the source, so a listener added to either one
        // is seen by both.
        this.listeners = setting.listeners;
        this.enabled = setting.enabled;
        this.id = setting.id;
        this.titleResId = setting.titleResId;
        this.title = setting.title;
        this.description = setting.description;
        this.descriptionResId = setting.descriptionResId;
        this.iconAttributeId = setting.iconAttributeId;
        this.valueAttributeId = setting.valueAttributeId;
        this.visible = setting.visible;
        this.interactive = setting.interactive;
        // The callbacks object is shared as well, so per-setting state inside it belongs to both
        // copies.
        this.callbacks = setting.callbacks;
        this.clickable = setting.clickable;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy(), so Object.clone() is never reached and this never throws
        // CloneNotSupportedException.
        return copy();
    }

    /**
     * Returns a copy of this setting.
     *
     * @return a new copy of this setting.
     */
    public abstract BaseSetting copy();

    /**
     * Updates the current setting with additional settings data
     *
     * @param setting setting with the new data to be applied
     */
    public void updateFrom(BaseSetting setting) {
        // Listeners, id and resource/attribute ids are taken only when set: non-empty, or
        // non-zero. Title, description, visible, interactive and clickable are always overwritten,
        // even with null or false. Type, enabled and callbacks are never taken.
        if (!setting.listeners.isEmpty()) {
            this.listeners = setting.listeners;
        }
        if (!TextUtils.isEmpty(setting.getId())) {
            this.id = setting.id;
        }
        if (setting.getTitleResId() != 0) {
            this.titleResId = setting.titleResId;
        }
        if (setting.getDescriptionResId() != 0) {
            this.descriptionResId = setting.descriptionResId;
        }
        // The getter returns the resolved attribute, but the raw field is copied. Zero still means
        // unset on both sides.
        if (setting.getIconAttributeId() != 0) {
            this.iconAttributeId = setting.iconAttributeId;
        }
        if (setting.getValueAttributeId() != 0) {
            this.valueAttributeId = setting.valueAttributeId;
        }
        this.title = setting.title;
        this.description = setting.description;
        this.visible = setting.visible;
        this.interactive = setting.interactive;
        this.clickable = setting.clickable;
    }

    public SettingType getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    /**
     * Zero means unset and is returned without a lookup. Any other value is resolved through
     * AttributeManager on every call.
     */
    public int getIconAttributeId() {
        return iconAttributeId != 0 ? AttributeManager.INSTANCE.getAttributeId(iconAttributeId) : 0;
    }

    public int getValueAttributeId() {
        return valueAttributeId != 0 ? AttributeManager.INSTANCE.getAttributeId(valueAttributeId) : 0;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public abstract SettingCallbacks getCallbacks();

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Shown needs enabled, interactive and visible. isActive() ignores visible, so a hidden
     * setting can still be active.
     */
    public boolean isShown() {
        return isActive() && visible;
    }

    public boolean isActive() {
        return this.enabled && this.interactive;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public abstract BaseSetting setId(String id);

    public abstract BaseSetting setTitleResId(int resourceId);

    public abstract BaseSetting setTitle(String title);

    public abstract BaseSetting setDescriptionResId(int resourceId);

    public abstract BaseSetting setIconAttributeId(int resourceId);

    public abstract BaseSetting setDescription(String description);

    public abstract BaseSetting setEnabled(boolean enabled);

    public abstract BaseSetting setVisible(boolean visible);

    public abstract BaseSetting setClickable(boolean value);

    @Override
    public String toString() {
        return "Type=" + type + ", ID=" + id;
    }

    public abstract static class SettingCallbacks {

        public SettingCallbacks() {
            // init() runs inside this constructor, before any subclass field initializers.
            // Overrides must not rely on their own fields being set.
            init();
        }

        /**
         * Performs additional initialization. Called when the callbacks are created and can be
         * overridden by subclasses.
         */
        public void init() {
        }

        /**
         * Resets the setting.
         */
        public void reset() {
        }

        /**
         * @param fragment fragment of the setting
         * @param adapter  adapter of the setting
         */
        public void onAttach(Fragment fragment, BaseAdapter adapter) {
        }

        /**
         * @param fragment fragment of the setting
         * @param adapter  adapter of the setting
         */
        public void onDetach(Fragment fragment, BaseAdapter adapter) {
        }

        /**
         * Returns the title of the given setting.
         * By default, it relies on the title attribute and, if empty, it uses the title resource ID.
         * This operation can be overidden by subclasses.
         *
         * @param setting
         * @return title
         */
        public String getTitleText(BaseSetting setting) {
            // A literal title wins over the resource id. With neither set, the result is "" and
            // never null.
            if (!TextUtils.isEmpty(setting.getTitle())) {
                return setting.getTitle();
            } else if (setting.getTitleResId() != 0) {
                return WmcApplication.getContext().getString(setting.getTitleResId());
            }
            return "";
        }

        /**
         * Returns the description of the given setting.
         * By default, it relies on the description attribute and, if empty, it uses the description resource ID.
         * This operation can be overidden by subclasses.
         *
         * @param setting
         * @return description
         */
        public String getDescriptionText(BaseSetting setting) {
            if (!TextUtils.isEmpty(setting.getDescription())) {
                return setting.getDescription();
            } else if (setting.getDescriptionResId() != 0) {
                return WmcApplication.getContext().getString(setting.getDescriptionResId());
            }
            return "";
        }

        /**
         * Returns the resource id to identify the value attribute of the given setting.
         * By default, it will relies on the value attribute id for selecting the value
         * attribute but it can be overridden by subclasses to apply different logic.
         *
         * @param setting
         * @return value attribute ID
         */
        public int getValueAttributeId(BaseSetting setting) {
            return setting.getValueAttributeId();
        }

        /**
         * Determine whether if the setting is selectable or not
         *
         * @return boolean
         */
        public boolean isSelectable() {
            return true;
        }

        /**
         * Determine if setting can be dismissed
         *
         * @return boolean
         */
        public boolean isDismissable() {
            return true;
        }
    }

    /**
     * Only COLLECTION and HEADER are groups. All other types are single items.
     */
    public enum SettingType {
        COLLECTION(true),

        HEADER(true),

        TOGGLE(false),

        LIST(false),

        TEXT(false),

        SEEKBAR(false),

        CUSTOM(false),

        PROGRESS(false),

        CUSTOM_LAYOUT(false);

        private boolean mIsGroup;

        SettingType(boolean isGroup) {
            this.mIsGroup = isGroup;
        }

        public boolean isGroup() {
            return mIsGroup;
        }

    }

    /**
     * Registers a listener to be notified of setting changes.
     */
    public void addListener(SettingListener listener) {
        // Backed by a HashSet, so a listener equal to one already registered is added only once.
        listeners.add(listener);
    }

    /**
     * Notifies all registered listeners with the given adapter.
     */
    protected void notifyListeners(Fragment fragment, BaseAdapter adapter) {
        // HashSet iteration order is undefined, so listeners must not depend on being notified in
        // any particular order.
        for (SettingListener listener : listeners) {
            listener.onAdapterChanged(adapter);
        }
    }
}
