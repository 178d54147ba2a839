/*
 * Single-method callback that passes a BaseFragment to its implementer.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

public interface UiCallback {
    void handleUiEvent(BaseFragment fragment);
}
