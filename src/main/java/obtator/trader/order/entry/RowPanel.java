package obtator.trader.order.entry;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Panel of rows, each a leading component (such as a radio button) followed by its content.
 */
public class RowPanel extends JPanel {
    private int rowCount;

    public RowPanel() {
        super(new GridBagLayout());
    }

    /**
     * Adds a row below the last one; the content takes the remaining width.
     */
    public void addRow(Component content, Component lead) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = rowCount++;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 0, 2, 5);
        c.gridx = 0;
        add(lead, c);
        c.gridx = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(content, c);
    }
}
