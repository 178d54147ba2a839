package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request dispatch queue with a thread pool of dispatchers.
 *
 * Calling {@link #add(Request)} will enqueue the given Request for dispatch.
 */
public class RequestQueue {

    /** Used for generating monotonically-increasing sequence numbers for requests. */
    private final AtomicInteger sequenceGenerator = new AtomicInteger();

    /**
     * The set of all requests currently being processed by this RequestQueue. A Request
     * will be in this set if it is waiting in any queue or currently being processed by
     * any dispatcher.
     */
    private final Set<Request<?>> currentRequests = new HashSet<Request<?>>();

    /** The cache triage queue. */
    private final PriorityBlockingQueue<Request<?>> cacheQueue =
            new PriorityBlockingQueue<Request<?>>();

    /** The queue of requests that are actually going out to the network. */
    private final PriorityBlockingQueue<Request<?>> networkQueue =
            new PriorityBlockingQueue<Request<?>>();

    /** Number of network request dispatcher threads to start. */
    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

    /** Cache interface for retrieving and storing responses. */
    private final Cache2 cache;

    /** Network interface for performing requests. */
    private final Network2 network;

    /** Response delivery mechanism. */
    private final RequestDispatcher delivery;

    /** The network dispatchers. */
    private final NetworkDispatcher[] dispatchers;

    /** The cache dispatcher. */
    private CacheDispatcher dispatcher;

    /**
     * Creates the worker pool. Processing will not begin until {@link #start()} is called.
     *
     * @param cache A Cache to use for persisting responses to disk
     * @param network A Network interface for performing HTTP requests
     * @param threadPoolSize Number of network dispatcher threads to create
     * @param delivery A RequestDispatch interface for posting back responses to listeners.
     */
    public RequestQueue(Cache2 cache, Network2 network, int threadPoolSize,
                        RequestDispatcher delivery) {
        // The array is only sized here. Threads are created in start(). A size of 0 starts no
        // network dispatchers, and a negative size throws NegativeArraySizeException.
        this.cache = cache;
        this.network = network;
        this.dispatchers = new NetworkDispatcher[threadPoolSize];
        this.delivery = delivery;
    }

    /**
     * Creates the worker pool. Processing will not begin until {@link #start()} is called.
     *
     * @param cache A Cache to use for persisting responses to disk
     * @param network A Network interface for performing HTTP requests
     * @param threadPoolSize Number of network dispatcher threads to create
     */
    public RequestQueue(Cache2 cache, Network2 network, int threadPoolSize) {
        // Default delivery is built on a Handler bound to the main looper.
        this(cache, network, threadPoolSize,
                new ExecutorDelivery(new Handler(Looper.getMainLooper())));
    }

    /**
     * Creates the worker pool. Processing will not begin until {@link #start()} is called.
     *
     * @param cache A Cache to use for persisting responses to disk
     * @param network A Network interface for performing HTTP requests
     */
    public RequestQueue(Cache2 cache, Network2 network) {
        this(cache, network, DEFAULT_NETWORK_THREAD_POOL_SIZE);
    }

    /**
     * Gets a sequence number.
     */
    public int getSequenceNumber() {
        // The first number is 1, and after Integer.MAX_VALUE the counter wraps to negative values.
        return sequenceGenerator.incrementAndGet();
    }

    /**
     * Starts the dispatchers in this queue.
     */
    public void start() {
        // Without this, old and new dispatchers would take requests from the same queues.
        stop();  // Make sure any currently running dispatchers are stopped.
        // Create the cache dispatcher and start it.
        dispatcher = new CacheDispatcher(cacheQueue, networkQueue, cache, delivery);
        dispatcher.start();

        // Create network dispatchers (and corresponding threads) up to the pool size.
        for (int i = 0; i < dispatchers.length; i++) {
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(networkQueue, network,
                    cache, delivery);
            // Each slot is overwritten. Its previous dispatcher was already quit by stop().
            dispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    /**
     * Stops the cache and network dispatchers.
     */
    public void stop() {
        if (dispatcher != null) {
            dispatcher.quit();
        }
        // Slots are still null before the first start().
        for (NetworkDispatcher dispatcher : dispatchers) {
            if (dispatcher != null) {
                dispatcher.quit();
            }
        }
    }

    /**
     * Adds a Request to the dispatch queue.
     *
     * @param request The request to service
     * @return The passed-in request
     */
    public <T> Request<T> add(Request<T> request) {
        // Tag the request as belonging to this queue and add it to the set of current requests.
        request.setRequestQueue(this);
        // currentRequests is guarded by its own monitor. finish() takes the same lock, because add
        // and finish can run on different threads.
        synchronized (currentRequests) {
            currentRequests.add(request);
        }

        // Process requests in the order they are added.
        request.setSequence(getSequenceNumber());
        request.addMarker("add-to-queue");

        // If the request is uncacheable, skip the cache queue and go straight to the network.
        if (!request.shouldCache()) {
            // An uncacheable request only ever enters the network queue. Cacheable ones enter the
            // cache queue.
            networkQueue.add(request);
            return request;
        }

        cacheQueue.add(request);
        return request;
    }

    /**
     * Indicates that processing of the given request has finished and notifies
     * the finished listeners.
     */
    <T> void finish(Request<T> request) {
        // Remove from the set of requests currently being processed.
        synchronized (currentRequests) {
            // Removal happens first, so listeners see the request as no longer current.
            currentRequests.remove(request);
        }

        // Listeners run on the thread calling finish, while the lock is held. Changing the list
        // from inside a listener throws ConcurrentModificationException.
        synchronized (finishedListeners) {
            for (RequestFinishedListener<T> listener : finishedListeners) {
                listener.onRequestFinished(request);
            }
        }
    }

    /**
     * Notified once per request when finish() is called for it.
     */
    public interface RequestFinishedListener<T> {
        /** Called when a request has finished processing. */
        void onRequestFinished(Request<T> request);
    }

    /** A queue of request finished listeners. */
    private final List<RequestFinishedListener> finishedListeners =
            new ArrayList<RequestFinishedListener>();

}
