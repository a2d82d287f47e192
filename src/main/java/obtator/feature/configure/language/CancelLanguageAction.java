/*
 * Cancel button action for the language dialog: it sets the dialog's chosen locale to null and
 * disposes the dialog, so null is what showDialog returns once the dialog closes.
 */
package obtator.feature.configure.language;

import java.awt.event.ActionEvent;

import obtator.trader.action.TaggedAction;
import obtator.trader.common.tag.LocalizedTag;

class CancelLanguageAction extends TaggedAction {
    final LanguageSelectionDialog dialog;
    CancelLanguageAction(LanguageSelectionDialog languageSelectionDialog, LocalizedTag localizedTag) {
        super(localizedTag);
        this.dialog = languageSelectionDialog;
    }

    @Override
    public void performAction(ActionEvent e) {
        LanguageSelectionDialog.setLocale(this.dialog, null);
        this.dialog.dispose();
    }
}
