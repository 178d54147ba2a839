/*
 * Wraps a Source so that each read runs inside the watchdog timeout. read enters the timeout
 * before delegating and exits it in finally, passing whether the call completed. Any IOException
 * is handed to exitWithError, and the exception it returns is thrown. close follows the same exit
 * and error pattern but does not call enter first.
 */
package unnamed;

import java.io.IOException;

class TimeoutSource implements Source {

    final WatchdogTimeout timeout;
    final Source source;

    TimeoutSource(WatchdogTimeout timeout, Source source) {
        this.timeout = timeout;
        this.source = source;
    }

    @Override
    public long read(Buffer2 sink, long byteCount) throws IOException {
        boolean completed = false;
        timeout.enter();
        try {
            long result = source.read(sink, byteCount);
            completed = true;
            return result;
        } catch (IOException e) {
            throw timeout.exitWithError(e);
        } finally {
            timeout.exit(completed);
        }
    }

    @Override
    public void close() throws IOException {
        boolean completed = false;
        try {
            source.close();
            completed = true;
        } catch (IOException e) {
            throw timeout.exitWithError(e);
        } finally {
            timeout.exit(completed);
        }
    }

    @Override
    public Timeout timeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return "AsyncTimeout.source(" + source + ")";
    }
}
