package com.calmetra.wmc.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.UiLog;

/**
 * Decoding, scaling, rotating and saving of bitmaps.
 */
public final class BitmapUtils {
    private static final String TAG = "BitmapUtils";
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final int JPEG_QUALITY = 90;
    private static final int NOTIFICATION_ICON_DP = 24;
    private static final int LARGE_ICON_DP = 64;
    private static final int SHADOW_RADIUS = 8;

    private BitmapUtils() {
    }

    // ---------------------------------------------------------------- decoding

    private static InputStream openStream(Context context, String path) throws IOException {
        // Asset tiles hand their image on as an asset:// uri (AssetTileItem.getAssetUri).
        if (path.startsWith("asset://")) {
            path = ASSET_PREFIX + path.substring("asset://".length());
        }
        if (path.startsWith(ASSET_PREFIX)) {
            return context.getAssets().open(path.substring(ASSET_PREFIX.length()));
        }
        if (path.startsWith("content:") || path.startsWith("file:") || path.startsWith("android.resource:")) {
            return context.getContentResolver().openInputStream(Uri.parse(path));
        }
        return new java.io.FileInputStream(path);
    }

    private static Bitmap decodeStream(String path, BitmapFactory.Options options) {
        if (path == null) {
            return null;
        }
        try (InputStream in = openStream(COMLibApp.getContext(), path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException | OutOfMemoryError e) {
            UiLog.warnMessage(TAG, "decodeStream | Unable to decode " + path + " | " + e);
            return null;
        }
    }

    /**
     * Reads only the size of the image at the given path.
     */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeStream(path, options);
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * Largest power of two that keeps the decoded image at least the required size.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        return decodeBitmapWithOptions(path, reqWidth, reqHeight, new BitmapFactory.Options());
    }

    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    public static Bitmap decodeBitmapWithOptions(String path, int reqWidth, int reqHeight, BitmapFactory.Options options) {
        BitmapFactory.Options bounds = getBitmapOptions(path);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(bounds, reqWidth, reqHeight);
        return decodeStream(path, options);
    }

    /**
     * Decodes the image at about the required size and turns it by the given degrees.
     */
    public static Bitmap decodeBitmapWithOptions(String path, int reqWidth, int reqHeight, int rotation) {
        Bitmap bitmap = decodeSampledBitmap(path, reqWidth, reqHeight);
        return rotateAndMirror(bitmap, rotation, false);
    }

    public static Bitmap decodeBitmapFromAssets(String assetPath, int reqWidth, int reqHeight, BitmapFactory.Options options) {
        String path = assetPath != null && !assetPath.startsWith(ASSET_PREFIX) && !new File(assetPath).isAbsolute()
                ? ASSET_PREFIX + assetPath : assetPath;
        return decodeBitmapWithOptions(path, reqWidth, reqHeight, options);
    }

    /**
     * Decodes and scales the image so that it fills exactly the given size.
     */
    public static Bitmap decodeScaledBitmap(String path, int width, int height) {
        Bitmap bitmap = decodeSampledBitmap(path, width, height);
        return bitmap == null ? null : scaleBitmap(bitmap, width, height, true);
    }

