/*
 * Loads every component image of a sketch on a background thread and stores each one, plus an
 * accent-coloured shadow of it, in an ImageCache while a loading dialog is shown. Runs are
 * serialized through static state. startNewTask executes a task at once when none is running, and
 * otherwise parks it in a single pending slot. handleTaskEnd, reached from onPostExecute or
 * onCancelled, then starts the parked task. Each new request overwrites the slot, so only the most
 * recently parked task survives.
 */
package unnamed;

import com.calmetra.wmc.utils.ImageSize;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.TypedValue;

import com.galsavik.join.R;
import com.calmetra.wmc.sketch.SketchConstants;
import com.calmetra.wmc.sketch.SketchGeometry;
import com.calmetra.wmc.sketch.components.BitmapDecoder;
import com.calmetra.wmc.sketch.components.ImageComponent;
import com.calmetra.wmc.sketch.components.SketchDocument;
import com.calmetra.wmc.utils.BitmapUtils;

public class BitmapReloadTask extends AsyncTask<Void, Void, Void> {

    /**
     * True from the moment a task is executed until handleTaskEnd runs for it; shared by all
     * instances.
     */
    private static boolean running = false;
    /**
     * Single waiting slot; a later startNewTask call while a task is running replaces any task
     * already here.
     */
    private static BitmapReloadTask pendingTask = null;

    private final Context context;
    private final SketchDocument sketch;
    private final ImageCache cache;

    /**
     * Creates an instance of {@link BitmapReloadTask} class.
     *
     * @param context the context used to load resources and assets.
     * @param sketch  the {@link SketchDocument} instance with the sketch to process.
     * @param cache   the {@link ImageCache} instance to store images.
     */
    public BitmapReloadTask(Context context, SketchDocument sketch, ImageCache cache) {
        this.sketch = sketch;
        this.context = context;
        this.cache = cache;
    }

    /**
     * Run new task given is 'now' is not running, otherwise store it for execution once the
     * running task ends.
     */
    public static void startNewTask(BitmapReloadTask task) {
        UiLog.debug("BitmapReloadCacheTask", "startNewTask running: " + running + "| next task is null:" + (pendingTask == null));
        // An AsyncTask can be executed only once, so every call needs a fresh instance; a parked
        // instance is executed later by handleTaskEnd.
        if (running) {
            pendingTask = task;
        } else {
            running = true;
            task.execute();
        }
    }

    @Override
    protected void onCancelled() {
        // Removes the dialog by the same string that onPreExecute gives as its prefix, then lets a
        // parked task run, so cancellation does not stall the queue.
        DialogManager.get().removeDialogById("Sketch image loading");
        handleTaskEnd();
    }

    @Override
    protected void onPreExecute() {
        String message = context.getString(R.string.loading);
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix("Sketch image loading");
        builder.setMaxCount(3);
        builder.setMessage((CharSequence) message);
        builder.setPriority(true, 1);

        DialogManager.get().createDialogFromRequest(builder.build());
    }

    @Override
    protected Void doInBackground(Void... params) {
        float multiplier;

        TypedValue typedValue = new TypedValue();
        // The resource is resolved with references followed and read as a float, which then scales
        // every bitmap that the sampled decode returns.
        context.getResources().getValue(R.dimen.sketch_multiplier, typedValue, true);

        multiplier = typedValue.getFloat();

        // Each component adds two cache entries: the image under its title and the shadow under
        // its source path.
        for (ImageComponent component : sketch.getComponents()) {
            ImageSize imageSize;
            Bitmap bitmap = BitmapDecoder.decodeAssetSampled(context.getAssets(),
                    component.getTitle());

            // When the sampled decode yields nothing, the full asset stream is decoded instead and
            // cached unscaled, and the shadow is drawn from that unscaled bitmap.
            if (bitmap == null) {
                Bitmap original = BitmapDecoder.decodeAssetStream(context, context.getAssets(),
                        component.getTitle());
                cache.addBitmapToCache(component.getTitle(),
                        new BitmapDrawable(context.getResources(), original));

                Bitmap shadow = BitmapUtils.createShadowBitmap(original, SketchConstants.ACCENT_COLOR);
                cache.addBitmapToCache(component.getSourcePath(),
                        new BitmapDrawable(context.getResources(), shadow));
            } else {
                // The target size comes from the sketch and the sampled bitmap's own width and
                // height, scaled by the multiplier.
                imageSize = SketchGeometry.calculateSketchSize(sketch, bitmap.getWidth(), bitmap.getHeight(), multiplier);

                Bitmap sketchBitmap = BitmapUtils.scaleBitmap(bitmap,
                        imageSize.getWidth(), imageSize.getHeight(),
                        true);
                cache.addBitmapToCache(component.getTitle(),
                        new BitmapDrawable(context.getResources(), sketchBitmap));

                Bitmap shadowBitmap = BitmapUtils.createShadowBitmap(sketchBitmap,
                        SketchConstants.ACCENT_COLOR);
                cache.addBitmapToCache(component.getSourcePath(),
                        new BitmapDrawable(context.getResources(), shadowBitmap));

                // The sampled source is recycled only after the scaled copy and its shadow are
                // made; the other branch recycles nothing.
                bitmap.recycle();
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        DialogManager.get().removeDialogById("Sketch image loading");

        handleTaskEnd();
    }

    /**
     * Handle the current task end.
     */
    private void handleTaskEnd() {
        UiLog.debug("BitmapReloadCacheTask", "handleTaskEnd next task is null:" + (pendingTask == null));
        // The flag is cleared first and set again only if a parked task exists; the slot is
        // emptied after that task is started.
        running = false;

        AsyncTask nextTask = pendingTask;
        if (nextTask != null) {
            running = true;
            nextTask.execute();
            pendingTask = null;
        }
    }
}
