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

import unnamed.He;
import unnamed.UiLog;
import unnamed.ff;
import unnamed.lh;
import unnamed.me;
import unnamed.we;
import unnamed.xe;

public final class GlideUtils {

    @UiThread
    public static void loadBitmapAsync(String uri, OnBitmapLoadedListener listener) {
        loadBitmapAsync(uri, Integer.MIN_VALUE, Integer.MIN_VALUE, listener);
    }

    @UiThread
    public static void loadDefaultBitmapAsync(String uri, OnBitmapLoadedListener listener) {
        loadBitmapAsync(uri, listener, null);
    }

    @UiThread
    public static void loadBitmapAsync(String uri, int width, int height, OnBitmapLoadedListener listener) {
        if (TextUtils.isEmpty(uri)) {
            listener.onBitmapLoaded(null);
            return;
        }

        // Map asset uris to the android_asset file path
        if (StoreUtils.isAssetUri(uri)) {
            uri = uri.replace("asset://", "file:///android_asset/");
        }
        me<String> m = xe.b(COMLibApp.getContext()).a(uri).h();
        m.a_8(new GlideLoggingListener<String, Bitmap>());
        m.a(new BitmapTarget(width, height, listener));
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
            we<String> m = xe.b(COMLibApp.getContext()).a(uri).i();
            m.a_8(new GlideLoggingListener<String, lh>());
            lh drawable = m.a(width, height).get();
            return drawable.d();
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
            me<String> m = xe.b(COMLibApp.getContext()).a(uri).h();
            m.a_8(new GlideLoggingListener<String, Bitmap>());
            bitmap = m.a(width, height).get();
        } catch (InterruptedException | ExecutionException e) {
            UiLog.errorMessage("GlideUtils", "decodeBitmap. " + e);
            return null;
        }
        return bitmap;
    }

    public static lh getGifDrawable(String uri) {
        long start = System.currentTimeMillis();
        try {
            we<String> m = xe.b(COMLibApp.getContext()).a(uri).i();
            m.a_10(ff.SOURCE);
            m.d_3();
            m.c_4();
            return m.a(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (InterruptedException | ExecutionException e) {
            UiLog.errorMessage("GlideUtils", "getGifDrawable. Exception: " + e);
            return null;
        } finally {
            UiLog.debug("GlideUtils", "getGifDrawable. Time taken: " + (System.currentTimeMillis() - start));
        }
    }

    public static Bitmap decodeCoverBitmap(String coverUri) {
        if (TextUtils.isEmpty(coverUri)) {
            return null;
        }
        Point size = AppUtils.getActivityDisplaySize(540, COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.toolbar_cover_image_height));
        return decodeBitmap(coverUri, size.x, size.y);
    }

    @UiThread
    public static void loadBitmapAsync(String uri, OnBitmapLoadedListener listener, ImageSize imageSize) {
        if (TextUtils.isEmpty(uri)) {
            listener.onBitmapLoaded(null);
            return;
        }
        if (imageSize == null) {
            Point size = AppUtils.getActivityDisplaySize(540, COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.toolbar_cover_image_height));
            loadBitmapAsync(uri, size.x, size.y, listener);
        } else {
            loadBitmapAsync(uri, imageSize.getWidth(), imageSize.getHeight(), listener);
        }
    }

    public static int getGifDuration(lh drawable) {
        return getGifDuration(drawable, 0);
    }

    public static int getGifDuration(lh drawable, int startFrame) {
        He gifDecoder = drawable.c();
        int frameCount = gifDecoder.d();
        if (startFrame == frameCount - 1) { // reached last frame
            return 0;
        }
        int duration = 0;
        for (int i = startFrame; i < frameCount; i++) {
            duration += gifDecoder.a(i);
        }
        return duration;
    }

    /**
     * Function to determine if a load failure was a file not found failure or a RuntimeException.
     */
    public static boolean isLoadFailure(Exception exception) {
        return exception != null &&
                (exception instanceof FileNotFoundException || exception instanceof RuntimeException);
    }
}
