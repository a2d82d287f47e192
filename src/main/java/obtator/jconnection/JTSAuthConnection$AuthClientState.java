package obtator.jconnection;

/**
 * Client-side states.
 */
enum JTSAuthConnection$AuthClientState
{
    /**
     * Progresses from INIT through AUTH to DONE.
     */
    INIT, AUTH, DONE
}
