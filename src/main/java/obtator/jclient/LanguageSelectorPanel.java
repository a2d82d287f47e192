/*
 * Builds the login screen's language switcher: a button showing the current language's flag and
 * name, and a popup listing one row for each supported locale country that has a flag icon, with a
 * disclaimer below the rows. PopupShowListener opens the popup from the button, and each row's
 * ItemMouseListener calls selectLocale, which applies the locale to the owner frame, stores it
 * through LanguageSupport, refreshes the texts and notifies the login panel. populateMenu fills
 * the item list, flag map and locale map together, and removeAll clears them together.
 */
package obtator.jclient;

import feature.configure.language.SupportedLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import jutils.ArString;

import obtator.feature.configure.language.LanguageSelectionDialog;
import obtator.feature.configure.language.LanguageSupport;
import obtator.feature.configure.language.LocaleBundles;
import obtator.ji18n.LocaleHelper;
import obtator.jsetting.JtsIniSettings;
import obtator.trader.common.ComponentUtils;
import obtator.trader.common.DefaultIcons;

public class LanguageSelectorPanel extends JPanel {
  private final JButton languageButton;

  public JButton getLanguageButton() {
      return this.languageButton;
  }

  private final JTextArea disclaimerArea = new JTextArea();
  private final JTextArea thirdPartyArea = new JTextArea();

  private Locale locale;
  /**
   * Keyed by the Locale parsed from a SupportedLocale's name, so rows for several countries of one
   * locale share a key and the flag loaded last wins.
   */
  private Map<Locale, Icon> iconsByLocale;
  /**
   * Holds only locales that produced at least one row; hasLocales tests whether it is empty.
   */
  private Map<Locale, SupportedLocale> localeMap;

  private List<LanguageItem> items;
  private JPopupMenu popupMenu;

  private final SupportedLocale[] locales;

  private JLabel noticeLabel;

  private JLabel extraLabel;

  private Font font;
  private final ClientFrame owner;

  private final MouseAdapter mouseHandler = new PopupShowListener(this);

  public LanguageSelectorPanel(Locale locale, ClientFrame owner, JLabel extraLabel) {
    this.locale = locale;
    this.owner = owner;
      this.font = ClientFrame.getTheme().adjustFont(owner.getContentPane().getFont());
    this.items = new ArrayList<>();
    this.popupMenu = new JPopupMenu();
    this.locales = LanguageSupport.getSupportedLocales();
    this.iconsByLocale = new HashMap<>();
    this.localeMap = new HashMap<>();
    this.extraLabel = extraLabel;
    this.languageButton = new JButton();
    this.languageButton.setFont(font);
    this.languageButton.setBackground(UIManager.getColor("LanguageButton.background"));
    this.languageButton.setForeground(UIManager.getColor("ModernprimaryText.foreground"));
    this.languageButton.putClientProperty("SUPPRESS_FOCUS_EFFECT", Boolean.TRUE);
      ClientFrame.getTheme().styleButton(this.languageButton);
      languageButton.addMouseListener(mouseHandler);
    init();
  }

  public void init() {
    setOpaque(false);
      setLayout(new PopupLayout(this, null));

      ComponentUtils.protectFont(disclaimerArea);
      ComponentUtils.protectFont(thirdPartyArea);
    popupMenu.setBackground(UIManager.getColor("LoginLanguageSelection.background"));
    // populateMenu must run first, because updateTexts reads the flag map and selectCurrentLocale
    // needs the rows and the locale map.
    populateMenu();
    updateTexts();
    selectCurrentLocale();
    // The spacer and disclaimer are added after the rows, so they sit at the bottom of the popup.
    popupMenu.add(Box.createVerticalStrut(10));
    popupMenu.add(LanguageSelectionDialog.styleTextArea(disclaimerArea, true));
    setBorder(BorderFactory.createEmptyBorder(LayoutSpacing.unitWidth(ModernLoginUIConstants.Size.M), 0, 0, 0));
    add(languageButton);
    if (extraLabel != null)
      add(extraLabel);
    // In demo mode the method stops here, so no notice label is created and getNoticeLabelOf
    // returns null.
    if (owner.isDemoMode())
      return;
    // The badge setting takes priority over the flag setting; with neither set, no notice label is
    // added.
    if (JtsIniSettings.isBadgeEnabled()) {
        noticeLabel = new JLabel(DefaultIcons.noticeIcon.getIcon());
      } else if (JtsIniSettings.isFlagEnabled()) {
        noticeLabel = new JLabel(DefaultIcons.extraIcon.getIcon());
    }
    if (noticeLabel != null)
    add(noticeLabel);
  }

