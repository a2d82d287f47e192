/*
 * Static helpers that style and size modern-look buttons from client properties on the component
 * and from the global schema mode. getButtonSize and getButtonStyle read the size and style
 * properties and, in the matching mode, store a DEFAULT value when none is set. applyButtonBorder
 * and updatePreferredSizeWithExtraHeight use the size's inset values scaled to the font.
 * paintButtonBackground chooses a round fill, an outline or a toggle track from the size, the
 * style and the button model. Callers tune the result by setting the property keys declared below
 * before these methods run.
 */
package obtator.jtscomponents.plaf.modern;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.jtscomponents.plaf.LauncherPaintUtils;

public class ModernButtonUtils {

    private static final Logger LOG = LogManager.getLogger(ModernButtonUtils.class);

    /**
     * Client-property keys: the casts below expect a ButtonSize, a ButtonStyle, an Integer and two
     * Colors, while the noborder key only needs to hold some non-null value.
     */
    public static final String BUTTON_SIZE_PROPERTY = "ButtonSize";
    public static final String BUTTON_STYLE_PROPERTY = "ButtonStyle";
    public static final String EXTRA_HEIGHT_PROPERTY = "extraHeight";
    public static final String HOVER_OVER_COLOR_PROPERTY = "hoverOverColor";
    public static final String BORDER_COLOR_PROPERTY = "borderColor";
    public static final String NO_BORDER_PROPERTY = "noborder";

    public ModernButtonUtils() {
    }

    /**
     * Outside fallback mode a missing size is replaced by DEFAULT and written back to the
     * component, so later calls find it there; in fallback mode the stored value comes back
     * unchanged, possibly null.
     */
    public static ModernUIUtils.ButtonSize getButtonSize(JComponent component) {
        boolean override = AbstractOnOffCheckBox.Schema.isFallbackMode();
        ModernUIUtils.ButtonSize bs = (ModernUIUtils.ButtonSize)component.getClientProperty(BUTTON_SIZE_PROPERTY);
        if (!override) {
            if (bs == null) {
                bs = ModernUIUtils.ButtonSize.DEFAULT;
                component.putClientProperty(BUTTON_SIZE_PROPERTY, bs);
            }
        }
        return bs;
    }

    /**
     * Works like getButtonSize but keyed on standard mode: only then is a missing style defaulted
     * and stored, otherwise the raw property comes back, possibly null.
     */
    public static ModernUIUtils.ButtonStyle getButtonStyle(JComponent component) {
        boolean override = AbstractOnOffCheckBox.Schema.isStandardMode();
        ModernUIUtils.ButtonStyle bs = (ModernUIUtils.ButtonStyle) component.getClientProperty(BUTTON_STYLE_PROPERTY);
        if (override){
            if (bs == null) {
                bs = ModernUIUtils.ButtonStyle.DEFAULT;
                component.putClientProperty(BUTTON_STYLE_PROPERTY, bs);
            }
        }
        return bs;
    }

