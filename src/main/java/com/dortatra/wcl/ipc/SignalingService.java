package com.dortatra.wcl.ipc;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's signaling side of API redirection to another app: the IPC client tells it when
 * the shared memory channels come and go, and it reports whether redirection is active.
 */
public final class SignalingService {

    public interface IRedirectionStatusChanged {
        void onRedirectionState(boolean isActive);
    }

    private static final SignalingService sInstance = new SignalingService();

    private final List<IRedirectionStatusChanged> mListeners = new ArrayList<>();

    private SignalingService() {
    }

    public static SignalingService instance() {
        return sInstance;
    }

    public void subscribeRedirectionStateChanged(IRedirectionStatusChanged listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener))
                mListeners.add(listener);
        }
    }

    public void unsubscribeRedirectionStateChanged(IRedirectionStatusChanged listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    /** Called by the engine when redirection starts or stops. */
    void onRedirectionState(boolean isActive) {
        final List<IRedirectionStatusChanged> listeners;
        synchronized (mListeners) {
            listeners = new ArrayList<>(mListeners);
        }
        for (IRedirectionStatusChanged listener : listeners)
            listener.onRedirectionState(isActive);
    }

    public native void onInitiateRedirectAPIToIPC(int readSharedMemId, int writeSharedMemId);

    public native void onBeginRedirectAPIToIPC();

    public native void onTerminateRedirectAPIToIPC();

    public native void onVideoRedirectStarted(int sharedMemId);

    public native void onVideoRedirectFinished();

    public native void onVideoCaptureRedirectStarted(int sharedMemId);

    public native void onVideoCaptureRedirectFinished();
}
