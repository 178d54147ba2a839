/*
 * Callback for a chosen chatbot, called on the UI thread; the chatbot argument may be null.
 */
package com.calmetra.wmc.chatbots.picker;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import unnamed.Chatbot;

public interface BotSelectionListener
{

    @UiThread
    void onBotSelected( @Nullable Chatbot bot );
}
