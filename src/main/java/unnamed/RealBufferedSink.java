/*
 * Every write lands in an in-memory Buffer. After each write, only the buffer's complete segments
 * go to the wrapped Sink, so a partial segment waits for more data, a flush or close. Flush sends
 * everything buffered and then flushes the sink. Close sends what remains and closes the sink even
 * if that send failed, then marks this object closed. After close, every write,
 * emitCompleteSegments and flush throws IllegalStateException.
 */
package unnamed;

import java.io.IOException;

/** A {@link BufferedSink} that keeps its data in memory and that writes to a sink. */
final class RealBufferedSink implements BufferedSink {
  /** Sink to which this writes data. */
  public final Sink sink;

  /**
   * Holds bytes not yet handed to sink. It is public and also returned by buffer(), so bytes
   * written straight into it skip the closed check and are only sent on the next emit, flush or
   * close.
   */
  public final Buffer buffer = new Buffer();

  /**
   * Set only by close; every write, emitCompleteSegments and flush check it first.
   */
  boolean closed;

  RealBufferedSink(Sink sink) {
    if (sink == null) throw new NullPointerException("sink == null");
    this.sink = sink;
  }

  @Override public Buffer buffer() {
    return buffer;
  }

  /**
   * Unlike the other writes, this one returns nothing, but it still emits complete segments.
   */
  @Override public void write(Buffer source, long byteCount) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.write(source, byteCount);

    emitCompleteSegments();
  }

  @Override public BufferedSink write(ByteString byteString) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.write(byteString);
    return emitCompleteSegments();
  }

  @Override public BufferedSink write(byte[] source) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.write(source);
    return emitCompleteSegments();
  }

  @Override public BufferedSink write(byte[] source, int offset, int byteCount)
      throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.write(source, offset, byteCount);
    return emitCompleteSegments();
  }

  @Override public BufferedSink writeUtf8(String string) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.writeUtf8(string);
    return emitCompleteSegments();
  }

  @Override public BufferedSink a(long value) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.a_7(value);
    return emitCompleteSegments();
  }

  @Override public BufferedSink b(long v) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.b_4(v);
    return emitCompleteSegments();
  }

  @Override public BufferedSink writeByte(int b) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.writeByte(b);
    return emitCompleteSegments();
  }

  @Override public BufferedSink writeShort(int s) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.writeShort(s);
    return emitCompleteSegments();
  }

  @Override public BufferedSink writeInt(int i) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.writeInt(i);
    return emitCompleteSegments();
  }

  @Override public BufferedSink emitCompleteSegments() throws IOException {
    if (closed) throw new IllegalStateException("closed");
    // Only whole segments are sent. Example: a buffer with one full segment plus part of a second
    // sends just the full one, and the tail stays buffered.
    long byteCount = buffer.completeSegmentByteCount();
    if (byteCount > 0) sink.write(buffer, byteCount);
    return this;
  }

  @Override public void flush() throws IOException {
    if (closed) throw new IllegalStateException("closed");
    if (buffer.size > 0) {
      sink.write(buffer, buffer.size);
    }
    // The sink is flushed even when nothing was buffered, so data held further down the chain is
    // pushed too.
    sink.flush();
  }

  @Override public Timeout timeout() {
    return sink.timeout();
  }

  @Override public void close() throws IOException {
    // Calling close again after a successful or failed close does nothing.
    if (closed) return;

    // Emit buffered data to the underlying sink. If this fails, we still need
    // to close the sink; otherwise we risk leaking resources.
    Throwable thrown = null;
    try {
      if (buffer.size > 0) {
        sink.write(buffer, buffer.size);
      }
    } catch (Throwable e) {
      thrown = e;
    }

    try {
      sink.close();
    } catch (Throwable e) {
      // The first failure is the one kept; a close error is dropped when the write already failed.
      if (thrown == null) thrown = e;
    }

    // Marked closed before rethrowing, so a failed close is not retried and the object stays
    // unusable.
    closed = true;
    if (thrown != null) Util.sneakyRethrow(thrown);
  }

  @Override public String toString() {
    return "buffer(" + sink + ")";
  }
}
