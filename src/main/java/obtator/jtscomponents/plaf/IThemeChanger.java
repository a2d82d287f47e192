package obtator.jtscomponents.plaf;

import java.awt.Window;

/**
 * Switches the look and feel to a named theme and refreshes a window for it.
 */
public interface IThemeChanger {
    void applyThemeLater(Window window, String theme, Runnable completion);

    void onWindowReady(Window window);
}
