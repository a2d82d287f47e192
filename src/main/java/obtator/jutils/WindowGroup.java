/*
 * Contract for a window group: broadcasting arguments to its members, listing its items, bringing
 * its windows to front and reporting visibility.
 */
package obtator.jutils;

import java.util.List;

import obtator.jclient.EmptyMarker;
import obtator.jclient.IToFrontAsGroupWindow;

/**
 * Group of windows.
 */
public interface WindowGroup {
    void broadcast( boolean reset, Object... args);
    
    List<? extends EmptyMarker> getItems();

    boolean bringToFront( IToFrontAsGroupWindow action, boolean all);

    boolean isVisible();
}
