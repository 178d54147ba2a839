/*
 * Feeds video frames into the video unit supplied by the base capture, either from a camera
 * capturer or, when a media projection is set, from a virtual display that mirrors the screen. The
 * base session hooks call startCapture and stopCapture, which share one lock and use
 * isRunningCaptureSession so that only one caller opens or tears down a capture at a time. A
 * failed start closes the capturer and schedules a retry task two seconds later on a shared
 * executor. Hiding video stops the capture and queues a default image in its place, and changing
 * the camera restarts a running capture.
 */
package unnamed;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.Nullable;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import android.view.Surface;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.media.MediaKeyValueMap;
import com.dortatra.wcl.sdk.media.MediaSink;
import com.dortatra.wcl.sdk.media.MediaSurfaceIO;
import com.dortatra.wcl.sdk.media.MediaVideoUnit;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Get video capture from device.
 */
public final class MediaCapture extends BaseMediaCapture {

    /**
     * Looked up through VideoDeviceManager on every camera open; toggleCamera switches it between
     * 0 and 1.
     */
    private int cameraId;
    /**
     * Current camera capturer, which closeCapture clears only after it closes without an
     * exception.
     */
    private CameraPreview capture;

    /**
     * When non-null, startCapture mirrors the display instead of opening a camera, and stopCapture
     * stops the projection.
     */
    private MediaProjection mediaProjection;
    /**
     * Created by startProjectionCapture; stopCapture releases it and sets it to null, together
     * with surface.
     */
    private VirtualDisplay virtualDisplay;
    private Surface surface;

    /**
     * Set by startCapture's compareAndSet and cleared by stopCapture or scheduleRetry, so
     * concurrent starts or stops act only once.
     */
    private AtomicBoolean isRunningCaptureSession = new AtomicBoolean(false);
    /**
     * While true, startCapture returns at once and the video unit is given the default image
     * instead of camera frames.
     */
    private AtomicBoolean isHidingVideo = new AtomicBoolean(false);
    private final AtomicBoolean initOnlyCapture = new AtomicBoolean(false);
    /**
     * True while startSession has run only the capture and skipped the base session; stopSession
     * and start read it to skip or undo that.
     */
    private final AtomicBoolean runningOnlyCapture = new AtomicBoolean(false);
    /**
     * While non-null, scheduleRetry queues nothing new; it is cleared only through
     * setRetryRunnable.
     */
    private Runnable retryRunnable;

    /**
     * Defaults used until configure overwrites them; each camera open passes the current values to
     * createCaptureConfig.
     */
    private int width = 1280;
    private int height = 720;
    private int clockRate = 90000;
    private int bitRate = 6000;

    /**
     * Held by start, stop, hide and camera-change paths so a capture is never opened and closed at
     * the same time.
     */
    private final Object lock = new Object();


    // -------------------------------------------------------------------------------------------
    // CONSTRUCTORS
    // -------------------------------------------------------------------------------------------

    /**
     * Creates a capture for the given identifier.
     *
     * @param id the id.
     */
    public MediaCapture(@NonNull String id) {
        // An id of "cam1" gives the name "MediaCapture[cam1]".
        super(new StringBuilder()
                .append("MediaCapture[")
                .append(id)
                .append(']')
                .toString());
    }

