package com.dortatra.wcl.sdk.sync;

/**
 * Value holder with final fields. equals and hashCode are not overridden, so two keys with the
 * same fields are different map or set keys.
 */
public class SyncPrimaryKey {
    final long timestamp;
    final boolean read;
    final long id;
    final int state;
    final boolean incoming;

    /**
     * Creates a key with an explicit incoming flag.
     *
     * @param id        the entry id
     * @param timestamp the entry timestamp
     * @param read      whether the entry was read
     * @param state     the entry state
     * @param incoming  whether the entry is incoming
     */
    public SyncPrimaryKey(long id, long timestamp, boolean read, int state, boolean incoming) {
        this.id = id;
        this.read = read;
        this.timestamp = timestamp;
        this.state = state;
        this.incoming = incoming;
    }

    /**
     * Creates a key that is not marked as incoming.
     *
     * @param id        the entry id
     * @param timestamp the entry timestamp
     * @param read      whether the entry was read
     * @param state     the entry state
     */
    public SyncPrimaryKey(long id, long timestamp, boolean read, int state) {
        this.id = id;
        this.read = read;
        this.timestamp = timestamp;
        this.state = state;
        // This constructor always marks the key as not incoming.
        incoming = false;
    }

    public long getId() {
        return id;
    }

    public boolean isRead() {
        return read;
    }

    public int getState() {
        return state;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isIncoming() {
        return incoming;
    }
}
