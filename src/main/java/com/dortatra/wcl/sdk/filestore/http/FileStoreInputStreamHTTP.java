/*
 * Reads an HTTP path from its local copy, opening the file at the location FileStore.fullpath
 * resolves rather than contacting the server; it throws if that file is missing.
 */
package com.dortatra.wcl.sdk.filestore.http;

import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.filestore.IFileStoreInputStream;

import java.io.FileInputStream;
import java.io.IOException;

public class FileStoreInputStreamHTTP extends FileInputStream
    implements IFileStoreInputStream {
  public FileStoreInputStreamHTTP(FileStorePath fileStorePath)
      throws IOException {
    super(FileStore.fullpath(fileStorePath));
  }
}
