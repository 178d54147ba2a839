package com.dortatra.wcl.sdk.filestore;

import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream that reads a FileStorePath through the matching FileStore implementation.
 */
public class FileStoreInputStream extends InputStream {
    private final IFileStoreInputStream mImpl;

    public FileStoreInputStream(FileStorePath fspath) throws IOException {
        super();
        this.mImpl = FileStore.createInputStream(fspath);
    }

    /**
     * Closes the stream.
     */
    @Override
    public void close() throws IOException {
        mImpl.close();
    }

    /**
     * Read next byte on the stream.
     */
    @Override
    public int read() throws IOException {
        int ret;
        byte[] buffer = new byte[1];
        ret = mImpl.read(buffer, 0, 1);
        if (ret < 1) {
            return ret;
        }
        return buffer[0] & 0xFF;
    }

    /**
     * Read next bytes on the stream.
     */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return mImpl.read(b, off, len);
    }

}
