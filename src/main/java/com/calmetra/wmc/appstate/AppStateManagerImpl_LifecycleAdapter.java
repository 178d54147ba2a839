/*
 * Routes process lifecycle events to AppStateManagerImpl: ON_START calls onForeground and ON_STOP
 * calls onBackground. Each call runs only if the optional MethodCallsLogger, when one is given,
 * approves it, and every other event is ignored.
 */
package com.calmetra.wmc.appstate;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Generated adapter that dispatches process lifecycle events to the
 * annotated methods of {@link AppStateManagerImpl}.
 */
public class AppStateManagerImpl_LifecycleAdapter implements GeneratedAdapter {

    /**
     * The manager whose annotated methods receive the events.
     */
    final AppStateManagerImpl impl;

    AppStateManagerImpl_LifecycleAdapter(AppStateManagerImpl impl) {
        this.impl = impl;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // No method handles ON_ANY, so the any-event pass does nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onForeground", 1)) {
                impl.onForeground();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onBackground", 1)) {
                impl.onBackground();
            }
        }
    }
}
