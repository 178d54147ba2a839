package com.dortatra.wcl.sdk.sync;

import android.database.Cursor;
import android.util.Pair;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.jni.NativeRef;
import com.dortatra.wcl.sdk.mms.module.MmsModule;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

/**
 * Class which centralizes the native calls used for synchronization, such as start synchronization,
 * stop synchronization, etc.
 */
public class JniNativeSync extends NativeRef
{
	private static final String				TAG = "COMLib.JniNativeSync";

	/**
	 * Every access to sInstance in this class holds this lock, and the native call runs while it
	 * is held, so notifications from different threads reach the native side one at a time.
	 */
	private static Object					sInstanceLock = new Object();
	/**
	 * While this is null, every notification below is dropped, and onSMSChange and onMMSChange
	 * return false.
	 */
	private static JniNativeSync			sInstance = null;


	/**
	 * Notify the jni bridge that a SMS has been added in the system.
	 * @param message The sms stored in the system.
	 */
	public static void onNativeSMSAdded(NativeSMS message)
	{
		synchronized (sInstanceLock)
		{
			// With no native instance the event is discarded, not queued, so nothing is replayed
			// once an instance exists.
			if (sInstance != null)
			{
				sInstance.cbNativeSMSAdded(message);
			}
		}
	}
	
	/**
	 * Notify the jni bridge that a SMS has been deleted in the system.
	 * @param networkId The networkId of the sms stored in the system.
	 */
	public static void onNativeSMSDeleted(String networkId)
	{
		synchronized (sInstanceLock)
		{
			if (sInstance != null)
			{
				sInstance.cbNativeSMSDeleted(networkId);
			}
		}
	}
	
	/**
	 * Notify the jni bridge that a SMS has been updated in the system.
	 * @param message The sms stored in the system.
	 */
	public static void onNativeSMSUpdated(NativeSMS message)
	{
		synchronized (sInstanceLock)
		{
			if (sInstance != null)
			{
				sInstance.cbNativeSMSUpdated(message);
			}
		}
	}


	/**
	 * Notify the jni bridge that a call has been stored in the system.
	 * @param call The call stored in the system.
	 */
	public static void onNativeCallAdded(NativeCall call)
	{
		synchronized (sInstanceLock)
		{
			if (sInstance != null)
			{
				sInstance.cbNativeCallAdded(call);
			}
		}
	}
	
	/**
	 * Notify the jni bridge that a call has been deleted.
	 * @param networkId The networkId of the call in the system.
	 */
	public static void onNativeCallDeleted(String networkId)
	{
		synchronized (sInstanceLock)
		{
			if (sInstance != null)
			{
				sInstance.cbNativeCallDeleted(networkId);
			}
		}
	}


	/**
	 * Notify the jni bridge that SMS have been added in the system.
	 * @param smsList The list of sms stored in the system.
	 * @param endBulk If this is a bulk of SMS, this defines if this is the last SMS of the bulk.
	 */
	public static void onNativeSMSAdded(List<NativeSMS> smsList, boolean endBulk)
	{
		// endBulk is passed through unchanged; the native side relies on it to know which chunk
		// closes the bulk.
		synchronized (sInstanceLock)
		{
			if (sInstance != null)
			{
				sInstance.cbNativeSMSAdded(smsList, endBulk);
			}
		}
	}
	
	/**
	 * Notify the jni bridge that SMS have been deleted in the system.
	 * @param networkIdList The list of networkId of sms that have been deleted on the system.
	 */
	public static void onNativeSMSDeleted(List<String> networkIdList)
	{
		synchronized (sInstanceLock)
		{
			if (sInstance != null)
			{
				sInstance.cbNativeSMSDeleted(networkIdList);
			}
		}
	}
	
