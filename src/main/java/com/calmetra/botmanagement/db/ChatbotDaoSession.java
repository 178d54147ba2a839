/*
 * Builds the session's only DAO from the schema's shared config and registers it, so that the
 * session's generic entity methods can find it.
 */
package com.calmetra.botmanagement.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of the chatbot schema: one DbChatbotDao built from a session-local copy of its config.
 */
public class ChatbotDaoSession extends AbstractDaoSession {

    private final DaoConfig dbChatbotDaoConfig;

    private final DbChatbotDao dbChatbotDao;

    public ChatbotDaoSession(Database db, IdentityScopeType type,
                             Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set below out of the shared config, so sessions with
        // different scope types do not interfere. A map without a DbChatbotDao entry throws
        // NullPointerException here.
        dbChatbotDaoConfig = daoConfigMap.get(DbChatbotDao.class).clone();
        dbChatbotDaoConfig.initIdentityScope(type);

        dbChatbotDao = new DbChatbotDao(dbChatbotDaoConfig, this);

        registerDao(DbChatbot.class, dbChatbotDao);
    }

    public DbChatbotDao getDbChatbotDao() {
        return dbChatbotDao;
    }
}
