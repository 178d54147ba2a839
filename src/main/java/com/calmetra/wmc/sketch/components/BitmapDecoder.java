/*
 * Decodes bitmaps from assets, internal files or a file descriptor in two passes. A bounds-only
 * pass fills outWidth and outHeight, and calculateInSampleSize turns them into a power-of-two
 * sample size. A second pass then decodes the pixels. The first pass consumes its input, so the
 * asset and file methods open the source a second time. The descriptor path can also reuse a
 * bitmap offered by an ImageCache.
 */
package com.calmetra.wmc.sketch.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;

import com.calmetra.wmc.utils.AppUtils;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.FileStoreAccess;
import unnamed.ImageCache;
import unnamed.UiLog;

public class BitmapDecoder extends SketchComponent {
   public static Bitmap decodeAssetSampled(AssetManager mgr, String filePath) {
      FileStoreAccess adapter = new FileStoreAccess(mgr);
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;

      Bitmap result;
      try {
         // The bounds pass consumes this stream, so it is closed here and the asset is opened
         // again for the pixel pass.
         try (InputStream boundsStream = adapter.openAsset(filePath)) {
            BitmapFactory.decodeStream(boundsStream, (Rect)null, options);
         }
         // The measured size is also passed as the requested size, so no side exceeds it and
         // calculateInSampleSize returns 1, and the asset decodes at full resolution.
         options.inSampleSize = calculateInSampleSize(options, options.outWidth, options.outHeight);
         options.inJustDecodeBounds = false;
         try (InputStream decodeStream = adapter.openAsset(filePath)) {
            return BitmapFactory.decodeStream(decodeStream, (Rect)null, options);
         }
      } catch (IOException e) {
         result = null;
      }

      return result;
   }

   public static Bitmap decodeAssetStream(Context context, AssetManager mgr, String filePath) {
      FileStoreAccess adapter = new FileStoreAccess(mgr);
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      FileInputStream inputStream = null;
      FileInputStream inputStreamTrue = null;
      Bitmap bitmap = null;

      try {
         inputStream = adapter.openFileForRead(context, filePath);
         BitmapFactory.decodeStream(inputStream, (Rect)null, options);
         options.inSampleSize = calculateInSampleSize(options, options.outWidth, options.outHeight);
         options.inJustDecodeBounds = false;
         inputStreamTrue = adapter.openFileForRead(context, filePath);
         bitmap = BitmapFactory.decodeStream(inputStreamTrue, (Rect)null, options);
      } catch (IOException e) {
         UiLog.errorMessage("ImageResize", "Error retrieving file from internal memory");
      } finally {
         // Both streams are closed whichever step failed; the second is still null if opening or
         // measuring the first one threw.
         AppUtils.closeQuietly(inputStream);
         AppUtils.closeQuietly(inputStreamTrue);
      }

      return bitmap;
   }

   public static Bitmap decodeFileDescriptorSampled(FileDescriptor fileDescriptor, int reqWidth, int reqHeight, ImageCache cache) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFileDescriptor(fileDescriptor, (Rect)null, options);
      options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
      options.inJustDecodeBounds = false;
      // Bitmap reuse is set up only for the pixel pass, and the cache receives options that
      // already hold the measured size and sample size.
      addInBitmapOptions(options, cache);
      return BitmapFactory.decodeFileDescriptor(fileDescriptor, (Rect)null, options);
   }

   @TargetApi(Build.VERSION_CODES.HONEYCOMB)
   private static void addInBitmapOptions(BitmapFactory.Options options, ImageCache cache) {
      // BitmapFactory only accepts a mutable bitmap as inBitmap, so decoding as mutable lets this
      // result be offered for reuse later.
      options.inMutable = true;
      if (cache != null) {
         Bitmap inBitmap = cache.getBitmapFromReusableSet(options);
         if (inBitmap != null) {
            options.inBitmap = inBitmap;
         }
      }

   }

   /**
    * Doubles the sample size while both halved sides, divided by it, still exceed the request. It
    * then keeps doubling while pixels over the sample size exceed twice the requested pixels.
    * Example: 4000x3000 against 1000x750 reaches 2 in the first loop; 6,000,000 is above the cap
    * of 1,500,000, so it goes to 4 and then 8. An image within the request gives 1.
    */
   public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
      int height = options.outHeight;
      int width = options.outWidth;
      int inSampleSize = 1;
      if (height > reqHeight || width > reqWidth) {
         int halfHeight = height / 2;

         for(int halfWidth = width / 2; halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth; inSampleSize *= 2) {
            ;
         }

         long totalPixels = (long)(width * height / inSampleSize);

         for(long totalReqPixelsCap = (long)(reqWidth * reqHeight * 2); totalPixels > totalReqPixelsCap; totalPixels /= 2L) {
            inSampleSize *= 2;
         }
      }

      return inSampleSize;
   }
}
