/*
 * UI callback that passes the event on to a chained callback, but only when invokeNext is true and
 * next is non-null.
 */
package com.calmetra.wmc.calls;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class ForwardingListener implements UiCallback {

    final CallsManagerImpl manager;

    final boolean invokeNext;
    final UiCallback next;
    final boolean updateState;

    ForwardingListener(CallsManagerImpl manager, boolean invokeNext, UiCallback next, boolean updateState) {
        this.manager = manager;
        this.invokeNext = invokeNext;
        this.next = next;
        this.updateState = updateState;
    }

    @Override
    public void handleUiEvent(BaseFragment origin) {
        if (invokeNext && next != null) {
            // The origin fragment is handed on unchanged, so the chained callback sees the same
            // source.
            next.handleUiEvent(origin);
        }
        if (!updateState) {
        }
    }
}
