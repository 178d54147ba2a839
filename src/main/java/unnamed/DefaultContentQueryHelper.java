/*
 * Passes queries and inserts straight to the given resolver; SQLite, permission and argument
 * errors are caught, logged with the URI and turned into null. The context argument is not used.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

/**
 * Plain content provider access; provider and permission errors give null.
 */
public class DefaultContentQueryHelper implements ContentQueryHelper {

    @Override
    public Cursor query(Context context, ContentResolver resolver, Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {
        try {
            // A null returned by the resolver itself also reaches the caller as null, so from the
            // result alone a caller cannot tell a caught failure from a provider that answered
            // with nothing.
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (SQLiteException | SecurityException | IllegalArgumentException e) {
            UiLog.error("DefaultContentQueryHelper", "query failed | uri=" + uri, e);
            return null;
        }
    }

    @Override
    public Uri insert(Context context, ContentResolver resolver, Uri uri, ContentValues values) {
        try {
            return resolver.insert(uri, values);
        } catch (SQLiteException | SecurityException | IllegalArgumentException e) {
            UiLog.error("DefaultContentQueryHelper", "insert failed | uri=" + uri, e);
            return null;
        }
    }
}
