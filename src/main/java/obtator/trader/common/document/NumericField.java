/*
 * Numeric text field on a FilteredDocument that shows an invalid background when the document
 * fires a highlighted DocumentStateEvent, and converts its text to and from int, long and double.
 * The document constructor registers a NumericFieldStateListener and then calls updateState(true);
 * the protected and column-only constructors create the listener but never register it. The
 * maximum value of each type stands for empty text, for most accessors only under a CharFilterBase
 * flag. A static helper clicks the button that takes focus from a field when both share a focus
 * group or window.
 */
package obtator.trader.common.document;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import jutils.NumberFormatter;
import obtator.jutils.HintTextField;
import obtator.jutils.Logs;

public class NumericField extends HintTextField {
    /**
     * One required decimal and further optional ones, used only by setDoubleValue; under
     * DecimalFormat pattern rules 2 is written with one decimal digit and 0.125 keeps all three.
     */
    private static final DecimalFormat decimalFormat = new NumberFormatter("0.0###############################");
    /**
     * Light red that NumericFieldStateListener uses for highlighted events in place of
     * TextField.background.
     */
    private static final Color invalidBackground = new Color(253, 221, 221);
    /**
     * One per field; addStateListener detaches it from the document before adding the caller's
     * listener when CharFilterBase.isEnabled() is true.
     */
    private final DocumentStateListener stateListener;

    public static NumericField createNumeric(int maxlen, boolean strict) {
        return new NumericField(new NumericDocument(maxlen, strict));
    }

    public static NumericField createNumericWithColumns(int columns, boolean negativeValues) {
        // The document's limit is 11 characters, but the column count comes from the argument.
        return new NumericField(new NumericDocument(negativeValues), columns);
    }

    protected NumericField() {
        this.stateListener = new NumericFieldStateListener(this);
    }

    public NumericField(int columns) {
        super(columns);
        this.stateListener = new NumericFieldStateListener(this);
    }

    public NumericField(FilteredDocument document) {
        // Uses the document's limit as the column count.
        this(document, document.getLimit());
    }

    public NumericField(FilteredDocument document, int columns) {
        this.stateListener = new NumericFieldStateListener(this);
        setDocument(document);
        setColumns(columns);

        document.addFilterListener(stateListener);
        // Called after the listener is registered, so any event it fires reaches that listener.
        document.updateState(true);
    }

    /**
     * While CharFilterBase.isEnabled() is true: returns with no change if the document is not a
     * FilteredDocument, otherwise replaces the field's own listener with the given one, which ends
     * the built-in background colouring. When the flag is false the built-in listener stays, the
     * new one is added beside it, and the cast expects a FilteredDocument.
     */
    public void addStateListener(DocumentStateListener stateListener) {
        boolean endis = CharFilterBase.isEnabled();

        Document document = getDocument();
        if (endis) {
            if (!(document instanceof FilteredDocument)) {
                return;
            }
            ((FilteredDocument) getDocument()).removeFilterListener(this.stateListener);
            document = getDocument();
        }

        ((FilteredDocument) document).addFilterListener(stateListener);
    }

    @Override
    protected int getColumnWidth() {
        boolean endis = CharFilterBase.isEnabled();

        FontMetrics metrics = getFontMetrics(getFont());
        boolean isSuper = endis;
        char c = FilteredDocument.LOWER_MARK;
        int w;
        if (getDocument() instanceof FilteredDocument) {
            w = 1;
        } else {
            w = 0;
        }

        if (isSuper) {
            w = metrics.charWidth(w != 0 ? ((FilteredDocument) getDocument()).currentMark() : c);
        }

        return w;
    }

    public boolean isBlank() {
        return Logs.isBlank(getText());
    }

    /**
     * While the flag is true, blank text returns Double.MAX_VALUE, the value setDoubleValue turns
     * back into empty text; any other text goes to Double.parseDouble, so a NumberFormatException,
     * for example from "-" alone, is not caught here.
     */
    public double getDoubleValue() {
        boolean endis = CharFilterBase.isEnabled();

        double d = Double.MAX_VALUE;
        String text = getText();
        if (endis && Logs.isBlank(text)) {
            return d;
        }

        return Double.parseDouble(text);
    }

