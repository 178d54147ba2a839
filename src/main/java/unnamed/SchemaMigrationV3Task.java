package unnamed;

import com.galsavik.join.db.LocationAddressDao;

/**
 * Database migration to schema V3
 */
final class SchemaMigrationV3Task implements Runnable {

    final org.greenrobot.greendao.database.Database database;

    /**
     * Constructor
     *
     * @param database - reference to the open db
     */
    SchemaMigrationV3Task(org.greenrobot.greendao.database.Database database) {
        this.database = database;

    }

    @Override
    public void run() {
        UiLog.debug("DatabaseMigrations", "running migration to schema V3");

        // Creates the location address table on the database passed in.
        LocationAddressDao.createTable(database, false);

    }
}
