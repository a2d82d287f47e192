package obtator.jutils;

import java.awt.event.ActionListener;

/**
 * Listens to the menu items built for it and is told each item's label text once, when the
 * item is created.
 */
public interface ItemRegistry extends ActionListener {
    void register(String labelText);
}
