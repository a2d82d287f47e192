package trader.common;

import java.awt.Window;

/**
 * Implemented by objects that own a top-level window.
 */
public interface WindowOwner {
    Window asWindow();
}
