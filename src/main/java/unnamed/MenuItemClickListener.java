/*
 * Handles a tap on a bottom sheet menu row. Disabled items are ignored; otherwise a
 * MenuItemSheetListener for the item is registered on the host's sheet layout, and then the sheet
 * is dismissed.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final BottomSheetFragment host;

    final BottomSheetMenuAdapter adapter;

    MenuItemClickListener(BottomSheetFragment fragment, BottomSheetMenuAdapter adapter) {
        this.host = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem item = adapter.getItem(position);
        if (!item.isEnabled()) {
            return;
        }

        final MenuItemSheetListener action = new MenuItemSheetListener(this, item);
        // The listener is added before dismissSheet so that it can observe the state change the
        // dismissal causes.
        host.sheetLayout.addOnSheetStateChangeListener(action);

        // Close the sheet
        host.sheetLayout.dismissSheet();
    }
}
