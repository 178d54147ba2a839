package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galsavik.join.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

public class BackgroundAdapter extends BaseAdapter {

    // Placeholder drawable that keeps a reference to the task decoding its bitmap.
    private static class AsyncDrawable extends BitmapDrawable {

        /**
         * Weak, so the placeholder does not keep a finished or cancelled task alive.
         */
        private final WeakReference<BitmapWorkerTask> workerReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            workerReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return workerReference.get();
        }

    }

    // Decodes an image from the assets in background, using the given asset path.
    private static class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Weak, so a pending decode does not keep a discarded view in memory.
         */
        private final WeakReference<ImageView> imageViewReference;
        private String imagePath;

        // Cache where decoded bitmaps are stored.
        private final androidx.collection.LruCache<String, Bitmap> cache;

        private final AssetManager assetManager;

        public BitmapWorkerTask(ImageView imageView, String path,
                                androidx.collection.LruCache<String, Bitmap> cache, AssetManager manager) {
            imageViewReference = new WeakReference<ImageView>(imageView);
            imagePath = path;
            assetManager = manager;
            this.cache = cache;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // The execute argument replaces the path from the constructor. loadImage passes the
            // same path to both.
            imagePath = params[0];
            Bitmap bitmap = null;
            try (InputStream stream = assetManager.open(imagePath)) {
                bitmap = BitmapFactory.decodeStream(stream);
                // cache the bitmap in lru cache
                cacheBitmap(imagePath, bitmap, cache);
            } catch (IOException ex) {
                UiLog.warn(TAG, "BitmapWorkerTask | doInBackground | Failed to decode image. IOException ", ex);
            }
            return bitmap;
        }

        // set the decoded bitmap to ImageView depending on reference
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Nothing is shown if decoding failed or the view has already been collected.
            if (bitmap != null) {
                ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }

        public String getImagePath() {
            return imagePath;
        }

    }

    // An inner class to hold references to a rendered View for later re-use.
    private static class ViewHolder {

        private ImageView backgroundImage;

        private ImageView checkImage;
    }

    private static final String TAG = "BackgroundAdapter";

    // LRU caching the last used images.
    private androidx.collection.LruCache<String, Bitmap> imageCache;

    private List<BackgroundItem> items;

    private Context context;

    /**
     * -1 means no item is selected.
     */
    private int selectedPosition = -1;

    private AssetManager assetManager;

    public BackgroundAdapter(Context c, List<BackgroundItem> items) {
        context = c;
        this.items = items;

        assetManager = context.getAssets();
        // Initialize this in memory cache of 1/10th of available heap size.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 10L);
        imageCache = new BackgroundBitmapLruCache(this, cacheSize);
    }

    //starts decoding the bitmap in background and finally displaying that using ImageView.
    private void loadImage(String path, ImageView imageView) {
        // If the same path is already being decoded for this view, nothing more is done.
        if (cancelPotentialWork(path, imageView)) {
            final Bitmap bitmap = getCachedBitmap(path, imageCache);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                final BitmapWorkerTask task =
                        new BitmapWorkerTask(imageView, path, imageCache, assetManager);
                // The placeholder is set before execute so that a later bind of this recycled view
                // can find the running task and cancel it.
                final AsyncDrawable asyncDrawable =
                        new AsyncDrawable(context.getResources(), null, task);
                imageView.setImageDrawable(asyncDrawable);
                task.execute(path);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Items with equal hash codes share an id, so ids are not guaranteed to be unique.
        return items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View itemView = convertView;
        // Recycled views reuse the holder stored in their tag instead of looking up the children
        // again.
        if (itemView == null) {
            //Inflate the layout for each item displayed in the grid view.
            final LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.sketch_background, parent, false);
            viewHolder = new ViewHolder();

            // Reference the ImageViews in View Holder for later reuse.
            viewHolder.backgroundImage = (ImageView) itemView.findViewById(R.id.iv_background_image);
            viewHolder.checkImage = (ImageView) itemView.findViewById(R.id.iv_background_check);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }

        // Adjust scaling of images according to View dimensions
        viewHolder.backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        loadImage(getItem(position).getAssetPath(), viewHolder.backgroundImage);
        // Set on every bind because recycled views may still carry the check mark from another
        // position.
        viewHolder.checkImage.setVisibility(
                (selectedPosition == position) ? View.VISIBLE : View.GONE);

        return itemView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every visible item so the check mark moves to the new position.
        notifyDataSetChanged();
    }

    @Override
    public BackgroundItem getItem(int position) {
        return items.get(position);
    }

    // check for any thread which is already working on the decoding this images.
    private static boolean cancelPotentialWork(String path, ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            final String bitmapPath = bitmapWorkerTask.getImagePath();
            // If the task's path is set and differs from the new one
            if (bitmapPath != null && !bitmapPath.equals(path)) {
                // Cancel previous task
                bitmapWorkerTask.cancel(true);
            } else {
                // The same work is already in progress
                return false;
            }
        }

        // No task associated with the ImageView, or an existing taskId was cancelled
        return true;
    }

    // returns a thread which is already working on the decoding this images.
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    // put the bitmap to in memory cache cache
    private static void cacheBitmap(String path, Bitmap bmp, androidx.collection.LruCache<String, Bitmap> cache) {
        // Only the first bitmap for a path is stored; a later decode never replaces it.
        if (bmp != null && getCachedBitmap(path, cache) == null) {
            cache.put(path, bmp);
        }
    }

    // retrieve a bitmap from a cache
    private static Bitmap getCachedBitmap(String path, androidx.collection.LruCache<String, Bitmap> cache) {
        return cache.get(path);
    }

}
