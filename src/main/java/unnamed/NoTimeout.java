/*
 * A Timeout that ignores every deadline and duration setting by returning itself, and whose
 * throwIfReached never throws, so waits are unbounded.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 无超时
 *
 */
final class NoTimeout extends Timeout {
    @Override
    public Timeout deadlineNanoTime(long timeout) {
        return this;
    }

    @Override
    public Timeout timeout(long duration, TimeUnit unit) {
        return this;
    }

    @Override
    public void throwIfReached() throws IOException {
    }
}
