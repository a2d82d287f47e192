/*
 * Sets its NumericField to the invalid background for highlighted events and to UIManager's
 * TextField.background otherwise; the editable flag is ignored.
 */
package obtator.trader.common.document;

import javax.swing.UIManager;

class NumericFieldStateListener implements DocumentStateListener {
    final NumericField numericField;

    NumericFieldStateListener(NumericField numericField) {
        this.numericField = numericField;
    }

    @Override
    public void stateChanged(DocumentStateEvent e) {
        numericField.setBackground(e.isHighlighted() ? NumericField.getInvalidBackground() : UIManager.getColor("TextField.background"));
    }
}
