/*
 * Flattens a filtered photo, a sketch drawing, an overlay image view and a sticker layer into one
 * bitmap, then saves it to external storage as a PNG registered with the media store. onPreExecute
 * runs on the UI thread: it snapshots each view into a field and shows a progress dialog.
 * doInBackground composites those snapshots, writes them to a JPEG temp file, then re-reads and
 * re-encodes that file. onPostExecute closes the dialog and, when a path comes back, returns it to
 * the calling activity and finishes it.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.galsavik.join.R;
import com.dortatra.wcl.sdk.filestore.FileStoreOutputStream;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.sketch.components.SketchDocument;
import com.calmetra.wmc.sketch.components.SketchStickerLayer;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.AppUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class PrepareImageToSaveTask extends AsyncTask<Void, Void, String> {

    private static final String LOG_TAG = "PrepareImageToSaveTask";

    private final FragmentActivity activity;
    private final SketchDocument sketchComponent;
    private final ImageView imageView;
    private final GPUImageView gpuImageView;
    private final SketchStickerLayer stickerLayer;
    private Bitmap stickerLayerBitmap;
    private Bitmap sketchBitmap;
    private Bitmap imageViewBitmap;
    private Bitmap filterBitmap;

    /**
     * Sketch task constructor
     *
     * @param activity        Sketch activity
     * @param sketchComponent Sketch component
     * @param stickerLayer    Sticker layer where stickers are placed
     * @param gpuImageView    View holding the image with the filter applied
     * @param imageView       Image view drawn over the sketch
     */
    public PrepareImageToSaveTask(FragmentActivity activity, SketchDocument sketchComponent,
                                  SketchStickerLayer stickerLayer, GPUImageView gpuImageView, ImageView imageView) {
        this.activity = activity;
        this.sketchComponent = sketchComponent;
        this.stickerLayer = stickerLayer;
        this.gpuImageView = gpuImageView;
        this.imageView = imageView;
    }

    @Override
    protected void onPreExecute() {

        // Snapshots are taken here, before the background step, because doInBackground only reads
        // these fields; any snapshot that comes back null is skipped when compositing.
        filterBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
        stickerLayerBitmap = stickerLayer.getDrawingCache(true);
        sketchBitmap = sketchComponent.getDrawArea().getDrawingCache(true);
        imageViewBitmap = imageView.getDrawingCache(true);

        // The prefix doubles as the dialog id that onPostExecute passes to removeDialogById, so
        // both strings must stay equal.
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix("Processing image");
        builder.setMaxCount(3);
        builder.setMessage((CharSequence) activity.getString(R.string.processing_image));
        builder.setPriority(true, 1);
        ListItemConfig message = builder.build();
        DialogManager.get().createDialogFromRequest(message);
    }

    @Override
    protected String doInBackground(Void... params) {
        Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        // The canvas takes the sketch view's size, and every layer is drawn at the origin without
        // scaling, so any part of a layer beyond that size is clipped.
        Bitmap bm = Bitmap.createBitmap(sketchComponent.getViewSize().getWidth(),
                sketchComponent.getViewSize().getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);

        // Draw order sets stacking: filtered photo at the bottom, then the sketch, then the image
        // view, with stickers on top.
        if (filterBitmap != null) {
            canvas.drawBitmap(filterBitmap, 0, 0, pt);
        }
        if (sketchBitmap != null) {
            canvas.drawBitmap(sketchBitmap, 0, 0, pt);
        }
        if (imageViewBitmap != null) {
            canvas.drawBitmap(imageViewBitmap, 0, 0, pt);
        }
        if (stickerLayerBitmap != null) {
            canvas.drawBitmap(stickerLayerBitmap, 0, 0, pt);
        }

        // Declared outside the try so the same access object can reopen the temp file in
        // saveBitmapToGallery.
        FileStoreAccess access = null;
        FileOutputStream outputStream = null;
        try {
            //Writing the bitmap to a temp file
            access = new FileStoreAccess(activity.getApplicationContext().getAssets());
            outputStream = access.openFileForWrite(activity.getApplicationContext(), "imagesInfo");

            // The composite goes to the temp file at full JPEG quality and is recycled straight
            // away; the gallery copy is decoded back from this file rather than kept in memory.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            bm.recycle();

        } catch (IOException e) {
            UiLog.error(LOG_TAG, "doInBackground", e);
            return null;
        } finally {
            // The stream is closed before saveBitmapToGallery reads the file, so the reader sees
            // the complete write.
            AppUtils.closeQuietly(outputStream);
        }
        // This runs only when the temp write succeeded. A failed write returns null above.
        return saveBitmapToGallery(access);
    }

    /**
     * Saves the final image into gallery.
     *
     * @param access FileStore access to read from file.
     * @return String with saved file's path on success; null on failure
     */
    private String saveBitmapToGallery(FileStoreAccess access) {
        String filePath = null;
        try {
            Bitmap bitmap = null;

            String timeStamp = DateFormat.format("MM-dd-yy HH-mm-ss", (new Date()).getTime()).toString();

            FileInputStream inputStream = null;
            try {
                inputStream = access.openFileForRead(activity.getApplicationContext(), "imagesInfo");
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                // A failed open or decode is only logged; bitmap stays null, so nothing is saved
                // and null is returned.
                UiLog.errorMessage(LOG_TAG, " " + e.getMessage());
            } finally {
                AppUtils.closeQuietly((Closeable) inputStream);
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                File imageOutputPath = new File(StorageManager.getInstance().getExternalStoragePath());

                // The result of mkdirs is ignored; if the folder cannot be made, opening the
                // output stream fails and the outer catch logs it.
                imageOutputPath.mkdirs();

                File outFile = new File(imageOutputPath, String.format("%s.png", timeStamp));

                FileStorePath path = new FileStorePath(outFile.toString(), FileStorePath.View.ORIGINAL);
                FileStoreOutputStream fos = null;
                try {
                    fos = new FileStoreOutputStream(path);
                    // compress returning false becomes an IOException, so a failed encode takes
                    // the same path as a write error and leaves filePath null.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        throw new IOException("Image could not be compressed");
                    }
                } catch (Exception e) {
                    UiLog.error(LOG_TAG, "Unable to write the image to gallery", e);
                    // The rethrow lands in the outer catch, which skips the media store insert and
                    // returns null.
                    throw e;
                } finally {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                }
                ContentValues values = new ContentValues(3);
                values.put(MediaStore.Images.Media.TITLE, timeStamp);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                // The "_data" column holds the absolute file path, which is how the media store
                // entry points at the PNG written above.
                values.put("_data", outFile.getAbsolutePath());
                // Assigned before the insert, so an exception thrown by insert is logged by the
                // outer catch but the path is still returned.
                filePath = outFile.getAbsolutePath();
                activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                bitmap.recycle();
            }
        } catch (Exception e) {
            UiLog.error(LOG_TAG, "Unable to write the image", e);
        }
        return filePath;
    }

    @Override
    protected void onPostExecute(String filePath) {

        // dismiss dialog
        DialogManager.get().removeDialogById("Processing image");

        // A null path, from any failure above, leaves the activity open with only the dialog
        // dismissed.
        if (filePath != null) {
            Intent intent = new Intent();
            intent.putExtra("com.galsavik.join.intent.extra.FILE_PATH", filePath);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

}
