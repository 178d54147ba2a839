package com.calmetra.wmc.components.rolloutbar;

import android.view.View;

/**
 * The bar that RolloutBarUtils asks the rollout bar to show, described in its own terms: the type
 * is the bar id, the priority is how it takes over from the bar on screen (RolloutMode), and a
 * bar with a button is persistent.
 */
public class RolloutBarConfig extends RolloutBarParams {

    public RolloutBarConfig setType(@CurrentBarId int type) {
        setBarId(type);
        return this;
    }

    /**
     * @param priority a RolloutMode: 1 replaces the bar on screen, 2 drops it at once.
     */
    public RolloutBarConfig setPriority(@RolloutMode int priority) {
        setMode(priority);
        return this;
    }

    public RolloutBarConfig setMessage(String message) {
        setTitle(message);
        return this;
    }

    public RolloutBarConfig setMessageRes(int messageRes) {
        setTitleResId(messageRes);
        return this;
    }

    public RolloutBarConfig setViews(View... views) {
        addViews(views);
        return this;
    }

    /**
     * A bar with a button stays until it is dismissed, and only its button takes clicks.
     */
    public RolloutBarConfig setShowButton(boolean showButton) {
        setPersistent(showButton);
        return this;
    }

    public RolloutBarConfig setButtonText(String buttonText) {
        setSubtitle(buttonText);
        return this;
    }

    /**
     * A clickable bar takes clicks on its whole surface, so it shows no button.
     */
    public RolloutBarConfig setClickableBar(boolean clickable) {
        if (clickable) {
            setPersistent(false);
        }
        return this;
    }
}
