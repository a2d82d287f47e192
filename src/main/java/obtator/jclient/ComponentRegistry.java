package obtator.jclient;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * Gives components that other parts of the launcher create the look of the login window.
 */
public final class ComponentRegistry {
    private static final ComponentRegistry instance = new ComponentRegistry();

    private ComponentRegistry() {
    }

    public static ComponentRegistry getInstance() {
        return instance;
    }

    public void register(JComponent component) {
        if (component instanceof AbstractButton) {
            ModernTheme.getInstance().styleButton((AbstractButton)component);
        }
        ModernTheme.getInstance().updateComponent(component);
    }
}
