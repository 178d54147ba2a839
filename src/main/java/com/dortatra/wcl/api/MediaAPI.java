package com.dortatra.wcl.api;

import com.dortatra.wcl.MediaDefinitions;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

/**
 * Media sessions (audio and video streams) of one COMLib.
 */
public class MediaAPI {
    private COMLib m_comlib;

    MediaAPI(COMLib comlib) {
        m_comlib = comlib;
    }

    /**
     * Receives the end of an audio file conversion.
     */
    public interface AudioConvertCallback {
        void onAudioConvertCallback(boolean result, FileStorePath inputFile, FileStorePath outputFile);
    }

    /**
     * Converts the audio file at inputFile into format, written to outputFile; the callback gets
     * the result.
     */
    public static native void convertAudioFile(AudioConvertCallback callback, FileStorePath inputFile,
                                               FileStorePath outputFile, MediaDefinitions.AudioFormat format);
}
