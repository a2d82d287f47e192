/*
 * Lets the user pick a UI language from radio buttons, one per supported locale, each shown with
 * its country flags. The locales are split by their verified flag into a bordered column of
 * verified translations and, only when any exist, a second column of unverified ones, and each
 * column sits beside a disclaimer text. showDialog builds the layout, translates every label into
 * selectedLocale, preselects the matching button, and returns selectedLocale after the dialog
 * closes. selectedLocale is therefore both the language the dialog is shown in and its result, and
 * the Apply and Cancel actions write it through the static setLocale and getLocale hooks before
 * disposing. styleTextArea and setDisclaimerTextStyled are public static, so other screens can
 * style text areas the same way.
 */
package obtator.feature.configure.language;

import feature.configure.language.SupportedLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.RootPaneContainer;
import javax.swing.UIManager;

import jutils.ArString;

import obtator.ScaleFactors;
import obtator.ji18n.LocaleHelper;
import obtator.jtscomponents.ManagedDialog;
import obtator.jtscomponents.MnemonicPanel;
import obtator.jtscomponents.plaf.modern.ModernFontSizeSelection;
import obtator.jtscomponents.plaf.SmartLineBorder;
import obtator.jtscomponents.plaf.ThemeManager;
import obtator.jutils.Logs;
import obtator.jutils.StringUtils;
import obtator.trader.action.TaggedAction;
import obtator.trader.common.ButtonDecorator;
import obtator.trader.common.tag.TagKeys;
import obtator.trader.order.entry.RowPanel;

