/*
 * Reads and writes MMS rows through the Android MMS content provider, and keeps a separate link
 * table, reached through PduSyncAuthority URIs, that pairs a native MMS id with a network id and a
 * pendingSync flag. Almost every query and write goes through the injected ContentResolverProxy
 * with the stored Context. markNativeMmsAsRead is the exception and calls the content resolver
 * directly. findMessageId and findThreadId map a delivery or read-origin PDU back to the single
 * sent message it refers to. Lookups report "not found" as -1, null, an empty string or an empty
 * list, and many of them log exceptions through ReportManagerAPI instead of throwing.
 */
package com.dortatra.wcl.sdk.mms;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContentResolverProxy;
import com.google.android.mms.pdu.DeliveryInd;
import com.google.android.mms.pdu.GenericPdu;
import unnamed.MmsUtils;
import com.google.android.mms.pdu.ReadOrigInd;
import unnamed.PduPersister;
import unnamed.PduSyncAuthority;

public class MmsDatabase {

	/**
	 * Per-recipient report flags, both false until getRecipientsReportStatus sets them; in that
	 * method delivered is always true whenever read is.
	 */
	public static class MmsReportStatus {
		public boolean delivered;
		public boolean read;

		public MmsReportStatus() {
			delivered = false;
			read = false;
		}
	}
	private static final String TAG = "COMLib.Sync.Live.MMSDatabase";

	private Context mContext;
	/**
	 * Carries queries, updates, inserts, deletes and column-alias resolution, and is also handed
	 * to PduPersister in retrieveMmsPdu.
	 */
	private final ContentResolverProxy mSqliteWrapper;

	/**
	 * Supplies the MMS provider that names and converts the slot-id column, and is also passed to
	 * PduPersister.
	 */
	private final DeviceController mDeviceController;

	public MmsDatabase(Context context, DeviceController deviceController, ContentResolverProxy sqliteWrapper) {
		mContext = context;
		mSqliteWrapper = sqliteWrapper;
		mDeviceController = deviceController;
	}

