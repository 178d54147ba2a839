/*
 * Keeps contact photos in two LRU caches whose limits are in bytes and are sized from the app's
 * memory class, and tells registered callbacks whenever an id's photo changes. putPhoto stores the
 * full square bitmap in profilePhotoCache. If thumbnailCache has no entry for the id, it then
 * makes an avatar-sized copy and hands it to putProfilePhoto, which stores it in thumbnailCache.
 * Each put or removal also updates a missing-id set and ends in notifyPhotoChanged, so one
 * putPhoto call can notify the same id twice. Both caches are emptied when the application reports
 * low memory.
 */
package unnamed;

import android.graphics.Bitmap;

import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.ImageSize;
import com.calmetra.wmc.utils.SynchronizedSet;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseContactPhotoManager implements LowMemoryCallbacks {

    protected PhotoLruCache thumbnailCache;
    protected PhotoLruCache profilePhotoCache;

    // Callback handlers
    protected SynchronizedSet<IdCallback> listeners;
    /**
     * Per-callback id filters: a callback in this map is called only for ids in its list, while
     * callbacks in listeners are called for every id.
     */
    protected ConcurrentHashMap<IdCallback, List<Long>> listenerIds;

    protected Set<Long> missingProfileIds = new HashSet<>();
    protected Set<Long> missingThumbnailIds = new HashSet<>();


    public BaseContactPhotoManager() {
        // The memory class is in megabytes, so multiplying by 1024*1024 gives bytes, the same unit
        // PhotoLruCache uses. For a memory class of 256 this is 268,435,456 bytes, giving
        // 26,843,545 bytes for thumbnails and 13,421,772 bytes for profile photos.
        int appMemory = AppUtils.getAppMemoryClass() * 1024 * 1024;

        // 1/10 of the memory allocated to the app is reserved for thumbnails
        int thumbnailsCacheMaxMemory = appMemory / 10;

        // 1/20 of the memory allocated to the app is reserved for profile photos
        int profilePhotosMaxMemory = appMemory / 20;

        UiLog.info("BaseContactPhotoManager",
                "Initializing photo caches | thumbnailsCacheSize=" + thumbnailsCacheMaxMemory + "| "
                        + "profilePhotosCacheSize=" + profilePhotosMaxMemory);

        thumbnailCache = new PhotoLruCache(thumbnailsCacheMaxMemory);
        profilePhotoCache = new PhotoLruCache(profilePhotosMaxMemory);

        listeners = new SynchronizedSet<>();
        listenerIds = new ConcurrentHashMap<>();

        // Registration lets the application reach onLowMemory on this manager.
        WmcApplication.getInstance().addLowMemoryListener(this);
    }

    /**
     * Puts a contact photo in cache.
     *
     * @param id          The contact's ID
     * @param bitmapState The resource's bitmap state
     */
    protected void putPhoto(long id, BitmapState bitmapState) {

        // A null state means the id has no photo: the id is recorded in missingThumbnailIds and
        // any entry in profilePhotoCache is dropped.
        if (bitmapState != null) {

            // Non-square bitmaps are cropped first so that both caches hold square images. The
            // width-only comparison with AVATAR_WIDTH below relies on this.
            if (bitmapState.bitmap.getWidth() != bitmapState.bitmap.getHeight())
                bitmapState.bitmap = BitmapUtils.cropToSquare(bitmapState.bitmap);

            Bitmap scaledPhoto;

            // Compare the retrieved bitmap with the one already present in the
            // profile photo cache. If they are different, then replace it.
            BitmapState cachedBitmap = profilePhotoCache.get(id);
            if (cachedBitmap != null) {
                // sameAs compares dimensions, config and pixels. An identical re-fetch therefore
                // leaves the cached entry untouched, but listeners are still notified at the end.
                boolean differentImage = !bitmapState.bitmap.sameAs(cachedBitmap.bitmap);
                if (differentImage) {
                    missingThumbnailIds.remove(id);
                    profilePhotoCache.put(id, bitmapState);
                }
            } else {
                missingThumbnailIds.remove(id);
                profilePhotoCache.put(id, bitmapState);
            }

            // A thumbnail is made only when none is cached, so a changed full photo does not
            // replace an existing thumbnail here.
            if (thumbnailCache.get(id) == null) {
                // A normal resolution thumbnail will always be put in cache
                if (ContactUtils.AVATAR_WIDTH >= bitmapState.bitmap.getWidth()) {
                    scaledPhoto = bitmapState.bitmap;
                } else {
                    scaledPhoto = BitmapUtils.scaleBitmap(bitmapState.bitmap, ContactUtils.AVATAR_WIDTH, ContactUtils.AVATAR_HEIGHT, true);
                }
                putProfilePhoto(id, new BitmapState(scaledPhoto, true, scaledPhoto != null));
            }

        } else {
            missingThumbnailIds.add(id);
            // Remove a possibly outdated cached photo
            profilePhotoCache.remove(id);
        }
        // Runs on both branches, so a cleared photo is reported just like a new one.
        notifyPhotoChanged(id);
    }


    /**
     * Stores an avatar-sized photo in thumbnailCache and keeps missingProfileIds in step. A null
     * state marks the id as missing and removes its cached thumbnail.
     */
    protected void putProfilePhoto(long id, BitmapState bitmapState) {
        if (bitmapState != null) {

            if (bitmapState.bitmap.getWidth() != bitmapState.bitmap.getHeight())
                bitmapState.bitmap = BitmapUtils.cropToSquare(bitmapState.bitmap);

            missingProfileIds.remove(id);
            thumbnailCache.put(id, bitmapState);
        } else {
            missingProfileIds.add(id);
            thumbnailCache.remove(id);
        }
        notifyPhotoChanged(id);
    }


    @Override
    public void onLowMemory() {
        // size() sums sizeOf over the entries, so the logged total is in bytes.
        UiLog.info("BaseContactPhotoManager", "onLowMemory | Cleaning contact photos cache: " + (thumbnailCache.size() + profilePhotoCache.size()) + " bytes will be released");
        thumbnailCache.evictAll();
        profilePhotoCache.evictAll();
    }

    /**
     * Filtered callbacks are checked first, using List.contains on their id lists, and then every
     * general listener is called. A callback registered both ways is called twice for the same id.
     */
    protected void notifyPhotoChanged(long id) {
        for (Map.Entry<IdCallback, List<Long>> item : listenerIds.entrySet())
            if (item.getValue().contains(id))
                item.getKey().onIdReceived(id);

        for (IdCallback listener : listeners)
            listener.onIdReceived(id);
    }

    /**
     * Removes the callback from both registrations, along with its id list.
     */
    public void removeListener(IdCallback callback) {
        listenerIds.remove(callback);
        listeners.remove(callback);
    }

    protected boolean isBigEnough(Bitmap bitmap, ImageSize imageSize) {
        // Accepts bitmaps that are at least 80% of the target in each dimension. For a 100x100
        // target, 80x80 passes and 79x100 fails.
        return bitmap.getHeight() >= 0.8f * imageSize.getHeight() && bitmap.getWidth() >= 0.8f * imageSize.getWidth();
    }

    public boolean hasPhoto(long id) {
        // True both when the id is recorded in missingProfileIds and when thumbnailCache holds it.
        return missingProfileIds.contains(id) || thumbnailCache.get(id) != null;
    }

    public void addListener(IdCallback listener) {
        listeners.add(listener);
    }

    public void addListenerId(IdCallback listener, long id) {
        // An existing list is appended to in place, and repeated ids are kept. notifyPhotoChanged
        // still calls the callback only once per id because it uses contains.
        List<Long> ids = listenerIds.get(listener);

        if (ids != null)
            ids.add(id);
        else {
            ids = CollectionUtils.newArrayList(new Long[]{id});
            listenerIds.put(listener, ids);
        }
    }

    /**
     * Photos LRU cache
     */
    protected static class PhotoLruCache extends androidx.collection.LruCache<Long, BitmapState> {

        /**
         * @param maxSize the maximum sum of the byte sizes of the entries in this cache.
         */
        public PhotoLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(Long key, BitmapState value) {
            // Weighing each entry by its bitmap's byte count turns maxSize into a byte budget
            // rather than an entry count.
            return BitmapUtils.getByteCount(value.bitmap);
        }

    }


}
