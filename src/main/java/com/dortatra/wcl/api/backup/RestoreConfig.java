/*
 * Mutable holder for restore options: conversation ids, flags for each kind of content, backup and
 * extra file paths, a password and two progress callbacks. It has no external dictionary. A new
 * instance has an empty list, every flag false, empty strings and null callbacks. The getter hands
 * back the stored list itself, and setters keep the references they receive without copying or
 * checking them.
 */
package com.dortatra.wcl.api.backup;

import java.util.ArrayList;
import java.util.List;

public class RestoreConfig {
    /**
     * Conversation ids to restore; starts as an empty list.
     */
    private List<String> mConversations;
    private boolean mIncludeBlockedThreads;
    private boolean mIncludeMMS;
    private boolean mIncludeMedia;
    private boolean mIncludeNativeCalls;
    private boolean mIncludeSMS;
    private String mPassword;
    private String mPathBackupFile;
    private String mPathExtraFile;
    /**
     * Both progress callbacks stay null until set, so code reading them must check for null.
     */
    private ProgressCallback mProgressCb;
    private ProgressCallback mProgressEntriesCb;

    /**
     * Same signature as BackupConfig's callback but a separate type, so one instance cannot be
     * passed where the other is expected.
     */
    public interface ProgressCallback {
        void onProgress(String item, long current, long total);
    }

    /**
     * The callbacks are not assigned here and so start as null.
     */
    public RestoreConfig() {
        this.mConversations = new ArrayList<>();
        this.mIncludeMedia = false;
        this.mIncludeNativeCalls = false;
        this.mIncludeBlockedThreads = false;
        this.mIncludeMMS = false;
        this.mIncludeSMS = false;
        this.mPathBackupFile = "";
        this.mPathExtraFile = "";
        this.mPassword = "";
    }

    /**
     * Returns the stored list itself, so changes made through it alter this config.
     */
    public List<String> getConversationIds() {
        return this.mConversations;
    }

    public boolean getIncludeBlockedThreads() {
        return this.mIncludeBlockedThreads;
    }

    public boolean getIncludeMMS() {
        return this.mIncludeMMS;
    }

    public boolean getIncludeMedia() {
        return this.mIncludeMedia;
    }

    public boolean getIncludeNativeCalls() {
        return this.mIncludeNativeCalls;
    }

    public boolean getIncludeSMS() {
        return this.mIncludeSMS;
    }

    public String getPassword() {
        return this.mPassword;
    }

    public String getPathBackupFile() {
        return this.mPathBackupFile;
    }

    public String getPathExtraFile() {
        return this.mPathExtraFile;
    }

    public ProgressCallback getProgressCb() {
        return this.mProgressCb;
    }

    public ProgressCallback getProgressEntriesCb() {
        return this.mProgressEntriesCb;
    }

    /**
     * Keeps the caller's list reference; null is accepted and replaces the empty default.
     */
    public void setConversationIds(List<String> conversations) {
        this.mConversations = conversations;
    }

    public void setIncludeBlockedThreads(boolean includeBlockedThreads) {
        this.mIncludeBlockedThreads = includeBlockedThreads;
    }

    public void setIncludeMMS(boolean includeMMS) {
        this.mIncludeMMS = includeMMS;
    }

    public void setIncludeMedia(boolean includeMedia) {
        this.mIncludeMedia = includeMedia;
    }

    public void setIncludeNativeCalls(boolean includeNativeCalls) {
        this.mIncludeNativeCalls = includeNativeCalls;
    }

    public void setIncludeSMS(boolean includeSMS) {
        this.mIncludeSMS = includeSMS;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public void setPathBackupFile(String pathBackupFile) {
        this.mPathBackupFile = pathBackupFile;
    }

    public void setPathExtraFile(String pathExtraFile) {
        this.mPathExtraFile = pathExtraFile;
    }

    public void setProgressCb(ProgressCallback cb) {
        this.mProgressCb = cb;
    }

    public void setProgressEntriesCb(ProgressCallback cb) {
        this.mProgressEntriesCb = cb;
    }
}
