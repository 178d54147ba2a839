/*
 * Sizes, stores, deletes and looks up chat background images. Files live under the app files
 * directory in "chat_backgrounds/", named by contact username or by the shared default name.
 */
package com.calmetra.wmc.chats.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.BitmapUtils;

import java.io.File;

import unnamed.UiLog;

public final class ChatBackgroundUtils
{
  public static final String DEFAULT_DIRECTORY = "chat_backgrounds/";

  public static final String DEFAULT_FILENAME = "default_background";

  public static final String LOG_TAG = "BackgroundUtils";

  // 840x840
  private static final int MAX_SIZE = 840;

  /**
   * Returns the screen size scaled down to fit 840x840 with the aspect ratio kept. For example,
   * 1080x1920 gives scale min(0.778, 0.4375) = 0.4375, so the result is (472, 840). Screens that
   * already fit are returned unchanged.
   */
  public static Point getScreenBackgroundSize(Context context)
  {
    Point size = AppUtils.getScreenSize(context);
    float width = size.x;
    float height = size.y;

    UiLog.debug(LOG_TAG, "screen width: " + width + " screen height: " + height);

    if (size.x > MAX_SIZE || size.y > MAX_SIZE)
    {
      UiLog.warnMessage(LOG_TAG, "size is too big, calculate new background chat size");
      // Using the smaller ratio makes the longer side land exactly on 840 and keeps the other side
      // within it.
      float scale = Math.min(MAX_SIZE / width, MAX_SIZE / height);
      width *= scale;
      height *= scale;
    }

    // The casts truncate, so fractional results round down.
    return new Point((int) width, (int) height);
  }

  public static File getBackgroundFile(String dir)
  {
    return new File(COMLibApp.getContext().getFilesDir(), DEFAULT_DIRECTORY + dir);
  }

  public static void deleteDefaultBackground()
  {
    File file = getBackgroundFile(DEFAULT_FILENAME);
    if (file.exists())
    {
      file.delete();
    }
  }

  public static void saveBackground(Context context, Bitmap backgroundBitmap, String filename)
  {
    // Uses the given context's files directory, while lookups use the application context's
    // directory.
    File file = new File(context.getFilesDir(), DEFAULT_DIRECTORY + filename);
    File directory = file.getParentFile();
    // Only the last directory level is created here, because its parent is the files directory.
    if (directory != null && !directory.exists())
    {
      directory.mkdir();
    }

    BitmapUtils.saveBitmapAsJpeg(backgroundBitmap, file.getPath());
  }

  /**
   * Reports true if either the contact's own background, keyed by URI username, or the default
   * background exists.
   */
  public static boolean hasBackground(@NonNull URI contactURI)
  {
    if (getBackgroundFile(contactURI.getUsername()).exists())
    {
      return true;
    }

    if (getBackgroundFile(DEFAULT_FILENAME).exists())
    {
      return true;
    }

    return false;
  }
}
