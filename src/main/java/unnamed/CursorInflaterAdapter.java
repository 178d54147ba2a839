/*
 * Cursor adapter that inflates item and drop-down views from a layout resource given at
 * construction, leaving data binding to subclasses.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class CursorInflaterAdapter extends BaseCursorAdapter {

    private int viewLayout;
    private int dropDownLayout;
    private LayoutInflater inflater;

    @Deprecated
    public CursorInflaterAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        viewLayout = layout;
        // The drop-down layout starts equal to the item layout, and no shown code changes either
        // field.
        dropDownLayout = layout;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Passing false applies the parent's layout params without attaching the view, which the
        // adapter's caller adds itself.
        return inflater.inflate(viewLayout, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(dropDownLayout, parent, false);
    }
}
