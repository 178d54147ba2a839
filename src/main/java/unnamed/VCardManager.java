/*
 * Caches parsed vCard files and their contact photos in memory, creating each cache on first use.
 * contactCache maps a file path to the vCards read from it. photoCache maps a path and vCard index
 * to a decoded bitmap and is sized from the app memory class. On a cache miss, vCard files are
 * read through an AsyncTask and photos are decoded by Glide, with results delivered to callback
 * objects that receive this manager.
 */
package unnamed;

import androidx.collection.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.vcard.VCard;
import com.calmetra.wmc.utils.AppUtils;

import java.util.List;

/**
 * A simple management class for vCards.
 */
public class VCardManager implements VCardLoader {

    private static final String TAG = "VCardManager";

    /**
     * Both caches start null; the LruCache subclasses receive this manager, and VCardContactCache
     * is built with size 50.
     */
    LruCache<String, List<VCard>> contactCache;
    LruCache<String, Bitmap> photoCache;

    private void initContactCache() {
        contactCache = new VCardContactCache(VCardManager.this, 50);
    }

    private void initPhotoCache() {
        // 1/40 of the app memory class, in bytes
        int maxSize = (int) (long) (AppUtils.getAppMemoryClass() * 1024 * 1024) / 40;
        photoCache = new VCardPhotoCache(VCardManager.this, maxSize);
    }
    /**
     * @see VCardLoader#hasVCard(String)
     */
    @Override
    public boolean hasVCard(String filePath) {
        if (contactCache == null) {
            initContactCache();
        }

        // Only the cache is checked, so a file that was never loaded, or has been evicted, reports
        // false.
        return contactCache.get(filePath) != null;
    }

    /**
     * @see VCardLoader#loadVCard(String, OnContactsLoadedListener)
     */
    @Override
    public void loadVCard(String filePath, OnContactsLoadedListener listener) {
        if (listener == null) {
            UiLog.warnMessage(TAG, "Invalid callback");
            return;
        }

        if (contactCache == null) {
            initContactCache();
        }

        List<VCard> vcards = contactCache.get(filePath);
        // On a miss the call returns at once and the result comes later through
        // VCardLoadedCallback, which wraps the path and the caller's listener; on a hit the
        // listener is called before this method returns.
        if (vcards == null) {
            VCardLoadTask task = new VCardLoadTask(filePath, new VCardLoadedCallback(VCardManager.this, filePath, listener));
            task.execute();
        } else {
            listener.onContactsLoaded(vcards);
        }
    }

    /**
     * @see VCardLoader#loadVCardPhoto(String, int, BitmapCallback)
     */

    @Override
    public void loadVCardPhoto(String filePath, int vCardStructIndex, final BitmapCallback callback) {
        // The photo cache is created before the arguments are checked, so even a rejected call
        // sets it up.
        if (photoCache == null) {
            initPhotoCache();
        }

        if (TextUtils.isEmpty(filePath)) {
            UiLog.warnMessage(TAG, "loadVCardPhoto. Invalid vcard file path");
            return;
        }
        if (callback == null) {
            UiLog.warnMessage(TAG, "loadVCardPhoto. Invalid callback");
            return;
        }

        // Keyed by path and vCardStructIndex, so each vCard of one file has its own cached bitmap.
        String photoKey = filePath + ":" + vCardStructIndex;
        Bitmap bitmap = photoCache.get(photoKey);
        if (bitmap != null) {
            UiLog.debug(TAG, "loadVCardPhoto. vCard image is available on cache");
            callback.onBitmapLoaded(bitmap);
            return;
        }

        // The photo bytes are read from the file on the calling thread; a vCard without a photo is
        // reported through the callback with a null bitmap.
        byte[] image = VCardUtils.getPhotoFromFile(filePath, vCardStructIndex);
        if (image == null) {
            UiLog.debug(TAG, "loadVCardPhoto. vCard does not have a photo");
            callback.onBitmapLoaded(null);
        } else {
            RequestBuilder<Bitmap> imageRequest = Glide.with(COMLibApp.getContext()).asBitmap().load(image)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);

            // Photos are circle-cropped only when the contact avatar style resolves to ROUND.
            if (AvatarShape.fromAttr(R.attr.contact_avatar_style) == AvatarShape.ROUND) {
                imageRequest = imageRequest.circleCrop();
            }

            // VCardPhotoTarget gets the same key used for the cache lookup above, together with
            // the caller's callback.
            imageRequest.into(new VCardPhotoTarget(VCardManager.this, photoKey, callback));

        }
    }

    /**
     * The file is parsed in doInBackground on a worker thread, and onPostExecute hands whatever
     * VCard.loadFromFile returned to the listener on the main thread.
     */
    private static class VCardLoadTask extends AsyncTask<Void, Void, List<VCard>> {

        private String path;
        private OnContactsLoadedListener listener;

        public VCardLoadTask(String path, OnContactsLoadedListener listener) {
            this.path = path;
            this.listener = listener;
        }

        @Override
        protected List<VCard> doInBackground(Void... params) {
            return VCard.loadFromFile(path);
        }

        @Override
        protected void onPostExecute(List<VCard> result) {
            listener.onContactsLoaded(result);
        }
    }
}
