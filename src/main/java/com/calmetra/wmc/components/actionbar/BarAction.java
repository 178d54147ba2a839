package com.calmetra.wmc.components.actionbar;

import android.view.View;

import com.calmetra.wmc.components.actionbar.ActionBarConstants.Visibility;

/**
 * Represents an action that can be shown in the action bar.
 */
public class BarAction {

    /**
     * An identifier specifying an action to be added to the bar.
     */
    private int actionId;

    /**
     * Content description of the action.
     */
    private String contentDescription;

    /**
     * Resource ID of an image to be used as an icon for the action.
     */
    private int iconRes;

    /**
     * Priority of the action.
     */
    private int priority;

    /**
     * Listener to respond to click events.
     */
    private View.OnClickListener clickListener;

    /**
     * Visibility criteria of this action.
     */
    private Visibility visibility;

    /**
     * Enabled state of the action.
     */
    private boolean enabled;

    /**
     * Default constructor.
     *
     * @param builder Builder instance.
     */
    public BarAction(final Builder builder) {
        // Every builder field is copied, so later builder changes do not affect this action. Only
        // visibility can change after construction.
        actionId = builder.actionId;
        contentDescription = builder.contentDescription;
        iconRes = builder.iconRes;
        priority = builder.priority;
        clickListener = builder.clickListener;
        visibility = builder.visibility;
        enabled = builder.enabled;
    }

    /**
     * Gets the click listener.
     *
     * @return Listener that responds to click events.
     */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Gets the action identifier.
     *
     * @return Action ID.
     */
    public int getActionId() {
        return actionId;
    }

    /**
     * Gets the action priority.
     *
     * @return Priority ranking of the action.
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Gets the action content description.
     *
     * @return Content description of the action.
     */
    public String getContentDescription() {
        return contentDescription;
    }

    /**
     * Gets the visibility criteria.
     *
     * @return Visibility.
     */
    public Visibility getVisibility() {
        return visibility;
    }

    /**
     * Gets the action icon resource.
     *
     * @return Resource ID of the icon.
     */
    public int getIconRes() {
        return iconRes;
    }

    /**
     * Gets the enabled state of the action.
     *
     * @return Enabled status.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the visibility criteria.
     *
     * @param visibility Value to set.
     */
    public void setVisibility(final Visibility visibility) {
        // CustomActionsBar.setCustomActions calls this to promote a lone NEVER_SHOW action to
        // ALWAYS_SHOW. Nothing sets it back.
        this.visibility = visibility;
    }

    /**
     * Build to create new instances of {@link BarAction}.
     */
    public static class Builder {

        /**
         * An identifier specifying an action to be added to the bar.
         */
        private int actionId = -1;

        /**
         * Content description of the action.
         */
        private String contentDescription;

        /**
         * Resource ID of an image to be used as an icon for the action.
         */
        private int iconRes;

        /**
         * Priority of the action.
         */
        private int priority = 0;

        /**
         * Listener to respond to click events.
         */
        private View.OnClickListener clickListener;

        /**
         * Visibility criteria of this action.
         */
        private Visibility visibility = Visibility.NEVER_SHOW;

        /**
         * Enabled state of the action.
         */
        private boolean enabled = true;

        /**
         * Resource ID of the icon shown on the call overlay.
         */
        private int overlayIconRes;

        /**
         * Sets the action identifier.
         *
         * @param actionId Action ID.
         * @return Builder instance.
         */
        public Builder setActionId(final int actionId) {
            // Must be given an id other than -1, which is the default. CustomActionsBar throws
            // IllegalArgumentException for -1 when it creates the view. The id also becomes the
            // view id used by setActionEnable.
            this.actionId = actionId;
            return this;
        }

        /**
         * Sets the priority.
         *
         * @param priority Value to set.
         * @return Builder instance.
         */
        public Builder setPriority(final int priority) {
            this.priority = priority;
            return this;
        }

        /**
         * Sets the icon resource.
         *
         * @param iconRes Icon resource ID.
         * @return Builder instance.
         */
        public Builder setIconRes(final int iconRes) {
            // If never set, this stays 0, and the value is passed to
            // CompatibilityUtils.getDrawableCompat as it is.
            this.iconRes = iconRes;
            return this;
        }

        /**
         * Sets the content description.
         *
         * @param contentDescription Content description.
         * @return Builder instance.
         */
        public Builder setContentDescription(final String contentDescription) {
            // Used both as the view's content description and as the long-click toast text.
            this.contentDescription = contentDescription;
            return this;
        }

        /**
         * Sets the click listener.
         *
         * @param clickListener Listener that responds to click events.
         * @return Builder instance.
         */
        public Builder setClickListener(final View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * Sets the visibility criteria of the action.
         *
         * @param visibility Visibility criteria.
         * @return Builder instance.
         */
        public Builder setVisibility(final Visibility visibility) {
            // Defaults to NEVER_SHOW, so an action built without this call goes to overflow unless
            // it is the only NEVER_SHOW action in its list.
            this.visibility = visibility;
            return this;
        }

        /**
         * Sets the enabled state of the action.
         *
         * @param enabled Enabled state of the action.
         * @return Builder instance.
         */
        public Builder setEnabled(final boolean enabled) {
            // Defaults to true. It is read only when the action's view is created.
            this.enabled = enabled;
            return this;
        }

        /**
         * Sets the icon shown when the action stands on the call overlay.
         *
         * @param overlayIconRes Icon resource ID.
         * @return Builder instance.
         */
        public Builder setOverlayIcon(final int overlayIconRes) {
            this.overlayIconRes = overlayIconRes;
            return this;
        }

        /**
         * Builds a {@link BarAction}.
         *
         * @return Instance of {@link BarAction}.
         */
        public BarAction build() {
            // Each call returns a new BarAction, so one builder can yield several actions that
            // share an id.
            return new BarAction(this);
        }
    }
}
