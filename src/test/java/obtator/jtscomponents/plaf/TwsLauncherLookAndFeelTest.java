package obtator.jtscomponents.plaf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolTip;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import obtator.ibgconnect.ConnectionStatus;
import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.effect.EffectFactory;
import obtator.jtscomponents.effect.FocusManager;
import obtator.jtscomponents.plaf.modern.LauncherModernRoundedButtonUI;

class TwsLauncherLookAndFeelTest {

    private static void install(String theme) throws Exception {
        ThemeManager.applyTheme(theme);
        MetalLookAndFeel.setCurrentTheme(ThemeManager.createMetalTheme(ThemeManager.getCurrentThemeName()));
        UIManager.setLookAndFeel(TwsLauncherLookAndFeel.class.getName());
    }

    @AfterAll
    static void restore() throws Exception {
        MetalLookAndFeel.setCurrentTheme(new OceanTheme());
        UIManager.setLookAndFeel(new MetalLookAndFeel());
        ThemeManager.applyTheme("classic");
    }

    @Test
    void installsTheLauncherDelegates() throws Exception {
        install("light");
        assertInstanceOf(LauncherComboBoxUI.class, new JComboBox<String>().getUI());
        assertInstanceOf(LauncherCheckBoxUI.class, new JCheckBox().getUI());
        assertInstanceOf(LauncherRadioButtonUI.class, new JRadioButton().getUI());
        assertInstanceOf(LauncherTextFieldUI.class, new JTextField().getUI());
        assertInstanceOf(LauncherPasswordFieldUI.class, new JPasswordField().getUI());
        assertInstanceOf(LauncherTextAreaUI.class, new JTextArea().getUI());
        assertInstanceOf(LauncherTextPaneUI.class, new JTextPane().getUI());
        assertInstanceOf(LauncherLabelUI.class, new JLabel().getUI());
        assertInstanceOf(LauncherToolTipUI.class, new JToolTip().getUI());
        Class<?> buttonUi = JtsIniSettings.isModernStyle() ? LauncherModernRoundedButtonUI.class : LauncherRoundedButtonUI.class;
        assertEquals(buttonUi, new JButton().getUI().getClass());
        assertInstanceOf(EffectFactory.class, UIManager.get("FloatingFocus.effectFactory"));
    }

    @Test
    void defaultsTakeTheColoursOfTheChosenTheme() throws Exception {
        for (String theme : new String[] { "dark", "light", "classic" }) {
            install(theme);
            Color panel = ThemeManager.getCurrentPrimaryPallet().getBackground();
            assertEquals(panel.getRGB(), UIManager.getColor("Panel.background").getRGB(), theme);
            Color field = ThemeManager.getCurrentSecondaryPallet().getEditBackground();
            assertEquals(field.getRGB(), UIManager.getColor("TextField.background").getRGB(), theme);
        }
    }

    @Test
    void focusEffectsAreRefreshedAndRemovedWhileTheConnectionStatusIsDisabled() throws Exception {
        install("light");
        JTextArea area = new JTextArea();
        ConnectionStatus.setFlags(null);
        try {
            FocusManager.refresh();
            FocusManager.uninstall(area);
            assertFalse(Arrays.asList(area.getFocusListeners()).contains(FocusManager.getInstance()));
        } finally {
            ConnectionStatus.setFlags(new int[5]);
        }
    }
}
