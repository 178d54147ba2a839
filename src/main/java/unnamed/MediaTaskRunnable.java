/*
 * Runnable tied to a BaseFragment through its superclass. When runOnFragment runs, it has the
 * listener's message entry load a bot avatar chip into the listener's status view, using the
 * listener's text and media type and the stored Chatbot.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class MediaTaskRunnable
extends FragmentSafeRunnable {
    final MediaStatusListener owner;
    final Chatbot model;

    MediaTaskRunnable(MediaStatusListener mediaStatusListener, BaseFragment baseFragment, Chatbot chatbot) {
        super(baseFragment);
        this.owner = mediaStatusListener;
        this.model = chatbot;
    }

    @Override
    public void runOnFragment() {
        this.owner.messageEntry.loadBotAvatarChip(this.owner.statusView, this.owner.text, this.model, this.owner.mediaType);
    }
}
