package obtator.jconnection;

/**
 * The authenticating connection of the login client.
 */
final class JTSAuthConnection
{
    private JTSAuthConnection()
    {
    }

    /**
     * Client-side states.
     */
    enum AuthClientState
    {
        /**
         * Progresses from INIT through AUTH to DONE.
         */
        INIT, AUTH, DONE
    }
}