    /**
     * Clears the border and returns early in fallback mode, when the font is null, or when the
     * noborder property is set to any value.
     */
    public static void applyButtonBorder(JComponent component){
        boolean noFont = AbstractOnOffCheckBox.Schema.isFallbackMode();
        Font font = component.getFont();
        if(noFont){
            component.setBorder(null);
            return;
        }
        else if(font == null) {
            LOG.error("ModernUIUtils: can't set border");
            component.setBorder(null);
            return;
        }
        else if(component.getClientProperty(NO_BORDER_PROPERTY) != null) {
            component.setBorder(null);
            return;
        }
        ModernUIUtils.ButtonSize size = getButtonSize(component);
        ModernUIUtils.ButtonStyle style = getButtonStyle(component);
        int extraHeight = 0;
        if(noFont){
            extraHeight = (int) component.getClientProperty(EXTRA_HEIGHT_PROPERTY);
        }
        else if(component.getClientProperty(EXTRA_HEIGHT_PROPERTY) != null) {
            extraHeight = (int) component.getClientProperty(EXTRA_HEIGHT_PROPERTY);
        }
        // Each inset is the size's value scaled for this font, and extraHeight pads top and bottom
        // only, so with extraHeight 3 a scaled top inset of 5 becomes 8.
        int topInset = ModernFontWidths.getScaledWidthForFont(font, size.topInset())+extraHeight;
        int bottomInset = ModernFontWidths.getScaledWidthForFont(font, size.bottomInset())+extraHeight;
        int liInset = ModernFontWidths.getScaledWidthForFont(font, size.rightLeftInset());

        Border pad = BorderFactory.createEmptyBorder(topInset, liInset, bottomInset, liInset);

        if(noFont) {
            if(style.highlightUpperBorder()) {
                component.setBorder(pad);
            }
            component.setBorder(null);
        }
        else if(style.highlightUpperBorder()) {
            // Style flags are tested in this order and the first true one wins; here the size's
            // rounded outline sits outside the font-scaled padding.
            component.setBorder(BorderFactory.createCompoundBorder(new RoundedButtonBorder(size), pad));
        }
        else if(style.emptyBorderPadding()) {
            component.setBorder(pad);
        }
        else if(style.smallButtonWithBorder()){
            // Fixed pixel padding that ignores both the font and the size, unlike pad.
            component.setBorder(BorderFactory.createEmptyBorder(4, 15, 4, 15));
        }
        else if(style.iconOnly()){
            component.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        }
        else if(style.toggleButton()){
            // This is the only fixed-padding branch that adds extraHeight: with extraHeight 3 the
            // border is 7, 15, 7, 15 pixels.
            component.setBorder(BorderFactory.createEmptyBorder(4+extraHeight, 15, 4+extraHeight, 15));
        }
        else if(style.textOnly()) {
            component.setBorder(pad);
        }
        else {
            // No style flag matched, so any previous border is removed.
            component.setBorder(null);
        }
    }

    /**
     * The (int) cast drops any fraction of the scaled size; paintButtonBackground passes the
     * result as the arc size of its rounded shapes.
     */
    public static int getScaledFontSize(Component component, ModernUIUtils.ButtonSize size) {
        return (int) (component.getFont().getSize() * size.roundSizeFactor());
    }

    /**
     * In standard mode a rounded-side size gets an outline (smallButtonWithBorder) or a filled
     * round rectangle and returns; otherwise a toggle-button style gets the toggle track and
     * anything else the default round rectangle. Outside standard mode a rounded-side size paints
     * nothing. The toggle and outline paths cast the component to AbstractButton.
     */
    public static void paintButtonBackground(Graphics g, int x, int y, int width, int height, JComponent component, ModernUIUtils.ButtonSize size) {
        ModernUIUtils.ButtonStyle style = getButtonStyle(component);
        boolean noFont = AbstractOnOffCheckBox.Schema.isStandardMode();
        boolean roundedSide = size.isRoundedSide();
        if(noFont) {
            if(roundedSide) {
                int fontSize = getScaledFontSize(component, size);
                if(style.smallButtonWithBorder()){
                    AbstractButton button = ((AbstractButton) component);
                    ButtonModel model = button.getModel();
                    Color bg;
                    // Selected or rollover uses the hover colour, falling back to
                    // ModernsecondaryButton.background lightened by LIGHTEN_10; the idle outline
                    // uses the border colour, or ModernLoginLanguageButton.border with OPACITY_40.
                    if(model.isSelected() || model.isRollover()) {
                        bg = (Color)component.getClientProperty(HOVER_OVER_COLOR_PROPERTY);
                        if(bg == null) {
                            bg = ModernColorAdjustment.adjustColor(UIManager.getColor("ModernsecondaryButton.background"), ModernColorAdjustment.LIGHTEN_10);
                        }
                    }
                    else {
                        bg = (Color)component.getClientProperty(BORDER_COLOR_PROPERTY);
                        if(bg == null) {
                            bg = ModernColorAdjustment.adjustColor(UIManager.getColor("ModernLoginLanguageButton.border"), ModernColorAdjustment.OPACITY_40);
                        }
                    }
                    g.setColor(bg);
                    LauncherPaintUtils.drawRoundOutline(g, x, y, width, height, fontSize);
                } else {
                    LauncherPaintUtils.fillRoundRect(g, x, y, width, height, fontSize);
                }
                return;
            }
            roundedSide = style.toggleButton();
        }
        if(roundedSide){
            AbstractButton button = ((AbstractButton) component);
            ButtonModel model = button.getModel();
            Color selectedBGColor = (Color)component.getClientProperty("selectedBGColor");
            if(!noFont) {
                return;
            }
            // The toggle track needs a selectedBGColor client property; without it nothing is
            // painted and an error is logged.
            if(selectedBGColor == null) {
                LOG.error("You need to set selected background color");
                return;
            }
            // A selected button first gets a full round rectangle in the selected colour lightened
            // by LIGHTEN_10, a rolled-over one gets the hoverOverColor property if set, and the
            // round ends in the selected colour are painted over that.
            Color hoverColor = null;
            if(model.isSelected()) {
                hoverColor = ModernColorAdjustment.adjustColor(selectedBGColor, ModernColorAdjustment.LIGHTEN_10);
            }else if(model.isRollover()) {
                hoverColor = (Color)component.getClientProperty(HOVER_OVER_COLOR_PROPERTY);
            }
            if(hoverColor != null) {
                g.setColor(hoverColor);
                LauncherPaintUtils.fillDefaultRoundRect(g, x, y, width, height);
            }
            g.setColor(selectedBGColor);
            LauncherPaintUtils.fillRoundEnds(g, x, y, width, height);

            // A non-zero inset picks one edge, with 4 right, 2 left, 3 bottom and 1 top, and
            // overwrites its last pixels by shifting a one-pixel strip outward again and again.
            int inset = AbstractModernRoundedButtonUI.getInsetFor((Component) component);
            if(inset != 0){
                int wpREMOVE = 12;
                int in = (wpREMOVE+1)/2;

                // in is (12+1)/2 = 6, so i runs from 6 to 0; each copy reads the strip the
                // previous step wrote, so for inset 4 columns width-6 through width all end up
                // holding column width-7, and for inset 2 columns 0 through 6 hold column 7.
                for(int i = in; i >=0; --i) {
                    if(inset==4) {
                        g.copyArea(width - i - 1, y, 1, height, 1, 0);
                    }
                    if(inset==2) {
                        g.copyArea(i + 1, y, 1, height, -1, 0);
                    }
                    if(inset==3) {
                        g.copyArea(x, height - i - 1, width, 1, 0, 1);
                    }
                    if(inset==1) {
                        g.copyArea(x, i + 1, width, 1, 0, -1);
                    }

                }
            }
            return;
        }
        LauncherPaintUtils.fillDefaultRoundRect(g, x, y, width, height);

    }

