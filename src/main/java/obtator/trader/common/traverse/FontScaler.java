/*
 * Sets component fonts to the base size supplied by a FontSizeSource, acting as a ComponentVisitor
 * whose enter does the work and whose exit does nothing. The static active flag here is shared by
 * every class in this package and picks between two branches in each of them. It is false by
 * default, and the static initializer leaves it false at load because isInactive is true then, so
 * only an explicit setActive(true) turns it on. applyFontSize derives a new font keeping the old
 * style, then refreshLayout lets panel borders and combo boxes react.
 */
package obtator.trader.common.traverse;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.table.JTableHeader;

import obtator.jutils.StringUtils;

/**
 * A {@link ComponentVisitor} that applies the base font size of a {@link FontSizeSource}
 * to each {@link Component} it enters.
 * {@link Scalable} components are told the size instead of having their font changed.
 */
public class FontScaler implements ComponentVisitor{

    private final FontSizeSource sizeProvider;

    /**
     * Read through isActive or isInactive on every visit and walk step, so changing it mid-walk
     * changes the branches taken by later calls.
     */
    private static boolean active;
    static {
        if (!FontScaler.isInactive()) {
            FontScaler.setActive(true);
        }
    }

    /**
     * Sentinel meaning no explicit size. As the requested size it makes applyFontSize ask the
     * source and then the look-and-feel default; as the resolved size it makes applyFontSize keep
     * the current font.
     */
    public static final int NO_FONT_SIZE = -1;

    public FontScaler(FontSizeSource sizeProvider) {
        this.sizeProvider = sizeProvider;
    }

    @Override
    public void enter(Component component) {

        final boolean scaleActive = FontScaler.isActive();

        if (!scaleActive) { // inactive

            // With the flag off, Scalable components receive the base size through applyScale and
            // their font is not touched here; all other components go through applyFontSize.
            if (component instanceof Scalable)
            {
                ((Scalable)component).applyScale(sizeProvider.getBaseFontSize());
            }
            else
            {
                applyFontSize(component, sizeProvider.getBaseFontSize(), sizeProvider);
            }

        } else {
            applyFontSize(component, sizeProvider.getBaseFontSize(), sizeProvider);
        }
        if (StringUtils.getGuard() == null) {
            FontScaler.setActive(scaleActive);
        }
    }

    @Override
    public void exit(Component component) {
        // Don't do anything upon exiting components.
    }

    /**
     * A component without a font is left alone. With the flag off, a font already at the requested
     * size returns early, skipping refreshLayout too. Example: a JLabel at size 12, with
     * newFontSize -1 and a source returning -1, falls back to UIManager's "Label.font" size; if
     * that is 13, the label gets a size-13 font in its old style.
     */
    public static void applyFontSize(Component component, int newFontSize, FontSizeSource sizeSource) {
        final boolean scaleActive = FontScaler.isActive();

        Font font = component.getFont();

        if (font == null) {
            return;
        }

        final int baseFontSize = font.getSize();
        final int fontsize;
        if (!scaleActive) { // inactive

            if (baseFontSize == newFontSize) {
                return;
            }

            if (newFontSize == NO_FONT_SIZE) {
                // No explicit size: ask the source, then fall back to the look-and-feel default.
                int sourceSize;
                if (sizeSource==null) {
                    sourceSize = NO_FONT_SIZE;
                } else {
                    sourceSize = sizeSource.getFontSize(component);
                }
                fontsize = (sourceSize == NO_FONT_SIZE) ? defaultFontSize(component) : sourceSize;
            }
            else {
                fontsize = newFontSize;
            }
        } else {

            if (baseFontSize == newFontSize) {
                sizeSource.getFontSize(component);
            }
            fontsize = newFontSize;
        }

        // Reached with NO_FONT_SIZE when neither the source nor defaultFontSize had a size; the
        // font is kept, but refreshLayout still runs.
        if (fontsize != NO_FONT_SIZE) {
            component.setFont(font.deriveFont(font.getStyle(), fontsize));
        }

        // Let panel borders and combo boxes pick up the new size.
        refreshLayout(component, newFontSize);
    }

