package unnamed;

import android.view.View;

class TermsButtonClickListener implements View.OnClickListener {
    final TermsDialogFragment item;
    final ContentDescriptor owner;

    TermsButtonClickListener(final TermsDialogFragment item, final ContentDescriptor owner) {



        this.item = item;
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        // The payload callback runs first, while the dialog is still shown. The dialog is removed
        // afterwards only if it is cancelable.
        UiCallback uiCallback = owner.getPayload();
        if (uiCallback != null) {
            uiCallback.handleUiEvent(item);
        }
        if (item.dialogParams.isCancelable()) {
            DialogManager.get().removeDialog(item);
        }
    }
}
