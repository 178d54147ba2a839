/*
 * Keeps the requests it starts and a paused flag. runRequest begins a request at once, or queues
 * it while paused. pauseRequests pauses running requests and queues them. resumeRequests begins
 * every unfinished, idle request and empties the queue. Each loop walks the result of
 * Utils.snapshot rather than the live set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tracks requests so they can be paused, resumed, restarted and cleared.
 */
public class RequestTracker {
    /**
     * Backed by a WeakHashMap, so a tracked request drops out once nothing else references it.
     */
    private final Set<Request2> requests = Collections.newSetFromMap(new WeakHashMap<Request2, Boolean>());
    /**
     * An ordinary list holding strong references, so requests waiting to resume stay reachable
     * while paused.
     */
    private final List<Request2> pendingRequests = new ArrayList<>();
    private boolean isPaused;

    public void removeRequest(Request2 request) {
        requests.remove(request);
        pendingRequests.remove(request);
    }

    public void runRequest(Request2 request) {
        requests.add(request);
        if (!isPaused) {
            request.begin();
        } else {
            pendingRequests.add(request);
        }
    }

    public void restartRequests() {
        for (Request2 request : Utils.snapshot(requests)) {
            if (!request.isComplete() && !request.isCancelled()) {
                request.pause();
                if (!isPaused) {
                    request.begin();
                } else {
                    pendingRequests.add(request);
                }
            }
        }
    }

    public void resumeRequests() {
        isPaused = false;
        for (Request2 request : Utils.snapshot(requests)) {
            if (!request.isComplete() && !request.isCancelled() && !request.isRunning()) {
                request.begin();
            }
        }
        // Cleared only after the loop, since resuming works from the tracked set, not from this
        // list.
        pendingRequests.clear();
    }

    public void clearRequests() {
        for (Iterator iterator = Utils.snapshot(requests).iterator(); iterator.hasNext(); ) {
            Request2 r = (Request2) iterator.next();
            r.clear();
        }
        pendingRequests.clear();
    }

    public void pauseRequests() {
        isPaused = true;
        for (Request2 request : Utils.snapshot(requests)) {
            if (request.isRunning()) {
                request.pause();
                pendingRequests.add(request);
            }
        }
    }
}
