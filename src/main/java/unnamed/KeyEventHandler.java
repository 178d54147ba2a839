package unnamed;

import android.view.KeyEvent;

import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * Interface used to deliver key events to the {@link BaseFragment}s which are responsible for them.
 */
public interface KeyEventHandler {

    /**
     * Called when a key event is received.
     *
     * @param fragment The {@link BaseFragment} that should be responsible for this key event.
     * @param keyCode The key code of the event.
     * @param event The description of the event.
     * @return <code>true</code> if the event was handled, <code>false</code> otherwise.
     */
    boolean handleKey(BaseFragment fragment, int keyCode, KeyEvent event);

}
