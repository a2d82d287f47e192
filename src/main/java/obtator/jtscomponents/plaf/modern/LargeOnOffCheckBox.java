/*
 * A switch check box whose icons are sized from a larger label font when one is given, and from
 * the base font otherwise.
 */
package obtator.jtscomponents.plaf.modern;

import java.awt.Font;

class LargeOnOffCheckBox extends OnOffCheckBoxBase {
    final Font largeFont;
    final DefaultModernComponentStyler owner;

    LargeOnOffCheckBox(DefaultModernComponentStyler owner, String label, AbstractOnOffCheckBox.Settings settings, Font font, Font largeFont) {
        super(label, settings, font);
        this.owner = owner;
        this.largeFont = largeFont;
        // The super constructor built the icons before largeFont was set; build them again.
        applySchemas(settings);
    }

    @Override
    protected int scaleSize(int i) {
        // Ignores i: the size is twice the label font's point size, so a 10-point font gives 20.
        return 2 * this.getLabelFont().getSize();
    }


    @Override
    public Font getLabelFont() {
        return largeFont != null ? largeFont : font;
    }
}
