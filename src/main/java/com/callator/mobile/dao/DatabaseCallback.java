package com.callator.mobile.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Work run by {@link AbstractDao#doInTransaction} inside one database transaction.
 */
public interface DatabaseCallback<T> {

    T execute(SQLiteDatabase db);
}
