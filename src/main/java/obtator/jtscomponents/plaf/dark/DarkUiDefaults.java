/*
 * Adjusts Swing UIDefaults for the dark look by overriding BaseUiDefaults hooks. Most hooks call
 * the superclass first and then write their own keys, so the values set here replace the base
 * ones. The keyboard hook skips the superclass and sets only its two icon entries. Arrays passed
 * to putPrefixed alternate key and value.
 */
package obtator.jtscomponents.plaf.dark;

import java.awt.Color;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;

import obtator.jtscomponents.plaf.BaseUiDefaults;
import obtator.jtscomponents.plaf.ColorScheme;
import obtator.jtscomponents.plaf.UiColors;
import obtator.jutils.StringUtils;
import obtator.trader.common.DefaultIcons;

public class DarkUiDefaults extends BaseUiDefaults {

	@Override
	protected void initButtonDefaults(UIDefaults defaults, ColorScheme scheme) {
		super.initButtonDefaults(defaults, scheme);
		putPrefixed(defaults, "Button", new Object[] { ".background",
				new ColorUIResource(Color.BLACK) });
	}

	@Override
	protected void initRootPaneDefaults(UIDefaults defaults, ColorScheme scheme) {
		super.initRootPaneDefaults(defaults, scheme);
		defaults.put("RootPane.selectedBorderColor", Color.WHITE);
		defaults.put("RootPane.unselectedBorderColor",
				new ColorUIResource(150, 150, 150));
	}

	@Override
	protected void initFrameTitleDefaults(UIDefaults defaults,
			ColorScheme scheme, String prefix) {
		String[] resourceNames = DarkThemeBase.getResourceNames();
		super.initFrameTitleDefaults(defaults, scheme, prefix);
		// The title background is the scheme's control shade passed through Color.brighter, which
		// divides each channel by 0.7. DarkTheme's (45,45,45) becomes (64,64,64), and
		// DarkSoftTheme's (148,150,153) becomes (211,214,218).
		putPrefixed(defaults, prefix, new Object[] { ".titleBackground",
				new ColorUIResource(scheme.getControlShade().brighter()),
				".titleForeground", new ColorUIResource(scheme.getForeground()) });

		if (resourceNames == null)
			StringUtils.setState(new int[5]);
	}

	@Override
	protected void initToolTipDefaults(UIDefaults defaults, ColorScheme scheme) {
		super.initToolTipDefaults(defaults, scheme);
		putPrefixed(defaults, "ToolTip", new Object[] { "HtmlLink.foreground",
				UiColors.lightBlue });
	}

	@Override
	protected void initCustomDefaults(UIDefaults defaults) {
		super.initCustomDefaults(defaults);

		// A new factory, holding this defaults object, is made on each call and stored under the
		// FloatingFocus.effectFactory key.
		DarkFocusEffectFactory effectFactory = new DarkFocusEffectFactory(this);

		defaults.putDefaults(new Object[] { "FloatingFocus.effectFactory",
				effectFactory });
	}

	@Override
	protected void initKeyboardDefaults(UIDefaults defaults, ColorScheme scheme) {
		defaults.put("Keyboard.icon.shift", DefaultIcons.KEYBOARD_SHIFT_DARK);
		defaults.put("Keyboard.icon.symbols", DefaultIcons.KEYBOARD_SYMBOLS_DARK);
	}

	@Override
	protected void initListItemHeaderDefaults(UIDefaults defaults,
			ColorScheme scheme) {
		String[] resourceNames = DarkThemeBase.getResourceNames();
		super.initListItemHeaderDefaults(defaults, scheme);
		putPrefixed(defaults, "ListItemHeader", new Object[] { ".background",
				new ColorUIResource(Color.darkGray) });

		if (StringUtils.getState() == null)
			DarkThemeBase.setResourceNames(new String[2]);
	}
}
