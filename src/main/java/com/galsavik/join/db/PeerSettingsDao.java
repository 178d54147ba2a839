/*
 * Maps SettingEntry objects to and from rows of the PEER_SETTINGS table. createTable defines ten
 * columns. Properties lists them by position. readKey and readEntity read a cursor at offset plus
 * that position, and bindValues writes the same fields to statement parameters at position plus
 * one. Each row holds a uri, a setting key and nullable typed value columns. On insert, the
 * generated _id is written back into the entity.
 */
package com.galsavik.join.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import unnamed.PropertyInfo;
import unnamed.SettingEntry;

public class PeerSettingsDao extends AbstractDao<SettingEntry, Long> {

  public static final String TABLENAME = "PEER_SETTINGS";

  /**
   * Column properties of entity SettingEntry.
   */
  public static class Properties {
    /**
     * The first argument is the column position used by readEntity and by bindValues, plus one.
     * Changing it or the order here without changing createTable to match breaks the mapping.
     */
    public final static PropertyInfo id = new PropertyInfo(0, Long.class, "id", true, "_id");
    public final static PropertyInfo uriClean = new PropertyInfo(1, String.class, "uriClean", false, "uri_clean");
    public final static PropertyInfo settingKey = new PropertyInfo(2, String.class, "settingKey", false, "setting_key");
    public final static PropertyInfo booleanValue = new PropertyInfo(3, Boolean.class, "booleanValue", false, "boolean_value");
    public final static PropertyInfo integerValue = new PropertyInfo(4, Integer.class, "integerValue", false, "integer_value");
    public final static PropertyInfo longValue = new PropertyInfo(5, Long.class, "longValue", false, "long_value");
    public final static PropertyInfo floatValue = new PropertyInfo(6, Float.class, "floatValue", false, "float_value");
    public final static PropertyInfo doubleValue = new PropertyInfo(7, Double.class, "doubleValue", false, "double_value");
    public final static PropertyInfo stringValue = new PropertyInfo(8, String.class, "stringValue", false, "string_value");
    public final static PropertyInfo bytesValue = new PropertyInfo(9, byte[].class, "bytesValue", false, "bytes_value");
  }


