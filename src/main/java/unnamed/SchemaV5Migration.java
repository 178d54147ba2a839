package unnamed;

import org.greenrobot.greendao.database.Database;
import com.galsavik.join.db.ChatMuteDao;

/**
 * Migration to database schema V5, which creates the chatMute table.
 */
final class SchemaV5Migration implements Runnable {
    SchemaV5Migration(Database c) {
        this.database = c;
    }

    public void run() {
        UiLog.debug("DatabaseMigrations", "running migration to schema V5");

        // This migration only creates the chatMute table, passing true as the second argument.
        ChatMuteDao.createTable(this.database, true);
    }

    final Database database;
}
