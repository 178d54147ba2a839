/*
 * Moves the database to schema V4 by dropping the old bot table and then creating the chatbot and
 * peer-settings tables; run() is the single step.
 */
package unnamed;

import org.greenrobot.greendao.database.Database;
import android.database.SQLException;

import com.galsavik.join.db.PeerSettingsDao;
import com.calmetra.botmanagement.db.DbChatbotDao;

final class MigrationV4 implements Runnable {

    final Database database;

    MigrationV4(final Database database) {
        this.database = database;
    }

    @Override
    public void run() {
        UiLog.debug("DatabaseMigrations",
                "running migration to schema V4");
        // A failed drop, such as when the table is absent, is only logged, so the table creation
        // below still runs.
        try {
            database.execSQL("DROP TABLE " + "DB_BOT");
        } catch (final SQLException e) {
            UiLog.errorMessage("DatabaseMigrations",
                    "unable to delete old bots database. exception = " + e.getMessage());
        }

        // With true as greenDAO's ifNotExists flag, creation is skipped for a table that already
        // exists.
        DbChatbotDao.createTable(database, true);
        PeerSettingsDao.createTable(database, true);
    }
}
