package obtator.jtscomponents.plaf.modern;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Needs no per-component setup or restore, so both hooks are empty.
 */
public class LauncherModernRoundedButtonUI extends AbstractModernRoundedButtonUI {

    /**
     * Called by the look and feel, which registers this class for buttons in the modern style; each
     * button gets its own instance, as the UI keeps per-button state.
     */
    public static ComponentUI createUI( JComponent p_c ) {
        return new LauncherModernRoundedButtonUI();
    }


    @Override
    public void configureComponent( JComponent p_c ) {

    }

    @Override
    public void restoreComponent( JComponent p_c ) {

    }
}
