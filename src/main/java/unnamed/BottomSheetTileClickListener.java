package unnamed;

import android.view.View;
import android.widget.AdapterView;

class BottomSheetTileClickListener implements AdapterView.OnItemClickListener {
	final BottomSheetFragment parentOwner;
	final ImageTileAdapter adapterOwner;

	BottomSheetTileClickListener(BottomSheetFragment bottomsheetfragment, ImageTileAdapter imagetileadapter1) {
		parentOwner = bottomsheetfragment;
		adapterOwner = imagetileadapter1;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		// Disabled items ignore clicks.
		if (!view.isEnabled()) {
			return;
		}
		// The item action is handed to a dismiss listener, so it runs only once the sheet has
		// finished dismissing.
		BottomSheetItemListener bottomsheetitemlistener = new BottomSheetItemListener(this, i);
		parentOwner.sheetLayout.addOnSheetStateChangeListener(bottomsheetitemlistener);
		parentOwner.sheetLayout.dismissSheet();
	}
}
