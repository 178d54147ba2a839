/*
 * Declares a greenDAO schema at version 1 whose only table is DB_CHATBOT. The nested open helper
 * builds that table when the database file is first created. The master registers DbChatbotDao and
 * hands out sessions that share its DAO configuration. Callers open a database through the helper,
 * wrap it in the master, then call newSession.
 */
package com.calmetra.botmanagement.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class ChatbotDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the open helper and the master, so the two agree on one version number.
     */
    private static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DbChatbotDao.createTable(db, ifNotExists);
    }

    /**
     * Open helper that creates the schema's tables when the database is created.
     */
    public static abstract class ChatbotDbOpenHelper extends DatabaseOpenHelper {
        public ChatbotDbOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false, so the statement has no IF NOT EXISTS. This holds here because
            // onCreate runs only on a fresh database.
            ChatbotDaoMaster.createAllTables(db, false);
        }
    }

    public ChatbotDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which each newSession passes on.
        registerDaoClass(DbChatbotDao.class);
    }

    public ChatbotDaoSession newSession() {
        return new ChatbotDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public ChatbotDaoSession newSession(IdentityScopeType type) {
        return new ChatbotDaoSession(db, type, daoConfigMap);
    }

}
