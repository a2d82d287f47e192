/*
 * Thread base class that gives each thread a "JTS"-prefixed, numbered name. It wraps waiting,
 * sleeping and joining so that an interrupt returns false and sets the interrupt flag again
 * instead of throwing. start passes an OutOfMemoryError from thread creation to
 * ThreadErrorHandler, then rethrows it. A static state code starts at 0 and decides the process
 * exit code.
 */
package obtator.jutils;

import java.util.concurrent.atomic.AtomicInteger;

import obtator.jutils.thread.ThreadErrorHandler;

public class NamedThread extends Thread {

  /**
   * Shared by every name threadName builds, starting at 1, so each generated name gets a number no
   * other generated name has.
   */
  private final static AtomicInteger threadCounter = new AtomicInteger(1);
  public final static String PREFIX = "JTS";

  @Override
  public synchronized void start() {
    try {
      super.start();
    } catch (OutOfMemoryError error) {
      ThreadErrorHandler.handleError(error);
      throw error;
    }
  }


  public NamedThread(String target, ThreadGroup group) {
    this(null, target, group);
  }

  public NamedThread(String name) {
    this(null, name);
  }

  public NamedThread(Runnable target, String name) {
    this(target, name, null);
  }

  public NamedThread(Runnable target, String name, ThreadGroup group) {
    super(group, target, threadName(name));
  }

  public static String threadName(String name) {
    if (name == null) return null;
    // An empty name only logs a warning and is still numbered, giving for example "JTS--4".
    if (StringUtils.isEmpty(name)) Logs.logWarning("Unnamed thread");
    // A name longer than three characters that already starts with JTS gets only the counter:
    // "JTSWorker" becomes "JTSWorker-1", while "Worker" becomes "JTS-Worker-1" and "JTS" alone
    // becomes "JTS-JTS-1".
    if (name.length() > 3 &&
        PREFIX.equals(name.substring(0, 3))) {
      return name + '-' + threadCounter.getAndIncrement();
    }
    return PREFIX + '-' + name + '-' + threadCounter.getAndIncrement();
  }

  public boolean waitForNotify() {
    try {
      // Object.wait needs the caller to hold this thread object's monitor, or it throws
      // IllegalMonitorStateException.
      wait();
    } catch (InterruptedException ix) {
      // Setting the flag again lets code higher up the stack still see the interrupt after this
      // method returns false.
      Thread.currentThread().interrupt();
      return false;
    }
    return true;
  }

  public boolean sleepFor(long ms) {
    try {
      sleep(ms);
    } catch (InterruptedException ix) {
      Thread.currentThread().interrupt();
      return false;
    }
    return true;
  }

  public boolean joinWithTimeout(int wait) {
    try {
      join(wait);
    } catch (InterruptedException ix) {
      Thread.currentThread().interrupt();
      return false;
    }
    return true;
  }

  public boolean joinThread() {
    try {
      join();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    }
    return true;
  }

  static {
    setState(0);
  }

  public static void setState(int state) {
    NamedThread.state = state;
  }
  public static int getStateCode() {
    return state;
  }

  public static int getExitCode() {
    // State 0 gives exit code 125; any other state gives 0.
    return getStateCode() == 0 ? 125 : 0;
  }

  private static int state;

}
