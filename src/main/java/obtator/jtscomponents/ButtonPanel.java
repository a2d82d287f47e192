package obtator.jtscomponents;

import javax.swing.JPanel;

/**
 * Panel for a dialog's buttons. Once they are added, {@link #layoutButtons} gives all of them the
 * size of the largest one.
 */
public class ButtonPanel extends JPanel {
    public void layoutButtons() {
        Buttons.clear(new ContainerButtons(this));
        revalidate();
    }
}
