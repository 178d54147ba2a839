package com.dortatra.wcl.sdk.filestore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class FileStoreOutputStream extends OutputStream {

    private final IFileStoreOutputStream mImpl;

    public FileStoreOutputStream(FileStorePath fspath) throws IOException {
        super();
        File file = new File(FileStore.fullpath(fspath));
        file.getParentFile().mkdirs();
        file.createNewFile();
        this.mImpl = FileStore.createOutputStream(fspath);
    }

    /**
     * Closes the stream.
     *
     * @throws IOException IOException.
     */
    @Override
    public void close() throws IOException {
        mImpl.close();
    }

    /**
     * Write next byte on the stream.
     *
     * @throws IOException IOException.
     */
    @Override
    public void write(int b) throws IOException {
        byte[] buffer = new byte[1];
        buffer[0] = (byte) b;
        mImpl.write(buffer, 0, 1);
    }

    /**
     * Write next bytes on the stream.
     *
     * @throws IOException IOException.
     */
    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        mImpl.write(b, off, len);
    }
}
