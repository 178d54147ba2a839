/*
 * Sets up the database schema, at version 5, for five DAOs. createAllTables runs each DAO's CREATE
 * TABLE statement. The constructor registers the same five DAO classes so the greenDAO base class
 * can build a config for each. newSession passes those configs to a DaoSession, which creates the
 * DAOs that the app uses.
 */
package com.galsavik.join.db;

import android.content.Context;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoMaster;

public class DaoMaster extends AbstractDaoMaster {
  /** Schema version of the database. */
  public static final int SCHEMA_VERSION = 5;

  /** Creates the tables of all DAOs. */
  public static void createAllTables(Database db, boolean ifNotExists) {
    // A DAO created here must also be registered in the constructor below, or DaoSession finds no
    // config for it.
    FavIconDataDao.createTable(db, ifNotExists);
    LinkDataDao.createTable(db, ifNotExists);
    ChatMuteDao.createTable(db, ifNotExists);
    LocationAddressDao.createTable(db, ifNotExists);
    PeerSettingsDao.createTable(db, ifNotExists);
  }
  
  /**
   * Opens the named database at SCHEMA_VERSION, so raising that constant is what makes the
   * platform run the subclass's upgrade path on an existing install.
   */
  public static abstract class OpenHelper extends DatabaseOpenHelper {
    public OpenHelper(Context context, String name) {
      super(context, name, SCHEMA_VERSION);
    }
  }

  public DaoMaster(Database db) {
    super(db, SCHEMA_VERSION);
    registerDaoClass(FavIconDataDao.class);
    registerDaoClass(LinkDataDao.class);
    registerDaoClass(ChatMuteDao.class);
    registerDaoClass(LocationAddressDao.class);
    registerDaoClass(PeerSettingsDao.class);
  }
  
  /**
   * Session scope caches entities in the session, so loading the same row twice returns the same
   * object.
   */
  public DaoSession newSession() {
    return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
  }

  public DaoSession newSession(IdentityScopeType type) {
    return new DaoSession(db, type, daoConfigMap);
  }
  
}