  public PeerSettingsDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }


  @Override
  public Long readKey(Cursor cursor, int offset) {
    // offset is where this table's columns begin in the cursor row, so the key column is read at
    // offset + 0.
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }

  @Override
  public SettingEntry readEntity(Cursor cursor, int offset) {
    // uriClean and settingKey are read without null checks because their columns are NOT NULL.
    // Every other column turns SQL NULL into a Java null. A boolean is stored as an integer and
    // read as true for any nonzero value, e.g. 1 gives true and 0 gives false.
    SettingEntry entity = new SettingEntry(
        cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
        cursor.getString(offset + 1), // uriClean
        cursor.getString(offset + 2), // settingKey
        cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // booleanValue
        cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // integerValue
        cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // longValue
        cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // floatValue
        cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // doubleValue
        cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // stringValue
        cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9) // bytesValue
    );
    return entity;
  }

  @Override
  public void readEntity(Cursor cursor, SettingEntry entity, int offset) {
    // Fills an existing entity in place, with the same column order and null handling as the
    // constructor version.
    entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    entity.setUriClean(cursor.getString(offset + 1));
    entity.setSettingKey(cursor.getString(offset + 2));
    entity.setBooleanValue(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
    entity.setIntegerValue(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    entity.setLongValue(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    entity.setFloatValue(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
    entity.setDoubleValue(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
    entity.setStringValue(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    entity.setBytesValue(cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9));
  }


  @Override
  protected final void bindValues(DatabaseStatement stmt, SettingEntry entity) {
    // Clearing first matters because null fields below are skipped. Without it, a reused statement
    // would keep the previous entity's value in a parameter that should now be NULL.
    stmt.clearBindings();
 
    Long id = entity.getId();
    // A null id leaves parameter 1 as NULL, so SQLite assigns a new _id on insert.
    if (id != null) {
      stmt.bindLong(1, id);
    }
    // The parameter index is the column position plus one, e.g. uriClean at position 1 binds to
    // parameter 2. Both of these fields must be non-null to fit the NOT NULL columns.
    stmt.bindString(2, entity.getUriClean());
    stmt.bindString(3, entity.getSettingKey());
 
    Boolean booleanValue = entity.getBooleanValue();
    if (booleanValue != null) {
      // true is stored as 1 and false as 0, which is what readEntity's nonzero test expects.
      stmt.bindLong(4, booleanValue ? 1l: 0l);
    }
 
    Integer integerValue = entity.getIntegerValue();
    if (integerValue != null) {
      stmt.bindLong(5, integerValue);
    }
 
    Long longValue = entity.getLongValue();
    if (longValue != null) {
      stmt.bindLong(6, longValue);
    }
 
    Float floatValue = entity.getFloatValue();
    if (floatValue != null) {
      // The float is widened to double for the REAL column and read back with getFloat.
      stmt.bindDouble(7, floatValue);
    }
 
    Double doubleValue = entity.getDoubleValue();
    if (doubleValue != null) {
      stmt.bindDouble(8, doubleValue);
    }
 
    String stringValue = entity.getStringValue();
    if (stringValue != null) {
      stmt.bindString(9, stringValue);
    }
 
    byte[] bytesValue = entity.getBytesValue();
    if (bytesValue != null) {
      stmt.bindBlob(10, bytesValue);
    }
  }

  @Override
  protected final void bindValues(SQLiteStatement stmt, SettingEntry entity) {
    // Same bindings as the DatabaseStatement overload, here for the platform statement type. Change
    // both together.
    stmt.clearBindings();
 
    Long id = entity.getId();
    if (id != null) {
      stmt.bindLong(1, id);
    }
    stmt.bindString(2, entity.getUriClean());
    stmt.bindString(3, entity.getSettingKey());
 
    Boolean booleanValue = entity.getBooleanValue();
    if (booleanValue != null) {
      stmt.bindLong(4, booleanValue ? 1l: 0l);
    }
 
    Integer integerValue = entity.getIntegerValue();
    if (integerValue != null) {
      stmt.bindLong(5, integerValue);
    }
 
    Long longValue = entity.getLongValue();
    if (longValue != null) {
      stmt.bindLong(6, longValue);
    }
 
    Float floatValue = entity.getFloatValue();
    if (floatValue != null) {
      stmt.bindDouble(7, floatValue);
    }
 
    Double doubleValue = entity.getDoubleValue();
    if (doubleValue != null) {
      stmt.bindDouble(8, doubleValue);
    }
 
    String stringValue = entity.getStringValue();
    if (stringValue != null) {
      stmt.bindString(9, stringValue);
    }
 
    byte[] bytesValue = entity.getBytesValue();
    if (bytesValue != null) {
      stmt.bindBlob(10, bytesValue);
    }
  }

  @Override
  public Long getKey(SettingEntry entity) {
    // A null entity gives a null key instead of throwing.
    if (entity != null) {
      return entity.getId();
    } else {
      return null;
    }
  }

  @Override    
  protected final Long updateKeyAfterInsert(SettingEntry entity, long rowId) {
    entity.setId(rowId);
    return rowId;
  }
  
  /**
   * Creates the underlying database table.
   */
  public static void createTable(Database db, boolean ifNotExists) {
    // With ifNotExists, running this on a database that already has the table does nothing.
    // Without it, SQLite reports an error.
    String constraint = ifNotExists? "IF NOT EXISTS ": "";
    db.execSQL("CREATE TABLE " + constraint + "\"PEER_SETTINGS\" (" +
        "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
        "\"uri_clean\" TEXT NOT NULL ," + // 1: uriClean
        "\"setting_key\" TEXT NOT NULL ," + // 2: settingKey
        "\"boolean_value\" INTEGER," + // 3: booleanValue
        "\"integer_value\" INTEGER," + // 4: integerValue
        "\"long_value\" INTEGER," + // 5: longValue
        "\"float_value\" REAL," + // 6: floatValue
        "\"double_value\" REAL," + // 7: doubleValue
        "\"string_value\" TEXT," + // 8: stringValue
        "\"bytes_value\" BLOB);"); // 9: bytesValue
  }

  @Override
  public boolean hasKey(SettingEntry entity) {
    // true only once an id is set, either by the caller or by updateKeyAfterInsert.
    return entity.getId() != null;
  }

  @Override
  protected final boolean isEntityUpdateable() {
    return true;
  }
}
