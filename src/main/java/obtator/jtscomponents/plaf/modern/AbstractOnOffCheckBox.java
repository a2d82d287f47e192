package obtator.jtscomponents.plaf.modern;

import java.awt.Color;

/**
 * Types of the on/off switch check box (OnOffCheckBoxBase): the colour schemas of the switch, the
 * states it is drawn in, and the schema sets (settings) for its states.
 */
public final class AbstractOnOffCheckBox {
    private AbstractOnOffCheckBox() {
    }

    /**
     * Colours of one look of the switch: knob, its rim, the track when on and when off, and the
     * label text. The static mode flags select how the modern components draw; the normal mode is
     * on, standard, neither fallback nor alt.
     */
    public static final class Schema {
        private static volatile boolean altMode;

        private final Color selector;
        private final Color selectorBorder;
        private final Color onUpper;
        private final Color onLower;
        private final Color offUpper;
        private final Color offLower;
        private final Color text;
        private final boolean pointerShadow;

        Schema(Color selector, Color selectorBorder, Color onUpper, Color onLower, Color offUpper, Color offLower,
                Color text, boolean pointerShadow) {
            this.selector = selector;
            this.selectorBorder = selectorBorder;
            this.onUpper = onUpper;
            this.onLower = onLower;
            this.offUpper = offUpper;
            this.offLower = offLower;
            this.text = text;
            this.pointerShadow = pointerShadow;
        }

        public Color colorSelector() {
            return selector;
        }

        public boolean drawPointershadow() {
            return pointerShadow;
        }

        public Color colorText() {
            return text;
        }

        public static boolean isOn() {
            return true;
        }

        public static boolean isOff() {
            return !isOn();
        }

        public static boolean isStandardMode() {
            return true;
        }

        public static boolean isFallbackMode() {
            return !isStandardMode();
        }

        public static boolean isAltMode() {
            return altMode;
        }

        public static void setAltMode(boolean alt) {
            altMode = alt;
        }
    }

    /**
     * Switch states. The switch position is 2 for the left end, 4 for the right end and 0 for the
     * middle (pressed).
     */
    public enum State {
        UNSELECTED(2, false),
        SELECTED(4, true),
        PRESSED(0, false);

        private final int position;
        private final boolean on;

        State(int position, boolean on) {
            this.position = position;
            this.on = on;
        }

        public int switchPosition() {
            return position;
        }

        public boolean drawOn() {
            return this == SELECTED;
        }

        public boolean drawOff() {
            return this == UNSELECTED;
        }

        public Color colorSelectorBorder(Schema schema) {
            return schema.selectorBorder;
        }

        public Color colorBgUpper(Schema schema) {
            return on ? schema.onUpper : schema.offUpper;
        }

        public Color colorBgLower(Schema schema) {
            return on ? schema.onLower : schema.offLower;
        }
    }

    /**
     * The schemas of a switch for its default, pressed (optional), rollover and disabled looks.
     */
    public enum Settings {
        /**
         * Flat blue/gray switch of the login window's SSL option.
         */
        FLAT_SSL(new Schema(Color.WHITE, new Color(204, 204, 204), new Color(6, 123, 196), new Color(6, 123, 196),
                        new Color(153, 153, 153), new Color(153, 153, 153), Color.WHITE, false),
                null,
                new Schema(Color.WHITE, new Color(220, 220, 220), new Color(56, 153, 214), new Color(56, 153, 214),
                        new Color(178, 178, 178), new Color(178, 178, 178), Color.WHITE, false),
                new Schema(new Color(235, 235, 235), new Color(204, 204, 204), new Color(160, 190, 210),
                        new Color(160, 190, 210), new Color(204, 204, 204), new Color(204, 204, 204),
                        new Color(240, 240, 240), false),
                false);

        private final Schema defaultSchema;
        private final Schema pressedSchema;
        private final Schema lightSchema;
        private final Schema disabledSchema;
        private final boolean reverse;

        Settings(Schema defaultSchema, Schema pressedSchema, Schema lightSchema, Schema disabledSchema, boolean reverse) {
            this.defaultSchema = defaultSchema;
            this.pressedSchema = pressedSchema;
            this.lightSchema = lightSchema;
            this.disabledSchema = disabledSchema;
            this.reverse = reverse;
        }

        public Schema defaultSchema() {
            return defaultSchema;
        }

        public Schema pressedSchema() {
            return pressedSchema;
        }

        public Schema lightSchema() {
            return lightSchema;
        }

        public Schema disabledSchema() {
            return disabledSchema;
        }

        public boolean reverseOnOffPosition() {
            return reverse;
        }
    }
}
