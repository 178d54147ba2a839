package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

/**
 * Represents a setting row that is related to a setting key
 */
public abstract class KeyedSettingRow {

    private String key;

    public KeyedSettingRow(String key) {
        this.key = key;
    }

    /**
     * Refreshes this setting row
     *
     * @param adapter The list items adapter
     */
    public abstract void refresh(BaseAdapter adapter);

    /**
     * Two rows are equal only when they are the same concrete class and hold equal keys. Two null
     * keys count as equal, so subclasses compare by key alone.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null)
            return false;
        if (getClass() != other.getClass())
            return false;
        KeyedSettingRow that = (KeyedSettingRow) other;
        if (this.key == null) {
            if (that.key != null) {
                return false;
            }
        } else if (!this.key.equals(that.key)) {
            return false;
        }
        return true;
    }

    /**
     * Hashes only the key, matching equals. A null key adds 0, giving 31 * 1 + 0 = 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (key == null ? 0 : key.hashCode());
        return result;
    }
}
