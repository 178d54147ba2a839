package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

/**
 * Full access to a content provider through a helper that may redirect it (another authority,
 * other column names) and fails softly.
 */
public interface ContentResolverProxy extends ContentQueryHelper {

    int update(Context context, ContentResolver resolver, android.net.Uri uri, ContentValues values,
               String where, String[] selectionArgs);

    int delete(Context context, ContentResolver resolver, android.net.Uri uri, String where, String[] selectionArgs);

    /** The column name the target provider uses for the given one. */
    String resolveAlias(String columnName);
}
