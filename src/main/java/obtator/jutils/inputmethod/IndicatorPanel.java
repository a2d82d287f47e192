/*
 * Holds three cards in a transparent card panel: the caller's other label, a detached warning
 * label and an empty label. It starts on the empty card. A true visibleFlag reaches the warning
 * label and, when the state array is non-null, installs a SizedPanelUI.
 */
package obtator.jutils.inputmethod;

import java.awt.CardLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

class IndicatorPanel extends JPanel {
    private final boolean visibleFlag;

    private final boolean getVisibleFlag() {
        return visibleFlag;
    }

    private IndicatorPanel(JLabel anotherLabel, boolean isVisibleFlag) {
       
        // Zero gaps, so the panel is the size of its largest card.
        super(new CardLayout(0, 0));
        int[] state = InputMethodBase.getState();
        setOpaque(false);
        visibleFlag = isVisibleFlag;

        // cards: the other label, the warning indicator and an empty label
        add("ANOTHER", anotherLabel);

        add("INDICATOR", IndicatorInputMethod.createDetachedWarningLabel(visibleFlag));

        add("NONE", new JLabel());

        if (state != null) {
            if (visibleFlag)  {
            	setUI(new SizedPanelUI(this));
            }
	
	        // show the empty card
	        ((CardLayout) getLayout()).last(this);
        }
    }

    /**
     * This constructor, taking the EmptyHolder marker, is the only one callable outside the class.
     */
    IndicatorPanel(JLabel anotherLabel, boolean isVisibleFlag, EmptyHolder holder) {
        this(anotherLabel, isVisibleFlag);
    }

    static boolean isVisibleFlag(IndicatorPanel panel) {
        return panel.getVisibleFlag();
    }

}
