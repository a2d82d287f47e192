package obtator.jclient;

/**
 * Marker for login components that paint their own background, so the window's background colour
 * is not set on them.
 */
public interface CustomColorComponent {
}
