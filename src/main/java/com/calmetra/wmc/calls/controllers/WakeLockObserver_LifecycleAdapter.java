/*
 * Forwards lifecycle events to WakeLockObserver: ON_RESUME calls resume, ON_PAUSE calls pause and
 * ON_DESTROY calls destroy. Every other event, and every ON_ANY dispatch, does nothing.
 */
package com.calmetra.wmc.calls.controllers;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/** Dispatches lifecycle events to {@link WakeLockObserver}. */
public class WakeLockObserver_LifecycleAdapter implements GeneratedAdapter {
    final WakeLockObserver observer;

    WakeLockObserver_LifecycleAdapter(WakeLockObserver observer) {
        this.observer = observer;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) return;
        if (event == Lifecycle.Event.ON_RESUME) {
            // When a MethodCallsLogger is supplied, the method runs only if the logger approves
            // that name and call type, which prevents a second call in one dispatch. Without a
            // logger the method always runs.
            if (!hasLogger || logger.approveCall("resume", 1)) {
                observer.resume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("pause", 1)) {
                observer.pause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("destroy", 1)) {
                observer.destroy();
            }
        }
    }
}
