package unnamed;

import android.media.MediaRecorder;

class RecorderInfoListener implements MediaRecorder.OnInfoListener {

    final MediaManager owner;

    RecorderInfoListener(MediaManager owner) {
        this.owner = owner;
    }

    @Override
    public void onInfo(MediaRecorder recorder, int what, int extra) {
        // Maximum file size or maximum duration reached
        if(what == 801 || what == 800) {
            // Any other info code is ignored. Both limits lead to the same owner.stopRecording() call.
            this.owner.stopRecording();
        }

    }
}
