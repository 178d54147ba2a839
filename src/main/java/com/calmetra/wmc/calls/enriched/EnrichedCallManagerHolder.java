/*
 * Lazily creates a single EnrichedCallManagerImpl, using double-checked locking on a volatile
 * field so concurrent first calls share one instance.
 */
package com.calmetra.wmc.calls.enriched;

public class EnrichedCallManagerHolder {
    private static volatile EnrichedCallManagerInterface instance;

    public static EnrichedCallManagerInterface getInstance() {
        if (instance == null) {
            synchronized (EnrichedCallManagerHolder.class) {
                if (instance == null) {
                    instance = new EnrichedCallManagerImpl();

                }
            }
        }
        return instance;
    }
}
