/*
 * Reads and writes the phone's call log through a ContentResolver, converting between call-log
 * rows and NativeCall objects. setup() runs in the constructor and again on each device-info
 * reload request once init() has subscribed. It decides whether a SIM slot column and a
 * number-presentation column are usable and builds the projection mAllColumns, whose order the
 * COLUMN_*_IDX constants follow. The id/date/state queries return MinimalEntryInfo; getFullEntries
 * returns NativeCall objects with the slot id resolved through the call provider. mLocker guards
 * the setup fields and the reused multi-id query context, and reset() ends the subscription.
 */
package com.dortatra.wcl.sync;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.IntDef;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.PlatformService;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The call database abstraction. Provides handy functions to access the phone's call database.
 */
@SuppressWarnings("RedundantIfStatement")
class CallDB implements BaseColumns, PlatformService.ReloadDeviceInfoCallback {

	private static final String	TAG							= "COMLib.CallDB";

	// query raw column indexes
	private static final int	COLUMN_NUMBER_IDX			= 0;
	/**
	 * Positions 0 to 8 must match the order of mAllColumns built in setup(); reordering one side
	 * without the other makes toNativeCall and the slot lookup read the wrong column.
	 */
	private static final int	COLUMN_TYPE_IDX				= 1;
	private static final int	COLUMN_DATE_IDX				= 2;
	private static final int	COLUMN_DURATION_IDX			= 3;
	private static final int	COLUMN_NEW_IDX				= 4;
	private static final int	COLUMN_SLOT_ID_IDX			= 5;
	private static final int	COLUMN_ID_IDX				= 6;
	private static final int	COLUMN_PRESENTATION_RESTRICTED_IDX	= 7;
	private static final int	COLUMN_IS_READ_IDX			= 8;

	/**
	 * Raw type codes matched alongside the framework constants: the reading paths map 5 and 10 to
	 * rejected, and 7 together with MISSED_TYPE to missed.
	 */
	private static final int	TYPE_REJECTED				= 5;
	private static final int	TYPE_REJECTED_ALT			= 10;

	private static final int	TYPE_MISSED_ALT				= 7;

	/**
	 * Selection for a single row; the id is always passed as a bound argument rather than
	 * concatenated into the SQL.
	 */
	private static final String	SQL_WHERE_ID				= _ID + " = ?";

	/**
	 * Minimal call database entry.
	 */
	static class MinimalEntryInfo {	// NOPMD - UnusedModifier

		/**
		 * The possible states for a call.
		 */
		@Retention(RetentionPolicy.SOURCE)
		@IntDef({STATE_NONE, STATE_MISSED, STATE_REJECTED})
		public @interface State {}

		/**
		 * STATE_NONE covers every type that is neither missed nor rejected, so outgoing and
		 * answered incoming calls are not told apart here.
		 */
		private static final int STATE_NONE = 0;

		private static final int STATE_MISSED = 1;

		private static final int STATE_REJECTED = 2;

		private final long mId;

		/**
		 * Derived by the readers as NEW == 0, so a row with NEW = 1 is reported unread.
		 */
		private final boolean mRead;

		private final int mState;

		private final long mTimestamp;

		MinimalEntryInfo(long id, long timestamp, boolean read, @State int state)	// NOPMD - UnusedModifier
		{
			mId = id;
			mRead = read;
			mState = state;
			mTimestamp = timestamp;
		}

		public long getId() {
			return mId;
		}

		public @State int getState() {
			return mState;
		}

		public long getTimestamp() {
			return mTimestamp;
		}

		public boolean isRead() {
			return mRead;
		}
	}

