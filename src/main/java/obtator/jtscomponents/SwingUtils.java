package obtator.jtscomponents;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

/**
 * This is a few shortcuts to the Swing.
 */
public final class SwingUtils {
    private SwingUtils() {}

    /**
     * Finds the outermost JLayeredPane above the component and returns
     * the layer of the component's ancestor that is its direct child.
     *
     * @param c a client to search for layer
     * @return a layer or FRAME_CONTENT_LAYER if no layered pane is found
     */
    public static int getLayer2(Component c) {
        Component child = c;
        // Walks up from the direct parent, so the component itself is never treated as the pane.
        for (
                Component owner = c.getParent();
                owner != null;
                owner = owner.getParent())
        {
            // Only a layered pane with no layered-pane ancestor counts, so nested panes are
            // skipped and the topmost one decides the layer.
            if (owner instanceof JLayeredPane
                    && SwingUtilities.getAncestorOfClass(JLayeredPane.class, owner) == null) {
                return ((JLayeredPane) owner).getLayer(child);
            }
            child = owner;
        }
        return JLayeredPane.FRAME_CONTENT_LAYER;
    }
    /**
     * Runs only on the event dispatch thread; from any other thread it returns at once without
     * dispatching anything.
     */
    public static void pumpEvents() throws Exception {
        try {
            if (!SwingUtilities.isEventDispatchThread()) {
                return;
            }
                // dispatch all pending events on the current event dispatch thread
                Class<?> edt = Class.forName("java.awt.EventDispatchThread");
                // Reads the dispatch thread's private queue field by reflection, so this depends
                // on JDK internals and fails with an exception if they are absent or inaccessible.
                Field theQ = edt.getDeclaredField("theQueue");
                theQ.setAccessible(true);
                EventQueue qSystem = (EventQueue) theQ.get(Thread.currentThread());

                Method eventFilter = edt.getDeclaredMethod("pumpOneEventForFilters", int.class);
                eventFilter.setAccessible(true);
        // Keeps pumping until the queue is empty, so events posted while dispatching are handled
        // too; a handler that keeps posting events keeps this loop running.
        while (qSystem.peekEvent() != null) {
            eventFilter.invoke(Thread.currentThread(), -1);
        }
        } catch (Exception ex) {
            // Every reflection or dispatch failure is rethrown unchanged as the declared
            // Exception.
            throw passThrough(ex);
        }
    }
    private static Exception passThrough(Exception ex) {
        return ex;
    }

    /**
     * Returns the first frame in the Frame.getFrames() order whose class is frameClass or a
     * subclass, or null if none matches.
     */
    public static <T> T findFrame(Class<T> frameClass) {
        Frame[] frames = Frame.getFrames();
        if (frames == null) {
            return null;
        }
        for (Frame frame : frames) {
            if (frameClass.isAssignableFrom(frame.getClass())) {
                return frameClass.cast(frame);
            }
        }
        return null;
    }
}
