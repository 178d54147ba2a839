package com.calmetra.wmc.components.fab;

import android.view.View;

/**
 * Click handler of one option button. An option without a click listener does nothing and the menu
 * stays open. Otherwise collapse receives a FabOptionsCallback, which the rotation of the main
 * button then notifies.
 */
class FabOptionClickListener implements View.OnClickListener {
    final CustomFabContainer container;
    final FabItemOptions option;

    FabOptionClickListener(CustomFabContainer container, FabItemOptions option) {
        this.container = container;
        this.option = option;
    }

    @Override
    public void onClick(final View v) {
        if (option.getClickListener() == null) {
            return;
        }

        container.collapse(new FabOptionsCallback(this));
    }
}
