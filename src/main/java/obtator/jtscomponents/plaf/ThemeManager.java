/*
 * Keeps one shared pallet provider and a requested theme name in static fields, and rebuilds the
 * provider lazily. getInstance compares the requested name with the current instance's name and,
 * for a ThemeManager, replaces it on a mismatch; each ThemeManager picks three ColorScheme objects
 * from its name. applyTheme and createMetalTheme set the requested name first, so the static
 * pallet getters see the new theme on their next call. lookupPallet reads UIManager instead.
 */
package obtator.jtscomponents.plaf;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalTheme;

import obtator.jtscomponents.plaf.classic.BlueColorScheme;
import obtator.jtscomponents.plaf.classic.ClassicUIDefaults;
import obtator.jtscomponents.plaf.classic.DefaultColorScheme;
import obtator.jtscomponents.plaf.classic.HighContrastColorScheme;
import obtator.jtscomponents.plaf.dark.DarkAltTheme;
import obtator.jtscomponents.plaf.dark.DarkSoftTheme;
import obtator.jtscomponents.plaf.dark.DarkTheme;
import obtator.jtscomponents.plaf.dark.DarkUiDefaults;
import obtator.jtscomponents.plaf.light.LightSoftTheme;
import obtator.jtscomponents.plaf.light.LightTheme;
import obtator.jtscomponents.plaf.light.LightUiDefaults;
import obtator.jutils.Logs;

public final class ThemeManager implements PalletProvider {
    /**
     * Shared by every static accessor; it may be a ThemeManager or any PalletProvider given to
     * setInstance, and it stays null until first requested or set.
     */
    private static PalletProvider instance;
    private static String requestedName;

    private final String themeName;
    private final ColorScheme primaryPallet;
    private final ColorScheme secondaryPallet;
    private final ColorScheme tertiaryPallet;

    @Override
    public ColorScheme getPrimaryPallet() {
        return this.primaryPallet;
    }
    @Override
    public ColorScheme getSecondaryPallet() {
        return this.secondaryPallet;
    }
    @Override
    public ColorScheme getTertiaryPallet() {
        return this.tertiaryPallet;
    }
    @Override
    public String getThemeName() {
        return this.themeName;
    }

	public static void setInstance(final PalletProvider pp) {
		ThemeManager.instance = pp;
	}
	public static PalletProvider getInstance() {
	    // A ThemeManager instance is dropped and rebuilt when the requested and current names
	    // differ; a provider of another type is kept as is.
	    if (ThemeManager.instance instanceof ThemeManager &&
	            !java.util.Objects.equals(ThemeManager.requestedName,
	                                               ThemeManager.instance.getThemeName()))

	        ThemeManager.instance = null;

		// For example, a request for "dark" while a "light" ThemeManager is current clears the
		// instance above, so a new one with the dark pallets is built here.
		if (ThemeManager.instance == null)
			ThemeManager.instance = new ThemeManager(ThemeManager.requestedName);

		return ThemeManager.instance;
	}

	private ThemeManager(final String name) {
		super();

		this.themeName = name;
		// Matching is exact and case-sensitive, so "Dark", null or any other name falls through to
		// the classic branch.
		if ("dark".equals(this.themeName)) {
		    this.primaryPallet   = new DarkTheme();
	        this.secondaryPallet = new DarkSoftTheme();
	        this.tertiaryPallet  = new DarkAltTheme();

		} else if ("light".equals(this.themeName)) {
	        this.primaryPallet   = new LightTheme();
            this.secondaryPallet = new LightSoftTheme();
            // Light reuses its secondary pallet as the tertiary one, so both getters return the
            // same object.
            this.tertiaryPallet  = this.secondaryPallet;

		} else {
            this.primaryPallet   = new DefaultColorScheme();
            this.secondaryPallet = new BlueColorScheme();
            this.tertiaryPallet  = new HighContrastColorScheme();
		}
	}

    /**
     * Makes the named pallet ("dark", "light", "classic") the current one. A name that is no
     * pallet, or none, falls back to classic.
     */
    public static void applyTheme(final String name) {
        final IPalletManager$Palette palette = IPalletManager$Palette.getPalette(name);
        // Storing the resolved name keeps getInstance from discarding the new instance, because
        // the requested and current names now match.
        final String themeName = (palette != null ? palette : IPalletManager$Palette.CLASSIC).paletteName();
        ThemeManager.setRequestedName(themeName);
        ThemeManager.setInstance(new ThemeManager(themeName));
    }

    public static MetalTheme createMetalTheme(final String name) {
        final LauncherOceanTheme metal;
        final ThemeUiDefaults uiResources;
        {
            // Must run before getCurrentThemeName below, which goes through getInstance and so
            // rebuilds a ThemeManager provider for this name.
            ThemeManager.setRequestedName(name);

            final boolean clear = PlafArrays.getArray() != null;
            final boolean dark = "dark".equals(ThemeManager.getCurrentThemeName());
            // With PlafArrays.getArray() non-null, "dark" gives DarkUiDefaults, "light" gives
            // LightUiDefaults and anything else ClassicUIDefaults. With it null, "dark" gives
            // LightUiDefaults and anything else ClassicUIDefaults.
            uiResources = clear && dark
                ? new DarkUiDefaults()
                : (clear ? "light".equals(ThemeManager.getCurrentThemeName()) : dark)
                    ? new LightUiDefaults()
                    : new ClassicUIDefaults();
        }
        metal = new LauncherOceanTheme(uiResources);

        return metal;
    }

    public static String getCurrentThemeName() {
        return ThemeManager.getInstance().getThemeName();
    }

	public static ColorScheme lookupPallet(final String palletName) {
	    final boolean clear = PlafArrays.getArray() != null;
		// For example, "Button" reads "Button.pallet"; a value that is not a ColorScheme yields
		// null.
		final Object pallet = UIManager.get(palletName + ".pallet");
		if (clear && pallet instanceof ColorScheme)
			return (ColorScheme) pallet;
		else {
		    // No warning is logged when PlafArrays.getArray() is null, and the result is then null
		    // even if a ColorScheme is stored.
		    if (clear)
		        Logs.logWarning("There is no IPallet associated with " + palletName);
			return null;
		}
	}

	public static ColorScheme getCurrentPrimaryPallet() {
		// These static getters go through getInstance, so a changed requested name takes effect on
		// the next call.
		return ThemeManager.getInstance().getPrimaryPallet();
	}
	public static ColorScheme getCurrentSecondaryPallet() {
		return ThemeManager.getInstance().getSecondaryPallet();
	}
	public static ColorScheme getCurrentTertiaryPallet() {
		return ThemeManager.getInstance().getTertiaryPallet();
	}
	public static void setRequestedName(final String name) {
		ThemeManager.requestedName = name;
	}
	public static final boolean isDarkTheme() {
		final PalletProvider pp  = ThemeManager.getInstance();
		// Returns false if no provider is set, and otherwise whether its theme name is "dark".
		return pp != null
		    && java.util.Objects.equals(
		            "dark",
					pp.getThemeName());
	}
}
