/*
 * Click handler that asks the presenter's chat screen to open the item menu for the index fixed at
 * construction; it does nothing when no screen is set.
 */
package unnamed;

import android.view.View;

import com.calmetra.wmc.chats.ui.ChatBaseFragment;

class IndexClickListener implements View.OnClickListener {

    final MessageEntryPresenter owner;
    final int index;

    IndexClickListener(MessageEntryPresenter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        ChatBaseFragment screen = owner.chatScreen;
        if (screen != null) {
            screen.openItemMenu(index);
        }
    }
}
