package unnamed;

import android.view.MenuItem;

import com.flipboard.bottomsheet.BottomSheetLayout;

class MenuItemSheetListener implements BottomSheetLayout.c
{
  final MenuItemClickListener owner;
  final MenuItem item;

  MenuItemSheetListener(MenuItemClickListener owner, MenuItem item)
  {
    this.owner = owner;
    this.item = item;
  }

  @Override
  public void a(BottomSheetLayout.d menuSheetState)
  {
    // Acts only on HIDDEN and ignores every other state, so the menu item click is delivered after
    // the sheet is hidden.
    if (menuSheetState == BottomSheetLayout.d.HIDDEN)
    {
      owner.host.bottomSheetLayout.b(this);
      owner.host.menuSheet.getMenuItemClickListener().onMenuItemClick(item);
    }
  }
}
