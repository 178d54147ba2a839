/*
 * Frame handler whose callbacks ignore headers, stream resets and payloads, with each boolean
 * callback returning true.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * A reader/handler that ignores input.
 */
final class NoOpFrameHandler implements FrameHandler {

    @Override
    public boolean onData(int streamId, FrameSource source, int byteCount, boolean inFinished) throws IOException {
        // Payload bytes are still consumed, so the source stays positioned at the start of the
        // next frame.
        source.skip(byteCount);
        return true;
    }

    @Override
    public void onRstStream(int streamId, StreamErrorCode errorCode) {
    }

    @Override
    public boolean onHeaders(int streamId, List<HeaderField> headerBlock) {
        return true;
    }

    @Override
    public boolean onHeadersFinished(int streamId, List<HeaderField> headerBlock, boolean associatedToStreamId) {
        return true;
    }
}
