/*
 * A named thread that runs ServerClock.runMonitor and keeps the ClockThreadMaker it was given.
 */
package obtator.jutils;

class CleanupThread extends NamedThread {
  final ClockThreadMaker owner;
  CleanupThread(ClockThreadMaker owner, String name) {
    super(name);
    this.owner = owner;
  }
  public void run() {
    ServerClock.runMonitor();
  }
}
