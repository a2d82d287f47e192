/*
 * Holds what every dark scheme shares: fixed highlight, error, warning, border and separator
 * colors, and a constant false high-contrast flag. Its final shade getters forward to four
 * abstract tone methods that each subclass supplies. Because the shade getters are final,
 * subclasses change shading only through the tone methods.
 */
package obtator.jtscomponents.plaf.dark;

import java.awt.Color;

import obtator.jtscomponents.plaf.BaseColorScheme;

public abstract class DarkThemeBase extends BaseColorScheme
{
  /**
   * Public, so code outside the scheme can read the highlight without an instance.
   */
  public static final Color highlightColor = new Color(255, 248, 174);
  protected static final Color errorColor = Color.RED;
  protected static final Color warningColor = Color.YELLOW;
  private static final Color borderColor = new Color(115, 115, 115);
  private static final Color separatorColor = new Color(65, 65, 65);
  private static String[] resourceNames = new String[4];

  public Color getHighlightColor()
  {
    return highlightColor;
  }

  public Color getErrorColor()
  {
    return errorColor;
  }

  public Color getWarningColor()
  {
    return warningColor;
  }

  public final Color getBorderColor()
  {
    return borderColor;
  }

  public final Color getSeparatorColor()
  {
    return separatorColor;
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
   * Final, so the default row background always follows whatever getRowBackground a subclass
   * returns.
   */
  public final Color getDefaultRowBackground()
  {
    return getRowBackground();
  }

  protected abstract Color getPanelTone();

  protected abstract Color getControlTone();

  protected abstract Color getSelectionTone();

  protected abstract Color getInactiveTone();

  public static void setResourceNames(String[] names)
  {
    resourceNames = names;
  }

  public static String[] getResourceNames()
  {
    return resourceNames;
  }
}
