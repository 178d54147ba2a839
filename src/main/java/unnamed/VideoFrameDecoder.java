/*
 * Decodes one video frame into a Bitmap, reading the video from a ParcelFileDescriptor with
 * MediaMetadataRetriever. Retrievers come from a RetrieverFactory, so the package-private
 * constructor can take another factory. frameTime picks the frame's timestamp, and a negative
 * value falls back to the retriever's default frame.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class VideoFrameDecoder implements ResourceDecoder<ParcelFileDescriptor> {

    static class RetrieverFactory {
        public MediaMetadataRetriever create() {
            return new MediaMetadataRetriever();
        }
    }

    private static final RetrieverFactory DEFAULT_FACTORY = new RetrieverFactory();
    private RetrieverFactory factory;
    private int frameTime;

    public VideoFrameDecoder() {
        // A frameTime of -1 selects the no-argument getFrameAtTime path in decode.
        this(DEFAULT_FACTORY, -1);
    }

    VideoFrameDecoder(RetrieverFactory factory, int frameTime) {
        this.factory = factory;
        this.frameTime = frameTime;
    }

    @Override
    public Bitmap decode(ParcelFileDescriptor resource, BitmapPool pool, int width, int height, BitmapConfigPreference config) throws IOException {
        MediaMetadataRetriever mediaMetadataRetriever = factory.create();
        Bitmap result;
        try {
            mediaMetadataRetriever.setDataSource(resource.getFileDescriptor());
            // getFrameAtTime with an argument takes microseconds, and the no-argument form lets
            // the retriever choose a representative frame.
            result = frameTime >= 0?mediaMetadataRetriever.getFrameAtTime(frameTime):mediaMetadataRetriever.getFrameAtTime();
        } finally {
            mediaMetadataRetriever.release();
            resource.close();
        }
        return result;
    }
}
