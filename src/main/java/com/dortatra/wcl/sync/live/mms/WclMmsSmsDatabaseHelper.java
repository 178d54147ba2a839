package com.dortatra.wcl.sync.live.mms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's MMS sync database: the pdu_sync table that links the network id of each MMS to its id
 * in the device's MMS store, and whether the link still waits to be synced.
 */
public class WclMmsSmsDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "wcl_mms_sync.db";
    private static final int DATABASE_VERSION = 1;

    private static WclMmsSmsDatabaseHelper sInstance;

    private WclMmsSmsDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /** The helper over the credential encrypted storage of the app. */
    public static synchronized WclMmsSmsDatabaseHelper getInstanceForCe(Context context) {
        if (sInstance == null) {
            sInstance = new WclMmsSmsDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE pdu_sync ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "networkId TEXT, "
                + "nativeId TEXT, "
                + "pendingSync INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
