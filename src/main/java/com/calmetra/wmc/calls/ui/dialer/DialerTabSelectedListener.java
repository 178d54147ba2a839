/*
 * On tab selection, switches the dialer's bottom buttons to the tab's tag, refreshes their state
 * and scales the keypad button out. When the keypad container is not visible, it resets the
 * container's translation along the axis for the current orientation. It then resumes the rollout
 * bar for the owner, which must implement RolloutResumeListener or the cast throws.
 */
package com.calmetra.wmc.calls.ui.dialer;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.calmetra.wmc.components.rolloutbar.RolloutBarConnectivityState;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.ViewAnimationUtils;

class DialerTabSelectedListener implements TabLayout.OnTabSelectedListener {

    final DialerFragment owner;

    DialerTabSelectedListener(DialerFragment owner) {
        this.owner = owner;
    }

    @Override public void onTabSelected(TabLayout.Tab tab) {
        // The tab must carry a non-null tag, whose string selects the bottom buttons.
        owner.setDialerBottomButtons(tab.getTag().toString());
        owner.updateButtonsState();
        if (owner.keypadFab != null) {
            ViewAnimationUtils.scaleOut(owner.keypadFab);
        }
        if (owner.keypadContainer != null) {
            if (owner.keypadContainer.getVisibility() != View.VISIBLE) {
                if (DeviceUtils.isPortrait()) {
                    ViewAnimationUtils.resetTranslationY(owner.keypadContainer);
                } else {
                    ViewAnimationUtils.resetTranslationX(owner.keypadContainer);
                }
            }
        }

        // Rollout Bar
        RolloutBarConnectivityState.getInstance().resume((RolloutBarConnectivityState.RolloutResumeListener) owner);
    }

    @Override public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override public void onTabReselected(TabLayout.Tab tab) {
    }
}