	/**
	 * Notify the jni bridge that SMS have been updated in the system.
	 * @param smsList The list of sms updated in the system.
	 */
	public static void onNativeSMSUpdated(List<NativeSMS> smsList)
	{
		synchronized (sInstanceLock)
		{
			if (sInstance != null)
			{
				sInstance.cbNativeSMSUpdated(smsList);
			}
		}
	}
	
	
	/**
	 * Notify the jni bridge that MMS have been added in the system.
	 * @param mmsList The list of MMS added in the system.
	 * @param endBulk If this is a bulk of MMS, this defines if this is the last MMS of the bulk.
	 */
	public static void onNativeMMSAdded(List<NativeMMS> mmsList, boolean endBulk)
	{
		synchronized (sInstanceLock)
		{
			if (sInstance != null)
			{
				sInstance.cbNativeMMSAdded(mmsList, endBulk);
			}
		}
	}
	
	/**
	 * Notify the jni bridge that MMS have been deleted in the system.
	 * @param networkIdList The list of networkId of MMS that have been deleted on the system.
	 */
	public static void onNativeMMSDeleted(List<String> networkIdList)
	{
		synchronized (sInstanceLock)
		{
			if (sInstance != null)
			{
				sInstance.cbNativeMMSDeleted(networkIdList);
			}
		}
	}
	
	
	/**
	 * Notify the jni bridge that calls have been stored in the system.
	 * @param calls The calls stored in the system.
	 * @param isBulkEnd If this is a bulk of calls, this defines if this is the last call of the bulk.
	 */
	public static void onNativeCallAdded(List<NativeCall> calls, boolean isBulkEnd)
	{
		synchronized (sInstanceLock)
		{
			if (sInstance != null)
			{
				sInstance.cbNativeCallAdded(calls, isBulkEnd);
			}
		}
	}
	
	/**
	 * Notify the jni bridge that calls have been updated in the system.
	 * @param calls The calls stored in the system.
	 */
	public static void onNativeCallUpdated(List<NativeCall> calls)
	{
		synchronized (sInstanceLock)
		{
			if (sInstance != null)
			{
				sInstance.cbNativeCallUpdated(calls);
			}
		}
	}
	
	/**
	 * Notify the jni bridge that calls have been deleted on the system.
	 * @param networkIdList The list of call networkdId that have been deleted.
	 */
	public static void onNativeCallDeleted(List<String> networkIdList)
	{
		synchronized (sInstanceLock)
		{
			if (sInstance != null)
			{
				sInstance.cbNativeCallDeleted(networkIdList);
			}
		}
	}

	
	/**
	 * Should be called when the sms holded by the native part has been compromised.
	 * @return The result of the native side, or false if there is no native instance.
	 */
	public static boolean onSMSChange()
	{
		synchronized (sInstanceLock)
		{
			// A missing instance yields false, the same value a native refusal gives, so callers
			// cannot tell the two cases apart.
			return (sInstance == null) ? false : sInstance.onSMSChangeImpl();
		}
	}
	
	/**
	 * Should be called when the mms holded by the native part has been compromised.
	 * @return The result of the native side, or false if there is no native instance.
	 */
	public static boolean onMMSChange()
	{
		synchronized (sInstanceLock)
		{
			return (sInstance == null) ? false : sInstance.onMMSChangeImpl();
		}
	}


	/**
	 * Stops the synchronization on the native side, if a native instance exists.
	 */
	public static void stopSynchronization()
	{
		synchronized (sInstanceLock)
		{
			// Without a native instance this is a no-op.
			if (sInstance != null)
			{
				sInstance.stopSynchronizationImpl();
			}
		}
	}

	
	/**
	 * This internal method is a JNI callback which is called when the native side wants to set the sync configuration.
	 * @param config The configuration sent from the native side.
	 */
	private static void setConfiguration(NativeSyncConfig config)
	{
		// config must not be null; it is dereferenced here before anything else runs.
		ReportManagerAPI.trace(TAG, "Configuration updated. Call Sync: " + config.isCallSyncEnabled() + " SMS Sync: " + config.isSMSSyncEnabled());
		
		// SyncManager receives every configuration, whether or not SMS sync is enabled.
		SyncManager.setConfiguration(config);
		
		// When call sync is disabled, nothing on CallSyncManager is called here.
		if (config.isCallSyncEnabled())
		{
			CallSyncManager.setConfiguration(config);
			// Runs after setConfiguration, so CallSyncManager already holds this config when it
			// starts.
			CallSyncManager.start(config);
		}
	}

