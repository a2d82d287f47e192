/*
 * Paints an on/off switch as a Swing Icon: a gradient track, optional on and off labels, and a
 * round knob whose horizontal offset follows the state's switch position. The constructor reads
 * sizes, font and colours from the OnOffCheckBoxBase and the schema once, so later schema changes
 * do not reach an existing icon. paintIcon translates to the icon origin and paints track, text
 * and knob, then puts back the antialiasing hints, colour and font it changed and undoes the
 * translate.
 */
package obtator.jtscomponents.plaf.modern;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;

import javax.swing.Icon;

import obtator.jutils.StringUtils;

/**
 * An icon that shows an on-off switch.
 */
class OnOffSwitchIcon implements Icon {
    private final AbstractOnOffCheckBox.State state;
    private final int iconSize;
    private final int iconWidth;
    private final int gapWidth;
    private final boolean drawPointerShadow;
    private Font font;
    private final Color[] knobGradientColors, trackGradientColors;
    private final Color textColor;
    final OnOffCheckBoxBase ui;

    public OnOffSwitchIcon(OnOffCheckBoxBase ui, final AbstractOnOffCheckBox.State state, AbstractOnOffCheckBox.Schema schema) {
        super();
        this.ui = ui;
        boolean insitu = AbstractOnOffCheckBox.Schema.isAltMode();

        // iconSize is both the icon height and the knob diameter. With iconSize 14, gapWidth is 14
        // / 7 = 2.
        iconSize = ui.getFontSize();
        // Without a ui font outside alt mode, the label font is shrunk by 0.9 × 0.7647059. For
        // example, a 17-point label font gives about 11.7 points.
        font = insitu || ui.font != null ? ui.font : ui.getLabelFont().deriveFont(ui.getLabelFont().getSize() * 0.9f * 0.7647059f);
        iconWidth = ui.scaleSize(iconSize);
        gapWidth = iconSize / 7;
        this.state = state;
        Color tx = state.colorSelectorBorder(schema);
        // Each gradient has four colours, two of one colour then two of the next.
        // LinearGradientPaint and RadialGradientPaint throw IllegalArgumentException unless the
        // stop arrays from OnOffCheckBoxBase also have four entries.
        knobGradientColors = new Color[]{schema.colorSelector(), schema.colorSelector(), tx, tx};
        trackGradientColors = new Color[]{this.state.colorBgUpper(schema), this.state.colorBgUpper(schema), this.state.colorBgLower(schema), this.state.colorBgLower(schema)};
        drawPointerShadow = schema.drawPointershadow();
        textColor = schema.colorText();

        if (StringUtils.getFlags() == null) {
            AbstractOnOffCheckBox.Schema.setAltMode(!insitu);
        }
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2d = (Graphics2D) g;
        boolean insitu = AbstractOnOffCheckBox.Schema.isStandardMode();
        g2d.translate(x, y);
        Object aa = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        Object aat = g2d.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
        Color co = g2d.getColor();
        Font fo = g2d.getFont();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VRGB);
        paintTrack(g2d);
        g.setColor(textColor);
        g2d.setFont(font);
        // In standard mode, labels are drawn only when ui.hasNoFont() is true. The on text goes
        // right of a knob-sized margin and the off text starts at x 0.
        int xoff = state.drawOn() ? 1 : 0;
        if (insitu) {
            if (xoff != 0 && ui.hasNoFont()) {
                OnOffCheckBoxBase.drawCenteredText(g2d, iconSize, 0, iconWidth - iconSize - iconSize / 3, iconSize, ui.onText, font);
            }
            if (state.drawOff() && ui.hasNoFont()) {
                OnOffCheckBoxBase.drawCenteredText(g2d, 0, 0, iconWidth - iconSize, iconSize, ui.offText, font);
            }
            // xoff becomes the knob's full travel. For example, with iconWidth 40, iconSize 14 and
            // gapWidth 2, it is 40 - 14 - 2 = 24.
            xoff = iconWidth - iconSize - gapWidth;
        }
        // In standard mode, position 4 puts the knob at full travel (24 in the example above),
        // position 0 puts it halfway (12), and any other position puts it at the left edge.
        // Outside standard mode, the raw position is used as the pixel offset.
        int k = getSwitchPosition();
        int switchXOff;
        if (!insitu) {
            switchXOff = k;
        } else if (k == 4) {
            switchXOff = xoff;
        } else {
            k = getSwitchPosition();
            switchXOff = k == 0 ? xoff / 2 : 0;
        }
        paintKnob(g2d, switchXOff);
        g2d.setFont(fo);
        g2d.setColor(co);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, aat);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
        g2d.translate(-x, -y);
        if (!insitu) {
            StringUtils.setFlags(new int[1]);
        }
    }

    /**
     * Outside alt mode, returns the state's position with the end values 2 and 4 swapped when
     * reverseOnOffPosition is set. Position 0 and any other value pass through unchanged.
     */
    private int getSwitchPosition() {
        boolean insitu = AbstractOnOffCheckBox.Schema.isAltMode();
        int k = state.switchPosition();
        int reverse = ui.settings.reverseOnOffPosition() ? 1 : 0;
        if (!insitu) {
            if (reverse != 0) {
                // swap the two end positions
                if (k == 4) {
                    k = 2;
                } else if (k == 2) {
                    k = 4;
                }
            }
            reverse = k;
        }
        return reverse;
    }

    private void paintTrack(Graphics2D g) {
        // The gradient runs vertically from 0 to iconSize, so the track's top and bottom colours
        // stay the same for any icon width.
        g.setPaint(new LinearGradientPaint(0, 0, 0, iconSize, OnOffCheckBoxBase.getGradientStops1(), trackGradientColors));
        OnOffCheckBoxBase.paintLeftEnd(g, 0, 0, iconWidth, iconSize);
        OnOffCheckBoxBase.paintRightEnd(g, 0, 0, iconWidth, iconSize);
    }

    private void paintKnob(Graphics2D g, int k) {
        // The shadow uses the knob's diameter shifted right by gapWidth. In standard mode it is
        // filled only when drawPointerShadow is set. The knob is then painted over it at offset k.
        RadialGradientPaint p = new RadialGradientPaint(k + gapWidth + iconSize / 2, iconSize / 2, iconSize / 2, OnOffCheckBoxBase.getGradientStops2(), OnOffCheckBoxBase.getShadowColors());
        boolean insitu = AbstractOnOffCheckBox.Schema.isStandardMode();
        if (insitu) {
            g.setPaint(p);
            if (drawPointerShadow) {
                g.fillOval(k + gapWidth, 0, iconSize, iconSize);
            }
        } else {
            g.fillOval(k + gapWidth, 0, iconSize, iconSize);
        }
        RadialGradientPaint p2 = new RadialGradientPaint(k + iconSize / 2, iconSize / 2, iconSize / 2, OnOffCheckBoxBase.getGradientStops3(), knobGradientColors);
        g.setPaint(p2);
        g.fillOval(k, 0, iconSize, iconSize);
    }

    /**
     * The width comes from ui.scaleSize while the height is iconSize, so the track is exactly one
     * knob tall.
     */
    public int getIconWidth() {
        return iconWidth;
    }

    public int getIconHeight() {
        return iconSize;
    }
}
