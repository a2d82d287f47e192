package obtator.jtscomponents;

/**
 * Marker for windows that follow the current theme.
 */
public interface ThemedWindow {
}
