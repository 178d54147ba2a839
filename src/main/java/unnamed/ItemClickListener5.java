package unnamed;

import android.view.View;

/**
 * Forwards clicks to the owner together with the stored position.
 */
class ItemClickListener5 implements View.OnClickListener {

    final PasscodeFragment owner;

    final int position;

    ItemClickListener5(PasscodeFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Passes the position fixed at construction, which is why one listener is needed per key.
        owner.appendDigit(position);
    }
}
