/*
 * UI callback that can forward the event to a chained callback and then, when updateState is set,
 * falls back to a native call for the stored URI and call type.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.CallUtils;
import unnamed.UiCallback;

class CallTypeChangeListener implements UiCallback {

    final CallsManagerImpl manager;
    final boolean invokeNext;
    final UiCallback next;
    final boolean updateState;
    final URI uri;
    final CallDefinitions.CallType callType;

    CallTypeChangeListener(CallsManagerImpl manager, boolean invokeNext, UiCallback next, boolean updateState, URI uri, CallDefinitions.CallType callType) {
        this.manager = manager;
        this.invokeNext = invokeNext;
        this.next = next;
        this.updateState = updateState;
        this.uri = uri;
        this.callType = callType;
    }

    @Override
    public void handleUiEvent(BaseFragment origin) {
        if (invokeNext && next != null) {
            // The chained callback always runs before the fallback, and it is skipped when
            // invokeNext is false or next is null, without affecting the fallback step.
            next.handleUiEvent(origin);
        }
        if (updateState) {
            CallUtils.CallActions.fallbackToNativeCall(uri, callType, false);
        }
    }
}