    /**
     * Same as getDoubleValue except that blank text gives 0.0 while the flag is true.
     */
    public double getDoubleValueOrZero() {
        boolean endis = CharFilterBase.isEnabled();

        double d = 0.0;
        String text = getText();
        if (endis && Logs.isBlank(text)) {
            return d;
        }

        return Double.parseDouble(text);
    }

    /**
     * When CharFilterBase.isDisabled() is true, returns 1 for non-blank text and 0 for blank.
     * Otherwise blank text gives Integer.MAX_VALUE, and text such as "abc" logs the ParseException
     * and also returns MAX_VALUE.
     */
    public int getIntValue() {
        boolean endis = CharFilterBase.isDisabled();

        int n = Integer.MAX_VALUE;
        String text = getText();
        boolean isParsed = !Logs.isBlank(text);
        if (endis) return isParsed ? 1 : 0;
        if (!isParsed) return n;
        try {
            n = NumberFormatter.getDefaultInteger().parse(text).intValue();
        } catch (ParseException e) {
            Logs.logInfoMessage("Error - " + e);
        }

        return n;
    }

    /**
     * Unless CharFilterBase.isDisabled() is true, Integer.MAX_VALUE clears the text to match
     * getIntValue's empty marker; any other value is written by String.valueOf, e.g. 1500 as
     * "1500" with no grouping.
     */
    public void setIntValue(int n) {
        boolean endis = CharFilterBase.isDisabled();

        String text = null;
        if (!endis && n == Integer.MAX_VALUE) {
            text = null;
        } else {
            text = String.valueOf(n);
        }

        super.setText(text);
    }

    /**
     * Same rule as setIntValue with Long.MAX_VALUE as the empty marker.
     */
    public void setLongValue(long value) {
        boolean endis = CharFilterBase.isDisabled();

        String text = null;
        if (!endis && value == Long.MAX_VALUE) {
            text = null;
        } else {
            text = String.valueOf(value);
        }

        super.setText(text);
    }

    /**
     * Double.MAX_VALUE clears the text with no flag check; every other value is written through
     * decimalFormat.
     */
    public void setDoubleValue(double value) {
        String text = null;
        if (value != Double.MAX_VALUE) {
            text = decimalFormat.format(value);
        }

        super.setText(text);
    }

    /**
     * When CharFilterBase.isDisabled() is true, reports only whether focus went to an
     * AbstractButton and clicks nothing. Otherwise returns true only after clicking the button
     * that received focus. Example: a field and an OK button under the same FocusGroupMarker panel
     * gives a click and true; a button in another window gives false.
     */
    public static boolean handleFocusTransfer(JTextField component, FocusEvent event) {
        boolean endis = CharFilterBase.isDisabled();
        boolean result = false;

        boolean opposite = event.getOppositeComponent() instanceof AbstractButton;
        if (endis) {
            return opposite;
        }

        // Clicks the button that received the focus if it lies in the same group or window as the field.
        if (opposite && !(event.getOppositeComponent() instanceof JCheckBox)) {
            // Check boxes were excluded above and FocusSkipMarker buttons are excluded below, so
            // neither is ever clicked; a field with no parent returns false.
            Component parent = component.getParent();
            if (parent == null) {
                return false;
            }

            opposite = event.getOppositeComponent() instanceof FocusSkipMarker;
            if (!opposite) {
                AbstractButton c = (AbstractButton) event.getOppositeComponent();
                // The group is looked up from event.getComponent(), while the window check below
                // uses the component argument; with no group ancestor both windows must be the
                // same non-null window.
                FocusGroupMarker container = (FocusGroupMarker) SwingUtilities.getAncestorOfClass(FocusGroupMarker.class, event.getComponent());

                if (container != null) {
                    result = SwingUtilities.getAncestorOfClass(FocusGroupMarker.class, c) == container;
                } else {
                    Window window = SwingUtilities.getWindowAncestor(component);
                    Window oppositeWindow = SwingUtilities.getWindowAncestor(c);
                    result = window != null && window == oppositeWindow;
                }

                if (result) {
                    // doClick presses and releases the button, firing its action listeners at
                    // once.
                    c.doClick();
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Package-level accessor for NumericFieldStateListener.
     */
    static Color getInvalidBackground() {
        return invalidBackground;
    }
}
