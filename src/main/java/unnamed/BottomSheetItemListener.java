/*
 * Waits for the bottom sheet to become hidden, then delivers the item at the stored index, read
 * from the owner's adapter, to the item listener in the parent's params.
 */
package unnamed;

import com.flipboard.bottomsheet.BottomSheetLayout;

/**
 * Sheet state listener that delivers the selected item
 * once the sheet is hidden
 */
class BottomSheetItemListener implements BottomSheetLayout.OnSheetStateChangeListener
{
	final BottomSheetTileClickListener owner;
	final int itemIndex;

	BottomSheetItemListener( BottomSheetTileClickListener owner, int itemIndex )
	{
		this.owner = owner;
		this.itemIndex = itemIndex;
	}

	@Override
	public void onSheetStateChanged(BottomSheetLayout.State newState)
	{
		if ( newState == BottomSheetLayout.State.HIDDEN )
		{
			// Unregistering before delivering means later state changes cannot deliver the same
			// item again.
			owner.parentOwner.sheetLayout.removeOnSheetStateChangeListener( this );
			owner.parentOwner.params.getItemListener()
				.onResult( owner.adapterOwner.getItem(
					itemIndex ) );
		}
	}
}
