/*
 * Presents the buttons among a container's direct children as a ButtonProvider. Both methods
 * rescan the container on every call, so components added or removed since the last call are seen
 * at once.
 */
package obtator.jtscomponents;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;

public class ContainerButtons implements ButtonProvider {
    private final Container container;
    public ContainerButtons(Container container) {
        this.container = container;
    }

    @Override
    public AbstractButton getButton(int index) {
        // Only AbstractButton children are counted. For children label, button A, panel, button B,
        // index 1 skips the label and panel and returns button B. An index past the last button
        // returns null.
        int count = 0;
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component c = container.getComponent(i);
            if (c instanceof AbstractButton) {
                if (count == index) {
                    return (AbstractButton) c;
                }
                count ++;
            }
        }
        return null;
    }

    @Override
    public int getButtonCount() {
        int count = 0;
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component c = container.getComponent(i);
            if (c instanceof AbstractButton) {
                count ++;
            }
        }
        return count;

    }
}
