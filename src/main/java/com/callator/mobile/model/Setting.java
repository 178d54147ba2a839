/*
 * Holds one key/value row of the settings table. Key and value are fixed once the row is built.
 * The id can be given, and the two-argument constructor leaves it at 0.
 */
package com.callator.mobile.model;

/**
 * One key/value row of the SDK's "Setting" table.
 */
public class Setting {

    private long id;
    private final String key;
    private final String value;

    public Setting(long id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    public Setting(String key, String value) {
        this(0, key, value);
    }

    public long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
