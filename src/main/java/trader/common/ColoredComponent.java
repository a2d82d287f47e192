package trader.common;

/**
 * Marker for components that manage their own colours, so a background set on their container is
 * not passed down to them.
 */
public interface ColoredComponent {
}
