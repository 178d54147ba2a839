/*
 * Persists LinkPreview objects in the LINK_DATA table through greenDAO, keyed by the urlOriginal
 * text. Most columns are plain text. The url property is a java.net.URL that the urlConverter
 * field turns into text on write and parses back on read. isFile and timestamp are NOT NULL
 * integers. attachEntity hands each entity this DAO's session, which is why the constructor keeps
 * its own daoSession reference. Because the key is the entity's own string, inserts generate no
 * key.
 */
package com.galsavik.join.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.net.URL;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import unnamed.LinkPreview;
import unnamed.PropertyInfo;
import org.greenrobot.greendao.AbstractDao;

public class LinkDataDao extends AbstractDao<LinkPreview, String> {
    public static final String TABLENAME = "LINK_DATA";
    /**
     * Holds the same session passed to the superclass, kept here so that attachEntity can give it
     * to entities.
     */
    private DaoSession daoSession;
    /**
     * One converter serves both writing and reading, so a URL must survive convertToDatabaseValue followed by
     * convertToEntityProperty.
     */
    private final LinkPreview.UrlConverter urlConverter = new LinkPreview.UrlConverter();

    public static class Properties {
        /**
         * Ordinals 0 to 7 match the offset + n positions that readEntity reads, and only
         * urlOriginal is flagged as the key.
         */
        public static final PropertyInfo urlOriginal = new PropertyInfo(0, String.class, "urlOriginal", true, "urlOriginal");
        public static final PropertyInfo url;
        public static final PropertyInfo urlFinal;
        public static final PropertyInfo urlCanonical;
        public static final PropertyInfo title;
        public static final PropertyInfo imageUrl;
        public static final PropertyInfo isFile;
        public static final PropertyInfo timestamp;
        static {
            // The property named url maps to a column spelled URL, unlike the other columns here,
            // whose names match their property names.
            url = new PropertyInfo(1, String.class, "url", false, "URL");
            urlFinal = new PropertyInfo(2, String.class, "urlFinal", false, "urlFinal");
            urlCanonical = new PropertyInfo(3, String.class, "urlCanonical", false, "urlCanonical");
            title = new PropertyInfo(4, String.class, "title", false, "title");
            imageUrl = new PropertyInfo(5, String.class, "imageUrl", false, "imageUrl");
            // isFile and timestamp use primitive types, matching their NOT NULL columns.
            isFile = new PropertyInfo(6, Boolean.TYPE, "isFile", false, "isFile");
            timestamp = new PropertyInfo(7, Long.TYPE, "timestamp", false, "timestamp");
        }
    }

    public LinkDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key from the row's first column at offset, and NULL becomes null.
        return cursor.isNull(+offset + 0) ? null : cursor.getString(+offset + 0);
    }

    @Override
    public String getKey(LinkPreview entity) {
        return entity != null ? entity.getUrlOriginal() : null;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("\"LINK_DATA\" (");
        // urlOriginal is the primary key and may not be NULL, while every other text column
        // accepts NULL.
        sb.append("\"urlOriginal\" TEXT PRIMARY KEY NOT NULL ,");
        sb.append("\"URL\" TEXT,");
        sb.append("\"urlFinal\" TEXT,");
        sb.append("\"urlCanonical\" TEXT,");
        sb.append("\"title\" TEXT,");
        sb.append("\"imageUrl\" TEXT,");
        sb.append("\"isFile\" INTEGER NOT NULL ,");
        sb.append("\"timestamp\" INTEGER NOT NULL );");
        db.execSQL(sb.toString());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LinkPreview entity) {
        // The reset makes a field skipped below because it is null bind as NULL rather than a
        // value left over from an earlier entity.
        stmt.clearBindings();
        String urlOriginal = entity.getUrlOriginal();
        if (urlOriginal != null) {
            stmt.bindString(1, urlOriginal);
        }

        URL url = entity.getUrl();
        // Only a non-null URL goes through the converter, and a null URL leaves slot 2 NULL.
        if (url != null) {
            stmt.bindString(2, this.urlConverter.convertToDatabaseValue(url));
        }

        String urlFinal = entity.getUrlFinal();
        if (urlFinal != null) {
            stmt.bindString(3, urlFinal);
        }

        String urlCanonical = entity.getUrlCanonical();
        if (urlCanonical != null) {
            stmt.bindString(4, urlCanonical);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }
        // isFile is written as 1 or 0, and readEntity treats any non-zero value as true.
        stmt.bindLong(7, entity.getIsFile() ? 1 : 0);
        stmt.bindLong(8, entity.getTimestamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LinkPreview entity) {
        // Mirrors the DatabaseStatement overload; each slot number is the column position plus
        // one.
        stmt.clearBindings();
        String urlOriginal = entity.getUrlOriginal();
        if (urlOriginal != null) {
            stmt.bindString(1, urlOriginal);
        }

        URL url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, this.urlConverter.convertToDatabaseValue(url));
        }

        String urlFinal = entity.getUrlFinal();
        if (urlFinal != null) {
            stmt.bindString(3, urlFinal);
        }

        String urlCanonical = entity.getUrlCanonical();
        if (urlCanonical != null) {
            stmt.bindString(4, urlCanonical);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }
        stmt.bindLong(7, entity.getIsFile() ? 1 : 0);
        stmt.bindLong(8, entity.getTimestamp());
    }

    @Override
    protected final void attachEntity(LinkPreview entity) {
        // greenDAO calls this hook when it attaches an entity. After the superclass step, the
        // entity receives the session this DAO was built with.
        super.attachEntity(entity);
        entity.__setDaoSession(this.daoSession);
    }

    /**
     * Builds a new LinkPreview from the eight columns at offset in column order. NULL text gives
     * null, and a non-zero isFile means true.
     */
    @Override
    public LinkPreview readEntity(Cursor cursor, int offset) {
        // Column 1 is converted back to a URL only when not NULL, so convertToEntityProperty never gets a null
        // string.
        return new LinkPreview(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), cursor.isNull(offset + 1) ? null : this.urlConverter.convertToEntityProperty(cursor.getString(offset + 1)), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), cursor.getShort(offset + 6) != (short) 0, cursor.getLong(offset + 7));
    }

    @Override
    public void readEntity(Cursor cursor, LinkPreview entity, int offset) {
        entity.setUrlOriginal(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Uses the same conversion as the constructor form: a NULL URL column leaves url null
        // without calling the converter.
        entity.setUrl(cursor.isNull(offset + 1) ? null : this.urlConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setUrlFinal(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrlCanonical(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsFile(cursor.getShort(offset + 6) != (short) 0);
        entity.setTimestamp(cursor.getLong(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(LinkPreview entity, long rowId) {
        // The key is the entity's own urlOriginal, so rowId is not used.
        return entity.getUrlOriginal();
    }

    @Override
    public boolean hasKey(LinkPreview entity) {
        // Only a non-null urlOriginal counts as having a key.
        return entity.getUrlOriginal() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
