package com.callator.mobile.dao.receiverblock;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.callator.mobile.dao.CallatorDbHelper;
import com.callator.mobile.sdk.service.DbUpdateService;
import com.callator.mobile.service.CallatorJobIntentService;

import java.io.File;

/**
 * Keeps the SDK's receivers from creating or upgrading its database inside onReceive: while the
 * database is missing or of an older version they are blocked, and DbUpdateService brings it up to date.
 */
public final class ReceiverBlockChecker {

    private ReceiverBlockChecker() {
    }

    public static boolean isBlocked(Context context, String receiverName) {
        if (isDbUpToDate(context)) {
            return false;
        }
        CallatorJobIntentService.enqueueWork(41, new Intent(context, DbUpdateService.class), DbUpdateService.class);
        return true;
    }

    public static boolean isDbUpToDate(Context context) {
        File file = context.getDatabasePath(CallatorDbHelper.DATABASE_NAME);
        if (!file.exists()) {
            return false;
        }
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            try {
                return db.getVersion() == CallatorDbHelper.DATABASE_VERSION;
            } finally {
                db.close();
            }
        } catch (SQLiteException e) {
            return false;
        }
    }
}
