/*
 * Click handler that removes the last entered digit from the passcode fragment it was built with.
 */
package unnamed;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final PasscodeFragment fragment;

	ButtonClickListener(PasscodeFragment fragment) {
		this.fragment = fragment;
	}

    @Override
	public void onClick(View v) {
		this.fragment.deleteLastDigit();
	}
}
