/*
 * Mirrors a choice in the frame's locale combo box onto the login screen's language panel by
 * turning the chosen SupportedLocale's name into a Locale.
 */
package obtator.jclient;

import feature.configure.language.SupportedLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import obtator.ji18n.LocaleHelper;

class LocaleSelectionListener implements ActionListener {
    final ClientFrame owner;

    LocaleSelectionListener(ClientFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Stops when the selection is not a SupportedLocale, null included, or when no content
        // holder exists yet.
        if (!(ClientFrame.getLocaleCombo(owner).getSelectedItem() instanceof SupportedLocale))
            return;
        if (ClientFrame.getContentHolder(owner) == null)
            return;
        SupportedLocale supportedLocale = (SupportedLocale) ClientFrame.getLocaleCombo(owner).getSelectedItem();
        LanguageSelectorPanel languageSelectorPanel = ClientFrame.getContentHolder(owner).getLoginPanel().getLanguagePanel();
        // When the login panel has no language panel, the choice is ignored.
        if (languageSelectorPanel != null)
            languageSelectorPanel.selectLocale(LocaleHelper.parseLocale(supportedLocale.getName()));
    }
}
