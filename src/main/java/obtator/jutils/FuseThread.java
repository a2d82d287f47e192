/*
 * Runs a one-shot timer on its own thread: it sleeps for the timeout in milliseconds and then
 * hands itself to the onExpire callback. An interrupt during the sleep cancels the callback. The
 * startFuse factories build and start the thread, while the public constructor leaves start to its
 * caller.
 */
package obtator.jutils;

public class FuseThread extends NamedThread {

  public FuseThread(String name, long timeout,
                    ResultCallback onExpire) {
    this(null, name, timeout, onExpire);
  }

  private FuseThread(ThreadGroup group, String name, long timeout,
                     ResultCallback onExpire) {
    // The name goes through threadName, so a name "x" ends up as "JTS-Fuse-x-" followed by a
    // counter value.
    super("Fuse-" + name, group);
    this.timeoutMillis = timeout;
    this.onExpire = onExpire;
    if (timeout < 0) Logs.logFatalTrace("can't have negative fuse timeout");
  }

  @Override
  public void run() {
    // sleepFor returns false after an interrupt, so interrupting before the timeout ends the
    // thread without calling onExpire.
    if (!sleepFor(timeoutMillis)) return;
    onExpire.accept(this);
  }

  public static FuseThread startFuse(ThreadGroup group, String name, long timeout,
                                     ResultCallback onExpire) {
    FuseThread fuseThread =
        new FuseThread(group, name, timeout, onExpire);
    fuseThread.start();
    return fuseThread;
  }

  public static FuseThread startFuse(String name, long timeout,
                                     ResultCallback onExpire) {
    return startFuse(null, name, timeout, onExpire);
  }

  private long timeoutMillis;
  private ResultCallback onExpire;

}
