/*
 * On every text change, stores the trimmed text as the owner's label and reports it to the owner's
 * listener when one is set. It then asks the owner to post its callback; the before and after
 * hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

    final EditTextWatcherBinder owner;

    SearchTextWatcher(EditTextWatcherBinder owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Not used
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.label = s.toString().trim();
        if (owner.listener != null) {
            owner.listener.onResult(owner.label);
        }
        owner.postCallback();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Not used
    }
}