	/**
	 * Builds the values for an insert or update; the slot column is added by setEntries, not here.
	 * Among incoming calls missed wins over rejected, so a call flagged both missed and rejected
	 * is written as MISSED_TYPE; any non-incoming call is written as OUTGOING_TYPE.
	 */
	private static ContentValues fromNativeCall(NativeCall nativeCall) {
		// Sized for the seven keys put below; setEntries may add an eighth for the slot column.
		final ContentValues contentValues = new ContentValues(7);
		contentValues.put(android.provider.CallLog.Calls.NUMBER, nativeCall.getPeer());
		int nativeCallType = android.provider.CallLog.Calls.OUTGOING_TYPE;
		if (nativeCall.isIncoming()) {
			if (nativeCall.isMissed()) {
				nativeCallType = android.provider.CallLog.Calls.MISSED_TYPE;
			} else {
				if (nativeCall.isRejected()) {
					nativeCallType = android.provider.CallLog.Calls.REJECTED_TYPE;
				} else {
					nativeCallType = android.provider.CallLog.Calls.INCOMING_TYPE;
				}
			}
		}
		contentValues.put(android.provider.CallLog.Calls.TYPE, nativeCallType);
		contentValues.put(android.provider.CallLog.Calls.DATE, nativeCall.getTimestamp());
		contentValues.put(android.provider.CallLog.Calls.DURATION, nativeCall.getDuration());
		// NEW and IS_READ are always written as opposites of the displayed flag, e.g. displayed =
		// false gives NEW = true and IS_READ = false.
		contentValues.put(android.provider.CallLog.Calls.NEW, !nativeCall.isDisplayed());
		contentValues.put(android.provider.CallLog.Calls.IS_READ, nativeCall.isDisplayed());
		final int numberPresentation = 1;
		contentValues.put(android.provider.CallLog.Calls.NUMBER_PRESENTATION, numberPresentation);
		return contentValues;
	}

	/**
	 * Reads the row at the cursor's current position, so the caller must already have moved onto a
	 * row and must have queried with mAllColumns for the index constants to hold.
	 */
	private static NativeCall toNativeCall(Cursor cursor, boolean useNumberPresentation) {
		final NativeCall result = new NativeCall();

		final String anonymous = "2";
		final String anonymousUnknown = "-2";

		String peer = null;
		// Column 7 holds the real presentation value only when setup() found a presentation
		// column; otherwise setup() puts _ID there, so it must not be read as a presentation.
		if (useNumberPresentation) {
			peer =
			        cursor.getInt(COLUMN_PRESENTATION_RESTRICTED_IDX) != android.provider.CallLog.Calls.PRESENTATION_RESTRICTED
			                ? cursor.getString(COLUMN_NUMBER_IDX)
			                : null;
		} else {
			// Without a presentation column, '2' or '-2' in the number column mark an anonymous caller.
			final String rawNumber = cursor.getString(COLUMN_NUMBER_IDX);
			peer =
			        anonymous.equals(rawNumber) || anonymousUnknown.equals(rawNumber)
			                ? null
			                : rawNumber;
		}
		result.setPeer(peer);
		result.setTimestamp(cursor.getLong(COLUMN_DATE_IDX));
		result.setDuration(cursor.getLong(COLUMN_DURATION_IDX));
		// Video is not read from the call log; every converted call is marked as without video.
		result.setHasVideo(false);
		// Displayed when either flag says so, e.g. NEW = 1 with IS_READ = 1 gives true, while NEW
		// = 1 with IS_READ = 0 gives false.
		result.setDisplayed(cursor.getInt(COLUMN_NEW_IDX) <= 0 || cursor.getInt(COLUMN_IS_READ_IDX) > 0);
		result.setNativeId(cursor.getLong(COLUMN_ID_IDX));

		// call type
		switch (cursor.getInt(COLUMN_TYPE_IDX)) {
			case android.provider.CallLog.Calls.OUTGOING_TYPE:
				result.setIncoming(false);
				result.setMissed(false);
			break;
			case android.provider.CallLog.Calls.INCOMING_TYPE:
				result.setIncoming(true);
				result.setMissed(false);
			break;
			case TYPE_MISSED_ALT:
			case android.provider.CallLog.Calls.MISSED_TYPE:
				result.setIncoming(true);
				result.setMissed(true);
			break;
			case TYPE_REJECTED_ALT:
			case TYPE_REJECTED:
				result.setIncoming(true);
				result.setRejected(true);
			break;
			default:
				// nothing
		}

		return result;
	}

	/**
	 * The platform service.
	 */
	private final PlatformService	mPlatformService;

	/**
	 * The content resolver.
	 */
	private final ContentResolver	mResolver;

