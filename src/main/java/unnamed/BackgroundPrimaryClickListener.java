package unnamed;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * The background dialog was left without a choice: nothing is saved, the controller is freed and
 * the chat shows its stored background again instead of the previewed one.
 */
class BackgroundPrimaryClickListener implements UiCallback {
    final ChatBackgroundController owner;
    final URI chatUri;

    BackgroundPrimaryClickListener(ChatBackgroundController owner, URI chatUri) {
        this.owner = owner;
        this.chatUri = chatUri;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        this.owner.busy = false;
        this.owner.loadBackground(chatUri);
    }
}
