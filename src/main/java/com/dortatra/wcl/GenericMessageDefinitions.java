/*
 * Defines the message event types, with fromInt mapping the integer codes 0 and 1 onto them.
 */
package com.dortatra.wcl;

public class GenericMessageDefinitions
{
    public enum EventType
    {
        // a message was added
        EVENT_MESSAGE_ADDED,
        // a message was updated
        EVENT_MESSAGE_UPDATED,

        ;

        /**
         * Any other code falls out of the switch and returns null, with nothing logged.
         */
        private static EventType fromInt(int val)
        {
            switch (val) {
                case 0: return EVENT_MESSAGE_ADDED;
                case 1: return EVENT_MESSAGE_UPDATED;
            }
            return null;
        }
    }
}
