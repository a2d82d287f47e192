/*
 * Defines a soft light scheme: black text on an off-white background, with white rows alternating
 * with silver gray. Four faintly tinted tones are turned by LightThemeBase into its panel,
 * control, selection and inactive shades.
 */
package obtator.jtscomponents.plaf.light;

import java.awt.Color;

public class LightSoftTheme extends LightThemeBase
{
  /**
   * Same value as the inherited blackText, which this field hides within the class.
   */
  protected static final Color blackText = Color.BLACK;
  protected static final Color offWhite = new Color(252, 252, 252);
  protected static final Color bluishGray = new Color(215, 215, 230);
  protected static final Color paleBlue = new Color(225, 225, 233);
  protected static final Color paleSlate = new Color(235, 235, 237);
  /**
   * The tones step down by 10 in red and green: panel 245, control 235, selection 225, inactive
   * 215.
   */
  protected static final Color cream = new Color(245, 245, 240);
  protected static final Color silverGray = new Color(175, 175, 175);
  protected static final Color lightSilver = new Color(200, 200, 200);
  protected static final Color paleBorder = new Color(235, 235, 235);
  protected static final Color whiteSurface = Color.WHITE;

  public Color getForeground()
  {
    return blackText;
  }

  public Color getBackground()
  {
    return offWhite;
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
    return paleBorder;
  }

  public Color getRowBackground()
  {
    return whiteSurface;
  }

  protected Color getPanelTone()
  {
    return cream;
  }

  protected Color getControlTone()
  {
    return paleSlate;
  }

  protected Color getSelectionTone()
  {
    return paleBlue;
  }

  protected Color getInactiveTone()
  {
    return bluishGray;
  }
}
