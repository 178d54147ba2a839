/*
 * Keeps the platform SMS/MMS store, a local mapping table (SyncDB) and the sync engine behind
 * JniNativeSync in step. Engine-driven writes and deletes (syncMessage, syncMessages,
 * syncMMSMessages, deleteMessages, flushPendingOperations) run on one single-thread executor, so
 * they apply in submission order. When the app is not the default SMS app, those writes are queued
 * as SET/DELETE operations in SyncDB and replayed later by flushPendingOperations. Change
 * notifications call the engine, which pulls keys through the cursor-pair methods and records
 * through getNewSms/getNewMms. Until setConfiguration runs, sent, received and replace-deleted SMS
 * are held in static pending collections and then replayed or dropped; all state is static and
 * shared across threads.
 */
package com.dortatra.wcl.sdk.sync;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.mms.util.SqliteWrapper;
import com.dortatra.wcl.sdk.sms.SMSMessage;
import com.dortatra.wcl.sdk.sms.SMSModule;
import com.dortatra.wcl.util.KitKatHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.aiz;

public class SyncManager {
	private static final String TAG = "COMLib.SyncManager";

	/**
	 * Broadcast by broadcastReloadHistory after deletions change stored messages, either from
	 * syncCompletion or from deleteSMSNativeIds.
	 */
	public static final String RELOAD_HISTORY_ACTION = "com.dortatra.wcl.sdk.sms.RELOAD_HISTORY";

	/**
	 * Broadcast during getNewSms with a percentage from 0 to 100 under
	 * INITIAL_SMS_SYNC_EXTRA_PROGRESS.
	 */
	public static final String INITIAL_SMS_SYNC_ACTION = "com.dortatra.wcl.sdk.sms.INITIAL_SMS_SYNC";
	public static final String INITIAL_SMS_SYNC_EXTRA_PROGRESS = "progress";

	/**
	 * A single worker thread means queued sets and deletes never overlap, and a delete queued
	 * after a set sees that set's effect.
	 */
	private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Held around every compound SmsDB plus SyncDB update and around the cursor-pair reads, so
	 * holders of this lock see both writes of an update or neither.
	 */
	private static final Object sSyncMutex = new Object();
	/**
	 * Guards sConfigured, sSyncEnabled and both pending collections; the event methods check the
	 * flags under it before doing any work.
	 */
	private static final Object sSyncEnabledLock = new Object();

	// Maximum number of records to be accepted by the clients parties of a synchronization operation with a single
	// request
	private static final int MAX_SIZE = 500;

	// Defines how old a synchronization events have to be to in order for the successive uses of
	// startSynchronization() to trigger effectively a new synchronization
	private static final long MIN_SYNC_DELTA = 5 * 60 * 1000; // 5 minutes

	private static Runnable sStartSynchronizationTask = null;
	/**
	 * Set by pauseSync; while true, change notifications only raise the pending flags instead of
	 * calling the engine.
	 */
	private static boolean sSyncPaused = false;
	/**
	 * True after a notification arrived while paused or after the engine's onSMSChange returned
	 * false; it makes startSynchronization call the engine regardless of MIN_SYNC_DELTA and makes
	 * syncCompletion start another round.
	 */
	private static boolean sHasPendingSms = false;
	private static boolean sHasPendingMms = false;
	/**
	 * Becomes true on the first setConfiguration call; before that, events are deferred in the
	 * pending collections rather than dropped.
	 */
	private static Boolean sConfigured = false;
	private static Boolean sSyncEnabled = false;
	/**
	 * Native ids removed by smsDeletedForReplace before configuration; setConfiguration passes
	 * them to deleteSMSNativeIds once sync is enabled.
	 */
	private static List<Long> sPendingDeletedSMSList = new ArrayList<>();
	/**
	 * Keyed by network id, so a second deferred event for the same network id replaces the first
	 * one.
	 */
	private static Map<String, PendingSMSEntry> sPendingSMSMap = new HashMap<>();
	/**
	 * With -1, any current time exceeds MIN_SYNC_DELTA, so the first startSynchronization always
	 * reaches the engine.
	 */
	private static long sLastSyncSmsTimestamp = -1; // effectively never synced
	private static long sLastSyncMmsTimestamp = -1;
	private static long slastNativeSmsId = -1;

	private SyncManager() {
	}

