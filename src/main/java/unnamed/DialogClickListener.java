package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * A dialog button callback: the dialog's UI event is the click on the button.
 */
public interface DialogClickListener extends UiCallback {

    void onClick(BaseFragment fragment);

    @Override
    default void handleUiEvent(BaseFragment fragment) {
        onClick(fragment);
    }
}
