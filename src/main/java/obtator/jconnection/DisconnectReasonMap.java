/*
 * Builds, at class load, an int table indexed by DisconnectReason ordinal that maps four reasons
 * to codes 1 through 4 and leaves every other reason at 0.
 */
package obtator.jconnection;

class DisconnectReasonMap
{
    
    /**
     * Sized to the number of constants, so any ordinal is a valid index; entries that are never
     * assigned stay 0.
     */
    static final int[] ordinalMap = new int[DisconnectReason.values().length];
    static
    {
        try
        {
            ordinalMap[DisconnectReason.DISCONNECT_ON_BROKEN_SOCKET.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex) {}
        try
        {
            ordinalMap[DisconnectReason.DISCONNECT_ON_CONNECTION_FAILURE.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex) {}
        try
        {
            ordinalMap[DisconnectReason.DISCONNECT_AUTHORIZATION_FAILED.ordinal()] = 3;
        }
        catch (NoSuchFieldError ex) {}
        try
        {
            ordinalMap[DisconnectReason.DISCONNECT_CCP_CONNECTION_REQUIRED.ordinal()] = 4;
        }
        catch (NoSuchFieldError ex) {}
    }
}
