/*
 * Holds file content inline in the path itself, as base64: followed by the encoded bytes, so no
 * storage is touched. create encodes bytes into such a path and extract decodes them back; size
 * and FileStoreInputStreamBase64 both rely on extract. exists reports true for any path, delete
 * returns false, output streams throw, and the name and path queries return null.
 */
package com.dortatra.wcl.sdk.filestore.base64;

import android.util.Base64;

import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.filestore.IFileStore;
import com.dortatra.wcl.sdk.filestore.IFileStoreInputStream;
import com.dortatra.wcl.sdk.filestore.IFileStoreOutputStream;

import java.io.IOException;

public class FileStoreBase64 implements IFileStore {

  private static final String SCHEMA_PREFIX = "base64:";
  
  public static FileStorePath create(final byte[] content) {
    // NO_WRAP keeps the encoding on one line, so the path has no line breaks; create(new byte[]{1,
    // 2, 3}) gives base64:AQID.
    final String encodedContent =
        Base64.encodeToString(content, Base64.NO_WRAP);
    return new FileStorePath(SCHEMA_PREFIX + encodedContent);
  }

  /**
   * Returns null when the path lacks the base64: prefix; otherwise it decodes the rest, and
   * Base64.decode throws IllegalArgumentException on malformed input.
   */
  public static byte[] extract(final FileStorePath fileStorePath) {
    byte[] result = null;
    final String path = fileStorePath.getPath();
    if (!path.startsWith(SCHEMA_PREFIX)) {
      return result;
    }
    final String base64Content =
        path.substring(SCHEMA_PREFIX.length());
    result = Base64.decode(base64Content, Base64.DEFAULT);
    return result;
  }

  @Override
  public long size(FileStorePath fileStorePath) {
    // Decodes the whole content only to count its bytes; -1 marks a path without the prefix.
    final byte[] content = extract(fileStorePath);
    if (content == null) {
        return -1;
    }
    return content.length;
  }

  @Override
  public boolean exists(FileStorePath fileStorePath) {
    // The content lives in the path, so there is nothing to look up.
    return true;
  }

  @Override
  public boolean delete(FileStorePath fileStorePath) {
    return false;
  }

  @Override
  public IFileStoreInputStream createInputStream(FileStorePath fileStorePath)
      throws IOException {
    return new FileStoreInputStreamBase64(fileStorePath);
  }

  @Override
  public IFileStoreOutputStream createOutputStream(FileStorePath fileStorePath)
      throws IOException {
    throw new IOException("Not implemented");
  }

  @Override
  public void makeUnique(FileStorePath fileStorePath) {
    return;
  }

  @Override
  public String extension(FileStorePath fileStorePath) {
    return null;
  }

  @Override
  public String filename(FileStorePath fileStorePath) {
    return null;
  }

  @Override
  public String fullpath(FileStorePath fileStorePath) {
    return null;
  }

}
