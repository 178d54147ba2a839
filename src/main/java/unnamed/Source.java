package unnamed;

import java.io.Closeable;
import java.io.IOException;

/** Supplies a stream of bytes. */
public interface Source extends Closeable {
    /**
     * Reads up to {@code byteCount} bytes into {@code sink}.
     */
    long read(Buffer2 sink, long byteCount) throws IOException;

    /** Returns the timeout for this source. */
    Timeout timeout();

    /** Closes this source. */
    @Override void close() throws IOException;
}
