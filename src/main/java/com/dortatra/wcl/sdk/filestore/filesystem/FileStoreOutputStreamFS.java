/*
 * Writes a file store path to the local file system, opening the file at the location
 * FileStore.fullpath resolves; as with FileOutputStream, an existing file there is truncated.
 */
package com.dortatra.wcl.sdk.filestore.filesystem;

import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.filestore.IFileStoreOutputStream;

import java.io.FileOutputStream;
import java.io.IOException;

class FileStoreOutputStreamFS extends FileOutputStream
  implements IFileStoreOutputStream {
  public FileStoreOutputStreamFS(FileStorePath fileStorePath) throws IOException {
    super(FileStore.fullpath(fileStorePath));
  }

}
