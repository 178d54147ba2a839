package com.dortatra.wcl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The ConversationAction Class helps to manage information sent in conversation.
 */

public class ConversationAction {

	/**
	 * The only action type defined here. It equals actionType's default of 0, so an action whose
	 * type was never set reads as this one.
	 */
	public static final int ACTION_CHATBOT_ALIAS_CHANGED = 0;

	/**
	 * Annotation indicating a Conversation Action type value used by an WCL API.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface ActionType {
	}

	protected int id = 0;
	protected int accId = 0;
	protected Date historyTimestamp = new Date();
	protected ConversationId conversationId = new ConversationId();
	protected int actionType = 0;
	protected List<String> actionParams = new ArrayList<String>();

	/**
	 * Private, so no other class can create an instance with new.
	 */
	private ConversationAction() {
	}

	/**
	 * Get Account Id
	 */
	public int getAccId() {
		return accId;
	}

	/**
	 * Get conversation Action params
	 */
	public List<String> getActionParams() {
		// Returns the live list, not a copy.
		return actionParams;
	}

	/**
	 * Get conversation Action type
	 */
	@ActionType
	public int getActionType() {
		return actionType;
	}

	/**
	 * Get conversation Id
	 */
	public ConversationId getConversationId() {
		return conversationId;
	}

	/**
	 * Get action history timestamp
	 */
	public Date getHistoryTimestamp() {
		return historyTimestamp;
	}

	/**
	 * Get action Id
	 */
	public int getId() {
		return id;
	}
}
