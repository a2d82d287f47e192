/*
 * Defines the default dark color scheme: white text on a near-black charcoal, with a light-gray
 * selection and black-on-white input fields. Fixed constants back the direct getters. The accent,
 * row and dialog getters call the four tone methods, which DarkThemeBase also exposes through its
 * final shade methods.
 */
package obtator.jtscomponents.plaf.dark;

import java.awt.Color;

public class DarkTheme extends DarkThemeBase
{
  private static final Color whiteText = Color.WHITE;
  /**
   * charcoal is shared by the background, selection foreground, header background, disabled
   * background and secondary background, so changing it recolors all five.
   */
  private static final Color charcoal = new Color(35, 31, 32);
  private static final Color charcoalBackground = charcoal;
  private static final Color lightGray = Color.LIGHT_GRAY;
  private static final Color whiteForeground = whiteText;
  private static final Color charcoalForeground = charcoal;
  private static final Color gray = Color.GRAY;
  private static final Color charcoalBorder = charcoal;
  private static final Color blackText = Color.BLACK;
  private static final Color whiteTone = Color.WHITE;
  private static final Color darkGrayText = Color.DARK_GRAY;
  private static final Color borderTone = charcoalBorder;
  /**
   * The tones step down from gray 90 through 45 and 15 to pure black. Rows read the lightest (90),
   * alternate rows the darkest (0), dialogs 45 and accents 15.
   */
  private static final Color panelLight = new Color(90, 90, 90);
  private static final Color panelMid = new Color(45, 45, 45);
  private static final Color panelDark = new Color(15, 15, 15);
  private static final Color panelBlack = new Color(0, 0, 0);
  protected static final Color neutralGray = Color.GRAY;

  public Color getForeground()
  {
    return whiteText;
  }

  public Color getBackground()
  {
    return charcoal;
  }

  public Color getSelectionForeground()
  {
    return charcoalBackground;
  }

  public Color getSelectionBackground()
  {
    return lightGray;
  }

  public Color getHeaderForeground()
  {
    return whiteForeground;
  }

  public Color getHeaderBackground()
  {
    return charcoalForeground;
  }

  public Color getDisabledForeground()
  {
    return gray;
  }

  public Color getDisabledBackground()
  {
    return charcoalBorder;
  }

  public Color getInputForeground()
  {
    return blackText;
  }

  public Color getInputBackground()
  {
    return whiteTone;
  }

  public Color getSecondaryForeground()
  {
    return darkGrayText;
  }

  public Color getSecondaryBackground()
  {
    return borderTone;
  }

  public Color getPanelTone()
  {
    return panelLight;
  }

  public Color getControlTone()
  {
    return panelMid;
  }

  public Color getSelectionTone()
  {
    return panelDark;
  }

  public Color getInactiveTone()
  {
    return panelBlack;
  }

  public Color getAccentBackground()
  {
    return getSelectionTone();
  }

  public Color getAlternateRowBackground()
  {
    return getInactiveTone();
  }

  public Color getAccentForeground()
  {
    return lightGray;
  }

  public Color getDialogBackground()
  {
    return getControlTone();
  }

  public Color getRowBackground()
  {
    return getPanelTone();
  }

  public Color getFieldBorderColor()
  {
    return neutralGray;
  }

  /**
   * Returns the same inherited highlightColor constant as the DarkThemeBase version does.
   */
  public Color getHighlightColor()
  {
    return highlightColor;
  }
}
