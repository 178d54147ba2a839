package com.calmetra.wmc.media;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.calmetra.wmc.utils.FileUtils;

import unnamed.MediaUtils;
import unnamed.UiLog;

/**
 * Utility class to retrieve audio metadata.
 */
public enum AudioMetadataRetriever {
    INSTANCE;
    private static final String TAG = "AudioMetadataRetriever";
    /**
     * Null until startMetadataRetriever runs and again after stopMetadataRetriever. The enum
     * singleton shares this one retriever among all callers.
     */
    private MediaMetadataRetriever mMediaMetadataRetriever;

    /**
     * This method will return the Audio Duration obtained with the MediaMetadataRetriever.
     *
     * @param path Media path
     * @return Formatted audio duration, or "-:--" if the path is invalid
     */
    public String getAudioDuration(String path) {
        // "-:--" is returned only for an empty path or a missing file. A read failure on an
        // existing file still returns the formatted zero duration.
        if (!TextUtils.isEmpty(path) && FileUtils.fileExists(path)) {
            long audioDuration = 0;
            try {
                mMediaMetadataRetriever.setDataSource(path);
                // A null retriever, a null duration string or non-numeric metadata all throw
                // inside the try. They are logged and leave audioDuration at 0.
                audioDuration = Long.valueOf(mMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception exception) {
                UiLog.debug(TAG, "getMediaDuration | Failed trying to obtain the audio duration for filepath=" + path + " | Exception ", exception);
            }
            return MediaUtils.formatDuration(audioDuration);
        }
        return "-:--";
    }

    /**
     * This method will return the Audio Duration obtained with the MediaMetadataRetriever.
     *
     * @param path Media path
     * @return Audio duration in milliseconds
     */
    public int getAudioDurationMiliseconds(String path) {
        if (!TextUtils.isEmpty(path) && FileUtils.fileExists(path)) {
            long audioDuration = 0;
            try {
                mMediaMetadataRetriever.setDataSource(path);
                // Durations above Integer.MAX_VALUE ms (about 24.8 days) fail to parse and fall
                // back to 0.
                audioDuration = Integer.parseInt(mMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception exception) {
                UiLog.debug(TAG, "getMediaDuration | Failed trying to obtain the audio duration for filepath=" + path + " | Exception ", exception);
            }
            // The value always fits in an int, because it came from Integer.parseInt or the
            // initial 0.
            return Integer.parseInt(String.valueOf(audioDuration));
        }
        return 0;
    }

    /**
     * This method will start the MediaMetadataRetriever.
     */
    public void startMetadataRetriever() {
        // Must run before either duration getter. Calling it twice drops the old retriever without
        // releasing it.
        mMediaMetadataRetriever = new MediaMetadataRetriever();
    }

    /**
     * This method will stop the MediaMetadataRetriever.
     */
    public void stopMetadataRetriever() {
        if (mMediaMetadataRetriever != null) {
            // The retriever is released before the field is cleared. Later duration calls then
            // yield 0 until startMetadataRetriever runs again.
            try {
                mMediaMetadataRetriever.release();
            } catch (java.io.IOException ignored) {
            }
            mMediaMetadataRetriever = null;
        }
    }

}
