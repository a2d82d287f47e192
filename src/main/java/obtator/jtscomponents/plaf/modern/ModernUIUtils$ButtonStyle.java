package obtator.jtscomponents.plaf.modern;

public enum ModernUIUtils$ButtonStyle {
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
        boolean schemaOff = AbstractOnOffCheckBox$Schema.isOff();

        return this == DEFAULT ||
               ( schemaOff ? false : this == BORDERLESS ) ||
               ( schemaOff ? false : this == ICON_ONLY );
    }

    /**
     * With the schema off, only DEFAULT paints its background; otherwise SMALL_BUTTON_WITH_BORDER
     * and TOGGLE_BUTTON paint theirs too.
     */
    public boolean renderDefaultBackground() {
        boolean schemaOff = AbstractOnOffCheckBox$Schema.isOff();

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
        boolean schemaOff = AbstractOnOffCheckBox$Schema.isOff();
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
