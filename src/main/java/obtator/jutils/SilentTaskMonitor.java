/*
 * Tracks monitor state but ignores message and progress hooks; its constructor is private.
 */
package obtator.jutils;

final class SilentTaskMonitor extends AbstractTaskMonitor {
    private SilentTaskMonitor() { }

    @Override
    public void onMessage( String msg) { }
    
    @Override
    protected void onProgressChanged( int progress) { }
}
