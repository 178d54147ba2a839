package unnamed;

import com.bumptech.glide.disklrucache.DiskLruCache;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.calmetra.wmc.sketch.components.BitmapDecoder;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Two-level bitmap cache: an in-memory cache of BitmapDrawable entries and a disk cache keyed by
 * hashKeyForDisk. It also keeps a pool of soft-referenced bitmaps that decoding can reuse.
 */
public class ImageCache {
    private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    private static final Object diskCacheLock = new Object();
    private static final Object bitmapPoolLock = new Object();
    Set<SoftReference<Bitmap>> reusableBitmaps;
    private androidx.collection.LruCache<String, BitmapDrawable> memoryCache;
    private DiskLruCache diskCache;
    private ImageCacheParams cacheParams;
    /**
     * Starts true so getBitmapFromDiskCache blocks until initDiskCache has run at least once. With
     * initDiskCacheOnCreate false by default, someone must call initDiskCache, or disk reads wait
     * indefinitely.
     */
    private boolean diskCacheStarting = true;

    private ImageCache(ImageCacheParams cacheParams1) {
        init(cacheParams1);
    }

    /**
     * The instance is held by the RetainedFragment, so every later call returns the first
     * ImageCache. When one already exists, cacheParams1 is ignored.
     */
    public static ImageCache getInstance(androidx.fragment.app.FragmentManager activity, ImageCacheParams cacheParams1) {
        RetainedFragment mRetainFragment = getRetainedFragment(activity);
        ImageCache imageCache = (ImageCache) mRetainFragment.getObject();
        if (imageCache == null) {
            imageCache = new ImageCache(cacheParams1);
            mRetainFragment.setObject(imageCache);
        }
        return imageCache;
    }

    private static RetainedFragment getRetainedFragment(androidx.fragment.app.FragmentManager activity) {
        // A new RetainedFragment is created and registered under "ImageCache" only when none comes
        // back for that tag.
        RetainedFragment mRetainFragment = (RetainedFragment) activity.findFragmentByTag("ImageCache");
        if (mRetainFragment == null) {
            mRetainFragment = new RetainedFragment();
            androidx.fragment.app.FragmentTransaction ft = activity.beginTransaction();
            ft.add(mRetainFragment, "ImageCache");
            ft.commitAllowingStateLoss();
        }
        return mRetainFragment;
    }

    /**
     * The reusable-bitmap pool and the memory cache exist only when memoryCacheEnabled is set.
     * Otherwise both stay null.
     */
    private void init(ImageCacheParams cacheParams1) {
        cacheParams = cacheParams1;
        if (cacheParams.memoryCacheEnabled) {
            reusableBitmaps = Collections.synchronizedSet(new HashSet<>());
            memoryCache = new BitmapDrawableCache(this, cacheParams.memCacheSize);
        }

        if (cacheParams1.initDiskCacheOnCreate) {
            initDiskCache();
        }
    }

    /**
     * Initializes the disk cache.  Note that this includes disk access so this should not be
     * executed on the main/UI thread. By default an ImageCache does not initialize the disk
     * cache when it is created, instead you should call initDiskCache() to initialize it on a
     * background thread.
     */
    public void initDiskCache() {
        // Set up disk cache
        synchronized (diskCacheLock) {
            // Does nothing if a disk cache is already open. It reopens one that has been closed.
            if (diskCache == null || diskCache.isClosed()) {
                File diskCacheDir = cacheParams.diskCacheDir;
                if (cacheParams.diskCacheEnabled && diskCacheDir != null) {
                    if (!diskCacheDir.exists()) {
                        diskCacheDir.mkdirs();
                    }
                    // The disk cache opens only if the free space is strictly larger than
                    // diskCacheSize (10 * 1024 * 1024 = 10,485,760 bytes by default). Otherwise
                    // diskCache stays null and disk lookups miss.
                    if (getUsableSpace(diskCacheDir) > cacheParams.diskCacheSize) {
                        try {
                            diskCache = DiskLruCache.open(diskCacheDir, 1, 1, cacheParams.diskCacheSize);
                        } catch (IOException e) {
                            // Clearing the directory means later calls skip disk setup until
                            // diskCacheDir is set again.
                            cacheParams.diskCacheDir = null;
                            UiLog.errorMessage("ImageCache", "initDiskCache - " + e);
                        }
                    }
                }
            }
            // Runs whether or not opening succeeded, so waiting readers are released and then see
            // diskCache as null.
            diskCacheStarting = false;
            diskCacheLock.notifyAll();
        }
    }

