package com.galsavik.join.db;

import android.content.Context;

import unnamed.ConverterRegistry;
import unnamed.SchemaOpenHelper;
import unnamed.ScopeType;
import unnamed.DatabaseMaster;

/**
 * Registers every DAO class and creates their tables at SCHEMA_VERSION.
 */
public class DaoMaster extends DatabaseMaster {
  /** Schema version of the database. */
  public static final int SCHEMA_VERSION = 5;

  /** Creates the tables of all DAOs. */
  public static void createAllTables(ConverterRegistry db, boolean ifNotExists) {
    // A new DAO needs a line here, a registerDaoClass call below, and wiring in DaoSession.
    FavIconDataDao.createTable(db, ifNotExists);
    LinkDataDao.createTable(db, ifNotExists);
    ChatMuteDao.createTable(db, ifNotExists);
    LocationAddressDao.createTable(db, ifNotExists);
    PeerSettingsDao.createTable(db, ifNotExists);
  }
  
  public static abstract class OpenHelper extends SchemaOpenHelper {
    public OpenHelper(Context context, String name) {
      super(context, name, SCHEMA_VERSION);
    }
  }

  public DaoMaster(ConverterRegistry db) {
    super(db, SCHEMA_VERSION);
    registerDaoClass(FavIconDataDao.class);
    registerDaoClass(LinkDataDao.class);
    registerDaoClass(ChatMuteDao.class);
    registerDaoClass(LocationAddressDao.class);
    registerDaoClass(PeerSettingsDao.class);
  }
  
  public DaoSession newSession() {
    // Each session builds its own scoped copies of the registered configs.
    return new DaoSession(db, ScopeType.Session, daoConfigMap);
  }
  
}
