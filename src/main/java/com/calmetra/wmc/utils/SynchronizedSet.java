package com.calmetra.wmc.utils;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Thread-safe set for listeners and pending items: it may be changed from any thread while another
 * one iterates over it, each iteration walking a snapshot.
 */
public class SynchronizedSet<E> extends CopyOnWriteArraySet<E> {
    public SynchronizedSet() {
        super();
    }
}
