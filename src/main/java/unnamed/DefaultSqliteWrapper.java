/*
 * Extends DefaultContentQueryHelper, running each URI through an optional translator first. Query
 * and insert reuse the parent's error handling on the translated URI. Update and delete catch the
 * same three exception types themselves and return 0 rows. resolveAlias maps a column name through
 * the optional column translator, or returns it unchanged.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

/**
 * Content provider access that can be redirected: every URI goes through the URI translator and
 * resolveAlias through the column translator (both optional). Errors give null, or 0 rows.
 */
public class DefaultSqliteWrapper extends DefaultContentQueryHelper implements ContentResolverProxy {

    private static final String TAG = "DefaultSqliteWrapper";

    private final UriTranslator mUriTranslator;
    private final ColumnTranslator mColumnTranslator;

    public DefaultSqliteWrapper() {
        // With no translators every URI and column name passes unchanged, so this acts like the
        // parent plus update and delete.
        this(null, null);
    }

    public DefaultSqliteWrapper(UriTranslator uriTranslator, ColumnTranslator columnTranslator) {
        mUriTranslator = uriTranslator;
        mColumnTranslator = columnTranslator;
    }

    private Uri translate(Uri uri) {
        // A null translator means the URI is used as given.
        return mUriTranslator != null ? mUriTranslator.translate(uri) : uri;
    }

    @Override
    public Cursor query(Context context, ContentResolver resolver, Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {
        return super.query(context, resolver, translate(uri), projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Uri insert(Context context, ContentResolver resolver, Uri uri, ContentValues values) {
        return super.insert(context, resolver, translate(uri), values);
    }

    @Override
    public int update(Context context, ContentResolver resolver, Uri uri, ContentValues values,
                      String where, String[] selectionArgs) {
        try {
            return resolver.update(translate(uri), values, where, selectionArgs);
        } catch (SQLiteException | SecurityException | IllegalArgumentException e) {
            // The log shows the URI as the caller passed it, not the translated one, so a
            // redirected failure is logged under the caller's URI.
            UiLog.error(TAG, "update failed | uri=" + uri, e);
            return 0;
        }
    }

    @Override
    public int delete(Context context, ContentResolver resolver, Uri uri, String where, String[] selectionArgs) {
        try {
            return resolver.delete(translate(uri), where, selectionArgs);
        } catch (SQLiteException | SecurityException | IllegalArgumentException e) {
            UiLog.error(TAG, "delete failed | uri=" + uri, e);
            // 0 is also what a successful call that matched no rows returns, so callers cannot
            // tell the two apart by the count.
            return 0;
        }
    }

    @Override
    public String resolveAlias(String columnName) {
        return mColumnTranslator != null ? mColumnTranslator.translate(columnName) : columnName;
    }
}
