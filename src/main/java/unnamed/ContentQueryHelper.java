package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Queries and inserts on content providers that fail softly: a provider error gives null.
 */
public interface ContentQueryHelper {

    Cursor query(Context context, ContentResolver resolver, Uri uri, String[] projection,
                 String selection, String[] selectionArgs, String sortOrder);

    Uri insert(Context context, ContentResolver resolver, Uri uri, ContentValues values);
}
