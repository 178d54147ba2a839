/*
 * UI callback that clears the controller's isLoadingUri flag and then loads the stored URI as the
 * controller's background.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;

class UriSelectionListener implements UiCallback {

    final URI uri;
    final ChatBackgroundController owner;

    UriSelectionListener(ChatBackgroundController owner, URI uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        owner.isLoadingUri = false;
        owner.loadBackground(uri);
    }
}
