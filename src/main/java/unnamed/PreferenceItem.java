/*
 * Describes one row of a preference list: a Type2 kind, an id, optional literal texts and resource
 * ids, theme attributes and flags, plus a Behavior that turns these values into displayed text and
 * state. Subclasses supply createBehavior and clone, and the copy constructor copies every field.
 * Behavior's three text getters prefer a non-empty literal text and fall back to the matching
 * string resource. When neither is set they return an empty string. Theme attributes are stored
 * raw and resolved to resource ids only when they are read.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.themes.ThemeAttributes;

public abstract class PreferenceItem implements Cloneable {
    /**
     * Zero means unset for every resource id and theme attribute field below; the getters test
     * against 0 before resolving or loading anything.
     */
    protected int titleResId = 0;
    protected int summaryResId = 0;
    protected int helpResId = 0;
    protected int textColorAttr = 0;
    protected int iconAttr = 0;
    protected boolean enabled = false;
    protected boolean visible = true;
    protected boolean selectable = true;
    /**
     * Created during field initialisation with this passed in before any subclass constructor body
     * has run.
     */
    protected Behavior behavior = new DefaultPreferenceBehavior(this);
    private Type2 type;
    protected String id;
    protected String titleText;
    protected String descriptionText;
    protected String summaryText;
    protected String subtitleText;
    protected boolean checked;

    public abstract Behavior createBehavior();

    @Override
    public abstract PreferenceItem clone();

    protected PreferenceItem(Type2 type) {
        this.type = type;
    }

    public String getDescriptionText() {
        return this.descriptionText;
    }

    public String getSummaryText() {
        return this.summaryText;
    }

    public String getSubtitleText() {
        return this.subtitleText;
    }

    public int getHelpResId() {
        return this.helpResId;
    }

    public Type2 getType() {
        return this.type;
    }

    public String getId() {
        return this.id;
    }

    @Override
    public String toString() {
        return "Type=" + this.type + ", ID=" + this.id;
    }

    public int getTextColorAttr() {
        // A non-zero attribute is resolved through the current theme on every call; 0 returns 0
        // without a lookup.
        int i = this.textColorAttr;
        if (i != 0) {
            return ThemeAttributes.INSTANCE.getResourceId(i);
        }
        return 0;
    }

    public int getIconAttr() {
        int i = this.iconAttr;
        if (i != 0) {
            return ThemeAttributes.INSTANCE.getResourceId(i);
        }
        return 0;
    }

    public int getTitleResId() {
        return this.titleResId;
    }

    public int getSummaryResId() {
        return this.summaryResId;
    }

    protected PreferenceItem(PreferenceItem preferenceItem) {
        this.type = preferenceItem.type;
        this.enabled = preferenceItem.enabled;
        this.id = preferenceItem.id;
        this.titleText = preferenceItem.titleText;
        this.titleResId = preferenceItem.titleResId;
        this.descriptionText = preferenceItem.descriptionText;
        this.summaryResId = preferenceItem.summaryResId;
        this.summaryText = preferenceItem.summaryText;
        this.helpResId = preferenceItem.helpResId;
        this.subtitleText = preferenceItem.subtitleText;
        this.textColorAttr = preferenceItem.textColorAttr;
        this.iconAttr = preferenceItem.iconAttr;
        this.visible = preferenceItem.visible;
        this.selectable = preferenceItem.selectable;
        // The Behavior is shared, not duplicated, so the copy and the original use the same
        // instance.
        this.behavior = preferenceItem.behavior;
        this.checked = preferenceItem.checked;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PreferenceItem)) {
            return false;
        }
        PreferenceItem preferenceItem = (PreferenceItem) obj;
        // Compares every field except type and behavior; the strings use TextUtils.equals, which
        // treats two nulls as equal.
        if (this.enabled == preferenceItem.enabled && this.visible == preferenceItem.visible && this.selectable == preferenceItem.selectable && this.titleResId == preferenceItem.titleResId && this.summaryResId == preferenceItem.summaryResId && this.helpResId == preferenceItem.helpResId && this.textColorAttr == preferenceItem.textColorAttr && this.iconAttr == preferenceItem.iconAttr && this.checked == preferenceItem.checked && TextUtils.equals(this.id, preferenceItem.id) && TextUtils.equals(this.titleText, preferenceItem.titleText) && TextUtils.equals(this.descriptionText, preferenceItem.descriptionText) && TextUtils.equals(this.summaryText, preferenceItem.summaryText) && TextUtils.equals(this.subtitleText, preferenceItem.subtitleText)) {
            return true;
        }
        return false;
    }

    public static abstract class Behavior {
        /**
         * Final and empty, so subclasses cannot hook attachment through this method.
         */
        protected final void onAttach(PreferenceItem preferenceItem) {
        }

        public int getIconRes(PreferenceItem preferenceItem) {
            return preferenceItem.getIconAttr();
        }

        public void onBind(androidx.fragment.app.Fragment activity, RecyclerView.Adapter adapter) {
        }

        public void onCreate() {
        }

        public void onDetach() {
        }

        /**
         * onCreate is called from the constructor, so a subclass override runs before the
         * subclass's own field initialisers.
         */
        public Behavior() {
            onCreate();
        }

        public boolean isVisible() {
            return true;
        }

        public boolean isEnabled() {
            return true;
        }

        public boolean isSelectable() {
            return true;
        }

        /**
         * Example: an empty summaryText with summaryResId 0 returns an empty string; a non-empty
         * summaryText wins over any resource id.
         */
        public CharSequence getSummary(PreferenceItem preferenceItem) {
            if (!TextUtils.isEmpty(preferenceItem.getSummaryText())) {
                return preferenceItem.getSummaryText();
            }
            return preferenceItem.getSummaryResId() != 0 ? COMLibApp.getContext().getString(preferenceItem.getSummaryResId()) : "";
        }

        public String getSubtitle(PreferenceItem preferenceItem) {
            if (!TextUtils.isEmpty(preferenceItem.getSubtitleText())) {
                return preferenceItem.getSubtitleText();
            }
            // The subtitle falls back to helpResId, not to a dedicated subtitle resource.
            return preferenceItem.getHelpResId() != 0 ? COMLibApp.getContext().getString(preferenceItem.getHelpResId()) : "";
        }

        public CharSequence getDescription(androidx.fragment.app.Fragment activity, PreferenceItem preferenceItem) {
            if (!TextUtils.isEmpty(preferenceItem.getDescriptionText())) {
                return preferenceItem.getDescriptionText();
            }
            // The description falls back to titleResId; the activity argument is not used here.
            return preferenceItem.getTitleResId() != 0 ? COMLibApp.getContext().getString(preferenceItem.getTitleResId()) : "";
        }

        public int getSpanCount(androidx.fragment.app.Fragment activity) {
            return -1;
        }
    }

    /**
     * Each constant fixes a clickable flag, and HEADER is the only one set to true.
     */
    public enum Type2 {
        HEADER(true),
        TOGGLE(false),
        CUSTOM(false);
        
        private boolean clickable;

        private Type2(boolean clickable) {
            this.clickable = clickable;
        }
    }
}
