package obtator.jclient;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Converts widths given in characters into pixels, using the width of the letter "N" in the
 * current label font, and builds Box struts from them.
 */
public class LayoutSpacing {
    private static final JLabel sampleLabel;

    static {
        sampleLabel = new JLabel("N");
    }

    // the size is scaled based on the font size of the labels
    public static int scaledWidth(ModernLoginUIConstants.Size size, int chars) {
        // The product is truncated to an int: for example, 3 chars of 8 px with a scale of 1.5
        // gives 36.
        return (int) (charsWidth(chars) * ModernLoginUIConstants.Size.scaleOf(size));
    }

    public static int charsWidth(int chars) {
        // The font is read on every call, so a font change is picked up. For example, if "N" is 8
        // px wide, then 3 chars gives 24.
        return sampleLabel.getFontMetrics(UIManager.getFont("Label.font")).stringWidth("N") * chars;
    }

    public static int unitWidth(ModernLoginUIConstants.Size size) {
        return scaledWidth(size, 1);
    }

    public static Component verticalSpacer(int chars) {
        int space = charsWidth(chars);
        // At a scale factor of 19 or more the gap is halved by integer division, so 24 becomes 12
        // and 5 becomes 2.
        if (obtator.ScaleFactors.current() >= 19)
            space = space / 2;
        return Box.createVerticalStrut(space);
    }

    public static Component verticalSpacer(ModernLoginUIConstants.Size size) {
        // The scale is truncated to a whole number of characters, so 1.5 becomes 1.
        return verticalSpacer((int) ModernLoginUIConstants.Size.scaleOf(size));
    }

    public static Component horizontalSpacer(int chars) {
        int space = charsWidth(chars);
        if (obtator.ScaleFactors.current() >= 19)
            space = space / 2;
        return Box.createHorizontalStrut(space);
    }

    public static Component horizontalSpacer(ModernLoginUIConstants.Size size) {
        return horizontalSpacer((int) ModernLoginUIConstants.Size.scaleOf(size));
    }
}
