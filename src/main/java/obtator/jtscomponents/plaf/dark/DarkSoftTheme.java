/*
 * Defines a soft, slate-toned dark color scheme on top of DarkThemeBase. Fixed static colors back
 * the foreground, background, selection, header, disabled, input and secondary getters. Four tone
 * getters feed both the base class's final shade methods and the derived accent, row and dialog
 * getters here. A subclass that overrides one tone therefore shifts every getter that reads it.
 */
package obtator.jtscomponents.plaf.dark;

import java.awt.Color;

import obtator.jutils.ColorUtils;

public class DarkSoftTheme extends DarkThemeBase
{
  private static final Color whiteText = Color.WHITE;
  private static final Color slateForeground = new Color(88, 89, 91);
  private static final Color whiteBackground = Color.WHITE;
  private static final Color darkGrayText = Color.DARK_GRAY;
  private static final Color whiteForegroundAlt = whiteText;
  /**
   * Several constants alias one Color instance, so the header background always matches the main
   * background, and the header foreground always matches the main foreground.
   */
  private static final Color slateBackground = slateForeground;
  private static final Color lightGray = Color.LIGHT_GRAY;
  private static final Color mutedGray = ColorUtils.adjust(Color.GRAY, 0.85F);
  private static final Color blackText = Color.BLACK;
  private static final Color whiteTone = Color.WHITE;
  private static final Color darkGrayTone = Color.DARK_GRAY;
  private static final Color mutedBorder = mutedGray;
  /**
   * The four tones step from light to dark (red 178, 148, 109, 88); the darkest has the same RGB
   * as the main background but is a separate Color object.
   */
  private static final Color slateLight = new Color(178, 180, 183);
  private static final Color slateMid = new Color(148, 150, 153);
  private static final Color slateDark = new Color(109, 111, 113);
  private static final Color slateBlack = new Color(88, 89, 91);
  protected static final Color neutralGray = Color.GRAY;

  public Color getForeground()
  {
    return whiteText;
  }

  public Color getBackground()
  {
    return slateForeground;
  }

  public Color getSelectionForeground()
  {
    return whiteBackground;
  }

  public Color getSelectionBackground()
  {
    return darkGrayText;
  }

  public Color getHeaderForeground()
  {
    return whiteForegroundAlt;
  }

  public Color getHeaderBackground()
  {
    return slateBackground;
  }

  public Color getDisabledForeground()
  {
    return lightGray;
  }

  public Color getDisabledBackground()
  {
    return mutedGray;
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
    return darkGrayTone;
  }

  public Color getSecondaryBackground()
  {
    return mutedBorder;
  }

  public Color getPanelTone()
  {
    return slateLight;
  }

  public Color getControlTone()
  {
    return slateMid;
  }

  public Color getSelectionTone()
  {
    return slateDark;
  }

  public Color getInactiveTone()
  {
    return slateBlack;
  }

  public Color getFieldBorderColor()
  {
    return neutralGray;
  }

  /**
   * The derived getters call the tone methods rather than constants, so overriding a tone moves
   * them too; for example, accent is (148,150,153) and the row background is (88,89,91), the same
   * RGB as getBackground.
   */
  public Color getAccentBackground()
  {
    return getControlTone();
  }

  public Color getAlternateRowBackground()
  {
    return getPanelTone();
  }

  public Color getAccentForeground()
  {
    return neutralGray;
  }

  public Color getDialogBackground()
  {
    return getSelectionTone();
  }

  public Color getRowBackground()
  {
    return getInactiveTone();
  }
}
