package com.calmetra.wmc.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The device's contacts (Robolectric has no contacts provider): the rows inserted under each
 * ContactsContract table, answered to a query for that table whose selection ("COLUMN=?" joined by
 * AND) they match, in the query's projection (all the table's columns for none).
 */
public class DeviceContacts extends ContentProvider
{
    private final List<Uri> tables = new ArrayList<>();
    private final List<ContentValues> rows = new ArrayList<>();

    /** Registers the provider for ContactsContract's authority. */
    public static DeviceContacts install()
    {
        return Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate()
    {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values)
    {
        tables.add(uri);
        rows.add(new ContentValues(values));
        return uri;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        if (projection == null) {
            // All columns: those of the table's rows.
            Set<String> all = new LinkedHashSet<>();
            for (int i = 0; i < rows.size(); i++) {
                if (tables.get(i).equals(uri)) {
                    all.addAll(rows.get(i).keySet());
                }
            }
            projection = all.toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        String[] columns = selection == null ? new String[0] : selection.split(" AND ");
        next:
        for (int i = 0; i < rows.size(); i++) {
            if (!tables.get(i).equals(uri)) {
                continue;
            }
            for (int c = 0; c < columns.length; c++) {
                if (!selectionArgs[c].equals(rows.get(i).getAsString(columns[c].replace("=?", "")))) {
                    continue next;
                }
            }
            Object[] row = new Object[projection.length];
            for (int p = 0; p < projection.length; p++) {
                row[p] = rows.get(i).get(projection[p]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri)
    {
        // One contact, by its id or by its lookup key (and id), as the contacts provider types it.
        List<String> path = uri.getPathSegments();
        boolean byId = path.size() == 2 && TextUtils.isDigitsOnly(path.get(1));
        boolean byKey = path.size() == 3 || path.size() == 4 && TextUtils.isDigitsOnly(path.get(3));
        return !path.isEmpty() && path.get(0).equals("contacts")
                && (byId || byKey && path.get(1).equals("lookup")) ? ContactsContract.Contacts.CONTENT_ITEM_TYPE : null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
