/*
 * An item binder whose bindContent does nothing, so adapter items are left unchanged.
 */
package unnamed;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

final class DefaultAdapterHook extends TextStyle.ItemBinder {
    @Override
    protected void bindContent(Fragment fragment, BaseAdapter adapter, TextStyle style) {
    }
}
