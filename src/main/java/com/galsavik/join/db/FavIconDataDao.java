/*
 * Stores LinkInfo objects in the FAV_ICON_DATA table through greenDAO, keyed by an
 * auto-incremented numeric _id, with an href, an int size and a linkDataId text column. bindValues
 * writes these into slots 1 to 4, and the readEntity pair reads them back by offset. After an
 * insert, the generated row id is copied into the entity. findByLinkDataId lists the rows sharing
 * one linkDataId by caching a single query in a field and handing each calling thread its own copy
 * before setting the parameter.
 */
package com.galsavik.join.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import unnamed.LinkInfo;
import unnamed.PropertyInfo;
import org.greenrobot.greendao.AbstractDao;

public class FavIconDataDao extends AbstractDao<LinkInfo, Long> {
    public static final String TABLENAME = "FAV_ICON_DATA";
    /**
     * Built lazily on the first call to findByLinkDataId under this DAO's monitor, and null until
     * then.
     */
    private Query<LinkInfo> linkInfo_LinkInfoListQuery;

    public static class Properties {
        /**
         * The key property is named id but its column is _id. Ordinals follow the column order
         * used in createTable and readEntity.
         */
        public static final PropertyInfo id = new PropertyInfo(0, Long.class, "id", true, "_id");
        public static final PropertyInfo href = new PropertyInfo(1, String.class, "href", false, "href");
        public static final PropertyInfo size = new PropertyInfo(2, Integer.TYPE, "size", false, "size");
        public static final PropertyInfo linkDataId;
        static {
            linkDataId = new PropertyInfo(3, String.class, "linkDataId", false, "linkDataId");
        }
    }

    @Override
    public Long getKey(LinkInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(+offset + 0) ? null : Long.valueOf(cursor.getLong(+offset + 0));
    }

    public FavIconDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("\"FAV_ICON_DATA\" (");
        // AUTOINCREMENT makes SQLite choose a new _id whenever slot 1 is NULL on insert, and
        // SQLite does not reuse the ids of deleted rows.
        sb.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        sb.append("\"href\" TEXT,");
        sb.append("\"size\" INTEGER NOT NULL ,");
        sb.append("\"linkDataId\" TEXT);");
        db.execSQL(sb.toString());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LinkInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so the database assigns the id.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(2, href);
        }
        // size is a NOT NULL int column and is bound every time; widening it to long keeps the
        // value unchanged.
        stmt.bindLong(3, (long) entity.getSize());

        String linkDataId = entity.getLinkDataId();
        if (linkDataId != null) {
            stmt.bindString(4, linkDataId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LinkInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(2, href);
        }
        stmt.bindLong(3, (long) entity.getSize());

        String linkDataId = entity.getLinkDataId();
        if (linkDataId != null) {
            stmt.bindString(4, linkDataId);
        }
    }

    @Override
    public LinkInfo readEntity(Cursor cursor, int offset) {
        // For example, a row (7, "/icon.png", 32, "k") at offset 0 becomes a LinkInfo with id 7,
        // href "/icon.png", size 32 and linkDataId "k". A NULL _id would give a null id.
        return new LinkInfo(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.getInt(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, LinkInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSize(cursor.getInt(offset + 2));
        entity.setLinkDataId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(LinkInfo entity, long rowId) {
        // Writes the new rowid, which equals _id for an INTEGER PRIMARY KEY column, back into the
        // entity so that later updates and deletes can address the row.
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    // The query is built once; each call fills in the link data id.
    public List<LinkInfo> findByLinkDataId(String linkDataId) {
        // Locking only around construction means one shared Query is built even when several
        // threads arrive at once.
        synchronized (this) {
            if (this.linkInfo_LinkInfoListQuery == null) {
                QueryBuilder<LinkInfo> queryBuilder = queryBuilder();
                // The null is a placeholder that creates parameter 0, which each call fills in
                // below.
                queryBuilder.where(Properties.linkDataId.equalTo(null));
                this.linkInfo_LinkInfoListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy owned by the calling thread, so setting the parameter here
        // does not race with other threads using the cached query.
        Query<LinkInfo> query = this.linkInfo_LinkInfoListQuery.forCurrentThread();
        query.setParameter(0, linkDataId);
        return query.list();
    }

    @Override
    public boolean hasKey(LinkInfo entity) {
        // An entity with a null id, such as one that has not been inserted yet, has no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
