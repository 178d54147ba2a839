/*
 * Writes an HTTP path into its local copy at the location FileStore.fullpath resolves, creating or
 * truncating that file; nothing is sent to the server here.
 */
package com.dortatra.wcl.sdk.filestore.http;

import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.filestore.IFileStoreOutputStream;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileStoreOutputStreamHTTP extends FileOutputStream
  implements IFileStoreOutputStream {
  public FileStoreOutputStreamHTTP(FileStorePath fileStorePath) throws IOException {
    super(FileStore.fullpath(fileStorePath));
  }
}
