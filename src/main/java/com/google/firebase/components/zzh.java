/*
 * Acts as an in-process event bus. Handlers subscribe per event class with an executor, and
 * publish gives each event to the handlers registered for exactly its type, running each through
 * its own executor. Events published before a() are queued; a() drains the queue once, and after
 * that publish dispatches immediately.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class zzh implements Publisher, Subscriber {
    /**
     * Maps each event class to its handlers, each paired with the executor that runs it; a class
     * is removed when its last handler unsubscribes.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> a = new HashMap();
    // Holds events published before the first flush; null afterwards.
    private Queue<Event<?>> b = new ArrayDeque();
    /**
     * Default executor for the two-argument subscribe.
     */
    private final Executor c;

    zzh(Executor executor) {
        this.c = executor;
    }

    static void access$2300(Map.Entry entry, Event event) {
        ((EventHandler) entry.getKey()).handle(event);
    }

    @Override
    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            // The check is made under the lock so an event cannot slip into a queue that a() has
            // already taken.
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }
        // The lookup matches getType() exactly, so handlers registered for a supertype or subtype
        // of that type are not reached.
        for (Entry value : a(event)) {
            ((Executor) value.getValue()).execute(zzi.zza(value, event));
        }
    }

    @Override
    public synchronized <T> void subscribe(Class<T> cls, Executor executor, EventHandler<? super T> eventHandler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(eventHandler);
        Preconditions.checkNotNull(executor);
        // Subscribing the same handler again for one class keeps a single entry, with its executor
        // replaced by the new one.
        if (!this.a.containsKey(cls)) {
            this.a.put(cls, new ConcurrentHashMap());
        }
        ((ConcurrentHashMap) this.a.get(cls)).put(eventHandler, executor);
    }

    @Override
    public synchronized <T> void unsubscribe(Class<T> cls, EventHandler<? super T> eventHandler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(eventHandler);
        if (this.a.containsKey(cls)) {
            ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.a.get(cls);
            concurrentHashMap.remove(eventHandler);
            if (concurrentHashMap.isEmpty()) {
                this.a.remove(cls);
            }
        }
    }

    private synchronized Set<Entry<EventHandler<Object>, Executor>> a(Event<?> event) {
        Map map;
        map = (Map) this.a.get(event.getType());
        // The entry set is a live view of a ConcurrentHashMap, so iterating it outside the lock
        // tolerates concurrent subscribe and unsubscribe.
        return map == null ? Collections.emptySet() : map.entrySet();
    }

    // Delivers the queued events once and switches to direct delivery.
    final void a() {
        Queue queue;
        synchronized (this) {
            if (this.b != null) {
                queue = this.b;
                this.b = null;
            } else {
                queue = null;
            }
        }
        // Replay happens after b is set to null, so each replayed publish dispatches directly
        // instead of queueing again.
        if (queue != null) {
            Iterator it = queue.iterator();
            while (it.hasNext()) {
                publish((Event) it.next());
            }
        }
    }

    @Override
    public <T> void subscribe(Class<T> cls, EventHandler<? super T> eventHandler) {
        subscribe(cls, this.c, eventHandler);
    }
}
