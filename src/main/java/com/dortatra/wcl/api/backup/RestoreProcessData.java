package com.dortatra.wcl.api.backup;

/**
 * Progress state handed to a restore: where an interrupted restore stopped, so it can resume.
 */
public class RestoreProcessData {

    private final long mProcessedEntries;

    public RestoreProcessData(long processedEntries) {
        mProcessedEntries = processedEntries;
    }

    public long getProcessedEntries() {
        return mProcessedEntries;
    }
}
