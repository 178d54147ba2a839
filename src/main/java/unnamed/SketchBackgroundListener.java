/*
 * Closes the dialog with the id "Sketch Background" when a color is chosen, but only if that
 * dialog is visible. Choosing an image does nothing.
 */
package unnamed;

import com.calmetra.wmc.components.colorpicker.ColorSelectionListener;

class SketchBackgroundListener implements ColorSelectionListener {

	final SketchBackgroundPicker owner;

	@Override
	public void onColorSelected(int color) {
		if (DialogManager.get().isDialogVisible("Sketch Background")) {
			DialogManager.get().removeDialogById("Sketch Background");
		}
	}

	@Override
	public void onImageSelected(int image) {
	}

	SketchBackgroundListener(SketchBackgroundPicker owner) {
		this.owner = owner;
	}

}
