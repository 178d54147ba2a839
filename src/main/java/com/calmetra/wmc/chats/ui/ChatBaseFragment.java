package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * Base screen of a conversation (one-to-one, group, SMS broadcast and chatbot chats): the message
 * list with its adapter and history loading, the toolbar, the input form and the controllers
 * that the concrete chats share.
 *
 * @param <T> type of the chat input form fragment
 */
public abstract class ChatBaseFragment<T extends ChatInputFormFragment> extends BaseFragment {
}
