/*
 * Text field on a CharFilterBase document that recolours its background whenever the document
 * fires a FieldStateEvent, and that can show a drop-down arrow whose press applies a CustomUi.
 * Every constructor ends in the three-argument one, which installs the document, registers a
 * TextFieldStateListener and calls setStrict(true) on it; the launcher look is installed only in
 * launcher mode with a non-null watermark. The static factories choose a CharFilter or DigitFilter
 * document. The int accessors use Integer.MAX_VALUE to mean empty text while
 * CharFilterBase.isEnabled() is true.
 */
package obtator.trader.common.document;

import java.awt.Color;
import java.text.ParseException;

import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jutils.NumberFormatter;
import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.plaf.ArrowComponent;
import obtator.jtscomponents.plaf.CustomUi;
import obtator.jtscomponents.plaf.EditableField;
import obtator.jtscomponents.plaf.LauncherTextFieldUI;
import obtator.jutils.Logs;
import obtator.trader.common.ComponentUtils;

public class LauncherTextField extends WatermarkTextField implements EditableField, ArrowComponent {
    private static final Logger logger = LogManager.getLogger(LauncherTextField.class);

    /**
     * Changed only by setEditableFlag; nothing in this class sets it from
     * FieldStateEvent.isEditable.
     */
    private boolean editableFlag = false;
    /**
     * Null until setCustomUi is called; when CharFilterBase.isEnabled() is false, refreshCustomUi
     * calls apply() without a null check, so a custom UI must be set before activate runs in that
     * case.
     */
    private CustomUi customUi = null;
    private boolean arrowVisible = false;
    /**
     * Created per field in the constructor and registered on the document; it sets this field's
     * background from each event through resolveBackground.
     */
    private final FieldStateListener stateListener;

    public void setCustomUi(CustomUi customUi) {
        this.customUi = customUi;
    }

    public void setEditableFlag(boolean editableFlag) {
        this.editableFlag = editableFlag;
    }

    @Override
    public boolean isEditableFlag() {
        return editableFlag;
    }

    /**
     * Shows or hides the drop-down arrow that LauncherTextFieldUI paints at the right edge.
     */
    public void setArrowVisible(boolean arrowVisible) {
        this.arrowVisible = arrowVisible;
    }

    @Override
    public boolean isArrowVisible() {
        return arrowVisible;
    }

    /**
     * A press on the arrow counts only while the arrow shows on an enabled field.
     */
    @Override
    public boolean isActivated() {
        return arrowVisible && isEnabled();
    }

    /**
     * A press on the arrow applies the custom UI, such as the list of saved entries.
     */
    @Override
    public void activate() {
        refreshCustomUi();
    }

    public LauncherTextField(CharFilterBase document) {
        // Uses the document's limit as the column count, so a limit of 10 gives a 10-column field.
        this(document, document.getLimit());
    }

    public LauncherTextField(CharFilterBase document, int columns) {
        this(document, columns, null);
    }

    public LauncherTextField(CharFilterBase document, int columns, String watermark) {
        super(watermark);
        this.stateListener = new TextFieldStateListener(this);

        setDocument(document);
        setColumns(columns);

        document.addStateListener(stateListener);
        // Called on every document passed in, after any strict value the factories gave to the
        // filter's constructor.
        document.setStrict(true);

        // A null watermark keeps the default UI and opacity even in launcher mode.
        if (JtsIniSettings.isLauncherMode() && watermark != null) {
            installLauncherUI();
            setOpaque(false);
        }
    }

    public void installLauncherUI() {
        // Colours are read from UIManager keys when this runs, so later changes to those defaults
        // are not picked up until it runs again.
        setUI(new LauncherTextFieldUI());
        setBorder(null);
        setForeground(UIManager.getColor("ModernTextField.foreground"));
        setCaretColor(UIManager.getColor("ModernTextFieldCursor.foreground"));
    }

