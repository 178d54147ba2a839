/*
 * A ContentProvider over the pdu_sync table, which links a nativeId to a networkId. onCreate
 * registers three URI patterns under the sync authority and picks the database helper, so it must
 * run before any other call. insert writes one row inside a transaction when both ids are present.
 * query returns the whole table, or it looks up one id by the other. update is handled only on the
 * base URI, delete throws, and getType returns null.
 */
package com.dortatra.wcl.sync.live.mms;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.dortatra.wcl.ReportManagerAPI;

import unnamed.PduSyncAuthority;

public class WclMmsSyncProvider extends ContentProvider {
    /**
     * Match codes returned by mURLMatcher; the code names the column that a lookup returns.
     */
    private static final int MMS_SYNC = 0;
    private static final int MMS_SYNC_NATIVE_ID = 1;
    private static final int MMS_SYNC_NETWORK_ID = 2;

    private static final boolean LOCAL_LOGV = true;

    private static final String TAG = "COMLib.Sync.Live.WclMmsSyncProvider";

    private SQLiteOpenHelper mOpenHelper;

    private final UriMatcher mURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        throw new UnsupportedOperationException("TODO Implement delete operation");
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues content) {
        final int match = mURLMatcher.match(uri);
        ReportManagerAPI.debug(TAG, "Insert uri=" + uri + ", match=" + match);

        switch (match) {
            case MMS_SYNC:
                final String networkId = content.getAsString("networkId");
                final String nativeId = content.getAsString("nativeId");
                // Both ids must be non-empty; any other keys in content are inserted as columns
                // too.
                if (!TextUtils.isEmpty(networkId)
                        && !TextUtils.isEmpty(nativeId)) {
                    final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
                    long id = -1;
                    try {
                        // The transaction is committed only if createLink returns without
                        // throwing.
                        db.beginTransaction();
                        id = createLink(db, content);
                        db.setTransactionSuccessful();
                    } catch (final Exception ex) {
                        ReportManagerAPI.error(TAG, "storeLink | unable to store mms", ex);
                    } finally {
                        if (db != null) {
                            db.endTransaction();
                        }
                    }
                    // When the insert fails, id stays -1 and that value is still appended to the
                    // returned URI.
                    return ContentUris.withAppendedId(PduSyncAuthority.getContentUri(getContext()), id);
                } else {
                    ReportManagerAPI.warn(TAG, "Insert | invalid params" +
                            " | networkId=" + networkId +
                            " | nativeId=" + nativeId);
                }
                break;
            default:
                ReportManagerAPI.error(TAG, "insert: invalid request: " + uri);
        }

        return null;
    }

    private long createLink(final SQLiteDatabase db, final ContentValues content) {
        long id = -1;

        if (db == null ||
                content == null || content.size() == 0) {
            ReportManagerAPI.error(TAG, "createLink | invalid args");
            return id;
        }

        try {
            // SQLiteDatabase.insert returns -1 on failure instead of throwing in most cases.
            id = db.insert("pdu_sync", null, content);
            ReportManagerAPI.info(TAG, "createLink | insert id=" + id);
        } catch (final Exception ex) {
            ReportManagerAPI.error(TAG, "updateLink | unable to update mms", ex);
        }

        return id;
    }

    @Override
    public boolean onCreate() {
        ReportManagerAPI.debug(TAG, "WclMmsProvider | onCreate");
        final String peer = PduSyncAuthority.getAuthority(getContext());
        // A null path matches the bare authority with no path segments.
        mURLMatcher.addURI(peer, null, MMS_SYNC);
        // "*" accepts any final segment, which is taken as a networkId.
        mURLMatcher.addURI(peer, "nativeId/networkId/*", MMS_SYNC_NATIVE_ID);
        // "#" only matches a numeric final segment; for example, .../networkId/nativeId/42 returns
        // the networkId column for rows where nativeId = '42'.
        mURLMatcher.addURI(peer, "networkId/nativeId/#", MMS_SYNC_NETWORK_ID);
        mOpenHelper = WclMmsSmsDatabaseHelper.getInstanceForCe(getContext());
        return true;
    }

    @Override
    public Cursor query(final Uri url, final String[] projectionIn, final String selection, final String[] selectionArgs,
                        final String sort) {
        String[] projection = projectionIn;
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        final int match = mURLMatcher.match(url);
        ReportManagerAPI.debug(TAG, "Query uri=" + url + ", match=" + match);

        switch (match) {
            case MMS_SYNC:
                break;

            case MMS_SYNC_NATIVE_ID:
                // For .../nativeId/networkId/abc this is "abc"; the caller's projection is
                // replaced with just nativeId.
                final String networkId = url.getLastPathSegment();
                if (!TextUtils.isEmpty(networkId)) {
                    projection = new String[]{"nativeId"};
                    qb.appendWhere("networkId = ");
                    // The value is quoted and escaped; SQLiteQueryBuilder ANDs this clause with
                    // any caller selection.
                    qb.appendWhereEscapeString(networkId);
                } else {
                    ReportManagerAPI.warn(TAG, "query: invalid request: " + url);
                    return null;
                }
                break;

            case MMS_SYNC_NETWORK_ID:
                final String nativeId = url.getLastPathSegment();
                if (!TextUtils.isEmpty(nativeId)) {
                    projection = new String[]{"networkId"};
                    qb.appendWhere("nativeId = ");
                    qb.appendWhereEscapeString(nativeId);
                } else {
                    ReportManagerAPI.warn(TAG, "query: invalid request: " + url);
                    return null;
                }
                break;

            default:
                ReportManagerAPI.error(TAG, "query: invalid request: " + url);
                return null;
        }

        // Rows default to insertion order by _id when no sort is given.
        final String orderBy = TextUtils.isEmpty(sort) ? "_id ASC" : sort;

        Cursor c = null;
        try {
            final SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            qb.setTables("pdu_sync");
            c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        } catch (final SQLiteException ex) {
            // A bad selection or sort from the caller produces a null cursor instead of an
            // exception.
            ReportManagerAPI.error(TAG, "returning NULL cursor, query: " + url, ex);
            return null;
        }

        // Tell the cursor what uri to watch, so it knows when its source data changes
        c.setNotificationUri(getContext().getContentResolver(), url);
        return c;
    }

    @Override
    public int update(final Uri url, final ContentValues values, final String selection, final String[] selectionArgs) {
        final int match = mURLMatcher.match(url);
        ReportManagerAPI.debug(TAG, "Update uri=" + url + ", match=" + match);

        switch (match) {
            case MMS_SYNC:
                // Updates every row matching the caller's selection and returns the affected
                // count; other URIs return 0.
                final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
                return db.update("pdu_sync", values,
                        selection, selectionArgs);

            default:
                ReportManagerAPI.warn(TAG, "Update operation for '" + url + "' not implemented.");
                break;
        }
        return 0;
    }
}
