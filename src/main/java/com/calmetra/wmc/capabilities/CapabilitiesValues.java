/*
 * Capability constants: a three-value availability state and string ids for services.
 */
package com.calmetra.wmc.capabilities;

public class CapabilitiesValues {
    /**
     * BREAKOUT reports available, so any check on isAvailable treats it like AVAILABLE; only
     * UNAVAILABLE reports false.
     */
    public enum CapabilityState {
        AVAILABLE(true), UNAVAILABLE(false), BREAKOUT(true);

        private boolean mIsAvailable;

        CapabilityState(boolean available) {
            mIsAvailable = available;
        }

        public boolean isAvailable() {
            return mIsAvailable;
        }

    }

    /**
     * Class with string values for each service id.
     */
    public static class ServiceStrings {
        /**
         * The ids are upper-case strings; the two breakout ids drop the underscores their constant
         * names have, while CHATBOT_SUBSCRIBED keeps its underscore.
         */
        public static final String SHARE = "SHARE";
        public static final String CALL = "CALL";
        public static final String IP_VOICE_CALL_BREAKOUT = "IPVOICECALLBREAKOUT";
        public static final String IP_VIDEO_CALL_BREAKOUT = "IPVIDEOCALLBREAKOUT";
        public static final String GROUP_CHAT = "GROUPCHAT";
        public static final String SMS_BROADCAST = "SMSBROADCAST";
        public static final String CS_CALL = "CSCALL";
        public static final String SMS = "SMS";
        public static final String EMAIL = "EMAIL";
        public static final String CHATBOT_SUBSCRIBED = "CHATBOT_SUBSCRIBED";
    }

}
