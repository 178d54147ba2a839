/*
 * A FragmentSafeRunnable that, when run on its fragment, writes the stored text into the view held
 * by a TextSetterCallback.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class SetTextCallback extends FragmentSafeRunnable {
    final String text;
    final TextSetterCallback holder;

    SetTextCallback(TextSetterCallback textSetterCallback, BaseFragment baseFragment, String text) {
        super(baseFragment);
        this.holder = textSetterCallback;
        this.text = text;
    }

    public void runOnFragment() {
        this.holder.view.setText(this.text);
    }
}
