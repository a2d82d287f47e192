package obtator.jtscomponents.plaf.modern;

import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPasswordField;

/**
 * Interface for stylers that apply the modern look to swing components.
 */
public interface ModernComponentStyler {

    /**
     * Shows the button with an icon only.
     */
    void applyIconOnlyStyle(AbstractButton button);

     /**
     * The default modern style
     * @param button the button to apply the style to
     */
    void applyDefaultStyle(AbstractButton button);

    /**
     * The default modern style but without a border
     * @param button the button to apply the style to
     */
    void applyBorderlessStyle(AbstractButton button);

    /**
     * Shows the button as text only.
     */
    void applyTextOnlyStyle(AbstractButton button);

    void applySmallStyle(AbstractButton button);

    /**
     * Small button with a border and hover colour.
     */
    void applySmallBorderedStyle(AbstractButton button);

    void applyPasswordFieldStyle(JPasswordField field);

    /**
     * Returns a styled check box using the given font.
     */
    JCheckBox createCheckBox(Font font);

    void setSmallFont(JComponent component, Font font);

    void setBaseMinusOneFont(JComponent component, Font font);

    Font getSmallFont(Font font);
    
    Font getLargeFont(Font font);

    Font getBaseMinusOneFont(Font baseFont);

    /**
     * Returns the current font with its size replaced by the given size.
     */
    Font getFontWithSize(Font currentFont, int size);

}
