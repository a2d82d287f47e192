package obtator.jclient;

import java.awt.Component;
import java.io.File;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.configure.language.SupportedLocale;
import obtator.autoupdate.AutoUpdateServiceProvider;
import obtator.autoupdate.IAutoUpdateService;
import obtator.autoupdate.PreferredChannel;
import obtator.feature.configure.language.LanguageSupport;
import obtator.feature.configure.language.LocaleLoader;
import obtator.ji18n.LocaleHelper;
import obtator.ji18n.Messages;
import obtator.jsetting.JtsIniSettings;

/**
 * The launcher's top-level frame: closing and exit, the UI language, the two-column layout of the
 * classic form and the restart after an update channel change.
 */
public abstract class ClientFrame extends JFrame {
    private static final Logger log = LogManager.getLogger(ClientFrame.class);
    /** The label and field columns of the classic form; their widths follow the reference components. */
    final JPanel leftPanel = new JPanel();
    final JPanel rightPanel = new JPanel();
    private Component leftReference;
    private Component rightReference;
    private final JComboBox<SupportedLocale> localeCombo = new JComboBox<>();
    private final JCheckBox enableCheck = new JCheckBox();
    private boolean exiting;
    private boolean started;

    protected ClientFrame(String title) {
        super(title);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.addWindowListener(new WindowCloseListener(this));
        // the form's language row (LoginFormPanel) lists the locales of locales.jar, the current one chosen
        for (SupportedLocale supported : LanguageSupport.getSupportedLocales()) {
            this.localeCombo.addItem(supported);
        }
        this.localeCombo.setSelectedItem(findSupportedLocale(LocaleLoader.getCurrentLocale()));
        this.localeCombo.addActionListener(new LocaleSelectionListener(this));
        this.enableCheck.addActionListener(new EnableCheckActionListener(this));
    }

    static ModernTheme getTheme() {
        return ModernTheme.getInstance();
    }

    static Logger getLogger() {
        return log;
    }

    /** The supported locale of the given language, or null when locales.jar offers none. */
    static SupportedLocale findSupportedLocale(Locale locale) {
        for (SupportedLocale supported : LanguageSupport.getSupportedLocales()) {
            if (LocaleHelper.parseLocale(supported.getName()).getLanguage().equals(locale.getLanguage())) {
                return supported;
            }
        }
        return null;
    }

    /** The deferred startup work runs once, however many tasks ask for it. */
    static void runStartup(ClientFrame frame) {
        if (!frame.started) {
            frame.started = true;
            frame.onStartup();
        }
    }

    static JComboBox<SupportedLocale> getLocaleCombo(ClientFrame frame) {
        return frame.localeCombo;
    }

    static ModernLoginPane getContentHolder(ClientFrame frame) {
        return frame.getLoginPanel();
    }

    static JCheckBox getEnableCheck(ClientFrame frame) {
        return frame.enableCheck;
    }

    static void onEnableCheck(ClientFrame frame) {
        frame.validateInput();
    }

    static Component getLeftReference(ClientFrame frame) {
        return frame.leftReference;
    }

    static Component getRightReference(ClientFrame frame) {
        return frame.rightReference;
    }

    static IAutoUpdateService getAutoUpdater(ClientFrame frame) {
        return AutoUpdateServiceProvider.getService();
    }

    /** Keeps the two columns as wide as the given components. */
    protected void syncColumnWidths(Component left, Component right) {
        this.leftReference = left;
        this.rightReference = right;
        left.addComponentListener(new PanelWidthSyncListener(this));
        right.addComponentListener(new OtherPanelWidthSyncListener(this));
    }

    /** The modern content pane, or null in the classic look. */
    public abstract ModernLoginPane getLoginPanel();

    protected abstract void onStartup();

    /** Checks the fields after an edit; the window decides what is valid. */
    protected abstract void validateInput();

    public abstract void refreshLayout();

    /** Shows the login's current state again, for example after the server changed the demo session. */
    public abstract void refresh();

    /** The update channel chosen in the form, for the restart it asks for. */
    protected abstract PreferredChannel getJvmArgs();

    public boolean isDemoMode() {
        return JtsIniSettings.isDemoMode();
    }

    public void setExiting(boolean exiting) {
        this.exiting = exiting;
    }

    public boolean isExiting() {
        return this.exiting;
    }

    /** Uses the chosen language from now on and stores it in jts.ini. */
    public void applyLocale(SupportedLocale supported) {
        Locale locale = LocaleHelper.parseLocale(supported.getName());
        LocaleLoader.setLocale(locale);
        LocaleLoader.saveLocale(locale);
        this.localeCombo.setSelectedItem(supported);
    }

    /** Shows every text again in the new language. */
    public void onLocaleChanged(Locale locale) {
        Locale.setDefault(locale);
        this.updateTexts();
        this.refreshLayout();
    }

    protected void updateTexts() {
        this.enableCheck.setText(Messages.get("Use_custom_settings"));
    }

    protected void onDirSelected() {
        this.validateInput();
    }

    /** Lets the user pick the browser the launcher opens links with. */
    protected void onLocateBrowserPath() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File browser = chooser.getSelectedFile();
            JtsIniSettings.setSectionValue(JtsIniSettings.getDefaultIniPath(), browser.getAbsolutePath());
        }
    }

    protected void onPropertyChanged() {
        this.refreshLayout();
    }

    protected void onNoInternet() {
        this.validateInput();
    }

    protected void onCancel() {
        this.dispose();
    }

    protected void onWindowClosing() {
        this.exiting = true;
    }

    public void onWindowClosed() {
        log.info("Login frame closed");
    }
}
