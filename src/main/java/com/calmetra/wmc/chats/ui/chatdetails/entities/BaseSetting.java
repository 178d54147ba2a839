/*
 * Models one row of a chat-details settings list as an abstract, cloneable value object. Each row
 * holds a row type, texts given either as literal strings or as integer resource ids, a key, a
 * hint, and enabled, clickable, selected and expanded flags. Concrete subclasses supply the fluent
 * setters, clone and the delegate. The nested SettingDelegate turns a setting into display text by
 * preferring the literal string, then the resource id, then an empty string. copyFrom merges
 * another setting into this one, while the protected copy constructor duplicates every field for
 * subclasses to build on.
 */
package com.calmetra.wmc.chats.ui.chatdetails.entities;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.themes.AttributeManager;

public abstract class BaseSetting implements Cloneable {
    public static final String TAG = "BaseSetting";

    /**
     * Per-row behaviour hooks. Every method has a permissive or empty default, so a subclass
     * overrides only what it needs. The text getters read from the setting passed in and keep no
     * state of their own.
     */
    public abstract static class SettingDelegate {

        /**
         * init runs from this constructor, so a subclass override executes before that subclass's
         * own field initializers and constructor body and must not rely on them.
         */
        public SettingDelegate() {
            init();
        }

        public void init() {}

        public void onFragmentResume(Fragment fragment) {}

        public void attachAdapter(Fragment fragment, RecyclerView.Adapter adapter) {}

        public void onRelease() {}

        public boolean canClick() {
            return true;
        }

        public boolean canSwipe() {
            return true;
        }

        public boolean canSelect() {
            return true;
        }

        public int getViewType(Fragment fragment) {
            return -1;
        }

        public String getAction() {
            return null;
        }

        protected final void onBindSetting(BaseSetting setting) {}

        /**
         * Defaults to the setting's resolved hint id, which is 0 when no hint id is set.
         */
        public int getHintId(BaseSetting setting) {
            return setting.getHintId();
        }

        /**
         * A non-empty literal title wins; otherwise a non-zero titleId is looked up as a string
         * resource through the library context; otherwise the result is empty. For example, a null
         * title with a set titleId returns the resource text. The fragment argument is not used by
         * this default.
         */
        public CharSequence getTitle(Fragment fragment, BaseSetting setting) {
            if (!TextUtils.isEmpty(setting.getTitle())) {
                return setting.getTitle();
            }
            return setting.getTitleId() != 0 ? COMLibApp.getContext().getString(setting.getTitleId()) : "";
        }

        /**
         * Same fallback as getTitle, using subtitle and subtitleId.
         */
        public CharSequence getSubtitle(BaseSetting setting) {
            if (!TextUtils.isEmpty(setting.getSubtitle())) {
                return setting.getSubtitle();
            }
            return setting.getSubtitleId() != 0 ? COMLibApp.getContext().getString(setting.getSubtitleId()) : "";
        }

        /**
         * Same fallback for the summary, but typed as String rather than CharSequence.
         */
        public String getSummary(BaseSetting setting) {
            if (!TextUtils.isEmpty(setting.getSummary())) {
                return setting.getSummary();
            }
            return setting.getSummaryId() != 0 ? COMLibApp.getContext().getString(setting.getSummaryId()) : "";
        }

        public void onTextChanged(String text) {}
    }

    /**
     * Row kinds; only HEADER reports isGroup as true.
     */
    public enum SettingType {
        HEADER(true),
        TOGGLE(false),
        CUSTOM(false);

        private boolean mIsGroup;

        SettingType(boolean isGroup) {
            this.mIsGroup = isGroup;
        }

        public boolean isGroup() {
            return mIsGroup;
        }
    }

    /**
     * Resource ids for the texts, key and hint. 0 means unset, which the getters and copyFrom test
     * for.
     */
    protected int titleId = 0;
    protected int subtitleId = 0;
    protected int summaryId = 0;
    protected int keyId = 0;
    protected int hintId = 0;

    /**
     * Set only by the constructors, and not compared by equals.
     */
    private BaseSetting.SettingType type;

    protected boolean selected = false;

    protected String key;
    protected String hint;

    protected String title;
    protected String subtitle;
    protected String summary;

    protected boolean enabled = true;
    protected boolean clickable = true;
    protected boolean expanded;

    // Default delegate bound to this setting
    protected SettingDelegate delegate = new DefaultSettingDelegate(this);

    protected BaseSetting(BaseSetting.SettingType type) {
        this.type = type;
    }

    public int getSummaryId() {
        return summaryId;
    }

