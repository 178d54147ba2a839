/*
 * Adapts a decoder of ImageVideoSource values so it accepts a plain InputStream; the id and
 * decoded resources come from the delegate unchanged.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import java.io.IOException;
import java.io.InputStream;

public class StreamDecoderWrapper implements ResourceDecoder2<InputStream, DecodedImage> {

    private final ResourceDecoder2<ImageVideoSource, DecodedImage> delegate;

    public StreamDecoderWrapper(ResourceDecoder2<ImageVideoSource, DecodedImage> delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getId() {
        return delegate.getId();
    }

    /**
     * Wraps the stream and hands it to the delegate decoder.
     */
    @Override
    public Resource<DecodedImage> decode(InputStream source, int width, int height) throws IOException {
        // The null second argument leaves the stream as the only content of the wrapped source.
        ImageVideoSource imageVideoSource = new ImageVideoSource(source, null);

        return delegate.decode(imageVideoSource, width, height);
    }
}
