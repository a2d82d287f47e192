/*
 * Shared colour constants: disabledBackground is read from UIManager once at class initialisation
 * and is null if the key is absent then; the rest are fixed RGB values.
 */
package obtator.jtscomponents.plaf;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

public class UiColors {

	public static final Color disabledBackground = UIManager.getColor("Feature.disabledHighContrastBackground");
	public static final ColorUIResource grayBorder = new ColorUIResource(90, 90, 90);
	public static final ColorUIResource lightBlue= new ColorUIResource(165, 165, 255);
	public static final ColorUIResource blue = new ColorUIResource(0, 0, 255);
	public static final Color rust = new Color(189, 81, 46);
	public static final Color orange = new Color(194, 111, 63);
}
