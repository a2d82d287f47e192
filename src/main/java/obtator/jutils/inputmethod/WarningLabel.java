/*
 * A warning label, hidden at first, with the input-method warning text, warning icon and tooltip.
 * It registers itself on its field under "INDICATOR" so IndicatorInputMethod can find it.
 * visibleFlag tells IndicatorInputMethod to repack the window when the label appears.
 */
package obtator.jutils.inputmethod;

import javax.swing.JLabel;
import javax.swing.JTextField;

import obtator.ji18n.Messages;
import obtator.jtscomponents.WarningIndicator;
import obtator.trader.common.DefaultIcons;

class WarningLabel extends JLabel implements WarningIndicator {
    private final boolean visibleFlag;

    private final boolean getVisibleFlag() {
        return visibleFlag;
    }

    private WarningLabel(JTextField textField, boolean isVisibleFlag) {
        super(Messages.getString("Input_Method_Warning"));
        int[] state = InputMethodBase.getState();
        visibleFlag = isVisibleFlag;
        this.setIcon(DefaultIcons.WARNING_ICON.getIcon());
        this.setVisible(false);
        this.setToolTipText(Messages.getString("Input_Method_Warning_Tooltip"));
        // A detached label, whose field is null, skips registration when the state array is
        // non-null.
        if (state == null || (state != null && textField != null)) {
        	textField.putClientProperty("INDICATOR", this);
        }
    }

    @Override
    public boolean needsWarning() {
    	boolean result = false;
    	int[] state = InputMethodBase.getState();

        // With a null state array, the result is the flag alone. Otherwise, a set flag gives true
        // only while the label is hidden: flag true and hidden gives true, flag true and shown
        // gives false, and flag false gives false.
        result = visibleFlag;
        if (state != null && visibleFlag) {
        	result = !isVisible();
        }
    	
        return result;
    }

    WarningLabel(JTextField textField, boolean isVisibleFlag, EmptyHolder holder) {
        this(textField, isVisibleFlag);
    }

    static boolean isVisibleFlag(WarningLabel label) {
        return label.getVisibleFlag();
    }

}
