package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * an {@link TimeSource} implementation that relies on {@link System#nanoTime} to return clock time.
 */
public final class NanoClock extends TimeSource {

  /**
   * a globally shared singleton NanoClock.
   */
  public static final NanoClock instance = new NanoClock();

  private NanoClock() {}

  @Override
  public long getTimeMillis() {
    // The value is in milliseconds from an arbitrary origin, and only differences between readings
    // mean anything.
    return TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
  }
}
