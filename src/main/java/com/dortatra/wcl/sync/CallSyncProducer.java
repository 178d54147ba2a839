/*
 * Mirrors the device call log into a native store through JNI. A content observer starts once
 * READ_CALL_LOG is granted, either at once or later through a permission-changed subscription. It
 * forwards each call-log change to native triggerSync with the changed row id, or -1. The private
 * fullSync, sync, init and reset methods have no callers in this class. fullSync and sync check
 * the sync setting and the permission, ask native checkOperation what each entry needs, and push
 * inserts, replaces and updates between startDBStore and stopDBStore. init and reset, guarded by
 * mInitLock, start and stop the CallDB and the observer together.
 */
package com.dortatra.wcl.sync;

import android.Manifest;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;

import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.jni.NativeRef;
import com.dortatra.wcl.sdk.platform.PermissionManager;
import com.dortatra.wcl.sdk.platform.PlatformService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class for synchronising the device call log with the native layer.
 */
class CallSyncProducer extends NativeRef
{
    private static final String TAG = "COMLib.Sync.CallSyncProducer";

    /**
     * Codes returned by native checkOperation; the switches in fullSync and sync have no case for
     * OPERATION_NONE, so such entries cause no native write.
     */
    private static final int OPERATION_NONE = 0;

    private static final int OPERATION_INSERT = 1;

    private static final int OPERATION_UPDATE = 2;

    private static final int OPERATION_REPLACE = 3;

    /**
     * Wraps a native handle whose getBulkSizeLimit caps how many pending operations fullSync
     * gathers before writing one batch.
     */
    private static class Config extends NativeRef
    {
        private Config(long nativeRef)
        {
            m_native = nativeRef;
        }

        public native int getBulkSizeLimit();
    }

    private class LogObserver extends ContentObserver
    {
        private static final String TAG = "COMLib.CallSyncProducer.LogObserver";

        private CallSyncProducer mProducer;

        private PermissionManager mPermissionManager;

        private EventSubscription mSubPermissionChanged;

        private boolean mRegistered;

        LogObserver(CallSyncProducer producer, PermissionManager permissionManager)
        {
            // The Handler is bound to the library looper, so onChange runs on that looper's thread
            // rather than the thread that changed the log.
            super(new Handler(COMLibApp.getLooper()));
            mProducer = producer;
            mPermissionManager = permissionManager;
            mRegistered = false;
        }

