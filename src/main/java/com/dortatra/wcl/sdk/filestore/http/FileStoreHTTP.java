/*
 * Treats an HTTP URL as a file kept in a local temporary copy. fullpath maps the URL to
 * FileStore.tempPath. size, exists and delete act on that location by wrapping it in an ORIGINAL
 * path through convertToFS and passing it back to FileStore. Both streams open the same local
 * location, so reading and writing touch the local copy and not the server. filename uses the
 * temporary name when one is set, or else the last URL segment with the characters in
 * mInvalidFSChars percent-encoded.
 */
package com.dortatra.wcl.sdk.filestore.http;

import android.text.TextUtils;

import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.filestore.IFileStore;
import com.dortatra.wcl.sdk.filestore.IFileStoreInputStream;
import com.dortatra.wcl.sdk.filestore.IFileStoreOutputStream;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Implementation for filestore based on a remote http server
 * 
 * The path format for a HTTP filestore is:
 * <ul>
 * <li>For a absolute URL, remote webserver path:
 * http://{domain|IP}[:port]/{path}{data}
 * </ul>
 * 
 * Some examples: http://www.host.example:80/path?data=1
 */
public final class FileStoreHTTP implements IFileStore {

  /**
   * These are the characters that encodeURL escapes; each is below 0x80, so it becomes a percent
   * sign and two uppercase hex digits, such as ? becoming %3F.
   */
  private static final String mInvalidFSChars = "~:?#[]@!$&\'()*+,;=";
  /**
   * Wraps the local location from fullpath in a new ORIGINAL-view path and leaves the caller's
   * path unchanged.
   */
  private FileStorePath convertToFS(FileStorePath fileStorePath) {
    return new FileStorePath(fullpath(fileStorePath), FileStorePath.View.ORIGINAL);
  }

  private String encodeURL(String toEncode) {
    StringBuilder result = new StringBuilder();
    for (int idx = 0; idx < toEncode.length(); ++idx) {
      char c = toEncode.charAt(idx);
      if (mInvalidFSChars.indexOf(c) != -1) {
        result.append('%');
        result.append(Integer.toHexString(c).toUpperCase());
      }
      else {
        result.append(c);
      }
    }
    return result.toString();
  }

  @Override
  public long size(FileStorePath fileStorePath) {
    return FileStore.size(convertToFS(fileStorePath));
  }

  @Override
  public boolean exists(FileStorePath fileStorePath) {
    return FileStore.exists(convertToFS(fileStorePath));
  }

  @Override
  public boolean delete(FileStorePath fileStorePath) {
    return FileStore.delete(convertToFS(fileStorePath));
  }

  @Override
  public IFileStoreInputStream createInputStream(FileStorePath fileStorePath)
      throws IOException {
    return new FileStoreInputStreamHTTP(fileStorePath);
  }

  @Override
  public IFileStoreOutputStream createOutputStream(FileStorePath fileStorePath)
      throws IOException {
    return new FileStoreOutputStreamHTTP(fileStorePath);
  }

  @Override
  public void makeUnique(FileStorePath fileStorePath) {
    return;
  }

  @Override
  public String extension(FileStorePath fileStorePath) {
    String extension = new String();
    final String name = filename(fileStorePath);
    final int indexExt = name.lastIndexOf('.');
    if (indexExt != -1 && indexExt != name.length()) {
      extension = name.substring(indexExt + 1);
    }
    return extension;
  }

  @Override
  public String filename(FileStorePath fileStorePath) {
    // A temporary file name, when set, takes precedence over anything derived from the URL.
    if (!TextUtils.isEmpty(fileStorePath.getTempFilename()))
      return fileStorePath.getTempFilename();

    URL url;
    try {
      url = new URL(fileStorePath.getPath());
    } catch (final MalformedURLException e) {
      return new String();
    }
    final String fullpath = url.getPath();
    final int indexFN = fullpath.lastIndexOf('/');
    if (indexFN == -1 || indexFN == fullpath.length() - 1) {
      return new String();
    }
    
    return encodeURL(fullpath.substring(indexFN + 1));
  }

  @Override
  public String fullpath(FileStorePath fileStorePath) {
    return FileStore.tempPath(fileStorePath);
  }

}
