/*
 * Acts as one shared WindowGroup that forwards each call to a delegate set through setDelegate.
 * With no delegate, broadcast does nothing, bringToFront and isVisible return false, and getItems
 * returns an empty list. The class also holds a log4j tracer for window-ordering messages and a
 * shortcut that passes warnings to Logs.
 */
package obtator.jutils;

import java.util.ArrayList;
import java.util.List;

import obtator.jclient.EmptyMarker;
import obtator.jclient.IToFrontAsGroupWindow;

public class Log implements WindowGroup {
  private WindowGroup delegate;
  public void setDelegate(WindowGroup delegate) {
    this.delegate = delegate;
  }
  private Log() {
  }
  @Override
  public void broadcast(boolean forceBring, Object... args) {
    if (delegate == null) return;
    delegate.broadcast(forceBring, args);
  }

  @Override
  public boolean bringToFront(IToFrontAsGroupWindow switcher,
                              boolean standalone) {
    if (delegate == null) return false;
    return delegate.bringToFront(switcher, standalone);
  }

  @Override
  public boolean isVisible() {
    if (delegate == null) return false;
    return delegate.isVisible();
  }

  @Override
  public List<? extends EmptyMarker> getItems() {
    // A new list on each call, so callers never share or change a common empty instance.
    if (delegate == null) return new ArrayList<>();
    return delegate.getItems();
  }

  public static final Log INSTANCE = new Log();

  /** Traces of window ordering: forced messages at info level, the others at debug level. */
  public static final Tracer logger = new Tracer();

  public static void logWarning(String message) {
    Logs.logWarning(message);
  }

  public static final class Tracer {
    private final org.apache.logging.log4j.Logger log = org.apache.logging.log4j.LogManager.getLogger(Log.class);

    private Tracer() {
    }

    public void log(boolean force, String message, Object subject) {
      if (force) {
        // The "{}{}" pattern joins message and subject with no separator, so the message must end
        // with its own space or punctuation.
        log.info("{}{}", message, subject);
      } else {
        log.debug("{}{}", message, subject);
      }
    }
  }

}