    /**
     * Runs from startCapture with the running flag already set; an unknown camera id throws, so
     * startCapture's catch schedules a retry.
     */
    private final void openCaptureSession() throws Exception {
        VideoDeviceInfo videoDeviceInfo = VideoDeviceManager.INSTANCE.getCameraById(cameraId);
        if (videoDeviceInfo == null) {
            throw new Exception();
        }

        CameraPreview videoCapture = CameraEnumerator
                .createCapturer(videoDeviceInfo, new CaptureErrorListener(this));

        if (videoCapture != null) {
            // Stored at once: the capturer holds the camera from creation, so one that fails to
            // configure or start is still closed by scheduleRetry's closeCapture.
            capture = videoCapture;

            // The rotation and dimension entries of this config reach the video unit before the
            // capturer receives the config.
            MediaKeyValueMap captureConfig = CameraUtils.INSTANCE.createCaptureConfig(videoDeviceInfo, width, height, clockRate, bitRate);
            MediaVideoUnit unit;
            MediaSurfaceIO videoUnit;
            unit = getVideoUnit();
            if (unit != null) {
                videoUnit = unit.getSurfaceIO();
                if (videoUnit != null) videoUnit.setRotation(captureConfig.getInt(3073));
            }

            unit = getVideoUnit();
            if (unit != null) {
                unit.setInputDimensions(captureConfig.getInt(2048), captureConfig.getInt(2049));
            }

            videoCapture.a(captureConfig);
            // Update texture surface to capture frames into it.
            unit = this.getVideoUnit();
            // With no video unit, the capturer is given a null texture.
            SurfaceTexture surfaceTexture = unit != null ? unit.getInputSurfaceTexture() : null;
            videoCapture.a(surfaceTexture);

            videoCapture.start();
        } else {
            // No capturer was created, so the claimed session is released without a retry and a
            // later startCapture can try again.
            isRunningCaptureSession.set(false);
        }
    }

    /**
     * Schedule a retry attempt.<br>
     * Closes the current capture and, unless a retry is already pending, schedules a new
     * start attempt in two seconds.
     */
    private final void scheduleRetry() {
        // Cleared first because closeCapture does nothing while a session is marked running.
        isRunningCaptureSession.set(false);
        closeCapture();
        // A second failure before the pending task is cleared still closes the capture but
        // schedules nothing.
        if (retryRunnable == null) {
            RetryCaptureTask retryTask = new RetryCaptureTask(this);
            TaskExecutors.getScheduledExecutor().schedule(retryTask, 2L, TimeUnit.SECONDS);
            retryRunnable = retryTask;
        }
    }

    /**
     * Static entry points let helper tasks clear the pending retry and trigger another attempt.
     */
    public static final void setRetryRunnable(MediaCapture mediaCapture, Runnable runnable) {
        mediaCapture.retryRunnable = runnable;
    }

    public static final void scheduleRetryDeferred(MediaCapture mediaCapture) {
        mediaCapture.scheduleRetry();
    }

    /**
     * Close video capture session when no capture session is running.
     */
    private final void closeCapture() {
        // If close throws, the error is logged and capture keeps its reference.
        if (!isRunningCaptureSession.get() && capture != null) {
            try {
                capture.close();
                capture = null;
            } catch (Exception errorClosingSession) {
                UiLog.error(getName(), "closeCapture | error closing video capture session", errorClosingSession);
            }
        }
    }

    /**
     * Open new video capture session and start it.
     */
    private final void startCapture() {
        UiLog.debug(getName(), "startCapture | state=" + getState() + " | isHidingVideo=" + isHidingVideo +
                " | isRunningCaptureSession=" + isRunningCaptureSession);
        synchronized (lock) {

            // Checked under the lock so that a concurrent hide or stop sees a consistent state;
            // any state other than 1 also skips the start.
            if (isHidingVideo.get() || getState() != 1) {
                return;
            }

            // Only the caller that changes the flag from false to true opens a capture; the others
            // return.
            if (isRunningCaptureSession.compareAndSet(false, true)) {
                try {
                    // Use a camera capture session unless a media projection is set.
                    if (mediaProjection == null) {
                        openCaptureSession();
                    } else {
                        startProjectionCapture();
                    }
                } catch (Exception errorOpeningVideoStream) {
                    UiLog.error(getName(), "startCapture | error", errorOpeningVideoStream);
                    // Schedule new retry attempt.
                    scheduleRetry();
                }
            }
        }
    }

