/*
 * Streams, from memory, the bytes decoded from a base64: path; all of them are decoded once
 * through FileStoreBase64.extract when the stream is built.
 */
package com.dortatra.wcl.sdk.filestore.base64;

import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.filestore.IFileStoreInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class FileStoreInputStreamBase64 extends ByteArrayInputStream
    implements IFileStoreInputStream {

  public FileStoreInputStreamBase64(FileStorePath fileStorePath)
      throws IOException {
    super(FileStoreBase64.extract(fileStorePath));
  }

}
