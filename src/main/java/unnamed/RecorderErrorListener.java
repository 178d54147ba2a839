package unnamed;

import android.media.MediaRecorder;

/**
 * OnErrorListener for the media recorder
 */
class RecorderErrorListener implements MediaRecorder.OnErrorListener {

    final MediaManager recorder;

    /**
     * Constructor
     *
     * @param me the {@link MediaManager} instance receiving the callback
     */
    RecorderErrorListener(MediaManager me) {
        recorder = me;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // The recorder is released before the failure is reported, so listeners never see a
        // recorder still held.
        recorder.releaseRecorder();
        recorder.notifyRecordFailed();
    }
}
