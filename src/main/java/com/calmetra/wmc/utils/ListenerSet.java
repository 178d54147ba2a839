package com.calmetra.wmc.utils;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Set of listeners that may change while it is being notified; each notification walks a
 * snapshot.
 */
public class ListenerSet<E> extends CopyOnWriteArraySet<E> {
}
