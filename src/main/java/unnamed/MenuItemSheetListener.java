/*
 * Waits until the bottom sheet is hidden, then unregisters itself and passes the stored menu item
 * to the configured menu-item click listener.
 */
package unnamed;

import android.view.MenuItem;

import com.flipboard.bottomsheet.BottomSheetLayout;

class MenuItemSheetListener implements BottomSheetLayout.OnSheetStateChangeListener
{
  final MenuItemClickListener owner;
  final MenuItem item;

  MenuItemSheetListener(MenuItemClickListener owner, MenuItem item)
  {
    this.owner = owner;
    this.item = item;
  }

  @Override
  public void onSheetStateChanged(BottomSheetLayout.State menuSheetState)
  {
    if (menuSheetState == BottomSheetLayout.State.HIDDEN)
    {
      // Unregistering first means one listener delivers at most one click.
      owner.host.sheetLayout.removeOnSheetStateChangeListener(this);
      owner.host.params.getMenuItemClickListener().onMenuItemClick(item);
    }
  }
}
