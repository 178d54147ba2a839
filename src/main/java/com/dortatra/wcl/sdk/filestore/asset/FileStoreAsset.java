package com.dortatra.wcl.sdk.filestore.asset;

import android.content.res.AssetManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.filestore.IFileStore;
import com.dortatra.wcl.sdk.filestore.IFileStoreInputStream;
import com.dortatra.wcl.sdk.filestore.IFileStoreOutputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implementation for fileStore based on the asset store of the Android
 * platform.
 * 
 * The path format for an asset file store filePath is:
 * <ul>
 * <li>For a File inside the assets:
 * asset://path_to_file
 * </ul>
 */
public class FileStoreAsset implements IFileStore {
  
  /**
   * Set during class initialisation, so COMLibApp.getContext() must already return a context
   * before any member of this class is first used.
   */
  private static AssetManager sAssetManager = COMLibApp.getContext().getAssets();
  
  private static final String SCHEMA_PREFIX = "asset://";
  
  public static FileStorePath create(final String filePath) {
      return new FileStorePath(SCHEMA_PREFIX + filePath);
  }

  static AssetManager getAssetManager() { return sAssetManager; } 
  
  static String getAssetPath(final FileStorePath fileStorePath) {
    final String path = fileStorePath.getPath();
    if (!path.startsWith(SCHEMA_PREFIX)) {
        return new String();
    }
    final String assetPath = path.substring(SCHEMA_PREFIX.length());
    return assetPath;
  }
  
  @Override
  public long size(FileStorePath fileStorePath) {
    long result = -1;
    try {
      // The value of available() is taken as the size; any failure to open, such as a missing
      // asset, gives -1.
      InputStream is = getAssetManager().open(getAssetPath(fileStorePath));
      result = is.available();
      is.close();
    } catch (final IOException e) {
      return -1;
    }
    return result;
  }

  @Override
  public boolean exists(FileStorePath fileStorePath) {
    try {
      // The stream is opened only to test that the asset can be opened, and it is closed at once.
      getAssetManager().open(getAssetPath(fileStorePath)).close();
      return true;
    } catch (final IOException e) {
      return false;
    }
  }

  @Override
  public boolean delete(FileStorePath fileStorePath) {
    return false;
  }

  @Override
  public IFileStoreInputStream createInputStream(FileStorePath fileStorePath)
      throws IOException {
    return new FileStoreInputStreamAsset(fileStorePath);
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
    String extension = new String();
    final String name = filename(fileStorePath);
    // Takes the text after the last dot of the file name, so a.tar.gz gives gz; a name with no dot
    // gives an empty string.
    final int indexExt = name.lastIndexOf('.');
    if (indexExt != -1 && indexExt != name.length()) {
      extension = name.substring(indexExt + 1);
    }
    return extension;
  }

  @Override
  public String filename(FileStorePath fileStorePath) {
    String fullpath = fileStorePath.getPath();
    final int indexFN = fullpath.lastIndexOf('/');
    // If there is a directory in the path
    if (indexFN != -1 && indexFN != fullpath.length()) {
      // Remove directory from path
      fullpath = fullpath.substring(indexFN + 1);
    }
    return fullpath;
  }

  @Override
  public String fullpath(FileStorePath fileStorePath) {
    return null;
  }

}