    /**
     * Adds a bitmap to both memory and disk cache.
     *
     * @param data   Unique identifier for the bitmap to store
     * @param bitmap The bitmap to store
     */
    public void addBitmapToCache(String data, BitmapDrawable bitmap) {
        // A null key or drawable is ignored and nothing is cached.
        if (data == null || bitmap == null) {
            return;
        }

        // Add to memory cache
        if (memoryCache != null) {
            // The drawable is marked in use before it enters the memory cache.
            if (bitmap instanceof CountingBitmapDrawable) {
                ((CountingBitmapDrawable) bitmap).setInUse(true);
            }

            memoryCache.put(data, bitmap);
        }

        synchronized (diskCacheLock) {
            // Add to disk cache
            if (diskCache != null) {
                final String key = hashKeyForDisk(data);
                try {
                    DiskLruCache.Value snapshot = diskCache.get(key);
                    // The bitmap is written only when no entry exists for the hashed key. Existing
                    // disk entries are never overwritten. If no editor is returned, the write is
                    // skipped.
                    if (snapshot == null) {
                        DiskLruCache.Editor editor = diskCache.edit(key);
                        if (editor != null) {
                            OutputStream outputStream = null;
                            try {
                                outputStream = new FileOutputStream(editor.getFile(0));
                                bitmap.getBitmap().compress(cacheParams.compressFormat, cacheParams.compressQuality, outputStream);
                                editor.commit();
                            } finally {
                                editor.abortUnlessCommitted();
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                            }
                        }
                    }
                    // An existing entry is left as it is. It is not read or refreshed.
                } catch (Exception e) {
                    // A disk failure is logged and otherwise ignored. The memory-cache entry added
                    // above stays.
                    UiLog.debug("ImageCache", "addBitmapToCache - " + e);
                }
            }
        }
    }

