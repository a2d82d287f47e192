/*
 * Blocks a caller until an AWT image has finished loading, using a MediaTracker bound to a
 * placeholder component. Each call registers the image under a fresh id, waits for that id, logs
 * if loading failed, then removes the image from the tracker again.
 */
package obtator.trader.common;

import java.awt.Image;
import java.awt.MediaTracker;

import obtator.jutils.Logs;

public class ImageWaiter {

    public ImageWaiter() {
        
    }


    private final MediaTracker tracker = new MediaTracker(new EmptyComponent(this));

    /**
     * Static, so ids keep growing across all instances.
     */
    private static int idCounter = 0;

    private int nextId() {
        synchronized (tracker) {
            return ++ idCounter;
        }
    }

    /**
     * Synchronized on this waiter, so calls on the same instance wait one after another.
     */
    public synchronized void waitForImage(Image image) {
        final int id = nextId();
        tracker.addImage(image, id);
        try {
            tracker.waitForID(id, 0);
        } catch (final InterruptedException ex) {
            Logs.logCatching(ex);
        }
        if (tracker.statusID(id, false) == MediaTracker.ERRORED) {
            Logs.logInfoMessage("failed to load last image...");
        }
        // Removing the image keeps the tracker from holding every image it has waited on.
        tracker.removeImage(image, id);
    }
}
