package obtator.jconnection;

import obtator.jutils.NamedThread;

/**
 * Runs the owner's handling of a request on its own thread
 */
class BackgroundTask extends NamedThread
{
    final DisconnectDetails request;
    final DisconnectHandler owner;

    BackgroundTask(final DisconnectHandler owner, final String name,
                   final DisconnectDetails request)
    {
        super(name);
        this.owner = owner;
        this.request = request;
    }

    /**
     * Runs on this thread, not the caller's; the request object is passed to the owner unchanged.
     */
    @Override
    public void run()
    {
        owner.handleRequest(request);
    }
}