    /**
     * Decodes the image scaled to fit inside the given size, keeping its proportions.
     */
    public static Bitmap decodeResizedBitmap(String path, int width, int height) {
        Bitmap bitmap = decodeSampledBitmap(path, width, height);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (ratio >= 1f) {
            return bitmap;
        }
        return scaleBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    /**
     * Decodes an image of the given size so that its longer side is at most maxSide.
     */
    public static Bitmap decodeFittedBitmap(String path, int width, int height, float maxSide) {
        float ratio = Math.min(1f, maxSide / Math.max(width, height));
        return decodeScaledBitmap(path, Math.max(1, Math.round(width * ratio)), Math.max(1, Math.round(height * ratio)));
    }

    public static Bitmap decodeFileWithOptions(String path, BitmapFactory.Options options) {
        return decodeStream(path, options);
    }

    /**
     * Decodes the file with its longer side about the given size; a rotation of -1 reads it from
     * the file's EXIF data.
     */
    public static Bitmap decodeFileScaled(File file, int size, int rotation) {
        if (file == null) {
            return null;
        }
        Bitmap bitmap = decodeSampledBitmap(file.getPath(), size, size);
        return applyExifRotation(file.getPath(), bitmap, rotation);
    }

    public static Bitmap getBitmapFromFileStore(FileStorePath path) {
        return decode(path);
    }

    public static Bitmap decode(FileStorePath path) {
        return path == null ? null : decodeStream(FileStore.fullpath(path), new BitmapFactory.Options());
    }

    /**
     * Decodes the image at the path (a file or an asset) at most at screen size.
     */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Bitmap bitmap = decodeSampledBitmap(path, metrics.widthPixels, metrics.heightPixels);
        if (bitmap == null && path != null && !path.startsWith(ASSET_PREFIX)) {
            bitmap = decodeSampledBitmap(ASSET_PREFIX + path, metrics.widthPixels, metrics.heightPixels);
        }
        return bitmap;
    }

    public static ImageSize getImageSize(String path, boolean applyRotation) {
        BitmapFactory.Options options = getBitmapOptions(path);
        int width = Math.max(0, options.outWidth);
        int height = Math.max(0, options.outHeight);
        int degrees = applyRotation ? getExifRotationDegrees(path) : 0;
        return degrees % 180 != 0 ? new ImageSize(height, width) : new ImageSize(width, height);
    }

    // ---------------------------------------------------------------- rotation

    public static int getExifRotationDegrees(String path) {
        if (path == null || path.startsWith(ASSET_PREFIX)) {
            return 0;
        }
        try (InputStream in = openStream(COMLibApp.getContext(), path)) {
            ExifInterface exif = new ExifInterface(in);
            return exif.getRotationDegrees();
        } catch (IOException | SecurityException e) {
            return 0;
        }
    }

    /**
     * Turns the bitmap upright: by the degrees in the file's EXIF data when rotation is -1, else by
     * the given degrees.
     */
    public static Bitmap applyExifRotation(String path, Bitmap bitmap, int rotation) {
        if (bitmap == null) {
            return null;
        }
        int degrees = rotation == -1 ? getExifRotationDegrees(path) : rotation;
        return rotateAndMirror(bitmap, degrees, false);
    }

    public static Bitmap rotateFromExif(String path, Bitmap bitmap, int rotation) {
        return applyExifRotation(path, bitmap, rotation);
    }

