package obtator.jtscomponents.plaf.modern;

import javax.swing.JComponent;

/**
 * Needs no per-component setup or restore, so both hooks are empty.
 */
public class LauncherModernRoundedButtonUI extends AbstractModernRoundedButtonUI {


    @Override
    public void configureComponent( JComponent p_c ) {

    }

    @Override
    public void restoreComponent( JComponent p_c ) {

    }
}