    public static void updatePreferredSize(AbstractButton button) {
        updatePreferredSizeWithExtraHeight(button, false);
    }

    /**
     * In standard mode the width is the text width plus two font-scaled side insets plus, when
     * there is an icon, its width and the icon-text gap: text 40, side inset 10, icon 16 and gap 4
     * give 80.
     */
    public static void updatePreferredSizeWithExtraHeight(AbstractButton button, boolean extraHeight) {

        Font font = button.getFont();
        boolean noFont = AbstractOnOffCheckBox.Schema.isStandardMode();
        ModernUIUtils.ButtonSize size = getButtonSize((JComponent) button);
        Dimension prefSize = button.getPreferredSize();
        int liInset = ModernFontWidths.getScaledWidthForFont(font, size.rightLeftInset());

        int width = button.getFontMetrics(font).stringWidth(button.getText());

        int height = prefSize.height;
        if(noFont){
            // With extraHeight the height becomes the font's line height plus the scaled top and
            // bottom insets; otherwise the current preferred height is kept.
            if(extraHeight) {
                height = button.getFontMetrics(font).getHeight() + ModernFontWidths.getScaledWidthForFont(font, size.topInset()) + ModernFontWidths.getScaledWidthForFont(font, size.bottomInset());
            }
        } else {
            height = extraHeight ? 1 : 0;
        }

        Icon icon = button.getIcon();
        if(noFont){
            width = width + (liInset * 2)+((icon == null)?0:icon.getIconWidth() + button.getIconTextGap());
        }else {
            width = width + (liInset * 2)+icon.getIconWidth() + button.getIconTextGap();
        }

        // In standard mode the size is set only when it would widen the button or extraHeight is
        // requested, so a repeat call with unchanged text sees its own width and leaves it;
        // outside standard mode any non-zero preferred width triggers it.
        if (noFont ? (prefSize.width < width || extraHeight) : prefSize.width != 0) {
            button.setPreferredSize(new Dimension(width, height));
        }
    }

}
