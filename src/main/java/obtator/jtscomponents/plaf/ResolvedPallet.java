/*
 * Snapshots another ColorScheme into fixed values. The constructor calls each getter of the given
 * pallet once, wraps every colour in a new NamedColor with a short tag and every font in a new
 * FontUIResource, and copies the dark flag. The getters then return those stored objects, the same
 * instance on every call, so later changes in what the source pallet returns are not seen. Because
 * the fonts are UIResource values, Swing's UI installation treats them as look-and-feel defaults
 * that a later updateUI may replace.
 */
package obtator.jtscomponents.plaf;

import java.awt.Color;
import java.awt.Font;

import javax.swing.plaf.FontUIResource;

public class ResolvedPallet implements ColorScheme {
    /**
     * Base text and background colours come first, followed by the selection, inactive and
     * disabled foreground/background pairs.
     */
    private final Color foreground;
    private final Color background;
    private final Color selectionForeground;
    private final Color selectionBackground;
    private final Color inactiveForeground;
    private final Color inactiveBackground;
    private final Color disabledForeground;
    private final Color disabledBackground;
    /**
     * Colours for editable areas, in enabled and disabled pairs; CheckIcon and RadioIcon read
     * these roles from the secondary pallet for their fill and their mark.
     */
    private final Color editForeground;
    private final Color editBackground;
    private final Color editDisabledForeground;
    private final Color editDisabledBackground;
    /**
     * Four shade steps plus the contrast variants, each wrapped under its own tag in the
     * constructor.
     */
    private final Color lightest;
    private final Color lighter;
    private final Color darker;
    private final Color darkest;
    private final Color veryContrast;
    private final Color contrast;
    private final Color contrastToBackground;
    private final Color inverseContrast;
    private final Color inverseVeryContrast;
    private final Color lowContrastOnLight;
    /**
     * outline is the role both icon classes use for the box border and the ring.
     */
    private final Color outline;
    private final Color focus;
    private final Color error;
    private final Color warning;
    private final Color highlight;
    private final Color shadow;
    private final Font primaryFont;
    private final Font secondaryFont;
    private final Font tertiaryFont;
    /**
     * Plain copy of the source's isDark; it is the only value not wrapped in a new object.
     */
    private final boolean dark;

    /**
     * The source pallet is not stored in any field; only what its getters return at this moment is
     * kept.
     */
    public ResolvedPallet(final ColorScheme pallet) {
        super();

        // Wrapping in new objects means no stored colour is the instance the source returned, even
        // when two source getters share one Color.
        this.foreground = new NamedColor(pallet.getForeground(), "fg");
        this.background = new NamedColor(pallet.getBackground(), "bg");
        this.selectionForeground =
            new NamedColor(pallet.getSelectionForeground(), "sel.fg");

        this.selectionBackground =
            new NamedColor(pallet.getSelectionBackground(), "sel.bg");

        this.inactiveForeground =
            new NamedColor(pallet.getInactiveForeground(), "inact.fg");

        this.inactiveBackground =
            new NamedColor(pallet.getInactiveBackground(), "inact.bg");

        this.disabledForeground =
            new NamedColor(pallet.getDisabledForeground(), "dis.fg");

        this.disabledBackground =
            new NamedColor(pallet.getDisabledBackground(), "dis.bg");

        this.editForeground =
            new NamedColor(pallet.getEditForeground(), "edit.fg");

        this.editBackground =
            new NamedColor(pallet.getEditBackground(), "edit.bg");

        this.editDisabledForeground =
            new NamedColor(pallet.getEditDisabledForeground(), "edit.dis.gf");

        this.editDisabledBackground =
            new NamedColor(pallet.getEditDisabledBackground(), "edit.dis.bg");

        // The tags here are the field names themselves, while the group above uses short dotted
        // tags.
        this.lightest = new NamedColor(pallet.getLightest(), "lightest");
        this.lighter = new NamedColor(pallet.getLighter(), "lighter");
        this.darker = new NamedColor(pallet.getDarker(), "darker");
        this.darkest = new NamedColor(pallet.getDarkest(), "darkest");
        this.veryContrast = new NamedColor(pallet.getVeryContrast(), "veryContrast");
        this.contrast = new NamedColor(pallet.getContrast(), "contrast");

        this.contrastToBackground =
            new NamedColor(pallet.getContrastToBackground(), "contrastToBackground");

        this.inverseContrast = new NamedColor(pallet.getInverseContrast(), "inverseContrast");

        this.inverseVeryContrast =
            new NamedColor(pallet.getInverseVeryContrast(), "inverseVeryContrast");

        this.lowContrastOnLight =
            new NamedColor(pallet.getLowContrastOnLight(), "lowContrastOnLight");

        this.outline = new NamedColor(pallet.getOutline(), "outline");
        this.focus = new NamedColor(pallet.getFocus(), "focus");
        this.error = new NamedColor(pallet.getError(), "error");
        this.warning = new NamedColor(pallet.getWarning(), "warning");
        this.highlight = new NamedColor(pallet.getHighlight(), "highlight");
        this.shadow = new NamedColor(pallet.getShadow(), "shadow");
        // Each font becomes a new FontUIResource with the source font's attributes, which marks it
        // as a look-and-feel default.
        this.primaryFont = new FontUIResource(pallet.getPrimaryFont());
        this.secondaryFont = new FontUIResource(pallet.getSecondaryFont());
        this.tertiaryFont = new FontUIResource(pallet.getTertiaryFont());
        this.dark = pallet.isDark();
    }

