/*
 * Deferred scroll of the owner's message list to its last item, for a chat item held by the task.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.ChatItem;
import unnamed.TypingIndicatorItem;

class ScrollToLastTask extends FragmentSafeRunnable {

    final ChatBaseFragment owner;
    final ChatItem item;

    ScrollToLastTask(ChatBaseFragment owner, BaseFragment baseFragment, ChatItem item) {
        super(baseFragment);
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void runOnFragment() {
        ((TypingIndicatorItem) item).getAvatarSize();
        ChatAdapter messageAdapter = owner.messageAdapter;
        // The last position is the item count minus one, so an empty adapter gives -1.
        messageAdapter.scrollToPosition(messageAdapter.getItemCount() - 1);
    }
}
