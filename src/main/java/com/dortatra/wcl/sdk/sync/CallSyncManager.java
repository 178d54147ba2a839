/*
 * Keeps a local sync table of call-log entries in step with the device call log, and reports
 * additions, updates and deletions to native code through JniNativeSync. All state is static.
 * start records the config, opens CallDB, may queue a sync pass and registers a call-log content
 * observer; stop shuts down the executor and unregisters the observer. Sync passes and the
 * single-call sync and delete requests all run on one single-thread executor, so they run one at a
 * time in submit order. A pass does a full paged import when no last-sync time is stored;
 * otherwise it diffs call-log keys against sync-table keys, repeating while calls are flagged
 * pending.
 */
package com.dortatra.wcl.sdk.sync;

import static com.dortatra.wcl.ReportManagerAPI.LogLevel.LL_INFO;
import static com.dortatra.wcl.ReportManagerAPI.LogLevel.LL_TRACE;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.CallLog;

import com.dortatra.wcl.AppSettingsHandler;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.sync.SyncEntry.Type;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CallSyncManager {
    private static final String TAG = "COMLib.CallSyncManager";

    // update call history Intent
    public static final String RELOAD_CALL_HISTORY_ACTION = "com.dortatra.wcl.sdk.call.RELOAD_CALL_HISTORY";
    /**
     * Minimum age, in milliseconds, of the last pass in this process before startSynchronization
     * queues a new one with no calls pending.
     */
    private static final long MIN_SYNC_DELTA = 300000; // 5*60*1000 = 5min
    /**
     * Guards sStarted, sSyncConfig and the clearing of the pending flag; synchronizeCalls reads
     * the bulk size under it so that read is serialized with setConfiguration and start.
     */
    protected static final Object sSyncLocker = new Object();

    private static CallSyncManager sInstance = new CallSyncManager();
    private static NativeSyncConfig sSyncConfig;
    // observer
    private static CallLogObserver sCallLogObserver;
    // Execution control
    private static ExecutorService sExecutor = Executors.newSingleThreadExecutor();


    /**
     * Wall-clock time the last pass finished in this process; -1 before any, which makes the first
     * delta exceed MIN_SYNC_DELTA, e.g. now − (−1) = now + 1 ms.
     */
    private static long sLastSyncCallTimestamp = -1; 
    
    
    /**
     * Set by onLeaveForeground; while true, requestSynchronization only marks calls pending and
     * starts no pass.
     */
    private static boolean sIsRunningOnBackground = false;
    private static boolean sStarted = false;
    /**
     * Set by requestSynchronization and cleared at the top of each diff round; a set flag forces a
     * pass regardless of MIN_SYNC_DELTA and makes checkForCallModifications loop again.
     */
    private static boolean sHasPendingCalls = false;
        
	private CallSyncManager() {
		
    }
    
    public static CallSyncManager instance()
    {
    	return sInstance;
    }
    
    public static void setConfiguration(NativeSyncConfig config)
    {
    	synchronized (sSyncLocker) {
    		sSyncConfig = config;
		}
    }
    
    /**
     * Only the first call after construction or stop has effect; later calls return before
     * touching the config. The executor is rebuilt because stop shuts it down, and a shut-down
     * executor accepts no tasks.
     */
    public static void start(NativeSyncConfig config)
    {
    	synchronized (sSyncLocker) {
    		if (sStarted)
    			return;
    		sStarted = true;
    		sSyncConfig = config;
    		if (sExecutor.isShutdown())
    			sExecutor = Executors.newSingleThreadExecutor();
		}

        // CallDB is initialized before the first pass is queued and before the observer can report
        // changes.
        CallDB.init();
        instance().startSynchronization();
        instance().startObserver();
        ReportManagerAPI.trace(TAG, "Call Sync Manager Started ");
    }

    /**
     * The executor is shut down before the observer is unregistered; a queued pass can still
     * finish, and a later start finds sStarted false and sets everything up again.
     */
    public static void stop()
    {
    	synchronized (sSyncLocker) {
    		if (!sStarted)
    			return;
    		sStarted = false;
		}

    	instance().stopSynchronization();
        instance().stopObserver();
    }

    /**
     * Like resumeSync, this only logs and changes no sync state.
     */
    public static void pauseSync()
    {
    	ReportManagerAPI.debug(TAG, "Pause sync");
    }

    public static void resumeSync()
    {
    	ReportManagerAPI.debug(TAG, "Resume sync");
    }    
 
     // *****************************************
 	// ** Execution management
 	// *****************************************
     
    
    static void requestSynchronization()
    {
    	// Requests arriving before start or after stop are dropped without setting the flag.
    	synchronized (sSyncLocker) {
    		if (!sStarted)
    			return;
		}
    	
    	// The flag is set before the background check, so a request made in the background is
    	// still served by the next onEnterForeground, whose startSynchronization sees the flag.
    	setHasPendingCalls(true);

    	if (!isRunningOnBackground())
    		instance().startSynchronization();
    }
 
    private void startObserver() {
        if(COMLibApp.getContext().getContentResolver()!=null){
            ContentResolver resolver = COMLibApp.getContext().getContentResolver();
            // The null check keeps a repeated start from registering a second observer; descendant
            // URIs are included, so changes to single call rows are reported too.
            if (sCallLogObserver == null) {
                sCallLogObserver = new CallLogObserver();
                resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, sCallLogObserver);
                ReportManagerAPI.log(LL_INFO, TAG, "register call observer...");
            }
        }  
    }

    private void startSynchronization() {
        if (!AppSettingsHandler.isCallSynchronizationActive()) {
            ReportManagerAPI.trace(TAG, "Call Sync disabled in Preferences");
            return;
        }

        // Trigger a call synchronization if it has not been done in a while
        if (sHasPendingCalls || getDeltaFromLastCallSync()>MIN_SYNC_DELTA)
        {
        	// The check above only decides whether to queue; the path is chosen on the executor. A
        	// stored last-sync value of 0 means no import has run, so the full paged import runs;
        	// otherwise the key diff runs.
        	Runnable r = new Runnable() {

                @Override
                public void run() {
                    long networkLastSyncCallTs = NativeSyncUtils.getLastSyncCall();
                    if(networkLastSyncCallTs == 0){
                        firstTimeSyncronization();
                    }else{
                        checkForCallModifications();
                    }
                    // Taken when the pass ends, so the five-minute window counts from the finish,
                    // not from the request.
                    sLastSyncCallTimestamp = System.currentTimeMillis();
                }
            };
            sExecutor.execute(r);
        }
        ReportManagerAPI.log(LL_TRACE, TAG, "startCallSynchronization if needed");
    }
 
    private void stopObserver() {
        if(COMLibApp.getContext().getContentResolver()!=null){
            ContentResolver resolver = COMLibApp.getContext().getContentResolver();
            if (sCallLogObserver != null) {
                resolver.unregisterContentObserver(sCallLogObserver);
                ReportManagerAPI.log(LL_INFO, TAG, "unregister call observer...");
            }
            // Cleared so the next startObserver registers a fresh observer.
            sCallLogObserver = null;
        }    
    }
    
    private void stopSynchronization() {
        ReportManagerAPI.log(LL_INFO, TAG, "stopSynchronization");
        // Queued tasks still finish, but this executor then takes no new tasks; start creates a
        // new one.
        sExecutor.shutdown();
    }   
    
    private long getDeltaFromLastCallSync()
    {
    	// With sLastSyncCallTimestamp at -1 this is the current epoch time plus one, far above
    	// MIN_SYNC_DELTA.
    	return (System.currentTimeMillis() - sLastSyncCallTimestamp);    	
    }
    
    private void firstTimeSyncronization() {
        // synchronizeCalls returns the timestamp of the newest imported call, or 0 if none, and
        // that value becomes the stored last-sync marker.
        long timestamp = synchronizeCalls(0);
        NativeSyncUtils.setLastSyncCall(timestamp);
    }

    private void checkForCallModifications() {
    	
    	long start = System.currentTimeMillis();
    	
    	ReportManagerAPI.debug(TAG, "start resync Calls");

        // Each round clears the pending flag first, so a request arriving during the round sets it
        // again and the while condition runs one more round with fresh key lists.
        do {

        	// Clear flag
        	synchronized (sSyncLocker) {
                setHasPendingCalls(false);
			}
        	 
        	// Check for missing sync'ed calls
	        ArrayList<SyncPrimaryKey> nativePKs = CallDB.getSyncPrimaryKey();
	        Iterator<SyncPrimaryKey> nativePKI = nativePKs.iterator();
	        SyncPrimaryKey nativePK = nativePKI.hasNext() ? nativePKI.next() : null;
	        ArrayList<SyncPrimaryKey> syncPKs = SyncDB.getSyncPrimaryKeys(Type.CALL);
	        Iterator<SyncPrimaryKey> syncPKI = syncPKs.iterator();
	        SyncPrimaryKey syncPK = syncPKI.hasNext() ? syncPKI.next() : null;
	        ReportManagerAPI.debug(TAG, "sync: native-keys=" + nativePKs.size() + " sync-keys=" + syncPKs.size());
	        ArrayList<Long> added = new ArrayList<Long>();
	        ArrayList<Long> updated = new ArrayList<Long>();
	        ArrayList<Long> deleted = new ArrayList<Long>();
	        // Merge walk over both key lists, which works only when both come in ascending id
	        // order. Example: native [1,2,4], sync [1,3,4]: 1=1 compare states; 2<3 adds 2; 4>3
	        // deletes 3; 4=4 compare states; the native list runs out and the loop ends.
	        while (nativePK != null) {
	        	// A missing sync key or a native id below the current sync id means the native
	        	// entry has no sync row yet.
	        	if (syncPK != null && nativePK.id >= syncPK.id) {
	            	if (nativePK.id == syncPK.id) { // Entry is the same
	            		// Check if state has changed
	            		if (nativePK.state != syncPK.state)
	            			updated.add(syncPK.id);
	            		nativePK = nativePKI.hasNext() ? nativePKI.next() : null;
	            		syncPK = syncPKI.hasNext() ? syncPKI.next() : null;
	            	}
	            	else {
	            		// This sync id is lower than every remaining native id, so it can no
	            		// longer match and its row is stale.
	            		deleted.add(syncPK.id);  // Entry no longer available
	            		syncPK = syncPKI.hasNext() ? syncPKI.next() : null;
	            	}
	            }
	        	else  {
	        		added.add(nativePK.id);  // An new entry is available
	        		nativePK = nativePKI.hasNext() ? nativePKI.next() : null;
	        	}
	        }
	        if (added.size() > 0) {
	        	ArrayList<NativeCall> calls = CallDB.get(added);
	            SyncDB.insert(calls);
	            JniNativeSync.onNativeCallAdded(calls, false);    	
	        }
	        if (updated.size() > 0) {
	        	ArrayList<NativeCall> calls = CallDB.get(updated);
	        	// The calls passed to updateByNativeId carry the stored network id and sync
	        	// timestamp rather than the values CallDB.get produced.
	        	for (NativeCall call : calls) {
	        		SyncEntry se = SyncDB.getSyncEntry(call.getType(), call.getNativeId());
	        		call.setNetworkId(se.getNetworkId());
	        		call.setTimestamp(se.getSyncTimestamp());
	        	}
	            SyncDB.updateByNativeId(calls);
	            JniNativeSync.onNativeCallUpdated(calls);    	        		
	        }
	        // Sync keys left after the native list ran out, including the current one, have no
	        // native entry and are deleted.
	        if (syncPK != null) {
	        	deleted.add(syncPK.id);
	        	while (syncPKI.hasNext())
	        		deleted.add(syncPKI.next().id);
	        }
	        if (deleted.size() > 0) {
            	// Network ids are looked up before deleteByNativeId removes the rows they are read
            	// from.
            	ArrayList<String> networkIDs = SyncDB.getNetworkIds(Type.CALL, deleted);
	            SyncDB.deleteByNativeId(Type.CALL, deleted);
                JniNativeSync.onNativeCallDeleted(networkIDs);
	        }
	        
	        // Store synchronization timestamp for quicker resync
	        NativeSyncUtils.setLastSyncCall(System.currentTimeMillis());
	        
	        ReportManagerAPI.debug(TAG, "sync: added=" + added.size() + " update=" + updated.size() + " deleted=" + deleted.size() + " elapsed=" + (System.currentTimeMillis()-start) + "ms");
	        
		} while (sHasPendingCalls);
	
        // send a broadcast to update call logs
        Intent updateBroadcast = new Intent(RELOAD_CALL_HISTORY_ACTION);
        // The reload broadcast goes out once, after the last round, not once per round.
        COMLibApp.getContext().sendBroadcast(updateBroadcast);
    }      
    
    /**
     * Pages through calls newer than lastSync, at most getSyncCallBulkMaxSize per query, reporting
     * each page to native code and inserting it into SyncDB. The cursor moves to the timestamp of
     * each page's last call, so pages must come oldest first for the loop to advance; an empty
     * page or any exception ends it.
     */
    private long synchronizeCalls(long lastSync) {
    	
    	long start = System.currentTimeMillis();
    	
    	ReportManagerAPI.trace(TAG, "starting synchronizeCall| start=" + start + ", lastSync=" + lastSync);

        int cumsum = 0;
        NativeCall lastCall;
        ArrayList<NativeCall> callList;
        // Read once, so every page of this import passes the same first-time flag to
        // onNativeCallAdded.
        boolean isFirstTimeSync = NativeSyncUtils.isFirtsTimeSyncCall();
        do {        	
            try {
                synchronized (sSyncLocker)
                {
                	callList = CallDB.getSince(lastSync, sSyncConfig.getSyncCallBulkMaxSize());
                }
                int callsToSync = callList.size();
                if (!callList.isEmpty()) {                    
                	JniNativeSync.onNativeCallAdded(callList, isFirstTimeSync);                    	
                    SyncDB.insert(callList);
                    lastCall = callList.get(callsToSync-1);
                    lastSync = lastCall.getTimestamp();
                    cumsum += callsToSync;
                }
            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "Exception: " + e.toString(), e);
                break;
            }
        } while (!callList.isEmpty());
        
        long delta = System.currentTimeMillis() - start;
        
        ReportManagerAPI.log(LL_INFO, TAG, "synchronizeCall | Ending first Call synchronization: " + delta + " ms total: " + cumsum);
        
        Intent actionIntent = new Intent(RELOAD_CALL_HISTORY_ACTION);
        COMLibApp.getContext().sendBroadcast(actionIntent);

        // When no page held any call this is the input lastSync unchanged, e.g. 0 for the
        // first-time import.
        return lastSync;
    }    
    
    /**
     * Does nothing before start or after stop.
     */
    public static void onLeaveForeground() 
    {
    	if (sStarted)
    	{
    		setIsRunningOnBackground(true);
            ReportManagerAPI.log(LL_TRACE, TAG, "onLeaveForeground");
    	}
    }
    
    public static void onEnterForeground()
    {
    	if (sStarted)
    	{
    		setIsRunningOnBackground(false);
            ReportManagerAPI.log(LL_TRACE, TAG, "onEnterForeground");
            // Queues a pass only if calls were requested while in the background or the last pass
            // is older than MIN_SYNC_DELTA.
            instance().startSynchronization();            
    	}
    }   
    
    public static boolean isRunningOnBackground() {
        return sIsRunningOnBackground;
    }
    
    public static void setIsRunningOnBackground(boolean isRunningOnBackground) {
    	sIsRunningOnBackground = isRunningOnBackground;
    }    

    public static boolean hasPendingCalls() {
        return sHasPendingCalls;
    }

    public static void setHasPendingCalls(boolean hasPendingCalls) {
    	sHasPendingCalls  = hasPendingCalls;
    }         
              
    /**
     * Writes one call to the call log and mirrors it in SyncDB. isNew is read before CallDB.set,
     * so the insert-versus-update choice reflects nc as it was before the call-log write.
     */
    private static boolean syncNativeCall(NativeCall nc) {
    	SyncDB.fillNativeId(nc);
        boolean newnc = nc.isNew();
        CallDB.set(nc);
        if (newnc)
            SyncDB.insert(nc);
        else
            SyncDB.updateByNativeId(nc);
        ReportManagerAPI.debug(TAG, "sync'ed call: " + nc.getNativeId() + "," + nc.getNetworkId() + "," + nc.getTimestamp());
        return true;
    }
    
    private static boolean syncNativeCalls(final List<NativeCall> ncs) {
    	for (NativeCall nc : ncs)
    		syncNativeCall(nc);
    	return true;
    } 
    
    /**
     * Removes the sync row before the call-log row for a native id.
     */
    private static void deleteNativeCall(long id) {
    	SyncDB.delete(Type.CALL, id);
    	CallDB.delete(id);
    }

    /**
     * Sync rows are removed in one batch; call-log rows are deleted one by one.
     */
    private static void deleteNativeCalls(List<Long> ids) {
    	SyncDB.deleteByNativeId(Type.CALL, ids);
    	for (Long id : ids)
    		CallDB.delete(id);
    }
    
    /**
     * The setting is checked on the caller's thread; the write is then queued on the shared
     * executor, so it runs after any pass already queued.
     */
    public static void syncCall(final NativeCall call) {
        if (!AppSettingsHandler.isCallSynchronizationActive()) {
            ReportManagerAPI.trace(TAG, "Call Sync disabled in Preferences");
            return;
        }        
    	Runnable r = new Runnable() {
			@Override
			public void run() {
		    	syncNativeCall(call);
			}
		};
        sExecutor.execute(r); 
    }
    
    public static void syncCalls(final List<NativeCall> calls) {
        if (!AppSettingsHandler.isCallSynchronizationActive()) {
            ReportManagerAPI.trace(TAG, "Call Sync disabled in Preferences");
            return;
        }   	
    	Runnable r = new Runnable() {
			@Override
			public void run() {
				syncNativeCalls(calls);
			}
		};
        sExecutor.execute(r);      
    }
    
    public static void deleteCall(final String networkId) {
        if (!AppSettingsHandler.isCallSynchronizationActive()) {
            ReportManagerAPI.trace(TAG, "Call Sync disabled in Preferences");
            return;
        }
       	Runnable r = new Runnable() {
			@Override
			public void run() {
		    	// A negative native id means SyncDB has no call mapped to this network id; nothing
		    	// is deleted then.
		    	long nativeId = SyncDB.getNativeId(Type.CALL, networkId);
		    	if (nativeId < 0)
		    		ReportManagerAPI.warn(TAG, "Entry not found | networkId:"+ networkId);
		    	else
		    		deleteNativeCall(nativeId);
			}
		};
        sExecutor.execute(r);        
    }

    public static void deleteCalls(final List<String> networkIDs) {
    	if (!AppSettingsHandler.isCallSynchronizationActive()) {
    		ReportManagerAPI.trace(TAG, "Call Sync disabled in Preferences");
    		return;
    	}   	
    	Runnable r = new Runnable() {
    		@Override
    		public void run() {
    	        List<Long> nativeIDs = new ArrayList<Long>();			
    	    	// Unknown network ids are logged and skipped, so the rest of the list is still
    	    	// deleted.
    	    	for (String networkID : networkIDs) {
    		    	long nativeId = SyncDB.getNativeId(Type.CALL, networkID);
    		    	if (nativeId < 0)
    		    		ReportManagerAPI.warn(TAG, "Entry not found | networkId:"+ networkID);
    		    	else    		
    		    		nativeIDs.add(nativeId);
    	    	}
    	    	// Called even when no id matched, with an empty list.
    	    	deleteNativeCalls(nativeIDs);    	
    		}
    	};   	    		
        sExecutor.execute(r);         	
	}

}
