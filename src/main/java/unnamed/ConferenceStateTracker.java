package unnamed;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.media.MediaSurfaceIO;
import com.dortatra.wcl.sdk.media.MediaSurfaceView;
import com.dortatra.wcl.sdk.media.filters.MediaImageBlurFilter;
import com.calmetra.wmc.calls.CallsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the video state of each tracked call (by call URI): the remote and preview surfaces with
 * their media IO, the camera, the remote video filter and the preview mode. The call screens
 * attach and release their surfaces here, so a recreated screen picks the same state up again.
 */
public final class ConferenceStateTracker {

    private static final float BLUR_RADIUS = 25f;

    private static final ConferenceStateTracker INSTANCE = new ConferenceStateTracker();

    private final Map<URI, TrackedCall> calls = new HashMap<>();

    /** Video state of one call. */
    private static final class TrackedCall {
        final MediaSurfaceIO remoteIO = new MediaSurfaceIO("remote");
        final MediaSurfaceIO previewIO = new MediaSurfaceIO("preview");
        MediaSurfaceView remoteView;
        MediaSurfaceView previewView;
        int cameraId;
        MediaSurfaceIO.Filter filter;
        CallDefinitions.CallType previewMode;
    }

    private ConferenceStateTracker() {
    }

    public static ConferenceStateTracker get() {
        return INSTANCE;
    }

    private synchronized TrackedCall track(URI uri) {
        TrackedCall call = calls.get(uri);
        if (call == null) {
            call = new TrackedCall();
            calls.put(uri, call);
        }
        return call;
    }

    public void setRemoteSurface(URI uri, MediaSurfaceView view) {
        if (uri == null || view == null) return;
        TrackedCall call = track(uri);
        call.remoteView = view;
        view.setSurfaceIO(call.remoteIO);
    }

    public void setPreviewSurface(URI uri, MediaSurfaceView view) {
        if (uri == null || view == null) return;
        TrackedCall call = track(uri);
        call.previewView = view;
        view.setSurfaceIO(call.previewIO);
        updateOrientation(uri);
    }

    public void attachVideoSurface(URI uri, MediaSurfaceView view) {
        setRemoteSurface(uri, view);
    }

    public void attachPreviewSurface(URI uri, MediaSurfaceView view) {
        setPreviewSurface(uri, view);
    }

    public synchronized void releaseRemoteSurface(URI uri) {
        TrackedCall call = calls.get(uri);
        if (call != null && call.remoteView != null) {
            call.remoteView.removeSurfaceIO(call.remoteIO);
            call.remoteView = null;
        }
    }

    public synchronized void releasePreviewSurface(URI uri) {
        TrackedCall call = calls.get(uri);
        if (call != null && call.previewView != null) {
            call.previewView.removeSurfaceIO(call.previewIO);
            call.previewView = null;
        }
    }

    public void detachVideoSurface(URI uri) {
        releaseRemoteSurface(uri);
    }

    public void detachPreviewSurface(URI uri) {
        releasePreviewSurface(uri);
    }

    /**
     * The call stops being tracked: its surfaces are released and its media IO freed.
     */
    public synchronized void removeTrackedCall(URI uri) {
        releaseRemoteSurface(uri);
        releasePreviewSurface(uri);
        TrackedCall call = calls.remove(uri);
        if (call != null) {
            call.remoteIO.release();
            call.previewIO.release();
        }
    }

    public void setCamera(URI uri, int cameraId) {
        if (uri == null) return;
        track(uri).cameraId = cameraId;
    }

    public synchronized int getCameraId(URI uri) {
        TrackedCall call = calls.get(uri);
        return call != null ? call.cameraId : 0;
    }

    public void setPreviewMode(URI uri, CallDefinitions.CallType mode) {
        if (uri == null) return;
        track(uri).previewMode = mode;
    }

    public synchronized MediaSurfaceIO.Filter getFilter(URI uri) {
        TrackedCall call = calls.get(uri);
        return call != null ? call.filter : null;
    }

    /**
     * The filter works on the remote video of the call.
     */
    public void setFilter(URI uri, MediaSurfaceIO.Filter filter) {
        if (uri == null) return;
        TrackedCall call = track(uri);
        call.filter = filter;
        call.remoteIO.setFilter(filter);
    }

    public void setFilterEnabled(MediaSurfaceIO.Filter filter, boolean enabled) {
        if (filter instanceof MediaImageBlurFilter) {
            ((MediaImageBlurFilter) filter).setEnable(enabled, BLUR_RADIUS);
        }
    }

    /**
     * Turns the preview to the display rotation, so the peer sees the local video upright.
     */
    public void updateOrientation(URI uri) {
        TrackedCall call;
        synchronized (this) {
            call = calls.get(uri);
        }
        if (call == null) return;
        WindowManager windowManager = (WindowManager) COMLibApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager == null ? Surface.ROTATION_0 : windowManager.getDefaultDisplay().getRotation();
        call.previewIO.setRotation(rotation * 90);
    }

    /**
     * Switches the local video of the call off, or on again. The listener hears whether the video
     * is now hidden.
     */
    public void requestHideVideo(URI uri, VisibilityListener listener) {
        CallInfo callInfo = CallsManager.getInstance().getCall(uri);
        if (callInfo == null) return;
        boolean hide = callInfo.getLocalVideoState() != CallUtils.OnOffState.OFF;
        callInfo.setUndoState(hide ? CallUtils.OnOffState.OFF : CallUtils.OnOffState.ON);
        if (hide) {
            releasePreviewSurface(uri);
        } else {
            TrackedCall call = track(uri);
            if (call.previewView != null) call.previewView.setSurfaceIO(call.previewIO);
        }
        if (listener != null) {
            listener.onVisibilityChanged(hide);
        }
    }

    /**
     * Re-applies the rotation of every tracked preview, after the settings or the display changed.
     */
    public void refresh() {
        URI[] uris;
        synchronized (this) {
            uris = calls.keySet().toArray(new URI[0]);
        }
        for (URI uri : uris) {
            updateOrientation(uri);
        }
    }

    /**
     * The default call image changed: the remote surfaces are attached again so they redraw.
     */
    public synchronized void notifyUpdated() {
        for (TrackedCall call : calls.values()) {
            if (call.remoteView != null) {
                call.remoteView.setSurfaceIO(call.remoteIO);
            }
        }
    }
}
