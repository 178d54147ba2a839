/*
 * TextWatcher that sets the dialog button's enabled state from the field's text after each edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Enables the dialog's button only while its text field holds text.
 */
class ButtonStateWatcher implements TextWatcher {
    final CustomDialogFragment owner;
    final TextView button;

    ButtonStateWatcher(CustomDialogFragment owner, TextView button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // TextUtils.isEmpty treats null and zero length alike, so clearing the field disables the
        // button. Whitespace-only text still enables it.
        this.button.setEnabled(!TextUtils.isEmpty(s));
    }
}