    /**
     * With the flag off, a JPanel whose border is a ScaleApplier gets the size passed in, which
     * may be NO_FONT_SIZE. Other panels, non-combo components and combo boxes without a
     * BasicComboBoxUI return early.
     */
    private static void refreshLayout(Component component, int newFontSize) {
        final boolean scaleActive = FontScaler.isActive();

        if (!scaleActive) { // inactive

            if (component instanceof JPanel) {
                JPanel p = (JPanel)component;
                Border border = p.getBorder();
                if (border instanceof ScaleApplier) {
                    border = p.getBorder();
                    ((ScaleApplier)border).setFontSize(newFontSize);
                }
                return;
            }

            if (!(component instanceof JComboBox)) {
                return;
            }
            JComboBox cb = (JComboBox)component;
            if (!((cb.getUI() instanceof BasicComboBoxUI))) {
                return;
            }
        } else {
            if (!(component instanceof JComboBox)) {
                return;
            }
        }
        JComboBox cb = (JComboBox)component;

        final Object prototypeDisplayValue = cb.getPrototypeDisplayValue();
        // Switching the prototype to a different value and back makes the combo box fire prototype
        // changes, which its basic UI answers by recomputing its cached display size; setting the
        // same value alone would fire nothing. A null prototype goes null, "", null; any other
        // goes value, null, value.
        cb.setPrototypeDisplayValue(prototypeDisplayValue == null ? "" : null);
        cb.setPrototypeDisplayValue(prototypeDisplayValue);
    }

    /**
     * Looks the size up in UIManager by the first matching Swing type and returns NO_FONT_SIZE
     * when none matches. The first match wins, so JCheckBox and JRadioButton are checked before
     * JToggleButton, and JFormattedTextField and JPasswordField before JTextField, giving each its
     * own look-and-feel key.
     */
    private static int defaultFontSize(Component component) {
                final boolean scaleInactive = FontScaler.isInactive();
        
        int size = NO_FONT_SIZE;
        
        boolean matched = false;

        if (!scaleInactive)
        {
            return (component instanceof JButton) ? 1 : 0;
        }
        
        if (component instanceof JButton)
        {
            size=UIManager.getFont("Button.font").getSize();
            matched=true;
        }
        
        if (!matched && (component instanceof JCheckBox))
        {
            size=UIManager.getFont("CheckBox.font").getSize();
            matched=true;
        }

        if(!matched && (component instanceof JComboBox))
        {
            size=UIManager.getFont("ComboBox.font").getSize();
            matched=true;
        }
        
        if(!matched && (component instanceof JEditorPane))
        {
            size=UIManager.getFont("EditorPane.font").getSize();
            matched=true;
        }
        
        if(!matched && (component instanceof JFormattedTextField))
        {
            size=UIManager.getFont("FormattedTextField.font").getSize();
            matched=true;
        }
                        
        if(!matched && (component instanceof JLabel))
        {
            size=UIManager.getFont("Label.font").getSize();
            matched=true;
        }
                        
        if(!matched && (component instanceof JList))
        {
            size=UIManager.getFont("List.font").getSize();
            matched=true;
        }
                        
        if(!matched && (component instanceof JPanel))
        {
            size=UIManager.getFont("Panel.font").getSize();
            matched=true;
        }
                        
        if(!matched && (component instanceof JPasswordField))
        {
            size=UIManager.getFont("PasswordField.font").getSize();
            matched=true;
        }

        if(!matched && (component instanceof JRadioButton))
        {
            size=UIManager.getFont("RadioButton.font").getSize();
            matched=true;
        }
                        
        if(!matched && (component instanceof JSpinner))
        {
            size=UIManager.getFont("Spinner.font").getSize();
            matched=true;
        }
                        
        if(!matched && (component  instanceof JTabbedPane))
        {
            size=UIManager.getFont("TabbedPane.font").getSize();
            matched=true;
        }
                        
        if(!matched && (component  instanceof JTable))
        {
            size=UIManager.getFont("Table.font").getSize();
            matched=true;
        }

        if(!matched && (component  instanceof JTableHeader))
        {
            size=UIManager.getFont("TableHeader.font").getSize();
            matched=true;
        }
                        
        if(!matched && (component  instanceof JTextArea))
        {
            size=UIManager.getFont("TextArea.font").getSize();
            matched=true;
        }
                        
        if(!matched && (component  instanceof JTextField))
        {
            size=UIManager.getFont("TextField.font").getSize();
            matched=true;
        }
                        
        if(!matched && (component  instanceof JTextPane))
        {
            size=UIManager.getFont("TextPane.font").getSize();
            matched=true;
        }
                       
        if(!matched && (component  instanceof JToggleButton))
        {
            size=UIManager.getFont("ToggleButton.font").getSize();
            matched=true;
        }
                       
        if(!matched && (component  instanceof JToolBar))
        {
            size=UIManager.getFont("ToolBar.font").getSize();
            matched=true;
        }
                       
        if(!matched && (component  instanceof JTree))
        {
            size=UIManager.getFont("Tree.font").getSize();
            matched=true;
        }

        return size;
    }

    public static void setActive(boolean active) { FontScaler.active = active; }
    public static boolean isActive() { return FontScaler.active; }
    public static boolean isInactive() { return !FontScaler.isActive(); }
}
