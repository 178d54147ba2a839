/*
 * Mutable holder for backup options: which conversation ids, which kinds of content, the backup
 * and extra file paths, a password, an external string dictionary and two progress callbacks. A
 * new instance has an empty list and map, every flag false, empty strings, and both callbacks
 * null. Getters return the stored list and map themselves, so changes made through them alter this
 * config. Setters store the references given, with no copy and no null check.
 */
package com.dortatra.wcl.api.backup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackupConfig {
    /**
     * Conversation ids to include; starts as an empty list, not null.
     */
    private List<String> mConversations;
    /**
     * Free-form string pairs carried with the backup; starts as an empty map.
     */
    private Map<String, String> mExternalDict;
    private boolean mIncludeBlockedThreads;
    private boolean mIncludeMMS;
    private boolean mIncludeMedia;
    private boolean mIncludeNativeCalls;
    private boolean mIncludeSMS;
    private String mPassword;
    private String mPathBackupFile;
    private String mPathExtraFile;
    /**
     * Both progress callbacks share one signature and stay null until set, so code reading them
     * must allow for null.
     */
    private ProgressCallback mProgressCb;
    private ProgressCallback mProgressEntriesCb;

    /**
     * Reports an item label together with a current and a total count, both long.
     */
    public interface ProgressCallback {
        void onProgress(String item, long current, long total);
    }

    /**
     * Both progress callbacks are left unassigned here, so they start as null.
     */
    public BackupConfig() {
        mConversations = new ArrayList<>();
        mIncludeMedia = false;
        mIncludeNativeCalls = false;
        mIncludeBlockedThreads = false;
        mIncludeMMS = false;
        mIncludeSMS = false;
        mPathBackupFile = "";
        mPathExtraFile = "";
        mPassword = "";
        mExternalDict = new HashMap<>();
    }

    /**
     * Returns the stored list itself, so adding ids to it changes this config.
     */
    public List<String> getConversationIds() {
        return mConversations;
    }

    public Map<String, String> getExternalDict() {
        return mExternalDict;
    }

    public boolean getIncludeBlockedThreads() {
        return mIncludeBlockedThreads;
    }

    public boolean getIncludeMMS() {
        return mIncludeMMS;
    }

    public boolean getIncludeMedia() {
        return mIncludeMedia;
    }

    public boolean getIncludeNativeCalls() {
        return mIncludeNativeCalls;
    }

    public boolean getIncludeSMS() {
        return mIncludeSMS;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getPathBackupFile() {
        return mPathBackupFile;
    }

    public String getPathExtraFile() {
        return mPathExtraFile;
    }

    public ProgressCallback getProgressCb() {
        return mProgressCb;
    }

    public ProgressCallback getProgressEntriesCb() {
        return mProgressEntriesCb;
    }

    /**
     * Keeps the caller's list reference; passing null replaces the empty default with null.
     */
    public void setConversationIds(List<String> conversations) {
        mConversations = conversations;
    }

    /**
     * Keeps the caller's map reference, so later changes to that map show through this config.
     */
    public void setExternalDict(Map<String, String> externalDict) {
        mExternalDict = externalDict;
    }

    public void setIncludeBlockedThreads(boolean includeBlockedThreads) {
        mIncludeBlockedThreads = includeBlockedThreads;
    }

    public void setIncludeMMS(boolean includeMMS) {
        mIncludeMMS = includeMMS;
    }

    public void setIncludeMedia(boolean includeMedia) {
        mIncludeMedia = includeMedia;
    }

    public void setIncludeNativeCalls(boolean includeNativeCalls) {
        mIncludeNativeCalls = includeNativeCalls;
    }

    public void setIncludeSMS(boolean includeSMS) {
        mIncludeSMS = includeSMS;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setPathBackupFile(String pathBackupFile) {
        mPathBackupFile = pathBackupFile;
    }

    public void setPathExtraFile(String pathExtraFile) {
        mPathExtraFile = pathExtraFile;
    }

    public void setProgressCb(ProgressCallback cb) {
        mProgressCb = cb;
    }

    public void setProgressEntriesCb(ProgressCallback cb) {
        mProgressEntriesCb = cb;
    }
}
