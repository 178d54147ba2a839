/*
 * Routes taps on the shared sketch's action tiles to its fragment, chosen by the tile's layout id:
 * camera capture, picking an image from the gallery, or loading a color asset. Each handled tile
 * first hides the color picker and moves the selection from ACTION_ID_5 to ACTION_ID_2. Results
 * come back to the fragment through startActivityForResult. When a permission is missing, it is
 * requested instead.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;

import com.calmetra.wmc.calls.sharedsketchandmap.SketchConstants;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;

/**
 * Listener that handles the actions selected in the shared sketch actions layout
 */
class SharedActionListener implements TileItemListener {

	private final SharedSketchFragment fragment;

	/**
	 * Default constructor
	 *
	 * @param fragment Fragment that will handle actions requests
	 */
	SharedActionListener(SharedSketchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(TileItem item) {
		// Taps that arrive after the fragment stops being usable are dropped, because every branch
		// uses its activity or context.
		if (!fragment.isFragmentUsable()) {
			return;
		}

		// Layout ids other than the three handled cases do nothing.
		switch (item.getLayoutId()) {
			// camera
			case 1:
				fragment.showColorPicker(false);
				fragment.actionsLayout.setActionSelected(SketchConstants.ACTION_ID_5, false);
				fragment.actionsLayout.setActionSelected(SketchConstants.ACTION_ID_2, true);

				// Without camera permission only the request is made, and the camera is not opened
				// on this tap.
				if (PermissionUtils.isPermissionGranted(fragment.getContext(),
														Manifest.permission.CAMERA)) {
					Intent cameraIntent = IntentCreator.MediaIntents.cameraPhotoEdit(fragment.getActivity(), false);
					fragment.startActivityForResult(cameraIntent, 30);
				} else {
					// Request permission if user hasn't approved yet
					PermissionUtils.requestPermissions(56,
													   fragment.getActivity(),
													   Manifest.permission.CAMERA);
				}
				break;

			// gallery
			case 2:
				fragment.showColorPicker(false);
				fragment.actionsLayout.setActionSelected(SketchConstants.ACTION_ID_5, false);
				fragment.actionsLayout.setActionSelected(SketchConstants.ACTION_ID_2, true);

				// Storage permission is needed to pick an image
				if (!PermissionUtils.areAllPermissionsGrantedFor(fragment.getActivity(),
																 new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
					// After requesting storage permission the method returns, so no picker opens
					// on this tap.
					PermissionUtils.requestPermissions(56,
													   fragment.getActivity(),
													   Manifest.permission.WRITE_EXTERNAL_STORAGE);
					return;
				}

				Intent intent = IntentCreator.FilePickerIntents.imagePicker();
				fragment.startActivityForResult(intent, 31);
				break;

			// color
			case 5:
				fragment.showColorPicker(false);
				fragment.actionsLayout.setActionSelected(SketchConstants.ACTION_ID_5, false);
				fragment.actionsLayout.setActionSelected(SketchConstants.ACTION_ID_2, true);

				// Tiles with layout id 5 must be AssetTileItem instances, or the cast throws.
				String newColor = ((AssetTileItem) item).getAssetUri();
				fragment.startImageLoad(newColor);
				break;
		}
	}
}
