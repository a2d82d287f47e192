package obtator.desktop;

/**
 * Where a window is snapped to by a {@link WindowSnapController}.
 */
public enum SnapType {
}