    /**
     * Returns the wrapped snapshot rather than the source's colour; every getter below works the
     * same way, with no lookup at call time.
     */
    @Override
    public Color getForeground() {
        return this.foreground;
    }

    @Override
    public Color getBackground() {
        return this.background;
    }

    @Override
    public Color getSelectionForeground() {
        return this.selectionForeground;
    }

    @Override
    public Color getSelectionBackground() {
        return this.selectionBackground;
    }

    @Override
    public Color getInactiveForeground() {
        return this.inactiveForeground;
    }

    @Override
    public Color getInactiveBackground() {
        return this.inactiveBackground;
    }

    @Override
    public Color getDisabledForeground() {
        return this.disabledForeground;
    }

    @Override
    public Color getDisabledBackground() {
        return this.disabledBackground;
    }

    @Override
    public Color getEditForeground() {
        return this.editForeground;
    }

    @Override
    public Color getEditBackground() {
        return this.editBackground;
    }

    @Override
    public Color getEditDisabledForeground() {
        return this.editDisabledForeground;
    }

    @Override
    public Color getEditDisabledBackground() {
        return this.editDisabledBackground;
    }

    @Override
    public Color getLightest() {
        return this.lightest;
    }

    @Override
    public Color getLighter() {
        return this.lighter;
    }

    @Override
    public Color getDarker() {
        return this.darker;
    }

    @Override
    public Color getDarkest() {
        return this.darkest;
    }

    @Override
    public Color getVeryContrast() {
        return this.veryContrast;
    }

    @Override
    public Color getContrast() {
        return this.contrast;
    }

    @Override
    public Color getContrastToBackground() {
        return this.contrastToBackground;
    }

    @Override
    public Color getInverseContrast() {
        return this.inverseContrast;
    }

    @Override
    public Color getInverseVeryContrast() {
        return this.inverseVeryContrast;
    }

    @Override
    public Color getLowContrastOnLight() {
        return this.lowContrastOnLight;
    }

    @Override
    public Color getOutline() {
        return this.outline;
    }

    @Override
    public Color getFocus() {
        return this.focus;
    }

    @Override
    public Color getError() {
        return this.error;
    }

    @Override
    public Color getWarning() {
        return this.warning;
    }

    @Override
    public Color getHighlight() {
        return this.highlight;
    }

    @Override
    public Color getShadow() {
        return this.shadow;
    }

    /**
     * The returned object is a FontUIResource, so instanceof UIResource holds even though the
     * declared type is Font.
     */
    @Override
    public Font getPrimaryFont() {
        return this.primaryFont;
    }

    @Override
    public Font getSecondaryFont() {
        return this.secondaryFont;
    }

    @Override
    public Font getTertiaryFont() {
        return this.tertiaryFont;
    }

    /**
     * Fixed at construction, so a later change in the source pallet's mode does not change it.
     */
    @Override
    public boolean isDark() {
        return this.dark;
    }
}
