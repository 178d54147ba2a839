/*
 * Completion callback for a ringtone reset; it tells the fragment held by its
 * SetDefaultRingtoneAction that the chatbot_message_sound setting changed.
 */
package com.calmetra.wmc.chatbots.details;

import unnamed.CompletionCallback;

class MessageSoundAction implements CompletionCallback {

    final SetDefaultRingtoneAction owner;

    MessageSoundAction(SetDefaultRingtoneAction owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        ChatbotDetailsSettingsBuilder.notifySettingChanged(owner.fragment, "chatbot_message_sound");
    }
}
