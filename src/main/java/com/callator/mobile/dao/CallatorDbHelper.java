package com.callator.mobile.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's own database: settings, campaigns (ads), trigger events and deferred campaigns.
 */
public class CallatorDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "callator.db";
    public static final int DATABASE_VERSION = 1;

    private static CallatorDbHelper sInstance;

    public static synchronized CallatorDbHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CallatorDbHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    private CallatorDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Setting (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT)");
        db.execSQL("CREATE TABLE Ad (_id INTEGER PRIMARY KEY, campaign_id INTEGER, offer_text TEXT, notification_header TEXT,"
                + " hot_key TEXT, display_format TEXT, content_path TEXT, click_url TEXT, tags TEXT, trigger_types TEXT, phone_numbers TEXT,"
                + " wifi_ssids TEXT, package_names TEXT, sms_keywords TEXT, min_call_duration INTEGER, overlay_size INTEGER,"
                + " ratio REAL, ad_start INTEGER, ad_end INTEGER, last_seen INTEGER, views INTEGER, max_views INTEGER,"
                + " saved INTEGER, favourite INTEGER, inbox INTEGER, priority INTEGER, terminated INTEGER)");
        db.execSQL("CREATE TABLE TriggerEvent (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, date INTEGER)");
        db.execSQL("CREATE TABLE DeferredCampaign (_id INTEGER PRIMARY KEY AUTOINCREMENT, campaign_id INTEGER,"
                + " added_time INTEGER, delayed INTEGER)");
        db.execSQL("CREATE TABLE AdLog (_id INTEGER PRIMARY KEY AUTOINCREMENT, ad_id INTEGER, campaign_id INTEGER, trigger_type TEXT,"
                + " date_of_view INTEGER, date_of_save INTEGER, view_duration INTEGER, saved INTEGER, hot_key_data TEXT, sent INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
