package unnamed;

import com.galsavik.join.db.LocationAddressDao;

/**
 * Database migration to schema V3
 */
final class SchemaMigrationV3Task implements Runnable {

    final ConverterRegistry database;

    /**
     * Constructor
     *
     * @param database - reference to the open db
     */
    SchemaMigrationV3Task(ConverterRegistry database) {
        this.database = database;

    }

    @Override
    public void run() {
        UiLog.debug("DatabaseMigrations", "running migration to schema V3");

        // Creates the location address table on the database passed in.
        LocationAddressDao.createTable(database, false);

    }
}