public class LanguageSelectionDialog
extends ManagedDialog {
    /**
     * Translation key of the disclaimer beside the verified column, unless a subclass overrides
     * getDisclaimerKey; THIRD_PARTY_DISCLAIMER_KEY always labels the other column.
     */
    public static final String WB_DISCLAIMER_KEY = "WB_Disclaimer";
    public static final String THIRD_PARTY_DISCLAIMER_KEY = "Third_Party_Disclaimer";
    /**
     * When disclaimer text is scaled for high resolution, font sizes below this scale from
     * BASE_FONT and sizes of 14 or more scale from EXTRA_SMALL.
     */
    private static final int FONT_SIZE_LIMIT = 14;
    /**
     * Holds both the language every label is translated into and the value that showDialog
     * returns; it is null after Cancel.
     */
    private Locale selectedLocale;
    private final ButtonGroup buttonGroup;
    private final JTextArea ibTextArea;
    private final JTextArea thirdPartyTextArea;
    private final SmartLineBorder ibBorder;
    private final SmartLineBorder thirdPartyBorder;
    /**
     * Parallel arrays indexed by supported-locale position, filled by createLanguagePanel and
     * createLanguageRow, so a radio button's index identifies its SupportedLocale.
     */
    private SupportedLocale[] supportedLocales;
    private JRadioButton[] radioButtons;
    private JPanel[] languagePanels;
    /**
     * Inner row panels of the two columns, kept so that equalizePanelSizes can give them a common
     * width.
     */
    private JPanel ibColumn;
    private JPanel thirdPartyColumn;
    /**
     * Set by createColumn(false) when at least one unverified locale exists; it decides whether
     * the second column is added.
     */
    private boolean hasThirdPartyEntries;
    private final TaggedAction okAction;
    private final TaggedAction cancelAction;
    private final JButton okButton;
    private final JButton cancelButton;

    public LanguageSelectionDialog(JFrame parent, Locale selectedLocale) {
        super(parent, true);
        LocaleLoader.getCommandLineArgs();
        this.buttonGroup = new ButtonGroup();
        this.ibTextArea = new JTextArea();
        this.thirdPartyTextArea = new JTextArea();
        this.ibBorder = ButtonDecorator.styled("");
        this.thirdPartyBorder = ButtonDecorator.styled("");
        // The actions keep a reference to this dialog and read it only when clicked, which is
        // after construction has finished.
        this.okAction = new ConfirmLanguageAction(this, TagKeys.APPLY);
        this.cancelAction = new CancelLanguageAction(this, TagKeys.CANCEL);
        this.okButton = this.okAction.createTagButton();
        this.cancelButton = this.cancelAction.createTagButton();
        this.selectedLocale = selectedLocale;
        if (StringUtils.getHolder() == null) {
            LocaleLoader.setCommandLineArgs(new String[4]);
        }
    }

    public LanguageSelectionDialog(JDialog parent, Locale selectedLocale) {
        super(parent, true);
        this.buttonGroup = new ButtonGroup();
        String[] args = LocaleLoader.getCommandLineArgs();
        this.ibTextArea = new JTextArea();
        this.thirdPartyTextArea = new JTextArea();
        this.ibBorder = ButtonDecorator.styled("");
        this.thirdPartyBorder = ButtonDecorator.styled("");
        this.okAction = new ConfirmLanguageAction(this, TagKeys.APPLY);
        this.cancelAction = new CancelLanguageAction(this, TagKeys.CANCEL);
        this.okButton = this.okAction.createTagButton();
        this.cancelButton = this.cancelAction.createTagButton();
        String[] guard = args;
        this.selectedLocale = selectedLocale;
        if (guard == null) {
            StringUtils.setGuard(new int[4]);
        }
    }

    /**
     * Looks keys up in the bundle for the locale currently chosen, so refreshing after
     * selectedLocale changes re-renders the dialog in the new language.
     */
    private String translate(String key) {
        return LocaleBundles.translateFor(this.selectedLocale, key);
    }

    public Locale showDialog() {
        // Closing from the window frame disposes the dialog without running either action, so
        // whatever selectedLocale holds at that moment is returned.
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.getContentPane().setLayout(new BoxLayout(this.getContentPane(), 3));
        ScaleFactors.applyFontSize(this.getContentPane());
        // layoutContent must come first because it fills supportedLocales, radioButtons,
        // languagePanels and both column fields, which refreshTexts and selectCurrentLocale then
        // read.
        this.layoutContent();
        this.refreshTexts();
        this.selectCurrentLocale();
        ButtonDecorator.installEscapeHandler((RootPaneContainer)this);
        Logs.registerDialog(this);
        // If the dialog is modal, this call blocks until the dialog is disposed, so the return
        // below reflects the user's choice.
        this.setVisible(true);
        return this.selectedLocale;
    }

    // Selects the exact language_country match first, otherwise the first entry matching the language only.
    private void selectCurrentLocale() {
        String[] args = LocaleLoader.getCommandLineArgs();
        if (this.selectedLocale == null) {
            return;
        }
        // Example: Locale("fr","CA") gives "fr_CA"; with no such entry, the second loop picks the
        // first entry named "fr". A locale with an empty country gives a tag like "de_", which
        // never matches exactly, so only the language pass can select it. If neither pass matches,
        // no button is checked.
        String languageTag = this.selectedLocale.getLanguage() + "_" + this.selectedLocale.getCountry();
        int i = 0;
        boolean nameEquals;
        while (true) {
            if (i < this.supportedLocales.length) {
                nameEquals = languageTag.equals(this.supportedLocales[i].getName());
                if (args == null) {
                    break;
                }
                if (nameEquals) {
                    this.radioButtons[i].setSelected(true);
                    return;
                }
                ++i;
                if (args != null) {
                    continue;
                }
            }
            nameEquals = false;
            break;
        }
        int index = nameEquals ? 1 : 0;
        while (index < this.supportedLocales.length) {
            if (args != null) {
                if (!this.selectedLocale.getLanguage().equals(this.supportedLocales[index].getName())) {
                    ++index;
                    if (args == null) {
                        return;
                    }
                    continue;
                }
            }
            this.radioButtons[index].setSelected(true);
            return;
        }
    }

    private void layoutContent() {
        // Clears any earlier content, so calling this again rebuilds the content rather than
        // appending to it.
        this.getContentPane().removeAll();
        this.getContentPane().add(ButtonDecorator.createSmallGap());
        this.getContentPane().add(this.createLanguagePanel());
        this.getContentPane().add(ButtonDecorator.createButtonGap());
        this.getContentPane().add(this.createButtonPanel());
        this.getContentPane().add(ButtonDecorator.createSmallGap());
    }

    private JPanel createButtonPanel() {
        MnemonicPanel buttonPanel = new MnemonicPanel();
        // Axis 2 is BoxLayout.LINE_AXIS; glue on both ends centres the two buttons.
        buttonPanel.setLayout(new BoxLayout(buttonPanel, 2));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(this.okButton);
        buttonPanel.add(ButtonDecorator.createSmallGap());
        buttonPanel.add(this.cancelButton);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.applyMnemonics();
        // Enter activates Cancel rather than Apply, which sets the dialog's result to null.
        this.getRootPane().setDefaultButton(this.cancelButton);
        return buttonPanel;
    }

    private JPanel createLanguagePanel() {
        String[] args = LocaleLoader.getCommandLineArgs();
        // One radio button per supported locale, all in one ButtonGroup, so at most one is checked
        // at a time.
        this.supportedLocales = LocaleLoader.getSupportedLocales();
        String[] languageArray = args;
        this.radioButtons = new JRadioButton[this.supportedLocales.length];
        this.languagePanels = new JPanel[this.supportedLocales.length];
        int i = 0;
        while (i < this.supportedLocales.length) {
            this.radioButtons[i] = new JRadioButton();
            this.buttonGroup.add(this.radioButtons[i]);
            Locale locale = LocaleHelper.parseLocale(this.supportedLocales[i].getName());
            if (languageArray != null) {
                // CJK locales get LocaleHelper's font family for that locale at the original size;
                // style 0 is Font.PLAIN.
                if (LocaleHelper.isCjk(locale)) {
                    Font origFont = this.radioButtons[i].getFont();
                    this.radioButtons[i].setFont(new Font(LocaleHelper.getFontFamily(locale), 0, origFont.getSize()));
                }
                this.radioButtons[i].addActionListener(new LanguageRadioListener(this));
                ++i;
            }
            if (languageArray == null) break;
        }
        // Each column puts its radio rows on the West side and its disclaimer on the East side of
        // a BorderLayout, inside a titled border whose title refreshTexts sets.
        JPanel ibLangColumn = new JPanel(new BorderLayout());
        ibLangColumn.setBorder(this.ibBorder);
        ibLangColumn.add(this.createColumn(true), "West");
        ibLangColumn.add(LanguageSelectionDialog.styleTextAreaDefault(this.ibTextArea), "East");
        JPanel thirdPartyLangColumn = new JPanel(new BorderLayout());
        thirdPartyLangColumn.setBorder(this.thirdPartyBorder);
        // createColumn(false) runs before the check below because it is the call that sets
        // hasThirdPartyEntries. The third-party column is still built and assigned to
        // thirdPartyColumn even when it stays hidden, so equalizePanelSizes can read it.
        thirdPartyLangColumn.add(this.createColumn(false), "West");
        thirdPartyLangColumn.add(LanguageSelectionDialog.styleTextAreaDefault(this.thirdPartyTextArea), "East");
        JPanel twoColPanel = new JPanel();
        // Axis 3 is BoxLayout.PAGE_AXIS, which stacks the columns vertically.
        twoColPanel.setLayout(new BoxLayout(twoColPanel, 3));
        if (languageArray != null) {
            twoColPanel.add(ibLangColumn);
            if (this.hasThirdPartyEntries) {
                twoColPanel.add(thirdPartyLangColumn);
            }
        }
        return twoColPanel;
    }

    private void equalizePanelSizes() {
        // Gives both columns the width of the wider one, keeping their heights; for example,
        // preferred widths 180 and 220 both become 220. It then gives every flag panel the widest
        // flag width so the radio buttons line up. Every languagePanels slot is filled by then,
        // because each locale is either verified or not and so one of the two createColumn calls
        // builds its row.
        Dimension ibPref = this.ibColumn.getPreferredSize();
        Dimension tpPref = this.thirdPartyColumn.getPreferredSize();
        int columnWidth = Math.max(ibPref.width, tpPref.width);
        this.ibColumn.setPreferredSize(new Dimension(columnWidth, ibPref.height));
        String[] args = LocaleLoader.getCommandLineArgs();
        this.thirdPartyColumn.setPreferredSize(new Dimension(columnWidth, tpPref.height));
        int radioFlagWidth = 0;
        JPanel[] panels = this.languagePanels;
        int count = panels.length;
        for (int i = 0; i < count; ++i) {
            radioFlagWidth = Math.max(radioFlagWidth, panels[i].getPreferredSize().width);
            if (args == null) break;
        }
        panels = this.languagePanels;
        count = panels.length;
        for (int i = 0; i < count; ++i) {
            JPanel lp = panels[i];
            lp.setPreferredSize(new Dimension(radioFlagWidth, lp.getPreferredSize().height));
            if (args == null) break;
        }
    }

    // Builds the column of locales whose verified flag equals the given one.
    private JPanel createColumn(boolean verified) {
        RowPanel column = new RowPanel();
        String[] args = LocaleLoader.getCommandLineArgs();
        int i = 0;
        boolean rowVerified;
        while (true) {
            if (i < this.supportedLocales.length) {
                rowVerified = this.supportedLocales[i].isVerified();
                if (args == null) {
                    break;
                }
                if (rowVerified == verified) {
                    // Each row pairs the flag panel for index i with the matching radio button; a
                    // match in the unverified pass marks that the second column is needed.
                    column.addRow(this.createLanguageRow(i), this.radioButtons[i]);
                    if (!verified) {
                        this.hasThirdPartyEntries = true;
                    }
                }
                ++i;
                if (args != null) {
                    continue;
                }
            }
            rowVerified = verified;
            break;
        }
        // Stores the finished column in ibColumn for the verified pass and in thirdPartyColumn
        // otherwise.
        if (rowVerified) {
            this.ibColumn = column;
            if (args == null) {
                this.thirdPartyColumn = column;
            }
        } else {
            this.thirdPartyColumn = column;
        }
        // Placing the column at North keeps it at its preferred height at the top of the wrapper;
        // the empty border adds 5 px on the left and right.
        JPanel wrapper = ButtonDecorator.createBorderPanel(column, "North");
        wrapper.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        return wrapper;
    }

    private JPanel createLanguageRow(int index) {
        String[] args = LocaleLoader.getCommandLineArgs();
        JPanel flagsPanel = new JPanel();
        SupportedLocale sl = this.supportedLocales[index];
        if (args != null) {
            // GridLayout(1, 0) is one row with as many columns as there are flags. Countries whose
            // icon is null are skipped, and a locale with no countries keeps an empty panel.
            if (sl.getCountries() != null && sl.getCountries().size() > 0) {
                flagsPanel.setLayout(new GridLayout(1, 0));
                Iterator iterator = sl.getCountries().iterator();
                while (iterator.hasNext()) {
                    ImageIcon flagIcon = LocaleLoader.getFlagIcon((String) iterator.next());
                    if (flagIcon != null) {
                        JLabel flag = new JLabel(flagIcon);
                        flagsPanel.add(flag);
                    }
                }
            }
            // Stored so that equalizePanelSizes can widen it; the East placement right-aligns the
            // flags within the row.
            this.languagePanels[index] = flagsPanel;
        }
        JPanel wrapper = ButtonDecorator.createBorderPanel(flagsPanel, "East");
        return wrapper;
    }

    /**
     * Makes the area read-only with word wrapping and returns it inside a borderless scroll pane
     * whose vertical bar appears only when needed (policy 20). With withBorder false the area has
     * no border; otherwise it takes its colours from UIManager and gets the bordered style below.
     */
    public static JComponent styleTextArea(JTextArea textArea, boolean withBorder) {
        String[] args = LocaleLoader.getCommandLineArgs();
        textArea.setEditable(false);
        textArea.setForeground(ThemeManager.getCurrentSecondaryPallet().getColor());
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);
        JScrollPane spane = new JScrollPane(textArea);
        spane.setVerticalScrollBarPolicy(20);
        spane.setBorder(null);
        int topBorder = withBorder ? 1 : 0;
        if (args != null) {
            if (topBorder == 0) {
                textArea.setBorder(null);
                return spane;
            }
            // Bordered style: the login-selection background and bottom-panel foreground from
            // UIManager, plus a 1 px top line over padding of 10, 10, 5 and 10 px (top, left,
            // bottom, right).
            textArea.setBackground(UIManager.getColor("LoginLanguageSelection.background"));
            textArea.setForeground(UIManager.getColor("ModernlanguageBottomPanel.foreground"));
            spane.setBackground(UIManager.getColor("LoginLanguageSelection.background"));
            topBorder = 1;
        }
        textArea.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(topBorder, 0, 0, 0, UIManager.getColor("ModernlanguageBottomPanel.border")), BorderFactory.createEmptyBorder(10, 10, 5, 10)));
        if (args != null) {
            return spane;
        }
        textArea.setBorder(null);
        return spane;
    }

    private static JComponent styleTextAreaDefault(JTextArea textArea) {
        // Both disclaimer areas in this dialog go through this call, so neither of them has a
        // border.
        return LanguageSelectionDialog.styleTextArea(textArea, false);
    }

    private static void setDisclaimerText(JTextArea textArea, String text) {
        // Keeps the area's own font and skips the high-resolution branch, so only the text and the
        // preferred size change.
        LanguageSelectionDialog.setDisclaimerTextStyled(textArea, text, false, textArea.getFont(), null);
    }

    /**
     * Preferred width is the font size times 25; for example, 12 pt gives 300 px. Preferred height
     * is the text length divided by 3, so 600 characters give 200. In high-resolution mode the
     * height is length/2 (300), or the full length (600) for a CJK selectedLocale, and the font is
     * rescaled first, so the width uses the scaled size.
     */
    public static void setDisclaimerTextStyled(JTextArea textArea, String text, boolean highresolution, Font font, Locale selectedLocale) {
        String[] args = LocaleLoader.getCommandLineArgs();
        int maxLenPerLine = highresolution ? 1 : 0;
        if (args != null) {
            if (highresolution) {
                int fontSize = font.getSize();
                textArea.setFont(ModernFontSizeSelection.getScaledFont(new Font(font.getName(), font.getStyle(), fontSize),
                        fontSize < FONT_SIZE_LIMIT ? ModernFontSizeSelection.BASE_FONT : ModernFontSizeSelection.EXTRA_SMALL));
            }
            textArea.setText(text);
            maxLenPerLine = textArea.getFont().getSize() * 25;
        }
        int nlines = text.length() / 3;
        if (args != null) {
            if (highresolution) {
                nlines = LocaleHelper.isCjk(selectedLocale) ? text.length() : text.length() / 2;
            }
            textArea.setPreferredSize(new Dimension(maxLenPerLine, nlines));
        }
    }

    private void refreshTexts() {
        // Each radio button shows its locale name translated into selectedLocale, so the list
        // reads in the current UI language. Because text lengths change with the language,
        // equalizePanelSizes must run after the text updates so that it measures the new preferred
        // widths; the dialog is then repacked, revalidated and repainted.
        String[] args = LocaleLoader.getCommandLineArgs();
        this.setTitle(this.translate("Select_Language"));
        for (int n = 0; n < this.supportedLocales.length; ++n) {
            this.radioButtons[n].setText(this.translate(this.supportedLocales[n].getName()));
            if (args == null) {
                return;
            }
        }
        this.ibBorder.setTitle(this.translate("IB_Translations"));
        this.thirdPartyBorder.setTitle(this.translate("Third_Party_Translations"));
        LanguageSelectionDialog.setDisclaimerText(this.ibTextArea, this.translate(this.getDisclaimerKey()));
        LanguageSelectionDialog.setDisclaimerText(this.thirdPartyTextArea, this.translate(THIRD_PARTY_DISCLAIMER_KEY));
        // Button labels are re-read from each action's tag key, so they follow the new language.
        this.okButton.setText(this.translate(this.okAction.getTag().resolveKey()));
        this.cancelButton.setText(this.translate(this.cancelAction.getTag().resolveKey()));
        this.equalizePanelSizes();
        this.pack();
        this.getRootPane().revalidate();
        this.repaint();
    }

    /**
     * Overridable, so a subclass can show a different disclaimer beside the verified column.
     */
    protected String getDisclaimerKey() {
        return WB_DISCLAIMER_KEY;
    }

    private Locale resolveSelectedLocale() {
        // Returns the locale of the checked button and reports that choice, with its verified
        // flag, to LocaleLoader.confirmTranslation; with nothing checked it keeps the current
        // selectedLocale and reports nothing.
        String[] args = LocaleLoader.getCommandLineArgs();
        SupportedLocale selected = this.getSelectedSupportedLocale();
        SupportedLocale supportedLocale = selected;
        if (args != null) {
            if (selected == null) {
                return this.selectedLocale;
            }
            LocaleLoader.confirmTranslation(selected.getName(), selected.isVerified());
            supportedLocale = selected;
        }
        return LocaleHelper.parseLocale(supportedLocale.getName());
    }

    private void updateLocaleFromSelection() {
        // Unlike resolveSelectedLocale, this only updates selectedLocale and reports nothing; with
        // no button checked the value stays as it was.
        SupportedLocale selected = this.getSelectedSupportedLocale();
        if (selected != null) {
            this.selectedLocale = LocaleHelper.parseLocale(selected.getName());
        }
    }

    private SupportedLocale getSelectedSupportedLocale() {
        // Linear scan that relies on radioButtons and supportedLocales sharing indexes; it returns
        // null when no button is checked, for example when selectCurrentLocale found no match.
        String[] args = LocaleLoader.getCommandLineArgs();
        int i = 0;
        while (i < this.radioButtons.length) {
            if (args != null) {
                if (!this.radioButtons[i].isSelected()) {
                    ++i;
                    if (args == null) {
                        return null;
                    }
                    continue;
                }
            }
            return this.supportedLocales[i];
        }
        return null;
    }

    /**
     * Static hooks that give the package's actions and listener access to private state; setLocale
     * returns its argument.
     */
    static Locale setLocale(LanguageSelectionDialog languageSelectionDialog, Locale locale) {
        languageSelectionDialog.selectedLocale = locale;
        return locale;
    }

    static Locale getLocale(LanguageSelectionDialog languageSelectionDialog) {
        return languageSelectionDialog.resolveSelectedLocale();
    }

    /**
     * Together with refreshTextsOf, this lets a caller adopt the checked locale and redraw the
     * dialog in it; applying must come first so that the texts are translated into the new choice.
     */
    static void applySelectedLocale(LanguageSelectionDialog languageSelectionDialog) {
        languageSelectionDialog.updateLocaleFromSelection();
    }

    static void refreshTextsOf(LanguageSelectionDialog languageSelectionDialog) {
        languageSelectionDialog.refreshTexts();
    }
}
