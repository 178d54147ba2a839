package com.dortatra.wcl.sync.live;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import java.util.ArrayList;

/**
 * Builds the cursors of a live database: queries on the encrypted tables get a DbCryptCursor,
 * which decrypts the encrypted columns as they are read; other queries a plain cursor.
 */
public class DbCryptCursorFactory implements SQLiteDatabase.CursorFactory {

    private final Context mContext;
    private final String mAlias;
    private final String mPadding;
    private final ArrayList<String> mEncryptedColumns;
    private final ArrayList<String> mEncryptedTables;

    public DbCryptCursorFactory(final Context context, final String alias, final String padding,
                                final ArrayList<String> encryptedColumns, final ArrayList<String> encryptedTables) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mAlias = alias;
        mPadding = padding;
        mEncryptedColumns = encryptedColumns;
        mEncryptedTables = encryptedTables;
    }

    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        if (editTable != null && mEncryptedTables.contains(editTable)) {
            return new DbCryptCursor(mContext, driver, editTable, query, mAlias, mPadding, mEncryptedColumns);
        }
        return new SQLiteCursor(driver, editTable, query);
    }
}
