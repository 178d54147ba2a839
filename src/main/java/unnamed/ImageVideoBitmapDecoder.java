/*
 * Decodes a bitmap from a source that may offer both a stream and a file descriptor. The stream
 * decoder is tried first, and the descriptor decoder is used only when the stream path yields
 * nothing.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link ResourceDecoder2} that decodes {@link android.graphics.Bitmap}s from a
 * {@link java.io.InputStream} or a {@link ParcelFileDescriptor}.
 *
 * {@link java.io.InputStream}s are always tried first, with {@link ParcelFileDescriptor} only
 * used as a fallback.
 */
public class ImageVideoBitmapDecoder implements ResourceDecoder2<ImageVideoSource, Bitmap> {
  private final ResourceDecoder2<InputStream, Bitmap> streamDecoder;
  private final ResourceDecoder2<ParcelFileDescriptor, Bitmap> fileDescriptorDecoder;

  public ImageVideoBitmapDecoder(ResourceDecoder2<InputStream, Bitmap> streamDecoder, ResourceDecoder2<ParcelFileDescriptor, Bitmap> fileDescriptorDecoder) {
    this.streamDecoder = streamDecoder;
    this.fileDescriptorDecoder = fileDescriptorDecoder;
  }

  @Override
  public Resource<Bitmap> decode(ImageVideoSource source, int width, int height) throws IOException {
    Resource<Bitmap> bitmapResource = null;
    // A null stream skips straight to the descriptor path.
    InputStream is = source.getStream();
    if (is != null) {
      try {
        bitmapResource = streamDecoder.decode(is, width, height);
      } catch (IOException e) {
        if (Log.isLoggable("ImageVideoDecoder", Log.VERBOSE)) {
          Log.v("ImageVideoDecoder", "Failed to load image from stream, trying FileDescriptor", e);
        }
      }
    }

    // A null result from the stream decoder also triggers the fallback, not just an exception.
    if (bitmapResource != null) {
      return bitmapResource;
    }

    ParcelFileDescriptor parcelFileDescriptor = source.getFileDescriptor();
    if (parcelFileDescriptor != null) {
      bitmapResource = fileDescriptorDecoder.decode(parcelFileDescriptor, width, height);
    }
    // Null when neither input is present or neither decoder produced a resource.
    return bitmapResource;
  }

  @Override
  public String getId() {
    // A fixed identifier that does not include the ids of the two wrapped decoders.
    return "ImageVideoBitmapDecoder.com.bumptech.glide.load.resource.bitmap";
  }
}
