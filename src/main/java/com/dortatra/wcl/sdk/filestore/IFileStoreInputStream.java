package com.dortatra.wcl.sdk.filestore;

import java.io.IOException;

/**
 * A stream reading a file of a file store.
 */
public interface IFileStoreInputStream {

    int read() throws IOException;

    int read(byte[] b, int off, int len) throws IOException;

    void close() throws IOException;
}
