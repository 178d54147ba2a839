/*
 * Drives the chat-details mute row. Its subtitle comes from the mute manager's entry and time for
 * this chat, and a click opens the mute dialog. Binding subscribes a MuteResultListener so the row
 * refreshes after a change, and detaching unsubscribes it.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import unnamed.ChatMuteListener;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.mute.ChatMuteManagerProvider;

import unnamed.UiCallback;
import unnamed.CustomPopupBuilder;
import unnamed.PreferenceItem;

final class MuteSettingAction extends CustomPopupBuilder.PopupContent {

    final URI uri;
    final UiCallback conversation;
    private ChatMuteListener muteListener;

    MuteSettingAction(URI uri, UiCallback conversation) {
        this.uri = uri;
        this.conversation = conversation;
    }

    @Override
    public String getSubtitle(PreferenceItem item) {
        // Use the mute label, according with the status
        return ChatUtils.getMuteLabel(ChatMuteManagerProvider.getInstance().getMuteEntry(uri),
                ChatMuteManagerProvider.getInstance().getMuteTime(uri));
    }

    @Override
    protected void populate(Fragment host, CustomPopupBuilder dialog) {
        // Show the mute dialog for this chat
        ChatUtils.showMuteChatDialog(uri, conversation);
    }

    @Override
    public void onDetach() {
        // Returns early when the action was never bound or was already detached.
        if (muteListener == null) return;

        ChatMuteManagerProvider.getInstance().unsubscribe(muteListener);
        // Cleared so a later onBind subscribes a new listener.
        muteListener = null;
    }

    @Override
    public void onBind(Fragment host, RecyclerView.Adapter adapter) {
        // Repeated binds keep the one existing subscription instead of adding duplicate listeners.
        if (muteListener != null) return;

        muteListener = new MuteResultListener(this, host);
        ChatMuteManagerProvider.getInstance().subscribe(muteListener);
    }
}