	/**
	 * This internal method is a JNI callback which is used byt the native side to tell that a new call
	 * should be synchronized into the system.
	 * @param call The call added on the native side.
	 */
	private static void setNativeCall(NativeCall call)
	{
		// call must not be null; its networkId is read for the trace.
		ReportManagerAPI.trace(TAG, "set call | networkId: " + call.getNetworkId());
		
		CallSyncManager.syncCall(call);
	}
	
	/**
	 * This internal method is a JNI callback which is used byt the native side to tell that a new calls bulk should be added
	 * to the system.
	 * @param calls The calls to add on the native side.
	 */
	private static void setNativeCall(List<NativeCall> calls)
	{
		// calls must not be null; its size is read for the trace.
		ReportManagerAPI.trace(TAG, "set calls | size: " + calls.size());
		
		CallSyncManager.syncCalls(calls);
	}
	
	
	/**
	 * This internal method is a JNI callback which is used by the ntive side to tell that a sms should be synchronized into the
	 * system.
	 * @param sms The sms added on the native side.
	 */
	private static void setNativeSMS(NativeSMS sms)
	{
		ReportManagerAPI.trace(TAG, "sync message | networkId: " + sms.getNetworkId());

		SyncManager.syncMessage(sms);
	}


	/**
	 * This internal method is a JNI callback which is used by the ntive side to tell that a list of sms should be synchronized into the
	 * system.
	 * @param smsList The sms added on the native side.
	 */
	private static void setNativeSMS(List<NativeSMS> smsList)
	{
		ReportManagerAPI.trace(TAG, "sync messages | size: " + smsList.size());
		
		SyncManager.syncMessages(smsList);
	}
	
	/**
	 * This internal method is a JNI callback which is used by the ntive side to tell that a list of mms should be synchronized into the
	 * system.
	 * @param mmsList The mms added on the native side.
	 */
	private static void setNativeMMS(List<NativeMMS> mmsList)
	{
		ReportManagerAPI.trace(TAG, "sync messages | size: " + mmsList.size());
		
		SyncManager.syncMMSMessages(mmsList);
	}
	
	
	/**
	 * This internal method is a JNI callback which is used by the ntive side to tell that a call should be deleted from the
	 * system.
	 * @param networkId The networkId of the call to delete.
	 */
	private static void deleteNativeCall(String networkId)
	{
		ReportManagerAPI.trace(TAG, "delete native Call | networkId: " + networkId);
		
		CallSyncManager.deleteCall(networkId);
	}
	
	/**
	 * This internal method is a JNI callback which is used by the ntive side to tell that a list of calls should be deleted from the
	 * system.
	 * @param calls The list of networkId of the calls to delete in the system.
	 */
	private static void deleteNativeCall(List<String> calls)
	{
		ReportManagerAPI.trace(TAG, "delete native Calls | listSize: " + calls.size());
		
		CallSyncManager.deleteCalls(calls);
	}


	/**
	 * This internal method is a JNI callback which is used by the ntive side to tell that a list of mms should be deleted from the
	 * system.
	 * @param networkIdList The list of networkId of the mms to delete in the system.
	 */
	private static void deleteNativeMMS(List<String> networkIdList)
	{
		ReportManagerAPI.trace(TAG, "delete native MMS | networkIdList: " + networkIdList.size());
		
		// MMS deletions carry no thread map; every networkId goes in the flat list.
		SyncManager.deleteMessages(SyncEntry.Type.MMS, null, networkIdList);
	}
	
