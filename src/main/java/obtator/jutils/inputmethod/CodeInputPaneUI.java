/*
 * Variant of AuthOptionPaneUI for entering a numeric code. It sizes the input to the
 * DialogBuilder's maximum digit count and shows a second, always-disabled field beside it. A
 * SecondFieldEnabler listens to the input's document, and the minimum digit count is stored for
 * use through codeLengthOf. When hints are enabled, the HTML link pane is placed below the fields
 * instead of the superclass's hint wrapping.
 */
package obtator.jutils.inputmethod;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.jauthentication.DialogBuilder;
import obtator.jsetting.JtsIniSettings;
import obtator.trader.common.ComponentUtils;
import obtator.trader.common.document.LauncherTextField;

public class CodeInputPaneUI extends AuthOptionPaneUI {
    public static final int SPACING_WIDE = 5;
    public static final int SPACING_NARROW = 4;
    public static final int FIELD_COLUMNS = 3;
    public static final int BUTTON_ROWS = 4;
    public static final int GRID_COLUMNS = 5;
    public static final int GRID_ROWS = 4;
    private static final Logger LOG = LogManager.getLogger(CodeInputPaneUI.class);
    /**
     * Taken from the builder's minimum digit count at construction and read through codeLengthOf.
     */
    private final int codeLength;
    /* Secondary field shown next to the input; always disabled */
    private final JTextField codeField = LauncherTextField.createWithColumns(100, FIELD_COLUMNS, false);
    /* Watches the document of the input field */
    private final DocumentListener codeChangeListener = new SecondFieldEnabler(this);

    @Override
    protected int getColumns() {
        // The field width follows the maximum number of digits the builder allows.
        return authState.getMaxDigits();
    }

    public String getCodeText() {
        return codeField.getText();
    }

    public CodeInputPaneUI(DialogBuilder state) {
        super(state);
        codeLength = state.getMinDigits();
    }

    @Override
    protected JComponent decorateInput(JComponent input) {
        int[] initstate = InputMethodBase.getState();
        // Disabled every time decoration runs, so the second field never accepts direct input.
        codeField.setEnabled(false);
        boolean listen = JtsIniSettings.isDeepBackground();
        if (initstate != null) {
            if (listen)
                codeField.putClientProperty("IgnoreDeepBg", true);
            // With a non-null state, the document listener is attached only when the input is a
            // JTextField.
            listen = input instanceof JTextField;
        }
        if (listen) {
            JTextField f = (JTextField) input;
            f.getDocument().addDocumentListener(codeChangeListener);
        }
        JPanel wrapper = new JPanel(new FlowLayout(FlowLayout.CENTER));
        wrapper.add(input);
        // With a null state, only the input is shown, with no second field and no hint.
        if (initstate != null) {
            wrapper.add(codeField);
            if (shouldShowHint()) {
                // The vertical gap of 10 separates the field row from the link below it.
                JPanel msgPane = new JPanel(new BorderLayout(0,
                        10));
                msgPane.add(wrapper, BorderLayout.CENTER);
                msgPane.add(ComponentUtils
                        .createFlowPanel(createHtmlPane(),
                                0, 0, FlowLayout.CENTER), BorderLayout.SOUTH);
                wrapper = msgPane;
            }
        }
        return wrapper;
    }

    static JTextField codeFieldOf(CodeInputPaneUI ui) {
        return ui.codeField;
    }

    static int codeLengthOf(CodeInputPaneUI ui) {
        return ui.codeLength;
    }

    static Logger logger() {
        return LOG;
    }
}
