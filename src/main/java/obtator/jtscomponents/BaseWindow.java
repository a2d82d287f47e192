package obtator.jtscomponents;

/**
 * Base type of the application's own windows.
 */
public interface BaseWindow {
}