	/**
	 * This internal method is a JNI callback which is used by the ntive side to tell that a list of sms should be deleted from the
	 * system.
	 * @param smsThreads Thread map id -> networkIds
	 * @param otherSms The list of networkId of the sms not belonging to a thread to delete in the system.
	 */
	private static void deleteNativeSMS(Map<String, List<String>> smsThreads, List<String> otherSms)
	{
		ReportManagerAPI.trace(TAG, "delete native SMS | smsThreads: " + smsThreads.size() + ", otherSMS: " + otherSms.size());
		
		// SMS deletions come split in two: ids grouped by thread in the map, and ids with no
		// thread in otherSms.
		SyncManager.deleteMessages(SyncEntry.Type.SMS, smsThreads, otherSms);
	}


	/**
	 * This internal method is a JNI callback which is called by the native side to tell that sync should wait.
	 */
	private static void pauseSync()
	{
		ReportManagerAPI.trace(TAG, "pause sync");
		SyncManager.pauseSync();
	}
	
	/**
	 * This internal method is a JNI callback which is called by the native side to tell that sync should resume.
	 */
	private static void resumeSync()
	{
		ReportManagerAPI.trace(TAG, "resume sync");
		SyncManager.resumeSync();
	}

	/**
	 * This internal method is a JNI callback which is called by the native side to tell it wants to
	 * start the synchronization of data. Nothing is done on this side.
	 */
	private static void startSync()
	{
	}
	
	/**
	 * This internal method is a JNI callback which is called by the native side to tell it wants to
	 * stop the synchronization of data. Nothing is done on this side.
	 */
	private static void stop()
	{
	}


	/**
	 * Converts the native type number into a sync entry type.
	 * @param typeNbr The type number, 0 for sms and 1 for mms.
	 * @return The matching type, or null for an unknown number.
	 */
	private static SyncEntry.Type toSyncType(int typeNbr)
	{
		// These numbers must match the typeNbr values the native side sends to syncUpdate and
		// syncDelete.
		switch (typeNbr)
		{
		case 0:
			return SyncEntry.Type.SMS;
			
		case 1:
			return SyncEntry.Type.MMS;
			
		default:
			// Any other number gives null, and callers pass it on as is.
			return null;
		}
	}
	
	
	/**
	 * The internal method called by the native side to specify that the client sync completed.
	 * @param error Define if it ends with an error or not.
	 */
	private static void syncCompletion(boolean error)
	{
		SyncManager.syncCompletion(error);
	}
	
	/**
	 * The internal method called by the native side to retrieve the sms synchronization primary keys.
	 * @return The pair of cursors provided by the sync manager.
	 */
	private static Pair<Cursor, Cursor> smsGetSyncPrimaryKeysCursors()
	{
		return SyncManager.smsGetSyncPrimaryKeysCursors();
	}

	/**
	 * The internal method called by the native side to retrieve the mms synchronization primary keys.
	 * @return The pair of cursors provided by the sync manager.
	 */
	private static Pair<Cursor, Cursor> mmsGetSyncPrimaryKeysCursors()
	{
		return SyncManager.mmsGetSyncPrimaryKeysCursors();
	}
	
	
	/**
	 * Writes the sms synchronization primary keys read from the cursor into the buffer.
	 * @param dbCursor The cursor to read from.
	 * @param buffer The buffer to write into.
	 * @param max The maximum passed on to the sms database.
	 * @return The value returned by the sms database.
	 */
	private static int smsDbGetSyncPrimaryKeysData(Cursor dbCursor, ByteBuffer buffer, int max)
	{
		// Returns an int count, unlike the mms variant, which returns the string array from the
		// mms database.
		return SmsDB.getSyncPrimaryKeysData(dbCursor, buffer, max);
	}
	
