/*
 * Filters by cursor for an Android Filter. The query for a constraint goes to a CursorProvider in
 * performFiltering, which Filter runs off the main thread. The resulting cursor is installed into
 * the same provider when the results are published.
 */
package unnamed;

import android.database.Cursor;
import android.widget.Filter;

class CursorFilter extends Filter {

    /**
     * Supplies the query, the string conversion, the current cursor and the cursor swap that the
     * filter delegates to.
     */
    interface CursorProvider {

        CharSequence convertToString(Cursor cursor);

        Cursor runQuery(CharSequence constraint);

        Cursor getCursor();

        void changeCursor(Cursor cur);
    }

    CursorFilter.CursorProvider cursorSource;

    CursorFilter(CursorFilter.CursorProvider cpv) {
        cursorSource = cpv;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return cursorSource.convertToString((Cursor) resultValue);
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        Cursor c = cursorSource.runQuery(constraint);

        Filter.FilterResults results = new Filter.FilterResults();
        // A null cursor reports a count of zero and no values.
        if (c != null) {
            results.count = c.getCount();
            results.values = c;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
        Cursor oldCursor = cursorSource.getCursor();

        // No swap happens when the query produced no cursor or returned the one already installed,
        // so changeCursor is never called with the current cursor.
        if (results.values != null && results.values != oldCursor) {
            cursorSource.changeCursor((Cursor) results.values);
        }
    }
}
