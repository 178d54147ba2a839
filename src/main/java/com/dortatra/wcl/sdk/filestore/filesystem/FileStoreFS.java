/*
 * Maps file store paths onto the device file system. size, exists, delete and both stream classes
 * use the location that FileStore.fullpath gives for a path. fullpath here returns the stored path
 * for the ORIGINAL view and FileStore.tempPath for any other view. makeUnique rewrites an ORIGINAL
 * path so that it names a file that does not yet exist. For other views, filename prefers a
 * temporary name when one is set.
 */
package com.dortatra.wcl.sdk.filestore.filesystem;

import android.text.TextUtils;

import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.filestore.IFileStore;
import com.dortatra.wcl.sdk.filestore.IFileStoreInputStream;
import com.dortatra.wcl.sdk.filestore.IFileStoreOutputStream;

import java.io.File;
import java.io.IOException;

/**
 * Implementation for general file system filestore
 * 
 * The path format for a filesystem view is:
 * <ul>
 * <li>For a View to filesystem absolute path:
 * /path_to_filename
 * </ul>
 */
public final class FileStoreFS implements IFileStore {

  @Override
  public long size(FileStorePath fileStorePath) {
    return new File(FileStore.fullpath(fileStorePath)).length();
  }

  @Override
  public boolean exists(FileStorePath fileStorePath) {
    return new File(FileStore.fullpath(fileStorePath)).exists();
  }

  @Override
  public boolean delete(FileStorePath fileStorePath) {
    return new File(FileStore.fullpath(fileStorePath)).delete();
  }

  @Override
  public IFileStoreInputStream createInputStream(FileStorePath filePath)
      throws IOException {
    return new FileStoreInputStreamFS(filePath);
  }

  @Override
  public IFileStoreOutputStream createOutputStream(FileStorePath filePath)
      throws IOException {
    return new FileStoreOutputStreamFS(filePath);
  }

  @Override
  public void makeUnique(final FileStorePath fileStorePath) {
    // Only ORIGINAL views are renamed; other views are left untouched.
    if (fileStorePath.getView() != FileStorePath.View.ORIGINAL) {
      return;
    }

    File file = new File(fileStorePath.getPath());
    // For an existing /d/a.txt the loop tries /d/a_1.txt, then /d/a_2.txt and so on, stopping at
    // the first free name.
    if (file.exists()) {
      String filename = file.getName();
      String extension = new String();
      final int indexExt = filename.lastIndexOf('.');
      // The extension keeps its dot here, so it can be appended after the counter.
      if (indexExt != -1 && indexExt != filename.length()) {
        extension = filename.substring(indexExt);
        filename = filename.substring(0, indexExt);
      }

      String fullname = file.getParentFile().getAbsolutePath() + File.separator + filename;
      int count = 0;

      do {
        ++count;
        file = new File(fullname + "_" + count + extension);
      } while (file.exists());
    }
    
    // Also reached when the file does not exist, so an ORIGINAL path is always stored back in
    // absolute form.
    fileStorePath.setPath(file.getAbsolutePath());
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
    String filename;

    // Non-original views use the temporary file name when one is set; otherwise the last component
    // of the stored path is used.
    if ((fileStorePath.getView() == FileStorePath.View.ORIGINAL) ||
          (TextUtils.isEmpty(fileStorePath.getTempFilename()))) {
      filename = new File(fileStorePath.getPath()).getName();
    }
    else {
      filename = fileStorePath.getTempFilename();
    }

    return filename;
  }

  @Override
  public String fullpath(FileStorePath fileStorePath) {
    String fullpath;

    // Any view other than ORIGINAL is redirected to the path that FileStore.tempPath gives for it.
    if (fileStorePath.getView() != FileStorePath.View.ORIGINAL) {
      fullpath = FileStore.tempPath(fileStorePath);
    }
    else {
      fullpath = fileStorePath.getPath();
    }

    return fullpath;
  }
}
