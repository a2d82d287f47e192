/*
 * Option pane for a short numeric code whose input field uses a DigitDocument built with a count
 * of six, and the same value sets the field's column width.
 */
package obtator.jutils.inputmethod;

import obtator.jauthentication.DialogBuilder;
import obtator.trader.common.document.LauncherTextField;

public class SmallInputPaneUI extends AuthOptionPaneUI {
    private static final int DIGIT_COUNT = 6;

    public SmallInputPaneUI(DialogBuilder state) {
        super(state);
    }

    @Override
    protected LauncherTextField createInputField() {
        // The same constant is passed to the document and the field, so the field's width matches
        // the count given to the filter.
        DigitDocument doc = new DigitDocument(this, DIGIT_COUNT, false);
        return new LauncherTextField(doc, DIGIT_COUNT);
    }

}
