package unnamed;

import androidx.collection.LruCache;
import androidx.annotation.NonNull;

import org.jetbrains.annotations.Nullable;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.calmetra.wmc.application.WmcApplication;

/**
 * Cache for emoticon bitmaps.
 */
public final class BitmapCache implements EmoticonMap.EmoticonResources {
    private static final LruCache<Integer, Bitmap> bitmapCache;
    public static final BitmapCache instance = new BitmapCache();

    static {
        long maxMemory = Runtime.getRuntime().maxMemory();

        // The budget is a tenth of the heap limit, e.g. a 256 MB limit gives about 25.6 MB.
        int tenthOfMaxMemory = (int) (maxMemory / 10);
        bitmapCache = new BitmapByteCounter(tenthOfMaxMemory, tenthOfMaxMemory);
    }

    @FeatureGate
    @NonNull
    public static final BitmapCache getInstance() {
        return instance;
    }

    private BitmapCache() {
    }

    /**
     * Loads a emoticon bitmap with a specific resource id into an ImageView.
     * If this emoticon is in the bitmap cache, it is taken from there.
     * Otherwise the resource is set directly and a bitmap task is launched.
     *
     * @param emoticonId bitmap resource id
     * @param imageView  entry view where the ImageView will be loaded
     */
    public final void loadImage(@DrawableRes int emoticonId, @NonNull ImageView imageView) {
        Bitmap bitmap = bitmapCache.get(Integer.valueOf(emoticonId));
        // On a hit the cached bitmap is shown and no task runs.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            if (bitmap != null) {
                return;
            }
        }

        // On a miss the resource is shown directly so something appears while ResourceBitmapTask
        // runs.
        imageView.setImageResource(emoticonId);
        TaskExecutors.launchSafely(new ResourceBitmapTask(this, imageView, emoticonId));
    }

    @Override
    public short getWidth() {
        return ShortConstants.fallbackCode;
    }

    @Override
    public short getHeight() {
        return ShortConstants.defaultCode;
    }

    @Override
    @Nullable
    public Bitmap getBitmap(@DrawableRes int resourceId) {
        Bitmap bitmap = bitmapCache.get(Integer.valueOf(resourceId));
        // Decoded once and cached. A failed decode returns null and is not cached, so each call
        // retries.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(WmcApplication.getInstance().getResources(), resourceId);
            if (bitmap == null) {
                return null;
            }
            bitmapCache.put(Integer.valueOf(resourceId), bitmap);
        }
        return bitmap;
    }

    /**
     * The argument is ignored; this returns the shared static cache.
     */
    public static final LruCache getBitmapCache(BitmapCache cache) {
        return bitmapCache;
    }
}
