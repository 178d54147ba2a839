/*
 * Reads a file store path from the local file system, opening the file at the location
 * FileStore.fullpath resolves; construction throws if that file cannot be opened.
 */
package com.dortatra.wcl.sdk.filestore.filesystem;

import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.filestore.IFileStoreInputStream;

import java.io.FileInputStream;
import java.io.IOException;

class FileStoreInputStreamFS extends FileInputStream
  implements IFileStoreInputStream {
  public FileStoreInputStreamFS(FileStorePath fileStorePath) throws IOException {
    super(FileStore.fullpath(fileStorePath));
  }
}
