// Stand-in for the VMAX ad SDK's native image loader (an ad service that can't be had): it downloads each
// image, scales it to the requested size (dp), puts it into its view and then tells the listener.
package com.dorvero.android.ads.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ImageLoader extends AsyncTask<Void, Void, Map<NativeImageDownload, Bitmap>> {

    /** Told once all images are in their views, or once one of them failed. */
    public interface Listener {
        void onTaskDone();

        void onTaskError(String reason);
    }

    private final HashSet<NativeImageDownload> downloads;
    private Listener listener;
    private String error;

    public ImageLoader(HashSet<NativeImageDownload> downloads) {
        this.downloads = downloads;
    }

    public void setNativeImageDownloadListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected Map<NativeImageDownload, Bitmap> doInBackground(Void... voids) {
        Map<NativeImageDownload, Bitmap> bitmaps = new HashMap<>();
        for (NativeImageDownload download : downloads) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(download.url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        error = "Cannot decode " + download.url;
                        return null;
                    }
                    bitmaps.put(download, bitmap);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                error = e.getMessage();
                return null;
            }
        }
        return bitmaps;
    }

    @Override
    protected void onPostExecute(Map<NativeImageDownload, Bitmap> bitmaps) {
        if (bitmaps == null) {
            if (listener != null) {
                listener.onTaskError(error);
            }
            return;
        }
        for (Map.Entry<NativeImageDownload, Bitmap> entry : bitmaps.entrySet()) {
            NativeImageDownload download = entry.getKey();
            float density = download.imageView.getResources().getDisplayMetrics().density;
            download.imageView.setImageBitmap(Bitmap.createScaledBitmap(entry.getValue(),
                    Math.max(1, (int) (download.width * density)), Math.max(1, (int) (download.height * density)), true));
        }
        if (listener != null) {
            listener.onTaskDone();
        }
    }
}
