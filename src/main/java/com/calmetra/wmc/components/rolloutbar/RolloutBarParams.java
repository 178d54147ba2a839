/*
 * Mutable holder of everything needed to display one rollout bar: id, title and subtitle, colors,
 * icon, extra views, persistence, duration, mode and dismissibility. Setters return the same
 * instance so calls can be chained, and the constructor seeds colors from the current theme so
 * callers only override what differs. ApplyRolloutParamsTask passes a finished instance to the
 * bar's show method.
 */
package com.calmetra.wmc.components.rolloutbar;

import android.view.View;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CompatibilityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rollout parameters
 */
public class RolloutBarParams {

    /**
     * Defaults are id -1, no title, not persistent, duration 5000 and mode 3; subtitle stays null
     * and dismissible false until set.
     */
    @CurrentBarId
    private int barId = -1;
    private String title = null;
    private String subtitle;
    @androidx.annotation.ColorInt
    private int backgroundColor;
    @androidx.annotation.ColorInt
    private int textColor;
    @androidx.annotation.DrawableRes
    private int iconResId;
    private List<View> views;
    private boolean persistent = false;
    @BarFlag
    private int duration = 5000;
    @ButtonState
    private int mode = 3;
    private boolean dismissible;

    public RolloutBarParams() {
        // Theme attributes resolve first to color resource ids, which getColorCompat turns into
        // color values once, here, so the instance keeps those values afterwards.
        final int colorResId = ThemeAttributes.INSTANCE.getResourceId(R.attr.actionBarRolloutChatBgColor);
        backgroundColor = CompatibilityUtils.getColorCompat(colorResId);
        views = new ArrayList<>();

        final int textColorResId = ThemeAttributes.INSTANCE.getResourceId(R.attr.actionBarRolloutChatTextColor);
        textColor = CompatibilityUtils.getColorCompat(textColorResId);
    }

    public RolloutBarParams setBackgroundColor(@androidx.annotation.ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public RolloutBarParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public RolloutBarParams setBarId(@CurrentBarId int barId) {
        this.barId = barId;
        return this;
    }

    public RolloutBarParams setMode(@ButtonState int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Unlike setTitle, this resolves the string resource immediately through the application
     * context and stores the resulting text.
     */
    public RolloutBarParams setTitleResId(int title) {
        this.title = COMLibApp.getContext().getResources().getString(title);
        return this;
    }

    public String getTitle() {
        return title;
    }

    public int getTextColor() {
        return textColor;
    }

    @androidx.annotation.DrawableRes
    int getIconResId() {
        return iconResId;
    }

    /**
     * Returns the internal list itself, so a caller's changes show up in this object.
     */
    public List<View> getViews() {
        return views;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public boolean isDismissible() {
        return dismissible;
    }

    /**
     * Only id, duration and mode appear; titles, colors and views are left out.
     */
    @Override
    public String toString() {
        return "RolloutBarParams [" +
                "mId=" + barId +
                ", mRolloutDuration=" + duration +
                ", mRolloutMode=" + mode +
                ']';
    }

    public RolloutBarParams setPersistent(boolean persistent) {
        this.persistent = persistent;
        return this;
    }

    public RolloutBarParams setDuration(@BarFlag int duration) {
        this.duration = duration;
        return this;
    }

    @CurrentBarId
    public int getBarId() {
        return barId;
    }

    @BarFlag
    public int getDuration() {
        return duration;
    }

    @ButtonState
    public int getMode() {
        return mode;
    }

    public RolloutBarParams setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public RolloutBarParams setDismissible(boolean allowDismiss) {
        this.dismissible = allowDismiss;
        return this;
    }

    /**
     * A null array is ignored and null entries are skipped; repeated calls append to the list and
     * duplicates are kept.
     */
    public RolloutBarParams addViews(View... iViews) {
        if (iViews == null) {
            return this;
        }

        for (View view : iViews) {
            if (view != null) {
                views.add(view);
            }
        }

        return this;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
