package obtator.jtscomponents.plaf;

/**
 * A text field that shows a drop-down arrow at its right edge (painted by LauncherTextFieldUI);
 * a press on the arrow activates it.
 */
public interface ArrowComponent extends ToggleActivatable {
    boolean isArrowVisible();
}
