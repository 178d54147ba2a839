/*
 * Stateless singleton Mapper that casts its input to a Cursor and hands it to
 * CursorMapping.access$3000; a non-Cursor input throws ClassCastException.
 */
package unnamed;

import android.database.Cursor;

final class CursorRowMapper2 implements CursorMapping.Mapper {

    private static final CursorRowMapper2 INSTANCE = new CursorRowMapper2();

    public static CursorMapping.Mapper getInstance() {
        return INSTANCE;
    }

    private CursorRowMapper2() {
    }

    @Override
    public Object apply(Object o) {
        return CursorMapping.access$3000((Cursor) o);
    }
}