    /**
     * Get video capture from display and start it.
     */
    @TargetApi(21)
    private final void startProjectionCapture() {

        MediaVideoUnit unit;
        unit = getVideoUnit();
        if (unit != null) {
            // Projected frames are fed without rotation.
            unit.setRotation(0);
        }

        Context applicationContext = COMLibApp.getContext();
        Resources resources = applicationContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        SurfaceTexture surfaceTexture;
        unit = getVideoUnit();
        surfaceTexture = unit != null ? unit.getInputSurfaceTexture() : null;
        if (surfaceTexture != null) {
            // The buffer matches the full screen, so 1080x2400 metrics give a 1080x2400 buffer,
            // the same size as the virtual display.
            surfaceTexture.setDefaultBufferSize(metrics.widthPixels, metrics.heightPixels);
        }
        // Wrapping the unit's texture makes the frames drawn on the virtual display arrive as
        // video unit input.
        surface = new Surface(surfaceTexture);
        virtualDisplay = mediaProjection != null ? mediaProjection.createVirtualDisplay(
                getName(), metrics.widthPixels, metrics.heightPixels,
                metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                surface, null, null) : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() {
        UiLog.debug(getName(), "close | state=" + getState() + " | initOnlyCapture=" + initOnlyCapture +
                " | runningOnlyCapture=" + runningOnlyCapture);
        // A capture-only setup that is configured or running is released directly unless the state
        // is 2, and then the base close runs.
        if (getState() != 2 &&
                (initOnlyCapture.get() || runningOnlyCapture.get())) {
            release();
        }
        super.close();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void startSession() {
        UiLog.debug(getName(), "startSession | isRunningCaptureSession=" + isRunningCaptureSession);
        startCapture();
        // With initOnlyCapture set, only the capture runs and runningOnlyCapture records that the
        // base session was skipped.
        if (!initOnlyCapture.get()) {
            super.startSession();
        } else {
            runningOnlyCapture.set(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void requestIDR() {
        MediaVideoUnit unit;
        UiLog.debug(getName(), "requestIDR");
        unit = getVideoUnit();
        if (unit != null) {
            unit.requestIdr();
        }
    }

    @Override
    protected void stopSession() {
        UiLog.debug(getName(), "stopSession | isRunningCaptureSession=" + isRunningCaptureSession);
        stopCapture();
        // compareAndSet both tests and clears the capture-only mark, so the base stop runs only if
        // the base session was started.
        if (!runningOnlyCapture.compareAndSet(true, false)) {
            super.stopSession();
        }
    }

    @Override
    public void start() {
        // A capture-only run in a state other than 0 posts a surface reset to the UI thread and
        // stops before the base start runs again.
        if (getState() != 0 &&
                runningOnlyCapture.get()) {
            UiLog.debug(getName(), "start | runningOnlyCapture | state=" + getState());
            TaskExecutors.getUiHandler().post(new SurfaceResetTask(this));
            stop();
        }
        super.start();
    }

    /**
     * Refresh hide video image.
     */
    @androidx.annotation.WorkerThread
    public final void refreshHideVideoImage() {
        MediaVideoUnit unit;
        UiLog.debug(getName(), "refreshHideVideoImage | isHidingVideo=" + isHidingVideo +
                " | isRunningCaptureSession=" + isRunningCaptureSession);
        synchronized (lock) {
            // Taken under the lock so the image is not queued while toggleHideVideo is changing
            // the flag.
            if (isHidingVideo.get()) {
                unit = getVideoUnit();
                if (unit != null) {
                    unit.enqueueInputImage(CallUtils.CallImageUtils.loadDefaultCallImage());
                }
            }
        }
    }

    /**
     * Stop video capture session.
     */
    @SuppressLint("NewApi")
    public final void stopCapture() {
        UiLog.debug(getName(), "stopCapture | state=" + getState() + " | isRunningCaptureSession=" + isRunningCaptureSession);
        synchronized (lock) {
            // Only the caller that changes the flag from true to false tears down, and the branch
            // follows mediaProjection, just as startCapture chose it.
            if (isRunningCaptureSession.compareAndSet(true, false)) {
                if (this.mediaProjection != null) {
                    mediaProjection.stop();

                    if (this.virtualDisplay != null) {
                        this.virtualDisplay.release();
                    }
                    this.virtualDisplay = null;

                    if (this.surface != null) {
                        this.surface.release();
                    }
                    this.surface = null;
                } else {

                    // The flag is already false here, so the closeCapture call that follows really
                    // closes the capturer.
                    if (capture != null) {
                        capture.stop();
                    }

                    closeCapture();
                }
            }
        }
    }

    /**
     * Toggle video camera. If front, switch to back. Vice-versa.
     */
    public final int toggleCamera() {
        UiLog.debug(getName(), "toggleCamera | isRunningCaptureSession=" + isRunningCaptureSession);
        synchronized (lock) {
            // An id of 0 becomes 1 and any other id becomes 0, so 2 also becomes 0.
            setCameraId(cameraId == 0 ? 1 : 0);
        }
        // Read after the lock is released.
        return cameraId;
    }

    /**
     * Update config
     */
    public final void updateConfig() {
        UiLog.debug(getName(), "updateConfig | isRunningCaptureSession=" + isRunningCaptureSession);
        // Only in state 1 and only for a known camera is the surface rotation refreshed from the
        // device.
        if (getState() == 1) {
            VideoDeviceInfo videoDeviceInfo = VideoDeviceManager.INSTANCE.getCameraById(cameraId);
            if (videoDeviceInfo != null) {
                MediaVideoUnit unit;
                MediaSurfaceIO videoUnit;
                unit = getVideoUnit();
                if (unit != null) {
                    videoUnit = unit.getSurfaceIO();
                    if (videoUnit != null) {
                        videoUnit.setRotation(CameraUtils.INSTANCE.getRotation(videoDeviceInfo));
                    }
                }
            }
        }
    }

    /**
     * Starts the capture of the given instance.
     */
    public static final void startCaptureDeferred(MediaCapture mediaCapture) {
        // Static entry point for deferred tasks, with the same hidden-video and state checks as a
        // direct call.
        mediaCapture.startCapture();
    }

    /**
     * Set new camera id. If video is streaming and camera id is different from current, close
     * current video capture session and open new one.
     *
     * @param camId the new camera.
     */
    public final void setCameraId(int camId) {
        // The same id does nothing; otherwise a running capture is stopped and reopened with the
        // new camera. Because Java monitors are reentrant, the nested locking from toggleCamera
        // does not deadlock.
        if (cameraId == camId) return;
        this.cameraId = camId;
        if (isRunningCaptureSession.get()) {
            stopCapture();
            startCapture();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void configure(@NonNull MediaKeyValueMap config, @NonNull MediaSink sink) {
        // Ensure that initOnlyCapture is reset on configure.
        initOnlyCapture.set(false);
        // The same keys that set the camera's input dimensions fill width and height here,
        // replacing the defaults before the base configure runs.
        width = config.getInt(2048);
        height = config.getInt(2049);
        clockRate = config.getInt(6);
        bitRate = config.getInt(7);
        super.configure(config, sink);
    }

    /**
     * Toggle hide cam. Show cam feed, switching on or off a default "hide cam" image from being
     * shown.
     *
     * @param listener listener for visibility.
     */
    @androidx.annotation.WorkerThread()
    public final void toggleHideVideo(@Nullable VisibilityListener listener) {
        MediaVideoUnit unit;
        UiLog.debug(getName(), "toggleHideVideo | isHidingVideo=" + isHidingVideo +
                " | isRunningCaptureSession=" + isRunningCaptureSession);
        synchronized (lock) {
            // When hidden, the flag is cleared before startCapture because startCapture refuses to
            // run while hiding.
            if (isHidingVideo.compareAndSet(true, false)) {
                startCapture();
                if (listener != null) {
                    listener.onVisibilityChanged(false);
                }
            } else {
                // Stops first and then sets the flag, so the capture is torn down before the
                // default image is queued.
                stopCapture();
                isHidingVideo.set(true);

                unit = getVideoUnit();

                if (unit != null) {
                    unit.enqueueInputImage(CallUtils.CallImageUtils.loadDefaultCallImage());
                }
                if (listener != null) {
                    listener.onVisibilityChanged(true);
                }
            }
        }
    }
}
