/*
 * Supplies contact photos and contact content URIs on Android, building on the caches, missing-ID
 * sets and task helpers of BaseContactPhotoManager. At construction, or once READ_CONTACTS is
 * granted later, it fills a map from contact ID to photo ID from the contacts data source.
 * getThumbnail and getPhoto answer from the inherited caches when they can; otherwise they queue a
 * load task on ContactPhotoExecutor and return null, leaving the result to the callback.
 * reloadPhoto re-fetches only images already cached, and refreshContactPhoto and
 * updatePhotoFromCache write fresh bitmaps back through the inherited put methods.
 */
package unnamed;

import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.contacts.AndroidContactsDataSource;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.ImageSize;
import com.calmetra.wmc.utils.PermissionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Android implementation for the ContactPhotoManager
 */
public class AndroidContactPhotoManager extends BaseContactPhotoManager implements PermissionUtils.PermissionListener {
    /**
     * Serialises bulk loads of contactPhotoCache, so overlapping calls of loadContactPhotoCache
     * run one after the other.
     */
    private final Object lock;

    private AndroidContactsDataSource contactsHelper;
    /**
     * cache for Contact URIs (faster than constructing each time)
     */
    private LongObjectMap<Uri> contactUriCache;
    /**
     * Cache for Photo URIs (faster than constructing each time)
     */
    private LongObjectMap<Uri> photoUriCache;
    /**
     * Cache for small preview photos of contacts.
     */
    private LongObjectMap<PhotoId> contactPhotoCache;

