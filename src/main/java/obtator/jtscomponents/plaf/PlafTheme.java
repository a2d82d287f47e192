package obtator.jtscomponents.plaf;

/**
 * A theme as dialogs see it: the colours of their panels and text.
 */
public interface PlafTheme {
    ColorScheme getColors();
}
