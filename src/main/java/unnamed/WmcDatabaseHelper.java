/*
 * A greenDAO open helper. It creates every DAO table on a fresh database, and on upgrade passes
 * the old schema version to the migrator.
 */
package unnamed;

import org.greenrobot.greendao.database.Database;
import android.content.Context;

import com.galsavik.join.db.DaoMaster;

final class WmcDatabaseHelper extends DaoMaster.OpenHelper {
    WmcDatabaseHelper(Context context, String name) {
        super(context, name);


    }

    @Override
    public void onCreate(Database db) {
        UiLog.debug("WmcDatabaseHelper", "Creating tables for schema version 5");

        // The false argument is greenDAO's ifNotExists flag, so the tables are created without an
        // IF NOT EXISTS guard.
        DaoMaster.createAllTables(db, false);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        UiLog.debug("WmcDatabaseHelper", "onUpgrade. oldVersion = " + oldVersion + "; newVersion = " + newVersion);

        // Only oldVersion is passed, so the migrator decides from that value alone which steps to
        // run.
        DatabaseMigrator.runMigrations(db, oldVersion);
    }
}
