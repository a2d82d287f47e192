/*
 * Base check box drawn as an on/off switch. The constructor makes it transparent with a white
 * foreground, and applySchemas gives each button state an OnOffSwitchIcon built from a schema in
 * the Settings. Subclasses supply the label font and may change scaleSize. The static helpers fill
 * rounded half-bands, centre text in a box and hand out shared gradient and shadow tables.
 */
package obtator.jtscomponents.plaf.modern;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JCheckBox;

import obtator.trader.common.tag.TagKeys;

public abstract class OnOffCheckBoxBase extends JCheckBox {
    public static final float ICON_SIZE = 13.0F;
    private final static float[] GRADIENT_STOPS_1 = new float[]{0.0f, 0.4f, 0.6f, 1.0f};
    private final static float[] GRADIENT_STOPS_2 = new float[]{0.0f, 1.0f};
    private final static float[] GRADIENT_STOPS_3 = new float[]{0.0f, 0.7f, 0.9f, 1.0f};

    private final static Color[] SHADOW_COLORS = new Color[]{Color.BLACK, new Color(0, 0, 0, 64)};
    /**
     * The labels are fetched and upper-cased once, at construction; setOnText and setOffText store
     * their text as given, without upper-casing.
     */
    protected String onText = TagKeys.ON_LABEL.getText().toUpperCase();
    protected String offText = TagKeys.OFF_LABEL.getText().toUpperCase();

    public void setOnText(String text) {
        onText = text;
    }

    public void setOffText(String text) {
        offText = text;
    }


    protected Font font;
    protected final AbstractOnOffCheckBox.Settings settings;

    public OnOffCheckBoxBase(String label, AbstractOnOffCheckBox.Settings settings, Font font) {
        super(label);
        this.settings = settings;
        this.font = font;
        setOpaque(false);
        setForeground(Color.WHITE);
        applySchemas(settings);
    }

    /**
     * In fallback mode only the plain unselected icon is set; otherwise every state gets its own
     * icon, the pressed one only when the settings supply a pressed schema. A later call replaces
     * the icons of each state it sets.
     */
    public void applySchemas(AbstractOnOffCheckBox.Settings settings){
        boolean noFont = AbstractOnOffCheckBox.Schema.isFallbackMode();
        setIcon(new OnOffSwitchIcon(this, AbstractOnOffCheckBox.State.UNSELECTED, settings.defaultSchema()));
        if(noFont){
            return;
        }
        if(settings.pressedSchema()!=null){
            setPressedIcon(new OnOffSwitchIcon(this, AbstractOnOffCheckBox.State.PRESSED, settings.pressedSchema()));
        }
        setSelectedIcon(new OnOffSwitchIcon(this, AbstractOnOffCheckBox.State.SELECTED, settings.defaultSchema()));
        setRolloverIcon(new OnOffSwitchIcon(this, AbstractOnOffCheckBox.State.UNSELECTED, settings.lightSchema()));
        setRolloverSelectedIcon(new OnOffSwitchIcon(this, AbstractOnOffCheckBox.State.SELECTED, settings.lightSchema()));
        setDisabledIcon(new OnOffSwitchIcon(this, AbstractOnOffCheckBox.State.UNSELECTED, settings.disabledSchema()));
        setDisabledSelectedIcon(new OnOffSwitchIcon(this, AbstractOnOffCheckBox.State.SELECTED, settings.disabledSchema()));
    }

    public Icon createIcon(AbstractOnOffCheckBox.State state, AbstractOnOffCheckBox.Schema schema) {
        return new OnOffSwitchIcon(this, state, schema);
    }

    /**
     * The base scale triples the value; LargeOnOffCheckBox overrides it.
     */
    protected int scaleSize(int i) {
        return 3 * i;
    }

    protected boolean hasNoFont() {
        return font == null;
    }

    protected int getFontSize() {
        // A null font yields 12 only in standard mode.
        boolean noFont = AbstractOnOffCheckBox.Schema.isStandardMode();

        if(noFont){
            if(font == null) {
                return 12;
            }
        }
        return font.getSize();
    }

    public abstract Font getLabelFont();


    /**
     * Fills the upper half of a band of height ww: quarter circles of diameter ww at x and at
     * x1-ww-1, joined by a rectangle of height ww/2 whose left edge is at ww/2.
     */
    public static void paintLeftEnd(Graphics2D g, int x, int y, int x1, int ww) {
        g.fillArc(x, y, ww, ww, 90, 90);
        g.fillArc(x1 - ww - 1, y, ww, ww, 0, 90);

        g.fillRect(ww / 2, y, x1 - ww, ww / 2);
    }

    /**
     * The lower-half counterpart of paintLeftEnd, so the two together cover the whole band.
     */
    public static void paintRightEnd(Graphics2D g, int x, int y, int x1, int ww) {
        g.fillArc(x, y, ww, ww, 180, 90);
        g.fillArc(x1 - ww - 1, y, ww, ww, 270, 90);


        g.fillRect(ww / 2, y + ww / 2, x1 - ww, ww / 2);
    }

    public static void drawCenteredText(Graphics2D g, int x, int y, int x1, int y1, String text, Font labelFont) {
        FontMetrics fontMetrics = g.getFontMetrics(labelFont);
        int sw = fontMetrics.stringWidth(text);
        int sh = fontMetrics.getAscent() + fontMetrics.getDescent();
        // x1 and y1 act as width and height: with y1 26, ascent 10 and descent 3, sh is 13, rem is
        // (26-13-1)/2 = 6 and the baseline lands at y+16.
        int rem = (y1 - sh - sh % 2) / 2;
        g.drawString(text,
                x + (x1 - sw) / 2,
                y + fontMetrics.getAscent() + rem);
    }

    /**
     * These getters hand out the shared static arrays themselves, so writing into one changes it
     * for every caller.
     */
    static float[] getGradientStops1() {
        return GRADIENT_STOPS_1;
    }

    static float[] getGradientStops2() {
        return GRADIENT_STOPS_2;
    }

    static Color[] getShadowColors() {
        return SHADOW_COLORS;
    }

    static float[] getGradientStops3() {
        return GRADIENT_STOPS_3;
    }
}
