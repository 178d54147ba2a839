package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final BaseCustomDialogFragment dialog;

    BackKeyListener(BaseCustomDialogFragment dialog) {
        this.dialog = dialog;
    }

    // Consumes the search key; the menu key goes to the dialog options or dismisses a non-priority dialog.
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // A repeat count of 0 acts only on the first event and ignores auto-repeats.
        if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
            if (this.dialog.dialogParams.getOptions() != null) {
                return this.dialog.dialogParams.getOptions().handleKey(this.dialog, keyCode, event);
            }

            // Priority dialogs and all other keys return false and get default handling.
            if (this.dialog.dialogParams != null && !this.dialog.dialogParams.isPriority()) {
                DialogManager.get().removeDialog(this.dialog);
                return true;
            }
        }

        return false;
    }

}
