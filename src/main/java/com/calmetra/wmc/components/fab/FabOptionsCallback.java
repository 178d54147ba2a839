package com.calmetra.wmc.components.fab;

import android.view.View;

import unnamed.ViewEventListener;

/**
 * Collapse callback for an option click. When notified through onViewDetached, it hides the option
 * buttons and then calls the option's listener; the other two events are ignored.
 */
class FabOptionsCallback implements ViewEventListener {
    final FabOptionClickListener listener;

    FabOptionsCallback(FabOptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewDetached(final View view) {
        // Hide option fabs before dispatching the option click
        listener.container.hideOptionFabs();
        // Not null here, because FabOptionClickListener only creates this callback when the option
        // has a listener.
        listener.option.getClickListener().onClick(view);
    }

    @Override
    public void onViewAttached(final View view) {

    }

    @Override
    public void onViewClicked(final View view) {

    }
}
