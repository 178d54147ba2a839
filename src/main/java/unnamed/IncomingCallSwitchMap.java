/*
 * Lookup table from CallType ordinals to switch case numbers: INCOMING_CALL_OR_CONFERENCE maps to
 * 1, and every other ordinal stays 0.
 */
package unnamed;

/**
 * Maps {@link CallTypeResolver.CallType} ordinals to switch case indexes.
 */
class IncomingCallSwitchMap
{
    static final int[] $SwitchMap$unnamed$CallTypeResolver$CallType = new int[CallTypeResolver.CallType.values().length];

    static
    {
        // NoSuchFieldError is swallowed so the table still loads if that enum constant is absent
        // at run time; its slot then keeps 0.
        try
        {
            $SwitchMap$unnamed$CallTypeResolver$CallType[CallTypeResolver.CallType.INCOMING_CALL_OR_CONFERENCE.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
