/*
 * Shows one bitmap decoded from the app's assets in each adapter cell, decoding off the main
 * thread with AsyncTask and keeping decoded bitmaps in an LRU cache keyed by asset name. getView
 * passes the item's asset name to loadImage. loadImage either shows a cached bitmap at once or
 * puts a placeholder drawable on the ImageView that holds a weak link to a new worker task. The
 * task decodes the asset, stores it in the shared cache and sets it on the view if the view still
 * exists. When a recycled view is given a different asset, the pending task found through its
 * placeholder is cancelled first.
 */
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

public class ImageAdapter extends BaseAdapter {
    private Context context;
    private List<BackgroundItem> items;
    private AssetManager assets;
    /**
     * Read on the main thread in loadImage and written from worker threads in cacheBitmap.
     */
    private androidx.collection.LruCache<String, Bitmap> bitmapCache;

    private class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Weak so a pending decode does not keep a scrolled-away or destroyed view alive;
         * onPostExecute skips the update if the view has been collected.
         */
        private final WeakReference<ImageView> viewRef;
        private String path;

        public BitmapWorkerTask(ImageView imageView, String path) {
            viewRef = new WeakReference<ImageView>(imageView);
            this.path = path;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Overwritten with the executed argument; loadImage passes the same name it gave the
            // constructor, so the value needsReload compares stays the same.
            path = strings[0];
            try {
                InputStream inputStream = assets.open(path);
                Bitmap bitmap;
                try {
                    // decodeStream returns null for data it cannot decode; such a null is neither
                    // cached nor set on the view.
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    inputStream.close();
                }
                if (bitmap != null) {
                    cacheBitmap(path, bitmap);
                }
                return bitmap;
            } catch (IOException e) {
                UiLog.warnMessage("SketchImageAdapter", "BitmapWorkerTask | doInBackground | Failed to decode image. IOException | reason=" + e.getLocalizedMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task does not reach here because AsyncTask calls onCancelled instead, so
            // a cancelled load never overwrites a recycled view.
            if (bitmap == null) {
                return;
            }
            ImageView imageView = viewRef.get();
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * Placeholder with no bitmap that lets getTaskFor find the task loading into a given
     * ImageView. Because the task is held weakly, an unreferenced task can be collected, after
     * which getTask returns null and the view is treated as needing a load.
     */
    private static class WorkerDrawable extends BitmapDrawable {
        private final WeakReference<BitmapWorkerTask> taskRef;

        public WorkerDrawable(Resources resources, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
            super(resources, bitmap);
            taskRef = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getTask() {
            return taskRef.get();
        }
    }

    public ImageAdapter(Context ctx, List<BackgroundItem> list) {
        context = ctx;
        items = list;
        assets = ctx.getAssets();
        // A tenth of the heap limit in bytes, passed to the cache as its size limit.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 10);
        bitmapCache = new BitmapLruCache(this, maxMemory);
    }

    private void loadImage(String assetName, ImageView imageView) {
        // After a task finishes, its bitmap has replaced the placeholder, so needsReload returns
        // true again and the cache lookup below serves the image.
        if (needsReload(assetName, imageView)) {
            Bitmap cachedBitmap = getCachedBitmap(assetName);
            if (cachedBitmap != null) {
                imageView.setImageBitmap(cachedBitmap);
                return;
            }
            BitmapWorkerTask bitmapWorkerTask = new BitmapWorkerTask(imageView, assetName);
            imageView.setImageDrawable(new WorkerDrawable(context.getResources(), null, bitmapWorkerTask));
            bitmapWorkerTask.execute(new String[]{assetName});
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position).getAssetName();
    }

    public String getItemPath(int position) {
        return items.get(position).getPath();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View itemView;
        if (view == null) {
            // The string is the system service name for LayoutInflater; a null view means there is
            // no recycled cell to reuse.
            itemView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.sketch_toolbox_image, viewGroup, false);
        } else {
            itemView = view;
        }
        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_toolbox_image);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        loadImage(getItem(position), imageView);
        return itemView;
    }

    /**
     * Returns false only when the view is already loading this same asset, or its task has no
     * path, so repeated getView calls for one cell do not start a second decode. For example, a
     * cell recycled from "a.png" to "b.png" cancels the a.png task with interruption and returns
     * true.
     */
    private boolean needsReload(String assetName, ImageView imageView) {
        BitmapWorkerTask taskFor = getTaskFor(imageView);
        if (taskFor != null) {
            String path = taskFor.getPath();
            if (path == null || path.equals(assetName)) {
                return false;
            }
            taskFor.cancel(true);
        }
        return true;
    }

    private BitmapWorkerTask getTaskFor(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof WorkerDrawable) {
                return ((WorkerDrawable) drawable).getTask();
            }
        }
        return null;
    }

    private void cacheBitmap(String assetName, Bitmap bitmap) {
        // Keeps the first bitmap stored under a name, so when two tasks decode the same asset the
        // earlier result stays in the cache.
        if (getCachedBitmap(assetName) == null) {
            bitmapCache.put(assetName, bitmap);
        }
    }

    private Bitmap getCachedBitmap(String assetName) {
        return bitmapCache.get(assetName);
    }
}
