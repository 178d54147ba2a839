/*
 * Decodes an image file into a bitmap sized to an ImageView off the UI thread and cross-fades it
 * into the view. onPreExecute reads the view size on the UI thread, doInBackground decodes the
 * file at that size and can apply EXIF rotation, and onPostExecute sets the drawable and scale
 * type. The optional callback gets true only after the image is shown, and false on a null bitmap
 * or on cancellation.
 */
package com.calmetra.wmc.calls.enriched;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;

import unnamed.UiLog;

/**
 * Photo decode task
 */
final class PhotoDecodeTask extends AsyncTask<Void, Void, Bitmap> {

    // Bitmap dimensions
    private int width = 0;
    private int height = 0;

    // Image view reference
    final ImageView view;
    // Photo path
    final String path;
    // Fix orientation flag
    final boolean fixOrientation;
    // Background flag
    final boolean withBackground;
    // Photo scale type
    final ImageView.ScaleType scaleType;
    // Callback
    final EnrichedCallUtils.PhotoCallback callback;

    /**
     * Constructor
     *
     * @param view      Image view reference
     * @param path      Image path
     * @param fixOrientation   Flag to fix orientation
     * @param withBackground Flag to set background
     */
    PhotoDecodeTask(ImageView view, String path, boolean fixOrientation,
                    boolean withBackground, ImageView.ScaleType scaleType, EnrichedCallUtils.PhotoCallback callback) {
        this.view = view;
        this.path = path;
        this.fixOrientation = fixOrientation;
        this.withBackground = withBackground;
        this.scaleType = scaleType;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        UiLog.debug("EnrichedCallUtils", "loadEnrichedCallPhoto | doInBackground| Request decode sample photo." +
                " | width=" + width + " height=" + height);

        // Decode bitmap
        Bitmap output = BitmapUtils.decodeSampledBitmap(path, width, height);
        // Rotation is applied only when decoding returned a bitmap and the flag is set; the -1
        // argument is passed through as given.
        if (output != null && fixOrientation)
            output = BitmapUtils.applyExifRotation(path, output, -1);
        return output;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        // After cancel, AsyncTask runs onCancelled instead of onPostExecute, so this is the only
        // place the callback hears about a cancelled load.
        if(callback != null)
            callback.onPhotoReady(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The size is captured on the UI thread before decoding starts; if the view is not laid
        // out yet both values are 0 and are handed to the decoder unchanged.
        width = view.getWidth();
        height = view.getHeight();

    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            UiLog.debug("EnrichedCallUtils", "loadEnrichedCallPhoto | onPostExecute | Finish loading call composer photo.");

            // Gets drawable
            view.setImageResource(0);
            BitmapDrawable drawable = new BitmapDrawable(view.getContext().getResources(), bitmap);
            TransitionDrawable transitionDrawable = AppUtils.crossFadeImage(view, drawable);

            // Sets background if needed
            if (withBackground)
                view.setBackgroundColor(CompatibilityUtils.getColorCompat(R.color.black));

            // Scale type is set before the drawable so the new image is laid out with it from the
            // first frame.
            view.setScaleType(scaleType);
            view.setImageDrawable(transitionDrawable);
            // The fade lasts 300 milliseconds.
            transitionDrawable.startTransition(300);

            // Callback
            if(callback != null)
                callback.onPhotoReady(true);
        } else {
            // A null bitmap comes from a failed decode; the view is left untouched and the
            // callback gets false.
            UiLog.errorMessage("EnrichedCallUtils", "loadEnrichedCallPhoto | onPostExecute | Null bitmap, impossible to set call composer photo.");

            // Callback
            if(callback != null)
                callback.onPhotoReady(false);
        }
    }
}
