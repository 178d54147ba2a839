/*
 * Background task that passes a push request's header entries to the connection's push observer.
 * If the observer reports a cancel, the task resets that stream with CANCEL. It then drops the
 * request from the connection's pending push requests when cancelled or forced.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

class CancelTask extends NamedRunnable {
  final Http2Connection owner;
  final int requestId;
  final List entries;
  final boolean force;

  CancelTask(Http2Connection owner, String name, Object[] args, int requestId, List entries, boolean force) {
    super(name, args);
    this.owner = owner;
    this.requestId = requestId;
    this.entries = entries;
    this.force = force;
  }

  @Override
  public void execute() {
    boolean cancelled = this.owner.pushObserver.onHeaders(requestId, entries, force);
    try {
      if (cancelled) {
        this.owner.writer.rstStream(requestId, ErrorCode.CANCEL);
      }
      if (cancelled || force) {
        // The removal runs under the connection's own monitor, the same object other code can
        // lock.
        synchronized (this.owner) {
          this.owner.currentPushRequests.remove(requestId);
        }
      }
    } catch (IOException e) {
    }
  }
}
