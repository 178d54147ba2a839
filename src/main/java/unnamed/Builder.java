/*
 * Passes 3 to the SettingItem constructor and offers fluent setters that fill the inherited
 * fields, plus an Action presenter, a tag collection and a count. Action.execute runs the
 * subclass's onExecute and then re-applies the bound item's listeners. copyFrom and clone move
 * presenter, tags and count between instances, with different copying rules for the tags.
 */
package unnamed;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;

public class Builder extends SettingItem {

    private int count = 0;

    /**
     * Starts as an empty list; setTags may replace it with null, which tagCount treats as zero
     * tags.
     */
    private Collection<String> tags = new ArrayList<>();

    public Builder() {
        super(3);
    }

    public Builder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public Builder setKey(String key) {
        this.key = key;
        return this;
    }

    public Builder setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public Builder setTitleResId(int titleResId) {
        this.summaryResId = titleResId;
        return this;
    }

    public Builder setHintResId(int hintResId) {
        this.hintResId = hintResId;
        return this;
    }

    public Builder setActive(boolean active) {
        this.checked = active;
        return this;
    }

    public Builder setIcon(int iconResId) {
        this.colorRes = iconResId;
        return this;
    }

    public Builder setSummaryResId(int summaryResId) {
        this.summaryResId = summaryResId;
        return this;
    }

    @Override
    public boolean isActive() {
        // Active only when the inherited check passes and at least two tags are present; for
        // example, one tag gives false even if the superclass says true.
        return super.isActive() && tagCount() >= 2;
    }

    @Override
    public Action getPresenter() {
        return (Action) presenter;
    }

    public int getCount() {
        return count;
    }

    public Collection<String> getTags() {
        return tags;
    }

    /**
     * Setters:
     * The following methods allow chaining of multiple set method calls
     */

    public Builder setCount(int count) {
        this.count = count;
        return this;
    }

    public Builder setTags(Collection<String> tags) {
        this.tags = tags;
        return this;
    }

    public Builder setAction(Action action) {
        this.presenter = action;
        return this;
    }

    public int tagCount() {
        return (tags != null) ? tags.size() : 0;
    }

    public static abstract class Action extends ItemPresenter {

        public abstract int getKind();

        /**
         * The order matters: the item-specific work runs first, then the bound item re-attaches
         * its listeners using the same fragment and adapter.
         */
        public void execute(androidx.fragment.app.Fragment fm, BaseAdapter adapter, Builder boundItem, int itemPosition) {
            onExecute(fm, adapter, itemPosition);
            boundItem.applyListeners(fm, adapter);
        }

        protected abstract void onExecute(androidx.fragment.app.Fragment fm, BaseAdapter adapter, int itemPosition);
    }

    @Override
    public void copyFrom(SettingItem other) {
        super.copyFrom(other);

        Builder item = (Builder) other;

        // Presenter and tags are taken from the other item only when present, so an empty source
        // keeps this item's current values; the tag collection object is shared, not copied.
        if (item.getPresenter() != null) {
            presenter = item.presenter;
        }
        if (!item.getTags().isEmpty()) {
            tags = item.tags;
        }
    }

    private Builder(Builder other) {
        super(other);

        // Unlike copyFrom, the tags are added one by one to this instance's own fresh list, so the
        // clone's tags can change without affecting the source.
        this.count = other.count;

        for(String tag : other.getTags())
            tags.add(tag);
    }

    @Override
    public Builder clone() {
        return new Builder(this);
    }
}
