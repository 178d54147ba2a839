package com.calmetra.wmc.components.fab;

import android.view.View;

/**
 * Click listener on the option overlay: a tap outside the buttons collapses the menu.
 */
class FabContainerClickListener implements View.OnClickListener {
    final CustomFabContainer container;

    FabContainerClickListener(CustomFabContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(final View v) {
        container.collapse();
    }
}
