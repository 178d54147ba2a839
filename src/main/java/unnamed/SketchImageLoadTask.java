/*
 * Loads an image file off the main thread, scaled to a target area, and shows it either on a
 * GPUImageView or as the background of a DrawArea, with a progress dialog open while it runs.
 * Tasks go through startNewTask, which runs one at a time using the static running flag and the
 * single pending slot nextTask. onPreExecute raises the flag and opens the dialog. onPostExecute
 * or onCancelled(Bitmap) closes the dialog and calls handleTaskEnd, which clears the flag and
 * starts the pending task, if there is one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.sketch.components.DrawArea;
import com.calmetra.wmc.sketch.components.SketchDocument;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;

import java.lang.ref.WeakReference;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Asynchronous task to load image from disk into the screen area.
 * <p>
 * Only one task runs at a time; a task started meanwhile is queued and run when the current one ends.
 */
public class SketchImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

    private static SketchImageLoadTask nextTask;

    /**
     * Set in onPreExecute rather than in startNewTask, and cleared in handleTaskEnd.
     */
    private static boolean running;

    private ViewReadyListener callback;

    private int areaWidth;

    private int areaHeight;

    private String imagePath = null;

    private ImageView targetView;

    private final String title;

    private SketchDocument sketch;

    private GPUImageView gpuImageView;

    /**
     * Targets a DrawArea: the result becomes its background, sized to the area's own dimensions,
     * and no callback is notified.
     */
    public SketchImageLoadTask(final String title, DrawArea drawArea,
                               final String imagePath) {
        this.title = title;
        this.targetView = drawArea;
        this.imagePath = imagePath;
        areaWidth = drawArea.getAreaWidth();
        areaHeight = drawArea.getAreaHeight();
        callback = null;
    }

    /**
     * Targets a GPUImageView: the file path is the sketch's document name, and the target size is
     * the sketch's view size; callback, if not null, is told once the result is applied.
     */
    public SketchImageLoadTask(final String title, SketchDocument sketch,
                               GPUImageView gpuImageView, ViewReadyListener callback) {
        this.gpuImageView = gpuImageView;
        this.imagePath = sketch.getDocumentName();
        this.sketch = sketch;
        this.title = title;
        this.callback = callback;
        areaWidth = this.sketch.getViewSize().getWidth();
        areaHeight = this.sketch.getViewSize().getHeight();
    }

    /**
     * Start a new image load task, queueing if a task was already running
     *
     * @param task the task to start
     */
    public static void startNewTask(final SketchImageLoadTask task) {
        UiLog.debug("BitmapTaskLoad",
                    "startNewTask running: " + running + "| next task is null:" + (nextTask == null));

        // While a task runs, this task waits in the slot and replaces any task queued before it,
        // so only the latest waits; otherwise execute() starts it now.
        if (running) {
            // Queue this task
            nextTask = task;
        } else {
            // No running task, so start right away
            task.execute();
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            if (gpuImageView != null) {
                // The GPU view is given the area size before the bitmap is set.
                gpuImageView.forceSize = new GPUImageView.Size(areaWidth, areaHeight);
                UiLog.errorMessage("BitmapTaskLoad", "DDDEBUG | onPostExecute | isRecycled=" + bitmap.isRecycled());
                gpuImageView.setImage(bitmap);
            } else {
                // Apply the bitmap into the target view
                final Context context = COMLibApp.getContext();
                final BitmapDrawable bitmapDrawable =
                        new BitmapDrawable(context.getResources(), bitmap);
                CompatibilityUtils.setBackgroundCompat(targetView, bitmapDrawable);
            }
        }

        // The callback runs even when bitmap is null, so listeners learn that the load ended
        // either way.
        if (callback != null) {
            callback.onViewReady();
        }

        // Passes the same string used as the dialog prefix in onPreExecute, then releases the
        // queue.
        DialogManager.get().removeDialogById("Sketch image loading");
        handleTaskEnd();
    }

    @Override
    protected void onPreExecute() {
        running = true;

        // Builds the progress dialog request shown while decoding; its message is the task title.
        final ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix("Sketch image loading");
        builder.setMaxCount(3);
        builder.setMessage((CharSequence) title);
        builder.setPriority(true, 1);
        final ListItemConfig request = builder.build();

        DialogManager.get().createDialogFromRequest(request);
    }

    @Override
    protected void onCancelled() {
        handleTaskEnd();
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // check to see if there is any image to insert
        if (imagePath == null) {
            // With no path there is no image; onPostExecute then only notifies the callback and
            // ends the task.
            return null;
        }

        // Only sketches with drawing enabled take this path; inJustDecodeBounds reads the file's
        // dimensions without decoding pixels.
        if (sketch != null && sketch.isDrawingEnabled()) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);

            int bitmapWidth = options.outWidth;
            int bitmapHeight = options.outHeight;

            final WeakReference<Bitmap> cropCenterBitmap;
            // If the image is not larger than the area in both dimensions, it is decoded at full
            // size and center-cropped to the area.
            if (!(bitmapWidth > areaWidth && bitmapHeight > areaHeight)) {
                // Decode the bitmap with the original size and crop it to the area
                final WeakReference<Bitmap> decoded = new WeakReference<>(
                        BitmapUtils.decodeBitmap(imagePath, bitmapWidth, bitmapHeight));
                cropCenterBitmap = new WeakReference<>(
                        BitmapUtils.centerCropBitmap(decoded.get(), areaHeight, areaWidth));
            } else {
                // Image too big: decode an image with the original aspect ratio with best effort
                if (bitmapWidth > bitmapHeight) {
                    // The shorter side is scaled to the matching area side, keeping the aspect
                    // ratio with integer division; e.g. 4000x3000 into a 1000x800 area gives
                    // 1066x800, and 3000x4000 gives 1000x1333.
                    bitmapWidth = (bitmapWidth * areaHeight) / bitmapHeight;
                    bitmapHeight = areaHeight;
                } else {
                    bitmapHeight = (bitmapHeight * areaWidth) / bitmapWidth;
                    bitmapWidth = areaWidth;
                }
                final WeakReference<Bitmap> bitmapImage = new WeakReference<>(
                        BitmapUtils.decodeBitmap(imagePath, bitmapWidth, bitmapHeight));
                cropCenterBitmap = new WeakReference<>(
                        BitmapUtils.centerCropBitmap(bitmapImage.get(), bitmapHeight, bitmapWidth));
            }

            final WeakReference<Bitmap> exifRotatedBitmap = new WeakReference<>(
                    BitmapUtils.applyExifRotation(imagePath, cropCenterBitmap.get(), -1));
            // A null rotation result makes the task return null; otherwise the rotated bitmap is
            // recycled, and the returned image comes from the resized decode below.
            if (exifRotatedBitmap.get() == null) {
                return null;
            }
            exifRotatedBitmap.get().recycle();
        }
        // Decode and fit best effort the bitmap
        return BitmapUtils.decodeResizedBitmap(imagePath, areaWidth, areaHeight);
    }

    @Override
    protected void onCancelled(Bitmap result) {
        DialogManager.get().removeDialogById("Sketch image loading");
        handleTaskEnd();
    }

    private void handleTaskEnd() {
        UiLog.debug("BitmapTaskLoad",
                    "handleTaskEnd next task is null:" + (nextTask == null));

        // running is cleared before the pending task executes, and that task's onPreExecute sets
        // it again; the slot is emptied after the pending task starts.
        running = false;
        if (nextTask != null) {
            // Execute the next pending task
            nextTask.execute();
            nextTask = null;
        }
    }

}