        /**
         * Repeated calls return early once registered; without permission, registration is
         * deferred to the permission-changed callback.
         */
        public void init()
        {
            if (mRegistered)
            {
                return;
            }

            if (COMLibApp.getContext().getContentResolver() == null)
            {
                ReportManagerAPI.warn(TAG, "unable to listen to calls modifications...");
                return;
            }

            if (hasReadCallLogPermission())
            {
                // notifyForDescendants is true so changes to single-call URIs with an appended id
                // also arrive, letting onChange forward that row id.
                COMLibApp.getContext().getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, this);
                ReportManagerAPI.info(TAG, "log observer started");
                mRegistered = true;
            }
            else
            {
                ReportManagerAPI.warn(TAG, "no permission to listen to calls modifications...");
                // The callback fires for any permission change, so it rechecks READ_CALL_LOG
                // itself, and the mRegistered test keeps a second grant from registering the
                // observer twice.
                mSubPermissionChanged = mPermissionManager.subscribePermissionChanged(new PermissionManager.PermissionChangedCallback()
                {
                    @Override
                    public void onPermissionChanged(int permission, boolean granted)
                    {
                        // The permission for reading the call log must have been granted.
                        if (!hasReadCallLogPermission())
                        {
                            return;
                        }
                        if (mRegistered)
                        {
                            // Observer already registered.
                            return;
                        }
                        // Register the call log observer.
                        COMLibApp.getContext().getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, LogObserver.this);
                        ReportManagerAPI.info(TAG, "log observer started");
                        mRegistered = true;
                    }
                });
            }
        }

        @Override
        public void onChange(boolean selfChange)
        {
            // The one-argument callback is routed to the two-argument one with a null URI, which
            // ends as triggerSync(-1).
            onChange(selfChange, null);
        }

        public void reset()
        {
            // Unsubscribing first means a grant arriving after reset cannot register the observer
            // again.
            if (mSubPermissionChanged != null)
            {
                mPermissionManager.unsubscribe(mSubPermissionChanged);
                mSubPermissionChanged = null;
            }

            if (!mRegistered)
            {
                return;
            }

            // The flag is cleared before the resolver check, so with a null resolver the observer
            // still counts as unregistered.
            mRegistered = false;

            if (COMLibApp.getContext().getContentResolver() == null)
            {
                return;
            }

            COMLibApp.getContext().getContentResolver().unregisterContentObserver(this);
            ReportManagerAPI.info(TAG, "log observer stopped");
        }

        @Override
        public void onChange(boolean selfChange, Uri uri)
        {
            ReportManagerAPI.trace(TAG, "log change: selfChange=" + selfChange + " uri=" + uri);
            // Locking on the producer serialises forwarded changes with other code that
            // synchronises on the same object.
            synchronized (mProducer)
            {
                // forward the change to the native layer
                if (mProducer != null)
                {
                    try
                    {
                        // parseId reads the last path segment: a URI ending in /42 gives 42, while
                        // the bare calls table URI ends in a non-numeric segment, throws
                        // NumberFormatException and is forwarded as -1, the same value used when
                        // no URI is given.
                        long id = uri == null ? -1 : ContentUris.parseId(uri);
                        mProducer.triggerSync(id);
                    }
                    catch (NumberFormatException | UnsupportedOperationException e)
                    {
                        mProducer.triggerSync(-1);
                    }
                }
            }
        }
    }

    private final Config mConfig;

    private final CallDB mCallDB;

    private final LogObserver mLogObserver;

    /**
     * Assigned false in the constructor, so the unboxing in init and reset never meets null.
     */
    private Boolean mInitialized;

    private final Object mInitLock = new Object();

    public CallSyncProducer(long nativeRef, Config config)
    {
        m_native = nativeRef;
        mConfig = config;
        mCallDB = new CallDB(COMLibApp.getContext().getContentResolver(), PlatformService.getInstance());
        mLogObserver = new LogObserver(this, PlatformService.getInstance().permissionManager());
        mInitialized = false;
    }

    private static boolean hasReadCallLogPermission()
    {
        return ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns null when sync is disabled or permission is missing, an empty list when the log has
     * no entries, and otherwise the id of every call-log entry in query order, whatever operation
     * each needed.
     */
    private List<Long> fullSync(boolean withThumbnail)
    {
        if (!COMLibApp.getGlobalSettings().isCallSynchronizationActive())
        {
            ReportManagerAPI.warn(TAG, "sync disabled!");
            return null;
        }

        if (!hasReadCallLogPermission())
        {
            ReportManagerAPI.warn(TAG, "need permissions!");
            return null;
        }

        ArrayList<Long> phoneEntries = new ArrayList<>();
        int nbAdd = 0;
        int nbUpdate = 0;
        int nbReplace = 0;

        List<CallDB.MinimalEntryInfo> currentEntries = mCallDB.getAllEntries(withThumbnail);
        if (currentEntries != null && !currentEntries.isEmpty())
        {
            phoneEntries.ensureCapacity(currentEntries.size());
            // Read once per full sync; every batch below uses the same limit.
            int limit = mConfig.getBulkSizeLimit();

            // Each pass of this outer loop is one batch bracketed by startDBStore and stopDBStore.
            int i = 0;
            while (i < currentEntries.size())
            {

                startDBStore();

                List<Long> toInsert = new ArrayList<>();
                List<Long> toReplace = new ArrayList<>();
                List<CallDB.MinimalEntryInfo> toUpdate = new ArrayList<>();

                // Entries returning OPERATION_NONE advance i but do not grow the batch; with limit
                // 2 and ops INSERT, NONE, UPDATE, INSERT, NONE, the first batch ends after the
                // third entry with two pending operations, and the second holds one insert from
                // the last two entries.
                do
                {
                    CallDB.MinimalEntryInfo entry = currentEntries.get(i);
                    long id = entry.getId();
                    // Every entry's id is recorded, including those needing no operation.
                    phoneEntries.add(id);

                    final int op = checkOperation(id, entry.getTimestamp(), entry.isRead(), entry.getState());
                    switch (op)
                    {
                        case OPERATION_INSERT:
                            toInsert.add(id);
                            ++nbAdd;
                            break;

                        case OPERATION_REPLACE:
                            toReplace.add(id);
                            ++nbReplace;
                            break;

                        case OPERATION_UPDATE:
                            toUpdate.add(entry);
                            ++nbUpdate;
                            break;
                    }
                    ++i;
                }
                while (toInsert.size() + toReplace.size() + toUpdate.size() != limit && i != currentEntries.size());

                if (!toInsert.isEmpty())
                {
                    // Only inserted and replaced rows are fetched in full, with a thumbnail when
                    // requested; updates send just the four minimal fields.
                    insert(mCallDB.getFullEntries(withThumbnail, toInsert));
                }

                if (!toReplace.isEmpty())
                {
                    replace(mCallDB.getFullEntries(withThumbnail, toReplace));
                }

                if (!toUpdate.isEmpty())
                {
                    // Parallel arrays share the index order of toUpdate, so position idx in each
                    // array describes the same entry.
                    long[] ids = new long[toUpdate.size()];
                    long[] timestamps = new long[toUpdate.size()];
                    boolean[] read = new boolean[toUpdate.size()];
                    int[] states = new int[toUpdate.size()];
                    for (int idx = 0; idx < toUpdate.size(); ++idx)
                    {
                        ids[idx] = toUpdate.get(idx).getId();
                        timestamps[idx] = toUpdate.get(idx).getTimestamp();
                        read[idx] = toUpdate.get(idx).isRead();
                        states[idx] = toUpdate.get(idx).getState();
                    }

                    update(ids, timestamps, read, states);
                }

                // Closes the store opened at the top of this pass, so every batch is written under
                // its own start/stop pair.
                stopDBStore();
            }

            ReportManagerAPI.info(TAG, "native entries checked | added=" + nbAdd + "; updated=" + nbUpdate + "; replaced=" + nbReplace);
        }

        return phoneEntries;
    }

    private void init()
    {
        ReportManagerAPI.info(TAG, "init!");
        // Holding mInitLock makes concurrent init and reset calls see a consistent mInitialized
        // and start each component only once.
        synchronized (mInitLock)
        {
            if (mInitialized)
            {
                return;
            }

            mCallDB.init();
            mLogObserver.init();
            mInitialized = true;
        }
    }

    private void reset()
    {
        synchronized (mInitLock)
        {
            if (!mInitialized)
            {
                return;
            }

            // Stops the observer before resetting CallDB, reversing the order init used.
            mLogObserver.reset();
            mCallDB.reset();
            mInitialized = false;
        }
    }

    /**
     * Returns null when sync is disabled or permission is missing, true when the id is absent from
     * the call log, and false after the entry was checked and written if needed.
     */
    private Boolean sync(long id)
    {
        if (!COMLibApp.getGlobalSettings().isCallSynchronizationActive())
        {
            ReportManagerAPI.warn(TAG, "sync disabled!");
            return null;
        }

        if (!hasReadCallLogPermission())
        {
            ReportManagerAPI.warn(TAG, "need permissions!");
            return null;
        }

        // A query for one id; an empty or null result is reported as a deletion without opening a
        // store.
        List<CallDB.MinimalEntryInfo> minimalEntries = mCallDB.getEntries(Arrays.asList(id));
        if (minimalEntries == null || minimalEntries.isEmpty())
        {
            ReportManagerAPI.info(TAG, "native entry deleted");
            return true;
        }
        else
        {
            // entry exists. Insert/update/replace native entry
            startDBStore();

            CallDB.MinimalEntryInfo entry = minimalEntries.get(0);
            final int op = checkOperation(id, entry.getTimestamp(), entry.isRead(), entry.getState());
            switch (op)
            {
                case OPERATION_INSERT:
                    // Single-entry syncs always fetch the thumbnail, unlike fullSync where the
                    // caller chooses.
                    insert(mCallDB.getFullEntries(true, Arrays.asList(id)));
                    ReportManagerAPI.info(TAG, "native entry inserted");
                    break;

                case OPERATION_REPLACE:
                    replace(mCallDB.getFullEntries(true, Arrays.asList(id)));
                    ReportManagerAPI.info(TAG, "native entry replaced");
                    break;

                case OPERATION_UPDATE:
                    update(new long[]{entry.getId()}, new long[]{entry.getTimestamp()}, new boolean[]{entry.isRead()}, new int[]{entry.getState()});
                    ReportManagerAPI.info(TAG, "native entry updated");
                    break;
            }

            stopDBStore();
            return false;
        }
    }

    /**
     * Gives the list of all registered call ids.
     *
     * @return the full list of all call ids.
     */
    public List<Integer> getAllIds()
    {
        // Delegates to CallDB, with an empty list as the fallback when no database object is
        // present.
        if (mCallDB != null)
        {
            return mCallDB.getAllIds();
        }
        else
        {
            return new ArrayList<>();
        }
    }

    /**
     * startDBStore and stopDBStore are called in pairs around checkOperation and the write calls,
     * as in fullSync and sync.
     */
    private native void startDBStore();

    private native void stopDBStore();

    private native void triggerSync(long id);

    /**
     * Returns one of the OPERATION_ codes, chosen by comparing the given fields with the native
     * copy of that id.
     */
    private native int checkOperation(long id, long timestamp, boolean read, int state);

    private native void insert(List<NativeCall> toNative);

    private native void replace(List<NativeCall> toNative);

    private native void update(long[] ids, long[] timestamps, boolean[] read, int[] states);
}