	/**
	 * Finds the part rows whose mid equals the id and deletes each one by its own URI, returning
	 * the summed delete counts. An empty or null id returns 0 without querying. If three parts are
	 * found and one delete throws, the result is the sum of the other two deletes.
	 */
	public int deleteMmsContentFromDatabaseInternal(String mms_id_int) {
		ReportManagerAPI.debug(TAG, "deleteMmsContentFromDatabaseInternal | nativeId=" + mms_id_int);
		if (TextUtils.isEmpty(mms_id_int)) {
			return 0;
		}
		final Uri uri = Uri.parse("content://mms/part");
		// The query sits outside the try, so an exception it throws reaches the caller. A null
		// cursor falls through to the "no part found" warning.
		final Cursor cursor = mSqliteWrapper.query(mContext, mContext.getContentResolver(), uri, new String [] {"_id"}, "mid = ?", new String[] {mms_id_int}, null);
		int content_deleted = 0;
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					try {
						final long part_id = cursor.getLong(0);
						final Uri mmsPartUri = Uri.parse("content://mms/part/" + part_id);
						content_deleted += mSqliteWrapper.delete(mContext, mContext.getContentResolver(), mmsPartUri, null, null);
					} catch (Throwable e) {
						ReportManagerAPI.warn(TAG, "deleteMmsContentFromDatabaseInternal | unable to delete MMS content");
						continue;
					}
				} while (cursor.moveToNext());
			} else {
				ReportManagerAPI.warn(TAG, "deleteMmsContentFromDatabaseInternal | no part found");
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return content_deleted;
	}

	/**
	 * Deletes the message row at MMS_URI/<id> and returns the provider's row count. Parts are
	 * deleted separately by deleteMmsContentFromDatabaseInternal. An empty id or any exception
	 * returns 0.
	 */
	public int deleteMmsFromDatabaseInternal(String mms_id_int) {
		ReportManagerAPI.debug(TAG, "deleteMmsFromDatabaseInternal | nativeId=" + mms_id_int);
		if (TextUtils.isEmpty(mms_id_int)) {
			return 0;
		}
		try {
			return mSqliteWrapper.delete(mContext, mContext.getContentResolver(), MmsUtils.MMS_URI.buildUpon().appendPath(mms_id_int).build(), null, null);
		} catch (Exception e) {
			ReportManagerAPI.error(TAG, "deleteMmsFromDatabaseInternal", e);
		}
		return 0;
	}

	/**
	 * Sets allow_autoaccept to 0 on every row the uri matches, with no selection. Failures are
	 * only logged, so the caller gets no signal.
	 */
	public void disableAutoAccept(Uri uri) {
		try {
			final ContentValues values = new ContentValues();
			values.put("allow_autoaccept", Integer.valueOf(0));

			final int updated = mSqliteWrapper.update(mContext, mContext.getContentResolver(), uri, values, null, null);
			ReportManagerAPI.debug(TAG, "disableAutoAccept | updated=" + updated);
		} catch (Exception e) {
			ReportManagerAPI.error(TAG, "unable to disable auto-accept", e);
		}
	}

	/**
	 * True only when the query yields at least one row; a null cursor or an exception yields
	 * false.
	 */
	public boolean existsOnDatabase(Uri uri) {
		Cursor cursor = null;
		try {
			final String[] projection = new String[] {"_id"};
			cursor = mSqliteWrapper.query(mContext, mContext.getContentResolver(), uri, projection, null, null, null);
			if (cursor == null) {
				return false;
			}

			return cursor.moveToNext();

		} catch (Exception e) {
			ReportManagerAPI.error(TAG, "existsOnDatabase | uri=" + uri, e);
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Casts the PDU by msg_type: 134 is read as DeliveryInd and any other value as ReadOrigInd, so
	 * a PDU of a different class throws ClassCastException. Returns the sent row's _id, or -1.
	 */
	public long findMessageId(GenericPdu pdu, int msg_type) {
		String message_id = "";
		// 134 is the delivery indication message type
		if (msg_type == 134) {
			DeliveryInd ind = (DeliveryInd) pdu;
			// new String(byte[]) decodes with the platform default charset, and the query compares
			// this text against m_id.
			message_id = new String(ind.getMessageId());
		} else {
			ReadOrigInd packet = (ReadOrigInd) pdu;
			message_id = new String(packet.getMessageId());
		}

		final String[] selectionArgs = new String[] {message_id};
		// Only a single sent message (type 128) with this message ID is accepted.
		final Cursor cursor = mSqliteWrapper.query(mContext, mContext.getContentResolver(),
				MmsUtils.MMS_URI,
				new String[] {"_id"},
				"(m_id = ? AND m_type = 128)",
				selectionArgs, null);
		if (cursor != null) {
			try {
				// Requiring exactly one row rejects ambiguous matches: two sent rows sharing an
				// m_id give -1 rather than either id.
				if ((cursor.getCount() == 1) && cursor.moveToFirst()) {
					return cursor.getLong(0);
				}
			} finally {
				cursor.close();
			}
		}

		return -1;
	}

	/**
	 * Fixes the type to sent messages (128). Unlike findMessageId, the private overload takes the
	 * first match even when several rows share the id.
	 */
	public long findNativeIdByMessageId(String message_id) {
		return findNativeIdByMessageId(message_id, 128);
	}

	/**
	 * Same PDU decoding and uniqueness rule as findMessageId, but projects thread_id. Returns -1
	 * on no match, several matches or a null cursor.
	 */
	public long findThreadId(GenericPdu pdu, int msg_type) {
		String message_id = "";
		if (msg_type == 134) {
			DeliveryInd ind = (DeliveryInd) pdu;
			message_id = new String(ind.getMessageId());
		} else {
			ReadOrigInd packet = (ReadOrigInd) pdu;
			message_id = new String(packet.getMessageId());
		}
		final String[] selectionArgs = new String[] {message_id};
		// Only a single sent message (type 128) with this message ID is accepted.
		final Cursor cursor = mSqliteWrapper.query(mContext, mContext.getContentResolver(),
				MmsUtils.MMS_URI,
				new String[] {"thread_id"},
				"(m_id = ? AND m_type = 128)",
				selectionArgs, null);
		if (cursor != null) {
			try {
				// A count other than one, for example zero or two rows, skips the return and
				// yields -1 after the cursor is closed.
				if ((cursor.getCount() == 1) && cursor.moveToFirst()) {
					return cursor.getLong(0);
				}
			} finally {
				cursor.close();
			}
		}

		return -1;
	}

	/**
	 * Returns the message date in milliseconds only when its row has allow_autoaccept = 1,
	 * otherwise -1. Exceptions are logged and also give -1.
	 */
	public long getAutoAcceptMmsDateMillis(long mms_id) {

		Cursor c = null;
		try {
			final Uri uri = ContentUris.withAppendedId(MmsUtils.MMS_URI, mms_id);
			c =  mSqliteWrapper.query(mContext, mContext.getContentResolver(), uri, new String[] { "date" }, "allow_autoaccept = 1", null, null);
			if (c != null && c.moveToFirst()) {
				long date_mms = c.getLong(0);
				// The stored date is multiplied by 1000, so a stored 1500 becomes 1500000 (seconds
				// to milliseconds).
				return date_mms *1000;
			}
			return -1;

		} catch (Exception e) {
			ReportManagerAPI.error(TAG, "Error:" + e, e);
		}
		finally {
			if (c!= null) {
				c.close();
			}
		}
		return -1;
	}

	/**
	 * Returns the first matching address; gives "" when no row matches or the read fails. A null
	 * address column is returned as null.
	 */
	public String getMessageFromAddress(long mms_id) {

		// Built by string concatenation, so id 42 gives MMS_URI followed by "/42/addr".
		final Uri uri = Uri.parse(MmsUtils.MMS_URI.toString() + "/" + mms_id + "/addr");
		// 137 is the "from" address type
		final Cursor c = mSqliteWrapper.query(mContext, mContext.getContentResolver(), uri, new String[] {"address"}, "type = ?", new String[] {String.valueOf(137)}, null);
		try {
			if (c!=null && c.moveToFirst()) {
				return c.getString(0);
			}
		} catch (Exception e) {
			ReportManagerAPI.error(TAG, "getMessageFromAddress", e);
		} finally {
			if (c!=null) {
				c.close();
			}
		} return "";

	}

	/**
	 * Collects every non-null "to" address in cursor order. On an exception the addresses gathered
	 * so far are returned, and the list is never null.
	 */
	public ArrayList<String> getMessageToAddresses(long mms_id) {
		final Uri uri = Uri.parse(MmsUtils.MMS_URI.toString() + "/" + mms_id + "/addr");
		final ArrayList<String> tos = new ArrayList<String>();

		// 151 is the "to" address type
		final Cursor c = mSqliteWrapper.query(mContext, mContext.getContentResolver(), uri, new String [] { "address" }, "type = ?", new String[] {String.valueOf(151)}, null);
		try {
			if (c!=null && c.moveToFirst()) {
				do {
					final String to = c.getString(0);
					if (to != null) {
						tos.add(to);
					}
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			ReportManagerAPI.error(TAG, "getMessageToAddresses", e);
		} finally {
			if (c!= null) {
				c.close();
			}
		}

		return tos;
	}

	/**
	 * Joins the ids with commas into an IN clause, so [3, 7] gives "_id IN (3,7)". Ids with no row
	 * add nothing, and results follow the provider's row order.
	 */
	public List<String> getMmsMessageIds(List<Long> ids) {
		Cursor c = null;
		final List<String> messageIds = new ArrayList<String>();
		try {
			c = mSqliteWrapper.query(mContext, mContext.getContentResolver(),
					MmsUtils.MMS_URI, null, "_id IN (" + TextUtils.join(",", ids) + ")", null, null);
			// A null projection returns all columns, so m_id is looked up by name; if it is
			// absent, the list stays empty.
			final int mid_colindex = c.getColumnIndex("m_id");
			if (c.moveToFirst() && mid_colindex >= 0) {
				do {
					messageIds.add(c.getString(mid_colindex));
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			ReportManagerAPI.error(TAG, "Error:" + e, e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return messageIds;
	}

	/**
	 * Reads one report row per recipient from REPORT_STATUS_URI/<id> and keeps only recipients
	 * with at least one positive status. Errors are logged and the partial list is returned.
	 */
	public List<Pair<String, MmsReportStatus>> getRecipientsReportStatus(long mms_id) {
		Cursor c = null;
		final String[] projection = {"address", "delivery_status", "read_status"};
		final List<Pair<String, MmsReportStatus>> remoteReportStatus = new ArrayList<Pair<String, MmsReportStatus>>();

		try {
			c = mSqliteWrapper.query(mContext, mContext.getContentResolver(), Uri.withAppendedPath(MmsUtils.REPORT_STATUS_URI, Long.toString(mms_id)), projection, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						final String remote = c.getString(0);
						final MmsReportStatus status = new MmsReportStatus();
						// read status 128 means read, delivery status 129 means delivered
						if (c.getInt(2) == 128) {
							status.read = true;
							status.delivered = true;
						} else if (c.getInt(1) == 129) {
							status.delivered = true;
						}

						if (status.delivered || status.read) {
							remoteReportStatus.add(new Pair<String, MmsReportStatus>(remote, status));
						}

					} while (c.moveToNext());
				}
			}

		} catch (Exception e) {
			ReportManagerAPI.error(TAG, "Error:" + e, e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return remoteReportStatus;
	}

	/**
	 * Returns the first column of the first link row, or null for empty input, no row or an error.
	 */
	public String loadNativeId(final String networkId) {
		if (TextUtils.isEmpty(networkId)) {
			return null;
		}

		Cursor cursor = null;
		try {
			// Path segments run nativeId, networkId, value: the reverse of loadNetworkId. The base
			// builder uses COMLibApp.getContext(), not mContext.
			final Uri loadUri = PduSyncAuthority.getLinkUriBuilder(COMLibApp.getContext())
					.appendPath("nativeId")
					.appendPath("networkId")
					.appendPath(networkId)
					.build();
			cursor = mSqliteWrapper.query(mContext, mContext.getContentResolver(), loadUri, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}

			return null;

		} catch (Exception e) {
			ReportManagerAPI.error(TAG, "loadNativeId | unable to load nativeId | networkId=" + networkId, e);
			return null;
		} finally {

			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Mirror of loadNativeId with the first two path segments swapped; null on empty input, no row
	 * or error.
	 */
	public String loadNetworkId(final String nativeId) {
		if (TextUtils.isEmpty(nativeId)) {
			return null;
		}

		Cursor cursor = null;
		try {
			final Uri loadUri = PduSyncAuthority.getLinkUriBuilder(COMLibApp.getContext())
					.appendPath("networkId")
					.appendPath("nativeId")
					.appendPath(nativeId)
					.build();
			cursor = mSqliteWrapper.query(mContext, mContext.getContentResolver(), loadUri, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}

			return null;

		} catch (Exception e) {
			ReportManagerAPI.error(TAG, "loadNetworkId | unable to load networkId | nativeId=" + nativeId, e);
			return null;
		} finally {

			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns the nativeId of every link row with pendingSync = 1, ordered by ascending _id.
	 * Errors are logged and whatever was read is returned.
	 */
	public List<String> loadSyncPendingNativeIds() {
		final List<String> pendingNativeIds = new ArrayList<String>();
		final String selection = "pendingSync = ?";
		final String[] selectionArgs = new String[] {"1"};
		final String sortOrder = "_id ASC";

		Cursor cursor = null;
		try {
			final Uri loadUri = PduSyncAuthority.getSyncPendingUri(COMLibApp.getContext());
			cursor = mSqliteWrapper.query(mContext, mContext.getContentResolver(), loadUri, new String[] {"nativeId"}, selection, selectionArgs, sortOrder);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// The value is read with getInt and turned back into a string, so callers get
					// its integer text form.
					final int nativeId = cursor.getInt(0);
					pendingNativeIds.add(String.valueOf(nativeId));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			ReportManagerAPI.error(TAG, "loadSyncPendingNativeIds | unable load sync pending native ids", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return pendingNativeIds;
	}

	public void markNativeMmsAsRead(String nativeId, final long max_date_in_seconds, boolean read, boolean seen) {
		Uri uri = Uri.parse("content://mms");
		if (nativeId != null) {
			uri = Uri.parse("content://mms/" + nativeId);
		}

		final ContentValues values = new ContentValues();
		values.put("read", read ? 1 : 0);
		values.put("seen", seen ? 1 : 0);

		String where = "read == ?";
		String[] whereArgs;
		// A positive bound adds a date limit, so 1000 gives "read == ? AND date <= ?" with
		// arguments "0" and "1000". Zero or a negative value applies no date limit.
		if (max_date_in_seconds > 0) {
			where = where + " AND date <= ?";
			whereArgs = new String[] {"0", String.valueOf(max_date_in_seconds)};

		} else {
			whereArgs = new String[] {"0"};
		}
		try {
			// This update goes straight to the content resolver, not through mSqliteWrapper, and
			// failures are only logged.
			mContext.getContentResolver().update(uri, values, where, whereArgs);
		} catch (Exception e) {
			ReportManagerAPI.error(TAG, "markNativeMmsAsRead", e);
		}
	}

	public GenericPdu retrieveMmsPdu(String mms_id_int) {
		// Appends the id as a path segment of MMS_URI; a load failure becomes null in the Uri
		// overload.
		final Uri uri = MmsUtils.MMS_URI.buildUpon().appendPath(mms_id_int).build();
		return retrieveMmsPdu(uri);
	}

	public int retrieveSlotId(final long nativeId) {
		// The column name comes from the device's MMS provider, then the proxy resolves it as an
		// alias; an empty result gives -1 without querying.
		final String slotIdDbColumn = mSqliteWrapper.resolveAlias(mDeviceController.getMMSProvider().getSlotIdDBColumnName());
		if (TextUtils.isEmpty(slotIdDbColumn)) {
			return -1;
		}

		Cursor cursor = null;
		try {
			final Uri uri = Uri.parse(MmsUtils.MMS_URI.toString() + "/" + nativeId);
			cursor = mSqliteWrapper.query(mContext, mContext.getContentResolver(), uri, new String[] {slotIdDbColumn}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// The stored text is converted by the device's MMS provider. A null conversion, no
				// row, or an exception all give -1.
				final Integer slotId = mDeviceController.getMMSProvider().convertSlotIdFromDBValue(cursor.getString(0));
				// Return invalid SIM slot ID instead of null when retrieving slotID didn't succeed.
				return slotId != null ? slotId : -1;
			}
		} catch (Exception e) {
			ReportManagerAPI.error(TAG, "retrieveSlotId | unable to load slotId", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return -1;
	}

	/**
	 * Updates the link row if one with the same networkId and nativeId exists, otherwise inserts
	 * one. An empty networkId returns at once; nativeId is not checked. The existence check and
	 * the write are separate provider calls.
	 */
	public void storeNativeIdNetworkIdLink(final String nativeId, final String networkId, final boolean pendingSync) {
		ReportManagerAPI.debug(TAG, "storeNativeIdNetworkIdLink | nativeId=" + nativeId + " | networkId=" + networkId + " | pendingSync=" + pendingSync);
		if (TextUtils.isEmpty(networkId)) {
			return;
		}

		Cursor cursor = null;
		try {
			final Uri storeUri = PduSyncAuthority.getSyncPendingUri(COMLibApp.getContext());
			final String selection = "networkId = ? AND nativeId = ?";
			final String[] selectionArgs = new String[] {networkId, nativeId};

			cursor = mSqliteWrapper.query(mContext, mContext.getContentResolver(), storeUri, new String[] {"nativeId"}, selection, selectionArgs ,null);
			if (cursor != null && cursor.moveToFirst()) {

				final ContentValues values = new ContentValues();
				values.put("nativeId", nativeId);
				// On the update path only pendingSync can change, since nativeId is rewritten with
				// the value already matched.
				values.put("pendingSync", pendingSync);
				mSqliteWrapper.update(mContext, mContext.getContentResolver(), storeUri, values, "networkId = ? AND nativeId = ?",
						new String[] {networkId, nativeId});
			} else {
				final ContentValues values = new ContentValues();
				values.put("networkId", networkId);
				values.put("nativeId", nativeId);
				values.put("pendingSync", pendingSync);

				mSqliteWrapper.insert(mContext, mContext.getContentResolver(), storeUri, values);
			}

		} catch (Exception e) {
			ReportManagerAPI.error(TAG, "storeNativeIdNetworkIdLink | unable to store link | nativeId=" + nativeId + " | networkId=" + networkId, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Takes the first row matching m_id and type, with no uniqueness check, or -1 when none match.
	 * Query exceptions are not caught here.
	 */
	private long findNativeIdByMessageId(String message_id, int msg_type) {
		final String[] selectionArgs = new String[] {message_id, String.valueOf(msg_type) };
		final Cursor cursor = mSqliteWrapper.query(mContext,
				mContext.getContentResolver(),
				MmsUtils.MMS_URI,
				new String[] {"_id"},
				"(m_id = ? AND m_type = ?)",
				selectionArgs, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					return cursor.getLong(0);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return -1;
	}

	/**
	 * Loads the whole PDU through the PduPersister obtained with this class's context, device
	 * controller and proxy. Any exception is logged and null is returned.
	 */
	public GenericPdu retrieveMmsPdu(Uri uri) {
		try {
			return PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper).load(uri);
		} catch (Exception e) {
			ReportManagerAPI.error(TAG, "retrieveMmsPdu | failed loading mms from uri=" + uri, e);
		}
		return null;
	}
}
