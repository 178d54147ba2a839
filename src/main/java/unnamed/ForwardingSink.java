/*
 * Wraps another Sink and passes the write, flush, close and timeout calls straight to it, so a
 * subclass overrides only the calls it needs to intercept.
 */
package unnamed;

import java.io.IOException;

public abstract class ForwardingSink implements Sink {
    /** {@link Sink} to which this instance is delegating. */
    private final Sink delegate;

    /**
     * Constructor
     *
     * @param delegate non-{@code null} sink instance to delegate to
     */
    public ForwardingSink(Sink delegate) {
        // A null delegate is rejected at construction, so every later forwarded call can skip a
        // null check.
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }

        this.delegate = delegate;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        delegate.write(source, byteCount);
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    @Override
    public void flush() throws IOException {
        delegate.flush();
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }

    @Override
    public String toString() {
        // Names the concrete subclass and puts the delegate's own description inside parentheses.
        return getClass().getSimpleName() + "(" + delegate.toString() + ")";
    }
}
