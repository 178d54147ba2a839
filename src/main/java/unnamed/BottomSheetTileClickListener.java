/*
 * Handles a tap on a tile in the bottom sheet's grid. Disabled tiles are ignored. For any other
 * tile, it registers a BottomSheetItemListener for the tapped position on the sheet layout and
 * then dismisses the sheet.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class BottomSheetTileClickListener implements AdapterView.OnItemClickListener {
	final BottomSheetFragment parentOwner;
	final ImageTileAdapter adapterOwner;

	BottomSheetTileClickListener(BottomSheetFragment bottomsheetfragment, ImageTileAdapter imagetileadapter) {
		parentOwner = bottomsheetfragment;
		adapterOwner = imagetileadapter;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		if (!view.isEnabled()) {
			return;
		}
		BottomSheetItemListener bottomsheetitemlistener = new BottomSheetItemListener(this, position);
		// The listener is added before dismissSheet is called, so it is already registered when
		// the dismissal changes the sheet's state.
		parentOwner.sheetLayout.addOnSheetStateChangeListener(bottomsheetitemlistener);
		parentOwner.sheetLayout.dismissSheet();
	}
}
