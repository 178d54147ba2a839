/*
 * Chat activity whose content fragment is a chatbot chat, built from the launching intent's action
 * and extras.
 */
package com.calmetra.wmc.chatbots.chat;

import android.content.Intent;

import com.calmetra.wmc.chats.ui.BaseChatActivity;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;

public class ChatbotChatActivity extends BaseChatActivity {

    public ChatbotChatActivity() {
        TAG = "ChatbotChatActivity";
    }

    @Override
    protected ChatBaseFragment registerBackgroundDataReceiver() {
        return ChatbotChatFragment.newInstance(getIntent().getAction(),
                getIntent().getExtras());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for request 21 that carries a group chat info URI extra closes this
        // activity; the superclass still receives the result in every case.
        if ((resultCode == RESULT_OK) && (requestCode == 21) &&
                data.hasExtra("com.galsavik.join.intent.extra.GROUP_CHAT_INFO_URI")) {
            this.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
