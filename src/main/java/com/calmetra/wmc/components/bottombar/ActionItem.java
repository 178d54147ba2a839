package com.calmetra.wmc.components.bottombar;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.CompatibilityUtils;

/**
 * Represents an item in the <code>ActionBar</code>.
 */
public class ActionItem {

    private String id = null;
    /**
     * -1 means no text resource. getText and hasText accept only positive ids.
     */
    private int textRes = -1;
    private String text = null;
    /**
     * -1 means no icon resource, and only positive ids are loaded.
     */
    private int iconRes = -1;
    private Drawable icon = null;
    private boolean visible = true;
    private boolean enabled = true;
    private boolean selected = false;
    private boolean textVisible = false;
    private ItemAction action;

    /**
     * Creates a new action instance.
     *
     * @param id an unique identifier for the action
     */
    public ActionItem(String id) {
        this.id = id;
    }

    /**
     * Sets the icon resource that should be displayed.
     *
     * @param iconRes the resource id icon.
     * @return the class instance.
     */
    public ActionItem withIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /**
     * Sets the text resource of the action.
     *
     * @param textRes the resource id text.
     * @return the class instance.
     */
    public ActionItem withTextRes(int textRes) {
        this.textRes = textRes;
        return this;
    }

    /**
     * Sets action enabled state.
     *
     * @param enabled <code>true</code> if action should be enabled; <code>false</code> otherwise
     * @return the class instance.
     */
    public ActionItem withEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Sets the action to execute when action item is pressed.
     *
     * @param action the <code>ItemAction</code> instance.
     * @return the class instance.
     */
    public ActionItem withAction(ItemAction action) {
        this.action = action;
        return this;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        // Literal text wins over the resource, and with neither the result is "". The result is
        // trimmed, so whitespace-only text returns "" while hasText still reports true.
        String str = !TextUtils.isEmpty(text) ? text : (textRes > 0) ? COMLibApp.getContext().getString(textRes) : "";
        return str.trim();
    }

    public boolean hasText() {
        return !TextUtils.isEmpty(text) || textRes > 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity is the id alone, and icon, text and state are ignored. putItem and
        // ActionBatch.add rely on this to replace an item. Two items with null ids are equal.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (ActionItem.class != obj.getClass()) {
            return false;
        }
        ActionItem other = (ActionItem) obj;
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public Drawable getIcon() {
        Drawable d = this.icon;
        // An explicit drawable takes precedence. Without one, the resource is loaded again on
        // every call.
        if (d == null && iconRes > 0) {
            d = CompatibilityUtils.getDrawableCompat(iconRes);
        }
        return d;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes only the id, consistent with equals.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    public boolean isTextVisible() {
        return textVisible;
    }

    @Override
    public String toString() {
        return "id=" + getId();
    }

    /**
     * An interface used to implement the action items callbacks.
     */
    public interface ItemAction {
        /**
         * Executes the action associated to the item.
         */
        void execute();
    }

    public ItemAction getAction() {
        return action;
    }

}