	/**
	 * Guards the fields set by setup() and the shared mMultipleIdQueryCtx, which is refilled in
	 * place, so filling it and issuing the query must happen under the same lock.
	 */
	private final Object			mLocker						= new Object();

	/**
	 * Multiple id query context.
	 */
	private MultipleColumnQueryCtx	mMultipleIdQueryCtx;

	/**
	 * Should use {@link #mSlotIdColumnName} value?
	 */
	private boolean					mUseSlotId;

	/**
	 * The slotId column name.
	 */
	private String					mSlotIdColumnName;

	/**
	 * Projection used by getFullEntries; replaced as a whole by each setup() run.
	 */
	private String[]				mAllColumns;

	/**
	 * Passed to toNativeCall to choose between the presentation column and the "2"/"-2" number
	 * check.
	 */
	private boolean					mUseNumberPresentation;

	/**
	 * setup() runs here so the projection and flags are ready before any query, even if init() is
	 * never called.
	 */
	CallDB(ContentResolver resolver, PlatformService platformService) {	// NOPMD - UnusedModifier
		mResolver = resolver;
		mPlatformService = platformService;
		setup();
	}

	/**
	 * Issues one delete per id. An exception aborts the remaining ids; it is logged, and true is
	 * returned in every case.
	 */
	boolean deleteEntries(long[] ids) {
		if (ids.length == 0) {
			return true;
		}

		try {
			for (final long id : ids) {
				mResolver.delete(
				        android.provider.CallLog.Calls.CONTENT_URI,
				        SQL_WHERE_ID,
				        new String[] {
				                String.valueOf(id)
				        });
			}
		} catch (final Exception e) {
			ReportManagerAPI.error(TAG, "exception", e);
		}

		return true;
	}

