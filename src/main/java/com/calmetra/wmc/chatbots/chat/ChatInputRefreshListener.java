/*
 * Reconfigures the chatbot input form once that form starts, using the chat fragment's current
 * tech, contact and chatbot. It is a one-shot listener: it unregisters itself first, then does
 * nothing if the chat fragment is no longer added. Input and share are turned on only when the
 * given state is 1 and the form reports chat enabled. Afterwards the chat fragment becomes the
 * form's presenter, and the form receives the chatbot info for that state.
 */
package com.calmetra.wmc.chatbots.chat;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.utils.CollectionUtils;

import unnamed.UiLog;

class ChatInputRefreshListener implements BaseFragment.FragmentStateListener {

    final ChatbotChatFragment chat;
    final ChatbotChatInputFormFragment inputFragment;
    final int state;

    ChatInputRefreshListener(ChatbotChatFragment chat, ChatbotChatInputFormFragment inputFragment, int state) {
        this.chat = chat;
        this.inputFragment = inputFragment;
        this.state = state;
    }

    @Override
    public void onStart() {
        inputFragment.removeActivityListener(this);
        if (!chat.isAdded()) return;

        inputFragment.setUnavailableMessage(chat.getString(R.string.chatbot_chat_input_not_available_message, chat.getChatbotTitle()));
        inputFragment.onTechnologyChanged(chat.techSwitchController.getTech(), 0);
        inputFragment.updateShareActions(chat.techSwitchController.getTech(),
            CollectionUtils.newArrayList(new URI[]{chat.contactUri}), chat.getChatType(), null);

        boolean isChatEnabled = inputFragment.isChatEnabled();
        UiLog.debug(chat.logTag, "refreshChatbotChatInput | state=" + state + " | isChatEnabled=" + isChatEnabled);
        // Any other state, or a disabled chat, turns both input and share off; for example, state
        // 2 with chat enabled still disables both.
        if (state == 1 && isChatEnabled) {
            inputFragment.setInputEnabled(ChatbotsUtils.isChatbotListed(chat.chatbot));
            boolean available = ChatbotsUtils.isChatbotBlocked(chat.chatbot);
            inputFragment.setChatbotShareAvailable(available);
        } else {
            inputFragment.setInputEnabled(false);
            inputFragment.setChatbotShareAvailable(false);
        }

        inputFragment.setPresenter(chat);
        inputFragment.onChatbotInfoLoaded(chat.chatbot, state);
    }
}
