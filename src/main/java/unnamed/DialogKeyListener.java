/*
 * A key listener for the terms dialog that returns false for every key, so each key event gets the
 * dialog's default handling.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

 class DialogKeyListener implements DialogInterface.OnKeyListener {
    final TermsDialogFragment owner;

     DialogKeyListener(TermsDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}