  private void selectCurrentLocale() {
      if (!hasLocales())
          return;
      // The current locale may be unsupported, and then no row is checked.
      final SupportedLocale supported = ClientFrame.findSupportedLocale(locale);
      if (supported == null)
          return;
      final String localeKey = LocaleBundles.translateLocaleName(supported);
      // Rows are matched by translated name, so when several country rows share one name only the
      // first is checked.
      final Optional optional = items.stream().filter(item -> matchesLocaleKey(localeKey, item)).findFirst();
      if (optional.isPresent())
          ((LanguageItem) optional.get()).select();
  }

  public boolean hasLocales() {
    return !localeMap.isEmpty();
  }

  protected void populateMenu() {
       for (final SupportedLocale locale : locales) {
          final String localeKey = LocaleBundles.translateLocaleName(locale);

           final ArString countryList = locale.getCountries();
           // A locale with a null or empty country list produces no rows and stays out of every
           // map.
           if (countryList == null)
              continue;
           if (locale.getCountries().size() <= 0)
              continue;

           // one menu item per country that has a flag icon
           for(final Object countryObj: locale.getCountries())
           {
               final String country = (String)countryObj;
                final ImageIcon flag = LanguageSupport.loadFlagIcon(country);

               // A country without a flag icon is skipped, so a locale whose countries all lack
               // flags is left out of the maps.
               if (flag == null)
                   continue;

               // The Locale comes from the SupportedLocale's name, not from the country, so a
               // locale with two flagged countries yields two rows with the same Locale.
               final Locale loc =  LocaleHelper.parseLocale(locale.getName());
               iconsByLocale.put(loc, flag);
               items.add(new LanguageItem(this, localeKey, flag, loc));
               localeMap.put(loc, locale);
           }
      }
      // Rows join the popup only after all are built, in locale order and then country order.
      this.items.stream().forEach(this::addItem);
  }

  /**
   * Builds a transparent row with the same flag-and-name layout as LanguageItem, but with no check
   * mark and no mouse handling.
   */
  protected JPanel createItemPanel(String name, Icon icon) {
      JPanel panel = new JPanel(new BorderLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      panel.setOpaque(false);
      JLabel label1 = new JLabel(icon);
      label1.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 10));
      label1.setOpaque(false);
      JLabel label2 = new JLabel(name);
      label2.setOpaque(false);
      panel.add(ComponentUtils.createTransparentBoxPanel(0, new Component[] { label1, label2 }), "West");
      return panel;
    }

    private void updateTexts() {
        // The icon is null when the locale produced no row; the text is the language's name in
        // that language, for example Deutsch for German.
        languageButton.setIcon(iconsByLocale.get(locale));
        languageButton.setText(locale.getDisplayLanguage(locale));
        LanguageSelectionDialog.setDisclaimerTextStyled(disclaimerArea, LocaleBundles.translateFor(locale, "WB_Disclaimer"), true, this.font, locale);
        LanguageSelectionDialog.setDisclaimerTextStyled(thirdPartyArea, LocaleBundles.translateFor(locale, "Third_Party_Disclaimer"), true, this.font, locale);
    }

    public void selectLocale(Locale locale) {
        final SupportedLocale supported = ClientFrame.findSupportedLocale(locale);
        // An unsupported locale leaves the panel, the owner and the stored setting unchanged.
        if (supported == null)
            return;
        // Every row is unchecked here, so the caller must check the chosen row afterwards, as
        // ItemMouseListener does.
        this.items.forEach(LanguageSelectorPanel::deselectItem);
        this.owner.applyLocale(supported);
        LanguageSupport.setLanguage(supported.getName(), supported.isVerified());
        this.locale = locale;
      updateTexts();
    this.owner.onLocaleChanged(locale);
    this.owner.getLoginPanel().getLoginPanel().refreshLocale();
    }

    @Override
    public void removeAll() {
    // Clears the rows, maps and popup along with the child components, so hasLocales stays false
    // until populateMenu runs again.
    super.removeAll();
      items.clear();
      iconsByLocale.clear();
      localeMap.clear();
      popupMenu.removeAll();
  }

    private static void deselectItem(LanguageItem item) {
        item.deselect();
    }

    private void addItem(LanguageItem item) {
      popupMenu.add(item);
  }

    private static boolean matchesLocaleKey(String localeKey, LanguageItem item) {
        return item.getLocaleName().equals(localeKey);
    }

    static JButton getButtonOf(LanguageSelectorPanel panel) {
        return panel.languageButton;
    }

    static JPopupMenu getPopupOf(LanguageSelectorPanel panel) {
        return panel.popupMenu;
    }

    static JLabel getNoticeLabelOf(LanguageSelectorPanel panel) {
  return panel.noticeLabel;
 }

    static JLabel getExtraLabelOf(LanguageSelectorPanel panel) {
    return panel.extraLabel;
    }
}
