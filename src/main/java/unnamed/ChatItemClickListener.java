/*
 * Click handler that opens the stored subject text on the owning entry's chat screen and does
 * nothing when that screen is null.
 */
package unnamed;

import android.view.View;

class ChatItemClickListener implements View.OnClickListener {

    final ChatEmoticonEntry owner;
    final String text;

    ChatItemClickListener(ChatEmoticonEntry owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.chatScreen != null) {
            this.owner.chatScreen.openSubject(this.text);
        }
    }

}
