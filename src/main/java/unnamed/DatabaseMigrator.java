package unnamed;

import org.greenrobot.greendao.database.Database;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used for running database migrations.
 * The goal of this class is to create a different class for every sql change, instead of
 * accumulate everything on a single class
 */
class DatabaseMigrator
{

    /**
     * Executes every migration task whose schema version is newer than the given one
     * @param converter Database needed to perform any action at database level
     * @param migrationDelay schema version the database is upgraded from; migrations up to it were already done
     */
    static void runMigrations(Database converter, int migrationDelay)
    {
        List<DelayedTask> migrations = buildMigrations(converter);
        for (DelayedTask delayedTask : migrations)
        {
            // Tasks at or below the stored version are skipped. For example, upgrading from 4 runs
            // only the version 5 task, and upgrading from 2 runs all three.
            if (migrationDelay >= delayedTask.getDelay())
            {
                /*
                 *  Migration was already done on a previous schema change
                 */
                UiLog.debug("DatabaseMigrations", "runMigrations. migration was already performed on a previous schema change");
                continue;
            }
            UiLog.debug("DatabaseMigrations", "runMigrations. running migration to schema version: " + delayedTask.getDelay());
            delayedTask.getAction().run();
        }
        migrations.clear();
    }

    /**
     * Adds all migation task to run on database to this build
     * @param converter instance used for database operations
     * @return {@link List}<{@link DelayedTask}> containing all migrations that will be analyzed on every database update
     */
    private static List<DelayedTask> buildMigrations(Database converter)
    {
        List<DelayedTask> migrations = new ArrayList<>();
        // Tasks run in the order they are listed, so keep the list in ascending version order and
        // add new migrations at the end.
        migrations.add(new DelayedTask(3, new SchemaMigrationV3Task(converter)));
        migrations.add(new DelayedTask(4, new MigrationV4(converter)));
        migrations.add(new DelayedTask(5, new SchemaV5Migration(converter)));
        return migrations;
    }
}
