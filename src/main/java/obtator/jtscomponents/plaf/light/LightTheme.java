/*
 * Defines the standard light scheme of plain grays: black text on a 220 gray background, with
 * near-white rows alternating with 200 gray. Four tone getters feed the final shade methods of
 * LightThemeBase; they are widened to public from the base's protected declarations.
 */
package obtator.jtscomponents.plaf.light;

import java.awt.Color;

public class LightTheme extends LightThemeBase
{
  private static final Color blackText = Color.BLACK;
  private static final Color lightPanel = new Color(220, 220, 220);
  private static final Color midGray = new Color(150, 150, 150);
  private static final Color mediumPanel = new Color(175, 175, 175);
  private static final Color softWhite = new Color(230, 230, 230);

  private static final Color brightPanel = new Color(235, 235, 235);

  private static final Color silverGray = new Color(200, 200, 200);
  private static final Color lightSilver = new Color(210, 210, 210);

  /**
   * Same RGB as softWhite but a separate object; the dialog background reads this one.
   */
  private static final Color softWhiteBorder = new Color(230, 230, 230);

  private static final Color nearWhite = new Color(245, 245, 245);

  public Color getForeground()
  {
    return blackText;
  }

  public Color getBackground()
  {
    return lightPanel;
  }

  /**
   * The tones are panel 235, control 230, selection 175 and inactive 150, so the panel tone is
   * lighter than the background itself.
   */
  public Color getPanelTone()
  {
    return brightPanel;
  }

  public Color getControlTone()
  {
    return softWhite;
 }

  public Color getSelectionTone()
  {
    return mediumPanel;
  }

  public Color getInactiveTone()
  {
    return midGray;
  }

  public Color getAlternateRowBackground()
  {
    return silverGray;
  }

  public Color getAccentBackground()
  {
    return lightSilver;
  }

  public Color getAccentForeground()
  {
    return blackText;
  }

  public Color getDialogBackground()
  {
    return softWhiteBorder;
  }

  public Color getRowBackground()
  {
    return nearWhite;
  }
}
