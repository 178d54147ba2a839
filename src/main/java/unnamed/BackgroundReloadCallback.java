/*
 * UI callback that finishes a background change on the owning controller for one captured URI.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;

class BackgroundReloadCallback implements UiCallback {
    final ChatBackgroundController owner;
    final URI uri;

    BackgroundReloadCallback(ChatBackgroundController owner, URI uri) {
        this.owner = owner;
        this.uri = uri;
    }

    public void handleUiEvent(BaseFragment fragment) {
        // The busy flag is cleared before loading, and the listener is told only after the new
        // background is loaded.
        this.owner.busy = false;
        this.owner.loadBackground(this.uri);
        this.owner.callback.onBackgroundChanged();
    }
}
