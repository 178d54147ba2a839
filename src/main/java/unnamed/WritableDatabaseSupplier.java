/*
 * Adapts a DatabaseHelper to DatabaseStore.Producer by asking the helper for its writable database
 * on every produce call instead of holding one. Instances are made only through create.
 */
package unnamed;

/**
 * Supplies a writable instance of SQLiteDatabase
 */
final class WritableDatabaseSupplier implements DatabaseStore.Producer {

    private final DatabaseHelper database;

    private WritableDatabaseSupplier(DatabaseHelper database) {
        this.database = database;
    }

    public static DatabaseStore.Producer create(DatabaseHelper helper) {
        return new WritableDatabaseSupplier(helper);
    }

    @Override
    public Object produce() {
        return database.getWritableDatabase();
    }
}
