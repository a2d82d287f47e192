package obtator.jtscomponents;

import java.awt.Dimension;

/**
 * Button panel that is completed once all of its buttons and gaps are added.
 */
public class ButtonBar extends ButtonPanel {
    /**
     * Sizes the buttons alike; for bars laid out by a flow layout.
     */
    public void arrange() {
        layoutButtons();
    }

    /**
     * Sizes the buttons alike and keeps the bar at its preferred height, so a box layout around
     * it does not stretch it vertically.
     */
    public void finish() {
        layoutButtons();
        setMaximumSize(new Dimension(Integer.MAX_VALUE, getPreferredSize().height));
    }
}
