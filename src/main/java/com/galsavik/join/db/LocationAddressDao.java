/*
 * Maps GeoLocation objects to the LOCATION_ADDRESS table for greenDAO, keyed by a text ID, with
 * address, locality and country text columns and a NOT NULL TIMESTAMP. bindValues writes slots 1
 * to 5, and the readEntity pair reads columns offset to offset + 4 back. Unlike the nullable text
 * fields, the ID is bound and read with no null check, so every entity written here needs a
 * non-null id.
 */
package com.galsavik.join.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import unnamed.GeoLocation;
import unnamed.PropertyInfo;
import org.greenrobot.greendao.AbstractDao;

public class LocationAddressDao extends AbstractDao<GeoLocation, String> {
    public static final String TABLENAME = "LOCATION_ADDRESS";

    public static class Properties {
        /**
         * Column names are upper-case forms of the property names, and ordinals 0 to 4 match the
         * cursor positions used in readEntity.
         */
        public static final PropertyInfo id = new PropertyInfo(0, String.class, "id", true, "ID");
        public static final PropertyInfo address = new PropertyInfo(1, String.class, "address", false, "ADDRESS");
        public static final PropertyInfo locality = new PropertyInfo(2, String.class, "locality", false, "LOCALITY");
        public static final PropertyInfo country = new PropertyInfo(3, String.class, "country", false, "COUNTRY");
        public static final PropertyInfo timestamp;
        static {
            timestamp = new PropertyInfo(4, Long.TYPE, "timestamp", false, "TIMESTAMP");
        }
    }

    @Override
    public String getKey(GeoLocation entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // There is no isNull check here, so this relies on ID being declared NOT NULL in
        // createTable.
        return cursor.getString(offset + 0);
    }

    public LocationAddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("\"LOCATION_ADDRESS\" (");
        sb.append("\"ID\" TEXT PRIMARY KEY NOT NULL ,");
        sb.append("\"ADDRESS\" TEXT,");
        sb.append("\"LOCALITY\" TEXT,");
        sb.append("\"COUNTRY\" TEXT,");
        sb.append("\"TIMESTAMP\" INTEGER NOT NULL );");
        db.execSQL(sb.toString());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeoLocation entity) {
        stmt.clearBindings();
        // The id is bound unconditionally, so getId must return a value before any insert or
        // update.
        stmt.bindString(1, entity.getId());

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }

        String locality = entity.getLocality();
        if (locality != null) {
            stmt.bindString(3, locality);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }
        // timestamp is a primitive long bound every time, matching its NOT NULL column.
        stmt.bindLong(5, entity.getTimestamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeoLocation entity) {
        stmt.clearBindings();
        // Android's SQLiteStatement.bindString throws IllegalArgumentException for a null value,
        // so a null id fails here before any SQL runs.
        stmt.bindString(1, entity.getId());

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }

        String locality = entity.getLocality();
        if (locality != null) {
            stmt.bindString(3, locality);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }
        stmt.bindLong(5, entity.getTimestamp());
    }

    @Override
    public GeoLocation readEntity(Cursor cursor, int offset) {
        // For example, a row ("x", NULL, "Paris", "FR", 5000) at offset 0 gives id "x", a null
        // address, locality "Paris", country "FR" and timestamp 5000.
        return new GeoLocation(cursor.getString(offset + 0), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.getLong(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, GeoLocation entity, int offset) {
        // Fills an existing instance with the same positions and null handling as the constructor
        // form, again reading ID without a null check.
        entity.setId(cursor.getString(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocality(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.getLong(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(GeoLocation entity, long rowId) {
        // Returns the existing text id; the rowId SQLite assigns is not stored in the entity.
        return entity.getId();
    }

    @Override
    public boolean hasKey(GeoLocation entity) {
        // Only a non-null id counts as having a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
