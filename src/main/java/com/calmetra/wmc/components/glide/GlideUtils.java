package com.calmetra.wmc.components.glide;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import androidx.annotation.UiThread;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.ImageSize;

import java.io.FileNotFoundException;
import java.util.concurrent.ExecutionException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.nio.ByteBuffer;

import unnamed.UiLog;

public final class GlideUtils {

    @UiThread
    public static void loadBitmapAsync(String uri, OnBitmapLoadedListener listener) {
        // Integer.MIN_VALUE for both sides is Glide's Target.SIZE_ORIGINAL, so the bitmap loads at
        // its source size.
        loadBitmapAsync(uri, Integer.MIN_VALUE, Integer.MIN_VALUE, listener);
    }

    @UiThread
    public static void loadDefaultBitmapAsync(String uri, OnBitmapLoadedListener listener) {
        // A null ImageSize selects the cover-sized default in the three-argument overload.
        loadBitmapAsync(uri, listener, null);
    }

    @UiThread
    public static void loadBitmapAsync(String uri, int width, int height, OnBitmapLoadedListener listener) {
        // An empty URI reports null to the listener at once, on the calling thread, without
        // starting a request.
        if (TextUtils.isEmpty(uri)) {
            listener.onBitmapLoaded(null);
            return;
        }

        // Map asset uris to the android_asset file path
        if (StoreUtils.isAssetUri(uri)) {
            uri = uri.replace("asset://", "file:///android_asset/");
        }
        // The request uses the application context, so it is not tied to an activity lifecycle and
        // is not cancelled when a screen closes.
        RequestBuilder<Bitmap> m = Glide.with(COMLibApp.getContext()).asBitmap().load(uri);
        m.listener(new GlideLoggingListener<String, Bitmap>());
        m.into(new BitmapTarget(width, height, listener));
    }

    public static Bitmap decodeFirstBitmap(String uri, int width, int height) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        // Map asset uris to the android_asset file path
        if (StoreUtils.isAssetUri(uri)) {
            uri = uri.replace("asset://", "file:///android_asset/");
        }

        try {
            RequestBuilder<GifDrawable> m = Glide.with(COMLibApp.getContext()).asGif().load(uri);
            m.listener(new GlideLoggingListener<String, GifDrawable>());
            // Blocks until the GIF decodes at the requested size. A source that is not a GIF fails
            // the request, ends in the catch and returns null.
            GifDrawable drawable = m.submit(width, height).get();
            return drawable.getFirstFrame();
        } catch (InterruptedException | ExecutionException e) {
            UiLog.errorMessage("GlideUtils", "decodeFirstBitmap. " + e);
            return null;
        }
    }

    public static Bitmap decodeBitmap(String uri, int width, int height) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        // Map asset uris to the android_asset file path
        if (StoreUtils.isAssetUri(uri)) {
            uri = uri.replace("asset://", "file:///android_asset/");
        }
        Bitmap bitmap;
        try {
            RequestBuilder<Bitmap> m = Glide.with(COMLibApp.getContext()).asBitmap().load(uri);
            m.listener(new GlideLoggingListener<String, Bitmap>());
            // This blocking get must run off the main thread, because Glide rejects it there;
            // decodeCoverBitmap inherits the same rule.
            bitmap = m.submit(width, height).get();
        } catch (InterruptedException | ExecutionException e) {
            UiLog.errorMessage("GlideUtils", "decodeBitmap. " + e);
            return null;
        }
        return bitmap;
    }

    public static GifDrawable getGifDrawable(String uri) {
        long start = System.currentTimeMillis();
        try {
            RequestBuilder<GifDrawable> m = Glide.with(COMLibApp.getContext()).asGif().load(uri);
            // Skips the memory cache, keeps only the source data on disk and turns animation off,
            // so each call yields a new drawable at original size. Unlike the other loaders, the
            // URI is used as given, with no empty check or asset mapping.
            return m.diskCacheStrategy(DiskCacheStrategy.DATA)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (InterruptedException | ExecutionException e) {
            UiLog.errorMessage("GlideUtils", "getGifDrawable. Exception: " + e);
            return null;
        } finally {
            // Logs the elapsed milliseconds on both success and failure.
            UiLog.debug("GlideUtils", "getGifDrawable. Time taken: " + (System.currentTimeMillis() - start));
        }
    }

    public static Bitmap decodeCoverBitmap(String coverUri) {
        if (TextUtils.isEmpty(coverUri)) {
            return null;
        }
        // Uses the same target size as loadBitmapAsync picks when no ImageSize is given.
        Point size = AppUtils.getActivityDisplaySize(540, COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.toolbar_cover_image_height));
        return decodeBitmap(coverUri, size.x, size.y);
    }

    @UiThread
    public static void loadBitmapAsync(String uri, OnBitmapLoadedListener listener, ImageSize imageSize) {
        if (TextUtils.isEmpty(uri)) {
            listener.onBitmapLoaded(null);
            return;
        }
        // Without an ImageSize the cover size is used, the same size decodeCoverBitmap decodes at.
        if (imageSize == null) {
            Point size = AppUtils.getActivityDisplaySize(540, COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.toolbar_cover_image_height));
            loadBitmapAsync(uri, size.x, size.y, listener);
        } else {
            loadBitmapAsync(uri, imageSize.getWidth(), imageSize.getHeight(), listener);
        }
    }

    public static int getGifDuration(GifDrawable drawable) {
        return getGifDuration(drawable, 0);
    }

    public static int getGifDuration(GifDrawable drawable, int startFrame) {
        // The frame delays are read again from the GIF data the drawable was decoded from.
        ByteBuffer data = drawable.getBuffer().asReadOnlyBuffer();
        data.position(0);
        GifHeader header = new GifHeaderParser().setData(data).parseHeader();
        // A fresh decoder over the same bytes gives access to per-frame delays, borrowing bitmaps
        // from Glide's pool.
        StandardGifDecoder gifDecoder = new StandardGifDecoder(
                new GifBitmapProvider(Glide.get(COMLibApp.getContext()).getBitmapPool()), header, data);
        int frameCount = gifDecoder.getFrameCount();
        // Starting at the last frame returns 0 rather than that frame's delay. Any other start
        // sums the delays from startFrame to the end; for example, delays 100, 100 and 50 starting
        // at frame 1 give 150, and a start past the end gives 0.
        if (startFrame == frameCount - 1) { // reached last frame
            return 0;
        }
        int duration = 0;
        for (int i = startFrame; i < frameCount; i++) {
            duration += gifDecoder.getDelay(i);
        }
        return duration;
    }

    /**
     * Function to determine if a load failure was a file not found failure or a RuntimeException.
     */
    public static boolean isLoadFailure(Exception exception) {
        // True for FileNotFoundException or any unchecked exception; false for null or for other
        // checked exceptions.
        return exception != null &&
                (exception instanceof FileNotFoundException || exception instanceof RuntimeException);
    }
}
