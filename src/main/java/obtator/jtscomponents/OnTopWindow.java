package obtator.jtscomponents;

public interface OnTopWindow extends BaseWindow {
    /**
     * This property is fired when *this* window onTop state changes.
     */
    String ONTOP_PROPERTY = "tws_ontop";

    boolean onTop();
    void setOnTop(boolean value);
}
