/*
 * Metal-based look and feel for the launcher. Loading the class sets a system property that turns
 * off AWT background erasing. Building the defaults maps the standard UI keys to launcher
 * delegates, with the button style chosen from a setting. It then adds keyboard icons and the
 * effect factory that the floating focus effects read from the defaults.
 */
package obtator.jtscomponents.plaf;

import java.beans.PropertyChangeListener;

import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.plaf.modern.LauncherModernRoundedButtonUI;
import obtator.trader.common.DefaultIcons;

public class TwsLauncherLookAndFeel
        extends MetalLookAndFeel
{
    /**
     * The Constant LOGGER.
     */
    private static final Logger LOGGER =
            LogManager.getLogger(TwsLauncherLookAndFeel.class);

    /**
     * The Constant CLASS_NAME.
     */
    public static final String CLASS_NAME = TwsLauncherLookAndFeel.class.getName();

    public static void disableBackgroundErase()
    {
        // This tells AWT not to clear native component backgrounds before painting. Because it is
        // a JVM-wide system property, it affects every window in the process.
        System.setProperty("sun.awt.noerasebackground", "true");
    }

    /**
     * Runs once, when the class is loaded, so the property is set before any component is painted
     * with this look and feel.
     */
    static
    {
        disableBackgroundErase();
    }

    public static PropertyChangeListener propertyChangeListener;

    public String getName()
    {
        return "TWS Launcher LAF";
    }

    public String getID()
    {
        return "TWS Launcher LAF";
    }

    public String getDescription()
    {
        return "The Look and Feel for Trader Work Station Launcher";
    }

    public void initialize()
    {
        super.initialize();

        LOGGER.info("LauncherJtsLookAndFeel initialized");
    }

    public void uninitialize()
    {
        super.uninitialize();
        LOGGER.info("LauncherJtsLookAndFeel uninitialized");
    }

    @Override
    protected void initClassDefaults(UIDefaults defaults)
    {
        // Metal's entries are added first, so the mappings added below replace them for the keys
        // they name.
        super.initClassDefaults(defaults);

        LauncherLookAndFeel$UIClasses classes =
                new LauncherLookAndFeel$UIClasses();

        // The style setting is read each time class defaults are built, so a change applies only
        // when the look and feel is installed again. Buttons and toggle buttons always get the
        // same UI class.
        boolean modern =
                JtsIniSettings.isModernStyle();

        classes.add(
                "ButtonUI",
                modern ?
                        LauncherModernRoundedButtonUI.class
                                .getName() :
                        LauncherRoundedButtonUI.class.getName());

        classes.add(
                "ComboBoxUI",
                LauncherComboBoxUI.class.getName());

        classes.add(
                "CheckBoxUI",
                LauncherCheckBoxUI.class.getName());

        classes.add(
                "RadioButtonUI",
                LauncherRadioButtonUI.class.getName());

        classes.add(
                "TextAreaUI",
                LauncherTextAreaUI.class.getName());

        classes.add(
                "TextFieldUI",
                LauncherTextFieldUI.class.getName());

        classes.add(
                "TextPaneUI",
                LauncherTextPaneUI.class.getName());

        classes.add(
                "ToggleButtonUI",
                modern ?
                        LauncherModernRoundedButtonUI.class
                                .getName() :
                        LauncherRoundedButtonUI.class.getName());

        classes.add(
                "PasswordFieldUI",
                LauncherPasswordFieldUI.class.getName());

        classes.add(
                "LabelUI",
                LauncherLabelUI.class.getName());

        classes.add(
                "ToolTipUI",
                LauncherToolTipUI.class.getName());

        // All launcher mappings are added in one call, after Metal's.
        defaults.putDefaults(classes.toArray());

    }

    @Override
    protected void initComponentDefaults(UIDefaults defaults)
    {
        // Component defaults are added after Metal's, so these keys can override them.
        super.initComponentDefaults(defaults);

        this.addKeyboardIcons(defaults);

        this.addFloatingFocusEffect(defaults);

    }

    /**
     * Registers one shared effect provider under "FloatingFocus.effectFactory" so components can
     * look up their focus effects through UIManager.
     */
    private static void addFloatingFocusEffect(UIDefaults defaults)
    {
        DefaultEffectProvider defaultEffectProvider =
                new DefaultEffectProvider();

        defaults.putDefaults(
                new Object[] {
                        "FloatingFocus.effectFactory",
                        defaultEffectProvider });
    }

    /**
     * Adds the shift and symbols icons under their keyboard keys. Subclasses may override this to
     * supply other icons.
     */
    protected void addKeyboardIcons(UIDefaults defaults)
    {
        defaults.put("Keyboard.icon.shift", DefaultIcons.KEYBOARD_SHIFT_ICON);

        defaults.put("Keyboard.icon.symbols", DefaultIcons.KEYBOARD_SYMBOLS_ICON);
    }
}
