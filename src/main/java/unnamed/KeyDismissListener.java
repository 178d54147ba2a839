package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key press callback for dialog dismiss
 */
class KeyDismissListener implements DialogInterface.OnKeyListener {

    final DialogContainerFragment mOwner;

    KeyDismissListener(DialogContainerFragment owner) {
        mOwner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // If is search key event and it is the first action, consume it
        if (keyCode == KeyEvent.KEYCODE_SEARCH
                && event.getRepeatCount() == 0) {
            return true;
        }

        // If menu key event and it is the first action and the dialog is not a system priority, consume it
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0
                && mOwner.dialogParams != null && !mOwner.dialogParams.isPriority()) {
            // Remove the dialog
            DialogManager.get().removeDialog(mOwner);
            return true;
        }

        // If back key, remove dialog from stack and consume event
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogManager.get().removeDialog(mOwner);
            return true;
        }
        return false;
    }
}