    public static LauncherTextField createNumeric(int maxlen, boolean strict) {
        return new LauncherTextField(new CharFilter(maxlen, strict));
    }

    public static LauncherTextField createNumericWithoutValue(int maxlen, boolean strict) {
        // Unlike the other factories this uses a DigitFilter document and leaves the field without
        // a watermark.
        LauncherTextField field = new LauncherTextField(new DigitFilter(maxlen, strict));
        field.setWatermark((String)null);
        return field;
    }

    public static LauncherTextField createWithColumns(int maxlen, int columns, boolean strict) {
        return new LauncherTextField(new CharFilter(maxlen, strict), columns, null);
    }

    public static LauncherTextField createWithWatermark(int maxlen, int columns, boolean strict, String watermark) {
        return new LauncherTextField(new CharFilter(maxlen, strict), columns, watermark);
    }

    public static LauncherTextField createEmpty() {
        // A limit of 0 also gives 0 columns, so JTextField sizes the field from its text instead
        // of a column count.
        return new LauncherTextField(new CharFilter(0, false));
    }

    /**
     * While CharFilterBase.isEnabled() is true: a highlighted event gives ERROR_BACKGROUND;
     * otherwise launcher mode with a watermark gives LoginInput.background and every other case
     * TextField.background. Example: not highlighted, launcher mode on, watermark null gives
     * TextField.background.
     */
    private Color backgroundFor(FieldStateEvent e) {
        boolean endis = CharFilterBase.isEnabled();

        boolean hl = e.isHighlighted();
        if (endis) {
            if (hl) {
                return ComponentUtils.ERROR_BACKGROUND;
            } else {
                hl = JtsIniSettings.isLauncherMode();
            }
        }

        String uiColor;
        if (!hl) {
            uiColor = "TextField.background";
        } else {
            uiColor = watermark;
            if (endis) {
                if (uiColor != null) {
                    uiColor = "LoginInput.background";
                } else {
                    uiColor = "TextField.background";
                }
            }
        }

        return UIManager.getColor(uiColor);
    }

    /**
     * Applies the custom UI if one is set.
     */
    @Override
    public void refreshCustomUi() {
        boolean endis = CharFilterBase.isEnabled();
        CustomUi ui = customUi;
        // While the flag is true, a missing custom UI makes this a no-op, so pressing the arrow of
        // a field without one does nothing.
        if (endis) {
            if (ui == null) {
                return;
            }
            ui = customUi;
        }

        ui.apply();
    }

    /**
     * Package-level bridge so TextFieldStateListener can reach the private backgroundFor.
     */
    static Color resolveBackground(LauncherTextField field, FieldStateEvent e) {
        return field.backgroundFor(e);
    }

    /**
     * While CharFilterBase.isEnabled() is true, blank text returns Integer.MAX_VALUE as the empty
     * marker and unparsable text is logged and also returns MAX_VALUE, while "42" gives 42 through
     * the default integer NumberFormatter; when the flag is false the result is 1 for non-blank
     * text and 0 for blank.
     */
    public int getIntValue() {
        boolean endis = CharFilterBase.isEnabled();

        int n = Integer.MAX_VALUE;
        String text = getText();
        boolean isParsed = !Logs.isBlank(text);
        if (!endis) return isParsed ? 1 : 0;
        if (!isParsed) return n;
        try {
            n = NumberFormatter.getDefaultInteger().parse(text).intValue();
        } catch (final ParseException e) {
            logger.error("Error - " + e);
        }

        return n;
    }

    /**
     * Mirrors getIntValue's empty marker: while the flag is true, Integer.MAX_VALUE clears the
     * text; any other value, e.g. -5, becomes "-5" through String.valueOf, without grouping.
     */
    public void setIntValue(int n) {
        boolean endis = CharFilterBase.isEnabled();

        String text = null;
        if (endis && n == Integer.MAX_VALUE) {
            text = null;
        } else {
            text = String.valueOf(n);
        }

        super.setText(text);
    }

}
