package obtator.jtscomponents.plaf.modern;

/**
 * Sizes and styles of the modern buttons, stored on a button as the "ButtonSize" and "ButtonStyle"
 * client properties.
 */
public final class ModernUIUtils {
    private ModernUIUtils() {
    }

    /**
     * Per-size insets and rounding factor. Only SMALL has a non-zero round factor, and isRoundedSide
     * is true only for SMALL.
     */
    public enum ButtonSize {
        SMALL( 0.0, 0.25, 1.0, 1.5 ),
        /**
         * The constructor's last argument is stored as the round size factor.
         */
        DEFAULT( 0.5, 0.85, 2, 0.0 ),
        LARGE( 0.875, 1.25, 3, 0.0 );

        public double topInset() {
            return m_topInset;
        }

        public double bottomInset() {
            return m_bottomInset;
        }

        public double rightLeftInset() {
            return m_rightLeftInset;
        }

        public boolean isRoundedSide() {
            return this == SMALL;
        }

        public double roundSizeFactor() {
            return m_roundSizeFactor;
        }

        private double         m_topInset;
        private double         m_bottomInset;
        private double         m_rightLeftInset;
        private double         m_roundSizeFactor;

        ButtonSize( double topInset, double bottomInset, double rightLeftInset, double roundSideFactor ) {
            m_topInset = topInset;
            m_bottomInset = bottomInset;
            m_rightLeftInset = rightLeftInset;
            m_roundSizeFactor = roundSideFactor;
        }
    }

    public enum ButtonStyle {
        DEFAULT,
        ICON_ONLY,
        TEXT_ONLY,
        BORDERLESS,
        COMBOBOX,
        SMALL_BUTTON_WITH_BORDER,
        TOGGLE_BUTTON;

        public boolean defaultStyle() {
            return this == DEFAULT;
        }

        /**
         * With the schema off, only DEFAULT highlights on hover or press.
         */
        public boolean hoverOverOrPressedHighlight() {
            boolean schemaOff = AbstractOnOffCheckBox.Schema.isOff();

            return this == DEFAULT ||
                   ( schemaOff ? false : this == BORDERLESS ) ||
                   ( schemaOff ? false : this == ICON_ONLY );
        }

        /**
         * With the schema off, only DEFAULT paints its background; otherwise SMALL_BUTTON_WITH_BORDER
         * and TOGGLE_BUTTON paint theirs too.
         */
        public boolean renderDefaultBackground() {
            boolean schemaOff = AbstractOnOffCheckBox.Schema.isOff();

            return this == DEFAULT ||
                   ( schemaOff ? false : this == SMALL_BUTTON_WITH_BORDER ) ||
                   ( schemaOff ? false : this == TOGGLE_BUTTON );

        }

        public boolean highlightUpperBorder() {
            return this == DEFAULT;
        }

        /**
         * COMBOBOX gets empty padding only while the schema is on.
         */
        public boolean emptyBorderPadding() {
            boolean schemaOff = AbstractOnOffCheckBox.Schema.isOff();
            return this == BORDERLESS ||
                   ( schemaOff ? false : this == COMBOBOX );
        }

        public boolean swtichTextColorOnHover() {
            return this == TEXT_ONLY;
        }

        public boolean iconOnly() {
            return this == ICON_ONLY;
        }

        public boolean smallButtonWithBorder() {
            return this == SMALL_BUTTON_WITH_BORDER;
        }

        public boolean toggleButton() {
            return this == TOGGLE_BUTTON;
        }

        public boolean borderless() {
            return this == BORDERLESS;
        }

        public boolean textOnly() { return this == TEXT_ONLY; }
    }
}
