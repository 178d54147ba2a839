package com.dortatra.wcl.sdk.filestore;

import java.io.IOException;

/**
 * One kind of file store (file system, assets, base64 data, HTTP), picked by the schema of a
 * FileStorePath.
 */
public interface IFileStore {

    IFileStoreInputStream createInputStream(FileStorePath fileStorePath) throws IOException;

    IFileStoreOutputStream createOutputStream(FileStorePath fileStorePath) throws IOException;

    boolean delete(FileStorePath fileStorePath);

    boolean exists(FileStorePath fileStorePath);

    String extension(FileStorePath fileStorePath);

    String filename(FileStorePath fileStorePath);

    String fullpath(FileStorePath fileStorePath);

    void makeUnique(FileStorePath fileStorePath);

    long size(FileStorePath fileStorePath);
}
