/*
 * Declares feature descriptor strings for messaging and the ChatState enum for the steps of a chat
 * session.
 */
package com.dortatra.wcl;

public class ChatDefinitions {

	public static final String FeatureMsgRevocationDescriptor = "MSG_REVOCATION";
	public static final String FeatureJoynUXMessagingUXDescriptor = "JOYNMSGUX";
	public static final String FeatureStandaloneMessagingPagerDescriptor = "STDALONEMSGPAGER";
	public static final String FeatureOMASIMPLEIMDescriptor = "OMASIMPLEIM";
	public static final String FeatureRCSIMDescriptor = "RCSIM";


	public enum ChatState
	{
		CHATSTATE_INITIAL,
		CHATSTATE_WAITING_ACCEPT,
		CHATSTATE_PENDING_INVITE,
		CHATSTATE_CONNECTING,
		CHATSTATE_CONNECTED,
		CHATSTATE_CLOSED,
		CHATSTATE_FAILED,
		CHATSTATE_CANCELED;

        /**
         * Maps codes 0 to 7 to the constants in declaration order, matching ordinal(); for
         * example, 4 gives CHATSTATE_CONNECTED. Any other code returns null, so reordering the
         * constants means changing this switch too.
         */
        private static ChatState fromInt(int i) {
            switch (i) {
                case 0: return CHATSTATE_INITIAL;
                case 1: return CHATSTATE_WAITING_ACCEPT;
                case 2: return CHATSTATE_PENDING_INVITE;
                case 3: return CHATSTATE_CONNECTING;
                case 4: return CHATSTATE_CONNECTED;
                case 5: return CHATSTATE_CLOSED;
                case 6: return CHATSTATE_FAILED;
                case 7: return CHATSTATE_CANCELED;
                default: break;
            }
            return null;
        }

	}
}
