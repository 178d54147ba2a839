/*
 * Click handler for content in an outgoing emoticons balloon: it opens the stored URL on the
 * balloon's chat screen, and does nothing while no screen is set.
 */
package unnamed;

import android.view.View;

import com.calmetra.wmc.chats.ui.ChatBaseFragment;

class ContentClickListener implements View.OnClickListener {

    final EmoticonsOutgoingBalloon owner;
    final String url;

    ContentClickListener(EmoticonsOutgoingBalloon owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        ChatBaseFragment screen = owner.chatScreen;
        if (screen != null) {
            screen.openContent(url);
        }
    }
}
