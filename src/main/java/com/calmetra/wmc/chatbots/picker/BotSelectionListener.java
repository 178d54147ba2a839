package com.calmetra.wmc.chatbots.picker;

import androidx.annotation.I;
import androidx.annotation.X;

import unnamed.Chatbot;

/**
 * Receives the chatbot picked from a call-bot picker list.
 */
public interface BotSelectionListener
{

    @X
    void onBotSelected( @I Chatbot bot );
}
