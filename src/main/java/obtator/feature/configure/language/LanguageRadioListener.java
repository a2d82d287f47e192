package obtator.feature.configure.language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A click on a language radio button relabels the dialog in the language just chosen.
 */
final class LanguageRadioListener implements ActionListener {
    final LanguageSelectionDialog dialog;

    LanguageRadioListener(LanguageSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        LanguageSelectionDialog.applySelectedLocale(this.dialog);
        LanguageSelectionDialog.refreshTextsOf(this.dialog);
    }
}
