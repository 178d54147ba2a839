/*
 * Holds the text of a call-rejection message, the contact it is meant for, and whether rejecting
 * opens a chat or sends the message. The shorter constructors set the contact id to an empty
 * string. The one-argument constructor also sets the action to sending the message.
 */
package com.calmetra.wmc.calls.entities;

public class CallRejectMessage
{
    public enum ACTION
    {
        REJECT_MESSAGE_OPEN_CHAT,
        REJECT_MESSAGE_SEND_MESSAGE
    }

    public static final String SEND_ACTION = "SEND";
    private String contactId;
    private String messageText;
    private ACTION action;

    public CallRejectMessage(String messageText)
    {
        this(messageText, "", ACTION.REJECT_MESSAGE_SEND_MESSAGE);
    }

    public CallRejectMessage(String messageText, ACTION action)
    {
        this(messageText, "", action);
    }

    public CallRejectMessage(String messageText, String contactId, ACTION action)
    {
        this.contactId = contactId;
        this.action = action;
        this.messageText = messageText;
    }

    public String getContactId()
    {
        return contactId;
    }

    public String getMessageText()
    {
        return messageText;
    }

    public ACTION getAction()
    {
        return action;
    }
}
