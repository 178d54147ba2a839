/*
 * Setting item that owns a mutable list of child items and reports itself expandable. Its fluent
 * setters write straight into inherited SettingItem fields and return this for chaining.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Setting item that holds a list of child setting items.
 */
public abstract class NodeBuilder extends SettingItem {


    private List<SettingItem> children = new ArrayList<>();

    protected NodeBuilder(int id) {
        super(id);
    }

    /**
     * By the time this body runs, the field initializer has already created a fresh list. Each
     * child of x is cloned into that list, so the copy shares no child objects with x.
     */
    protected NodeBuilder(NodeBuilder x) {
        super(x);
        for (SettingItem i : x.getChildren()) {
            getChildren().add(i.clone());
        }
    }

    /**
     * Stores the label in the inherited key field.
     */
    public NodeBuilder setLabel(String label) {
        this.key = label;
        return this;
    }

    /**
     * Stores the value in the inherited hintResId field.
     */
    public NodeBuilder setPriority(int index) {
        this.hintResId = index;
        return this;
    }

    public NodeBuilder setOrder(int order) {
        this.summaryResId = order;
        return this;
    }

    /**
     * Returns the live list, so changes made by callers alter this node's children.
     */
    public List<SettingItem> getChildren() {
        return children;
    }

    public NodeBuilder setLevel(int level) {
        this.colorRes = level;
        return this;
    }

    public NodeBuilder setEnabled(boolean enabled) {
        this.checked = enabled;
        return this;
    }

    public NodeBuilder setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Adds the given items themselves, not clones, to the live child list.
     */
    public NodeBuilder addChildren(List<SettingItem> nodes) {
        children.addAll(nodes);
        return this;
    }

    @Override
    public SettingItem.ItemPresenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }
}
