package com.dortatra.wcl.util;

/**
 * A boolean that can be shared and changed, also used as a lock to wait on.
 */
public class MutableBoolean {

    public boolean value;

    public MutableBoolean(boolean value) {
        this.value = value;
    }
}
