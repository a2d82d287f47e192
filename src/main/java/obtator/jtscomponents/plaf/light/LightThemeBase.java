/*
 * Supplies the colors every light scheme shares: black-on-sky-blue selection, black-on-white
 * input, pale gray header, disabled and secondary backgrounds, and fixed border, separator, error
 * and warning colors. It also turns the four abstract tone methods into final shade getters.
 * Subclasses set only the main colors, rows, accents, dialogs and tones.
 */
package obtator.jtscomponents.plaf.light;

import java.awt.Color;

import obtator.jtscomponents.plaf.BaseColorScheme;
import obtator.jutils.StringUtils;

public abstract class LightThemeBase extends BaseColorScheme
{
  protected static final Color blackText = Color.BLACK;
  /**
   * skyBlue and skyBlueAlt hold the same RGB, so the selection background and the highlight color
   * match unless a subclass overrides one of the two getters.
   */
  protected static final Color skyBlue = new Color(134, 214, 247);
  protected static final Color blackForeground = Color.BLACK;
  protected static final Color whiteBackground = Color.WHITE;
  protected static final Color blackAccent = Color.BLACK;
  /**
   * paleGray, paleGrayBorder and lightGrayBorder share one RGB, which makes the header, disabled
   * and secondary backgrounds identical.
   */
  protected static final Color paleGray = new Color(209, 210, 212);
  protected static final Color gray = Color.GRAY;
  protected static final Color paleGrayBorder = new Color(209, 210, 212);
  protected static final Color grayTone = Color.GRAY;
  protected static final Color lightGrayBorder = new Color(209, 210, 212);
  protected static final Color mediumGray = new Color(182, 182, 182);
  protected static final Color skyBlueAlt = new Color(134, 214, 247);
  private static final Color errorColor = Color.RED;
  private static final Color warningYellow = Color.YELLOW;
  private static final Color dimGray = new Color(185, 185, 185);
  private static final Color softGray = new Color(222, 222, 222);
  private static StringUtils[] resourceNames = (StringUtils[])null;

  public Color getSelectionForeground()
  {
    return blackText;
  }

  public Color getSelectionBackground()
  {
    return skyBlue;
  }

  public Color getInputForeground()
  {
    return blackForeground;
  }

  public Color getInputBackground()
  {
    return whiteBackground;
  }

  public Color getHeaderBackground()
  {
    return paleGray;
  }

  public Color getHeaderForeground()
  {
    return blackAccent;
  }

  public Color getDisabledForeground()
  {
    return gray;
  }

  public Color getDisabledBackground()
  {
    return paleGrayBorder;
  }

  public Color getSecondaryForeground()
  {
    return grayTone;
  }

  public Color getSecondaryBackground()
  {
    return lightGrayBorder;
  }

  /**
   * The border, separator, error and warning colors and the high-contrast flag are final, so every
   * light scheme reports the same values.
   */
  public final Color getBorderColor()
  {
    return dimGray;
  }

  public final Color getSeparatorColor()
  {
    return softGray;
  }

  /**
   * Not final, so subclasses may pick another field border; otherwise it is (182,182,182).
   */
  public Color getFieldBorderColor()
  {
    return mediumGray;
  }

  public Color getHighlightColor()
  {
    return skyBlueAlt;
  }

  public final Color getErrorColor()
  {
    return errorColor;
  }

  public final Color getWarningColor()
  {
    return warningYellow;
  }

  public final boolean isHighContrast()
  {
    return false;
  }

  public final Color getPanelShade()
  {
    return getPanelTone();
  }

  public final Color getControlShade()
  {
    return getControlTone();
  }

  public final Color getSelectionShade()
  {
    return getSelectionTone();
  }

  public final Color getInactiveShade()
  {
    return getInactiveTone();
  }

  /**
   * Unlike the shade getters, this one is not final, so a subclass may override the default row
   * background apart from getRowBackground.
   */
  public Color getDefaultRowBackground()
  {
    return getRowBackground();
  }

  protected abstract Color getPanelTone();

  protected abstract Color getControlTone();

  protected abstract Color getSelectionTone();

  protected abstract Color getInactiveTone();

  public static void setResourceNames(StringUtils[] names)
  {
    resourceNames = names;
  }

  public static StringUtils[] getResourceNames()
  {
    return resourceNames;
 }
}
