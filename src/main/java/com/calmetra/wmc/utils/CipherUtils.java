package com.calmetra.wmc.utils;

import java.io.InputStream;

/**
 * Opens the app's bundled and downloaded configuration streams. This build decodes no hidden
 * content: a stream is handed on as it is, so plain files are read and others fail to parse (the
 * callers treat that as a missing file).
 */
public final class CipherUtils {
    private CipherUtils() {
    }

    /**
     * A bundled file (assets) as it is stored.
     */
    public static InputStream decryptStreamLegacy(InputStream inputStream) {
        return inputStream;
    }

    /**
     * A downloaded file as it was received.
     */
    public static InputStream decryptStreamDefault(InputStream inputStream) {
        return inputStream;
    }
}
