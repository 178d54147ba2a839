/*
 * List adapter for sketch sticker categories: SketchLoader supplies the category list at
 * construction, and each row shows a category icon and name. Names come from a string array
 * resource indexed by the same position, so that array needs at least as many entries as there are
 * categories. Each getView call starts an ImageLoadTask, which reads the icon from the app assets
 * under the stickers directory off the UI thread. The task sets the icon on the row's ImageView
 * when done and holds only weak references to the view and context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.sketch.SketchConstants;
import com.calmetra.wmc.sketch.SketchLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SketchCategoryAdapter extends BaseAdapter {

    private Context context;
    private List<StickerCategory> categories;
    private String[] categoryNames;

    public SketchCategoryAdapter(Context context) {
        this.context = context;

        categories = SketchLoader.loadStickers();

        categoryNames = context.getResources().getStringArray(R.array.sketch_categories_names);
    }

    /**
     * Returns the items of the category at position; an out-of-range position throws.
     */
    public ArrayList<BackgroundItem> getItems(int position) {
        return categories.get(position).getItems();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public StickerCategory getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the ID.
        return position;
    }

    /**
     * Caches a row's icon and label views in the row's tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private ImageView icon;
        private TextView label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and given a new
        // holder; otherwise the holder stored in its tag is reused.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.sketch_toolbox_object, parent, false);

            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.iv_toolbox_image);
            holder.label = convertView.findViewById(R.id.tv_toolbox_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Asset path from the stickers directory and the category's file name; for example, file
        // name x.png yields STICKERS_DIR/x.png.
        String filename = SketchConstants.STICKERS_DIR + File.separator +
                categories.get(position).getFileName();
        UiLog.debug("CategoryListAdapter", "Filename:"+filename);
        ImageLoadTask imageTask = new ImageLoadTask(holder.icon, context);
        imageTask.execute(filename);

        holder.label.setText(categoryNames[position]);

        return convertView;
    }

    /**
     * AsynchTask class to load the bitmaps.
     * The bitmap is loaded in background and displayed on the corresponding imageview
     */
    private static class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        private String path;
        /**
         * Weak references let the view and context be collected if they go away before loading
         * finishes; each is checked for null before use.
         */
        private final WeakReference<ImageView> imageViewRef;
        private final WeakReference<Context>contextRef;

        public ImageLoadTask(ImageView imageview, Context context) {
            imageViewRef = new WeakReference<>(imageview);
            contextRef =  new WeakReference<>(context);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            path = params[0];
            InputStream ims = null;
            Bitmap bitmap = null;

            // If the context is gone, no stream is opened and null is returned, so onPostExecute
            // leaves the view unchanged.
            if(contextRef.get() != null) {
                try {
                    ims = contextRef.get().getAssets().open(path);
                    // decodeStream returns null for data it cannot decode; an open failure is
                    // logged and also yields null.
                    bitmap = BitmapFactory.decodeStream(ims);
                } catch (IOException ex) {
                    UiLog.debug("CategoryListAdapter", "BitmapWorkerTask.doInBackground | Error decoding stream", ex);
                } finally {
                    // The stream is closed in finally whether or not decoding succeeded; a failure
                    // to close is only logged.
                    if (ims != null) {
                        try {
                            ims.close();
                        } catch (IOException e) {
                            UiLog.debug("CategoryListAdapter", "BitmapWorkerTask.doInBackground | Error closing stream", e);
                        }
                    }
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                final ImageView imageView = imageViewRef.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
