package obtator.jtscomponents;

/**
 * Spacing of a form's cells: the inset at the row's outer edges, the gap between cells and the
 * space below each row.
 */
public interface FormTheme {
    int getOuterInset();

    int getGap();

    int getBottomInset();
}