	/**
	 * Fire-and-forget: the boolean from internalSyncMessage is discarded, and failures are only
	 * logged there.
	 */
	public static void syncMessage(final NativeSMS sms) {
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				internalSyncMessage(sms);
			}
		});
	}

	/**
	 * Blocks the caller until the batch has run on the executor, so calling it from a task already
	 * on that executor would wait forever. It returns false only if the wait is interrupted or the
	 * task throws outside internalSyncMessages' own catch, for example on a null list.
	 */
	public static boolean syncMessages(final List<NativeSMS> messages) {
		boolean ret = false;
		try {
			ret = sExecutor.submit(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					ReportManagerAPI.debug(TAG, "syncMessages | starting batch insert | size=" + messages.size());
					internalSyncMessages(messages);
					ReportManagerAPI.debug(TAG, "syncMessages | done batch insert");
					return true;
				}
			}).get();
		} catch (InterruptedException e) {
			ReportManagerAPI.error(TAG, "syncMessages", e);
		} catch (ExecutionException e) {
			ReportManagerAPI.error(TAG, "syncMessages", e);
		}
		return ret;
	}

	/**
	 * Same blocking contract as syncMessages; internalSyncMMSMessages has no catch of its own, so
	 * a SyncDB failure there surfaces as ExecutionException and a false result.
	 */
	public static boolean syncMMSMessages(final List<NativeMMS> messages) {
		boolean ret = false;
		try {
			ret = sExecutor.submit(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					ReportManagerAPI.debug(TAG, "syncMessages | starting batch insert | size=" + messages.size());
					internalSyncMMSMessages(messages);
					ReportManagerAPI.debug(TAG, "syncMessages | done batch insert");
					return true;
				}
			}).get();
		} catch (InterruptedException e) {
			ReportManagerAPI.error(TAG, "syncMessages", e);
		} catch (ExecutionException e) {
			ReportManagerAPI.error(TAG, "syncMessages", e);
		}
		return ret;
	}

	/**
	 * fullThreads maps a peer to the network ids of a whole conversation; otherNetworkIds are
	 * individual messages. The work is queued and runs in order after earlier executor tasks.
	 */
	public static void deleteMessages(
			final SyncEntry.Type type,
			final Map<String, List<String>> fullThreads,
			final List<String> otherNetworkIds) {
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				internalDeleteMessages(type, fullThreads, otherNetworkIds);
			}
		});
	}

	/**
	 * Nothing in flight is cancelled; only notifications that arrive later are deferred.
	 */
	public static void pauseSync() {
		ReportManagerAPI.debug(TAG, "Pause sync");
		sSyncPaused = true;
	}

	/**
	 * startSynchronization itself ignores sSyncPaused, so changes flagged while paused are pushed
	 * as soon as the flag clears.
	 */
	public static void resumeSync() {
		ReportManagerAPI.debug(TAG, "Resume sync");
		sSyncPaused = false;
		startSynchronization();
	}

	/**
	 * Restarts synchronization only when a pending flag is set, that is, when a change was seen
	 * while paused or the engine declined the last trigger.
	 */
	public static void syncCompletion(boolean hasDeletedMessages) {
		if (hasDeletedMessages) {
			broadcastReloadHistory();
		}
		if (sHasPendingSms || sHasPendingMms) {
			startSynchronization();
		}
	}

	/**
	 * Triggers the engine per message type only when that type is pending or its last trigger is
	 * older than MIN_SYNC_DELTA. For example, with the last SMS trigger at t=0 and nothing
	 * pending, a call at 4 minutes does nothing and a call at 6 minutes triggers.
	 */
	public static void startSynchronization() {
		if (!SMSModule.isStarted()) {
			return;
		}
		synchronized (sSyncEnabledLock) {
			if (!sSyncEnabled) {
				return;
			}
		}
		// Without READ_SMS permission the call silently does nothing and the pending flags are
		// left as they were.
		if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
			ReportManagerAPI.trace(TAG, "startSynchronization if needed");

			long now = System.currentTimeMillis();

			if (sHasPendingSms || now - sLastSyncSmsTimestamp > MIN_SYNC_DELTA) {
				// A false result from the engine leaves the type pending, so the next
				// startSynchronization or syncCompletion retries it.
				sHasPendingSms = !JniNativeSync.onSMSChange();
				// The timestamp is taken after the engine call, not from now, so a slow call
				// pushes the next allowed trigger later.
				sLastSyncSmsTimestamp = System.currentTimeMillis();
			}
			if (sHasPendingMms || now - sLastSyncMmsTimestamp > MIN_SYNC_DELTA) {
				sHasPendingMms = !JniNativeSync.onMMSChange();
				sLastSyncMmsTimestamp = System.currentTimeMillis();
			}
		}
	}

	public static void stopSynchronization() {
		ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_INFO, TAG, "stopSynchronization");
		JniNativeSync.stopSynchronization();
	}

	public static void setHasPendingSms(boolean hasPending) {
		sHasPendingSms = hasPending;
	}

	public static void setHasPendingMms(boolean hasPending) {
		sHasPendingMms = hasPending;
	}

	/**
	 * Replays the SMS operations queued while this app was not the default SMS app: queued sets
	 * first, then queued deletes.
	 */
	public static void flushPendingOperations() {
		ReportManagerAPI.debug(TAG, "Flushing operations");
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				ArrayList<NativeSMS> setList = SyncDB.getPendingSetOperations(SyncEntry.Type.SMS);
				ArrayList<String> delList = SyncDB.getPendingDeleteOperations(SyncEntry.Type.SMS);
				// The queued rows are removed before replay because, if the app is still not the
				// default, the internal methods queue them again; removing afterwards would wipe
				// the re-queued rows.
				SyncDB.deletePendingOperations(SyncEntry.Type.SMS);
				ReportManagerAPI.trace(TAG, "Flush SET list");
				internalSyncMessages(setList);
				ReportManagerAPI.trace(TAG, "Flush DEL list");
				// With null fullThreads, every id goes through the per-network-id deletion path.
				internalDeleteMessages(SyncEntry.Type.SMS, null, delList);
			}
		});
	}

	/**
	 * Before configuration the message is deferred with protocol 0 and isRunning true; once
	 * configured with sync disabled it is dropped. Only when sync is enabled is it written to
	 * SmsDB and, if insertInSync is set, to SyncDB.
	 */
	public static void smsSent(NativeSMS nativeSMS, boolean insertInSync) {
		synchronized (sSyncEnabledLock) {
			if (!sSyncEnabled) {
				if (!sConfigured) {
					ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_DEBUG, TAG,
							"COMLib.SyncManager | smsSent: defer synchronization of outgoing sms");
					sPendingSMSMap.put(nativeSMS.getNetworkId(),
							new PendingSMSEntry(nativeSMS, 0, true, sConfigured, insertInSync));
				} else {
					ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_DEBUG, TAG,
							"COMLib.SyncManager | smsSent: not synchronizing outgoing sms");
				}
				return;
			}
		}

		// Both writes share sSyncMutex, so getNewSms and the cursor-pair reads never see the SmsDB
		// row without its SyncDB entry.
		synchronized (sSyncMutex) {
			SmsDB.addSentSMS(nativeSMS);

			if (insertInSync) {
				// Sync
				SyncDB.insert(nativeSMS);
			}

			ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_DEBUG, TAG, "sendSMS native storage| Message addr: "
					+ nativeSMS.getPeer() + " id=" + nativeSMS.getNativeId() + " body="
					+ nativeSMS.getContent() + " includeInSync=" + insertInSync);
		}
	}

	/**
	 * FAILED and DELIVERED write different status values to the given row; any other status leaves
	 * it untouched, and provider errors are swallowed.
	 */
	public static void markNativeSmsAsDelivered(Uri sms, SMSMessage.Status status) {
		Context context = COMLibApp.getContext();
		ContentValues values = new ContentValues();

		switch (status) {
			case FAILED:
				values.put("status", 64);
				break;
			case DELIVERED:
				values.put("status", 0);
				break;
			default:
				return;
		}

		try {
			context.getContentResolver().update(sms, values, null, null);
		} catch (Exception e) {
		}
	}

	/**
	 * The sequence is only logged, and unlike the no-argument version the engine's result is
	 * ignored, so sHasPendingSms is not updated on the unpaused path.
	 */
	public static void onSMSChange(long currentSmsDatabaseSequence) {
		if (sSyncPaused) {
			ReportManagerAPI.debug(TAG, "onSMSChange(" + currentSmsDatabaseSequence + "): isSyncPaused=" + sSyncPaused);
			sHasPendingSms = true;
		} else {
			JniNativeSync.onSMSChange();
			sLastSyncSmsTimestamp = System.currentTimeMillis();
		}
	}

	/**
	 * When the engine returns false, the SMS pending flag stays set for a later
	 * startSynchronization or syncCompletion.
	 */
	public static void onSMSChange() {
		if (sSyncPaused) {
			ReportManagerAPI.debug(TAG, "onSMSChange(): isSyncPaused=" + sSyncPaused);
			sHasPendingSms = true;
		} else {
			sHasPendingSms = !JniNativeSync.onSMSChange();
			sLastSyncSmsTimestamp = System.currentTimeMillis();
		}
	}

	/**
	 * MMS counterpart of onSMSChange(), with its own pending flag and timestamp.
	 */
	public static void onMMSChange() {
		if (sSyncPaused) {
			ReportManagerAPI.debug(TAG, "onSMSChange(): isSyncPaused=" + sSyncPaused);
			sHasPendingMms = true;
		} else {
			sHasPendingMms = !JniNativeSync.onMMSChange();
			sLastSyncMmsTimestamp = System.currentTimeMillis();
		}
	}

	public static void updateLastNativeSmsId() {
		slastNativeSmsId = SmsDB.getLastNativeId();
	}

	/**
	 * Finds a stored SMS with the same address and protocol, deletes it from the provider, then
	 * drops its sync entries and reports them to the engine when sync is enabled. A nativeId of 0
	 * means no match, and any exception is logged and swallowed.
	 */
	public static void smsDeletedForReplace(Context context, String from, int protocol) {
		try {
			long nativeId = 0;
			ContentResolver resolver = context.getContentResolver();

			final String SELECT_BY_REPLACE_ADDRESS = "address = ? AND protocol = ?";

			String[] columns = new String[] {
					"_id",
					"address",
					"protocol"};
			Cursor c = SqliteWrapper.query(context, resolver, aiz.h.c.a, columns,
					SELECT_BY_REPLACE_ADDRESS, new String[]{from, Integer.toString(protocol)}, null);
			if (c != null) {
				try {
					// Only the first matching row is used, so with several matches one message is
					// removed per call.
					if (c.moveToFirst()) {
						nativeId = c.getLong(0);
					}
				} finally {
					c.close();
				}
			}

			// The provider delete happens before the sync gate, so the message leaves the store
			// even when sync is disabled or not yet configured.
			if (nativeId > 0) {
				Uri deleteUri = Uri.parse(aiz.h.a.toString()
						+ "/" + nativeId);
				context.getContentResolver().delete(deleteUri, null, null);

				synchronized (sSyncEnabledLock) {
					if (!sSyncEnabled) {
						if (!sConfigured) {
							ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_DEBUG, TAG,
									"COMLib.SyncManager | smsDeletedForReplace: defer synchronization of deleted sms");
							sPendingDeletedSMSList.add(nativeId);
						} else {
							ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_DEBUG, TAG,
									"COMLib.SyncManager | smsDeletedForReplace: not synchronizing deleted sms");
						}
						return;
					}
				}

				deleteSMSNativeIds(new ArrayList<>(Arrays.asList(nativeId)));
			}
		} catch (Exception e) {
			ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_ERROR, TAG, "COMLib.SyncManager | " + e, e);
		}
	}

	public static void smsReceived(NativeSMS nativeSMS, int smsProtocol, boolean isRunning) {
		// Uses the current sConfigured, so before configuration the message is deferred and
		// afterwards the SmsDB insert result decides the SyncDB update.
		smsReceived(nativeSMS, smsProtocol, isRunning, sConfigured);
	}

	/**
	 * In the deferred case the message is already written to SmsDB here, unlike smsSent. The
	 * replay from setConfiguration passes the stored isConfigured of false, so the short-circuit
	 * below skips a second addReceivedSMS.
	 */
	public static void smsReceived(NativeSMS nativeSMS, int smsProtocol, boolean isRunning, boolean isConfigured) {
		synchronized (sSyncEnabledLock) {
			if (!sSyncEnabled) {
				if (!isConfigured) {
					ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_DEBUG, TAG,
							"COMLib.SyncManager | smsReceived: defer synchronization of incoming sms");
					sPendingSMSMap.put(
							nativeSMS.getNetworkId(),
							new PendingSMSEntry(nativeSMS, smsProtocol, isRunning, isConfigured, true));
					SmsDB.addReceivedSMS(nativeSMS, smsProtocol);
				} else {
					ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_DEBUG, TAG,
							"COMLib.SyncManager | smsReceived: not synchronizing incoming sms");
				}

				return;
			}
		}

		synchronized (sSyncMutex) {
			// With isRunning, a SyncDB entry is inserted first; updateByNetworkId later rewrites
			// it with what SmsDB.addReceivedSMS left in nativeSMS.
			if (isRunning) {
				//Sync the SMS
				ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_DEBUG, TAG, "COMLib.SyncManager | onReceive save sms:" + nativeSMS.getContent() + " networkId:" + nativeSMS.getNetworkId());
				SyncDB.insert(nativeSMS);
			}
			// When isConfigured is true and addReceivedSMS returns false, no further SyncDB change
			// is made for this message.
			if (!isConfigured || SmsDB.addReceivedSMS(nativeSMS, smsProtocol)) {
				if (isRunning) {
					ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_DEBUG, TAG, "COMLib.SyncManager | onReceive update sms:" + nativeSMS.getContent()
							+ " networkId:" + nativeSMS.getNetworkId() + " nativeId:" + nativeSMS.getNativeId());
					SyncDB.updateByNetworkId(nativeSMS);
				} else {
					// With isRunning false, the entry is stored with its network id cleared and no
					// entry was inserted above.
					nativeSMS.setNetworkId(null);
					SyncDB.insert(nativeSMS);
				}
			}
		}
	}

	public static long getMMSNativeId(String networkId) {
		return SyncDB.getNativeId(SyncEntry.Type.MMS, networkId);
	}

	/**
	 * Acts only on the first call or when the enabled flag changes. For example, a first call with
	 * sync disabled marks the class configured and drops every deferred event; a later call that
	 * enables sync finds nothing pending and only starts synchronization.
	 */
	static void setConfiguration(NativeSyncConfig cfg) {
		boolean syncEnabled = cfg.isSMSSyncEnabled();
		ArrayList<Long> pendingDeletedSMSList;
		Map<String, PendingSMSEntry> pendingSMSMap;

		synchronized (sSyncEnabledLock) {
			if (!sConfigured || sSyncEnabled != syncEnabled) {
				sConfigured = true;
				sSyncEnabled = syncEnabled;
				if (sSyncEnabled) {
					// Snapshots are taken and the shared collections cleared under the lock; the
					// replay below runs on the copies without holding it.
					pendingDeletedSMSList = new ArrayList<>(sPendingDeletedSMSList);
					sPendingDeletedSMSList.clear();

					pendingSMSMap = new HashMap<>(sPendingSMSMap);
					sPendingSMSMap.clear();
				} else {
					ReportManagerAPI.debug(TAG, "SynaManager disabled!");
					sPendingDeletedSMSList.clear();
					sPendingSMSMap.clear();
					return;
				}
			} else {
				return;
			}
		}

		ReportManagerAPI.debug(TAG, "SynaManager enabled! Checking pending operations: pendingDeletedSMSList=" + pendingDeletedSMSList
				+ " pendingSMSMap=" + pendingSMSMap);

		// HashMap iteration order is unspecified, so deferred messages are replayed in no
		// particular order, not in arrival order.
		for (Map.Entry<String, PendingSMSEntry> pendingSMSEntry : pendingSMSMap.entrySet()) {
			if (pendingSMSEntry.getValue().nativeSMS.isIncoming()) {
				smsReceived(pendingSMSEntry.getValue().nativeSMS, pendingSMSEntry.getValue().smsProtocol,
						pendingSMSEntry.getValue().isRunning, pendingSMSEntry.getValue().isConfigured);
			} else {
				// smsSent now sees sSyncEnabled true, so the message is written instead of being
				// deferred again.
				smsSent(pendingSMSEntry.getValue().nativeSMS, pendingSMSEntry.getValue().includeInSync);
			}
		}

		deleteSMSNativeIds(pendingDeletedSMSList);

		startSynchronization();
	}

	/**
	 * The cursors are created under the lock but read after it is released, and the caller must
	 * close both.
	 */
	public static Pair<Cursor, Cursor> smsGetSyncPrimaryKeysCursors() {
		synchronized (sSyncMutex) {
			return Pair.create(SmsDB.getSyncPrimaryKeysCursor(), SyncDB.getSyncPrimaryKeysCursor(SyncEntry.Type.SMS));
		}
	}

	/**
	 * Reads count longs in native byte order from the buffer's current position and builds a
	 * selection such as "_ID IN (5,9,12)" for count 3. The first id is read unconditionally, so
	 * count must be at least 1. Progress is broadcast before and after: for progress 200, count
	 * 100 and maxProgress 1000, it sends 20% then 30%.
	 */
	public static NativeSMS[] getNewSms(ByteBuffer ids, int count, int progress, int maxProgress) {
		long[] syncedIds = SyncDB.getUnsynced(SyncEntry.Type.SMS);

		// the ids are read in native byte order
		ids.order(ByteOrder.nativeOrder());

		StringBuilder builder = new StringBuilder("_ID IN (");
		builder.append(ids.getLong());

		for (int i = 1; i < count; ++i) {
			builder.append(',');
			builder.append(ids.getLong());
		}
		builder.append(')');

		String selection = builder.toString();

		if (progress < maxProgress) {
			broadcastInitialSMSSyncProgress(progress, maxProgress);
		}

		NativeSMS[] sms;
		// The fetched messages get their SyncDB entries in the same critical section, so the two
		// tables stay paired.
		synchronized (sSyncMutex) {
			sms = SmsDB.getNativeSms(selection, count, syncedIds);
			SyncDB.insert(sms);
		}

		if (progress < maxProgress) {
			broadcastInitialSMSSyncProgress(progress + count, maxProgress);
		}

		return sms;
	}

	public static Pair<Cursor, Cursor> mmsGetSyncPrimaryKeysCursors() {
		synchronized (sSyncMutex) {
			return Pair.create(MmsModule.getInstance().getMmsDatabase().getSyncPrimaryKeysCursor(),
					SyncDB.getSyncPrimaryKeysCursor(SyncEntry.Type.MMS));
		}
	}

	/**
	 * Each record is 24 bytes with its id in the first 8, read at absolute offsets 0, 24, 48 and
	 * so on; for count 2, idsLength is 48 and the ids come from offsets 0 and 24. Absolute getLong
	 * leaves the position unchanged, and the whole buffer is handed to getNativeMms.
	 */
	public static NativeMMS[] getNewMms(ByteBuffer ids, int count) {
		long[] syncedIds = SyncDB.getUnsynced(SyncEntry.Type.MMS);

		// the ids are read in native byte order
		ids.order(ByteOrder.nativeOrder());

		// each record takes 24 bytes and starts with its id
		StringBuilder builder = new StringBuilder("_ID IN (");
		int idsLength = count * 24;
		builder.append(ids.getLong(0));

		for (int i = 24; i < idsLength; i += 24) {
			builder.append(',');
			builder.append(ids.getLong(i));
		}
		builder.append(')');

		String selection = builder.toString();

		synchronized (sSyncMutex) {
			NativeMMS[] mms = MmsModule.getInstance().getMmsDatabase().getNativeMms(selection, ids, count, syncedIds);
			SyncDB.insert(mms);
			return mms;
		}
	}

	private static void broadcastReloadHistory() {
		Intent intent = new Intent(RELOAD_HISTORY_ACTION);
		COMLibApp.getContext().sendBroadcast(intent);
	}

	private static void broadcastInitialSMSSyncProgress(int progress, int max) {
		Intent intent = new Intent(INITIAL_SMS_SYNC_ACTION);
		// Integer percentage: 250 of 1000 gives 25; a max of 0 or a progress above max reports
		// 100.
		int percent = (max > 0 && progress <= max) ? (progress * 100 / max) : 100;
		intent.putExtra(INITIAL_SMS_SYNC_EXTRA_PROGRESS, percent);
		COMLibApp.getContext().sendBroadcast(intent);
	}

	/**
	 * For each native id with sync entries, it removes those entries, then reports each entry's
	 * network id to the engine unless another SyncDB entry still maps that network id. The ids are
	 * sent to the engine in chunks, followed by a reload broadcast.
	 */
	private static void deleteSMSNativeIds(List<Long> nativeIds) {
		ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_INFO, TAG, "content deleted. ids:" + nativeIds);

		ArrayList<String> remoteIdList = new ArrayList<>(nativeIds.size());
		for (long nativeId : nativeIds) {
			List<SyncEntry> syncEntries = SyncDB.get(SyncEntry.Type.SMS, nativeId);

			if ((syncEntries == null) || (syncEntries.isEmpty())) {
				continue;
			}

			SyncDB.delete(SyncEntry.Type.SMS, nativeId);

			for (SyncEntry syncEntry : syncEntries) {
				ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_INFO, TAG, "SMS deleted: " + syncEntry);

				SyncEntry s = SyncDB.getSyncEntry(SyncEntry.Type.SMS, syncEntry.getNetworkId());
				if (s != null) {
					ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_INFO, TAG, "SMS|Found another nativeId for same networkId. info:" + s);
					// The break leaves the inner loop, so the remaining entries of this native id
					// are not reported either.
					break;
				}

				remoteIdList.add(syncEntry.getNetworkId());
			}
		}

		if (!remoteIdList.isEmpty()) {
			// notify the deletions in chunks of at most 500 ids
			int total = remoteIdList.size();
			// The ids are sent in slices of 500: with 1200 ids the slices are 0–500, 500–1000 and
			// 1000–1200.
			for (int idx = 0; idx < total; idx += 500) {
				int end = Math.min(idx + 500, total);
				List<String> list = remoteIdList.subList(idx, end);
				JniNativeSync.onNativeSMSDeleted(list);
			}
			broadcastReloadHistory();
		}
	}

	// Returns the native ids found at the given uri in ascending order, or null on failure
	private static ArrayList<Long> getNativeIds(Uri uri) {

		ArrayList<Long> ids = null;

		long timeSpent = System.currentTimeMillis();
		final ArrayList<Long> allSmsIds = new ArrayList<>();
		Cursor c;
		try {
			c = COMLibApp.getContext().getContentResolver().query(uri, null, null, null, "_id asc");
		} catch (Exception e) {
			ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_ERROR, TAG, "getNativeIds | Failed to query native DB");
			return ids;
		}

		if (c != null) {
			try {
				long lastId = 0;
				while (c.moveToNext()) {
					int idIndex = c.getColumnIndex("_id");
					long nativeId = c.getLong(idIndex);
					if (nativeId > 0) {
						// Equal ids count as a mismatch too, so a duplicate _id yields null rather
						// than a partial list.
						if (nativeId <= lastId) {
							ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_WARN, TAG, "getNativeIds | mismatch id:" + nativeId + " lastId:" + lastId);
							return null;
						}
						allSmsIds.add(nativeId);
						lastId = nativeId;
					}
				}
			} finally {
				c.close();
			}

			timeSpent = System.currentTimeMillis() - timeSpent;
			ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_TRACE, TAG, "getNativeIds | returning:" + allSmsIds.size() + " duration:" + timeSpent);

			ids = allSmsIds;
		} else {
			ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_ERROR, TAG, "getNativeIds | Failed to query native DB, invalid cursor");
		}
		return ids;
	}

	/**
	 * Targets one message when smsNativeId is given, otherwise the whole MMS uri. A lastReadTime
	 * above 0 limits the update to unread rows dated at or before it. Provider errors are
	 * swallowed.
	 */
	private static void markNativeMmsAsRead(String smsNativeId, long lastReadTime) {
		Uri uri = aiz.f.aB;
		if (smsNativeId != null) {
			uri = Uri.parse(aiz.f.aB.toString()+"/"+smsNativeId);
		}

		ContentValues values = new ContentValues();
		values.put("read_status", 1);
		values.put("seen", 1);
		String where;
		if (lastReadTime > 0){
			where = "read == 0 and date <= "+lastReadTime;
		} else {
			where = "read == 0";
		}
		try{
			COMLibApp.getContext().getContentResolver().update(uri, values, where, null);
		} catch (Exception e){

		}
	}

	/**
	 * Same scheme as markNativeMmsAsRead for SMS: a lastReadTime of 0 marks every unread row
	 * matched by the uri as read and seen.
	 */
	private static void markNativeSmsAsRead(String smsNativeId, long lastReadTime) {
		Uri uri = aiz.h.a;
		if (smsNativeId != null) {
			uri = Uri.parse(aiz.h.a.toString()+"/"+smsNativeId);
		}

		ContentValues values = new ContentValues();
		values.put("read", 1);
		values.put("seen", 1);
		String where;
		if (lastReadTime > 0){
			where = "read == 0 and date <= "+lastReadTime;
		} else {
			where = "read == 0";
		}
		try{
			COMLibApp.getContext().getContentResolver().update(uri, values, where, null);
		} catch (Exception e){

		}
	}

	/**
	 * As default SMS app it writes the message directly; otherwise it queues a SET operation for
	 * flushPendingOperations. It returns true unless an exception occurs.
	 */
	private static boolean internalSyncMessage(final NativeSMS sms) {
		boolean bRes = false;
		Context context = COMLibApp.getContext();

		try {
			if (KitKatHelper.isDefaultSmsApp(context)) {
				synchronized (sSyncMutex) {

					SyncDB.fillNativeId(sms);

					// isNew is read before SmsDB.set, so the choice between insert and update
					// reflects what SyncDB.fillNativeId found.
					boolean isNewMessage = sms.isNew();

					SmsDB.set(sms);

					if (isNewMessage) {
						SyncDB.insert(sms);
					} else {
						SyncDB.updateByNativeId(sms);
					}
				}

				ReportManagerAPI.debug(TAG, "sync'ed message: " + sms.getNativeId() + "," + sms.getNetworkId() + "," + sms.getTimestamp());
			} else {
				ReportManagerAPI.trace(TAG, "add SET operation | networkId:" + sms.getNetworkId());
				SyncDB.addSetOperation(sms);
			}

			bRes = true;
		} catch (Exception e) {
			ReportManagerAPI.error(TAG, "Error synchronizing message - exception: " + e.getMessage());
		}

		return bRes;
	}

	/**
	 * Batch form of internalSyncMessage: SmsDB receives the whole list, while SyncDB gets inserts
	 * for new messages and updates for known ones, all under one lock.
	 */
	private static void internalSyncMessages(final List<NativeSMS> messages) {
		long now = System.currentTimeMillis();
		ReportManagerAPI.debug(TAG, "sync messages begin: " + messages.size());
		Context context = COMLibApp.getContext();

		try {
			if (KitKatHelper.isDefaultSmsApp(context)) {
				synchronized (sSyncMutex) {

					SyncDB.fillNativeIds(SyncEntry.Type.SMS, messages);

					// Split into new and already known messages
					ArrayList<NativeSMS> newMessages = new ArrayList<>(messages.size());
					ArrayList<NativeSMS> existingMessages = new ArrayList<>();
					for (NativeSMS msg : messages) {
						if (msg.isNew()) {
							newMessages.add(msg);
						} else {
							existingMessages.add(msg);
						}
					}

					SmsDB.setList(messages);
					SyncDB.insert(newMessages);
					SyncDB.updateByNativeId(existingMessages);
				}
			} else {
				for (NativeSMS sms : messages) {
					ReportManagerAPI.trace(TAG, "add SET operation | networkId:" + sms.getNetworkId());
					SyncDB.addSetOperation(sms);
				}
			}
		} catch (Exception e) {
			ReportManagerAPI.error(TAG, "Error synchronizing messages - exception: " + e.getMessage());
		}
		ReportManagerAPI.debug(TAG, "sync messages end: " + (System.currentTimeMillis() - now) + " ms");
	}

	/**
	 * Only resolves native ids and marks displayed messages read in the native MMS store; no
	 * message content is written here.
	 */
	private static void internalSyncMMSMessages(final List<NativeMMS> messages) {
		long now = System.currentTimeMillis();
		ReportManagerAPI.debug(TAG, "sync messages begin: " + messages.size());
		COMLibApp.getContext();

		SyncDB.fillNativeIds(SyncEntry.Type.MMS, messages);
		for (NativeMMS msg: messages) {
			ReportManagerAPI.trace(TAG, "add SET operation | networkId:" + msg.getNetworkId());
			if (msg.isDisplayed()) {
				MmsModule.setNativeMmsAsRead(String.valueOf(msg.getNativeId()), 0L, true, true);
			}
		}
		ReportManagerAPI.debug(TAG, "sync messages end: " + (System.currentTimeMillis() - now) + " ms");
	}

	/**
	 * As default SMS app, SMS conversations are removed by thread, and anything whose thread
	 * cannot be resolved falls back to per-message deletion. Otherwise every id is queued as a
	 * DELETE operation.
	 */
	private static void internalDeleteMessages(
			SyncEntry.Type type,
			Map<String, List<String>> fullThreads, List<String> otherNetworkIds) {
		Context context = COMLibApp.getContext();

		if (((fullThreads == null) || (fullThreads.isEmpty())) && ((otherNetworkIds == null) || (otherNetworkIds.isEmpty()))) {
			return;
		}

		// in case of null otherNetworkIds
		List<String> remainingNetworkIds = (otherNetworkIds != null) ? otherNetworkIds : new ArrayList<String>();
		try {
			if (KitKatHelper.isDefaultSmsApp(context)) {
				if (type == SyncEntry.Type.SMS) {
					// delete thread, only possible for SMS
					if (fullThreads != null) {
						for (Map.Entry<String, List<String>> peerNetworkIds : fullThreads.entrySet()) {
							ReportManagerAPI.debug(TAG, "internalDeleteMessages | deleteThread | peer=" + peerNetworkIds.getKey()
									+ ", count=" + peerNetworkIds.getValue().size());

							if (TextUtils.isEmpty(peerNetworkIds.getKey()) || peerNetworkIds.getValue().isEmpty()) {
								continue;
							}

							long thread_id = -1;

							// we know that all networkIds will point to the same conversation, thus using the first one is enough
							for (String networkId : peerNetworkIds.getValue()) {
								SyncEntry syncEntry = SyncDB.getSyncEntry(type, networkId);
								if (syncEntry != null) {
									thread_id = SmsDB.getThreadId(syncEntry.getNativeId());
									break;
								}
								ReportManagerAPI.warn(TAG, "Entry not found | networkId:" + networkId);
							}

							ReportManagerAPI.debug(TAG, "internalDeleteMessages | deleteThread | thread_id=" + thread_id + ", peer=" + peerNetworkIds.getKey());
							if (thread_id > 0) {
								SyncDB.deleteByNetworkId(type, peerNetworkIds.getValue());

								// Deletion is by thread id, so the deleted count can differ from
								// the list size; a mismatch is only logged.
								int numDeleted = SmsDB.deleteByThreadId(thread_id);
								if (numDeleted != peerNetworkIds.getValue().size()) {
									ReportManagerAPI.warn(TAG, "internalDeleteMessages | deleted=" + numDeleted + ", expected=" + peerNetworkIds.getValue().size());
								}
							} else {
								ReportManagerAPI.warn(TAG, "internalDeleteMessages | using fallback | peer=" + peerNetworkIds.getKey());
								for (String networkId : peerNetworkIds.getValue()) {
									remainingNetworkIds.add(networkId);
								}
							}
						}
					}
				} else {
					// thread deletion is not supported for this type, so each message is deleted by its nativeId
					ReportManagerAPI.debug(TAG, "Thread deletion not supported, using fallback | type=" + type);
					if (fullThreads != null) {
						for (List<String> networkIds : fullThreads.values()) {
							for (String networkId : networkIds) {
								remainingNetworkIds.add(networkId);
							}
						}
					}
				}
				// now take care of the remaining pieces in case the normal delete_thread operation was not applied
				for (String remoteId : remainingNetworkIds) {
					SyncEntry entry = SyncDB.getSyncEntry(type, remoteId);
					if (entry == null) {
						ReportManagerAPI.warn(TAG, "Entry not found | networkId:" + remoteId);
					} else {
						long nativeId = entry.getNativeId();
						// delete the item
						try {
							SyncDB.delete(type, nativeId);
							switch (type) {
								case SMS:
									SmsDB.delete(nativeId);
									break;
								case MMS:
									context.getContentResolver().delete(Uri.parse(aiz.f.aB + "/" + nativeId), null, null);
									break;
							}
						} catch (IllegalArgumentException e) {
							ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_WARN, TAG,
									"ERROR! Bad message in onEventListDeleted | "
									+ "id == " + nativeId + " | message type =="
									+ entry.getType());
						}
					}
				}
			} else {
				// Threads are flattened into per-message DELETE operations, so the later replay
				// uses the per-id path.
				if (fullThreads != null) {
					for (List<String> networkIds : fullThreads.values()) {
						for (String networkId : networkIds) {
							ReportManagerAPI.trace(TAG, "add DELETE operation | networkId:" + networkId);
							SyncDB.addDeleteOperation(type, networkId);
						}
					}
				}
				for (String networkId : remainingNetworkIds) {
					ReportManagerAPI.trace(TAG, "add DELETE operation | networkId:" + networkId);
					SyncDB.addDeleteOperation(type, networkId);
				}
			}
		} catch (Exception e) {
			ReportManagerAPI.error(TAG, "Error deleting message - exception: " + e.getMessage());
		}
	}

	/**
	 * Holds the arguments of a deferred smsReceived or smsSent call so setConfiguration can repeat
	 * it. smsProtocol, isRunning and isConfigured are used only for incoming messages, and
	 * includeInSync only for outgoing ones.
	 */
	private static class PendingSMSEntry {
		public NativeSMS nativeSMS;
		public int smsProtocol;
		public boolean isRunning;
		public boolean isConfigured;
		public boolean includeInSync;

		public PendingSMSEntry(NativeSMS nativeSMS, int smsProtocol, boolean isRunning,
		                       boolean isConfigured, boolean includeInSync) {
			this.nativeSMS = nativeSMS;
			this.smsProtocol = smsProtocol;
			this.isRunning = isRunning;
			this.isConfigured = isConfigured;
			this.includeInSync = includeInSync;
		}
	}
}
