/*
 * Line style variant with tighter gaps, leading 5 and trailing 2 instead of the base 10 and 5,
 * keeping the given top and bottom styles.
 */
package obtator.jtscomponents.plaf;

final class AlternateSmartLineStyle extends SmartLineStyle {
    AlternateSmartLineStyle(LauncherSmartLineType.SmartLineConstant topStyle, LauncherSmartLineType.SmartLineConstant bottomStyle) {
      super(topStyle, bottomStyle);
    }
    
    @Override
    public int getLeadingGap() {
      return 5;
    }
    
    @Override
    public int getTrailingGap() {
      return 2;
    }
}
