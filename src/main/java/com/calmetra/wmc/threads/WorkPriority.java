/*
 * Fixed priority levels, each carrying a numeric weight from 1 to 10.
 */
package com.calmetra.wmc.threads;

public enum WorkPriority {
    MIN(1), NORMAL(5), HIGH(10);

    public int value;

    private WorkPriority(int val) {
        value = val;
    }
}