    /**
     * Create instance
     */
    public AndroidContactPhotoManager() {
        this.lock = new Object();
        contactsHelper = new AndroidContactsDataSource();

        contactUriCache = new LongObjectMap<>();
        photoUriCache = new LongObjectMap<>();
        contactPhotoCache = new LongObjectMap<>();

        // Reading photo IDs needs READ_CONTACTS; without it the manager waits as a permission
        // listener, and onPermissionsChanged does the load once the permission is granted.
        if (PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(), Manifest.permission.READ_CONTACTS)) {
            loadContactPhotoCache();
        } else {
            PermissionUtils.addPermissionListener(this);
        }
    }

    /**
     * Loads all available small contact photo IDs.
     */
    private void loadContactPhotoCache() {
        UiLog.debug("AndroidContactPhotoManager", "loadContactPhotosDataVersion");

        synchronized (lock) {
            // A null map means nothing could be read and leaves the cache as it was; entries
            // already cached are not cleared here.
            Map<Long, Long> ids = contactsHelper.getContactPhotoIdsById();
            if (ids != null) {
                for (long id : ids.keySet()) {
                    // The photo ID is kept as its decimal text, so contact 42 with photo ID 1007
                    // is cached as PhotoId("1007").
                    contactPhotoCache.insert(id, new PhotoId(String.valueOf(ids.get(id))));
                }
            }
        }
    }

    /**
     * Update a contact data in the cache.
     *
     * @param userId Unique contact's user ID.
     */
    final void refreshContactPhoto(long userId) {
        // Negative IDs are not valid contacts and are dropped without touching the cache.
        if (userId < 0) {
            return;
        }

        BitmapState thumbnail = contactsHelper.getContactThumbnail(userId);
        putProfilePhoto(userId, thumbnail);
    }

    public Uri getPhotoUri(long userId) {
        Uri photoUri = photoUriCache.get(userId);
        if (photoUri == null) {
            photoUri = Uri.withAppendedPath(getContactUri(userId), "photo");
            photoUriCache.insert(userId, photoUri);
        }
        return photoUri;
    }

    public Uri getContactUri(long userId) {
        Uri contactUri = contactUriCache.get(userId);
        if (contactUri == null) {
            contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, Long.toString(userId));
            contactUriCache.insert(userId, contactUri);
        }
        return contactUri;
    }

    @Override
    public void onPermissionsUpdating() {
    }

    @Override
    public void onPermissionsChanged() {
        if (PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(), Manifest.permission.READ_CONTACTS)) {
            // The listener is removed before loading, so later permission changes no longer
            // trigger a load.
            PermissionUtils.removePermissionListener(this);
            loadContactPhotoCache();
        }
    }

    public void preloadThumbnails(Set<Long> ids) {
        // The ID map is reloaded first, so photo IDs added since construction are present.
        loadContactPhotoCache();

        for (Long userId : ids) {
            // Contacts with a photo get a reload whose callback is forwarded to this manager; the
            // rest are reported as changed right away without loading anything.
            if (hasPhoto(userId)) {
                reloadPhoto(userId, false, new LongValueForwarder(this));
            } else {
                notifyPhotoChanged(userId);
            }
        }
    }

    @Nullable
    public PhotoId getCachedPhoto(long id) {
        return contactPhotoCache.get(id);
    }

    public void reloadPhoto(long id, boolean flushCache, ContactPhotoCallback listener) {
        // Only image kinds already in the caches are refreshed; nothing is fetched for the first
        // time here.
        BitmapState thumbnail = thumbnailCache.get(id);
        BitmapState profilePhoto = this.profilePhotoCache.get(id);
        if (thumbnail == null && profilePhoto == null) {
            UiLog.warnMessage("AndroidContactPhotoManager", "reloadPhoto | Photo does not exist in cache: Discarding request.");
            // With nothing cached the request ends at once: the ID is cleared from both missing
            // sets so the get methods no longer short-circuit on it, and the listener is still
            // told the ID was handled.
            missingProfileIds.remove(id);
            missingThumbnailIds.remove(id);
            if (listener!=null) {
                listener.onIdReceived(id);
            }
            return;
        }

        ContactThumbnailsTask thumbnailsTask = null;
        if (thumbnail != null) {
            Set<Long> ids = CollectionUtils.newHashSet(id);
            thumbnailsTask = createThumbnailTask(ids, flushCache, null);
        }

        ContactPhotoTask photoTask = null;
        if (profilePhoto != null) {
            Map<Long, Set<ImageSize>> photoRequest = new HashMap<>();
            // The photo is requested at the size of the bitmap now cached, so the refresh keeps
            // its resolution.
            Set<ImageSize> size = CollectionUtils.newHashSet(new ImageSize(profilePhoto.bitmap));
            photoRequest.put(id, size);
            photoTask = createPhotoTask(photoRequest, flushCache, null);
        }

        // Counts the tasks actually created, 2 when both kinds are cached and 1 when only one is,
        // so the counter knows how many completions belong to this request.
        int taskCount = (thumbnailsTask != null && photoTask != null) ? 2 : ((thumbnailsTask == null && photoTask == null) ? 0 : 1);
        if (listener != null && taskCount > 0) {
            // Both tasks were built with a null listener, so this counter, registered before the
            // tasks go to the executor, is the only route back to the caller's listener.
            ContactLoadCounter counter = new ContactLoadCounter(this, thumbnailsTask, photoTask, taskCount, listener, id);
            ContactPhotoExecutor.getInstance().addListener(counter);
        }

        if (thumbnailsTask != null) {
            ContactPhotoExecutor.getInstance().executeTask(thumbnailsTask);
        }
        if (photoTask != null) {
            ContactPhotoExecutor.getInstance().executeTask(photoTask);
        }
    }

    public BitmapState getThumbnail(long id, ContactPhotoCallback listener) {
        if (id < 0) {
            UiLog.warnMessage("AndroidContactPhotoManager", "getThumbnail | Invalid contact ID. | contactId=" + id);
            return new BitmapState(null, false, false);
        }

        // An ID marked in missingProfileIds gets an empty state instead of a new load.
        if (missingProfileIds.contains(id)) {
            return new BitmapState(null, false, false);
        }

        BitmapState thumbnail = thumbnailCache.get(id);
        if (thumbnail != null) {
            return thumbnail;
        }

        // On a cache miss a single-ID load with cache flushing is queued and null is returned to
        // mean pending; the caller's listener is wrapped for the task.
        Set<Long> ids = CollectionUtils.newHashSet(id);
        ContactThumbnailsTask task = createThumbnailTask(ids, true, new IdsChangedListener(this, listener, id));
        ContactPhotoExecutor.getInstance().executeTask(task);

        return null;
    }

    public BitmapState getPhoto(long id, ImageSize size, ContactPhotoCallback listener) {
        if (id < 0) {
            UiLog.warnMessage("AndroidContactPhotoManager", "getPhoto | Invalid contact ID. | contactId=" + id);
            return new BitmapState(null, false, false);
        }

        // A null size, or one with zero width or height such as 0x96, cannot be loaded and yields
        // an empty state.
        if (size == null || size.getWidth() == 0 || size.getHeight() == 0) {
            UiLog.warnMessage("AndroidContactPhotoManager", "getPhoto | Invalid size. | size=" + size);
            return new BitmapState(null, false, false);
        }

        if (missingProfileIds.contains(id)) {
            return new BitmapState(null, false, false);
        }

        // For an ID marked in missingThumbnailIds, the cached thumbnail, if any, is the answer and
        // no load is started.
        if (missingThumbnailIds.contains(id)) {
            BitmapState thumbnail = thumbnailCache.get(id);
            if (thumbnail != null) {
                return thumbnail;
            }
            return new BitmapState(null, false, false);
        }

        BitmapState photo = profilePhotoCache.get(id);
        if (photo != null) {
            // A cached photo is reused when its isEnabled flag is set or when isBigEnough accepts
            // its bitmap for the requested size; otherwise it is reloaded at that size.
            if (photo.isEnabled) {
                return photo;
            } else if (isBigEnough(photo.bitmap, size)) {
                return photo;
            }
        }

        // The request holds one ID with one wanted size; the task flushes the cache, wraps the
        // listener in SelectionChangeListener, and null tells the caller the result is pending.
        Map<Long, Set<ImageSize>> contactsToLoad = new HashMap<>();
        Set<ImageSize> sizes = CollectionUtils.newHashSet(size);
        contactsToLoad.put(id, sizes);

        ContactPhotoTask task = createPhotoTask(contactsToLoad, true, new SelectionChangeListener(this, listener, id));
        ContactPhotoExecutor.getInstance().executeTask(task);

        return null;
    }

    /**
     * The listener may be null, as reloadPhoto passes when it tracks completion with a
     * ContactLoadCounter instead.
     */
    private ContactThumbnailsTask createThumbnailTask(Set<Long> ids, boolean flushCache, IdSetCallback listener) {
        return new SelectionNotifier(this, listener, ids, flushCache);
    }

    private ContactPhotoTask createPhotoTask(Map<Long, Set<ImageSize>> contactsToLoad, boolean flushCache, IdSetCallback listener) {
        return new UserIdMapTask(this, listener, contactsToLoad, flushCache);
    }

    /**
     * Update a contact photo in the cache
     *
     * @param userId The contact ID.
     * @param size   The contact photo size to update.
     */
    void updatePhotoFromCache(long userId, ImageSize size) {
        // Negative IDs are ignored; otherwise the photo is read from the contacts source at
        // exactly the given size and stored through putPhoto.
        if (userId < 0) {
            return;
        }

        BitmapState photo = contactsHelper.getContactPhoto(userId, size);
        putPhoto(userId, photo);
    }
}
