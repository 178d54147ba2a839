package com.calmetra.wmc.components.fab;

import android.view.View;

/**
 * Click handler of the main button. Without options it forwards the click to the params listener;
 * otherwise it toggles between expand and collapse according to the container's expanded flag.
 */
class FabMainClickListener implements View.OnClickListener {
    final CustomFabContainer container;

    FabMainClickListener(CustomFabContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(final View v) {
        if (container.params.getItems().isEmpty()) {
            // With no listener set, the click is ignored and the button stays enabled.
            if (container.params.getClickListener() == null) {
                return;
            }

            // The fab is disabled for 500ms after a click.
            container.mainFab.setEnabled(false);
            container.params.getClickListener().onClick(v);

            // Posted on the button itself; FabEnableRunnable turns it back on.
            container.mainFab.postDelayed(new FabEnableRunnable(this), 500L);
        } else {
            if (container.expanded) {
                container.collapse();
            } else {
                container.expand();
            }
        }
    }
}
