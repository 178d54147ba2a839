package com.calmetra.wmc.chats;

/**
 * Single and group chats each come in an IM and an SMS form, plus NONE.
 */
public enum ChatType {
    /**
     * IM Single Chat chat type
     */
    SINGLE_CHAT,
    /**
     * SMS Single chat type
     */
    SINGLE_SMS,
    /**
     * IM Group Chat chat type
     */
    GROUP_CHAT,
    /**
     * SMS Group chat type
     */
    GROUP_SMS,
    /**
     * There is no chat
     */
    NONE
}
