package obtator.jtscomponents.plaf;

/**
 * A theme as the effects see it: the pallet they take their colours from.
 */
public interface LookAndFeelTheme {
    ColorScheme getPalette();
}