    /**
     * Clears both the memory cache and the disk cache, then sets the disk cache up again.
     */
    public void clearCache() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }

        synchronized (diskCacheLock) {
            // Set before clearing so disk readers block while the cache is rebuilt. initDiskCache
            // below resets it. The nested synchronized is reentrant, because it uses the same
            // lock.
            if (diskCache != null && !diskCache.isClosed()) {
                diskCacheStarting = true;
                try {
                    diskCache.delete();
                } catch (IOException e) {
                    UiLog.errorMessage("ImageCache", "clearCache - " + e);
                }
                diskCache = null;
                initDiskCache();
            }
        }
    }

    public void flush() {
        synchronized (diskCacheLock) {
            if (diskCache != null) {
                try {
                    diskCache.flush();
                } catch (IOException e) {
                    UiLog.errorMessage("ImageCache", "flush - " + e);
                }
            }
        }
    }

    /**
     * Closes the disk cache associated with this ImageCache object. Note that this includes
     * disk access so this should not be executed on the main/UI thread.
     */
    public void close() {
        synchronized (diskCacheLock) {
            if (diskCache != null) {
                try {
                    // diskCache is nulled only after a successful close. If close throws, the
                    // field keeps the instance.
                    if (!diskCache.isClosed()) {
                        diskCache.close();
                        diskCache = null;
                    }
                } catch (IOException e) {
                    UiLog.errorMessage("ImageCache", "close - " + e);
                }
            }
        }
    }

    /**
     * A hashing method that changes a string (like a URL) into a hash suitable for using as a
     * disk filename.
     *
     * @param key The key used to store the file
     */
    public static String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            // MD5 gives 16 bytes, i.e. 32 hex characters. getBytes() uses the platform default
            // charset, and a null key throws NullPointerException.
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            cacheKey = bytesToHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // The fallback key is decimal and can be negative, e.g. "-1234".
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking turns the signed byte into 0..255. Byte -1 becomes "ff", and byte 10 becomes
            // "a", which is padded to "0a" below.
            String hex = Integer.toHexString(0xFF & b);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * Loads a bitmap from the application assets.
     */
    public Bitmap loadAssetBitmap(Context context, String sku) {
        return BitmapDecoder.decodeAssetSampled(context.getAssets(), sku);
    }

    /**
     * Get from disk cache.
     *
     * @param data Unique identifier for which item to get
     * @return The bitmap if found in cache, null otherwise
     */
    public Bitmap getBitmapFromDiskCache(String data) {
        final String key = hashKeyForDisk(data);
        Bitmap bitmap = null;

        synchronized (diskCacheLock) {
            // Loops rather than waiting once, so spurious wakeups re-check the flag. An interrupt
            // is logged and the wait resumes.
            while (diskCacheStarting) {
                try {
                    diskCacheLock.wait();
                } catch (InterruptedException e) {
                    UiLog.errorMessage("ImageCache", e.toString());
                }
            }
            if (diskCache != null) {
                InputStream inputStream = null;
                try {
                    final DiskLruCache.Value snapshot = diskCache.get(key);
                    if (snapshot != null) {
                        inputStream = new FileInputStream(snapshot.getFile(0));
                        if (inputStream != null) {
                            // The entry's file is opened as a FileInputStream, so its
                            // descriptor can be decoded directly. Integer.MAX_VALUE bounds place
                            // no size limit on the decode. The whole read holds diskCacheLock, so
                            // it is serialized with writes.
                            bitmap = BitmapDecoder.decodeFileDescriptorSampled(((FileInputStream) inputStream).getFD(),
                                    Integer.MAX_VALUE, Integer.MAX_VALUE, this);
                        }
                    }
                } catch (final IOException e) {
                    UiLog.errorMessage("ImageCache", "getBitmapFromDiskCache - " + e);
                } finally {
                    AppUtils.closeQuietly(inputStream);
                }
            }
            return bitmap;
        }
    }

    /**
     * Loads a bitmap from the application assets through the context-aware decoder.
     *
     * @param data Name of the asset to load
     * @return The decoded bitmap, or null if it could not be loaded
     */
    public Bitmap loadInternalBitmap(Context context, String data) {
        return BitmapDecoder.decodeAssetStream(context, context.getAssets(), data);
    }

    /**
     * Looks a bitmap up in the memory cache, then the disk cache, then the assets.
     */
    public Bitmap getBitmap(Context context, String data) {
        Bitmap bitmap = null;
        // With an empty memory cache, the lookup goes to disk, then assets, then loadInternalBitmap.
        // A memory hit is never written to disk again.
        if (memoryCache == null || memoryCache.size() <= 0) {
            bitmap = getBitmapFromDiskCache(data);
            if (bitmap == null) {
                UiLog.debug("ImageCache", "Asset hit");
                bitmap = loadAssetBitmap(context, data);
                if (bitmap == null) {
                    UiLog.debug("ImageCache", "Internal hit");
                    bitmap = loadInternalBitmap(context, data);
                }
            }
        } else {
            BitmapDrawable bitmapDrawable = memoryCache.get(data);
            if (bitmapDrawable != null) {
                UiLog.debug("ImageCache", "Memory cache hit");
                bitmap = bitmapDrawable.getBitmap();
            } else {
                UiLog.debug("ImageCache", "Disk hit");
                bitmap = getBitmapFromDiskCache(data);
                if (bitmap == null) {
                    UiLog.debug("ImageCache", "Asset hit");
                    bitmap = loadAssetBitmap(context, data);
                    if (bitmap == null) {
                        UiLog.debug("ImageCache", "Internal hit");
                        bitmap = loadInternalBitmap(context, data);
                    }
                }
            }
        }
        return bitmap;
    }

    public Bitmap getBitmapFromReusableSet(BitmapFactory.Options options) {
        Bitmap bitmap = null;

        if (reusableBitmaps != null && !reusableBitmaps.isEmpty()) {
            synchronized (bitmapPoolLock) {
                // The scan prunes cleared and immutable entries as it goes. A matching bitmap is
                // removed, so it is handed out at most once.
                for (Iterator<SoftReference<Bitmap>> iterator = reusableBitmaps.iterator(); iterator.hasNext(); ) {
                    Bitmap reusableBitmap = iterator.next().get();

                    if (reusableBitmap != null && reusableBitmap.isMutable()) {
                        if (canUseForInBitmap(reusableBitmap, options)) {
                            bitmap = reusableBitmap;

                            iterator.remove();
                            break;
                        }
                    } else {
                        // Remove from the set if the reference has been cleared or the bitmap is immutable.
                        iterator.remove();
                    }
                }
            }
        }

        return bitmap;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean canUseForInBitmap(Bitmap candidate, BitmapFactory.Options targetOptions) {
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.KITKAT)) {
            // From Android 4.4 (KitKat) onward we can re-use if the byte size of
            // the new bitmap is smaller than the reusable bitmap candidate
            // allocation byte count.
            int width = targetOptions.outWidth / targetOptions.inSampleSize;
            int height = targetOptions.outHeight / targetOptions.inSampleSize;
            // Example: a 400x300 source with inSampleSize 2 decodes to 200x150. With an ARGB_8888
            // candidate that is 200 * 150 * 4 = 120,000 bytes, so the candidate needs at least
            // that allocation. inSampleSize must be nonzero.
            int byteCount = width * height * getBytesPerPixel(candidate.getConfig());

            return byteCount <= candidate.getAllocationByteCount();
        }

        // On earlier versions, the dimensions must match exactly and the inSampleSize must be 1
        return candidate.getWidth() == targetOptions.outWidth
                && candidate.getHeight() == targetOptions.outHeight
                && targetOptions.inSampleSize == 1;
    }

    /**
     * Any config not listed, including null, counts as 1 byte per pixel.
     */
    private static int getBytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        return 1;
    }

    /**
     * Gets the size in bytes of a bitmap in a BitmapDrawable.
     *
     * @param value the drawable holding the bitmap
     * @return size in bytes
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getBitmapSize(BitmapDrawable value) {
        Bitmap bitmap = value.getBitmap();

        // From KitKat onward use getAllocationByteCount() as allocated bytes can potentially be
        // larger than bitmap byte count.
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.KITKAT)) {
            // After reuse for a smaller image, the allocation can exceed getByteCount(), so this
            // reports what the bitmap actually holds.
            return bitmap.getAllocationByteCount();
        }

        return bitmap.getByteCount();
    }

    /**
     * Check if external storage is built-in or removable.
     *
     * @return True if external storage is removable (like an SD card), false otherwise.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    /**
     * Get the external app cache directory.
     *
     * @param context The context to use
     * @return The external cache dir
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * Check how much usable space is available at a given path.
     *
     * @param path The path to check
     * @return The space available in bytes
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static long getUsableSpace(File path) {
        return path.getUsableSpace();
    }

    /**
     * Get a usable cache directory (external if available, internal otherwise).
     *
     * @param context    The context to use
     * @param uniqueName A unique directory name to append to the cache dir
     * @return The cache dir
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        final String cachePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable() ? getExternalCacheDir(context).getPath() : context.getCacheDir().getPath();

        // The directory is only named here. initDiskCache creates it.
        return new File(cachePath + File.separator + uniqueName);
    }

    public static class ImageCacheParams {
        /**
         * 5 * 1024 = 5120, passed unchanged to BitmapLruCache.
         */
        public int memCacheSize = 1024 * 5;
        public int diskCacheSize = 1024 * 1024 * 10; // 10MB
        public File diskCacheDir;
        public Bitmap.CompressFormat compressFormat = ImageCache.compressFormat;
        /**
         * PNG is lossless and ignores the quality value. It matters only if compressFormat is
         * changed.
         */
        public int compressQuality = 100;
        public boolean memoryCacheEnabled = true;
        public boolean diskCacheEnabled = true;
        public boolean initDiskCacheOnCreate = false;

        /**
         * Create a set of image cache parameters that can be provided to
         * {@link ImageCache#getInstance(androidx.fragment.app.o, ImageCacheParams)}.
         *
         * @param context The context to use
         * @param uniqueName A unique name that will be appended to the cache directory
         */
        public ImageCacheParams(Context context, String uniqueName) {
            diskCacheDir = getDiskCacheDir(context, uniqueName);
        }
    }

    public static class RetainedFragment extends androidx.fragment.app.Fragment {
        private Object object;

        public RetainedFragment() {
        }

        public Object getObject() {
            return object;
        }

        public void setObject(Object object) {
            this.object = object;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Requests retention so the held ImageCache survives the activity being recreated.
            setRetainInstance(true);
        }
    }
}
