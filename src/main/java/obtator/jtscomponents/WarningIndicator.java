package obtator.jtscomponents;

/**
 * A component that shows a warning next to an input field.
 */
public interface WarningIndicator {
    boolean needsWarning();
}
