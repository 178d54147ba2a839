package com.calmetra.botmanagement.db;

import android.content.Context;
import android.util.Log;

import unnamed.Ama;
import unnamed.Bma;
import unnamed.Ima;
import unnamed.bma;

public class ChatbotDaoMaster extends bma {
    /**
     * Both the open helper and the master receive this value, so it must change whenever the
     * DB_CHATBOT layout does.
     */
    private static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Ama db, boolean ifNotExists) {
        DbChatbotDao.createTable(db, ifNotExists);
    }

    /**
     * Open helper that creates the schema's tables when the database is created.
     */
    public static abstract class ChatbotDbOpenHelper extends Bma {
        public ChatbotDbOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void a(Ama db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false gives a plain CREATE TABLE, so this fails if DB_CHATBOT already exists.
            ChatbotDaoMaster.createAllTables(db, false);
        }
    }

    public ChatbotDaoMaster(Ama db) {
        super(db, SCHEMA_VERSION);
        // DbChatbotDao is the only DAO passed here, matching createAllTables, which creates only
        // its table.
        a(DbChatbotDao.class);
    }

    public ChatbotDaoSession newSession() {
        return new ChatbotDaoSession(a, Ima.Session, c);
    }

}
