package com.calmetra.wmc.components.fab;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple java bean for CustomFab container configuration.
 *
 */
public class FabOptions {

    /**
     * The FAB's size.
     */
    private int size;

    /**
     * The FAB's icon drawable resource file.
     */
    private int iconRes = -1;

    /**
     * The FAB's icon color tint.
     */
    private int iconTint = -1;

    /**
     * A list of {@link FabItemOptions}.
     */
    private List<FabItemOptions> items = new ArrayList<>();

    /**
     * The FAB's children items visibility listener.
     */
    private FabStateListener visibilityListener;

    /**
     * Whether this component should be animated.
     */
    private boolean animated = true;

    /**
     * Whether the FAB can be interacted with.
     */
    private boolean enabled = true;

    /**
     * The FAB's index.
     */
    private int index = 0;

    /**
     * The FAB click listener.
     */
    private OnFabClickListener clickListener;

    /**
     * Default public constructor.
     */
    public FabOptions() {

    }

    /**
     * Sets the current FAB size.
     *
     * @param size The FAB size.
     */
    public FabOptions setSize(int size) {
        // Setters return this so options can be chained in a single expression.
        this.size = size;
        return this;
    }

    /**
     * Sets the current FAB's icon resource.
     *
     * @param iconRes The FAB's icon resource.
     */
    public FabOptions setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /**
     * Sets the current FAB's icon color tint.
     *
     * @param iconTint The FAB's icon tint.
     */
    public FabOptions setIconTint(int iconTint) {
        this.iconTint = iconTint;
        return this;
    }

    /**
     * Returns the current FAB's icon color tint.
     *
     * @return iconTint The FAB's icon tint.
     */
    public int getIconTint() {
        return iconTint;
    }

    /**
     * Adds a new item to the FAB's list.
     *
     * @param item The FAB's item options.
     */
    public FabOptions addItem(FabItemOptions item) {
        // Null items are skipped silently, so this method never adds null to the list.
        if (item == null) {
            return this;
        }
        items.add(item);
        return this;
    }

    /**
     * Sets whether this component should be interacted with.
     *
     * @param enabled true to enable the component, false otherwise.
     */
    public FabOptions setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Sets the listener for click events.
     *
     * @param clickListener The listener.
     */
    public FabOptions setClickListener(OnFabClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Sets whether this component should be animated.
     *
     * @param animated true to animate the component, false otherwise.
     */
    public FabOptions setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    /**
     * Sets the listener for visibility changes like show/hide and others.
     *
     * @param listener The listener.
     */
    public FabOptions setVisibilityListener(FabStateListener
            listener) {
        visibilityListener = listener;
        return this;
    }

    /**
     * Sets the current FAB's index.
     *
     * @param index The FAB index.
     */
    public FabOptions setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * @see {@link #setClickListener(OnFabClickListener)}
     */
    public OnFabClickListener getClickListener() {
        return clickListener;
    }

    /**
     * @see {@link #setVisibilityListener(FabStateListener)}
     */
    public FabStateListener getVisibilityListener() {
        return visibilityListener;
    }

    /**
     * @see {@link #setSize(int)}
     */
    public int getSize() {
        return size;
    }

    /**
     * @see {@link #setAnimated(boolean)}
     */
    public boolean isAnimated() {
        return animated;
    }

    /**
     * @see {@link #setEnabled(boolean)}
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @see {@link #setIndex(int)}
     */
    public int getIndex() {
        return index;
    }

    /**
     * @see {@link #setIconRes(int)}
     */
    public int getIconRes() {
        return iconRes;
    }

    /**
     * @see {@link #addItem(FabItemOptions)}
     */
    public List<FabItemOptions> getItems() {
        // Returns the backing list itself, so changes made through it alter these options and
        // their equality.
        return items;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null) {
            Class clazz = o.getClass();
            // Exact class comparison, so an instance of a subclass never equals a FabOptions.
            if (FabOptions.class == clazz) {
                FabOptions options = (FabOptions) o;

                // Click and visibility listeners are not compared; options differing only in
                // listeners count as equal here.
                if (iconRes != options.getIconRes()) {
                    return false;
                }
                if (size != options.getSize()) {
                    return false;
                }
                if (iconTint != options.getIconTint()) {
                    return false;
                }
                if (enabled != options.isEnabled()) {
                    return false;
                }
                if (animated != options.isAnimated()) {
                    return false;
                }
                if (index != options.getIndex()) {
                    return false;
                }
                // Item lists are compared with List.equals, so order matters and each pair of
                // items is matched by FabItemOptions.equals.
                if ((items != null && options.getItems() == null)
                        || (items == null && options.getItems() != null)) {
                    return false;
                }
                if (items == null && options.getItems() == null) {
                    return false;
                }
                //noinspection SimplifiableIfStatement
                if (items != null && !items.equals(
                        options.getItems())) {
                    return false;
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Each step is result = 31 * result + field, wrapping on int overflow; for example, result
        // 2 followed by iconRes 5 gives 67.
        int result = 0;
        result = 31 * result + iconRes;
        result = 31 * result + size;
        result = 31 * result + iconTint;
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + (animated ? 1 : 0);
        result = 31 * result + index;
        // A null list contributes 0.
        result = 31 * result + (items != null ? items.hashCode() : 0);
        return result;
    }
}
