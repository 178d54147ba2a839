package com.calmetra.botmanagement.db;

import android.content.Context;

import java.util.List;

/**
 * The chatbot cache's own database (schema of ChatbotDaoMaster), opened once per process.
 */
public final class BotDatabase {

    private static final String DATABASE_NAME = "chatbot_database.db";

    private static BotDatabase instance;

    private final DbChatbotDao dao;

    private BotDatabase(Context context) {
        ChatbotDaoMaster.ChatbotDbOpenHelper helper =
                new ChatbotDaoMaster.ChatbotDbOpenHelper(context.getApplicationContext(), DATABASE_NAME) {};
        dao = new ChatbotDaoMaster(helper.getWritableDb()).newSession().getDbChatbotDao();
    }

    public static synchronized BotDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new BotDatabase(context);
        }
        return instance;
    }

    public List<DbChatbot> getAllBots() {
        return dao.loadAll();
    }

    /**
     * A row with the same service id is replaced.
     */
    public void saveBot(DbChatbot bot) {
        dao.insertOrReplace(bot);
    }
}
