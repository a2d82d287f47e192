package obtator.jtscomponents.plaf;

import java.awt.Color;

/**
 * A component that paints a background of its own without being opaque; ComponentUtils reads it
 * as the component's effective background.
 */
public interface ColorSource {
    Color getBackgroundColor();
}
