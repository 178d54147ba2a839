/*
 * Reads the playback duration of local audio files through one MediaMetadataRetriever held by the
 * single enum constant. init must run before either getter, and release frees the retriever and
 * sets it to null. Both getters return a fallback for an empty path or a missing file; otherwise
 * they parse the duration key, as formatted text or as raw milliseconds.
 */
package unnamed;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.calmetra.wmc.utils.AppUtils;

import lombok.SneakyThrows;

/**
 * Helper class to retrieve the metadata of audio files.
 *
 */
public enum AudioMetadataHelper {
    INSTANCE;

    private static final String TAG = "AudioMetadataRetriever";

    private MediaMetadataRetriever retriever;

    public void init() {
        retriever = new MediaMetadataRetriever();
    }

    @SneakyThrows
    public void release() {
        if (retriever != null) {
            retriever.release();
            retriever = null;
        }
    }

    public String getDurationText(String uri) {
        if (!TextUtils.isEmpty(uri) && AppUtils.fileExists(uri)) {
            long result;
            try {
                retriever.setDataSource(uri);
                // A missing (null) or non-numeric duration throws inside the try, so the text
                // falls back to the formatted 0.
                result = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                UiLog.error(TAG, "getMediaDuration | Failed trying to obtain the audio duration for filepath=" + uri +
                        " | Exception ", e);
                result = 0L;
            }
            return MediaUtils.formatDuration(result);
        }
        return "-:--";
    }

    public int getDurationMillis(String uri) {
        int result = 0;
        if (!TextUtils.isEmpty(uri) && AppUtils.fileExists(uri)) {
            try {
                retriever.setDataSource(uri);
                result = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                UiLog.error(TAG, "getMediaDuration | Failed trying to obtain the audio duration for filepath=" + uri +
                        " | Exception ", e);
            }
        }
        return result;
    }
}
