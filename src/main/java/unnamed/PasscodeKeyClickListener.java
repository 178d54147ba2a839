package unnamed;

import android.view.View;

/**
 * Forwards clicks to the owner together with the stored position.
 */
class PasscodeKeyClickListener implements View.OnClickListener {

    final PasscodeFragment owner;

    final int position;

    PasscodeKeyClickListener(PasscodeFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Passes the position fixed at construction, which is why one listener is needed per key.
        owner.appendDigit(position);
    }
}
