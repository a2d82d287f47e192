package obtator.jtscomponents;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Builds a form of label / field / extra rows on a panel with a GridBagLayout.
 */
public class FormBuilder extends GridBagHelper {
    private boolean fillHorizontal;

    public FormBuilder(JPanel form) {
        super(form);
    }

    public FormTheme getTheme() {
        return getSpacing();
    }

    /**
     * With true, full-width rows stretch across the form instead of keeping their preferred width.
     */
    public void setFillHorizontal(boolean fillHorizontal) {
        this.fillHorizontal = fillHorizontal;
    }

    public void addRow(JComponent label, JComponent field, JComponent extra) {
        addThreeColumns(label, field, extra);
    }

    /**
     * The caption spans the label and field columns; the trailing component ends the row.
     */
    public void addCaptionRow(JComponent caption, JComponent trailing) {
        addPairWithInsets(caption, trailing);
    }

    public void addFullWidth(JComponent c) {
        if (fillHorizontal) {
            addFillRow(c);
        } else {
            addFullRow(c);
        }
    }

    /**
     * A separator gap, then the component across the whole width.
     */
    public void addFooter(JComponent c) {
        addSpacerRow();
        addFillRow(c);
    }
}
