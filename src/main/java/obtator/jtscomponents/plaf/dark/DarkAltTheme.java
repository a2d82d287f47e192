/*
 * Soft dark palette whose dialogs use the main background colour.
 */
package obtator.jtscomponents.plaf.dark;

import java.awt.Color;

public class DarkAltTheme extends DarkSoftTheme
{
  public Color getDialogBackground()
  {
    return getBackground();
  }
}
