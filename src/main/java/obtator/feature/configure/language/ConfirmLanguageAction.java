/*
 * Apply button action for the language dialog: it takes the locale of the checked radio button,
 * which also reports the choice to LocaleLoader.confirmTranslation, stores it as the dialog's
 * result and then disposes the dialog.
 */
package obtator.feature.configure.language;

import java.awt.event.ActionEvent;

import obtator.trader.action.TaggedAction;
import obtator.trader.common.tag.LocalizedTag;

class ConfirmLanguageAction extends TaggedAction {
    final LanguageSelectionDialog dialog;
    ConfirmLanguageAction(LanguageSelectionDialog languageSelectionDialog, LocalizedTag localizedTag) {
        super(localizedTag);
        this.dialog = languageSelectionDialog;
    }

    @Override
    public void performAction(ActionEvent e) {
        LanguageSelectionDialog.setLocale(this.dialog, LanguageSelectionDialog.getLocale(this.dialog));
        this.dialog.dispose();
    }
}
