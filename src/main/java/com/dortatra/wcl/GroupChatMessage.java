package com.dortatra.wcl;

import android.util.Pair;

import java.util.Date;
import java.util.Map;

public class GroupChatMessage extends ChatMessage {
	/**
	 * fromInt maps 0, 1 and 2 to NONE, SOME and FULL in declared order. Any other value yields
	 * null, so a PartialState from it may be null. Reordering the constants means updating fromInt
	 * too.
	 */
	public enum PartialState {
		NONE,
		SOME,
		FULL;

		/**
		 * Builds the enum from its int value
		 * @param value the int
		 * @return the identified enumerated type or null if not matching
		 */
		private static PartialState fromInt(int value) {
			switch (value) {
				case 0:
					return NONE;

				case 1:
					return SOME;

				case 2:
					return FULL;
			}
			return null;
		}
	}
	
	/**
	 * Gets the URI "from" from we received the message
	 */
	public native URI getFrom();
	
	/**
	 * Gets the URI "from" we received the message only if the message
	 * is a group chat message
	 * @return an URI from which we receive the message
	 */
	public native URI getGroupChatURI();

	/**
	 * Gets the GroupChat ID for this GC message that match with the field id of the GroupChat class
	 */
	public native int getGroupChatId();
	
	/**
	 * Gets the participants URI in the message associated with their respective states
	 * @return a map containing the participants and their state
	 */
	public native Map<URI, Pair<ChatMessage.State, Date>> getParticipantsStates();
	
	/**
	 * Gets the state of the message from the different point of vue
	 * @return an enumerated type representing the state
	 */
	public native PartialState getSendPartialState();
	
	/**
	 * Gets the state of the message for the display
	 * @return an enumerated type representing the state
	 */
	public native PartialState getDisplayPartialState();
	
	/**
	 * Gets the state of the message from the different point of vue
	 * @return an enumerated type representing the state
	 */
	public native PartialState getDeliverPartialState();
	
	public native PartialState getRevocationPartialState();
	
	/**
	 * Uses the same NONE/SOME/FULL scale as the other partial-state getters, here for peers whose
	 * delivery timed out.
	 */
	public native PartialState getTimedoutPartialState();
	
	/**
	 * Gets the state of the message on the failed point of vue.
	 * This status returns SOME to indicate that some peers have succeeded sending
	 * the message and other have failed. This status helps applications to put on GUI
	 * visual indicators
	 * @return the status of the message on failure point of vue
	 */
	public native PartialState getFailPartialState();

	/**
	 * Wraps an object identified by a pointer. Both constructors are private, so no class outside
	 * this one can call new on GroupChatMessage.
	 */
	private GroupChatMessage(long ptr) {
		super(ptr);
	}
	
	private GroupChatMessage() {
		super();
	}
	
	@Override
	protected native long jniCtor();
	
	@Override
	protected native void jniDtor(long ptr);
}