	/**
	 * @param order true if {@link android.provider.CallLog calls} should be sorted from the newest to the oldest.
	 *        false otherwise.
	 * @return A list of {@link android.provider.CallLog calls}.
	 */
	List<MinimalEntryInfo> getAllEntries(boolean order) {
		// Projection positions 0 to 3 are read by index below. Returns null when the cursor is
		// null or has no rows, but the list gathered so far when an exception occurs.
		Cursor cursor = null;
		final ArrayList<MinimalEntryInfo> result = new ArrayList<>();
		try {
			cursor =
			        mResolver.query(
			                android.provider.CallLog.Calls.CONTENT_URI,
			                new String[] {
			                        _ID,
			                        android.provider.CallLog.Calls.DATE,
			                        android.provider.CallLog.Calls.NEW,
			                        android.provider.CallLog.Calls.TYPE
			                },
			                null,
			                null,
			                android.provider.CallLog.Calls.DATE + (order ? " DESC" : " ASC"));
			if (cursor == null || !cursor.moveToFirst()) {
				ReportManagerAPI.error(TAG, "no results!");
				return null;
			}

			result.ensureCapacity(cursor.getCount());
			do {
				final int stateType = cursor.getInt(3);
				final int state;
				switch (stateType) {
					case TYPE_REJECTED:
					case TYPE_REJECTED_ALT:
						state = MinimalEntryInfo.STATE_REJECTED;
					break;
					case TYPE_MISSED_ALT:
					case android.provider.CallLog.Calls.MISSED_TYPE:
						state = MinimalEntryInfo.STATE_MISSED;
					break;
					default:
						state = MinimalEntryInfo.STATE_NONE;
				}
				// Read is true when NEW is 0, e.g. NEW = 1 gives an unread entry.
				result.add(
				        new MinimalEntryInfo(cursor.getLong(0), cursor.getLong(1), cursor.getInt(2) == 0, state));
			} while (cursor.moveToNext());

			return result;
		} catch (final Exception e) {
			ReportManagerAPI.error(TAG, "exception", e);
			return result;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Ids are read with getInt, newest first. An empty log gives an empty list rather than null.
	 */
	List<Integer> getAllIds() {
		Cursor cursor = null;
		try {
			final List<Integer> result = new ArrayList<>();
			cursor =
			        mResolver.query(
			                android.provider.CallLog.Calls.CONTENT_URI,
			                new String[] {
			                        _ID
			                },
			                null,
			                null,
			                android.provider.CallLog.Calls.DATE + " DESC");
			if (!(cursor != null && cursor.moveToFirst())) {
				return result;
			}
			do {
				result.add(cursor.getInt(0));
			} while (cursor.moveToNext());
			return result;
		} catch (final Exception e) {
			ReportManagerAPI.error(TAG, "getAllIds", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Reached only after an exception, so a failure also yields an empty list.
		return new ArrayList<>();
	}

	/**
	 * One id uses the fixed id selection; any other count, including zero, goes through the shared
	 * multi-id context. No sort order is given, so rows come in provider order, and ids with no
	 * row are simply absent. Returns null when nothing matches.
	 */
	List<MinimalEntryInfo> getEntries(List<Long> ids) {
		Cursor cursor = null;

		ArrayList<MinimalEntryInfo> result = new ArrayList<>();
		result.ensureCapacity(ids.size());

		try {
			if (ids.size() == 1) {
				cursor =
				        mResolver.query(
				                android.provider.CallLog.Calls.CONTENT_URI,
				                new String[] {
				                        _ID,
				                        android.provider.CallLog.Calls.DATE,
				                        android.provider.CallLog.Calls.NEW,
				                        android.provider.CallLog.Calls.TYPE
				                },
				                SQL_WHERE_ID,
				                new String[] {
				                        String.valueOf(ids.get(0))
				                },
				                null);
				if (cursor == null || !cursor.moveToFirst()) {
					ReportManagerAPI.error(TAG, "no results!");
					return null;
				}

				final int state;
				final int stateType = cursor.getInt(3);
				switch (stateType) {
					case TYPE_REJECTED:
					case TYPE_REJECTED_ALT:
						state = MinimalEntryInfo.STATE_REJECTED;
					break;
					case TYPE_MISSED_ALT:
					case android.provider.CallLog.Calls.MISSED_TYPE:
						state = MinimalEntryInfo.STATE_MISSED;
					break;
					default:
						state = MinimalEntryInfo.STATE_NONE;
				}

				result.add(
				        new MinimalEntryInfo(cursor.getLong(0), cursor.getLong(1), cursor.getInt(2) == 0, state));
			} else {
				// The lock covers only preparing the context and issuing the query; the cursor is
				// read after it is released.
				synchronized (mLocker) {
					// Reuses the existing context when its argument array has room, e.g. a context
					// built for 10 ids serves a call with 4 ids, while 12 ids builds a new one.
					if (mMultipleIdQueryCtx != null && mMultipleIdQueryCtx.args.length >= ids.size()) {
						mMultipleIdQueryCtx.fillArgs(ids);
					} else {
						mMultipleIdQueryCtx = new MultipleColumnQueryCtx(_ID, ids);
					}

					cursor =
					        mResolver.query(
					                android.provider.CallLog.Calls.CONTENT_URI,
					                new String[] {
					                        _ID,
					                        android.provider.CallLog.Calls.DATE,
					                        android.provider.CallLog.Calls.NEW,
					                        android.provider.CallLog.Calls.TYPE
					                },
					                mMultipleIdQueryCtx.query,
					                mMultipleIdQueryCtx.args,
					                null);
				}
				if (cursor == null || !cursor.moveToFirst()) {
					ReportManagerAPI.error(TAG, "no results!");
					return null;
				}

				do {
					final int state;
					final int stateType = cursor.getInt(3);
					switch (stateType) {
						case TYPE_REJECTED:
						case TYPE_REJECTED_ALT:
							state = MinimalEntryInfo.STATE_REJECTED;
						break;
						case TYPE_MISSED_ALT:
						case android.provider.CallLog.Calls.MISSED_TYPE:
							state = MinimalEntryInfo.STATE_MISSED;
						break;
						default:
							state = MinimalEntryInfo.STATE_NONE;
					}

					result.add(
					        new MinimalEntryInfo(cursor.getLong(0), cursor.getLong(1), cursor.getInt(2) == 0, state));
				} while (cursor.moveToNext());
			}
		} catch (final Exception e) {
			ReportManagerAPI.error(TAG, "exception", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Same single and multi-id split as getEntries, but with the full projection, date ordering
	 * and conversion to NativeCall. The whole read runs under mLocker so a concurrent setup()
	 * cannot swap mAllColumns or the flags mid-read. Slot values are cached per raw value only for
	 * this call.
	 */
	@SuppressWarnings({"unused", "FieldCanBeLocal"})
	List<NativeCall> getFullEntries(boolean order, List<Long> ids) {
		Cursor cursor = null;

		ArrayList<NativeCall> result = new ArrayList<>();
		result.ensureCapacity(ids.size());

		final Map<String, Integer> cache = new HashMap<>();
		try {
			if (ids.size() == 1) {
				synchronized (mLocker) {
					cursor =
					        mResolver.query(
					                android.provider.CallLog.Calls.CONTENT_URI,
					                mAllColumns,
					                SQL_WHERE_ID,
					                new String[] {
					                        String.valueOf(ids.get(0))
					                },
					                android.provider.CallLog.Calls.DATE + (order ? " DESC" : " ASC"));
					if (cursor == null || !cursor.moveToFirst()) {
						ReportManagerAPI.error(TAG, "no results!");
						return null;
					}
					NativeCall nativeCall = toNativeCall(cursor, mUseNumberPresentation);

					// With no slot column, position 5 holds _ID, so it is only read when
					// mUseSlotId is set; a NULL slot value leaves the call's slot id untouched.
					if (mUseSlotId && !cursor.isNull(COLUMN_SLOT_ID_IDX)) {
						final String dbValue = cursor.getString(COLUMN_SLOT_ID_IDX);
						Integer slotId = cache.get(dbValue);
						if (slotId == null) {
							slotId =
							        mPlatformService.deviceController().getCallProvider().convertSlotIdFromDBValue(
							                dbValue);
							// Only successful conversions are cached, so a value that fails to
							// convert is retried for each row that carries it.
							if (slotId != null) {
								cache.put(dbValue, slotId);
							}
						}
						if (slotId == null) {
							ReportManagerAPI.error(TAG, "failed to obtain slotId | dbValue=" + dbValue);
						} else {
							nativeCall.setSlotId(slotId);
						}
					}
					result.add(nativeCall);
				}
			} else {
				synchronized (mLocker) {
					if (mMultipleIdQueryCtx != null && mMultipleIdQueryCtx.args.length >= ids.size()) {
						mMultipleIdQueryCtx.fillArgs(ids);
					} else {
						mMultipleIdQueryCtx = new MultipleColumnQueryCtx(_ID, ids);
					}

					cursor =
					        mResolver.query(
					                android.provider.CallLog.Calls.CONTENT_URI,
					                mAllColumns,
					                mMultipleIdQueryCtx.query,
					                mMultipleIdQueryCtx.args,
					                android.provider.CallLog.Calls.DATE + (order ? " DESC" : " ASC"));
					if (cursor == null || !cursor.moveToFirst()) {
						ReportManagerAPI.error(TAG, "no results!");
						return null;
					}
					result.ensureCapacity(cursor.getCount());
					do {
						NativeCall nativeCall = toNativeCall(cursor, mUseNumberPresentation);

						// Same slot resolution as the single-id branch, with the per-call cache
						// saving one provider conversion per repeated value.
						if (mUseSlotId && !cursor.isNull(COLUMN_SLOT_ID_IDX)) {
							final String dbValue = cursor.getString(COLUMN_SLOT_ID_IDX);
							Integer slotId = cache.get(dbValue);
							if (slotId == null) {
								slotId =
								        mPlatformService.deviceController().getCallProvider().convertSlotIdFromDBValue(
								                dbValue);
								if (slotId != null) {
									cache.put(dbValue, slotId);
								}
							}
							if (slotId == null) {
								ReportManagerAPI.error(TAG, "failed to obtain slotId | dbValue=" + dbValue);
							} else {
								nativeCall.setSlotId(slotId);
							}
						}
						result.add(nativeCall);
					} while (cursor.moveToNext());
				}
			}
		} catch (final Exception e) {
			ReportManagerAPI.error(TAG, "exception", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// sanity check
		if (result.size() < ids.size()) {
			// Also reached after an exception, so a partial list is returned with this warning;
			// the null returns above skip it.
			ReportManagerAPI.warn(
			        TAG,
			        "less entries were returned: " + "outCount=" + result.size() + " inCount=" + ids.size());
		}

		return result;
	}

	/**
	 * Subscribes so later device-info reload requests rerun setup(); pair with reset().
	 */
	void init() {
		PlatformService.subscribeDeviceInfoReloadRequired(this);
	}

	@Override
	public void onRequireDeviceInfoReload() {
		setup();
	}

	void reset() {
		PlatformService.unsubscribeDeviceInfoReloadRequired(this);
	}

	/**
	 * Writes the batch under mLocker. A native id of -1 means insert, and the new row id is
	 * written back into the NativeCall; any other id updates that row. An exception on one call is
	 * logged and the loop moves on, and true is always returned.
	 */
	boolean setEntries(List<NativeCall> nativeCalls) {
		synchronized (mLocker) {
			SparseArray<String> slotIds = new SparseArray<>();

			for (final NativeCall nativeCall : nativeCalls) {
				final ContentValues contentValues = fromNativeCall(nativeCall);

				if (mUseSlotId) {
					// Slot values are cached per slot id for this batch only; a null conversion
					// result is stored as null and is therefore computed again on the next lookup.
					String slotDbValue = slotIds.get(nativeCall.getSlotId());
					if (slotDbValue == null) {
						slotDbValue =
						        mPlatformService.deviceController().getCallProvider().convertSlotIdToDBValue(
						                nativeCall.getSlotId());
						slotIds.put(nativeCall.getSlotId(), slotDbValue);
					}

					// Null or empty values leave the slot column out of the written row.
					if (!TextUtils.isEmpty(slotDbValue)) {
						contentValues.put(mSlotIdColumnName, slotDbValue);
					}
				}

				try {
					if (nativeCall.getNativeId() == -1) {
						final Uri uri =
						        mResolver.insert(android.provider.CallLog.Calls.CONTENT_URI, contentValues);
						if (uri != null) {
							nativeCall.setNativeId(ContentUris.parseId(uri));
						}
					} else {
						mResolver.update(
						        ContentUris.withAppendedId(
						                android.provider.CallLog.Calls.CONTENT_URI,
						                nativeCall.getNativeId()),
						        contentValues,
						        null,
						        null);
					}
				} catch (final Exception e) {
					ReportManagerAPI.error(TAG, "exception", e);
				}
			}
		}
		return true;
	}

	/**
	 * The slot column is used only on a multi-SIM device whose call provider names one; otherwise
	 * _ID fills that position, and likewise for the presentation column. This keeps the nine
	 * indexes fixed: e.g. a single-SIM device with no presentation column gets _ID at positions 5,
	 * 6 and 7, and both flags false so 5 and 7 are never interpreted.
	 */
	private void setup() {
		synchronized (mLocker) {
			String slotId = null;
			if (mPlatformService.deviceController().getTelephonyManager().isMultiSIMDevice()) {
				slotId = mPlatformService.deviceController().getCallProvider().getSlotIdDBColumnName();
			}
			if (slotId == null) {
				mUseSlotId = false;
				mSlotIdColumnName = _ID;
			} else {
				mUseSlotId = true;
				mSlotIdColumnName = slotId;
			}

			String presentation =
			        mPlatformService.deviceController().getCallProvider().getNumberPresentationColumnName();
			if (presentation == null) {
				mUseNumberPresentation = false;
				presentation = _ID;
			} else {
				mUseNumberPresentation = true;
			}

			mAllColumns =
			        new String[] {
			                android.provider.CallLog.Calls.NUMBER,
			                android.provider.CallLog.Calls.TYPE,
			                android.provider.CallLog.Calls.DATE,
			                android.provider.CallLog.Calls.DURATION,
			                android.provider.CallLog.Calls.NEW,
			                mSlotIdColumnName,
			                _ID,
			                presentation,
			                android.provider.CallLog.Calls.IS_READ
			        };
		}
	}
}
