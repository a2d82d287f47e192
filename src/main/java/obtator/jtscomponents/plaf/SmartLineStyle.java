/*
 * Pairs a top and a bottom line style with leading and trailing gap sizes, and offers shared
 * preset instances. The base class returns gaps of 10 and 5. AlternateSmartLineStyle, used only by
 * the solidNoneLine preset, narrows them to 5 and 2.
 */
package obtator.jtscomponents.plaf;

public class SmartLineStyle
{
    private static final int LEADING_GAP = 10;
    private static final int TRAILING_GAP = 5;
    private static final int MIDDLE_GAP = 5;
    private static final int TINY_GAP = 2;
    
	/**
	 * Presets are shared single instances, so every caller that reads a preset field gets the same
	 * object.
	 */
	public static SmartLineStyle defaultLine = new SmartLineStyle(LauncherSmartLineType.SmartLineConstant.DEFAULT, LauncherSmartLineType.SmartLineConstant.DEFAULT);
	public static SmartLineStyle noneLine = new SmartLineStyle(LauncherSmartLineType.SmartLineConstant.NONE, LauncherSmartLineType.SmartLineConstant.DEFAULT);
	public static SmartLineStyle solidLine = new SmartLineStyle(LauncherSmartLineType.SmartLineConstant.SOLID, LauncherSmartLineType.SmartLineConstant.SOLID);
	public static SmartLineStyle fadedLine = new SmartLineStyle(LauncherSmartLineType.SmartLineConstant.FADED, LauncherSmartLineType.SmartLineConstant.FADED);
	public static SmartLineStyle solidNoneLine = new AlternateSmartLineStyle(LauncherSmartLineType.SmartLineConstant.SOLID, LauncherSmartLineType.SmartLineConstant.NONE);

  	/**
  	 * Both styles are set once in the constructor and stored exactly as given.
  	 */
  	private final LauncherSmartLineType.SmartLineConstant topStyle;
    private final LauncherSmartLineType.SmartLineConstant bottomStyle;
    
    /**
     * Subclasses override the getters, not the constants, so reading a preset's gaps must go
     * through these methods to get its real values.
     */
    public int getLeadingGap() {
      return LEADING_GAP;
    }
    
    public int getTrailingGap() {
      return TRAILING_GAP;
    }
    
    public LauncherSmartLineType.SmartLineConstant getTopStyle() {
      return topStyle;
    }
    
    public LauncherSmartLineType.SmartLineConstant getBottomStyle() {
      return bottomStyle;
    }
    
    public SmartLineStyle(LauncherSmartLineType.SmartLineConstant topStyle, LauncherSmartLineType.SmartLineConstant bottomStyle) {
      this.topStyle = topStyle;
      this.bottomStyle = bottomStyle;
    }    
}
