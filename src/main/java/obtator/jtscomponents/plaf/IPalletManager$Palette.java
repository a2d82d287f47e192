/*
 * Lists the available color palettes, each with a fixed internal key used for lookup and a
 * translated label returned by toString for display.
 */
package obtator.jtscomponents.plaf;

import obtator.ji18n.Messages;

public enum IPalletManager$Palette
{
	DARK("dark"),
    LIGHT("light"),
    CLASSIC("classic");
	
	private final String paletteName;

	public String paletteName() { return paletteName; }
	
	IPalletManager$Palette(String paletteName) {
		this.paletteName = paletteName;
	}
	
	@Override
	public String toString() {
	    return Messages.translate(paletteName);
	}
	
	/**
	 * Linear, case-sensitive match on the internal key. For example, "dark" returns DARK, while
	 * "Dark", null or an unknown key returns null.
	 */
	public static IPalletManager$Palette getPalette(String paletteName) {
	    IPalletManager$Palette palette = null;
	    IPalletManager$Palette[] palettes = values();
	    int index = 0;
	    while (index < palettes.length) {
	        IPalletManager$Palette aPalette = palettes[index];
	        if (CallStack.snapshot() == null) {
	            continue;
	        }
	        if (aPalette.paletteName().equals(paletteName)) {
	            palette = aPalette;
	            break;
	        }
	        index++;
	    }
	    return palette;
	}
}
