/*
 * When a dialog view is clicked, this runs the descriptor's payload callback if one is set. It
 * then removes the dialog through DialogManager when the dialog's params mark it cancelable.
 */
package unnamed;

import android.view.View;

class ClickHandler implements View.OnClickListener {
	final CustomDialogFragment owner;
	final ContentDescriptor holder;

	ClickHandler(final CustomDialogFragment fragment, final ContentDescriptor box) {
		owner = fragment;
		holder = box;
	}

	@Override
	public void onClick(View view) {
		final UiCallback callback = holder.getPayload();
		if (callback != null) {
			callback.handleUiEvent(owner);
		}

		if (owner.dialogParams.isCancelable()) {
			DialogManager.get().removeDialog(owner);
		}
	}
}
