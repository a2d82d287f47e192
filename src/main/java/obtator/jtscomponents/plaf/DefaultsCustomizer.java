package obtator.jtscomponents.plaf;

import javax.swing.UIDefaults;

/**
 * Adds a theme's own entries to the look and feel defaults, after the Metal theme's entries.
 */
public interface DefaultsCustomizer {
    void customize(UIDefaults defaults);
}
