/*
 * Receives the offset of a chat list entry from the history API and hands it to a
 * ChatListActionTask.
 */
package unnamed;

import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.chats.ui.ChatListFragment;

 class OffsetEntryCallback implements HistoryAPI.EntryOffsetCallback {
    final ChatListEntryBase owner;
    final ChatListFragment fragment;
     final String entryUri;
     OffsetEntryCallback(ChatListEntryBase owner, ChatListFragment fragment, String entryUri) {
        this.owner = owner;
        this.fragment = fragment;
        this.entryUri = entryUri;
    }

    @Override
    public void onEntryOffset(int offset) {
        UiLog.debug(this.owner.TAG, "onLongItemAction | retrieveOffsetEntryJob | onEntryOffset | uri=" + this.owner.uri + " | offset=" + offset);
        // The task is executed by the fragment captured at construction, while its constructor
        // receives owner.fragment; the two can differ.
        this.fragment.executeTask(new ChatListActionTask(this, this.owner.fragment, offset));
    }
}