	/**
	 * Writes the mms synchronization primary keys read from the cursor into the buffer.
	 * @param dbCursor The cursor to read from.
	 * @param buffer The buffer to write into.
	 * @param max The maximum passed on to the mms database.
	 * @return The values returned by the mms database.
	 */
	private static String[] mmsDbGetSyncPrimaryKeysData(Cursor dbCursor, ByteBuffer buffer, int max)
	{
		// The mms database is looked up through MmsModule on every call, not cached here.
		return MmsModule.getInstance().getMmsDatabase().getSyncPrimaryKeysData(dbCursor, buffer, max);
	}


	/**
	 * Writes the synchronization primary keys read from the cursor of the sync database into the buffer.
	 * @param dbCursor The cursor to read from.
	 * @param buffer The buffer where to write the result.
	 * @param max The maximum passed on to the sync database.
	 * @return The value returned by the sync database.
	 */
	private static int syncDbGetSyncPrimaryKeysData(Cursor dbCursor, ByteBuffer buffer, int max)
	{
		return SyncDB.getSyncPrimaryKeysData(dbCursor, buffer, max);
	}


	/**
	 * The callback executed by the native side when it is ready to retrieved some new sms stored in the
	 * database we use for synchronisation.
	 * @param cursor The buffer cursor.
	 * @param andoridApiVersion The android API version.
	 * @param maxRowNbr The maximum number of rows.
	 * @param maxIndexLength The maximum index length.
	 * @return The new sms.
	 */
	private static NativeSMS[] syncGetNewSms(ByteBuffer cursor, int andoridApiVersion, int maxRowNbr, int maxIndexLength)
	{
		return SyncManager.getNewSms(cursor, andoridApiVersion, maxRowNbr, maxIndexLength);
	}

	
	/**
	 * The callback executed by the native side to retrieve new mms.
	 * @param cursor The buffer cursor.
	 * @param maxRowNbr The maximum number of rows.
	 * @return The new mms.
	 */
	private static NativeMMS[] syncGetNewMms(ByteBuffer cursor, int maxRowNbr)
	{
		return SyncManager.getNewMms(cursor, maxRowNbr);
	}
	
	
	/**
	 * This internal method is a JNI callback which is used by the ntive side to tell that a list of entries should be updated
	 * in the system.
	 * @param typeNbr The type of synchronized data, 0 for sms and 1 for mms.
	 * @param cursorBuffer The buffer cursor returned by one of the get methods.
	 * @param maxRowNbr The maximum number of rows.
	 * @return The result of the sync database update.
	 */
	private static String[] syncUpdate(int typeNbr, ByteBuffer cursorBuffer, int maxRowNbr)
	{
		// typeNbr must be 0 or 1; any other value reaches SyncDB as a null type.
		return SyncDB.update(toSyncType(typeNbr), cursorBuffer, maxRowNbr);
	}
	
	/**
	 * This internal method is a JNI callback which is used by the ntive side to tell that a list of entries should be deleted from the
	 * system.
	 * @param typeNbr The type of synchronized data, 0 for sms and 1 for mms.
	 * @param cursorBuffer The buffer cursor returned by one of the get methods.
	 * @param maxRowNbr The maximum number of rows.
	 * @return The result of the sync database delete.
	 */
	private static String[] syncDelete(int typeNbr, ByteBuffer cursorBuffer, int maxRowNbr)
	{
		return SyncDB.delete(toSyncType(typeNbr), cursorBuffer, maxRowNbr);
	}


	/**
	 * A private constructor for our sync interface.
	 * @param c The pointer to the native instance of this class.
	 */
	private JniNativeSync(long c)
	{
		// m_native is inherited from NativeRef. This constructor is private and never called in
		// this class, so it can only be reached through JNI.
		m_native = c;
	}


	/**
	 * A proxy method used only to call an internal native method in order to notify the native part that a sms
	 * has been added to the system.
	 * @param message The sms that was added to the system sms database.
	 */
	private native void cbNativeSMSAdded(NativeSMS message);

