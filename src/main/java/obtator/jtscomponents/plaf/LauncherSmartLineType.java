package obtator.jtscomponents.plaf;

/**
 * Line types of a SmartLineBorder.
 */
public final class LauncherSmartLineType {
    private LauncherSmartLineType() {
    }

    /**
     * DEFAULT draws the top line where the layout asks for it (a title, a neighbour above), NONE
     * never draws it, SOLID and FADED always do.
     */
    public enum SmartLineConstant {
        DEFAULT, NONE, SOLID, FADED
    }
}
