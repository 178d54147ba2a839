package com.dortatra.wcl.sdk.filestore;

import java.io.IOException;

/**
 * A stream writing a file of a file store.
 */
public interface IFileStoreOutputStream {

    void write(int b) throws IOException;

    void write(byte[] b, int off, int len) throws IOException;

    void close() throws IOException;
}