	/**
	 * A proxy method used only to call an internal native method in order to notify the native part that a sms
	 * has been deleted in the system.
	 * @param networkId The networkId of the sms which has been deleted.
	 */
	private native void cbNativeSMSDeleted(String networkId);
	
	/**
	 * A proxy method used only to call an internal native method in order to notify the native part that a sms
	 * has been updated to the system.
	 * @param message The sms that was updated in the system sms database.
	 */
	private native void cbNativeSMSUpdated(NativeSMS message);
	
	
	/**
	 * A proxy method used only to call an internal native method in order to notify the native part that a call
	 * has been added to the system.
	 * @param call The call that was added to the system.
	 */
	private native void cbNativeCallAdded(NativeCall call);

	/**
	 * A proxy method used only to call an internal native method in order to notify the native part that a call
	 * has been deleted on the system.
	 * @param networkId The networkId of the call in the system.
	 */
	private native void cbNativeCallDeleted(String networkId);
	
	
	/**
	 * A proxy method used only to call an internal native method in order to notify the native part that a list of sms
	 * has been added to the system.
	 * @param smsList The sms list that was added to the system sms database.
	 * @param endBulk If this is a bulk add, this defines if this is the last part of the bulk.
	 */
	private native void cbNativeSMSAdded(List<NativeSMS> smsList, boolean endBulk);

	/**
	 * A proxy method used only to call an internal native method in order to notify the native part that a list of sms
	 * has been deleted in the system.
	 * @param networkIdList The list of networkId of the sms which has been deleted.
	 */
	private native void cbNativeSMSDeleted(List<String> networkIdList);
	
	/**
	 * A proxy method used only to call an internal native method in order to notify the native part that a list of sms
	 * has been updated to the system.
	 * @param smsList The list of sms that was updated in the system sms database.
	 */
	private native void cbNativeSMSUpdated(List<NativeSMS> smsList);
	

	/**
	 * A proxy method used only to call an internal native method in order to notify the native part that a list of mms
	 * has been added to the system.
	 * @param mmsList The list of mms that was added to the system.
	 * @param endBulk If this is a bulk add, this defines if this is the last part of the bulk.
	 */
	private native void cbNativeMMSAdded(List<NativeMMS> mmsList, boolean endBulk);
	
	/**
	 * A proxy method used only to call an internal native method in order to notify the native part that a list of mms
	 * has been deleted in the system.
	 * @param networkIdList The list of networkId of the mms which has been deleted.
	 */
	private native void cbNativeMMSDeleted(List<String> networkIdList);
	
	
	/**
	 * A proxy method used only to call an internal native method in order to notify the native part that calls
	 * have been added to the system.
	 * @param calls The calls that were added to the system.
	 * @param isBulkEnd If this is a bulk add, this defines if this is the last part of the bulk.
	 */
	private native void cbNativeCallAdded(List<NativeCall> calls, boolean isBulkEnd);
	
	/**
	 * A proxy method used only to call an internal native method in order to notify the native part that a list of calls
	 * updated in the system.
	 * @param calls The calls updated in the system.
	 */
	private native void cbNativeCallUpdated(List<NativeCall> calls);

	/**
	 * A proxy method used only to call an internal native method in order to notify the native part that a list of calls
	 * has been deleted on the system.
	 * @param networkIdList The list of networkId of the calls which has been deleted.
	 */
	private native void cbNativeCallDeleted(List<String> networkIdList);
	
	
	/**
	 * A proxy method used only to call an internal native method in order to notify the native part
	 * that the sms database of this device has changed.
	 */
	private native boolean onSMSChangeImpl();
	
	/**
	 * A proxy method used only to call an internal native method in order to notify the native part
	 * that the mms database of this device has changed.
	 */
	private native boolean onMMSChangeImpl();


	/**
	 * The physical call to stop the synchronization on the native side.
	 */
	private native void stopSynchronizationImpl();

}
