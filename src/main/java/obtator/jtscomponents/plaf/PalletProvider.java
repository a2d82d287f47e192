package obtator.jtscomponents.plaf;

/**
 * Supplies the pallets of the current theme; the focus effects read their colour from the
 * secondary (control) pallet, dialogs theirs from the primary (panel) pallet.
 */
public interface PalletProvider extends LookAndFeelTheme, PlafTheme {
    @Override
    default ColorScheme getPalette() {
        return getSecondaryPallet();
    }

    @Override
    default ColorScheme getColors() {
        return getPrimaryPallet();
    }

    ColorScheme getPrimaryPallet();
    ColorScheme getSecondaryPallet();
    ColorScheme getTertiaryPallet();
    String getThemeName();
}
