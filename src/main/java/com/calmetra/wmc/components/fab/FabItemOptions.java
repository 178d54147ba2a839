package com.calmetra.wmc.components.fab;

/**
 * Simple java bean for CustomFab items options.
 *
 */
public class FabItemOptions {

    /**
     * The FAB's color.
     */
    private int color;

    /**
     * The FAB's icon drawable resource file.
     */
    private int iconRes = -1;

    /**
     * The FAB's icon color tint.
     */
    private int iconTint = -1;

    /**
     * Whether the FAB's item is displayed.
     */
    private boolean visible = true;

    /**
     * The FAB's click listener.
     */
    private OnFabClickListener clickListener;

    /**
     * Default public constructor.
     */
    public FabItemOptions() {

    }

    /**
     * Sets the current FAB item color.
     *
     * @param color the color to be set.
     */
    public FabItemOptions setColor(int color) {
        // Setters return this so item options can be chained.
        this.color = color;
        return this;
    }

    /**
     * Sets the current FAB item's icon resource.
     *
     * @param iconRes The FAB's item icon resource.
     */
    public FabItemOptions setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /**
     * Sets the current FAB item's icon color tint.
     *
     * @param iconTint The FAB's item icon tint.
     */
    public FabItemOptions setIconTint(int iconTint) {
        this.iconTint = iconTint;
        return this;
    }

    /**
     * Returns the current FAB's icon color tint.
     *
     * @return The FAB's icon tint.
     */
    public int getIconTint() {
        return iconTint;
    }

    /**
     * Sets the current FAB item's visibility state.
     *
     * @param visible flag indicating whether to display the item.
     */
    public FabItemOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Sets the listener for click events.
     *
     * @param clickListener The listener.
     */
    public FabItemOptions setClickListener(OnFabClickListener
            clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * @see {@link #setColor(int)}
     */
    public int getColor() {
        return color;
    }

    /**
     * @see {@link #setVisible(boolean)}
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * @see {@link #setIconRes(int)}
     */
    public int getIconRes() {
        return iconRes;
    }

    /**
     * @see {@link #setClickListener(OnFabClickListener)}
     */
    public OnFabClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is equal without comparing any fields.
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class clazz = o.getClass();
            // Exact class comparison, so a subclass instance never equals a FabItemOptions.
            if (FabItemOptions.class == clazz) {
                FabItemOptions itemOptions = (FabItemOptions) o;

                // The click listener is not part of equality; only icon, color, tint and
                // visibility are compared.
                if (iconRes != itemOptions.getIconRes()) {
                    return false;
                }
                if (color != itemOptions.getColor()) {
                    return false;
                }
                if (iconTint != itemOptions.getIconTint()) {
                    return false;
                }
                if (visible != itemOptions.isVisible()) {
                    return false;
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Booleans fold in as 1 or 0; for example, result 10 followed by visible true gives 311.
        int result = 0;
        result = 31 * result + iconRes;
        result = 31 * result + color;
        result = 31 * result + iconTint;
        result = 31 * result + (visible ? 1 : 0);
        return result;
    }
}
