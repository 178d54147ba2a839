package com.calmetra.wmc.components.rolloutbar;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * What the screens ask of the rollout bar (the status bar shown over a list): showing the bar for
 * a connectivity state, refreshing, clearing or dismissing it, and keeping the list below it.
 * RolloutBarUtils does the work.
 */
public final class RolloutHelper {
    private static final long MOVE_DURATION_MS = 200;

    private RolloutHelper() {
    }

    public static RolloutBar getRolloutBar(Fragment fragment) {
        return RolloutBarUtils.getRolloutBar(fragment);
    }

    /**
     * Shows again what the bar of the screen should show now.
     */
    public static void showRolloutBar(Fragment fragment) {
        RolloutBarUtils.refreshRollout(fragment);
    }

    public static void showRollout(Fragment fragment) {
        RolloutBarUtils.refreshRollout(fragment);
    }

    public static void resetRolloutBar(Fragment fragment) {
        RolloutBarUtils.clearRollout(fragment);
    }

    /**
     * Shows the bar that asks to make the app the default SMS app, over the given views.
     */
    public static void show(Fragment fragment, View[] views) {
        RolloutBarUtils.showKitKatRollout(fragment, views);
    }

    public static void showDefaultSmsAppBar(Fragment fragment) {
        RolloutBarUtils.showKitKatRollout(fragment);
    }

    /**
     * Takes away a bar of the given type; a chat list scrolled to its end drops its new-message
     * bar (type 1).
     */
    public static void setState(Fragment fragment, int type) {
        RolloutBarUtils.dismissRollout(fragment, type);
    }

    public static void handleRollout(int screenType, int state, BaseFragment fragment, View... views) {
        RolloutBarUtils.showRolloutAsync(screenType, state, fragment, views);
    }

    public static void handleRolloutChange(int screenType, int state, boolean enabled, BaseFragment fragment, View... views) {
        if (enabled) {
            RolloutBarUtils.showRolloutAsync(screenType, state, fragment, views);
        } else {
            RolloutBarUtils.dismissRollout(fragment, state);
        }
    }

    public static void updateRolloutBar(int screenType, int state, BaseFragment fragment, View... views) {
        RolloutBarUtils.showRolloutAsync(screenType, state, fragment, views);
    }

    public static void updateRolloutBarWithAccounts(int screenType, int state, boolean anyAvailableAccount,
                                                    BaseFragment fragment, View... views) {
        RolloutBarUtils.showRolloutAsync(screenType, state, !anyAvailableAccount, fragment, views);
    }

    public static void updatePosition(int screenType, int state, Fragment fragment, View parent) {
        updatePosition(screenType, state, false, fragment, parent);
    }

    /**
     * Moves the view down by the height of the bar while the bar shows, and back up when not.
     */
    public static void updatePosition(int screenType, int state, boolean animated, Fragment fragment, View parent) {
        if (parent == null) {
            return;
        }
        RolloutBar bar = getRolloutBar(fragment);
        float offset = bar != null && bar.getVisibility() == View.VISIBLE ? bar.getHeight() : 0f;
        if (animated) {
            parent.animate().translationY(offset).setDuration(MOVE_DURATION_MS).start();
        } else {
            parent.setTranslationY(offset);
        }
    }
}
