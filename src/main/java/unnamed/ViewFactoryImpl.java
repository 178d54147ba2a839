/*
 * Makes each child view for a ViewSwitcher by calling the passcode fragment's createInfoContainer.
 */
package unnamed;

import android.view.View;
import android.widget.ViewSwitcher;

class ViewFactoryImpl implements ViewSwitcher.ViewFactory {
    final PasscodeFragment fragment;

    ViewFactoryImpl(PasscodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View makeView() {
        return fragment.createInfoContainer();
    }

}
