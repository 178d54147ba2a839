package com.callator.mobile.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Base of the SDK's table accessors over {@link CallatorDbHelper}: each call runs in one transaction.
 */
public abstract class AbstractDao<T> {

    protected final Context mCtx;

    public AbstractDao(Context ctx) {
        this.mCtx = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    protected <R> R doInTransaction(DatabaseCallback<R> callback) {
        SQLiteDatabase db = CallatorDbHelper.getInstance(mCtx).getWritableDatabase();
        synchronized (AbstractDao.class) {
            db.beginTransaction();
            try {
                R result = callback.execute(db);
                db.setTransactionSuccessful();
                return result;
            } finally {
                db.endTransaction();
            }
        }
    }

    protected abstract List<T> convertFromCursor(Cursor c);

    protected abstract ContentValues convertToContentValues(T entity);

    protected abstract String getTableName();
}