    public String getSummary() {
        return summary;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Value comparison over the flags, ids and strings. type and delegate are not compared, so two
     * settings of different types with identical fields are equal. TextUtils.equals treats two
     * null strings as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BaseSetting)) {
            return false;
        }
        BaseSetting setting = (BaseSetting) obj;
        return this.selected == setting.selected
                && this.enabled == setting.enabled
                && this.clickable == setting.clickable
                && this.titleId == setting.titleId
                && this.subtitleId == setting.subtitleId
                && this.summaryId == setting.summaryId
                && this.keyId == setting.keyId
                && this.hintId == setting.hintId
                && this.expanded == setting.expanded
                && TextUtils.equals(this.key, setting.key)
                && TextUtils.equals(this.hint, setting.hint)
                && TextUtils.equals(this.title, setting.title)
                && TextUtils.equals(this.subtitle, setting.subtitle)
                && TextUtils.equals(this.summary, setting.summary);

    }

    /**
     * The protected copy constructor at the end copies all base fields for implementations to use.
     */
    @Override
    public abstract BaseSetting clone();

    public abstract BaseSetting setTitle(String title);

    public abstract BaseSetting setTitleId(int settingTitleId);

    public abstract BaseSetting setSubtitle(String subtitle);

    public abstract BaseSetting setSubtitleId(int settingSubtitleId);

    public abstract BaseSetting setSummary(String summary);

    public abstract BaseSetting setSummaryId(int settingSummaryId);

    public abstract BaseSetting setKey(String settingKey);

    public abstract BaseSetting setKeyId(int settingKeyId);

    /**
     * The raw keyId is mapped through AttributeManager only when it is non-zero. 0 passes straight
     * through, so callers can test the result against 0 for unset.
     */
    public int getKeyId() {
        return keyId != 0 ? AttributeManager.INSTANCE.getAttributeId(keyId) : 0;
    }

    public String getKey() {
        return key;
    }

    public String getHint() {
        return hint;
    }

    /**
     * Same mapping as getKeyId, applied to hintId.
     */
    public int getHintId() {
        return hintId != 0 ? AttributeManager.INSTANCE.getAttributeId(hintId) : 0;
    }

    public abstract BaseSetting setHint(String settingHint);

    public int getSubtitleId() {
        return subtitleId;
    }

    public int getTitleId() {
        return titleId;
    }

    public BaseSetting.SettingType getType() {
        return type;
    }

    /**
     * True only when selected, clickable and enabled all hold. For example, enabled true with
     * selected false returns false.
     */
    public boolean isEnabled() {
        return isSelectable() && enabled;
    }

    public abstract SettingDelegate getDelegate();

    public abstract BaseSetting setEnabled(boolean enabled);

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Requires both the selected and clickable flags.
     */
    public boolean isSelectable() {
        return selected && clickable;
    }

    public boolean isSelected() {
        return selected;
    }

    public abstract BaseSetting setSelected(boolean selected);

    public abstract BaseSetting setClickable(boolean clickable);

    @Override
    public String toString() {
        return "Type=" + this.type + ", ID=" + this.key;
    }

    /**
     * Key, hint and the five ids are copied only when the source has a non-empty or non-zero
     * value, so an unset source value keeps this setting's own. Title, subtitle, summary and the
     * enabled, expanded and clickable flags are always overwritten, even with null. type, selected
     * and delegate are left as they are.
     */
    public void copyFrom(BaseSetting setting) {
        if (!TextUtils.isEmpty(setting.getKey())) {
            this.key = setting.key;
        }
        if (!TextUtils.isEmpty(setting.getHint())) {
            this.hint = setting.hint;
        }
        if (setting.getTitleId() != 0) {
            this.titleId = setting.titleId;
        }
        if (setting.getSubtitleId() != 0) {
            this.subtitleId = setting.subtitleId;
        }
        if (setting.getSummaryId() != 0) {
            this.summaryId = setting.summaryId;
        }
        // The test uses the resolved id from getKeyId, while the raw keyId field is what gets
        // copied; the hint id below works the same way.
        if (setting.getKeyId() != 0) {
            this.keyId = setting.keyId;
        }
        if (setting.getHintId() != 0) {
            this.hintId = setting.hintId;
        }
        this.title = setting.title;
        this.subtitle = setting.subtitle;
        this.summary = setting.summary;
        this.enabled = setting.enabled;
        this.expanded = setting.expanded;
        this.clickable = setting.clickable;
    }

    /**
     * Copies every field, including type and selected. The field initializer first builds a
     * default delegate for this object, which is then replaced by the source's delegate reference,
     * so both settings share one delegate instance.
     */
    protected BaseSetting(BaseSetting s) {
        this.type = s.type;
        this.selected = s.selected;
        this.key = s.key;
        this.hint = s.hint;
        this.titleId = s.titleId;
        this.title = s.title;
        this.subtitleId = s.subtitleId;
        this.subtitle = s.subtitle;
        this.summaryId = s.summaryId;
        this.summary = s.summary;
        this.keyId = s.keyId;
        this.hintId = s.hintId;
        this.enabled = s.enabled;
        this.clickable = s.clickable;
        this.delegate = s.delegate;
        this.expanded = s.expanded;
    }
}
