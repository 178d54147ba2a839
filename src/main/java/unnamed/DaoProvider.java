/*
 * Gives static access to five greenDAO DAOs from one lazily created DaoSession over the writable
 * database file wmc_database.db. The session is built on first use with double-checked locking and
 * reused afterwards.
 */
package unnamed;

import org.greenrobot.greendao.database.DatabaseOpenHelper;
import com.galsavik.join.db.ChatMuteDao;
import com.galsavik.join.db.FavIconDataDao;
import com.galsavik.join.db.LinkDataDao;
import com.galsavik.join.db.LocationAddressDao;
import com.galsavik.join.db.PeerSettingsDao;
import com.dortatra.wcl.COMLibApp;

public class DaoProvider {

    /**
     * volatile makes the double-checked read in getDatabase see a fully built session created by
     * another thread.
     */
    private static volatile com.galsavik.join.db.DaoSession database;

    public static ChatMuteDao getChatMuteDao() {
        return getDatabase().getChatMuteDao();
    }

    public static FavIconDataDao getFavIconDataDao() {
        return getDatabase().getFavIconDataDao();
    }

    public static LinkDataDao getLinkDataDao() {
        return getDatabase().getLinkDataDao();
    }

    public static LocationAddressDao getLocationAddressDao() {
        return getDatabase().getLocationAddressDao();
    }
    public static PeerSettingsDao getPeerSettingsDao() {
        return getDatabase().getPeerSettingsDao();
    }

    private static com.galsavik.join.db.DaoSession getDatabase() {

        if (database == null) {
            synchronized (com.galsavik.join.db.DaoSession.class) {
                if (database == null) {
                    database = createDatabase();
                }
            }
        }

        return database;
    }

    /**
     * Runs only under the lock in getDatabase; it also assigns the field, which getDatabase then
     * sets again to the same session.
     */
    private static com.galsavik.join.db.DaoSession createDatabase() {

        DatabaseOpenHelper helper = new WmcDatabaseHelper(COMLibApp.getContext(), "wmc_database.db");
        database = new com.galsavik.join.db.DaoMaster(helper.getWritableDb()).newSession();

        return database;
    }
}
