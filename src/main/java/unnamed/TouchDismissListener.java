/*
 * Touch handler that removes its dialog fragment through DialogManager on any touch. It returns
 * true, so the event is consumed and goes no further.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {
	final BaseCustomDialogFragment dialogFragment;

	TouchDismissListener(BaseCustomDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		DialogManager.get().removeDialog(this.dialogFragment);
		return true;
	}
}
