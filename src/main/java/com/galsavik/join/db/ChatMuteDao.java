/*
 * Maps ChatMute objects to rows of the CHAT_MUTE table for greenDAO. createTable defines seven
 * columns keyed by the text uriClean, and the Properties ordinals and column names follow that
 * same order. The two bindValues overloads write an entity into statement slots 1 to 7, and the
 * readEntity pair reads them back from a cursor starting at a given offset. Booleans are stored as
 * 1 or 0 in INTEGER columns, and nullable text columns are left unbound when their field is null.
 * Because the key is the entity's own string, nothing is generated on insert and
 * updateKeyAfterInsert only hands the existing key back.
 */
package com.galsavik.join.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.ChatMute;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import unnamed.PropertyInfo;
import org.greenrobot.greendao.AbstractDao;

public class ChatMuteDao extends AbstractDao<ChatMute, String> {
    public static final String TABLENAME = "CHAT_MUTE";

    /**
     * Column descriptors in table order. The first argument matches the offset + n position used
     * in readEntity, and the last argument is the column name used in createTable. Only uriClean
     * is flagged as the key.
     */
    public static class Properties {
        public static final PropertyInfo uriClean = new PropertyInfo(0, String.class, "uriClean", true, "uriClean");
        public static final PropertyInfo uriComplete;
        public static final PropertyInfo isGroupChat;
        public static final PropertyInfo timestamp;
        public static final PropertyInfo muteDuration;
        public static final PropertyInfo isForever;
        public static final PropertyInfo uniqueIdentifier;
        static {

            uriComplete = new PropertyInfo(1, String.class, "uriComplete", false, "uriComplete");

            isGroupChat = new PropertyInfo(2, boolean.class, "isGroupChat", false, "isGroupChat");

            timestamp = new PropertyInfo(3, long.class, "timestamp", false, "timestamp");

            muteDuration = new PropertyInfo(4, long.class, "muteDuration", false, "muteDuration");

            isForever = new PropertyInfo(5, boolean.class, "isForever", false, "isForever");

            uniqueIdentifier = new PropertyInfo(6, String.class, "uniqueIdentifier", false, "uniqueIdentifier");
        }
    }

    @Override
    public String getKey(ChatMute entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getUriClean() : null;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the row at offset, and a SQL NULL becomes a Java
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    public ChatMuteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the statement does nothing when the table already exists. With false,
     * SQLite fails if CHAT_MUTE is already present.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("\"CHAT_MUTE\" (");
        sb.append("\"uriClean\" TEXT PRIMARY KEY NOT NULL ,");
        sb.append("\"uriComplete\" TEXT,");
        sb.append("\"isGroupChat\" INTEGER NOT NULL ,");
        sb.append("\"timestamp\" INTEGER NOT NULL ,");
        sb.append("\"muteDuration\" INTEGER NOT NULL ,");
        sb.append("\"isForever\" INTEGER NOT NULL ,");
        sb.append("\"uniqueIdentifier\" TEXT);");
        db.execSQL(sb.toString());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMute entity) {
        // Clearing first matters because a reused statement would otherwise keep the previous
        // entity's value in any slot skipped below for a null field, instead of leaving it NULL.
        stmt.clearBindings();
        String uriClean = entity.getUriClean();
        // uriClean is declared PRIMARY KEY NOT NULL, so an entity whose uriClean is null leaves
        // slot 1 NULL and SQLite rejects the insert.
        if (uriClean != null) {
            stmt.bindString(1, uriClean);
        }

        String uriComplete = entity.getUriComplete();
        if (uriComplete != null) {
            stmt.bindString(2, uriComplete);
        }
        // true is stored as 1 and false as 0, and readEntity maps any non-zero value back to true.
        stmt.bindLong(3, entity.getIsGroupChat() ? 1 : 0);
        stmt.bindLong(4, entity.getTimestamp());
        stmt.bindLong(5, entity.getMuteDuration());
        stmt.bindLong(6, entity.getIsForever() ? 1 : 0);
        String uniqueIdentifier = entity.getUniqueIdentifier();
        if (uniqueIdentifier != null) {
            stmt.bindString(7, uniqueIdentifier);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMute entity) {
        // Uses the same slot order as the DatabaseStatement overload above, so the two overloads
        // must change together.
        stmt.clearBindings();
        String uriClean = entity.getUriClean();
        if (uriClean != null) {
            stmt.bindString(1, uriClean);
        }

        String uriComplete = entity.getUriComplete();
        if (uriComplete != null) {
            stmt.bindString(2, uriComplete);
        }
        stmt.bindLong(3, entity.getIsGroupChat() ? 1 : 0);
        stmt.bindLong(4, entity.getTimestamp());
        stmt.bindLong(5, entity.getMuteDuration());
        stmt.bindLong(6, entity.getIsForever() ? 1 : 0);
        String uniqueIdentifier = entity.getUniqueIdentifier();
        if (uniqueIdentifier != null) {
            stmt.bindString(7, uniqueIdentifier);
        }
    }

    @Override
    public ChatMute readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. For example, a row ("a", NULL, 1, 1000, 60, 0, NULL) read
        // at offset 0 yields uriClean "a", a null uriComplete, group chat true, timestamp 1000,
        // muteDuration 60, forever false and a null uniqueIdentifier.
        return new ChatMute(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.getShort(offset + 2) != (short) 0, cursor.getLong(offset + 3), cursor.getLong(offset + 4), cursor.getShort(offset + 5) != (short) 0, cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, ChatMute entity, int offset) {
        // Fills an existing instance instead of creating one, using the same positions and null
        // handling as the constructor form above.
        entity.setUriClean(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUriComplete(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsGroupChat(cursor.getShort(offset + 2) != (short) 0);
        entity.setTimestamp(cursor.getLong(offset + 3));
        entity.setMuteDuration(cursor.getLong(offset + 4));
        entity.setIsForever(cursor.getShort(offset + 5) != (short) 0);
        entity.setUniqueIdentifier(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final String updateKeyAfterInsert(ChatMute entity, long rowId) {
        // The key is text the caller supplied, so rowId is ignored and the entity is left
        // unchanged.
        return entity.getUriClean();
    }

    @Override
    public boolean hasKey(ChatMute entity) {
        // Only a non-null uriClean counts as having a key.
        return entity.getUriClean() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