    public static Bitmap rotateAndMirror(Bitmap bitmap, int degrees, boolean mirror) {
        if (bitmap == null || (degrees % 360 == 0 && !mirror)) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        if (mirror) {
            matrix.postScale(-1, 1);
        }
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    // ---------------------------------------------------------------- scaling and cropping

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean filter) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height, true);
    }

    /**
     * Scales the bitmap so that its longer side is the given size, keeping its proportions.
     */
    public static Bitmap scale(Bitmap bitmap, int maxSide) {
        if (bitmap == null || maxSide <= 0) {
            return bitmap;
        }
        float ratio = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return scaleBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    public static Bitmap scaleToHeight(Bitmap bitmap, int height) {
        if (bitmap == null || height <= 0 || bitmap.getHeight() == 0) {
            return bitmap;
        }
        int width = Math.max(1, Math.round((float) bitmap.getWidth() * height / bitmap.getHeight()));
        return scaleBitmap(bitmap, width, height, true);
    }

    /**
     * A square profile photo of the given side, cut from the middle of the photo.
     */
    public static Bitmap resizeProfilePhoto(Bitmap photo, int size) {
        Bitmap square = cropToSquare(photo);
        return scaleBitmap(square, size, size, true);
    }

    public static Bitmap cropToSquare(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == bitmap.getHeight()) {
            return bitmap;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }

    /**
     * Scales the bitmap to cover the given size and cuts off what stands out of it.
     */
    public static Bitmap centerCropBitmap(Bitmap bitmap, int height, int width) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int scaledWidth = Math.max(width, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(height, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = scaleBitmap(bitmap, scaledWidth, scaledHeight, true);
        return Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
    }

    public static int getByteCount(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getAllocationByteCount();
    }

    /**
     * The given size bounded by the display, in the display's orientation.
     */
    public static Point getScreenSize(int width, int height) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (screenWidth > 0 && width > screenWidth) {
            height = Math.round((float) height * screenWidth / width);
            width = screenWidth;
        }
        return new Point(width, height);
    }

    // ---------------------------------------------------------------- drawables

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (drawable == null) {
            return null;
        }
        if (width <= 0 || height <= 0) {
            width = Math.max(1, drawable.getIntrinsicWidth());
            height = Math.max(1, drawable.getIntrinsicHeight());
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return scaleBitmap(((BitmapDrawable) drawable).getBitmap(), width, height, true);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int size) {
        return drawableToBitmap(drawable, size, size);
    }

    public static Bitmap fromDrawable(Drawable drawable, int size) {
        return drawableToBitmap(drawable, size, size);
    }

    public static Bitmap drawableToBitmap(Drawable drawable, ImageSize size) {
        return drawableToBitmapSized(drawable, size);
    }

    public static Bitmap drawableToBitmapSized(Drawable drawable, ImageSize size) {
        return size == null ? drawableToBitmap(drawable, 0, 0) : drawableToBitmap(drawable, size.getWidth(), size.getHeight());
    }

    public static Bitmap createBitmap(Drawable drawable, Size size) {
        return size == null ? drawableToBitmap(drawable, 0, 0) : drawableToBitmap(drawable, size.getWidth(), size.getHeight());
    }

    public static BitmapDrawable toBitmapDrawable(Drawable drawable, int size, Context context) {
        Bitmap bitmap = drawableToBitmap(drawable, size, size);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable resizeDrawable(Drawable drawable, int size, Context context) {
        return toBitmapDrawable(drawable, size, context);
    }

    public static Drawable getScaledDrawable(Drawable drawable, int size, Context context) {
        return toBitmapDrawable(drawable, size, context);
    }

    /**
     * Width and height in pixels of a status bar icon.
     */
    public static int[] getNotificationIconSize() {
        int size = dpToPx(NOTIFICATION_ICON_DP);
        return new int[]{size, size};
    }

    /**
     * Width and height in pixels of a notification's large icon.
     */
    public static int[] getLargeIconSize() {
        Resources resources = COMLibApp.getContext().getResources();
        int width = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        int height = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        if (width <= 0 || height <= 0) {
            width = height = dpToPx(LARGE_ICON_DP);
        }
        return new int[]{width, height};
    }

    private static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    // ---------------------------------------------------------------- effects

    /**
     * The bitmap with a glow of the given colour around its opaque pixels.
     */
    public static Bitmap createShadowBitmap(Bitmap bitmap, int color) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + 2 * SHADOW_RADIUS, bitmap.getHeight() + 2 * SHADOW_RADIUS,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint blurPaint = new Paint();
        blurPaint.setMaskFilter(new BlurMaskFilter(SHADOW_RADIUS, BlurMaskFilter.Blur.OUTER));
        int[] offset = new int[2];
        Bitmap alpha = bitmap.extractAlpha(blurPaint, offset);
        Paint colorPaint = new Paint();
        colorPaint.setColor(color);
        canvas.drawBitmap(alpha, SHADOW_RADIUS + offset[0], SHADOW_RADIUS + offset[1], colorPaint);
        canvas.drawBitmap(bitmap, SHADOW_RADIUS, SHADOW_RADIUS, null);
        alpha.recycle();
        return result;
    }

    /**
     * A copy of the bitmap with a rectangle of the given colour and stroke around its edge.
     */
    public static Bitmap drawFilledRect(Bitmap bitmap, int color, float strokeWidth, Paint paint) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint rectPaint = paint != null ? paint : new Paint();
        rectPaint.setColor(color);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(strokeWidth);
        float half = strokeWidth / 2f;
        canvas.drawRect(half, half, result.getWidth() - half, result.getHeight() - half, rectPaint);
        return result;
    }

    /**
     * The bitmap drawn over its own outline in the given colour, widened by the border width.
     */
    public static Bitmap drawBitmapWithBorder(Bitmap bitmap, int color, float borderWidth, Paint paint) {
        if (bitmap == null) {
            return null;
        }
        int border = Math.round(borderWidth);
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + 2 * border, bitmap.getHeight() + 2 * border,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint outlinePaint = paint != null ? paint : new Paint();
        outlinePaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Bitmap outline = scaleBitmap(bitmap, result.getWidth(), result.getHeight(), true);
        canvas.drawBitmap(outline, 0, 0, outlinePaint);
        outlinePaint.setColorFilter(null);
        canvas.drawBitmap(bitmap, border, border, null);
        return result;
    }

    /**
     * A blurred copy of the bitmap (a box blur over a shrunk copy).
     */
    public static Bitmap blurBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = Math.max(1, bitmap.getWidth() / 8);
        int height = Math.max(1, bitmap.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = new int[pixels.length];
        int radius = 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    int yy = Math.min(height - 1, Math.max(0, y + dy));
                    for (int dx = -radius; dx <= radius; dx++) {
                        int xx = Math.min(width - 1, Math.max(0, x + dx));
                        int p = pixels[yy * width + xx];
                        a += Color.alpha(p);
                        r += Color.red(p);
                        g += Color.green(p);
                        b += Color.blue(p);
                        count++;
                    }
                }
                out[y * width + x] = Color.argb(a / count, r / count, g / count, b / count);
            }
        }
        small.setPixels(out, 0, width, 0, 0, width, height);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /**
     * Draws the view into a bitmap, scaled by the given factors.
     */
    public static Bitmap captureView(View view, float scaleX, float scaleY) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(view.getWidth() * scaleX)),
                Math.max(1, Math.round(view.getHeight() * scaleY)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scaleX, scaleY);
        view.draw(canvas);
        return bitmap;
    }

    // ---------------------------------------------------------------- saving

    public static Bitmap.CompressFormat getCompressFormat(String path) {
        String lower = path == null ? "" : path.toLowerCase(java.util.Locale.ROOT);
        if (lower.endsWith(".png")) {
            return Bitmap.CompressFormat.PNG;
        }
        if (lower.endsWith(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.JPEG;
    }

    private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, JPEG_QUALITY, out);
        } catch (IOException e) {
            UiLog.warnMessage(TAG, "save | Unable to write " + path + " | " + e);
            return false;
        }
    }

    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Saves the bitmap in the format that the file name's extension gives (JPEG if none).
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return save(bitmap, path, getCompressFormat(path));
    }

    /**
     * Makes a JPEG thumbnail, at most maxSize pixels high and wide, of the image or video at the
     * path, in the app's thumbnail folder.
     *
     * @return the thumbnail's path, null if none could be made.
     */
    public static FileStorePath getThumbnailPath(String path, int maxSize) {
        if (path == null) {
            return null;
        }
        Bitmap thumbnail;
        if (MediaTypeUtils.isVideoFile(path)) {
            thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            if (thumbnail != null) {
                thumbnail = decodeFitted(thumbnail, maxSize);
            }
        } else {
            thumbnail = applyExifRotation(path, decodeSampledBitmap(path, maxSize, maxSize), -1);
            if (thumbnail != null) {
                thumbnail = decodeFitted(thumbnail, maxSize);
            }
        }
        if (thumbnail == null) {
            return null;
        }
        File dir = new File(COMLibApp.getContext().getCacheDir(), "thumbnails");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = new File(path).getName();
        File file = new File(dir, "thumb_" + Math.abs(path.hashCode()) + "_" + name + ".jpg");
        return saveBitmapAsJpeg(thumbnail, file.getPath()) ? new FileStorePath(file.getPath()) : null;
    }

    public static FileStorePath getThumbnailPath(FileStorePath path, int maxSize) {
        return path == null ? null : getThumbnailPath(FileStore.fullpath(path), maxSize);
    }

    private static Bitmap decodeFitted(Bitmap bitmap, int maxSize) {
        return maxSize > 0 && Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxSize ? scale(bitmap, maxSize) : bitmap;
    }
}
